/*
 * Hosts a four-tab home screen and keeps the device's local database in sync with a server. Each
 * tab click highlights its icon and label, then swaps the fragment shown in contentLayout by
 * hiding the current one and adding or showing the chosen one under a fixed tag. When the network
 * is up, onCreate downloads the farm-head table on a worker thread and, once it is stored, posts a
 * NoticeEvent so listeners can refresh. A second chain of downloads (downloadCowBar through
 * downloadCowInfo) has each step's worker thread report to a Handler on the UI thread, which
 * starts the next step after a short delay; all steps share one progress dialog and one response
 * field. The back key asks for confirmation before moving to the home screen and ending the
 * process.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import com.alibaba.fastjson.JSONException;
import com.syvatra.R;
import com.syvatra.base.BaseFragmentActivity;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowFarmHead;
import com.syvatra.bean.CowInfo;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.DataCleanManager;
import com.syvatra.common.MyDialog;
import com.syvatra.db.DataBaseHelper;
import com.syvatra.db.XutilsDataBaseHelper;
import com.syvatra.eventbus.NoticeEvent;
import com.syvatra.fragment.FarmHeadWorkListFragment;
import com.syvatra.fragment.MoreFragment;
import com.syvatra.fragment.NoticeFragment;
import com.syvatra.fragment.StatisticalAnalysisFragemt;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.TableUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainFarmHeadActivity extends BaseFragmentActivity {
	public static String sLoginbh;
	private AppContext ac;

	public DataBaseHelper MYdb=new DataBaseHelper(this);
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	/**
	 * The fragment visible in contentLayout; initFragment hides it before showing the next one and
	 * then replaces it with that one.
	 */
	private Fragment currentFragment;

	/**
	 * The four tab fragments are created on first use by initFragment and looked up again by tag
	 * after a restore; the tags "service", "search", "wearlth" and "sa" in onCreate must match
	 * those used in initFragment.
	 */
	private FarmHeadWorkListFragment serviceFragment;
	private NoticeFragment searchFragment;
	private MoreFragment moreFragment;
	private StatisticalAnalysisFragemt saFragment;

	private View tab_report;
	private View tab_notice;
	private View tab_more;
	private View tab_sa;

	private ImageView tab_iv_report;
	private ImageView tab_iv_notice;
	private ImageView tab_iv_more;
	private ImageView tab_iv_sa;

	private TextView tab_tv_report;
	private TextView tab_tv_notice;
	private TextView tab_tv_more;
	private TextView tab_tv_sa;

	/**
	 * The tab view picked last; tabListener compares clicks against it so that tapping the open
	 * tab again does nothing.
	 */
	private View currentChooseView;

	XutilsDataBaseHelper config;

	private long mExitTime;

	private User user;

	/**
	 * One progress dialog shared by every sync step: downloadCowBar (in onStart) and
	 * downloadCowFarmHead create it, and the other download methods and handlers only call
	 * setMessage or dismiss on it, so they rely on an earlier step having set it.
	 */
	private MyLoadingDialog dialog = null;
	private MyLoadingDialog myLoadingDialog = null;
	/**
	 * The message codes handled by mHandler.
	 */
	private final int LOAD_SUC_FINISH = 0x001;
	private final int LOAD_FAIL_FINISH = 0x002;
	/**
	 * Base address; each download appends an endpoint path such as "s/downloadCowFarm" to it.
	 */
	private String httpUrls = "http://farmsync.example:8090/";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_SUC_FINISH:
				myLoadingDialog.dimissSuc();
				break;
			case LOAD_FAIL_FINISH:
				myLoadingDialog.dimissFail();
				break;
			}
		};
	};

	/**
	 * The latest HTTP response. Each onSuccess stores it here and its worker thread reads it back.
	 * In the chain, a step's request starts only after the previous worker has sent its message,
	 * so consecutive steps do not store into it at the same time.
	 */
	private ResponseInfo<String> responseInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainfarmhead);

		config = new XutilsDataBaseHelper(this);
		ac = ((AppContext) getApplication());
		// The user is kept in a field for the tenantId and userid query parameters of
		// downloadCowBar, downloadCowFarm and downloadCowFarmHead.
		this.user = this.ac.getLoginInfo();
		
		// Publishes the same login info through MainActivity's static field.
		MainActivity.userwhole = ac.getLoginInfo();
		initView();
		// After recreation the fragment manager already holds the tagged fragments; picking them
		// up by tag and hiding them lets initFragment reuse them, instead of adding a second copy
		// over the restored one.
		if (savedInstanceState != null) {
			fragmentManager = getSupportFragmentManager();
			serviceFragment = (FarmHeadWorkListFragment) fragmentManager.findFragmentByTag("service");
			searchFragment = (NoticeFragment) fragmentManager.findFragmentByTag("search");
			moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("wearlth");
			saFragment = (StatisticalAnalysisFragemt) fragmentManager.findFragmentByTag("sa");
			FragmentTransaction restoreTransaction = fragmentManager.beginTransaction();
			// Tags whose fragment was never created come back null and are skipped.
			for (Fragment restored : new Fragment[] { serviceFragment, searchFragment, moreFragment, saFragment }) {
				if (restored != null) {
					restoreTransaction.hide(restored);
				}
			}
			restoreTransaction.commit();
			// With the notice fragment as current, initFragment(tab_notice) below hides it and
			// shows it again in the same transaction, so it ends up visible.
			currentFragment = searchFragment;
		}
		// On a fresh start currentFragment is null, so this creates the NoticeFragment and adds it
		// under "search".
		initFragment(tab_notice);
		DbUtils db = DbUtils.create(MainFarmHeadActivity.this);
		// Without a network connection the table update and the farm-head sync are both skipped.
		if (com.syvatra.utils.UIHelper.checkNet(MainFarmHeadActivity.this)) {
			TableUtil tableUtil=new TableUtil();
			tableUtil.updateTable(db, CowFarmHead.class);
			downloadCowFarmHead();
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handlerbar = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			final String num = bundle.getString("num");
			if (result != null) {
				if ("ok".equals(result)) {
					// For example, if 12 rows were read back, "num" is "12条牛舍信息" and the dialog
					// reads "成功同步12条牛舍信息".
					dialog.setMessage("成功同步" + num);
					// The one-second pause keeps the count message on screen before
					// downloadCowRecord's onStart replaces it; the new Handler is made on the UI
					// thread, so the runnable runs there too.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							downloadCowRecord();
						}
					}, 1000);
				} else {
					// Any result other than "ok" shows the failure text and closes the dialog,
					// which ends the chain.
					dialog.setMessage("同步失败");
					dialog.dismiss();
				}
			}
		}
	};
	/**
	 * First step of the chained sync: GETs the cow-bar list for the user's tenant and replaces the
	 * local CowBar table with it.
	 */
	private void downloadCowBar() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET,
				"http://203.0.113.10:9068/s/downloadCowBar", params,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						// The dialog made here is the one every later step updates, and it cannot
						// be cancelled by the user while the chain runs.
						dialog = new MyLoadingDialog(MainFarmHeadActivity.this);
						dialog.setMessage("正在同步牛舍信息，请稍等..");
						dialog.setCancelable(false);
						dialog.show();
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						MainFarmHeadActivity.this.responseInfos = responseInfo;
						// Parsing and database writes run off the UI thread; the result goes back
						// through handlerbar, because the dialog must be updated on the UI thread.
						new Thread(new Runnable() {
							public void run() {
								DbUtils db = DbUtils.create(MainFarmHeadActivity.this);
								try {
									List<CowBar> list = JSON.parseArray(
											MainFarmHeadActivity.this.responseInfos.result,
											CowBar.class);
									// deleteAll followed by saveAll replaces the whole table with
									// the server's list instead of merging into it.
									db.deleteAll(CowBar.class);
									db.saveAll(list);
									// Reading the table back gives the count shown to the user,
									// which is the number of rows actually stored.
									List<CowBar> mylist = db
											.findAll(CowBar.class);
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", "ok");
									bundle.putString("num", mylist.size()
											+ "条牛舍信息");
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
						com.syvatra.utils.UIHelper.ToastMessage(
								MainFarmHeadActivity.this.getApplicationContext(),
								"网络连接超时");
					}
				});
	}
	@SuppressLint("HandlerLeak")
	private Handler handlerrecord = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			final String num = bundle.getString("num");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("成功同步" + num);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							downloadCowFarm();
						}
					}, 1000);
				} else {
					dialog.setMessage("同步失败");
					dialog.dismiss();
				}
			}
		}
	};
	/**
	 * Second step: GETs cow records for the logged-in user and replaces the CowRecord table, then
	 * hands off to handlerrecord. It reads the login info again instead of using the user field.
	 */
	private void downloadCowRecord() {
		AppContext ac = (AppContext) this.getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadCowRecord",
				params, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						// Reuses the dialog from the previous step and only changes its text.
						dialog.setMessage("正在同步牛只档案信息，请稍等...");
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						MainFarmHeadActivity.this.responseInfos = responseInfo;
						new Thread(new Runnable() {
							public void run() {
								DbUtils db = DbUtils.create(MainFarmHeadActivity.this);
								try {
									List<CowRecord> list = JSON.parseArray(
											MainFarmHeadActivity.this.responseInfos.result,
											CowRecord.class);
									db.deleteAll(CowRecord.class);
									db.saveAll(list);
									List<CowRecord> mylist = db
											.findAll(CowRecord.class);
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", "ok");
									bundle.putString("num", mylist.size()
											+ "条牛只档案信息");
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
						com.syvatra.utils.UIHelper.ToastMessage(
								MainFarmHeadActivity.this.getApplicationContext(),
								"网络连接超时");
					}
				});
	}
	/**
	 * Third step: replaces the CowFarm table and reports to handlercowfarm, which starts
	 * downloadSysCode.
	 */
	private void downloadCowFarm() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadCowFarm",
				params, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						dialog.setMessage("正在同步牛场信息，请稍等...");
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						MainFarmHeadActivity.this.responseInfos = responseInfo;
						new Thread(new Runnable() {
							public void run() {
								DbUtils db = DbUtils.create(MainFarmHeadActivity.this);
								try {
									List<CowFarm> list = JSON.parseArray(
											MainFarmHeadActivity.this.responseInfos.result,
											CowFarm.class);
									db.deleteAll(CowFarm.class);
									db.saveAll(list);
									List<CowFarm> mylist = db
											.findAll(CowFarm.class);
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", "ok");
									bundle.putString("num", mylist.size()
											+ "条牛场信息");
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
						com.syvatra.utils.UIHelper.ToastMessage(
								MainFarmHeadActivity.this.getApplicationContext(),
								"网络连接超时");
					}
				});
	}
	@SuppressLint("HandlerLeak")
	private Handler handlercowfarm = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			final String num = bundle.getString("num");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("成功同步" + num);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							downloadSysCode();
						}
					}, 2000);
				} else {
					dialog.setMessage("同步失败");
					dialog.dismiss();
				}
			}

		}
	};
	/**
	 * Fourth step. Unlike the other requests it sends no tenantId or userid, so the same
	 * dictionary list is requested for every user; it replaces the SysCode table and reports to
	 * handlercode.
	 */
	private void downloadSysCode() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadSysCode",
				params, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						dialog.setMessage("正在同步数据字典信息，请稍等...");
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						MainFarmHeadActivity.this.responseInfos = responseInfo;
						new Thread(new Runnable() {
							public void run() {
								DbUtils db = DbUtils.create(MainFarmHeadActivity.this);
								try {
									List<SysCode> list = JSON.parseArray(
											MainFarmHeadActivity.this.responseInfos.result,
											SysCode.class);
									db.deleteAll(SysCode.class);
									db.saveAll(list);
									List<SysCode> mylist = db
											.findAll(SysCode.class);
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", "ok");
									bundle.putString("num", mylist.size()
											+ "条数据字典信息");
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
						com.syvatra.utils.UIHelper.ToastMessage(
								MainFarmHeadActivity.this.getApplicationContext(),
								"网络连接超时");
					}
				});
	}
	@SuppressLint("HandlerLeak")
	private Handler handlercode = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			final String num = bundle.getString("num");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("成功同步" + num);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							downloadCowInfo();
						}
					}, 2000);
				} else {
					dialog.setMessage("同步失败");
					dialog.dismiss();
				}
			}

		}
	};

	/**
	 * Last download of the chain: replaces the CowInfo table and reports to handlerend.
	 */
	private void downloadCowInfo() {
		AppContext ac = (AppContext) this.getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadCowInfo",
				params, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						dialog.setMessage("正在同步牛只信息，请稍等...");
					}

					@Override
					public void onSuccess(
							com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
						MainFarmHeadActivity.this.responseInfos = responseInfo;
						new Thread(new Runnable() {
							public void run() {
								DbUtils db = DbUtils.create(MainFarmHeadActivity.this);
								try {
									List<CowInfo> list = JSON.parseArray(
											MainFarmHeadActivity.this.responseInfos.result,
											CowInfo.class);
									db.deleteAll(CowInfo.class);
									db.saveAll(list);
									List<CowInfo> mylist = db
											.findAll(CowInfo.class);
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", "ok");
									bundle.putString("num", mylist.size()
											+ "条牛只信息");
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
						com.syvatra.utils.UIHelper.ToastMessage(
								MainFarmHeadActivity.this.getApplicationContext(),
								"网络连接超时");
					}
				});
	}
	@SuppressLint("HandlerLeak")
	private Handler handlerend = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			final String num = bundle.getString("num");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("成功同步" + num);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				} else {
					dialog.setMessage("同步失败");
					dialog.dismiss();
				}
			}

		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handlercowfarmhead = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			bundle.getString("num");
			if (result != null) {
				if ("ok".equals(result)) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
							// Any EventBus subscriber for NoticeEvent is told that fresh farm-head
							// rows are stored.
							EventBus.getDefault().post(new NoticeEvent("NoticeEvent Refresh"));
						}
					}, 1000);
				} else {
					dialog.setMessage("同步失败");
					dialog.dismiss();
				}
			}

		}
	};
	/**
	 * Called from onCreate when the network is up: GETs the farm-head list and rebuilds the
	 * CowFarmHead table inside one database transaction. It makes a new dialog on each call, and
	 * handlercowfarmhead dismisses it.
	 */
	private void downloadCowFarmHead() {
		dialog = new MyLoadingDialog(this);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadFarmHead",
				params, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						dialog.setMessage("正在同步视图信息，请稍等..");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MainFarmHeadActivity.this.responseInfos = responseInfo;
						new Thread(new Runnable() {
							public void run() {
								DbUtils db = DbUtils.create(MainFarmHeadActivity.this);
								// The transaction starts before the try, so the finally block
								// below can always end it.
								db.getDatabase().beginTransaction();
								try {
									String result=MainFarmHeadActivity.this.responseInfos.result;
								
									List<CowFarmHead> list = JSON.parseArray(
											MainFarmHeadActivity.this.responseInfos.result,
											CowFarmHead.class);
									// The table is dropped rather than emptied; saveAll then
									// writes the parsed rows back under the CowFarmHead mapping.
									db.dropTable(CowFarmHead.class);
									db.saveAll(list);
									// The drop and save are marked for commit only after both
									// succeed; if either throws, endTransaction rolls them back
									// and the previous rows stay.
									db.getDatabase().setTransactionSuccessful();
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", "ok");
									msg.setData(bundle);
									handlercowfarmhead.sendMessage(msg);
								} catch (DbException e) {
									dialog.dismiss();
								} catch (JSONException e) {
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", "fail");
									msg.setData(bundle);
									handlercowfarmhead.sendMessage(msg);
								} finally {
									// endTransaction commits if setTransactionSuccessful ran, and
									// rolls back otherwise.
									db.getDatabase().endTransaction();
									if (db != null)
										db.close();
								}
							}
						}).start();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						com.syvatra.utils.UIHelper.ToastMessage(
								MainFarmHeadActivity.this.getApplicationContext(),
								"同步失败");
					}
				});
	}

	/**
	 * Binds the four tab views with their icons and labels and routes every tab click to
	 * tabListener. The notice tab is marked as chosen to match the fragment onCreate shows first.
	 */
	private void initView() {
		this.tab_report = findViewById(R.id.tab_2);
		this.tab_notice = findViewById(R.id.tab_3);
		this.tab_more = findViewById(R.id.tab_4);
		this.tab_sa = findViewById(R.id.tab);
		this.tab_iv_report = ((ImageView) findViewById(R.id.tab_iv_2));
		this.tab_iv_notice = ((ImageView) findViewById(R.id.tab_iv_3));
		this.tab_iv_more = ((ImageView) findViewById(R.id.tab_iv_4));
		this.tab_iv_sa = ((ImageView) findViewById(R.id.tab_iv));
		this.tab_tv_report = ((TextView) findViewById(R.id.tab_tv_2));
		this.tab_tv_notice = ((TextView) findViewById(R.id.tab_tv_3));
		this.tab_tv_more = ((TextView) findViewById(R.id.tab_tv_4));
		this.tab_tv_sa = ((TextView) findViewById(R.id.tab_tv));
		this.currentChooseView = this.tab_notice;
		this.tab_notice.setOnClickListener(this.tabListener);
		this.tab_report.setOnClickListener(this.tabListener);
		this.tab_more.setOnClickListener(this.tabListener);
		tab_sa.setOnClickListener(this.tabListener);
	}

	/**
	 * Resets all four tab icons to their normal drawables and then gives the chosen one resId, so
	 * exactly one icon shows the hover image; a null argument leaves every icon as it was.
	 */
	private void setChooseImageView(ImageView chooseImageView, int resId) {
		if (chooseImageView != null) {
			this.tab_iv_sa.setImageResource(R.drawable.drafts);
			this.tab_iv_report.setImageResource(R.drawable.nav_gongnengliebiao);
			this.tab_iv_notice.setImageResource(R.drawable.home);
			this.tab_iv_more.setImageResource(R.drawable.nav_yhzx);
			chooseImageView.setImageResource(resId);
		}
	}

	/**
	 * Greys out all four labels and then colours the chosen one. The second argument goes straight
	 * to setTextColor, so callers pass a colour value such as Color.parseColor("#3b98fd"), not a
	 * resource id.
	 */
	private void setChooseTextView(TextView chooseTextView, int resId) {
		if (chooseTextView != null) {
			this.tab_tv_sa.setTextColor(Color.parseColor("#c2c2c2"));
			this.tab_tv_report.setTextColor(Color.parseColor("#c2c2c2"));
			this.tab_tv_notice.setTextColor(Color.parseColor("#c2c2c2"));
			this.tab_tv_more.setTextColor(Color.parseColor("#c2c2c2"));
			chooseTextView.setTextColor(resId);
		}
	}

	/**
	 * Shows the fragment for tab view v in one transaction. It hides the current fragment, then
	 * either creates and adds the tab's fragment under its tag, or looks it up by tag and shows
	 * it, and finally records it as current. A v that matches no tab only hides the current
	 * fragment.
	 */
	private void initFragment(View v) {
		if (v != null) {
			this.currentChooseView = v;
			// The manager is fetched lazily, because on a fresh start onCreate does not set it.
			if (fragmentManager == null) {
				this.fragmentManager = getSupportFragmentManager();
			}

			this.fragmentTransaction = fragmentManager.beginTransaction();

			if (currentFragment != null)
				this.fragmentTransaction.hide(currentFragment);
			String tag = "";
			if (v == this.tab_report) {
				tag = "service";
				if (serviceFragment == null) {
					this.serviceFragment = new FarmHeadWorkListFragment();
					this.fragmentTransaction.add(R.id.contentLayout,
							serviceFragment, tag);
				} else if (currentFragment != null) {
					this.serviceFragment = (FarmHeadWorkListFragment) fragmentManager
							.findFragmentByTag(tag);
					this.fragmentTransaction.show(serviceFragment);
				}
				currentFragment = serviceFragment;
			} else if (v == this.tab_notice) {
				tag = "search";
				if (searchFragment == null) {
					this.searchFragment = new NoticeFragment();
					this.fragmentTransaction.add(R.id.contentLayout,
							searchFragment, tag);
				} else if (currentFragment != null) {
					this.searchFragment = ((NoticeFragment) fragmentManager
							.findFragmentByTag(tag));
					this.fragmentTransaction.show(searchFragment);
				}
				currentFragment = searchFragment;
			} else if (v == this.tab_more) {
				tag = "wearlth";
				if (this.moreFragment == null) {
					this.moreFragment = new MoreFragment();
					this.fragmentTransaction.add(R.id.contentLayout,
							moreFragment, tag);
				} else if (currentFragment != null) {
					this.moreFragment = ((MoreFragment) fragmentManager
							.findFragmentByTag(tag));
					this.fragmentTransaction.show(moreFragment);
				}
				currentFragment = moreFragment;
			} else if (v == this.tab_sa) {
				tag = "sa";
				if (this.saFragment == null) {
					this.saFragment = new StatisticalAnalysisFragemt();
					this.fragmentTransaction.add(R.id.contentLayout,
							saFragment, tag);
				} else if (currentFragment != null) {
					this.saFragment = ((StatisticalAnalysisFragemt) this.fragmentManager
							.findFragmentByTag(tag));
					this.fragmentTransaction.show(saFragment);
				}
				currentFragment = saFragment;
			}

			// Hiding, adding and showing are committed together, so the switch between tabs
			// happens as a single change.
			this.fragmentTransaction.commit();
		}
	}

	/**
	 * Dispatches on the clicked view's id: each case highlights that tab's icon and label and then
	 * calls initFragment for it.
	 */
	private View.OnClickListener tabListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clicking the tab that is already chosen is ignored, which avoids an empty
			// hide-and-show transaction.
			if (currentChooseView != v) {
				currentChooseView = v;
				switch (v.getId()) {
				case R.id.tab:
					setChooseImageView(tab_iv_sa, R.drawable.drafts_hover);
					setChooseTextView(tab_tv_sa, Color.parseColor("#3b98fd"));
					initFragment(tab_sa);
					break;
				case R.id.tab_2:
					setChooseImageView(tab_iv_report,
							R.drawable.nav_gongnengliebiao_hover);
					setChooseTextView(tab_tv_report,
							Color.parseColor("#3b98fd"));
					initFragment(tab_report);
					break;
				case R.id.tab_4:
					// The cache-size label is looked up through the activity before initFragment
					// adds the more fragment, so it is found only if a view with that id is
					// already in the hierarchy; a failure inside the try, including a null lookup,
					// is caught and only printed.
					TextView cachesize = (TextView) findViewById(R.id.cachesize);
					DataCleanManager dataCleanManager = new DataCleanManager();
					try {
						String data = dataCleanManager
								.getTotalCacheSize(getApplication());
						cachesize.setText(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					setChooseImageView(tab_iv_more, R.drawable.nav_yhzx_hover);
					setChooseTextView(tab_tv_more, Color.parseColor("#3b98fd"));
					initFragment(tab_more);
					break;
				case R.id.tab_3:
					setChooseImageView(tab_iv_notice,
							R.drawable.home_hover);
					setChooseTextView(tab_tv_notice,
							Color.parseColor("#3b98fd"));
					initFragment(tab_notice);
					break;
				default:
					break;
				}
			}
		}
	};

	// 监听返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key events are all consumed so the activity is never finished by the default back
		// handling; only the first ACTION_DOWN without repeats opens the exit prompt, and every
		// other key goes to the superclass.
		boolean consumed;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getRepeatCount() == 0)) {
				MyDialog.showAlertView(this, R.drawable.shape_btn,
						"  确认退出系统吗？", null, "取消", new String[] { "确认" },
						new MyDialog.OnAlertViewClickListener() {

							@SuppressLint("ShowToast")
							@Override
							public void confirm(String result) {
								// The dialog passes back the tapped button's label, so this
								// compares it with the same "确认" string given in the button array.
								if (result.equals("确认")) {
									Intent startMain = new Intent(
											Intent.ACTION_MAIN);
									startMain.addCategory(Intent.CATEGORY_HOME);
									startMain
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									MainFarmHeadActivity.this
											.startActivity(startMain);
									// The home intent is started first to bring the launcher to
									// the front, and then the whole process is ended.
									System.exit(0);
								}
							}

							@SuppressLint("ShowToast")
							@Override
							public void cancel() {
							}
						});
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}
