/*
 * Runs the login screen: onCreate makes sure the local tables exist, then either jumps straight to
 * the main screen when AppContext holds a cached login id, or wires up the form. Pressing login
 * checks the inputs, and the checked radio button picks online or local verification, both run by
 * myAsyncTast behind a blocking loading dialog. The online path sends the credentials to the
 * server, stores or refreshes the local User row and caches the login. The local path compares the
 * typed password with the stored one. Both paths post a Bundle to Userhandler, which derives a
 * status from the roles and opens the main screen or refuses the login.
 */
package com.syvatra.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowEvent;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.Departure;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.bean.MatingLog;
import com.syvatra.bean.MoveBar;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.db.DataBaseHelper;
import com.syvatra.ui.MainFarmHeadActivity;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.StringUtils;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.message.PushAgent;

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity {

	private EditText userLogin;// 用户名
	private EditText pwd;// 密码
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioGroup rg;
	private Button btn_login;
	/**
	 * A new task is made on each press, because an AsyncTask instance can run only once.
	 */
	private myAsyncTast tast;
	/**
	 * Static fields written on each press and read by the background task, the HTTP callback and
	 * the handler; they hold the latest attempt.
	 */
	public static String Useraccount;// 用户账号
	public static String Userpssword;// 用户密码

	/**
	 * Loading dialog created in onPreExecute; the HTTP failure paths and the handler's branches
	 * dismiss it.
	 */
	private MyLoadingDialog dialog = null;
	public static final int LOGIN_OTHER = 0;
	public static final int LOGIN_MAIN = LOGIN_OTHER + 1;
	public static final int LOGIN_SETTING = LOGIN_OTHER + 2;
	public static final int LOGIN_MORE = LOGIN_OTHER + 3;

	/**
	 * Local User row found or created by the last attempt; both login modes overwrite it.
	 */
	private User user = new User();
	/**
	 * Base server address; the login request appends "s/login".
	 */
	private String httpUrls = "http://server.example:8090/";
	public DataBaseHelper MYdb = new DataBaseHelper(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_title);

		// Every table the app uses locally is created before anything reads it; a DbException is
		// only printed, and the handle is closed either way.
		DbUtils db = DbUtils.create(this);
		try {
			db.createTableIfNotExist(MatingLog.class);
			db.createTableIfNotExist(User.class);
			db.createTableIfNotExist(PubEmployees.class);
			db.createTableIfNotExist(CowBar.class);
			db.createTableIfNotExist(SysCode.class);
			db.createTableIfNotExist(DiseaseDb.class);
			db.createTableIfNotExist(CowRecord.class);
			db.createTableIfNotExist(CowEvent.class);
			db.createTableIfNotExist(MoveBar.class);
			db.createTableIfNotExist(Departure.class);
			db.createTableIfNotExist(CowFarm.class);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}

		AppContext ac = (AppContext) getApplication();
		User usercache = ac.getLoginInfo();

		// A cached login id skips the form: the main screen opens with status "1" and this
		// activity finishes, so init() never runs.
		if (usercache.getUserloginid() != null) {
			Intent intent;
			intent = new Intent(LoginActivity.this,
					MainFarmHeadActivity.class);
			intent.putExtra("status", "1");
			startActivity(intent);
			finish();
		} else {
			init();
		}

	}

	public void init() {
		userLogin = (EditText) findViewById(R.id.login_username);
		pwd = (EditText) findViewById(R.id.login_pwd);
		rb1 = (RadioButton) findViewById(R.id.radio0);
		rb2 = (RadioButton) findViewById(R.id.radio1);
		rg = (RadioGroup) findViewById(R.id.radioGroup1);
		btn_login = (Button) findViewById(R.id.login);

		// 登录事件
		btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Useraccount = userLogin.getText().toString();
				Userpssword = pwd.getText().toString();

				// The account is checked before the password, so with both empty only the account
				// message shows; with neither radio button checked, nothing happens.
				if (StringUtils.isEmpty(Useraccount)) {

					UIHelper.ToastMessage(getApplicationContext(), "账号不能为空!");
					return;
				} else if (StringUtils.isEmpty(Userpssword)) {
					UIHelper.ToastMessage(getApplicationContext(), "密码不能为空!");
					return;
				} else if (rb1.isChecked()) {
					// 联网登录
					if (UIHelper.checkNet(LoginActivity.this) == true) {
						tast = new myAsyncTast();
						tast.execute();
					} else {
						UIHelper.ToastMessage(getApplicationContext(),
								"没有网络连接，请检查手机是否联网。");
					}
				} else if (rb2.isChecked()) {
					// 本地登录
					tast = new myAsyncTast();
					tast.execute();
				}
			}
		});
	}
	
	/**
	 * 返回键
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Every back event is consumed and returns true; only the first press, not auto-repeats,
		// opens the exit confirmation.
		boolean flag = true;  
        
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
        	if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){  
        		MyDialog.showAlertView(this,R.drawable.shape_btn,  
        				"  确认退出系统吗？",  
                        null,  
                        "取消",  
                        new String[]{"确认"},   
                        new MyDialog.OnAlertViewClickListener() { 
                            @SuppressLint("ShowToast") 
                            @Override  
                            public void confirm(String result) {  
                            	// Confirming sends the user to the home screen and then ends the
                            	// process; cancelling leaves the app as it is.
                            	if (result.equals("确认")) {
                    				Intent startMain = new Intent(Intent.ACTION_MAIN);
                    				startMain.addCategory(Intent.CATEGORY_HOME);
                    				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    				startActivity(startMain);
                    				System.exit(0);
                    			}
                            }  
                            @SuppressLint("ShowToast") 
                            @Override  
                            public void cancel() {  
            					
                            }  
                        });  
        	}
        } else{
			flag = super.onKeyDown(keyCode, event);
		}
        return flag;
    }

	/**
	 * 联网或本地登录进行验证
	 */
	class myAsyncTast extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new MyLoadingDialog(LoginActivity.this);
			dialog.setCancelable(false);
			dialog.show();
			dialog.setMessage("正在登录，请稍等……");
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// The request is sent with a callback, so doInBackground returns right after sending
			// and the outcome arrives later in onSuccess or onFailure.
			if (rb1.isChecked()) {

				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams("UTF-8");
				// 传入参数
				params.addQueryStringParameter("loginid", Useraccount);
				params.addQueryStringParameter("pwd", Userpssword);
				// The device model is sent along with the credentials.
				params.addQueryStringParameter("mobileType", Build.MODEL);

				// 设置缓存时间
				http.configCurrentHttpCacheExpiry(10000);
				// 调用登录服务
				http.send(HttpRequest.HttpMethod.GET, (httpUrls + "s/login"),
						params, new RequestCallBack<String>() {

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onStart() {
							}

							// 登录请求返回
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								// 把后台发过来的JSON数据，转化成实体类
								User usercache = null;
								try {
									usercache = JSON.parseObject(
											responseInfo.result, User.class);
								} catch (RuntimeException e) {
									e.printStackTrace();
								}
								// A body that fails to parse, or JSON without msg, is treated like
								// a timeout: the dialog closes and the handler gets no message.
								if (usercache == null || usercache.getMsg() == null) {
									dialog.dismiss();
									UIHelper.ToastMessage(getApplicationContext(),
											"网络连接超时");
									return;
								}

								// Only msg "ok" stores anything; any other msg still reaches the
								// handler below, where a result other than "ok" shows the
								// wrong-credentials toast.
								if (usercache.getMsg().equals("ok")) {
									// 登录成功;
									DbUtils db = DbUtils
											.create(LoginActivity.this);
									try {
										// 从本地取出用户信息，如果没有，则存储到本地数据库
										user = db
												.findFirst(Selector
														.from(User.class).where(
																"userloginid",
																"=",
																Useraccount));
										// A first login on this device inserts a row; otherwise
										// the row found by login id is refreshed, so a later local
										// login checks the password just typed.
										if (user == null) {
											user = new User();
											user.setUserloginid(Useraccount);
											user.setUserpwd(Userpssword);
											user.setTenantId(usercache
													.getTenantId());
											user.setUsername(usercache
													.getUsername());
											user.setUserid(usercache
													.getUserid());
											user.setRoles(usercache.getRoles());
											db.save(user);
										} else {
											// 存放最新的密码
											user.setUserloginid(Useraccount);
											user.setUserpwd(Userpssword);
											user.setTenantId(usercache
													.getTenantId());
											user.setUsername(usercache
													.getUsername());
											user.setUserid(usercache
													.getUserid());
											user.setRoles(usercache.getRoles());
											db.saveOrUpdate(user);
										}
									} catch (DbException e) {
										e.printStackTrace();
									} finally {
										if (db != null)
											db.close();
									}

									AppContext ac = (AppContext) getApplication();
									// The server's User object, not the local row, becomes the
									// cached login info in AppContext.
									ac.saveLoginInfo(usercache);
								}

								// 前台跳转到主界面
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("result", usercache.getMsg());
								bundle.putString("roles", usercache.getRoles());
								msg.setData(bundle);
								Userhandler.sendMessage(msg);

							}

							// 登录失败
							@SuppressLint("ShowToast")
							@Override
							public void onFailure(HttpException error,
									String msg) {
								dialog.dismiss();
								UIHelper.ToastMessage(getApplicationContext(),
										"网络连接超时");
							}
						});
			} else if (rb2.isChecked()) {
				// Local mode needs an exact password match; an unknown account and a wrong
				// password both report "no".
				DbUtils db = DbUtils.create(LoginActivity.this);
				try {
					// 与本地数据进行验证
					user = db.findFirst(Selector.from(User.class).where(
							"userloginid", "=", Useraccount));
				} catch (DbException e) {
					e.printStackTrace();
				} finally {
					db.close();
				}
				if (user != null) {
					if (user.getUserpwd().equals(Userpssword)) {
						AppContext ac = (AppContext) getApplication();
						ac.saveLoginInfo(user);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("result", "ok");
						bundle.putString("roles", user.getRoles());
						msg.setData(bundle);
						Userhandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("result", "no");
						msg.setData(bundle);
						Userhandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", "no");
					msg.setData(bundle);
					Userhandler.sendMessage(msg);
				}
			}

			return null;
		}

	}

	/**
	 * Created as a field on the main thread, so messages from the task and the HTTP callback are
	 * handled there; a message without "result" is ignored.
	 */
	private Handler Userhandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			String roles = bundle.getString("roles");
			if (result != null) {
				if ("ok".equals(result)) {

					// 根据角色决定登录方式，"2"表示拒绝登录
					String status = "0";
					if (!StringUtils.isEmpty(roles)) {
						String[] rloesarray = roles.split(",");
						if (rloesarray.length > 0) {
							// 角色"1"优先，找到即停止
							for (int i = 0; i < rloesarray.length; i++) {
								if ("2".equals(rloesarray[i])) {
									status = "1";
								} else if ("1".equals(rloesarray[i])) {
									status = "2";
									break;
								}
							}
						} else {
							// Reached only when split returns an empty array, as for a roles
							// string of only commas such as ","; neither comparison then matches,
							// so status stays "0".
							if ("2".equals(roles)) {
								status = "1";
							} else if ("1".equals(roles)) {
								status = "2";
							}
						}
					}
					// Status "0" opens the main screen directly.
					if ("0".equals(status)) {
						dialog.dismiss();
						AppContext ac = (AppContext) getApplication();
						UIHelper.ToastMessage(getApplicationContext(), "登录成功");
						Intent intent;

						intent = new Intent(LoginActivity.this,
								MainFarmHeadActivity.class);
						startActivity(intent);
						finish();
					} else if ("1".equals(status)) {
						// Status "1" opens the main screen in both cases; only without a network
						// is the push alias set to the account, with the alias type "fengdun",
						// first.
						if (UIHelper.checkNet(LoginActivity.this) == true) {
							dialog.dismiss();
							AppContext ac = (AppContext) getApplication();
							UIHelper.ToastMessage(getApplicationContext(),
									"登录成功");
							Intent intent;

							intent = new Intent(LoginActivity.this,
									MainFarmHeadActivity.class);
							startActivity(intent);
							finish();
						} else {
							dialog.dismiss();
							// 没网络直接登录并设置推送别名
							AppContext ac = (AppContext) getApplication();
							PushAgent mPushAgent = PushAgent.getInstance(ac);
							mPushAgent.setAlias(Useraccount, "fengdun");
							UIHelper.ToastMessage(getApplicationContext(),
									"登录成功");
							Intent intent;

							intent = new Intent(LoginActivity.this,
									MainFarmHeadActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						// 清除登录信息
						AppContext ac = (AppContext) getApplication();
						ac.cleanLoginInfo();
						// 进行提示
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "请使用非集团账号登录");
					}
				} else {
					// 登录失败
					UIHelper.ToastMessage(getApplicationContext(), "用户名或者密码错误！");
					dialog.dismiss();
				}
			}
		}
	};
}
