/*
 * Records a body-condition score for one cow and either uploads it at once or keeps it in the
 * local database. Typing a management number runs a LIKE query over local CowRecord rows through
 * xUtils DbUtils to fill up to six suggestions, and picking one copies the cow's lactation into
 * its field. Save checks the fields, looks the number up again, and builds a TAppCowBodycs bean
 * whose state is "0". If the network is up, the user picks between uploading now and keeping it
 * locally; otherwise it is kept locally. The upload reply is parsed on a worker thread, the bean
 * is stored as "1" or "2", and a Handler brings the result back to the screen's dialogs.
 */
package com.syvatra.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.TAppCowBodycs;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.MyDialog;
import com.syvatra.utils.DateUtil;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.StringUtils;
import com.syvatra.utils.UIHelper;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 体况评分登记界面
 */
public class ConditionActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	@ViewInject(R.id.cowNum)
	private EditText cow_numView;
    /**
     * Found with R.id.cowNum, the same view as cow_numView, so both fields refer to one widget.
     */
    private AutoCompleteTextView auto;
	@ViewInject(R.id.judgeDate)
	private EditText judgetime;
	@ViewInject(R.id.Score)
	private EditText Score;
	@ViewInject(R.id.executor)
	private EditText executorView;
	@ViewInject(R.id.save_departure)
	private Button save;
	@ViewInject(R.id.taici)
	private EditText taiciEt;
	/**
	 * Holds the record built by the latest save; the upload callbacks, the Handler path and the
	 * local-save branch all read this field, so a new save replaces what they see.
	 */
	private TAppCowBodycs bean;
	private CowRecord cowrecord;
	/**
	 * Current management number text, overwritten by the number watcher, Lookupnzxx and save.
	 */
	String sGlh = "";
	String fdCattleId = "";
	String syvaTraId = "";
	String wid = "";
	/**
	 * Value of the evaluator picked in the list dialog; save refuses to continue while it is
	 * empty, whatever executorView shows.
	 */
	private String executor = null;
	private SpinnerAdapter spinnerAdapter;
	String Lactation = "";
	/**
	 * Both score watchers return early when either bound equals -0.99.
	 */
	protected double numSmall = 0;
	protected double numBig = 5;
	private String loginid = "";
	private String mobileType = "";
    private ResponseInfo<String> responseInfos;
	private String upload_json;
	/**
	 * Base address of the upload service; the upload appends "s/bodyCsUpload".
	 */
	private String httpUrls = "http://dairy-farm.example:8090/";
	private MyLoadingDialog dialog = null;
	private String error = "";
	/**
	 * Cleared and refilled with the single current bean before each upload, so the JSON sent is
	 * always an array of one element.
	 */
	private List<TAppCowBodycs> tappcowbodycslist = new ArrayList<TAppCowBodycs>();
	private User user;
	private DbUtils db;
	private View dialogView;
	private TextView title;
	private CustomDialog treeDialog;
	private ListView bListView;
	private TimePopupWindow slTime;
	private String time;
	/**
	 * Set only when the starting intent carries "t_app_cow_bodycs"; in that case the number field
	 * gets no key listener and cannot be typed into.
	 */
	private TAppCowBodycs modifyBean;
	List<SpinnerData> executorspinnerList;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition);
		AppContext ac = (AppContext)getApplication();
		loginid = ac.getLoginInfo().getUserloginid();
		mobileType = android.os.Build.MODEL;
		// May be null; save and upload fall back to an empty operator and to loginid.
		user = MainActivity.userwhole;
		// Must run before any @ViewInject field is used, since the modifyBean branch reads
		// cow_numView right after.
		ViewUtils.inject(this);
		modifyBean =(TAppCowBodycs) getIntent().getSerializableExtra("t_app_cow_bodycs");
		if(modifyBean != null){
			cow_numView.setKeyListener(null);
			initData(modifyBean);
		}
		titleBarView.setText("体况评分");
		auto = (AutoCompleteTextView) findViewById(R.id.cowNum);
		// The evaluator list is loaded once here and reused each time the picker opens.
		executorspinnerList = getEmployeesSpinner("1");
		executorView.setOnClickListener(this);
		Score = (EditText) findViewById(R.id.Score);
		Score.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// An input that does not parse leaves a at 0, so it passes the range check
				// unchanged.
				if (s != null && !s.equals("")) {
					if (numSmall == -0.99 || numBig == -0.99) {
						return;
					}
					double a = 0;
					try {
						a = Double.parseDouble(s.toString());
					} catch (NumberFormatException e) {
					}
					// Replacing the text re-enters this watcher; "5.00" parses to 5, which is not
					// above 5, so the loop stops there.
					if (a > 5) {
						Score.setText("5.00");
					} else {
						String temp = s.toString();
						// With no dot (-1) or a leading dot (0) the text is left alone. Example:
						// "3.257" has posDot 1 and three decimals, so delete(4, 5) leaves "3.25",
						// and that edit re-runs the watcher, which then passes.
						int posDot = temp.indexOf(".");
						if (posDot <= 0) {
						} else {
							// 小数点后最多保留两位
							if (temp.length() - posDot - 1 > 2) {
								s.delete(posDot + 3, posDot + 4);
							}
							Log.e("123", "" + s);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Every branch here only returns, so clamping and trimming happen in
				// afterTextChanged alone.
				if (start > 1) {
					if (numSmall == -0.99 || numBig == -0.99) {
						return;
					}
					Double num;
					try {
						num = Double.parseDouble(s.toString());
					} catch (NumberFormatException e) {
						return;
					}
					if (num > 5) {
						return;
					}
				}
			}
		});
		//评定日期获取当前系统时间
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd");
		// Defaults to today in yyyy-MM-dd, the same pattern save parses when it checks the date.
		String date    =   sDateFormat.format(new    java.util.Date());
		judgetime.setText(date);
		// One ButtonListener handles both the click and the pressed-state touch feedback of the
		// save button.
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);
		//注册日期弹框
		slTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		judgetime=(EditText) findViewById(R.id.judgeDate);
		judgetime.clearFocus();
		// Made non-focusable so a tap opens the date picker instead of the keyboard.
		judgetime.setFocusable(false);
		judgetime.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				//注册日期
				slTime.showAtLocation(judgetime, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		slTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				time = getTimeYear(date);
				judgetime.setText(time);
			}
		});
		ImageView backbutton = (ImageView) findViewById(R.id.back_return) ;
		backbutton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// The focused view's window token is used to hide the keyboard before the screen
				// closes.
				imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				finish();// 销毁当前的activity
			}
		});
		cow_numView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// 拿到用户输入的字符，利用动态查询匹配牛只
				sGlh = s.toString();
				try {
					// 创建数据库
					db = DbUtils.create(ConditionActivity.this);
					db.configAllowTransaction(true);

					CowRecord cowRecord = new CowRecord();

					// Substring match capped at six rows. Example: typing "12" can suggest "1203"
					// and "5120"; empty text becomes "%%" and matches the first six rows.
					List<CowRecord> cowRecords = db.findAll(Selector
							.from(CowRecord.class).where("cow_Num", "like","%"+sGlh+"%").limit(6));
					if (cowRecords != null && cowRecords.size()>0) {
						// 查询结果是CowRecord对象，需要通过get方法取出管理号
						String arr[] = new String[cowRecords.size()];
						List<String> arr1 = new ArrayList<String>();
						for (int i = 0; i < cowRecords.size(); i++) {
							cowRecord = cowRecords.get(i);
							arr[i] = cowRecord.getCow_num();

							arr1.add(arr[i]);
						}

						// A new adapter is built on every keystroke from that keystroke's matches.
						AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
								ConditionActivity.this,
								android.R.layout.simple_dropdown_item_1line, arr1);
						auto.setAdapter(av);
						auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								// The widget writes the chosen number into the field before
								// calling this listener, so Lookupnzxx reads the completed number.
								Lookupnzxx();
							}
						});
					}else{
						// Shown on each keystroke that matches nothing, including while deleting
						// characters.
						UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
					}
				} catch (DbException e) {
					System.out.println("Exception" + e);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void initData(TAppCowBodycs bean) {
	}

	// 根据cowNum查询相关信息
	protected void Lookupnzxx() {
		// Exact-match lookup; "Cow_Num" and the watcher's "cow_Num" name the same column because
		// SQLite column names ignore case.
		try {
			sGlh = cow_numView.getText().toString().trim();
			db = DbUtils.create(this);
			cowrecord = new CowRecord();
			cowrecord = (CowRecord) db.findFirst(Selector.from(
					CowRecord.class).where("Cow_Num", "=", sGlh));
			if (cowrecord != null) {
				fdCattleId = cowrecord.getFd_cattle_id();
				syvaTraId = cowrecord.getSyvaTraId();
				wid = cowrecord.getWid();
				Lactation = cowrecord.getLactation();
				// The lactation shown here is what save later reads back from this field into the
				// bean.
				taiciEt.setText(Lactation);
			} else {
				UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
			}
		} catch (Exception ex) {
			System.out.println("Exception" + ex);
		} finally {
			// Closes the shared db field, so later users of db must create it again, as
			// uploadCowDeleteCommit does.
			if (db != null) {
				db.close();
			}
		}
	}

	// 弹出评定人选择列表
	@Override
	public void onClick(View v) {
		// Only executorView registers this listener, so the switch below has a single case; the
		// dialog is built and shown first, and the list is filled afterwards.
		CustomDialog.Builder finder_builder = new CustomDialog.Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();

		switch (v.getId()){
                case R.id.executor:
                    initUserBuilds();
                    bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The item's text is shown to the user while its value is what save
                            // checks and stores as judger.
                            SpinnerData spinnerData=(SpinnerData) spinnerAdapter.getItem(position);
                            executorView.setText(spinnerData.getText());
                            executor=spinnerData.getValue();
                            treeDialog.disMiss();
                        }
                    });
                    break;
		}
	}
	/**
	 * Depends on onClick having inflated bListView and title first.
	 */
	private void initUserBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, executorspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择评定人");
	}

	/**
	 * @Title: getTimeYear
	 * @Description: 获得年月日格式的日期
	 * @param date
	 * @return String 返回类型
	 */
	public static String getTimeYear(Date date) {
		// A new formatter per call, in the same pattern used for the date field and its
		// validation.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	/**
	 * @Title: getTimeHour
	 * @Description: 获得到秒为单位的时间
	 * @param date
	 * @return String 返回类型
	 */
	public static String getTimeHour(Date date) {
		// HH gives a 24-hour clock.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Inner class, so it reads and writes the activity's fields (bean, cowrecord, db, dialog)
	 * directly.
	 */
	class ButtonListener implements OnClickListener, OnTouchListener {
		@Override
		public void onClick(View v) {
			// Checks run in order: number, date, score, evaluator; the first failure shows a
			// message, focuses that field and returns.
			String cow_num = cow_numView.getText().toString();
			String ScoreEd = Score.getText().toString();
			executorView.getText().toString();
			String lactation = taiciEt.getText().toString();
			String judgeDate = judgetime.getText().toString();
			try {
				if (com.syvatra.utils.StringUtils.isEmpty(cow_num)) {
					Toast.makeText(ConditionActivity.this, "管理号不能为空",Toast.LENGTH_LONG).show();
					cow_numView.setFocusable(true);
					cow_numView.setFocusableInTouchMode(true);
					cow_numView.requestFocus();
					cow_numView.requestFocusFromTouch();
					return;
				}          //评定日期不能大于当前日期
				SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd");
				Date d2 =   sdf.parse(judgetime.getText().toString());
				Date curDate    =   new    Date(System.currentTimeMillis());
				// The parsed date is midnight of that day, so today always passes and only a later
				// day is rejected.
				if(d2.getTime()>curDate.getTime()) {
					UIHelper.ToastMessage(getApplicationContext(), "评定日期不能大于当前日期");
					judgetime.setFocusable(true);
					judgetime.setFocusableInTouchMode(true);
					judgetime.requestFocus();
					judgetime.requestFocusFromTouch();
					return;
				}
				if (com.syvatra.utils.StringUtils.isEmpty(ScoreEd)) {
					Toast.makeText(ConditionActivity.this, "体况分不能为空",Toast.LENGTH_LONG).show();
					Score.setFocusable(true);
					Score.setFocusableInTouchMode(true);
					Score.requestFocus();
					Score.requestFocusFromTouch();
					return;
				}
				if (com.syvatra.utils.StringUtils.isEmpty(executor)) {
					Toast.makeText(ConditionActivity.this, "评定人不能为空",Toast.LENGTH_LONG).show();
					executorView.setFocusable(true);
					executorView.setFocusableInTouchMode(true);
					executorView.requestFocus();
					executorView.requestFocusFromTouch();
					return;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// A second exact lookup makes sure the typed number exists locally, even if no
			// suggestion was picked.
			DbUtils db = DbUtils.create(ConditionActivity.this);
			sGlh = cow_numView.getText().toString().trim();
			try {
				cowrecord = (CowRecord) db.findFirst(Selector
						.from(CowRecord.class).where("cow_Num", "=",
								sGlh));
				if (cowrecord == null) {
					Toast.makeText(ConditionActivity.this, "管理号不正确",Toast.LENGTH_LONG).show();
					return;
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}

			bean = new TAppCowBodycs();
			bean.setCow_num(cow_num);
			bean.setScore(ScoreEd);
			bean.setJudger(executor);
			bean.setLactation(lactation);
			bean.setJudgeDate(judgeDate);
			bean.setSyvaTraId(cowrecord.getWid().toString());
			bean.setFdCattleId(cowrecord.getFd_cattle_id().toString());
			if (user!=null){
				bean.setOperater(user.getUserid());
			}else{
				bean.setOperater("");
			}
			bean.setOperatoDate(DateUtil.currentDateTimeString());
			bean.setDataTime(DateUtil.currentDateTimeString());
			// State "0" marks a record not yet uploaded; the upload sets "1" on success and "2"
			// when the server rejects it.
			bean.setDataState("0"); // 0:未上传，1：已上传

			// 判断网络是否正常，如果正常执行联网传输，如果不正常，存数据库
			if (UIHelper.checkNet(ConditionActivity.this)) {
				MyDialog.showAlertView(ConditionActivity.this,
						R.drawable.shape_btn, "是否立即上报？", null,
						"取消", new String[]{"上报"},
						new MyDialog.OnAlertViewClickListener() {
							@Override
							public void confirm(String result) {
								// The loading dialog is not cancelable, so it stays until the
								// Handler or onFailure dismisses it.
								if (result.equals("上报")) {
									dialog = new MyLoadingDialog(ConditionActivity.this);
									dialog.setCancelable(false);
									dialog.show();
									dialog.setMessage("正在上报体况评分数据，请稍等..");
									uploadCowDeleteCommit();
								}
							}

							// Declining the upload keeps the record locally with state "0".
							@Override
							public void cancel() {
								//初始化数据库
								DbUtils db = DbUtils.create(ConditionActivity.this);
								try {
									db.save(bean);
									MyDialog.showAlertView(ConditionActivity.this,
											R.drawable.shape_btn, "保存成功，是否继续体况评分？", null, "取消",
											new String[]{"确认"},
											new MyDialog.OnAlertViewClickListener() {
												@Override
												public void confirm(String result) {
													if(result.equals("确认")){
														// Confirming clears only the number, so date, score
														// and evaluator carry over to the next cow.
														cow_numView.setText("");
													}
												}

												@Override
												public void cancel() {
													// Declining to continue closes the screen.
													finish();
												}
											});
								} catch (DbException e) {
									e.printStackTrace();
								}finally{
									if (db != null) {
										db.close();
									}
								}
							}
						});
			}else {
				//如果网络不正常保存数据到数据库
				try {
					db.save(bean);
					MyDialog.showAlertView(ConditionActivity.this,
							R.drawable.shape_btn, "保存成功，是否继续体况评分？", null, "取消",
							new String[]{"确认"},
							new MyDialog.OnAlertViewClickListener() {
								@Override
								public void confirm(String result) {
									if(result.equals("确认")){
										cow_numView.setText("");
									}
								}

								@Override
								public void cancel() {
									finish();
								}
							});
				} catch (DbException e) {
					e.printStackTrace();
				}finally{
					if (db != null) {
						db.close();
					}
				}
			}
		}

		/**
		 * Created on the main thread, so messages sent from the upload worker thread are handled
		 * there and may touch views.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				// A message sent with no data yields a null result and falls to the final "上报失败"
				// branch.
				String result = bundle.getString("result");
				if (result != null) {
					if ("ok".equals(result)) {
						dialog.setMessage("上报成功");
						// The loading dialog closes after 100 ms while the continue prompt is
						// shown; the other outcomes keep it for 2 seconds.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 100);
						MyDialog.showAlertView(ConditionActivity.this,
								R.drawable.shape_btn, "上报成功，是否继续登记体况评分？", null, "取消",
								new String[]{"确认"},
								new MyDialog.OnAlertViewClickListener() {
									@Override
									public void confirm(String result) {
										if(result.equals("确认")){
											cow_numView.setText("");
										}
									}

									@Override
									public void cancel() {
										finish();
									}
								});
					} else if ("noData".equals(result)) {
						dialog.setMessage("无数据上报");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss(); // 2秒之后关闭加载框
							}
						}, 2 * 1000);
					} else if ("false".equals(result)) {
						dialog.setMessage("上报失败");
						// The reason text put in the bundle by the worker thread from the server's
						// error list.
						String error = bundle.getString("error");
						Toast.makeText(ConditionActivity.this, error, Toast.LENGTH_SHORT)
								.show();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss(); // 2秒之后关闭加载框
							}
						}, 2 * 1000);
					}
				} else {
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss(); // 2秒之后关闭加载框
						}
					}, 2 * 1000);
				}
			}
		};

		// 上传体况评分数据
		protected void uploadCowDeleteCommit() {
			// Sets db to a new DbUtils that both callbacks later use to store the bean.
			System.gc();
			RequestParams params = new RequestParams("UTF-8"); // 设置编码格式，以免乱码
			db = DbUtils.create(ConditionActivity.this); // 创建数据库
			tappcowbodycslist.clear();
			tappcowbodycslist.add(bean);
			// 判断是不是空。若不为空，上报数据
			if (tappcowbodycslist != null && tappcowbodycslist.size() > 0) {
				upload_json = JSON.toJSONString(tappcowbodycslist);
				// All three values go as query-string parameters even though the request is a
				// POST.
				params.addQueryStringParameter("upload_json", upload_json);
				params.addQueryStringParameter("loginId", user != null ? user.getUserloginid() : loginid);
				params.addQueryStringParameter("mobileType",
						android.os.Build.MODEL);
				// Requests use a 15000 ms timeout; on timeout or other failure onFailure runs.
				HttpUtils http = new HttpUtils(15000);
				http.send(HttpRequest.HttpMethod.POST, httpUrls
						+ "s/bodyCsUpload", params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// Kept in a field so the worker thread below can read it.
								responseInfos = responseInfo;
								// 启用线程 做耗时操作
								new Thread(new Runnable() {
									@Override
									public void run() {
										JSONArray items;
										String msg;
										try {
										// The reply must be a JSON array whose element 0 holds
										// "msg" and element 1 holds "errorlist"; any missing part
										// throws and an empty message is sent, which shows "上报失败".
										items = JSON.parseArray(
												responseInfos.result)
												.getJSONObject(1)
												.getJSONArray("errorlist");
										msg = JSON
												.parseArray(
														responseInfos.result)
												.getJSONObject(0)
												.getString("msg");
										} catch (RuntimeException e) {
											e.printStackTrace();
											handler.sendMessage(new Message());
											return;
										}
										Message msgs = new Message();
										Bundle bundle = new Bundle();
										if (msg != null && "ok".equals(msg)) {
											// 如果上传成功，更改数据库字段
											bean.setDataState("1");
											try {
												db.saveOrUpdate(bean);
											} catch (DbException e) {
												e.printStackTrace();
											}
											bundle.putString("result", msg);
										} else if (msg != null
												&& "false".equals(msg)) {
											// Only the first error entry's reason is kept; the
											// bean is then stored with state "2" and that reason.
											error = items.getJSONObject(0)
													.getString("reason");
											bundle.putString("result", msg);
											bundle.putString("error", error);
											bean.setErrorReason(error);
											bean.setDataState("2");
											try {
												db.save(bean);
											} catch (DbException e) {
												e.printStackTrace();
											}
										}
										msgs.setData(bundle);
										// Any other msg value leaves the bundle empty, which the
										// Handler treats as a failure.
										handler.sendMessage(msgs);
									}
								}).start();
							}
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// The bean is saved with state still "0", so a failed request
								// leaves it stored as not uploaded.
								dialog.dismiss();
								UIHelper.ToastMessage(getApplicationContext(),
										"网络连接超时");
								try {
									db.save(bean);
								} catch (DbException e) {
									e.printStackTrace();
								}

							}
						});
			}

		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Swaps the background on press and release; returning false lets the click still
			// reach onClick.
			if (v.getId() == R.id.save_departure) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					save.setBackgroundResource(R.drawable.ty_btn);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					save.setBackgroundResource(R.drawable.ty_btnhover);
				}
			}
			return false;
		}
	}

}
