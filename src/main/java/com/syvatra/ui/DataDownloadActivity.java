/*
 * Shows a sync screen with one row per local data group. Tapping a row downloads that group from
 * the sync server and replaces the matching local table. Each download sends the logged-in user's
 * tenant and user ids, parses the JSON reply on a worker thread, wipes and refills the table, then
 * posts a message to one of two UI-thread handlers. Those handlers either start the next download
 * after a two-second pause or, when a chain ends, restart this activity so the row counts are read
 * again. Every download shares the loading dialog and the last response through fields.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.adapter.DownLoadAdItemAdapter;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowDeleteCommit;
import com.syvatra.bean.CowEvent;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowInfo;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.MyDialog;
import com.syvatra.system.bean.DataManange;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataDownloadActivity extends AbActivity{
	private Intent intent;
	@ViewInject(R.id.lv_ad_list)
	private ListView listView;
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	/**
	 * Rows for the list, in the fixed order built by initdate. A row's position is the index that
	 * clickListener switches on.
	 */
	private List<DataManange> DataMananges = new ArrayList<DataManange>();
	private String type="down";
	/**
	 * Holds the latest HTTP reply. Each onSuccess stores its reply here, and the worker thread it
	 * starts reads result from this field instead of from its own parameter.
	 */
	private ResponseInfo<String> responseInfos;
	/**
	 * Loading dialog shared by every download. The chain heads create it: user, cow record, delete
	 * commit and the first event page. The farm, barn, dictionary and disease steps only change
	 * its message, so they depend on the dialog that downloadUser left showing.
	 */
	private  MyLoadingDialog dialog = null;
	private  MyLoadingDialog myLoadingDialog = null;
	private String mating_json;
	/**
	 * Base address that prefixes every request path, such as s/downloadUser.
	 */
	private String httpUrls = "http://sync-server.example:8090/";
	/**
	 * Next page of cow events to request. It is static, so it outlives the activity restart at the
	 * end of a chain. It is reset to 1 when paging ends, fails or throws.
	 */
	private static int currentPage = 1;
	/**
	 * Role string of the stored user. A substring check for 1 decides whether the approval-delete
	 * row and its click branch exist, so role strings such as 10 or 21 also pass.
	 */
	private String roles="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.data_management);
		//防止数据库新加表时原来的旧版应用中该表不存在,一旦有该表的操作,应用就会崩溃
		DbUtils db = DbUtils.create(this);
		try {
			db.createTableIfNotExist(CowDeleteCommit.class);
		} catch (DbException e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				// Closed in finally so the table check leaves no handle open, even when creation
				// throws.
				db.close();
			}
		}
		// initView must run before initdate: it injects the views and hands the adapter the same
		// list object that initdate fills afterwards.
		initView();
		initdate();
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves by starting MainActivity explicitly and finishing, rather than relying on
				// the back stack.
				Intent intent = new Intent();
				intent.setClass(DataDownloadActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initView() {
		// Fills the ViewInject fields; listView and titleBarView stay null until this call.
		ViewUtils.inject(this);
		titleBarView.setText("数据下载");
		// The adapter receives the click listener, which acts on the index stored in a view's tag,
		// and the mode string in type.
		listView.setAdapter(new DownLoadAdItemAdapter(getApplicationContext(), DataMananges,
				clickListener,type));
	}

	private void initdate() {
		DbUtils db = DbUtils.create(this);
		try {
			AppContext ac= (AppContext) getApplication();
			User usercache  = ac.getLoginInfo();
			// The cached login only supplies the login id. Roles come from the stored User row
			// with that id, and stay empty when no row matches.
			User user = db.findFirst(Selector.from(User.class).where("userloginid","=",usercache.getUserloginid()));
			if(user != null){
				roles = user.getRoles();
			}
			long total_p_e = db.count(Selector.from(PubEmployees.class));
			long total_c_f = db.count(Selector.from(CowFarm.class));
			long total_c_b = db.count(Selector.from(CowBar.class));
			long total_s_c = db.count(Selector.from(SysCode.class));
			long total_d_d = db.count(Selector.from(DiseaseDb.class));
			long total_c_r = db.count(Selector.from(CowRecord.class));
			long total_c_e = db.count(Selector.from(CowEvent.class));
			// Five tables are counted as one basic-info total. For example, 3 employees, 1 farm, 4
			// barns, 20 dictionary codes and 10 diseases give 38.
			long total_base = total_p_e+total_c_f+total_c_b+total_s_c+total_d_d;
			// Row order is the index contract with clickListener: 0 basic info, 1 cow records, 2
			// cow events, 3 approval deletes. The same count fills all three number fields of each
			// row.
			DataMananges.add(new DataManange("同步基本信息", total_base+"", total_base+"", total_base+""));
			DataMananges.add(new DataManange("同步牛只档案", total_c_r+"", total_c_r+"", total_c_r+""));
			DataMananges.add(new DataManange("同步牛只事件", total_c_e+"", total_c_e+"", total_c_e+""));
			// Role 1 adds a fourth row; the click branch for index 3 is gated on the same check.
			if(roles.contains("1")){
				long total_d_c = db.count(Selector.from(CowDeleteCommit.class));
				DataMananges.add(new DataManange("同步审批删除数据", total_d_c+"", total_d_c+"", total_d_c+""));
			}
		} catch (DbException e) {
			// On a query error the rows added so far stay in the list.
			db.close();
			e.printStackTrace();
		}

	}
	
	/*
	 * 上报数据
	 * 
	 * 
	 * */
	public String upload() {
		// Posts mating_json as a form field to s/test and returns an empty string at once. The
		// reply arrives later in the callback, which only shows its length in a toast.
		Toast.makeText(this, "上报数据", Toast.LENGTH_LONG).show();
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("mating_json", mating_json);
		
		// Built with 200000 as its timeout argument, like the cow info, cow record and
		// delete-commit downloads. Cow events use 400000, and the basic-info steps use the default
		// constructor.
		HttpUtils http = new HttpUtils(200000);
		http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/test", params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						titleBarView.setText("开始上传啦……");
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Shows progress as current over total, as reported by the library, in the
						// title bar.
						titleBarView.setText(current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						Toast.makeText(DataDownloadActivity.this, responseInfo.result.length()+"", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						titleBarView.setText("FUCK,见鬼啦");
					}
				});

		return "";
	}

	/**
	 * Replaces the CowInfo table with the server's list. The message it posts carries no type, so
	 * handler ends by restarting the activity.
	 */
	private void downloadCowInfo() {
		System.gc();
		AppContext ac= (AppContext) getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadCowInfo",params,new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						// Creates and shows the dialog as the head of its own chain. It is not
						// cancelable, so it stays until a handler, an error or a network failure
						// dismisses it.
						dialog=new MyLoadingDialog(DataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在下载牛只基本信息，请稍等..");
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {

					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						// Stored in the shared field, which the worker thread below reads.
						responseInfos = responseInfo;
						
						// Parsing and the bulk write run off the UI thread. The result returns
						// through handler, which runs on the UI thread where the dialog can be
						// updated.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								DbUtils db = DbUtils.create(DataDownloadActivity.this);
								// Lets the library wrap the bulk save in a transaction.
								db.configAllowTransaction(true);
								try {
									// Parsing comes first, so a malformed reply throws before
									// anything is deleted.
									List<CowInfo> list = JSON.parseArray(responseInfos.result,
											CowInfo.class);
									// Whole-table replace: all old rows are deleted before the new
									// list is saved.
									db.deleteAll(CowInfo.class);
									db.saveAll(list);
								    // The count is taken by reading the table back, so the message
								    // reports what is actually stored.
								    List<CowInfo> mylist = db.findAll(CowInfo.class);
									getTime1("dbonSuccess");
									Log.i("yxy", mylist.size() + "条牛只信息");
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result","ok");
									bundle.putString("num", mylist.size() + "条牛只信息");
									msg.setData(bundle);
									handler.sendMessage(msg);
								} catch (Exception e) {
									// A parse or database error only closes the dialog. No message
									// is posted, so no further step runs.
									dialog.dismiss();
								}finally{
									if(db != null)
										db.close();
								}
							}
						}).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					    // Network failure closes the dialog and shows a timeout toast; nothing is
					    // deleted, because the table is only touched on success.
					    UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});	
	}

	 /**
	  * Head of the basic-info chain. It creates the dialog, replaces PubEmployees, then posts type
	  * 1, which makes handler start downloadCowFarm.
	  */
	 private void downloadUser() {
	        System.gc();
	        AppContext ac= (AppContext) getApplication();
	        User user = ac.getLoginInfo();
	        HttpUtils http = new HttpUtils();
	        RequestParams params = new RequestParams("UTF-8");
	        params.addQueryStringParameter("tenantId", user.getTenantId());
	        params.addQueryStringParameter("userid", user.getUserid());
	        http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadUser",params,new RequestCallBack<String>() {
	                    @Override
	                    public void onStart() {
	                    	getTime1("onStart");
	                        dialog=new MyLoadingDialog(DataDownloadActivity.this);
		        		 	dialog.setCancelable(false);
		        		 	dialog.show();
		        		 	dialog.setMessage("正在同步员工岗位信息，请稍等..");
	                    }
	                    @Override
	                    public void onLoading(long total, long current,boolean isUploading) {

	                    }
	                    @Override
	                    public void onSuccess(ResponseInfo<String> responseInfo) {
	                    	getTime1("onSuccess");
	                        responseInfos = responseInfo;
	                        new Thread(new Runnable() {
								
								@Override
								public void run() {
									DbUtils db = DbUtils.create(DataDownloadActivity.this);
									db.configAllowTransaction(true);
									try {
										List<PubEmployees> list = JSON.parseArray(responseInfos.result,PubEmployees.class);
										db.deleteAll(PubEmployees.class);
										db.saveAll(list);
										List<PubEmployees> mylist = db.findAll(PubEmployees.class);
										getTime1("dbonSuccess");
										Log.i("yxy", mylist.size() + "条员工岗位信息");
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putString("result","ok");
										// Type 1 tells handler that downloadCowFarm comes next.
										bundle.putString("type", "1");
										bundle.putString("num", mylist.size() + "条员工岗位信息");
										msg.setData(bundle);
										handler.sendMessage(msg);
									} catch (Exception e) {
										dialog.dismiss();
									}finally{
										if(db != null)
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
	  * Second basic-info step. It posts type 2, so handler moves on to downloadCowBar.
	  */
	 private void downloadCowFarm() {
	        System.gc();
	        AppContext ac= (AppContext) getApplication();
	        User user = ac.getLoginInfo();
	        HttpUtils http = new HttpUtils();
	        RequestParams params = new RequestParams("UTF-8");
	        params.addQueryStringParameter("tenantId", user.getTenantId());
	        params.addQueryStringParameter("userid", user.getUserid());
	        http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadCowFarm",params,new RequestCallBack<String>() {
	                    @Override
	                    public void onStart() {
	                    	getTime1("onStart");
	                        // Only updates the message, so it relies on dialog still being the one
	                        // downloadUser showed.
	                        dialog.setMessage("正在同步牛场信息，请稍等...");
	                    }
	                    @Override
	                    public void onLoading(long total, long current,boolean isUploading) {

	                    }
	                    @Override
	                    public void onSuccess(ResponseInfo<String> responseInfo) {
	                    	getTime1("onSuccess");
	                        responseInfos = responseInfo;
	                        new Thread(new Runnable() {
								
								@Override
								public void run() {
									DbUtils db = DbUtils.create(DataDownloadActivity.this);
									db.configAllowTransaction(true);
									try{
										List<CowFarm> list = JSON.parseArray(responseInfos.result,CowFarm.class);
										db.deleteAll(CowFarm.class);
										db.saveAll(list);
										List<CowFarm> mylist = db.findAll(CowFarm.class);
										getTime1("dbonSuccess");
										Log.i("yxy", mylist.size() + "条牛场信息");
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putString("result","ok");
										bundle.putString("type", "2");
										bundle.putString("num", mylist.size() + "条牛场信息");
										msg.setData(bundle);
										handler.sendMessage(msg);
									} catch (Exception e) {
										dialog.dismiss();
									}finally{
										if(db != null)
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
	  * Third basic-info step. It replaces CowBar and posts type 3, so handler starts
	  * downloadSysCode.
	  */
	 private void downloadCowBar() {
	        System.gc();
	        AppContext ac= (AppContext) getApplication();
	        User user = ac.getLoginInfo();
	        HttpUtils http = new HttpUtils();
	        RequestParams params = new RequestParams("UTF-8");
	        params.addQueryStringParameter("tenantId", user.getTenantId());
	        params.addQueryStringParameter("userid", user.getUserid());
	        http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadCowBar",params,new RequestCallBack<String>() {
	                    @Override
	                    public void onStart() {
	                    	getTime1("onStart");
	                        dialog.setMessage("正在同步牛舍信息，请稍等...");
	                    }
	                    @Override
	                    public void onLoading(long total, long current,boolean isUploading) {

	                    }
	                    @Override
	                    public void onSuccess(ResponseInfo<String> responseInfo) {
	                    	getTime1("onSuccess");
	                        responseInfos = responseInfo;
	                        new Thread(new Runnable() {
								
								@Override
								public void run() {
									DbUtils db = DbUtils.create(DataDownloadActivity.this);
									db.configAllowTransaction(true);
									try {
										List<CowBar> list = JSON.parseArray(responseInfos.result,CowBar.class);
										db.deleteAll(CowBar.class);
										db.saveAll(list);
										List<CowBar> mylist = db.findAll(CowBar.class);
										getTime1("dbonSuccess");
										Log.i("yxy", mylist.size() + "条牛舍信息");
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putString("result","ok");
										bundle.putString("type", "3");
										bundle.putString("num", mylist.size() + "条牛舍信息");
										msg.setData(bundle);
										handler.sendMessage(msg);
									} catch (Exception e) {
										dialog.dismiss();
									}finally{
										if(db != null)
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
	  * Fourth basic-info step. It sends no tenant or user ids, replaces SysCode and posts type 4,
	  * so handler starts downloadDisease.
	  */
	 private void downloadSysCode() {
	        System.gc();
	        HttpUtils http = new HttpUtils();
	        RequestParams params = new RequestParams("UTF-8");
	        http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadSysCode",params,new RequestCallBack<String>() {
	                    @Override
	                    public void onStart() {
	                    	getTime1("onStart");
	                        dialog.setMessage("正在同步数据字典信息，请稍等...");
	                    }
	                    @Override
	                    public void onLoading(long total, long current,boolean isUploading) {

	                    }
	                    @Override
	                    public void onSuccess(ResponseInfo<String> responseInfo){
	                    	getTime1("onSuccess");
	                        responseInfos = responseInfo;
	                        new Thread(new Runnable() {
								
								@Override
								public void run() {
									DbUtils db = DbUtils.create(DataDownloadActivity.this);
									db.configAllowTransaction(true);
									try {
										List<SysCode> list = JSON.parseArray(responseInfos.result,SysCode.class);
										db.deleteAll(SysCode.class);
										db.saveAll(list);
										List<SysCode> mylist = db.findAll(SysCode.class);
										getTime1("dbonSuccess");
										Log.i("yxy", mylist.size() + "条数据字典信息");
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putString("result","ok");
										bundle.putString("type", "4");
										bundle.putString("num", mylist.size() + "条数据字典信息");
										msg.setData(bundle);
										handler.sendMessage(msg);
									} catch (Exception e) {
										dialog.dismiss();
									}finally{
										if(db != null)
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
	  * Last basic-info step. Type 5 makes handler close the dialog and restart the activity.
	  */
	 private void downloadDisease() {
	        System.gc();
	        AppContext ac= (AppContext) getApplication();
	        User user = ac.getLoginInfo();
	        HttpUtils http = new HttpUtils();
	        RequestParams params = new RequestParams("UTF-8");
	        params.addQueryStringParameter("tenantId", user.getTenantId());
	        params.addQueryStringParameter("userid", user.getUserid());
	        http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadDisease",params,new RequestCallBack<String>() {
	                    @Override
	                    public void onStart() {
	                    	getTime1("onStart");
	                        dialog.setMessage("正在同步疾病库信息，请稍等...");
	                    }
	                    @Override
	                    public void onLoading(long total, long current,boolean isUploading) {

	                    }
	                    @Override
	                    public void onSuccess(ResponseInfo<String> responseInfo){
	                    	getTime1("onSuccess");
	                        responseInfos = responseInfo;
	                        new Thread(new Runnable() {
								
								@Override
								public void run() {
									DbUtils db = DbUtils.create(DataDownloadActivity.this);
									db.configAllowTransaction(true);
									try {
										List<DiseaseDb> list = JSON.parseArray(responseInfos.result,DiseaseDb.class);
										// Logs the parsed list before the table is touched.
										Log.e("ls","slfjsdlkjflsdkjfs"+list);
										db.deleteAll(DiseaseDb.class);
										db.saveAll(list);
										List<DiseaseDb> mylist = db.findAll(DiseaseDb.class);
										getTime1("dbonSuccess");
										Log.i("yxy", mylist.size() + "条疾病库信息");
										Message msg = new Message();
										Bundle bundle = new Bundle();
										bundle.putString("result","ok");
										bundle.putString("type", "5");
										bundle.putString("num", mylist.size() + "条疾病库信息");
										msg.setData(bundle);
										handler.sendMessage(msg);
									} catch (Exception e) {
										// Logs the error text before the dialog is closed; as in
										// the other steps, the chain stops here.
										Log.e("ls",e.toString());
										dialog.dismiss();
									}finally{
										if(db != null)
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
	 * Replaces CowRecord. It is reached from row index 1, either at once or after the user
	 * confirms the photo warning. Its untyped message ends in a restart.
	 */
	private void downloadCowRecord() {
		System.gc();
		AppContext ac= (AppContext) getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadCowRecord",params,new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						dialog=new MyLoadingDialog(DataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在同步牛只档案信息，请稍等...");
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {

					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos = responseInfo;
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								DbUtils db = DbUtils.create(DataDownloadActivity.this);
								db.configAllowTransaction(true);
								try {
									List<CowRecord> list = JSON.parseArray(responseInfos.result,CowRecord.class);
									// Runs before saveAll, so local rows with pic_state 0 are
									// dropped here, as the confirmation warned.
									db.deleteAll(CowRecord.class);
									System.gc();
									db.saveAll(list);
									List<CowRecord> mylist = db.findAll(CowRecord.class);
									getTime1("dbonSuccess");
									Log.i("yxy", mylist.size() + "条牛只档案信息");
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result","ok");
									bundle.putString("num", mylist.size() + "条牛只档案信息");
									msg.setData(bundle);
									handler.sendMessage(msg);
								} catch (Exception e) {
									dialog.dismiss();
								}finally{
									if(db != null)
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
	 * Replaces CowDeleteCommit, the table that onCreate makes sure exists. Its untyped message
	 * makes handler restart the activity afterwards.
	 */
	private void downloadCowDeleteCommit() {
		System.gc();
		AppContext ac= (AppContext) getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadDeleteCommit",params,new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						dialog=new MyLoadingDialog(DataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在同步审批删除数据，请稍等...");
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {

					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos = responseInfo;
						new Thread(new Runnable() {

							@Override
							public void run() {
								DbUtils db = DbUtils.create(DataDownloadActivity.this);
								db.configAllowTransaction(true);
								try {
									List<CowDeleteCommit> list = JSON.parseArray(responseInfos.result,CowDeleteCommit.class);
									// Rows whose data_state is not 1, which the click branch
									// warned about, are deleted here with the rest.
									db.deleteAll(CowDeleteCommit.class);
									System.gc();
									db.saveAll(list);
									List<CowDeleteCommit> mylist = db.findAll(CowDeleteCommit.class);
									getTime1("dbonSuccess");
									Log.i("yxy", mylist.size() + "条审批删除数据");
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result","ok");
									bundle.putString("num", mylist.size() + "条审批删除数据");
									msg.setData(bundle);
									handler.sendMessage(msg);
								} catch (Exception e) {
									dialog.dismiss();
								}finally{
									if(db != null)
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
	 * Downloads cow events page by page, using currentPage both as the request parameter and as
	 * the marker of whether this is the first page.
	 */
	private void downloadCowEvent() {
		System.gc();
		AppContext ac= (AppContext) getApplication();
		User user = ac.getLoginInfo();
		// Takes the largest timeout argument of all the downloads in this class.
		HttpUtils http = new HttpUtils(400000);
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		// Sends the page number as a query parameter with each request.
		params.addQueryStringParameter("currentPage", String.valueOf(currentPage));
		Log.i("yxy", "tenantId:"+user.getTenantId()+"----userid:"+user.getUserid());
		http.send(HttpRequest.HttpMethod.GET,httpUrls+"s/downloadCowEventByPages",params,new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						// Only page 1 creates the dialog. Later pages reuse it and just set its
						// message again.
						if(currentPage == 1){		
						dialog=new MyLoadingDialog(DataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						}
						dialog.setMessage("正在同步牛只事件信息，请稍等...");
						
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {

					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos = responseInfo;
						new Thread(new Runnable() {

							@Override
							public void run() {
								DbUtils db = DbUtils.create(DataDownloadActivity.this);
								db.configAllowTransaction(true);
								try {
									List<CowEvent> list = JSON.parseArray(responseInfos.result,CowEvent.class);
									// Page 1 clears the table; later pages append to what earlier
									// pages saved.
									if(currentPage == 1){
										db.deleteAll(CowEvent.class);
									}
									// An empty or null page skips the save, so the loop can end on
									// an empty page without throwing.
									if(list != null && list.size() > 0){
									db.saveAll(list);
									}
									List<CowEvent> mylist = db.findAll(CowEvent.class);
									getTime1("dbonSuccess");
									Log.i("yxy", mylist.size() + "条牛只事件信息");
									Message msg = new Message();
									Bundle bundle = new Bundle();
									// A page of at least 10000 events is taken as possibly not the
									// last. For example, 25000 events arrive as 10000, 10000 and
									// 5000: the first two pages post type 1 and advance the page,
									// and the third posts type 2 and resets it to 1. With exactly
									// 10000 events, a second, empty page ends the loop.
									if(list != null && list.size() >= 10000){
										bundle.putString("result","ok");
										bundle.putString("type", "1");
										bundle.putString("num", mylist.size() + "条牛只事件信息");
										currentPage++;
									}else{
										bundle.putString("result","ok");
										bundle.putString("type", "2");
										bundle.putString("num", mylist.size() + "条牛只事件信息");
										currentPage = 1;
									}
									msg.setData(bundle);
									// Sent to eventHandler rather than handler, because here type
									// 1 means next page and type 2 means done.
									eventHandler.sendMessage(msg);
								}catch (Exception e) {
									// Resets paging so the next tap starts again from page 1 and
									// clears the table.
									currentPage = 1;
									dialog.dismiss();
								}finally{
									if(db != null)
										db.close();
								}
							}
						}).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
						// Resets paging, since a failed run must restart from page 1.
						currentPage = 1;
					}
				});
	}

	/**
	 * 点击下载或上报处理.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		// Reads the row index from the clicked view's tag. Only clicks on the fl_ad_upload control
		// act, and index 0 starts the basic-info chain at downloadUser.
		public void onClick(final View v) {
			int index = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.fl_ad_upload:
				if(index == 0){
					downloadUser();
				}
				if(index == 1){
					// Before replacing cow records, it looks for rows with pic_state 0. If any
					// exist, the download waits for confirmation; otherwise it starts at once.
					DbUtils db = DbUtils.create(v.getContext());
					try {
						List<CowRecord> cowRecordList = db.findAll(Selector.from(CowRecord.class).where("pic_state", "=", "0"));
						if(cowRecordList != null && cowRecordList.size() > 0){
							MyDialog.showAlertView(DataDownloadActivity.this, R.drawable.shape_btn,
									"  有牛只照片未上报平台,直接同步后本地数据将被删除,您确认立即同步数据吗？",null, "取消", new String[] { "确认" },
									new MyDialog.OnAlertViewClickListener() {
								@SuppressLint("ShowToast")
								@Override
								public void confirm(String result) {
									// Compares against the single button label passed above, so
									// only that button starts the download.
									if (result.equals("确认")) {
										downloadCowRecord();
									}
								}

								@SuppressLint("ShowToast")
								@Override
								public void cancel() {}
							});
						}else{
							downloadCowRecord();
						}
					} catch (DbException e) {
						e.printStackTrace();
					}finally {
						// The handle is closed right after the check; a confirmed download later
						// opens its own.
						if(db != null){
							db.close();
						}
					}
				}
				if(index == 2){
					// Cow events need no check before the paged download starts.
					downloadCowEvent();
				}
				// Index 3 is acted on only with role 1, matching the row that initdate adds.
				if(roles.contains("1")){
					if(index == 3){
						DbUtils db1 = DbUtils.create(v.getContext());
						try {
							// Rows whose data_state is not 1 trigger the warning, because the
							// download would wipe them.
							List<CowDeleteCommit> cowDeleteCommitList = db1.findAll(Selector.from(CowDeleteCommit.class).where("data_state", "!=", "1"));
							if(cowDeleteCommitList != null && cowDeleteCommitList.size() > 0){
								MyDialog.showAlertView(DataDownloadActivity.this, R.drawable.shape_btn,
										"有未上报数据,直接同步后本地数据将被删除,您确认立即同步数据吗？", null,"取消", new String[] { "确认" },
										new MyDialog.OnAlertViewClickListener() {
									@SuppressLint("ShowToast")
									@Override
									public void confirm(String result) {
										if (result.equals("确认")) {
											downloadCowDeleteCommit();
										}
									}

									@SuppressLint("ShowToast")
									@Override
									public void cancel() {}
								});								
							}else{
								downloadCowDeleteCommit();
							}
						} catch (DbException e) {
							e.printStackTrace();
						}finally {
							if(db1 != null){
								db1.close();
							}
						}
					}
				}

				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs on the UI thread for the basic-info chain and the single-table downloads. Types 1 to 4
	 * each start the next step after 2000 ms. Type 5, or no type at all, dismisses the dialog and
	 * restarts this activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			String type = bundle.getString("type");
			String num = bundle.getString("num");
			if(result != null){
				if("ok".equals(result)){
					if(type != null){
						if("1".equals(type)){
							dialog.setMessage("成功同步" + num);
							// The new Handler binds to the UI thread's looper, so the next
							// download starts there after the pause.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									downloadCowFarm();
								}
							}, 2000);
						}else if("2".equals(type)){
							dialog.setMessage("成功同步" + num);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									downloadCowBar();
								}
							}, 2000);
						}else if("3".equals(type)){
							dialog.setMessage("成功同步" + num);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {

									downloadSysCode();

								}
							}, 2000);
						}else if("4".equals(type)){
							dialog.setMessage("成功同步" + num);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									downloadDisease();
								}
							}, 2000);
						}else if("5".equals(type)){
							dialog.setMessage("成功同步" + num);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									Intent intent = new Intent();
									// Restarting the activity reruns onCreate and initdate, which
									// refreshes the row counts from the new tables.
									intent.setClass(DataDownloadActivity.this, DataDownloadActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						}
					}else{
						dialog.setMessage("成功同步" + num);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(DataDownloadActivity.this, DataDownloadActivity.class);
								startActivity(intent);
								finish();
							}
						}, 2000);
					}
				}else{
					dialog.setMessage("同步失败");
					dialog.dismiss();
				}
			}
			
		};
	};
	/**
	 * Drives cow-event paging. Type 1 requests the next page after 2000 ms, with currentPage
	 * already advanced by the worker thread. Type 2 closes the dialog and restarts the activity.
	 */
	private Handler eventHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			String type = bundle.getString("type");
			String num = bundle.getString("num");
			if(result != null){
				if("ok".equals(result)){
					if(type != null){
						if("1".equals(type)){
							dialog.setMessage("成功同步" + num);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Calling downloadCowEvent again reuses the open dialog,
									// because currentPage is no longer 1.
									downloadCowEvent();
								}
							}, 2000);
						}else if("2".equals(type)){
							dialog.setMessage("成功同步" + num);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(DataDownloadActivity.this, DataDownloadActivity.class);
									startActivity(intent);
									finish();
								}
							}, 2000);
						}
					}
				}else{	
					dialog.setMessage("同步失败");
					dialog.dismiss();
				}
			}
		}
		
	};
	/**
	 * 监听返回按钮.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen directly, whereas the title-bar back button starts
		// MainActivity first. The key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	//将当前系统时间与状态一起写入日志
	void getTime1(String state){
		long time=System.currentTimeMillis();
		// Creates a formatter on each call, so the worker threads that call this never share one
		// SimpleDateFormat instance.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1=new Date(time);
		String t1=format.format(d1);
		Log.e("yxy", state+"-----"+t1);
	}	
}
