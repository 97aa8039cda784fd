package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.base.BaseFragmentActivity;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowInfo;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.bean.PushInfo;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.DataCleanManager;
import com.syvatra.common.MyDialog;
import com.syvatra.db.DataBaseHelper;
import com.syvatra.eventbus.ReportEvent;
import com.syvatra.fragment.MoreFragment;
import com.syvatra.fragment.ReportFragment;
import com.syvatra.fragment.StatisticalAnalysisFragemt;
import com.syvatra.fragment.FarmHeadWorkListFragment;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.UIHelper;
import com.syvatra.utils.UpdateManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity {

	private View tab_workList; // 首页
	private View tab_report;
	private View tab_more; // 我
	private View tab_sa;
	private ImageView tab_iv_workList;
	private ImageView tab_iv_report;
	private ImageView tab_iv_more;
	private ImageView tab_iv_sa;
	private TextView tab_tv_workList;
	private TextView tab_tv_report;
	private TextView tab_tv_more;
	private TextView tab_tv_sa;
	private View currentChooseView;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private FarmHeadWorkListFragment homeFragment;
	private ReportFragment serviceFragment;
	private MoreFragment moreFragment;
	private StatisticalAnalysisFragemt sFragemt;
	private Fragment currentFragment;
	private AppContext ac;
	public static User userwhole = null;
	private User user; 
	private TextView tip;
	private static String status="";
	public static String sLoginbh;
	public DataBaseHelper MYdb = new DataBaseHelper(this);
	private long mExitTime;
	//创建更新管理类
	  UpdateManager manager;
	  //下载时的提示信息
	  MyLoadingDialog dialog=null;	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_main);
	    ac = (AppContext) getApplication();
		user = ac.getLoginInfo();
		userwhole = ac.getLoginInfo();
		status = (String) this.getIntent().getSerializableExtra("status"); 
		String state = "0";//默认为普通用户
		String roles = user.getRoles();
		if(!StringUtils.isEmpty(roles)) {
			String[] rloesarray = roles.split(",");
			if(rloesarray.length>0) {
				for(int i=0;i<rloesarray.length;i++) {
					if("2".equals(rloesarray[i])) {
						state = "1";
					}
				}
			
			}else {
				if("2".equals(roles)) {
					state="1";
				}
			}
		}
		
		if(!StringUtils.isEmpty(status)&& "1".equals(status) ) {
			if("1".equals(state)) {
				Intent intent = new Intent(this, MainFarmHeadActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}else {
			if("1".equals(state)) {
				// 场长户主审核
				Intent intent = new Intent(this,MainFarmHeadReturnActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
		initView();
		if (savedInstanceState != null) {
			fragmentManager = getSupportFragmentManager();
			homeFragment = (FarmHeadWorkListFragment) fragmentManager.findFragmentByTag("home");
			serviceFragment = (ReportFragment) fragmentManager.findFragmentByTag("service");
			moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("wearlth");
			sFragemt = (StatisticalAnalysisFragemt) fragmentManager.findFragmentByTag("sa");
			FragmentTransaction restoreTransaction = fragmentManager.beginTransaction();
			for (Fragment restored : new Fragment[] { homeFragment, serviceFragment, moreFragment, sFragemt }) {
				if (restored != null) {
					restoreTransaction.hide(restored);
				}
			}
			restoreTransaction.commit();
			currentFragment = homeFragment;
		}
		initFragment(tab_workList);
		EventBus.getDefault().register(this);
	  }
	 
		private MyLoadingDialog myLoadingDialog = null;
		private static final int LOAD_SUC_FINISH = 1;
		private static final int LOAD_FAIL_FINISH = 2;
	 
		private Handler mHandler = new Handler() {
		       @Override
		       public void handleMessage(Message msg) {
		           switch (msg.what) {
		           case LOAD_SUC_FINISH:
		        	   myLoadingDialog.dimissSuc();
		               break;

		           case LOAD_FAIL_FINISH:
		        	   myLoadingDialog.dimissFail();
		               break;
		           default:
		               break;
		           }
		       }
		};
		private ResponseInfo<String> responseInfos;
		private String httpUrls="http://mmcow.example:8090/";
	  
		/**
		 * 下载牛舍基础数据
		 */
		private void downloadCowBar() {
			HttpUtils http  = new HttpUtils();
			RequestParams params = new RequestParams("UTF-8");
			params.addQueryStringParameter("tenantId",user.getTenantId());
			params.addQueryStringParameter("userid",user.getUserid());
			http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadCowBar", params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					dialog = new MyLoadingDialog(MainActivity.this);
					dialog.setMessage("正在同步牛舍信息，请稍等..");
					dialog.setCancelable(false);
					dialog.show();
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					responseInfos=responseInfo;
					new Thread(new Runnable() {
						public void run() {
							DbUtils db = DbUtils.create(MainActivity.this);
							try {
								List<CowBar> list = JSON.parseArray(responseInfos.result, CowBar.class);
								//清空表
								db.deleteAll(CowBar.class);
								//加载进数据
								db.saveAll(list);
								List<CowBar> mylist = db.findAll(CowBar.class);
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("result", "ok");
								bundle.putString("num", mylist.size()+"条牛舍信息");
								msg.setData(bundle);
								handlerbar.sendMessage(msg);
					        } catch (DbException e) {
					        	dialog.dismiss();
							} finally {
								db.close();
							}
						}
						
					}).start();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
				}
				
			});
		}
		//handler定义
	    private Handler handlerbar = new Handler() {
	        public void handleMessage(Message msg) {
	            Bundle bundle = msg.getData();
	            String result=bundle.getString("result");
	            String num = bundle.getString("num"); 
	            if(result!=null){
	            	if("ok".equals(result)){
	            		dialog.setMessage("成功同步"+num);
	            		new Handler().postDelayed(new Runnable(

	    		        ) {

	    		            @Override
	    		            public void run() {
	    		                downloadCowRecord();

	    		            }

	    		        }, 1000);   
	            	}else{
	            		dialog.setMessage("同步失败");
	            		dialog.dismiss();
	            	}
	            }
	          }
	   };
	    
	  private Handler handlerrecord = new Handler() {
	        public void handleMessage(Message msg) {
	        	Bundle bundle = msg.getData();
	            String result=bundle.getString("result");
	            String num = bundle.getString("num"); 
	            if(result!=null){
	            	if("ok".equals(result)){
	            		dialog.setMessage("成功同步"+num);
	            		new Handler().postDelayed(new Runnable(

	    		        ) {

	    		            @Override
	    		            public void run() {
	    		            	downloadCowFarm();
	    		            }

	    		        }, 1000);  
	            	}else{
	            		dialog.setMessage("同步失败");
	            		dialog.dismiss();
	            	}
	            }
	          }
	   };
	  private void downloadCowRecord() {
			AppContext ac = (AppContext) getApplication();
			User user = ac.getLoginInfo();
			HttpUtils http  = new HttpUtils();
			RequestParams params = new RequestParams("UTF-8");
			params.addQueryStringParameter("tenantId",user.getTenantId());
			params.addQueryStringParameter("userid",user.getUserid());
			http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadCowRecord", params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					dialog.setMessage("正在同步牛只档案信息，请稍等...");
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					responseInfos=responseInfo;
					new Thread(new Runnable() {
						public void run() {
							DbUtils db = DbUtils.create(MainActivity.this);
							try {
								List<CowRecord> list = JSON.parseArray(responseInfos.result, CowRecord.class);
								//清空表
								db.deleteAll(CowRecord.class);
								//加载进数据
								db.saveAll(list);
								List<CowRecord> mylist = db.findAll(CowRecord.class);
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("result", "ok");
								bundle.putString("num", mylist.size()+"条牛只档案信息");
								msg.setData(bundle);
								handlerrecord.sendMessage(msg);
					        } catch (DbException e) {
					        	dialog.dismiss();
							} finally {
								db.close();
							}
						}
					}).start();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
				}
			});
		}
	    private Handler handlercowfarm = new Handler() {
	        public void handleMessage(Message msg) {
	      
	            Bundle bundle = msg.getData();
	            String result=bundle.getString("result");
	            String num = bundle.getString("num"); 
	            if(result!=null){
	            	if("ok".equals(result)){
	            		dialog.setMessage("成功同步"+num);
	            		new Handler().postDelayed(new Runnable(

	    		        ) {

	    		            @Override
	    		            public void run() {
	    		                downloadSysCode();
	    		            }

	    		        }, 2000);  
	            	}else{
	            		dialog.setMessage("同步失败");
	            		dialog.dismiss();
	            	}
	            }
	          }
	    };
	    /**
	     * 下载牛场基本信息
	     */
		private void downloadCowFarm() {
			HttpUtils http  = new HttpUtils();
			RequestParams params = new RequestParams("UTF-8");
			params.addQueryStringParameter("tenantId",user.getTenantId());
			params.addQueryStringParameter("userid",user.getUserid());
			http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadCowFarm", params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					dialog.setMessage("正在同步牛场信息，请稍等...");
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					responseInfos=responseInfo;
					new Thread(new Runnable() {
						public void run() {
							DbUtils db = DbUtils.create(MainActivity.this);
							try {
								List<CowFarm> list = JSON.parseArray(responseInfos.result, CowFarm.class);
								//清空表
								db.deleteAll(CowFarm.class);
								//加载进数据
								db.saveAll(list);
								List<CowFarm> mylist = db.findAll(CowFarm.class);
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("result", "ok");
								bundle.putString("num", mylist.size()+"条牛场信息");
								msg.setData(bundle);
								handlercowfarm.sendMessage(msg);
					        } catch (DbException e) {
					        	dialog.dismiss();
							} finally {
								db.close();
							}
						}
					}).start();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
				}
			});
		}
	    private Handler handlercode = new Handler() {
	        public void handleMessage(Message msg) {
	      
	            Bundle bundle = msg.getData();
	            String result=bundle.getString("result");
	            String num = bundle.getString("num"); 
	            if(result!=null){
	            	if("ok".equals(result)){
	            		dialog.setMessage("成功同步"+num);
	            		new Handler().postDelayed(new Runnable(

	    		        ) {

	    		            @Override
	    		            public void run() {
	    		                downloadCowInfo();
	    		            }

	    		        }, 2000);  
	            	}else{
	            		dialog.setMessage("同步失败");
	            		dialog.dismiss();
	            	}
	            }
	          }
	    };
		/**
		 * 下载数据字典信息
		 */
		private void downloadSysCode() {
			HttpUtils http  = new HttpUtils();
			RequestParams params = new RequestParams("UTF-8");
			http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadSysCode", params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					dialog.setMessage("正在同步数据字典信息，请稍等...");
				}

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					responseInfos=responseInfo;
					new Thread(new Runnable() {
						public void run() {
							DbUtils db = DbUtils.create(MainActivity.this);
							try {
								List<SysCode> list = JSON.parseArray(responseInfos.result, SysCode.class);
								//清空表
								db.deleteAll(SysCode.class);
								//加载进数据
								db.saveAll(list);
								List<SysCode> mylist = db.findAll(SysCode.class);
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("result", "ok");
								bundle.putString("num", mylist.size()+"条数据字典信息");
								msg.setData(bundle);
								handlercode.sendMessage(msg);
					        } catch (DbException e) {
					        	dialog.dismiss();
							} finally {
								db.close();
							}
						}
					}).start();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
				}
			});
		}
		private Handler handlerdisecse = new Handler() {
		        public void handleMessage(Message msg) {
		            Bundle bundle = msg.getData();
		            String result=bundle.getString("result");
		            String num = bundle.getString("num"); 
		            if(result!=null){
		            	if("ok".equals(result)){
		            		dialog.setMessage("成功同步"+num);
		            		new Handler().postDelayed(new Runnable(

		    		        ) {

		    		            @Override
		    		            public void run() {
		    		                downloadDisease();
		    		            }

		    		        }, 2000); 
		            	}else{
		            		dialog.setMessage("同步失败");
		            		dialog.dismiss();
		            	}
		            }
		          }
		    };
		    /**
		     * 下载疾病库信息
		     */
			private void downloadDisease() {
				AppContext ac = (AppContext) getApplication();
				User user = ac.getLoginInfo();
				HttpUtils http  = new HttpUtils();
				RequestParams params = new RequestParams("UTF-8");
				params.addQueryStringParameter("tenantId",user.getTenantId());
				params.addQueryStringParameter("userid",user.getUserid());
				http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadDisease", params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						dialog.setMessage("正在同步疾病库信息，请稍等...");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						responseInfos=responseInfo;
						new Thread(new Runnable() {
							public void run() {
								DbUtils db = DbUtils.create(MainActivity.this);
								try {
									List<DiseaseDb> list = JSON.parseArray(responseInfos.result,DiseaseDb.class);
									//清空表
									db.deleteAll(DiseaseDb.class);
									//加载进数据
									db.saveAll(list);
									List<DiseaseDb> mylist = db.findAll(DiseaseDb.class);
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", "ok");
									bundle.putString("num", mylist.size()+"条牛场信息");
									msg.setData(bundle);
									handlerdisecse.sendMessage(msg);
						        } catch (DbException e) {
						        	dialog.dismiss();
								} finally {
									db.close();
								}
							}
						}).start();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});
			}
		private Handler handlerend = new Handler() {
		        public void handleMessage(Message msg) {
		            Bundle bundle = msg.getData();
		            String result=bundle.getString("result");
		            String num = bundle.getString("num"); 
		            if(result!=null){
		            	if("ok".equals(result)){
		            		dialog.setMessage("成功同步"+num);
		            		new Handler().postDelayed(new Runnable(

		    		        ) {

		    		            @Override
		    		            public void run() {
		    		                dialog.dismiss();
		    		            }

		    		        }, 2000); 
		            	}else{
		            		dialog.setMessage("同步失败");
		            		dialog.dismiss();
		            	}
		            }
		          }
		    };	
	  /**
	   * 下载牛只信息
	   */
	private void downloadCowInfo() {
		AppContext ac = (AppContext) getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http  = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId",user.getTenantId());
		params.addQueryStringParameter("userid",user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadCowInfo", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				dialog.setMessage("正在同步牛只信息，请稍等...");
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				responseInfos=responseInfo;
				new Thread(new Runnable() {
					public void run() {
						DbUtils db = DbUtils.create(MainActivity.this);
						try {
							List<CowInfo> list = JSON.parseArray(responseInfos.result,CowInfo.class);
							//清空表
							db.deleteAll(CowInfo.class);
							//加载进数据
							db.saveAll(list);
							List<CowInfo> mylist = db.findAll(CowInfo.class);
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("result", "ok");
							bundle.putString("num", mylist.size()+"条牛只信息");
							msg.setData(bundle);
							handlerend.sendMessage(msg);
				        } catch (DbException e) {
				        	dialog.dismiss();
						} finally {
							db.close();
						}
					}
				}).start();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
			}
		});
	}
	  /**
	   * 初始化布局试图
	   */
	  private void initView() {
			tab_workList = findViewById(R.id.tab_1);
			tab_report = findViewById(R.id.tab_2);
			tab_more = findViewById(R.id.tab_4);
			tab_sa = findViewById(R.id.tab);
			tab_iv_workList = (ImageView) findViewById(R.id.tab_iv_1);
			tab_iv_report = (ImageView) findViewById(R.id.tab_iv_2);
			tab_iv_more = (ImageView) findViewById(R.id.tab_iv_4);
			tab_iv_sa = (ImageView) findViewById(R.id.tab_iv);
			tab_tv_workList = (TextView) findViewById(R.id.tab_tv_1);
			tab_tv_report = (TextView) findViewById(R.id.tab_tv_2);
			tab_tv_more = (TextView) findViewById(R.id.tab_tv_4);
			tab_tv_sa = (TextView) findViewById(R.id.tab_tv);
			currentChooseView = tab_workList;
			tab_workList.setOnClickListener(tabListener);
			tab_report.setOnClickListener(tabListener);
			tab_more.setOnClickListener(tabListener);
			tab_sa.setOnClickListener(tabListener);
			tip = (TextView) this.findViewById(R.id.tip);
			List<PushInfo> pushInfos = new ArrayList<PushInfo>();
		    DbUtils db = DbUtils.create(this);
		    try {
				db.createTableIfNotExist(PushInfo.class);
				pushInfos = db.findAll(Selector.from(PushInfo.class).where("read", "=", 0));
			} catch (DbException e) {
				e.printStackTrace();
			} 
			if(pushInfos.size()==0) {
				tip.setVisibility(View.INVISIBLE);
			}else {
				tip.setVisibility(View.VISIBLE);
				tip.setText(pushInfos.size()+"");
			}
		
		}
	  private void setChooseImageView(ImageView chooseImageView, int resId) {
		  
		if (chooseImageView != null) {
			tab_iv_sa.setImageResource(R.drawable.drafts);
			tab_iv_workList.setImageResource(R.drawable.nav_gongnengliebiao);
			tab_iv_report.setImageResource(R.drawable.nav_fdtx);
			tab_iv_more.setImageResource(R.drawable.nav_yhzx);
			chooseImageView.setImageResource(resId);
		}
	}

	private void setChooseTextView(TextView chooseTextView, int resId) {
		if (chooseTextView != null) {
			tab_tv_sa.setTextColor(Color.parseColor("#c2c2c2"));
			tab_tv_workList.setTextColor(Color.parseColor("#c2c2c2"));
			tab_tv_report.setTextColor(Color.parseColor("#c2c2c2"));
			tab_tv_more.setTextColor(Color.parseColor("#c2c2c2"));
			chooseTextView.setTextColor(resId);
		}
	}
	private View.OnClickListener tabListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if (currentChooseView != v) {
				currentChooseView = v;
				switch (v.getId()) {
					case R.id.tab_1:
						setChooseImageView(tab_iv_workList, R.drawable.nav_gongnengliebiao_hover);
						setChooseTextView(tab_tv_workList, Color.parseColor("#3b98fd"));
						initFragment(tab_workList);
						break;
					
					case R.id.tab_2:
						setChooseImageView(tab_iv_report, R.drawable.nav_fdtx_hover);
						setChooseTextView(tab_tv_report, Color.parseColor("#3b98fd"));
						initFragment(tab_report);
						break;
					case R.id.tab:
						setChooseImageView(tab_iv_sa, R.drawable.drafts_hover);
						setChooseTextView(tab_tv_sa, Color.parseColor("#3b98fd"));
						initFragment(tab_sa);
						break;
					case R.id.tab_4:
						TextView cachesize = (TextView) findViewById(R.id.cachesize);
						DataCleanManager dataCleanManager = new DataCleanManager();
						 try {
							  String data =dataCleanManager.getTotalCacheSize(MainActivity.this.getApplication());
							  cachesize.setText(data);
						} catch (Exception e) {
							e.printStackTrace();
						}
						setChooseImageView(tab_iv_more, R.drawable.nav_yhzx_hover);
						setChooseTextView(tab_tv_more, Color.parseColor("#3b98fd"));
						initFragment(tab_more);
						break;	
				}
			}
		}
	};
	private void initFragment(View v) {
		if (v != null) {
		currentChooseView = v;
			if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		  }
		fragmentTransaction = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			fragmentTransaction.hide(currentFragment);
		}
		String tag;
		if (v == tab_workList) {
			tag = "home";
			if (homeFragment == null) {
				homeFragment = new FarmHeadWorkListFragment();
				fragmentTransaction.add(R.id.contentLayout, homeFragment, tag);
			} else if (currentFragment != null) {
				homeFragment = (FarmHeadWorkListFragment) fragmentManager.findFragmentByTag(tag);
				fragmentTransaction.show(homeFragment);
			}
			currentFragment = homeFragment;
		} else if (v == tab_report) {
			tag = "service";
			if (serviceFragment == null) {
				serviceFragment = new ReportFragment();
				fragmentTransaction.add(R.id.contentLayout, serviceFragment,
					tag);
			} else if (currentFragment != null) {
				serviceFragment = (ReportFragment) fragmentManager
						.findFragmentByTag(tag);
				fragmentTransaction.show(serviceFragment);
			}
			currentFragment = serviceFragment;
		}else if (v == tab_more) {
			tag = "wearlth";
			if (moreFragment == null) {
				moreFragment = new MoreFragment();
				fragmentTransaction.add(R.id.contentLayout, moreFragment,tag);
			} else if (currentFragment != null) {
				moreFragment = (MoreFragment) fragmentManager.findFragmentByTag(tag);
				fragmentTransaction.show(moreFragment);
			}
			currentFragment = moreFragment;
		}else if (v == tab_sa) {
			tag = "sa";
			if (sFragemt == null) {
				sFragemt = new StatisticalAnalysisFragemt();
				fragmentTransaction.add(R.id.contentLayout, sFragemt,tag);
			} else if (currentFragment != null) {
				sFragemt = (StatisticalAnalysisFragemt) fragmentManager.findFragmentByTag(tag);
				fragmentTransaction.show(sFragemt);
			}
			currentFragment = sFragemt;
		}
		fragmentTransaction.commit();
	}
   }
   
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean isExit = false;
			  if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				  isExit=true;
				  if (event.getAction() == KeyEvent.ACTION_DOWN &&
                          event.getRepeatCount() == 0) {
				    	  MyDialog.showAlertView(MainActivity.this, R.drawable.shape_btn, "  确认退出系统吗？", null, "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
								@Override
								@SuppressLint("ShowToast") 
								public void confirm(String result) {
									if(result.equals("确认")) {
										if(Build.VERSION.SDK_INT <= 7){
											ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
								            am.restartPackage(getPackageName());
										}else{
									      Intent startMain = new Intent(Intent.ACTION_MAIN); 
									      startMain.addCategory(Intent.CATEGORY_HOME); 
									      startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
									      MainActivity.this.startActivity(startMain); 
									      System.exit(0);
										   }
										  android.os.Process.killProcess(android.os.Process.myPid()); 
								     	}
								}
								
								@Override
								@SuppressLint("ShowToast") 
								public void cancel() {
									
								}
				    	  });
		  }
			}
			if(isExit){
				return true;
			}
			else
				return super.onKeyDown(keyCode, event);
		}
		public void onEventMainThread(ReportEvent event) {
			List<PushInfo> pushInfos = new ArrayList<PushInfo>();
		    DbUtils db = DbUtils.create(this);
		    try {
				db.createTableIfNotExist(PushInfo.class);
				pushInfos = db.findAll(Selector.from(PushInfo.class).where("read", "=", 0));
			} catch (DbException e) {
				e.printStackTrace();
			}finally {
				db.close();
			}
		
		    if(pushInfos.size()==0) {
				tip.setVisibility(View.INVISIBLE);
			}else {
				
				tip.setVisibility(View.VISIBLE);
				tip.setText(pushInfos.size()+"");
			}
		   	
		}
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        EventBus.getDefault().unregister(this);
	    }
}
