/*
 * Records a cow's move to another barn (转舍). The user picks a cow number from local suggestions,
 * picks the target barn, cause and executor from list dialogs, and picks a date. On save, the form
 * is checked, a MoveBar is built, and it is uploaded to the server or stored in the local xUtils
 * database. Whichever path runs, the cow's local record is rewritten with the new barn's group and
 * name. The visible fields show names, while the turnHut, turnCause and trunUpMan fields hold the
 * codes that are actually saved, so the two must be updated together. When a MoveBar arrives in
 * the intent, the form edits that record instead of creating one.
 */
package com.syvatra.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.MoveBar;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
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
 * Handles clicks on the three pick-list fields itself; the save button uses the inner
 * ButtonListener instead.
 */
public class MoveBarActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.cowNum)
	private EditText cow_numView;
	@ViewInject(R.id.barIn)
	private EditText barInView;
	@ViewInject(R.id.operater)
	private EditText operaterView;
	@ViewInject(R.id.turnDate)
	private EditText turnDateView;
	@ViewInject(R.id.cause)
	private EditText causeView;
	@ViewInject(R.id.save_movebar)
	private Button save;
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;

	/**
	 * Record built by the last save; the upload thread, the network callbacks and the dialogs all
	 * read and rewrite this same instance.
	 */
	private MoveBar bean;
	private String barIn = null;
	private String cause = null;
	private String operater = null;
	/**
	 * Loaded once in init and reused by every pick dialog; each SpinnerData pairs display text
	 * with a stored code.
	 */
	List<SpinnerData> causespinnerList;
	List<SpinnerData> cowBarspinnerList;
	List<SpinnerData> operaterspinnerList;
	private TimePopupWindow turnTime;
	private String time;
	private View dialogView;
	private SpinnerAdapter spinnerAdapter;
	private CustomDialog treeDialog;
	private AutoCompleteTextView auto;
	private TextView title;
	private ListView bListView;
	private MoveBar modifyBean;
	/**
	 * Current cow number text; it is refreshed by the text watcher, by the save check and by
	 * Lookupnzxx, and later used to find the cow record to update.
	 */
	String sGlh = "";
	/**
	 * Codes of the chosen barn, executor and cause; only the pick dialogs and initData write them,
	 * so typed text never reaches them.
	 */
	private String turnHut = "";
	private String trunUpMan = "";
	private String turnCause = "";
	/**
	 * Identifiers copied from the matching CowRecord by Lookupnzxx; for an edit, initData first
	 * fills wid from the record's getSyvaTraId value.
	 */
	String fdCattleId = "";
	String syvaTraId = "";
	String wid = "";
	/**
	 * Shared handle reassigned by many methods, including the upload worker thread, so any one
	 * handle may be replaced by a later create call.
	 */
	private DbUtils db;
	private String bar_group = "";
	private String loginid="";
	private String mobileType = "";
	private String httpUrls = "http://farmserver.example:8090/";
	private MyLoadingDialog dialog = null;
	/**
	 * Serialized single-element list sent as the upload_json parameter.
	 */
	private String upload_json;
	/**
	 * Set in onSuccess so the worker thread can read the response body through the activity.
	 */
	private ResponseInfo<String> responseInfos;
	/**
	 * Reason text taken from the first errorlist entry when the server answers "false".
	 */
	private String error = "";
	private User user;
	/**
	 * Reused for every upload: cleared, then filled with the current bean only, so each request
	 * carries one record.
	 */
	private List<MoveBar> listmoverbar = new ArrayList<MoveBar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before setContentView, which is why it comes ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movebar);
		AppContext ac = (AppContext) getApplication();
		loginid = ac.getLoginInfo().getUserloginid();
        mobileType=Build.MODEL;
		user=MainActivity.userwhole;
		
		// Injects the views, so it has to run before anything below touches a view field.
		init();
		/** 由修改跳转而来 */
		modifyBean = (MoveBar) getIntent().getSerializableExtra("MoveBar");
		if (modifyBean != null) {
			// Removing the key listener makes the cow number read-only while an existing record is
			// edited.
			cow_numView.setKeyListener(null);
			initData(modifyBean);
		}

		// 保存按钮的点击事件
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);// 保存按钮的监听
		save.setOnTouchListener(b);
		// 转舍时间的点击事件
		turnTime = new TimePopupWindow(this, TimePopupWindow.Type.ALL);

		// Not focusable, so a tap opens the time popup instead of the keyboard; the picked value
		// is written as "yyyy-MM-dd HH:mm:ss".
		final EditText et1 = (EditText) findViewById(R.id.turnDate);
		et1.clearFocus();
		et1.setFocusable(false);
		et1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				turnTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0, new Date());
			}
		});

		turnTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				time = getTimeYear(date);
				turnDateView.setText(time);
			}
		});
		// 退出返回键的功能
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoveBarActivity.this.finish();
			}
		});
		// Runs on every keystroke. It queries the local CowRecord table for numbers containing the
		// text and shows at most 6 of them as suggestions. Empty text becomes the pattern "%%",
		// which matches any row.
		cow_numView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				sGlh = s.toString();
				try {
					db = DbUtils.create(MoveBarActivity.this);
					db.configAllowTransaction(true);
					CowRecord cowInfo = new CowRecord();
					List<CowRecord> cowInfos = db.findAll(Selector
							.from(CowRecord.class)
							.where("cow_Num", "like", "%" + sGlh + "%")
							.limit(6));

					if (cowInfos != null && cowInfos.size() > 0) {
						List<String> arr = new ArrayList<String>();
						for (int i = 0; i < cowInfos.size(); i++) {
							cowInfo = cowInfos.get(i);
							arr.add(cowInfo.getCow_num());
						}

						// Rebuilt on each change; the cow number view and auto refer to the same
						// R.id.cowNum widget.
						AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
								MoveBarActivity.this,
								android.R.layout.simple_dropdown_item_1line,
								arr);
						auto.setAdapter(av);
						auto.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Picking a suggestion loads the cow's identifiers into the shared
								// fields.
								Lookupnzxx();
							}
						});
					} else {
						// Shown on each keystroke that matches nothing, so typing an unknown
						// number can show several toasts.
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

	/** 初始化view */
	public void init() {
		ViewUtils.inject(this);
		titleBarView.setText("转舍");
		// The three pick lists come from helpers inherited from BaseActivity; "turn_cause" and
		// "16" are passed exactly as the lookup keys.
		causespinnerList = getSysCode("turn_cause");
		operaterspinnerList = getEmployeesSpinner("16");
		cowBarspinnerList = getCowBarSpinner();
		auto = (AutoCompleteTextView) findViewById(R.id.cowNum);
		// All three fields route to this activity's onClick, which opens a list dialog for the
		// clicked id.
		barInView.setOnClickListener(this);
		causeView.setOnClickListener(this);
		operaterView.setOnClickListener(this);
	}

	/** 填充待修改的转舍数据 */
	public void initData(MoveBar bean) {
		// Restores the stored codes so that saving without reopening the pick dialogs keeps the
		// old values.
		turnHut = bean.getTurnHut();
		turnCause = bean.getTurnCause();
		trunUpMan = bean.getTrunUpMan();
		fdCattleId = bean.getFdCattleId();
		// Note the source: wid here takes the record's SyvaTraId value, and a later Lookupnzxx
		// call overwrites it.
		wid = bean.getSyvaTraId();
		cow_numView.setText(bean.getCowNum());

		// 根据转入舍得到用户输入的转入舍的值
		CowBar cowbar = getCowBarMc(bean.getTurnHut());
		// Names are resolved from the codes; a code that no longer resolves leaves an empty field
		// rather than failing.
		barInView.setText(cowbar != null ? cowbar.getBarName() : "");
		// 根据转舍原因得到用户输入的转舍原因的值
		SysCode syscode = getSysCodeMc("turn_cause", bean.getTurnCause());
		causeView.setText(syscode != null ? syscode.getZdmc() : "");
		// 根据执行人得到用户输入执行人的值
		PubEmployees pubEmployees = getEmployeesName("16", bean.getTrunUpMan());
		operaterView.setText(pubEmployees != null ? pubEmployees.getEname()
				: "");
		turnDateView.setText(bean.getTurnDate());
	}

	/**
	 * Serves the save button both for clicks (validate, build, save or upload) and for touches
	 * (pressed-state background).
	 */
	class ButtonListener implements OnClickListener, OnTouchListener {

		@Override
		public void onClick(View v) {

			// Checks run in a fixed order: cow number, barn, cause, date, date not in the future,
			// executor. The first failure shows a toast, focuses that field and stops.
			String cow_num = cow_numView.getText().toString();
			String barIn = barInView.getText().toString();
			String cause = causeView.getText().toString();
			String operater = operaterView.getText().toString();
			String turnDate = turnDateView.getText().toString();

			if (StringUtils.isEmpty(cow_num)) {
				Toast.makeText(MoveBarActivity.this, "管理号不能为空", Toast.LENGTH_LONG).show();
				cow_numView.setFocusable(true);
				cow_numView.setFocusableInTouchMode(true);
				cow_numView.requestFocus();
				cow_numView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(barIn)) {
				Toast.makeText(MoveBarActivity.this, "转入舍不能为空", Toast.LENGTH_LONG).show();
				barInView.setFocusable(true);
				barInView.setFocusableInTouchMode(true);
				barInView.requestFocus();
				barInView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(cause)) {
				Toast.makeText(MoveBarActivity.this, "转舍原因不能为空", Toast.LENGTH_LONG).show();
				causeView.setFocusable(true);
				causeView.setFocusableInTouchMode(true);
				causeView.requestFocus();
				causeView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(turnDate)) {
				Toast.makeText(MoveBarActivity.this, "转舍日期不能为空", Toast.LENGTH_LONG).show();
				turnDateView.setFocusable(true);
				turnDateView.setFocusableInTouchMode(true);
				turnDateView.requestFocus();
				turnDateView.requestFocusFromTouch();
			} else {
				// The pattern has no time part, and parse reads only from the start of the text,
				// so the popup's "yyyy-MM-dd HH:mm:ss" value is parsed as midnight of that day.
				// Text that fails to parse leaves d2 null and skips the future-date check.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date d2 = null;
				try {
					d2 = sdf.parse(turnDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				Date curDate = new Date(System.currentTimeMillis());
				if (d2 != null && d2.getTime() > curDate.getTime()) {
					UIHelper.ToastMessage(getApplicationContext(),
							"转舍日期不能大于当前日期");
					turnDateView.setFocusable(true);
					turnDateView.setFocusableInTouchMode(true);
					turnDateView.requestFocus();
					turnDateView.requestFocusFromTouch();
				} else if (StringUtils.isEmpty(operater)) {
					Toast.makeText(MoveBarActivity.this, "转舍执行人不能为空 ", Toast.LENGTH_LONG)
							.show();
					operaterView.setFocusable(true);
					operaterView.setFocusableInTouchMode(true);
					operaterView.requestFocus();
					operaterView.requestFocusFromTouch();
				} else {
					// The cow must exist exactly (not by the LIKE match used for suggestions). A
					// DbException is only printed, and the save continues.
					db = DbUtils.create(MoveBarActivity.this);
					sGlh = cow_numView.getText().toString().trim();
					try {
						CowRecord cowrecord = db.findFirst(Selector.from(
								CowRecord.class).where("cow_Num", "=", sGlh));
						if (cowrecord == null) {
							Toast.makeText(MoveBarActivity.this, "管理号不正确", Toast.LENGTH_LONG)
									.show();
							return;
						}
					} catch (DbException e1) {
						e1.printStackTrace();
					}
					// Refreshes fdCattleId and wid from the cow record before they are copied into
					// the bean.
					Lookupnzxx();
					bean = new MoveBar();
					// When editing, the bean keeps the edited record's wid; a new record gets 0.
					bean.setWid(modifyBean != null ? modifyBean.getWid() : 0);
					bean.setFdCattleId(fdCattleId);
					bean.setSyvaTraId(wid);
					bean.setCowNum(cow_num);
					if(user!=null){
						bean.setOperater(user.getUserid());}
					else{
						bean.setOperater("");
					}
					bean.setOperaterDate(DateUtil.currentDateTimeString());
					bean.setTurnCause(turnCause);
					bean.setTurnHut(turnHut);
					bean.setTrunUpMan(trunUpMan);
					bean.setTurnDate(turnDate);
					bean.setDataTime(DateUtil.currentDateTimeString());
					// "0" marks the record as not yet accepted by the server; only an "ok" upload
					// reply changes it to "1".
					bean.setDataState("0");
					// With a network, the user chooses between uploading now and saving locally;
					// without one, the local save below runs directly.
					if (UIHelper.checkNet(MoveBarActivity.this)) {
						MyDialog.showAlertView(MoveBarActivity.this,
								R.drawable.shape_btn, "是否立即上报？", null, "取消",
								new String[] { "上报" },
								new OnAlertViewClickListener() {
									@Override
									public void confirm(String result) {
										if (result.equals("上报")) {
											dialog = new MyLoadingDialog(
													MoveBarActivity.this);
											dialog.setCancelable(false);
											dialog.show();
											dialog.setMessage("正在上报转舍数据，请稍等..");
											uploadmovebar();

										}
									}

									@Override
									public void cancel() {

										// Choosing not to upload stores the bean locally and moves
										// the cow to the new barn's group and name (empty if the
										// barn code does not resolve).
										db = DbUtils
												.create(MoveBarActivity.this);
										try {
											db.saveOrUpdate(bean);
											CowRecord cowrecord = db
													.findFirst(Selector
															.from(CowRecord.class)
															.where("cow_Num",
																	"=", sGlh));
											if (cowrecord != null) {
												// 转入舍时，更改牛只基础信息中的组别和舍别；
												CowBar cowBar = getCowBarMc(turnHut);
												cowrecord
														.setBar_group(cowBar != null ? cowBar
																.getBarGroup()
																: "");
												cowrecord.setBar_name(cowBar != null ? cowBar
														.getBarName() : "");
												db = DbUtils
														.create(MoveBarActivity.this);
												db.update(cowrecord);
											}
											MyDialog.showAlertView(
													MoveBarActivity.this,
													R.drawable.shape_btn,
													"保存成功，是否继续登记转舍？",
													null,
													"取消",
													new String[] { "确认" },
													new OnAlertViewClickListener() {
														@Override
														public void confirm(
																String result) {
															// Clearing the cow number lets the user register
															// another move while the barn, cause, executor and
															// date stay filled.
															cow_numView
																	.setText("");
														}

														@Override
														public void cancel() {
															MoveBarActivity.this
																	.finish();
														}
													});

										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}

										}
									}

								});
					} else {
						// Offline path: the same local save and cow update as the cancel branch
						// above.
						db = DbUtils.create(MoveBarActivity.this);
						try {
							db.saveOrUpdate(bean);
							CowRecord cowrecord = db.findFirst(Selector.from(
									CowRecord.class).where("cow_Num", "=", sGlh));
							if (cowrecord != null) {
								// 转入舍时，更改牛只基础信息中的组别和舍别；
								CowBar cowBar = getCowBarMc(turnHut);
								cowrecord.setBar_group(cowBar != null ? cowBar
										.getBarGroup() : "");
								cowrecord.setBar_name(cowBar != null ? cowBar
										.getBarName() : "");
								db = DbUtils.create(MoveBarActivity.this);
								db.update(cowrecord);
							}
							MyDialog.showAlertView(MoveBarActivity.this,
									R.drawable.shape_btn, "保存成功，是否继续登记转舍？",
									null, "取消", new String[] { "确认" },
									new OnAlertViewClickListener() {
										@Override
										public void confirm(String result) {
											cow_numView.setText("");
										}

										@Override
										public void cancel() {
											MoveBarActivity.this.finish();
										}
									});
						} catch (DbException e) {
							e.printStackTrace();
						} finally {
							if (db != null) {
								db.close();
							}
						}

					}
				}
			}
		}

		/**
		 * Sends the current bean as a one-element JSON list, with the login id and device model,
		 * as query parameters of a POST to the movebarUpload endpoint. The client is built with a
		 * 200000 ms timeout. Either callback also stores the bean locally.
		 */
		protected void uploadmovebar() {
			System.gc();
			RequestParams params = new RequestParams("UTF-8");
			listmoverbar.clear();
			listmoverbar.add(bean);

			if (listmoverbar != null && listmoverbar.size() > 0) {
				upload_json = JSON.toJSONString(listmoverbar);
				params.addQueryStringParameter("upload_json", upload_json);
				params.addQueryStringParameter("loginId", loginid);
				params.addQueryStringParameter("mobileType", mobileType);
				HttpUtils http = new HttpUtils(200000);
				http.send(HttpRequest.HttpMethod.POST,
					        httpUrls + "s/movebarUpload",
						params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								responseInfos = responseInfo;
								// Parses the reply and writes the database off the UI thread, then
								// hands the outcome to handler. The reply must be a JSON array:
								// element 0 holds "msg", element 1 holds "errorlist".
								new Thread(new Runnable() {
									
									@Override
									public void run() {
									// Any RuntimeException here, such as a reply that is not an
									// array, has fewer than two elements, or reports "false"
									// without an errorlist, sends an empty message, which handler
									// shows as a failed upload.
									try {
										JSONObject jsonObject = JSON.parseArray(
												MoveBarActivity.this.responseInfos.result)
												.getJSONObject(1);
											JSONArray jsonArray = jsonObject
													.getJSONArray("errorlist");
									String msg = JSON
											.parseArray(
													MoveBarActivity.this.responseInfos.result)
											.getJSONObject(0).getString("msg");
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									if (msg != null) {
										try {
											// Every non-null msg saves the bean locally; only "ok"
											// marks it as uploaded ("1"), while any other text
											// keeps it as "0" for a later upload.
											bean.setDataState("ok".equals(msg) ? "1" : "0");
											db = DbUtils.create(MoveBarActivity.this);
											db.saveOrUpdate(bean);
											CowRecord cowrecord = db.findFirst(Selector
													.from(CowRecord.class).where(
															"cow_Num", "=", sGlh));
											if (cowrecord != null) {
												// 转入舍时，更改牛只基础信息中的组别和舍别；
												CowBar cowBar = getCowBarMc(turnHut);
												cowrecord
														.setBar_group(cowBar != null ? cowBar
																.getBarGroup() : "");
												cowrecord.setBar_name(cowBar != null ? cowBar
														.getBarName() : "");
												db = DbUtils.create(MoveBarActivity.this);
												db.update(cowrecord);
											}
											// Set only after the local writes succeed; if they
											// throw a DbException, only the "false" branch below
											// can still set a result.
											bundle.putString("result", msg);
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}

										}
									}
									// For "false", the first errorlist entry's reason is passed on
									// so handler can show it.
									if (msg != null && "false".equals(msg)) {
										error = jsonArray.getJSONObject(0).getString(
												"reason");
										bundle.putString("result", msg);
										bundle.putString("error", error);
									}
									msgs.setData(bundle);
									handler.sendMessage(msgs);
									} catch (RuntimeException e) {
										handler.sendMessage(new Message());
									}
								
									}
								}).start();
						
								
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								dialog.dismiss();
								UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
								db = DbUtils.create(MoveBarActivity.this);
								try {
									db.saveOrUpdate(bean);
									CowRecord cowrecord = db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
									if (cowrecord != null) {
										CowBar cowBar = getCowBarMc(turnHut);
										cowrecord.setBar_group(cowBar != null ? cowBar.getBarGroup() : "");
										cowrecord.setBar_name(cowBar != null ? cowBar.getBarName() : "");
										db.update(cowrecord);
									}
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
		/**
		 * Created while ButtonListener is built in onCreate, so it runs on the main thread; that
		 * is why the worker thread reports through it before any dialog or toast work.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				Bundle bundle = msg.getData();
				String result = bundle.getString("result");
				if (result != null) {
					// "ok" closes the loading dialog after 100 ms and offers to register another
					// move. "noData", "false", other text and a missing result all show a message
					// and close after 2000 ms.
					if ("ok".equals(result)) {
						dialog.setMessage("上报成功");
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						}, 100);
						MyDialog.showAlertView(MoveBarActivity.this,
								R.drawable.shape_btn, "上报成功，是否继续登记转舍？", null,
								"取消", new String[] { "确认" },
								new OnAlertViewClickListener() {
									@Override
									public void confirm(String result) {
										if (result.equals("确认")) {
											cow_numView.setText("");
										}
									}

									@Override
									public void cancel() {
										MoveBarActivity.this.finish();
									}
								});
					} else if ("noData".equals(result)) {
						dialog.setMessage("无数据上报");
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						}, 2000);
					} else if ("false".equals(result)) {
						dialog.setMessage("上报失败");
						String error = bundle.getString("error");
						Toast.makeText(MoveBarActivity.this,error, Toast.LENGTH_SHORT).show();
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						}, 2000);
					} else {
						dialog.setMessage("上报失败");
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						}, 2000);
					}

				} else {
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				}
			};
		};

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId()== R.id.save_movebar) {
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

	@Override
	public void onClick(View v) {
		CustomDialog.Builder finder_builder = new CustomDialog.Builder(this);
		dialogView = this.getLayoutInflater().inflate(R.layout.listview_dialog,
				null);
		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();
		switch (v.getId()) {
		case R.id.operater:
			initUserBuilds();// 执行人
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// spinnerAdapter is the adapter just installed by the matching init method, so
					// the position indexes the list now shown.
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					operaterView.setText(spinnerData.getText());
					trunUpMan = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;

		case R.id.barIn:
			initCowBarBuilds();// 转入舍
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					barInView.setText(spinnerData.getText());
					turnHut = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;

		case R.id.cause:
			initCauseBuilds();// 转舍原因
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					causeView.setText(spinnerData.getText());
					turnCause = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;

		default:
			break;
		}

	}

	/**
	 * The three builders share spinnerAdapter, which the row listeners read, so one of them must
	 * run before a row can be clicked.
	 */
	private void initCowBarBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, cowBarspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择转入舍");
	}

	private void initUserBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, operaterspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择转舍执行人");
	}

	private void initCauseBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, causespinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择 转舍原因");
	}

	/** 查询牛只信息 **/
	protected void Lookupnzxx() {
		try {
			sGlh = cow_numView.getText().toString().trim();
			db = DbUtils.create(this);
			CowRecord cowRecord = new CowRecord();
			cowRecord = db.findFirst(Selector.from(CowRecord.class).where(
					"Cow_Num", "=", sGlh));
			if (cowRecord != null) {
				fdCattleId = cowRecord.getFd_cattle_id();
				syvaTraId = cowRecord.getSyvaTraId();
				wid = cowRecord.getWid();
			} else {
				UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
			}
		} catch (Exception ex) {
			System.out.println("Exception" + ex);
		} finally {
			if (db != null) {
				db.close();
			}

		}
	}

	/**
	 * Creates a formatter on each call, so calls never share one SimpleDateFormat instance.
	 */
	public static String getTimeYear(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	public static String getTimeHour(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}
}
