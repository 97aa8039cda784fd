/*
 * Records one cow's milk yield for a date and a test session, then either uploads it to a server
 * or stores it in the local xUtils SQLite database. onCreate wires the form: the cow-number field
 * queries CowRecord rows for suggestions, the date field opens a TimePopupWindow, the spinner sets
 * str to the chosen session name, and the yield field is clamped and trimmed as it is typed.
 * ButtonListener validates the input and builds bean; online it offers an upload through
 * uploadTMilkCollect, and offline or on cancel it merges the record into the local table. The
 * upload callback parses the reply on a worker thread and posts it to handler, which updates the
 * loading dialog. Shared fields (sGlh, milkingdt, str, MilkOne to MilkFour, bean, modifyBean,
 * state) carry data between these steps, so a save click must set them before an upload or save
 * runs.
 */
package com.syvatra.ui;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.TMilkCollect;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
import com.syvatra.entity.SpinnerInfo;
import com.syvatra.ui.TimePopupWindow.OnTimeSelectListener;
import com.syvatra.ui.TimePopupWindow.Type;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个体产奶Activity
 *
 */
public class TMilkCollectActivity extends BaseActivity implements
		OnClickListener {
	// 1.声明UI控件
	private TextView title;

	private View dialogView;
	
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;

	// 1.1声明一个自定义Dialog弹出框
	private CustomDialog treeDialog;

	/**
	 * Presents the states list in spinner, using spinner_item_milk for the closed view and
	 * dropdown_style for the list.
	 */
	private ArrayAdapter<SpinnerInfo> adapter;

	private Spinner spinner;

	private SpinnerAdapter spinnerAdapter;
	/**
	 * Set by Lookupnzxx and again by the save click; its wid and fd_cattle_id are copied into
	 * bean.
	 */
	private CowRecord cowrecord;
	/**
	 * The same view as auto, since both come from R.id.cowNum.
	 */
	@ViewInject(R.id.cowNum)
	private EditText cow_numView;

	@ViewInject(R.id.save_departure)
	private Button save;

	@ViewInject(R.id.milks)
	private EditText Milks;

	/**
	 * Reassigned by findViewById in onCreate; it holds the date as yyyy-MM-dd.
	 */
	@ViewInject(R.id.milkingdate)
	private EditText MilkingDate;

	/**
	 * Trimmed cow number. Together with milkingdt it forms the (cow_num, milking_date) key used to
	 * find an existing local row.
	 */
	String sGlh = "";
	/**
	 * Date text captured by the save click; the second half of the lookup key.
	 */
	String milkingdt = "";
	/**
	 * fdCattleId, syvaTraId and wid are filled only by Lookupnzxx, from the matching CowRecord.
	 */
	String fdCattleId = "";
	String syvaTraId = "";
	String wid = "";

	private List<SpinnerInfo> states = new ArrayList<SpinnerInfo>(); // 声明一个列表用来存放spinner的选项值
	/**
	 * Shared database handle, reassigned by the text watcher, Lookupnzxx and uploadTMilkCollect;
	 * the upload callbacks write through whatever handle this field holds when they run.
	 */
	private DbUtils db;
	/**
	 * Record built by the latest save click; it is uploaded or inserted when no row exists yet for
	 * its cow and date.
	 */
	private TMilkCollect bean;
	/**
	 * Starts as the intent extra, then is overwritten with the stored row for sGlh and milkingdt
	 * whenever a save or upload looks it up.
	 */
	private TMilkCollect modifyBean;

	private String executor = null;

	/**
	 * The yield watcher skips its checks when numSmall or numBig equals -0.99.
	 */
	protected double numSmall = 0;
	protected double numBig = 100;
	private TimePopupWindow slTime;
	private String time;
	/**
	 * Name of the selected spinner item. It stays empty until onItemSelected fires, and the save
	 * click matches it against the four names to choose which yield slot gets the value.
	 */
	private String str = "";
	/**
	 * Taken from MainActivity.userwhole and may be null; then the operator is left empty and
	 * loginid is sent as the upload's loginId.
	 */
	private User user;
	private AutoCompleteTextView auto;
	private ListView bListView;
	// 登录名
	private String loginid = "";
	private String mobileType = "";
	/**
	 * JSON array built from tmilkcollectlist and sent as the upload_json parameter.
	 */
	private String upload_json;
	/**
	 * Base prefix; uploadTMilkCollect appends "s/cowMilkUpload" to it.
	 */
	private String httpUrls = "http://api.example:8090/";

	/**
	 * Created only when the user confirms an upload; onFailure and handler dismiss it.
	 */
	private MyLoadingDialog dialog = null;
	/**
	 * Hands the HTTP reply from onSuccess to the worker thread that parses it.
	 */
	private ResponseInfo<String> responseInfos;
	// 错误信息
	private String error = "";
	// 声明一组产奶对象，集中上报产奶信息
	private List<TMilkCollect> tmilkcollectlist = new ArrayList<TMilkCollect>();
	/**
	 * MilkOne to MilkFour are reset on each save click, and only the slot matching str receives
	 * the yield text.
	 */
	private String MilkOne = "";
	private String MilkTwo = "";
	private String MilkThree = "";
	private String MilkFour = "";
	/**
	 * "0" means bean was sent as a new record and "1" means the merged modifyBean was sent; it
	 * decides which object gets the reply's DataState.
	 */
	private String state = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tmilk);

		AppContext ac = (AppContext) getApplication();
		// Fallback login id for the upload when user is null.
		loginid = ac.getLoginInfo().getUserloginid();

		mobileType = Build.MODEL;

		user = MainActivity.userwhole;
		// 启用注解控件
		ViewUtils.inject(this);
		// 接收传入的产奶记录
		modifyBean = (TMilkCollect) this.getIntent().getSerializableExtra(
				"t_milk_collect");
		// Runs after ViewUtils.inject, so cow_numView is set. A record passed in for editing locks
		// the cow number by removing its key listener.
		if (modifyBean != null) {
			// 如果实体类不为空，则不允许编辑管理号
			cow_numView.setKeyListener(null);
			initData(modifyBean);
		}

		titleBarView.setText("个体产奶");
		// Binds the same view as cow_numView, so the suggestion adapter attaches to the field
		// being watched.
		auto = (AutoCompleteTextView) findViewById(R.id.cowNum);
		// 显示时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		MilkingDate.setText(date);
		// One ButtonListener serves both touch and click; its onTouch returns false, so the click
		// still fires after the background swap.
		ButtonListener b = new ButtonListener();

		save.setOnClickListener(b);
		save.setOnTouchListener(b);

		slTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		MilkingDate = (EditText) findViewById(R.id.milkingdate);
		// Made non-focusable so no keyboard appears; the date changes only through the popup.
		MilkingDate.clearFocus();
		MilkingDate.setFocusable(false);
		MilkingDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The popup opens on the current date each time, not on the date already shown in
				// the field.
				slTime.showAtLocation(MilkingDate, Gravity.BOTTOM, 0, 0,
						new Date());
			}
		});

		slTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {

				// Picked dates are reduced to year-month-day, which drops the time of day.
				time = getTimeYear(date);

				MilkingDate.setText(time);

			}
		});

		// 对Cow_Num中的文本内容进行监听，自动检索对应牛只
		cow_numView.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// On each keystroke a new handle runs a LIKE '%text%' query capped at 6 rows;
				// typing "12" can match "112" or "1203". Empty text gives "%%", which matches any
				// cow, still at most 6.
				sGlh = s.toString();
				try {
					db = DbUtils.create(TMilkCollectActivity.this);
					db.configAllowTransaction(true);
					CowRecord cowRecord = new CowRecord();
					List<CowRecord> cowRecords = db.findAll(Selector
							.from(CowRecord.class)
							.where("cow_Num", "like", "%" + sGlh + "%")
							.limit(6));
					// With matches, a fresh suggestion adapter of cow numbers replaces the old
					// one; with none, a toast appears on each such keystroke.
					if (cowRecords != null && cowRecords.size() > 0) {
						List<String> arr = new ArrayList<String>();
						for (int i = 0; i < cowRecords.size(); i++) {
							cowRecord = cowRecords.get(i);
							arr.add(((CowRecord) cowRecord).getCow_num());
						}
						AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
								TMilkCollectActivity.this,
								android.R.layout.simple_dropdown_item_1line,
								arr);
						auto.setAdapter(av);

						auto.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// By the time this runs the chosen suggestion is already in the
								// field, so Lookupnzxx looks up that exact number.
								Lookupnzxx(); // 调用方法按条件检索牛只
							}
						});
					} else {
						UIHelper.ToastMessage(getApplicationContext(),
								"未找到对应牛只！");
					}

				} catch (DbException e) {
					System.out.println("Exception" + e);
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// 状态内容
		states.add(new SpinnerInfo("0", "一测"));
		// Ids "0" to "3" follow spinner order, but only the name reaches str.
		states.add(new SpinnerInfo("1", "二测"));
		states.add(new SpinnerInfo("2", "三测"));
		states.add(new SpinnerInfo("3", "四测"));
		spinner = (Spinner) findViewById(R.id.spinner);
		adapter = new ArrayAdapter<SpinnerInfo>(this,
				R.layout.spinner_item_milk, states);
		// 设置下拉列表风格
		adapter.setDropDownViewResource(R.layout.dropdown_style);
		spinner.setAdapter(adapter);

		// spinner设置监听
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the name, not the id, because the save and merge code compare str against
				// the four names.
				str = states.get(position).getName().toString();
				// 测试用的
				Log.e("position", position + states.get(position).getName().toString());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// 取产奶量
		Milks = (EditText) findViewById(R.id.milks);
		Milks.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (start > 1) {
					if (numSmall != -0.99 && numBig != -0.99) {

						Double a;
						try {
							a = Double.parseDouble(s.toString());
						} catch (NumberFormatException e) {
							return;
						}
						if (a > 100) {

						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && !s.equals("")) {
					// Skips clamping and trimming when either bound holds the -0.99 value.
					if (numSmall == -0.99 || numBig == -0.99) {
						return;
					}

					// Text that doesn't parse, such as "." alone, leaves num at 0 and falls
					// through to the decimal trimming.
					double num = 0;
					try {
						num = Double.parseDouble(s.toString());
					} catch (NumberFormatException e) {

					}
					// Values over 100 become "100.00". setText runs this watcher again, and 100.00
					// is not above 100, so it stops there.
					if (num > 100) {
						Milks.setText("100.00");
					} else {
						// 限制小数位数
						String temp = s.toString();
						// posDot <= 0 covers both no dot and a leading dot, and neither is
						// trimmed.
						int posDot = temp.indexOf(".");
						if (posDot <= 0)
							return;
						// Removes the fourth decimal digit, and each delete runs the watcher
						// again. For "12.3456" posDot is 2 and 7-2-1 = 4 > 3, so delete(6,7)
						// leaves "12.345". A pasted "1.234567" loses one digit per pass until it
						// reads "1.234".
						if (temp.length() - posDot - 1 > 3) {
							s.delete(posDot + 4, posDot + 5);
						}
						Log.e("123", s + "");
					}
				}
			}
		});
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});
	}

	private void initData(TMilkCollect modifyBean2) {

	}

	/**
	 * 通过输入的管理号查询CowRecord表对应管理号的牛只信息
	 */
	protected void Lookupnzxx() {
		try {
			// Matches the trimmed number exactly, unlike the LIKE search in the text watcher. It
			// fills the three id fields on a hit and shows a toast on a miss.
			sGlh = cow_numView.getText().toString().trim();
			db = DbUtils.create(this);
			cowrecord = new CowRecord();
			cowrecord = db.findFirst(Selector.from(CowRecord.class).where(
					"Cow_Num", "=", sGlh));
			// 若对应管理号的牛只存在，则填充fdCattleId、syvaTraId、wid（id）字段
			if (cowrecord != null) {

				fdCattleId = cowrecord.getFd_cattle_id();
				syvaTraId = cowrecord.getSyvaTraId();
				wid = cowrecord.getWid();
			} else {
				// 若管理号查无牛只信息则提示信息
				UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
			}
		} catch (Exception ex) {
			System.out.println("Exception" + ex);
		} finally {
			// Closes the shared field handle that was opened just above.
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Handles the save button: touch only swaps its background, while click validates, builds bean
	 * and then uploads or saves.
	 */
	class ButtonListener implements OnClickListener, OnTouchListener {

		@Override
		public void onClick(View v) {
			String cow_num = cow_numView.getText().toString();
			String MilksEd = Milks.getText().toString();
			String milkingdate = MilkingDate.getText().toString();

			// The yield is checked before the cow number; each empty field shows a toast and takes
			// focus.
			if (StringUtils.isEmpty(MilksEd)) {
				Toast.makeText(TMilkCollectActivity.this, "奶量不能为空", Toast.LENGTH_LONG).show();
				Milks.setFocusable(true);
				Milks.setFocusableInTouchMode(true);
				Milks.requestFocus();
				Milks.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(cow_num)) {
				Toast.makeText(TMilkCollectActivity.this, "管理号不能为空", Toast.LENGTH_LONG).show();
				cow_numView.setFocusable(true);
				cow_numView.setFocusableInTouchMode(true);
				cow_numView.requestFocus();
				cow_numView.requestFocusFromTouch();
			} else {
				try {
					// Only parseability is checked here, so a non-numeric yield stops the save at
					// this point.
					Double.parseDouble(MilksEd);
				} catch (NumberFormatException e) {
					Toast.makeText(TMilkCollectActivity.this, "奶量必须在0～100之间", Toast.LENGTH_LONG).show();
					return;
				}
				Log.e("yxy", "运行到这儿啦1");
				// 检查管理号是否输入正确
				DbUtils db = DbUtils.create(TMilkCollectActivity.this);
				// sGlh and milkingdt are captured here and later read by the cancel branch, the
				// offline branch and uploadTMilkCollect.
				sGlh = cow_numView.getText().toString().trim();
				milkingdt = MilkingDate.getText().toString().trim();
				try {
					CowRecord cowRecord = db.findFirst(Selector.from(
							CowRecord.class).where("cow_Num", "=", sGlh));
					// An unknown cow number stops the save. Otherwise cowrecord is refreshed, so
					// bean gets this cow's ids rather than ones left by Lookupnzxx.
					if (cowRecord == null) {
						Toast.makeText(TMilkCollectActivity.this, "管理号不正确", Toast.LENGTH_LONG)
								.show();
						return;
					}
					cowrecord = cowRecord;
				} catch (DbException e1) {
					e1.printStackTrace();
				}

				Log.e("yxy", "运行到这儿啦2");
				bean = new TMilkCollect();
				bean.setCow_num(cow_num);
				bean.setMilkingdate(milkingdate);
				// bean's SyvaTraId is filled from the cow's wid, not from its syvaTraId.
				bean.setSyvaTraId(cowrecord.getWid().toString());
				bean.setFdCattleId(cowrecord.getFd_cattle_id().toString());
				// Clears all four slots so only the selected session carries a value into the
				// merge code.
				MilkOne="";
				MilkTwo="";
				MilkThree="";
				MilkFour="";
				// A new record's MilkDay equals the one session value. If str matches none of the
				// four names, no slot or MilkDay is set on bean.
				if (str.equals("一测")) {
					MilkOne = Milks.getText().toString();
					bean.setMilkOne(MilkOne);
					bean.setMilkDay(MilkOne);
				} else if (str.equals("二测")) {
					MilkTwo = Milks.getText().toString();
					bean.setMilkTwo(MilkTwo);
					bean.setMilkDay(MilkTwo);
				} else if (str.equals("三测")) {
					MilkThree = Milks.getText().toString();
					bean.setMilkThree(MilkThree);
					bean.setMilkDay(MilkThree);
				} else if (str.equals("四测")) {
					MilkFour = Milks.getText().toString();
					bean.setMilkFour(MilkFour);
					bean.setMilkDay(MilkFour);
				}

				if (user != null) {
					bean.setOperater(user.getUserid());
				} else {
					bean.setOperater("");
				}
				bean.setOperatoDate(DateUtil.currentDateTimeString());
				bean.setDataTime(DateUtil.currentDateTimeString());
				// DataState "0" marks the record as not yet accepted; a reply of "ok" sets it to
				// "1".
				bean.setDataState("0");

				// 判断一下网络是否可用
				if (UIHelper.checkNet(TMilkCollectActivity.this)) {
					// 提示窗口让用户决定是否立即上报还是保存
					MyDialog.showAlertView(TMilkCollectActivity.this,
							R.drawable.shape_btn, "是否立即上报？", null, "取消",
							new String[] { "上报" },
							new OnAlertViewClickListener() {

								@Override
								public void confirm(String result) {
									// The loading dialog must exist before uploadTMilkCollect,
									// because its failure callback and handler dismiss it.
									if (result.equals("上报")) {
										dialog = new MyLoadingDialog(
												TMilkCollectActivity.this);
										dialog.setCancelable(false);
										dialog.show();
										dialog.setMessage("正在上报个体产奶数据，请稍等..");
										uploadTMilkCollect();
									}
								}

								@Override

								public void cancel() {
									// Cancelling the upload saves locally instead, through a new
									// handle that is closed in finally.
									DbUtils db = DbUtils
											.create(TMilkCollectActivity.this);
									try {
										modifyBean = db
												.findFirst(Selector
														.from(TMilkCollect.class)
														.where("cow_num", "=",
																sGlh)
														.and("milking_date",
																"=", milkingdt));
										// With no row for this cow and date, bean is inserted.
										// Otherwise only the selected slot is overwritten, with
										// the value captured at click time, and the other slots
										// keep their stored values. A str outside the first three
										// names writes slot four.
										if (modifyBean == null) {
											db.save(bean);
										} else {
											if (str.equals("一测")) {
												modifyBean
														.setMilkOne(MilkOne);

											} else if (str.equals("二测")) {
												modifyBean
														.setMilkTwo(MilkTwo);

											} else if (str.equals("三测")) {
												modifyBean
														.setMilkThree(MilkThree);

											} else {
												modifyBean
												.setMilkFour(MilkFour);

											}
											String Milk1, Milk2, Milk3, Milk4;
											if (StringUtils.isEmpty(modifyBean
													.getMilkOne())) {
												Milk1 = "0";
											} else {
												Milk1 = modifyBean.getMilkOne()
														.toString();
											}
											if (StringUtils.isEmpty(modifyBean
													.getMilkTwo())) {
												Milk2 = "0";
											} else {
												Milk2 = modifyBean.getMilkTwo()
														.toString();
											}
											if (StringUtils.isEmpty(modifyBean
													.getMilkThree())) {
												Milk3 = "0";
											} else {
												Milk3 = modifyBean
														.getMilkThree()
														.toString();
											}
											if (StringUtils.isEmpty(modifyBean
													.getMilkFour())) {
												Milk4 = "0";
											} else {
												Milk4 = modifyBean
														.getMilkFour()
														.toString();
											}
											// MilkDay becomes the sum of all four slots, with
											// empty slots counted as 0. Stored one "12.5" and
											// three "10" plus a new two "11" gives 12.5+11+10+0 =
											// 33.5, saved as "33.5".
											modifyBean.setMilkDay(Double
													.parseDouble(Milk1)
													+ Double.parseDouble(Milk2)
													+ Double.parseDouble(Milk3)
													+ Double.parseDouble(Milk4)
													+ "");
											if (user != null) {
												modifyBean.setOperater(user
														.getUserid());
											} else {
												modifyBean.setOperater("");
											}
											modifyBean
													.setOperatoDate(DateUtil
															.currentDateTimeString());
											modifyBean.setDataTime(DateUtil
													.currentDateTimeString());
											modifyBean.setDataState("0");
											// Writes the merged row back with DataState "0", so it
											// counts as unsent again.
											db.saveOrUpdate(modifyBean);
										}
										MyDialog.showAlertView(
												TMilkCollectActivity.this,
												R.drawable.shape_btn,
												"保存成功，是否继续登记个体产奶？",
												null,
												"取消",
												new String[] { "确认" },
												new OnAlertViewClickListener() {

													@Override
													public void confirm(
															String result) {
														// "Continue" clears the cow number and yield but
														// keeps the date and session; cancel closes the
														// screen. Clearing the cow number also triggers the
														// text watcher with empty text.
														if (result
																.equals("确认")) {
															cow_numView
																	.setText("");
															Milks.setText("");
														}
													}

													@Override
													public void cancel() {
														finish();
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
				} else {// 无网络时保存到本地库
					try {
						// The offline branch repeats the cancel branch's insert-or-merge, using
						// the handle from the start of the click.
						modifyBean = db.findFirst(Selector
								.from(TMilkCollect.class)
								.where("cow_num", "=", sGlh)
								.and("milking_date", "=", milkingdt));
						if (modifyBean == null) {
							db.save(bean);
						} else {
							if (str.equals("一测")) {
								modifyBean.setMilkOne(MilkOne);

							} else if (str.equals("二测")) {
								modifyBean.setMilkTwo(MilkTwo);

							} else if (str.equals("三测")) {
								modifyBean.setMilkThree(MilkThree);

							} else {
								modifyBean.setMilkFour(MilkFour);

							}
							String Milk1, Milk2, Milk3, Milk4;
							if (StringUtils.isEmpty(modifyBean.getMilkOne())) {
								Milk1 = "0";
							} else {
								Milk1 = modifyBean.getMilkOne().toString();
							}
							if (StringUtils.isEmpty(modifyBean.getMilkTwo())) {
								Milk2 = "0";
							} else {
								Milk2 = modifyBean.getMilkTwo().toString();
							}
							if (StringUtils
									.isEmpty(modifyBean.getMilkThree())) {
								Milk3 = "0";
							} else {
								Milk3 = modifyBean.getMilkThree().toString();
							}
							if (StringUtils.isEmpty(modifyBean.getMilkFour())) {
								Milk4 = "0";
							} else {
								Milk4 = modifyBean.getMilkFour().toString();
							}
							modifyBean.setMilkDay(Double.parseDouble(Milk1)
									+ Double.parseDouble(Milk2)
									+ Double.parseDouble(Milk3)
									+ Double.parseDouble(Milk4) + "");
							if (user != null) {
								modifyBean.setOperater(user.getUserid());
							} else {
								modifyBean.setOperater("");
							}
							modifyBean
									.setOperatoDate(DateUtil
											.currentDateTimeString());
							modifyBean.setDataTime(DateUtil
									.currentDateTimeString());
							modifyBean.setDataState("0");
							db.saveOrUpdate(modifyBean);
						}
						// Shows the same continue-or-finish prompt after an offline save.
						MyDialog.showAlertView(TMilkCollectActivity.this,
								R.drawable.shape_btn, "保存成功，是否继续登记个体产奶？",
								null, "取消", new String[] { "确认" },
								new OnAlertViewClickListener() {

									@Override
									public void confirm(String result) {
										if (result.equals("确认")) {
											cow_numView.setText("");
											Milks.setText("");
										}
									}

									@Override
									public void cancel() {
										finish();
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

		// 若设置了onTouch监听，先执行onTouch，再执行onClick
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Swaps in the pressed background on ACTION_DOWN and the normal one on ACTION_UP;
			// returning false lets the event go on to onClick.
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

	/**
	 * 上报产奶数据
	 */
	public void uploadTMilkCollect() {
				System.gc();
				final RequestParams params = new RequestParams("UTF-8");
				// Assigned to the field rather than closed here, because the async callbacks save
				// through db.
				db = DbUtils.create(TMilkCollectActivity.this);
				// Cleared first so each upload sends exactly one record.
				tmilkcollectlist.clear();
				try {
					// Uses the same cow-and-date key as the local save, so a session added to an
					// existing row is sent merged with it.
					modifyBean = db.findFirst(Selector
							.from(TMilkCollect.class)
							.where("cow_num", "=", sGlh)
							.and("milking_date", "=",
									milkingdt));
					if (modifyBean == null) {
						// bean数据提交
						state = "0";
						tmilkcollectlist.add(bean);
					} else {
						// The merge and MilkDay sum match the local save; state "1" tells the
						// reply handling to update modifyBean.
						if (str.equals("一测")) {
							modifyBean.setMilkOne(MilkOne);

						} else if (str.equals("二测")) {
							modifyBean.setMilkTwo(MilkTwo);

						} else if (str.equals("三测")) {
							modifyBean.setMilkThree(MilkThree);

						} else {
							modifyBean.setMilkFour(MilkFour);

						}
						String Milk1, Milk2, Milk3, Milk4;
						if (StringUtils.isEmpty(modifyBean
								.getMilkOne())) {
							Milk1 = "0";
						} else {
							Milk1 = modifyBean.getMilkOne()
									.toString();
						}
						if (StringUtils.isEmpty(modifyBean
								.getMilkTwo())) {
							Milk2 = "0";
						} else {
							Milk2 = modifyBean.getMilkTwo()
									.toString();
						}
						if (StringUtils.isEmpty(modifyBean
								.getMilkThree())) {
							Milk3 = "0";
						} else {
							Milk3 = modifyBean.getMilkThree()
									.toString();
						}
						if (StringUtils.isEmpty(modifyBean
								.getMilkFour())) {
							Milk4 = "0";
						} else {
							Milk4 = modifyBean.getMilkFour()
									.toString();
						}
						modifyBean.setMilkDay(Double
								.parseDouble(Milk1)
								+ Double.parseDouble(Milk2)
								+ Double.parseDouble(Milk3)
								+ Double.parseDouble(Milk4)
								+ "");
						if (user != null) {
							modifyBean.setOperater(user
									.getUserid());
						} else {
							modifyBean.setOperater("");
						}
						modifyBean.setOperatoDate(DateUtil
								.currentDateTimeString());
						modifyBean.setDataTime(DateUtil
								.currentDateTimeString());
						modifyBean.setDataState("0");
						state = "1";
						// modifyBean数据上报
						tmilkcollectlist.add(modifyBean);
					}
					// Sends a one-element JSON array; all three values go as query-string
					// parameters on a POST.
					upload_json = JSON.toJSONString(tmilkcollectlist);
					
					params.addQueryStringParameter("upload_json",
							upload_json);
					params.addQueryStringParameter("loginId", user != null ? user.getUserloginid() : loginid);
					params.addQueryStringParameter("mobileType", Build.MODEL);
					// The constructor's 15000 sets a 15-second timeout.
					HttpUtils http = new HttpUtils(15000);
					http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/cowMilkUpload", params,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									// 保存返回结果，供后台线程解析
									responseInfos = responseInfo;
									// The reply is parsed off the main thread. It must be a JSON
									// array whose first object has "msg"; any parse error leaves
									// msg null, and handler reports failure.
									new Thread(new Runnable() {
										@Override
										public void run() {
											String msg = null;
											try {
												msg = JSON.parseArray(responseInfos.result)
														.getJSONObject(0)
														.getString("msg");
											} catch (Exception e) {
												e.printStackTrace();
											}
											Message msgs = new Message();
											Bundle bundle = new Bundle();
											// For any non-null msg the record is saved locally,
											// with DataState "1" only when msg is "ok" and "0"
											// otherwise.
											if (msg != null) {
												try {
													// 更新本地数据库中bean或modifyBean的状态，将DataState置为1
													if(state.equals("0")){
														bean.setDataState("ok".equals(msg) ? "1" : "0");
														db.saveOrUpdate(bean);
													}else{
														modifyBean.setDataState("ok".equals(msg) ? "1" : "0");
														db.saveOrUpdate(modifyBean);
													}
													bundle.putString("result", msg);
												} catch (DbException e) {
													e.printStackTrace();
												}
											}
											// A "false" reply also carries errorDetail from the
											// same first object, passed on for the toast.
											if (msg != null
													&& "false".equals(msg)) {
												error = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("errorDetail");
												bundle.putString("result", msg);
												bundle.putString("error", error);
											}
											msgs.setData(bundle);
											// 将信息发送到主线程处理
											handler.sendMessage(msgs);
										}
									}).start();
								}

								@Override
								public void onFailure(HttpException exception, String message) {
									// On timeout or network error the record is still saved
									// locally, keeping DataState "0".
									dialog.dismiss();
									UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
									try {
										db.saveOrUpdate(state.equals("0") ? bean : modifyBean);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
							});
				} catch (DbException e) {
					e.printStackTrace();
				}
	
	}

	/**
	 * 进一步处理UI操作
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			if (result != null) {
				// Success shows a message, dismisses the dialog after 100 ms and offers to log
				// another cow.
				if ("ok".equals(result)) {
					dialog.setMessage("上报成功");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 100);
					MyDialog.showAlertView(TMilkCollectActivity.this,
							R.drawable.shape_btn, "上报成功，是否继续登记个体产奶？", null, "取消",
							new String[] { "确认" }, new OnAlertViewClickListener() {

								@Override
								public void confirm(String result) {
									if (result.equals("确认")) {
										cow_numView.setText("");
										Milks.setText("");
									}
								}

								@Override
								public void cancel() {
									finish();
								}
							});
				} else if ("noData".equals(result)) {
					// "noData" and any other failure leave their message up for 2000 ms before the
					// dialog is dismissed.
					dialog.setMessage("无数据上报");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				} else if ("false".equals(result)) {
					// Also shows a toast with the server's errorDetail text.
					dialog.setMessage("上报失败");
					String error = bundle.getString("error");
					Toast.makeText(TMilkCollectActivity.this, error,
							Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				} else {
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				}
			} else {
				// A null result means msg was never parsed from the reply.
				dialog.setMessage("上报失败");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 2000);
			}
		}
	};

	/**
	 * 将日期格式化为年月日
	 */
	public static String getTimeYear(Date date) {
		// A new SimpleDateFormat is made on each call because the class is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * 将日期格式化为时分秒
	 */
	public static String getTimeHour(Date date) {
		// HH is 24-hour time, so 2 pm shows as 14:00:00.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}
}
