/*
 * Records a cow abortion event, checks it against the cow's stored breeding dates, and stores it
 * in the local database or uploads it to the farm server. Typing a management number queries local
 * CowRecord rows for cows in one of two pregnancy states and feeds an autocomplete dropdown.
 * Picking a suggestion loads that cow's data into the fields shared by the other methods and
 * enables the inputs. The save button validates the form, rejects duplicates, and builds an
 * Abortion bean. The bean is then either saved locally at once or posted, with a worker thread
 * parsing the reply and a main-thread handler showing the outcome.
 */
package com.syvatra.ui;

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
import com.syvatra.bean.Abortion;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
import com.syvatra.ui.TimePopupWindow.OnTimeSelectListener;
import com.syvatra.utils.DateUtil;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.StringUtils;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AbortionActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.titleBar)
	private TextView titleBarView; // 标题
	@ViewInject(R.id.save_abortion)
	private Button save; // 保存
	@ViewInject(R.id.cowNumss)
	private EditText cow_numView; // 管理号
	/**
	 * Bound in init to the same view id as cow_numView, so the typed number and its suggestion
	 * dropdown are one widget.
	 */
	private AutoCompleteTextView auto; // 联想下拉框
	@ViewInject(R.id.abortionDate)
	private EditText abortionDateView; // 流产日期
	@ViewInject(R.id.abortionResult)
	private EditText abortionResultView; // 流产原因
	@ViewInject(R.id.finder)
	private EditText finderView; // 发现人
	@ViewInject(R.id.nzxx)
	private TextView tv;// 奶牛信息列表
	private SpinnerAdapter spinnerAdapter; // 弹出下拉列表适配器
	private ListView bListView; // 下拉列表选项
	private CustomDialog treeDialog; // 弹出下拉列表选项对话框
	private TextView title;
	private View dialogView;
	/**
	 * 流产原因下拉列表
	 */
	List<SpinnerData> causespinnerList;
	/**
	 * 职工下拉列表
	 */
	List<SpinnerData> operaterspinnerList;
	private String finder = null;
	private DbUtils db;
	/**
	 * 管理号
	 **/
	String sGlh = "";
	/**
	 * 胎次
	 **/
	String Lactation = "";
	/**
	 * 牛只ID
	 **/
	String fdCattleId = "";
	/**
	 * 牛号
	 **/
	String syvaTraId = "";
	/**
	 * Unique cow key set by Lookupnzxx; it becomes the bean's syvaTraId and is the key of every
	 * CowRecord update after a save.
	 */
	String wid = "";
	/**
	 * 饲喂分群
	 **/
	String bar_group = "";
	/**
	 * 出生日期
	 **/
	String birthday = "";
	/**
	 * 繁殖状态
	 **/
	String veg_name = "";
	/**
	 * 最后配种日期
	 **/
	private String sZjpzrq;
	/**
	 * 最后妊检日期
	 **/
	private String sZjrjrq;
	/**
	 * 最后流产日期
	 **/
	private String sZjlcrq;
	/**
	 * 最后分娩日期
	 **/
	private String sZjfmrq;
	/**
	 * Cleared to empty at the start of each lookup.
	 */
	private String sZjfzrq;
	/**
	 * 奶牛信息
	 **/
	String nzxxlist = "";
	/**
	 * Last date chosen in the picker, already formatted as yyyy-MM-dd.
	 */
	private String time;
	/**
	 * Taken from the date view on each save click; the save and upload paths also write it into
	 * the cow record.
	 */
	private String abortionDate;
	/**
	 * Holds the code value of the chosen reason, not the text shown in the view, and validation
	 * checks this value, so text typed into the view alone does not pass.
	 */
	private String abortionResult = "";
	/**
	 * Value of the chosen finder; the bean's finder gets this value while validation only checks
	 * the finder view's text.
	 */
	private String operatervalue = "";
	/**
	 * Used by Lookupnzxx to rewrite stored dates; parse reads only the leading date, so a value
	 * with a trailing time part comes out as just its day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The upload callbacks read this field when they run, so they see whatever bean the latest
	 * save click built.
	 */
	private Abortion bean;
	private User user;
	private TimePopupWindow abortionTime;
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	@ViewInject(R.id.speak1)
	private TextView speak1; // 语音录入

	private String loginid = "";
	private String mobileType = "";
	private String upload_json;
	/**
	 * Base server address; the upload appends its endpoint path to it.
	 */
	private String httpUrls = "http://farm-server.example:8090/";
	/**
	 * Hands the response from onSuccess to the worker thread that parses it.
	 */
	private ResponseInfo<String> responseInfos;
	/**
	 * Created only when the user confirms an upload; the handler and onFailure dismiss it, so it
	 * must exist before either runs.
	 */
	private MyLoadingDialog dialog = null;
	private String error = "";
	/**
	 * Reused list that holds just the current bean, so the upload always sends a JSON array of one
	 * record.
	 */
	private List<Abortion> listabortion = new ArrayList<Abortion>();
	/**
	 * Bean passed in the intent under "Abortion"; when present, its values prefill the form.
	 */
	private Abortion modifyBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abortion);
		// The login id and device model are captured once here and sent with every upload.
		AppContext ac = (AppContext) getApplication();
		loginid = ac.getLoginInfo().getUserloginid();
		mobileType = android.os.Build.MODEL;
		user = MainActivity.userwhole;
		abortionTime = new TimePopupWindow(this,
				TimePopupWindow.Type.YEAR_MONTH_DAY);
		// Same view as abortionDateView; making it non-focusable makes a tap open the date picker
		// instead of the keyboard.
		final EditText et1 = (EditText) this.findViewById(R.id.abortionDate);
		et1.clearFocus();
		et1.setFocusable(false);
		et1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				abortionTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		// The picked date is shown as yyyy-MM-dd, the format that the save checks parse.
		abortionTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				time = getTimeYear(date);
				abortionDateView.setText(time);
			}
		});
		// Must follow setContentView because it injects the annotated view fields that the lines
		// below use.
		init();
		// The Integer flag starts null, so it must be set before ButtonEnable() unboxes it; 1
		// keeps the inputs disabled until a cow is looked up.
		ButtonEnable = 1;
		ButtonEnable();
		// Prefilled before the text watcher is attached, so the number set here does not start a
		// search, and the inputs stay disabled.
		modifyBean = (Abortion) this.getIntent().getSerializableExtra(
				"Abortion");
		if (modifyBean != null) {
			initData(modifyBean);
		}
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		cow_numView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke disables the inputs again and reruns the suggestion query, so a
				// form is only enabled for a cow chosen from the dropdown.
				sGlh = s.toString();
				ButtonEnable = 1;
				ButtonEnable();
				SelectGlh();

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

	/**
	 * One instance handles both the save click and the touch feedback on the save button.
	 */
	class ButtonListener implements OnClickListener, OnTouchListener {
		/**
		 * Created when ButtonListener is built in onCreate, so handleMessage runs on the main
		 * thread and can update the dialog after the upload worker thread posts to it.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String result = bundle.getString("result");
				if (result != null) {
					// The result string is the server's msg; a message with no data, as sent after
					// a parse error, falls to the outer failure branch.
					if ("ok".equals(result)) {
						dialog.setMessage("上报成功");
						// A 100 ms delay on success, against 2000 ms on the failure branches, so
						// failure text stays visible longer.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						}, 100);

						MyDialog.showAlertView(AbortionActivity.this,
								R.drawable.shape_btn, "上报成功，是否继续登记流产？", null,
								"取消", new String[] { "确认" },
								new OnAlertViewClickListener() {

									@Override
									public void confirm(String result) {
										if (result.equals("确认")) {
											nzxxlist = "    牛        号：\n    胎        次：\n    牛舍编号：\n    繁殖状态：\n    出生日期：\n    最近配种：\n    最近妊检：\n    最近流产：\n    最近产犊："; // ---奶牛信息
											tv.setText(nzxxlist);
											// Clearing the number fires the text watcher, which
											// reruns SelectGlh with an empty pattern and disables
											// the inputs.
											cow_numView.setText("");
											abortionResultView.setText("");
											ButtonEnable = 1;
											ButtonEnable();
											cow_numView.setFocusable(true);
											cow_numView
													.setFocusableInTouchMode(true);
											cow_numView.requestFocus();
										}

									}

									@Override
									public void cancel() {
										// Declining to register another record closes the screen.
										finish();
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
						Toast.makeText(AbortionActivity.this, error,
								Toast.LENGTH_SHORT).show();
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
			}
		};

		/**
		 * Each check shows a message, moves focus to the offending field and returns, so nothing
		 * is saved until all checks pass in this order.
		 */
		public void onClick(View v) {
			DbUtils db_Save = null;
			String cow_num = cow_numView.getText().toString();
			abortionDate = abortionDateView.getText().toString();
			String finder = finderView.getText().toString();
			CowRecord cowRecord = null;
			// 校验流产日期、流产原因、发现人和管理号
			try {
				if (StringUtils.isEmpty(abortionDate)) {
					// 流产日期不能为空
					Toast.makeText(AbortionActivity.this, "流产日期不能为空", Toast.LENGTH_LONG)
							.show();
					abortionDateView.setFocusable(true);
					abortionDateView.setFocusableInTouchMode(true);
					abortionDateView.requestFocus();
					abortionDateView.requestFocusFromTouch();
					return;
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d2 = sdf.parse(abortionDateView.getText().toString());
					// The pregnancy-check rule applies only when the looked-up cow has such a
					// date.
					if (sZjrjrq != null && sZjrjrq != "") {
						Date d1 = sdf.parse(sZjrjrq);
						// Whole-day gap with integer division truncating; a gap of exactly 15 days
						// gives 15 and is rejected, while 16 passes.
						if ((d2.getTime() - d1.getTime()) / 1000 / 60 / 60 / 24 <= 15) {
							// 流产日期必须大于妊检日期15天
							com.syvatra.utils.UIHelper.ToastMessage(
									getApplicationContext(),
									"流产日期必须大于妊检日期15天");
							abortionDateView.setFocusable(true);
							abortionDateView.setFocusableInTouchMode(true);
							abortionDateView.requestFocus();
							abortionDateView.requestFocusFromTouch();
							return;
						}
					}
					// Any date after this moment is rejected; today itself passes because a
					// yyyy-MM-dd date parses to midnight.
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					if (d2.getTime() > curDate.getTime()) {
						// 流产日期不能大于当前日期
						com.syvatra.utils.UIHelper.ToastMessage(
								getApplicationContext(), "流产日期不能大于当前日期");
						abortionDateView.setFocusable(true);
						abortionDateView.setFocusableInTouchMode(true);
						abortionDateView.requestFocus();
						abortionDateView.requestFocusFromTouch();
						return;
					}
					// An empty breeding date fails to parse and raises ParseException, which ends
					// in the date-format message below.
					Date d4 = sdf.parse(sZjpzrq);
					// A gap of 211 days gives 211 and is rejected; exactly 210 passes.
					if ((d2.getTime() - d4.getTime()) / 1000 / 60 / 60 / 24 > 210) {
						// 流产日期不能超过配种日期210天
						com.syvatra.utils.UIHelper.ToastMessage(
								getApplicationContext(), "流产日期不能超过配种日期210天");
						abortionDateView.setFocusable(true);
						abortionDateView.setFocusableInTouchMode(true);
						abortionDateView.requestFocus();
						abortionDateView.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(abortionResult)) {
						Toast.makeText(AbortionActivity.this, "流产原因不能为空", Toast.LENGTH_LONG)
								.show();
						abortionResultView.setFocusable(true);
						abortionResultView.setFocusableInTouchMode(true);
						abortionResultView.requestFocus();
						abortionResultView.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(finder)) {
						Toast.makeText(AbortionActivity.this, "发现人不能为空", Toast.LENGTH_LONG)
								.show();
						finderView.setFocusable(true);
						finderView.setFocusableInTouchMode(true);
						finderView.requestFocus();
						finderView.requestFocusFromTouch();
						return;
					}
					// The cow must exist locally under the number captured by the text watcher,
					// otherwise the number is reported as wrong.
					db_Save = DbUtils.create(AbortionActivity.this);
					try {
						cowRecord = db_Save.findFirst(Selector
								.from(CowRecord.class).where("cow_Num", "=",
										sGlh));
					} catch (DbException e) {
						e.printStackTrace();
					}
					if (cowRecord == null) {
						Toast.makeText(AbortionActivity.this, "管理号不正确",
								Toast.LENGTH_LONG).show();
						return;
					}

				}
			} catch (ParseException e){
				e.printStackTrace();
				Toast.makeText(AbortionActivity.this, "日期格式不正确",
						Toast.LENGTH_LONG).show();
				return;
			}
			// 按管理号 流产日期 胎次判断流产是否登记，如登记无法保存
			db_Save = DbUtils.create(AbortionActivity.this);
			// Trimmed here so the duplicate query matches how Lookupnzxx looked the cow up.
			sGlh = cow_numView.getText().toString().trim();
			try {
				// Number, abortion date and lactation together identify one event; a match blocks
				// saving and clears the info panel.
				Abortion abortion = db_Save.findFirst(Selector
						.from(Abortion.class)
						.where("cow_Num", "=", sGlh)
						.and(WhereBuilder.b("abortion_date", "=",
								abortionDate))
						.and(WhereBuilder.b("lactation", "=", Lactation)));
				if (abortion != null) {
					Toast.makeText(AbortionActivity.this, "本次流产信息已经存在",
							Toast.LENGTH_LONG).show();
					tv.setText("");
					return;
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			// The cow identifiers and breeding date copied into the bean come from the last
			// Lookupnzxx run.
			bean = new Abortion();
			bean.setFdCattleId(fdCattleId);
			bean.setSyvaTraId(wid);
			bean.setCowNum(cow_num);
			bean.setLactation(Lactation);
			bean.setBreeding_date(sZjpzrq);
			bean.setAbortionDate(abortionDate);
			bean.setAbortionCause(abortionResult);
			bean.setFinder(operatervalue);
			if (user != null) {
				bean.setOperater(user.getUserid());
			} else {
				bean.setOperater("");
			}
			bean.setOperaterDate(DateUtil.currentDateTimeString());
			bean.setDataTime(DateUtil.currentDateTimeString());
			// Stored as "0", meaning not uploaded; the upload path changes it only after the
			// server replies.
			bean.setDataState("0");// 未上报
			// With a connection the user chooses between uploading and a local-only save; without
			// one the bean goes straight to the local save below.
			if (com.syvatra.utils.UIHelper.checkNet(AbortionActivity.this)) {
				MyDialog.showAlertView(AbortionActivity.this,
						R.drawable.shape_btn, "是否立即上报？", null, "取消",
						new String[] { "上报" },
						new OnAlertViewClickListener() {

							@Override
							public void confirm(String result) {
								if (result.equals("上报")) {
									dialog = new MyLoadingDialog(
											AbortionActivity.this);
									dialog.setCancelable(false);
									dialog.show();
									dialog.setMessage("正在上报流产数据，请稍等..");
									uploadabortion();
								}

							}

							// Cancelling the upload prompt does the same local save as the offline
							// branch.
							@Override
							public void cancel() {
								DbUtils db_Save = DbUtils
										.create(AbortionActivity.this);
								try {
									db_Save.save(bean);
									CowRecord cowRecord = new CowRecord();
									cowRecord.setVeg_name("尚未流产");
									cowRecord.setAbortion_date(abortionDate);
									// Only the veg_name and abortion_date columns are written, on
									// the row whose syvaTraId equals wid; the breeding state
									// becomes a fixed string.
									db_Save.update(
											cowRecord,
											WhereBuilder.b("syvaTraId", "=", wid),
											"veg_name", "abortion_date");
									MyDialog.showAlertView(
											AbortionActivity.this,
											R.drawable.shape_btn,
											"保存成功，是否继续登记流产？",
											null,
											"取消",
											new String[] { "确认" },
											new OnAlertViewClickListener() {

												@Override
												public void confirm(
														String result) {
													if (result.equals("确认")) {
														nzxxlist = "    牛        号：\n    胎        次：\n    牛舍编号：\n    繁殖状态：\n    出生日期：\n    最近配种：\n    最近妊检：\n    最近流产：\n    最近产犊："; // ---奶牛信息
														tv.setText(nzxxlist);
														cow_numView.setText("");
														abortionResultView
																.setText("");
														ButtonEnable = 1;
														ButtonEnable();
														cow_numView
																.setFocusable(true);
														cow_numView
																.setFocusableInTouchMode(true);
														cow_numView
																.requestFocus();
													}

												}

												@Override
												public void cancel() {
													finish();
												}
											});
								} catch (DbException e) {
									// A database error ends the save quietly, with no message; the
									// finally block still closes the connection.
									return;
								} finally {
									if (db_Save != null) {
										db_Save.close();
									}
								}
							}
						});
			} else {
				// Offline path: saves the bean with state "0" and updates the cow record the same
				// way as the cancel branch.
				try {
					db_Save.save(bean);
					cowRecord = new CowRecord();
					cowRecord.setVeg_name("尚未流产");
					cowRecord.setAbortion_date(abortionDate);
					db_Save.update(cowRecord,
							WhereBuilder.b("syvaTraId", "=", wid), "veg_name",
							"abortion_date");
					MyDialog.showAlertView(AbortionActivity.this,
							R.drawable.shape_btn, "保存成功，是否继续登记流产？", null, "取消",
							new String[] { "确认" }, new OnAlertViewClickListener() {

								@Override
								public void confirm( String result) {
									if (result.equals("确认")) {
										nzxxlist = "    牛        号：\n    胎        次：\n    牛舍编号：\n    繁殖状态：\n    出生日期：\n    最近配种：\n    最近妊检：\n    最近流产：\n    最近产犊："; // ---奶牛信息
										tv.setText(nzxxlist);
										cow_numView.setText("");
										abortionResultView.setText("");
										ButtonEnable = 1;
										ButtonEnable();
										cow_numView.setFocusable(true);
										cow_numView.setFocusableInTouchMode(true);
										cow_numView.requestFocus();
									}

								}

								@Override
								public void cancel() {
									finish();
								}
							});
				} catch (DbException e) {
					return;
				} finally {
					if (db_Save != null) {
						db_Save.close();
					}
				}
			}
		}

		/**
		 * Posts the bean as JSON and records the outcome locally, whatever the server answers,
		 * unless the reply cannot be parsed.
		 */
		protected void uploadabortion() {
			System.gc();
			RequestParams params = new RequestParams("UTF-8");
			listabortion.clear();
			listabortion.add(bean);
			if (listabortion != null && listabortion.size() > 0) {
				// Serialized as a one-element array and sent with the login id and device model as
				// query parameters of the POST.
				upload_json = JSON.toJSONString(listabortion);
				params.addQueryStringParameter("upload_json", upload_json);
				params.addQueryStringParameter("loginId", loginid);
				params.addQueryStringParameter("mobileType", mobileType);
				// Built with a timeout value of 200000.
				HttpUtils http = new HttpUtils(200000);
				http.send(HttpRequest.HttpMethod.POST, httpUrls
						+ "s/abortionUpload", params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								responseInfos = responseInfo;
								// Parsing and database writes run on a new thread, and the result
								// reaches the UI only through the handler.
								new Thread(new Runnable() {
									@Override
									public void run() {
										JSONObject jsonObject;
										JSONArray errorlist;
										String msg;
										try {
										// The reply must be a JSON array with the error list in
										// element 1 and msg in element 0; any RuntimeException,
										// such as bad JSON or too few elements, sends an empty
										// message so the handler shows failure.
										jsonObject = JSON
												.parseArray(responseInfos
														.result).getJSONObject(
														1);
										errorlist = jsonObject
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
										// Saving depends only on msg not being null, so a "false"
										// reply is still stored, with state "0".
										if (msg != null) {
											try {
												bean.setDataState("ok".equals(msg) ? "1" : "0");// 上报成功后状态刷新为1 已上报
												// Uses the db field opened by the last SelectGlh or
												// Lookupnzxx call, so a cow must have been looked up
												// before this runs; it is closed after this write.
												db.save(bean);

												CowRecord cowRecord = new CowRecord();
												cowRecord.setVeg_name("尚未流产");
												cowRecord
														.setAbortion_date(abortionDate);
												db.update(
														cowRecord,
														WhereBuilder.b(
																"syvaTraId", "=",
																wid),
														"veg_name",
														"abortion_date");
												bundle.putString("result", msg);

											} catch (DbException e) {
												e.printStackTrace();
											}
											finally {
												if (db != null) {
													db.close();
												}
											}
										}
										// For a false reply the handler receives the reason from
										// the first errorlist entry and shows it as a toast.
										if (msg != null
												&& "false".equals(msg)) {
											error = errorlist.getJSONObject(0)
													.getString("reason");
											bundle.putString("result", msg);
											bundle.putString("error", error);
										}
										msgs.setData(bundle);
										handler.sendMessage(msgs);
									}
								}).start();
							}

							// On a network failure the dialog closes and the bean is still stored
							// locally, keeping state "0".
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								dialog.dismiss();
								com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(),
										"网络连接超时");
								try {
									db.save(bean);
									CowRecord cowRecord = new CowRecord();
									cowRecord.setVeg_name("尚未流产");
									cowRecord.setAbortion_date(abortionDate);
									db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name", "abortion_date");
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}

		/**
		 * Swaps the button background for pressed and released states; returning false lets the
		 * click still reach onClick.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.save_abortion) {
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

	/**
	 * Shared flag read by ButtonEnable(): 0 enables the inputs, 1 disables them.
	 */
	private Integer ButtonEnable; // 0:可用，1：不可用

	/**
	 * Switches the date, reason and finder fields and the save button together; a disabled button
	 * is drawn at alpha 50 of 255.
	 */
	private void ButtonEnable() {
		if (ButtonEnable == 1) {
			abortionDateView.setEnabled(false);
			abortionResultView.setEnabled(false);
			finderView.setEnabled(false);
			save.setEnabled(false);
			save.getBackground().setAlpha(50);
		} else {
			abortionDateView.setEnabled(true);
			abortionResultView.setEnabled(true);
			finderView.setEnabled(true);
			save.setEnabled(true);
			save.getBackground().setAlpha(255);
		}
	}

	// 初始化
	public void init() {
		// Binds the @ViewInject fields; every view field above is null until this runs.
		ViewUtils.inject(this);
		titleBarView.setText("流产");
		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);
		nzxxlist = "    牛        号：\n    胎        次：\n    牛舍编号：\n    繁殖状态：\n    出生日期：\n    最近配种：\n    最近妊检：\n    最近流产：\n    最近产犊："; // ---奶牛信息
		tv.setText(nzxxlist);
		// Both choice lists are loaded once here and reused by every dialog opened from onClick.
		causespinnerList = getSysCode("abortion_cause");
		operaterspinnerList = getEmployeesSpinner("9");
		// The activity's own onClick opens the choice dialogs for these two fields.
		abortionResultView.setOnClickListener(this);
		finderView.setOnClickListener(this);
	}

	/**
	 * Only the view texts are filled; abortionResult and operatervalue keep their defaults, so a
	 * prefilled reason still fails the reason check until it is chosen again.
	 */
	public void initData(Abortion bean) {
		cow_numView.setText(bean.getCowNum());
		abortionDateView.setText(bean.getAbortionDate());
		abortionResultView.setText(bean.getAbortionCause());
		finderView.setText(bean.getFinder());
	}

	/**
	 * Suggests up to 6 cow numbers that contain the typed text, limited to the two pregnancy
	 * states in the query, and attaches a new adapter on every call.
	 */
	protected void SelectGlh() {
		try {
			// The connection is kept in the db field, where Lookupnzxx and the upload callbacks
			// use it later.
			db = DbUtils.create(this);
			db.configAllowTransaction(true);// 开启事务
			/**
			 * 只查繁殖状态为初检已孕、复检有胎的牛只
			 */
			CowRecord cowRecord = new CowRecord();
			// The two state conditions form one OR group, which is then ANDed with the number
			// match.
			List<CowRecord> cowInfos = db.findAll(Selector
					.from(CowRecord.class)
					.where("Cow_Num", "like", "%" + sGlh + "%")
					.and(WhereBuilder.b("veg_name", "=", "初检已孕").or(
							"veg_name", "=", "复检有胎")).limit(6));
			String[] ss = new String[cowInfos.size()];
			if (cowInfos.size() > 0) {
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++) {
					cowRecord = cowInfos.get(i);
					arr.add(cowRecord.getCow_num());
				}
				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
						this, android.R.layout.simple_dropdown_item_1line,
						arr);
				auto.setAdapter(av);
				// Choosing a suggestion is the only path that runs Lookupnzxx and enables the
				// form.
				auto.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Lookupnzxx();
					}

				});
			} else {
				// An empty result means no cow in these states matches the text, including while
				// the number is still being typed.
				com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(),
						"牛只状态不在流产阶段！");
			}
		} catch (DbException e) {
			System.out.println("Exception" + e);
		}
	}

	/**
	 * Loads one cow by exact, trimmed number into the shared fields used by validation and by the
	 * bean, then enables the inputs.
	 */
	private void Lookupnzxx() {
		try {
			sZjfzrq = "";
			sGlh = cow_numView.getText().toString().trim();
			db = DbUtils.create(this);
			CowRecord cowRecord = new CowRecord();
			// Unlike the suggestion query, this lookup does not filter on breeding state.
			cowRecord = db.findFirst(Selector.from(CowRecord.class).where(
					"Cow_Num", "=", sGlh));
			if (cowRecord != null) {
				// 牛只ID
				fdCattleId = cowRecord.getFd_cattle_id();
				// 牛号
				syvaTraId = cowRecord.getSyvaTraId();
				// 唯一标识ID
				wid = cowRecord.getWid();
				// 饲喂分群
				bar_group = cowRecord.getBar_group();
				// 胎次
				Lactation = cowRecord.getLactation();
				// 出生日期
				birthday = cowRecord.getBirthDay() == null ? "" : cowRecord
						.getBirthDay();
				if (!StringUtils.isEmpty(birthday)) {
					try {
						birthday = sdf.format(sdf.parse(birthday));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 繁殖状态
				veg_name = cowRecord.getVeg_name() == null ? "" : cowRecord
						.getVeg_name();
				// 最后配种日期
				sZjpzrq = cowRecord.getBreeding_date() == null ? ""
						: cowRecord.getBreeding_date();
				if (!StringUtils.isEmpty(sZjpzrq)) {
					try {
						sZjpzrq = sdf.format(sdf.parse(sZjpzrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 最后妊检日期
				sZjrjrq = cowRecord.getGestation_date() == null ? ""
						: cowRecord.getGestation_date();
				if (!StringUtils.isEmpty(sZjrjrq)) {
					try {
						sZjrjrq = sdf.format(sdf.parse(sZjrjrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 最后流产日期
				sZjlcrq = cowRecord.getAbortion_date() == null ? ""
						: cowRecord.getAbortion_date();
				if (!StringUtils.isEmpty(sZjlcrq)) {
					try {
						sZjlcrq = sdf.format(sdf.parse(sZjlcrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 最后分娩日期
				sZjfmrq = cowRecord.getCalving_date() == null ? ""
						: cowRecord.getCalving_date();
				if (!StringUtils.isEmpty(sZjfmrq)) {
					try {
						sZjfmrq = sdf.format(sdf.parse(sZjfmrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// Same template as the reset text, now with the cow's values filled in.
				nzxxlist = "    牛        号：" + syvaTraId + "\n    胎        次："
						+ Lactation + "\n    牛舍编号：" + bar_group
						+ "\n    繁殖状态：" + veg_name + "\n    出生日期：" + birthday
						+ "\n    最近配种：" + sZjpzrq + "\n    最近妊检：" + sZjrjrq
						+ "\n    最近流产：" + sZjlcrq + "\n    最近产犊：" + sZjfmrq; // ---奶牛信息
				tv.setText(nzxxlist);

				// The inputs are enabled only after a cow record was found.
				ButtonEnable = 0;
				ButtonEnable();
			} else {
				com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(),
						"牛只状态不在流产阶段！");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A new list dialog is built on each tap; the tapped view's id decides whether it lists
	 * reasons or employees.
	 */
	@Override
	public void onClick(View v) {
		CustomDialog.Builder abortionResult_builder = new CustomDialog.Builder(
				this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
		treeDialog = abortionResult_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();
		switch (v.getId()) {
		case R.id.abortionResult:
			initResultBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Reads from the adapter that initResultBuilds just assigned to
					// spinnerAdapter, so the list shown and the item read match.
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					abortionResultView.setText(spinnerData.getText());
					abortionResult = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.finder:
			initUserBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					finderView.setText(spinnerData.getText());
					// The value, not the shown name, is what the bean later stores as the finder.
					operatervalue = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		default:
			break;
		}

	}

	/**
	 * Assigns the employee list to the shared spinnerAdapter that the finder item listener reads
	 * from.
	 */
	private void initUserBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, operaterspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择发现人");
	}

	/**
	 * Assigns the reason list to the shared spinnerAdapter that the reason item listener reads
	 * from.
	 */
	private void initResultBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, causespinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择流产原因");
	}

	/**
	 * A new formatter on each call returns the day as yyyy-MM-dd, the same format the save checks
	 * parse.
	 */
	public static String getTimeYear(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Formats only the time of day as HH:mm:ss, in 24-hour form.
	 */
	public static String getTimeHour(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}
}
