/*
 * Records a calving event for one cow and its one to three calves, working against a local SQLite
 * store through xUtils DbUtils and an HTTP upload. Typing a management number queries pregnant
 * cows for suggestions. Picking one runs Lookupnzxx, which copies the cow's ids, lactation and
 * dates into fields, fills the info panel and unlocks the form through ButtonEnable. Each picker
 * field opens a fresh list dialog from onClick that stores both the shown text and a code value.
 * The litter picker also sets count and shows one, two or three calf rows. On save,
 * ButtonListener.onClick validates in a fixed order, builds a CowCalvingBean holding a Calves
 * list, and then either saves it locally or uploads it and saves it after an "ok" reply. The
 * lookup must happen before saving, because the save reads fdCattleId, wid, Lactation and
 * birthday, which only Lookupnzxx sets.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.Calves;
import com.syvatra.bean.CowCalving;
import com.syvatra.bean.CowCalvingBean;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.User;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.CustomDialog.Builder;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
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
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Almost all form state lives in instance fields that one handler writes and another reads, so the
 * order of user actions matters: cow lookup, then the litter pick (which sets count), then the
 * other pickers, then save.
 */
@SuppressLint({ "SimpleDateFormat", "ShowToast" })
public class CalvingActivity extends BaseActivity implements OnClickListener{
	// These four are rebuilt on every onClick, so they always refer to the most recently opened
	// picker dialog and its list.
	private TextView title;
	private CustomDialog treeDialog;
	private View dialogView;
	private ListView bListView;
	@ViewInject(R.id.titleBar)
	private TextView titleBar;
	@ViewInject(R.id.calvingDate)
	private EditText calvingDate;
	@ViewInject(R.id.cowNumss)
	private EditText cow_numView;
	// Taken from the static user held by MainActivity when the activity is created. When it is
	// null, the operator on the saved records is written as an empty string.
	private User user;
	// The suffixes 1, 2 and 3 match the calf rows inside ly1, ly2 and ly3. Save reads only the
	// rows that count covers, for example rows 1 and 2 when count is "2".
	private EditText cowId1,cowId2,cowId3,cowSex1,cowSex2,cowSex3,cowColor1,cowColor2,cowColor3;
	private EditText cowHealth1,cowHealth2,cowHealth3,cowWeight1,cowWeight2,cowWeight3,barGroup1,barGroup2,barGroup3;
	private EditText cowIntoGroup1,cowIntoGroup2,cowIntoGroup3;
	// Calf management numbers. They are required only when the matching into-group code is "0".
	private AutoCompleteTextView cowNum1,cowNum2,cowNum3;
	
	@ViewInject(R.id.calving_coefficient)
	private EditText calving_coefficient;
	@ViewInject(R.id.afterbirth_status)
	private EditText afterbirth_status;
	@ViewInject(R.id.compatriot_num)
	private EditText compatriot_num;
	
	@ViewInject(R.id.midwifery)
	private  EditText midwifery;
	@ViewInject(R.id.save_mating)
	private Button saveInfo;
	@ViewInject(R.id.nzxx)
	private TextView tv;
	// Bound in init to the same view id as cow_numView, so the suggestions shown here come from
	// the text typed into cow_numView.
	private AutoCompleteTextView auto;
	
	// Replaced by each init...Builds call. The item listener attached afterwards in onClick reads
	// its selected entry through this field, so it always matches the list that is currently
	// shown.
	private SpinnerAdapter spinnerAdapter;

	// Text of the cow number field. The TextWatcher sets it raw on every keystroke, while
	// Lookupnzxx and the save path trim it before using it as a query key.
	String sGlh = "";
	// Lactation, fdCattleId, syvaTraId, wid, bar_group, birthday and veg_name are copied from the
	// matched CowRecord by Lookupnzxx and keep their values until the next successful lookup.
	String Lactation = "";
	String fdCattleId = "";
	String syvaTraId = "";
	String wid = "";
	String bar_group = "";
	String birthday = "";
	String veg_name = "";
	// Multi-line text for the cow info panel. The same nine-label placeholder is rebuilt in init
	// and in each "continue" reset.
	String nzxxlist = "";
	// calvingdate is captured from the date field at save time. midwiferyString holds the code
	// value of the chosen midwife, not the name shown on screen.
	private String calvingdate,midwiferyString;
	// compatriot and afterbirth hold code values from their pickers. time2 holds the last date
	// chosen in the popup, formatted as yyyy-MM-dd.
	private String compatriot,afterbirth,time2;
	private DbUtils db;
	private LinearLayout ly1,ly2,ly3;
	
	// The record being saved. It is shared by the local-save callbacks, uploadcalving and the
	// upload worker thread, so a second save before an upload finishes would replace it.
	private CowCalvingBean bean;
	// A one-element wrapper so the upload body is serialised as a JSON array.
	private List<CowCalvingBean> list = new ArrayList<>();
	// Reused for every save. Each build clears it before adding calves, and the bean's child list
	// points at this same list.
	List<Calves> calvesBeans = new ArrayList<>();
	// Litter size as "1", "2" or "3". It is set only by the litter-size picker and chooses both
	// the validation branch and the number of calves built.
	private String count;
	// Code value of the calving difficulty choice. The field shows the text, and this value is
	// what goes into the bean.
	private String calvingResult = "";
	// Every ...Value field holds the code of the matching picker choice. Colour, health and pen
	// codes go into each calf. The into-group codes only decide which calf fields are required.
	private String cowColor1Value = "";
	private String cowHealth1Value = "";
	private String barGroup1Value = "";
	private String cowIntoGroup1Value = "";
	private String cowColor2Value = "";
	private String cowHealth2Value = "";
	private String barGroup2Value = "";
	private String cowIntoGroup2Value = "";
	private String cowColor3Value = "";
	private String cowHealth3Value = "";
	private String barGroup3Value = "";
	private String cowIntoGroup3Value = "";
	// Built in init with codes "0" for the female text and "1" for the male text. The save path
	// maps sex from the field text to the same two codes.
	List<SpinnerData> sexList=null;
	// Used by Lookupnzxx to normalise stored dates by parsing and then formatting back to
	// yyyy-MM-dd.
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/** 产犊难易程度 */
	List<SpinnerData> calving_coefficient1;
	/** 胎衣情况 */
	List<SpinnerData> afterbirth_status1;
	/** 同胞数 */
	List<SpinnerData> compatriot_num1;
	/** 接生员 */
	List<SpinnerData> midwifery1;
	/** 配种员 */
	List<SpinnerData> breedingMan1;
	/** 健康状态 */
	List<SpinnerData> healthList;
	/** 毛色 */
	List<SpinnerData> coatColorList;
	/** 牛栏 */
	List<SpinnerData> barGroupList;
	/** 牛栏*/
	List<SpinnerData> barGroupspinnerList;
	/** 操作员*/
	List<SpinnerData> operaterspinnerList;
	List<SpinnerData> bornWayspinnerList;
	// Codes "0" for the into-herd text and "1" for the not-into-herd text. Code "0" makes the
	// calf's number, ear tag and birth weight required.
	List<SpinnerData> intoGroupList;

	// Year-month-day popup that is the only way the calving date is normally filled, because the
	// date field is made non-focusable in init.
	private TimePopupWindow calvingTime;
	// loginid and mobileType are sent as extra parameters with every upload.
	private String loginid = "";
	private String mobileType = "";
	// Base address of the server. uploadcalving appends the calving upload path to it.
	private String httpUrls = "http://farm-server.example:8090/";
	// Created only when the user confirms an upload. The handler and onFailure dismiss it.
	private MyLoadingDialog dialog = null;
	
	private String error = "";
	// Keeps the latest response so the worker thread started in onSuccess can read its body.
	private ResponseInfo<String> responseInfos;
	private String upload_json;
	// Lock flag read by ButtonEnable(): the value 1 disables the main inputs and the save button,
	// and any other value enables them.
	private Integer ButtonEnable;
	// These four hold the cow's latest breeding, pregnancy check, abortion and calving dates.
	// Lookupnzxx fills them for the info panel only.
	private String sZjpzrq;
	private String sZjrjrq;
	private String sZjlcrq;
	private String sZjfmrq;
	private static final View add = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calving);
		user = MainActivity.userwhole;
		// Reads the login id from the application object. The upload later sends it as loginId.
		loginid = ((com.syvatra.common.AppContext) getApplication()).getLoginInfo().getUserloginid();
		mobileType = android.os.Build.MODEL;
		
		// init has to come before ButtonEnable(), because init runs view injection. Before that,
		// calvingDate, saveInfo and the other injected views are still null.
		init();
		
		// The form starts locked, because no cow has been looked up yet.
		ButtonEnable = 1;
		ButtonEnable();

		// When an existing CowCalving is passed in, its five top-level values are shown. The
		// fields stay disabled until a cow lookup unlocks them.
		modifyBean = (CowCalving) getIntent().getSerializableExtra("CowCalving");
		if (modifyBean != null) {
			initData(modifyBean);
		}

		// One ButtonListener object serves both roles: onClick runs the save and onTouch swaps the
		// button background.
		ButtonListener listener = new ButtonListener();
		saveInfo.setOnClickListener(listener);
		saveInfo.setOnTouchListener(listener);
		
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Every edit to the cow number locks the form again and re-queries suggestions. Changing
		// the number after a lookup therefore forces the user to pick a cow again before saving.
		cow_numView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				sGlh = s.toString();
				ButtonEnable = 1;
				ButtonEnable();
				SelectGlh();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		cow_numView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}
	// Finds up to six CowRecords whose Cow_Num contains the typed text and whose veg_name equals
	// one of the two pregnant states. Their numbers become the suggestion list. With empty text
	// the pattern is "%%", so any pregnant cow can appear. A DbException is only printed, and the
	// suggestions stay as they were.
	protected void SelectGlh() {
		CowRecord cowRecord;
		try {
			db = DbUtils.create(this);
			db.configAllowTransaction(true);
			cowRecord = new CowRecord();
			List<CowRecord> cowInfos = db.findAll(
					Selector.from(CowRecord.class).where("Cow_Num", "like", "%"+sGlh+"%").and(
							WhereBuilder.b("veg_name", "=", "初检已孕").or("veg_name", "=", "复检有胎")).limit(6));

			String[] ss = new String[cowInfos.size()];
			if (cowInfos.size() > 0) {
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++) {
					cowRecord = cowInfos.get(i);
					arr.add(cowRecord.getCow_num());
				}
				// The adapter is attached to auto, which is the same view the user types into. The
				// item listener is set again on every query, and each time it is the same call.
				AutoCompleteTextViewAdapter<String> adapter = new AutoCompleteTextViewAdapter<String>(
						CalvingActivity.this, android.R.layout.simple_dropdown_item_1line, arr);
				auto.setAdapter(adapter);
				auto.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// At this point the chosen suggestion has already been written into the
						// field, so Lookupnzxx reads it back from cow_numView.
						Lookupnzxx();
					}
				});
			} else {
				// Shown on every keystroke that yields no match, including partial numbers while
				// the user is still typing.
				UIHelper.ToastMessage(getApplicationContext(), "牛只状态不在产犊阶段！");
			}
		} catch (DbException e) {
			System.out.println("Exception" + e);
		}
	}
	// Looks up the exact trimmed cow number and copies its identifiers and dates into fields. It
	// formats the info panel and unlocks the form. Only a match unlocks the form. A DbException is
	// printed and leaves the form locked. The finally block closes this db handle in every case.
	private void Lookupnzxx() {
		
			try {
				sGlh=cow_numView.getText().toString().trim();
			db = DbUtils.create(this);
			CowRecord cowRecord = new CowRecord();
			cowRecord = db.findFirst(Selector.from(CowRecord.class).where("Cow_Num", "=", sGlh));
			if (cowRecord != null) {
				fdCattleId = cowRecord.getFd_cattle_id();
				syvaTraId = cowRecord.getSyvaTraId();
				wid = cowRecord.getWid();
				bar_group = cowRecord.getBar_group();
				Lactation = cowRecord.getLactation();
				// Null values become empty strings, so the isEmpty checks below skip parsing and
				// the panel shows a blank entry.
				birthday = cowRecord.getBirthDay() ==null?"":cowRecord.getBirthDay();
				if (!StringUtils.isEmpty(birthday)) {
					try {
						// parse reads only the leading date and ignores any trailing time. A
						// stored value with a one-digit month and day followed by a clock time
						// therefore comes back as zero-padded yyyy-MM-dd with the time dropped.
						// When parsing fails, the raw stored text is kept.
						birthday=sdf.format(sdf.parse(birthday));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				veg_name = cowRecord.getVeg_name() ==null?"":cowRecord.getVeg_name();
				sZjpzrq = cowRecord.getBreeding_date() ==null?"":cowRecord.getBreeding_date();
				if (!StringUtils.isEmpty(sZjpzrq)) {
					try {
						sZjpzrq=sdf.format(sdf.parse(sZjpzrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjrjrq = cowRecord.getGestation_date() ==null?"":cowRecord.getGestation_date();
				if (!StringUtils.isEmpty(sZjrjrq)) {
					try {
						sZjrjrq=sdf.format(sdf.parse(sZjrjrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjlcrq = cowRecord.getAbortion_date() ==null?"":cowRecord.getAbortion_date();
				if (!StringUtils.isEmpty(sZjlcrq)) {
					try {
						sZjlcrq=sdf.format(sdf.parse(sZjlcrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjfmrq = cowRecord.getCalving_date() ==null?"":cowRecord.getCalving_date();
				if (!StringUtils.isEmpty(sZjfmrq)) {
					try {
						sZjfmrq=sdf.format(sdf.parse(sZjfmrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// Builds nine labelled lines in the same order as the placeholder set in init. The
				// first line shows syvaTraId, not the typed management number.
				nzxxlist = "    牛        号：" + syvaTraId + "\n" + "    胎        次：" + Lactation + "\n" + "    牛舍编号："
						+ bar_group + "\n" + "    繁殖状态：" + veg_name + "\n" + "    出生日期：" + birthday + "\n"
						+ "    最近配种：" + sZjpzrq + "\n" + "    最近妊检：" + sZjrjrq + "\n" + "    最近流产："
						+ sZjlcrq + "\n" + "    最近产犊：" + sZjfmrq;

				tv.setText(nzxxlist);
				// Unlocks the date, the four pickers and the save button now that the cow-derived
				// fields are filled.
				ButtonEnable= 0;
				ButtonEnable();
			} else {
				// An exact lookup can fail even after a suggestion is picked if the stored number
				// has surrounding spaces, because the field text is trimmed before the match.
				UIHelper.ToastMessage(getApplicationContext(), "牛只状态不在产犊阶段！");
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if(db!=null){
				db.close();
			}
		}
		
	}
	
	
	// Toggles only the calving date, the four top-level pickers and the save button. The calf row
	// fields stay clickable whichever state is set. The save button's background alpha goes to 50
	// when locked and back to 255 when unlocked.
	private void ButtonEnable() {
		if(ButtonEnable==1){
			calvingDate.setEnabled(false);
			calving_coefficient.setEnabled(false);
			afterbirth_status.setEnabled(false);
			compatriot_num.setEnabled(false);
			midwifery.setEnabled(false);
			
			saveInfo.setEnabled(false);
			saveInfo.getBackground().setAlpha(50);
		}else{
			calvingDate.setEnabled(true);
			calving_coefficient.setEnabled(true);
			afterbirth_status.setEnabled(true);
			compatriot_num.setEnabled(true);
			midwifery.setEnabled(true);
			
			saveInfo.setEnabled(true);
			saveInfo.getBackground().setAlpha(255);
		}
		
	}

	// Set in onCreate from the intent extra. Only initData reads it.
	private CowCalving modifyBean;

	public void init() {

		// Fills every @ViewInject field. Any use of titleBar, tv, calvingDate or the pickers
		// before this line would hit null.
		ViewUtils.inject(this);

        titleBar.setText("产犊");
		// Same view id as cow_numView, held as an AutoCompleteTextView so SelectGlh can attach a
		// suggestion adapter.
		auto = (AutoCompleteTextView)findViewById(R.id.cowNumss);
		
		ly1 = (LinearLayout)findViewById(R.id.ly1);
		ly2 = (LinearLayout)findViewById(R.id.ly2);
		ly3 = (LinearLayout)findViewById(R.id.ly3);
		
		cowNum1 = (AutoCompleteTextView)findViewById(R.id.cowNum);
		cowNum2 = (AutoCompleteTextView)findViewById(R.id.cowNum2);
		cowNum3 = (AutoCompleteTextView)findViewById(R.id.cowNum3);
		
		cowId1 = (EditText)findViewById(R.id.cowid);
		cowId2 = (EditText)findViewById(R.id.cowid2);
		cowId3 = (EditText)findViewById(R.id.cowid3);
		
		cowSex1 = (EditText)findViewById(R.id.cow_sex1);
		cowSex2 = (EditText)findViewById(R.id.cow_sex2);
		cowSex3 = (EditText)findViewById(R.id.cow_sex3);
		
		cowColor1 = (EditText)findViewById(R.id.cow_color1);
		cowColor2 = (EditText)findViewById(R.id.cow_color2);
		cowColor3 = (EditText)findViewById(R.id.cow_color3);
		
		cowHealth1 = (EditText)findViewById(R.id.cow_health1);
		cowHealth2 = (EditText)findViewById(R.id.cow_health2);
		cowHealth3 = (EditText)findViewById(R.id.cow_health3);
		
		cowWeight1 = (EditText)findViewById(R.id.cow_weight1);
		cowWeight2 = (EditText)findViewById(R.id.cow_weight2);
		cowWeight3 = (EditText)findViewById(R.id.cow_weight3);
		
		barGroup1 = (EditText)findViewById(R.id.barGroup1);
		barGroup2 = (EditText)findViewById(R.id.barGroup2);
		barGroup3 = (EditText)findViewById(R.id.barGroup3);
		
		cowIntoGroup1 = (EditText)findViewById(R.id.cow_intoGroup1);
		cowIntoGroup2 = (EditText)findViewById(R.id.cow_intoGroup2);
		cowIntoGroup3 = (EditText)findViewById(R.id.cow_intoGroup3);
		
		// One popup object is reused for every date pick. Its listener is registered below.
		calvingTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		
		nzxxlist ="    牛        号："+"\n"
				+ "    胎        次："+"\n"
				+ "    牛舍编号："+"\n"
				+ "    繁殖状态："+"\n"
				+ "    出生日期："+"\n"
				+ "    最近配种："+"\n"
				+ "    最近妊检："+"\n"
				+ "    最近流产："+"\n"
				+ "    最近产犊："; 
		// Shows empty labels until a cow is looked up.
		tv.setText(nzxxlist);
		
		// The option lists are loaded once here. Every later picker dialog reuses the same list
		// objects.
		calving_coefficient1 = getSysCode("calving_coefficient");
		afterbirth_status1 = getSysCode("afterbirth_status");
		compatriot_num1 = getSysCode("compatriot_num");
		midwifery1 = getEmployeesSpinner("10");
		breedingMan1 = getUserSpinner();
		barGroupspinnerList = getCowBarSpinner();
		
		healthList = getSysCode("health_status");
		coatColorList = getSysCode("fur_color");
		// The pen picker for calves uses this calving-specific list, not barGroupspinnerList.
		barGroupList = getCowBarSpinnerByCalving();
		
		sexList=new ArrayList<>();
		// The texts given here are the same ones the save path compares against when it derives
		// the calf sex code.
		SpinnerData s0 = new SpinnerData("0","母牛");
		SpinnerData s1 = new SpinnerData("1","公牛");
		sexList.add(s0);
		sexList.add(s1);
		
		intoGroupList = new ArrayList<>();
		// The save path sets each calf's CalfAddoxF by matching this into-herd text: the text
		// gives "0", and anything else gives "1".
		SpinnerData i0 = new SpinnerData("0","入群");
		SpinnerData i1 = new SpinnerData("1","不入群");
		intoGroupList.add(i0);
		intoGroupList.add(i1);
		
		calving_coefficient.setOnClickListener(this);
		afterbirth_status.setOnClickListener(this);
		compatriot_num.setOnClickListener(this);
		midwifery.setOnClickListener(this);
		
		// The calf fields are wired to the activity's onClick, so each tap opens the matching
		// picker dialog.
		cowSex1.setOnClickListener(this);
		cowSex2.setOnClickListener(this);
		cowSex3.setOnClickListener(this);
		
		cowColor1.setOnClickListener(this);
		cowColor2.setOnClickListener(this);
		cowColor3.setOnClickListener(this);
		
		cowHealth1.setOnClickListener(this);
		cowHealth2.setOnClickListener(this);
		cowHealth3.setOnClickListener(this);
		
		barGroup1.setOnClickListener(this);
		barGroup2.setOnClickListener(this);
		barGroup3.setOnClickListener(this);
		
		cowIntoGroup1.setOnClickListener(this);
		cowIntoGroup2.setOnClickListener(this);
		cowIntoGroup3.setOnClickListener(this);
		
		// 日期
		
		EditText calvingDateView = (EditText) findViewById(R.id.calvingDate);
		calvingDateView.clearFocus();
		calvingDateView.setFocusable(false);
		calvingDateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup always opens at today's date, even when the field already holds
				// another date.
				calvingTime.showAtLocation(calvingDate, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		calvingTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The shown text is the only place the date is kept. Save reads it back from the
				// field and parses it.
				time2 = getTimeYear(date);
				calvingDate.setText(time2);
			}
		});
		
	}

	// Copies only the visible texts of the saved calving. calvingResult, afterbirth, compatriot,
	// midwiferyString and count are not set here, so they keep their current values until the user
	// picks again.
	public void initData(CowCalving cowCalving) {
		calvingDate.setText(cowCalving.getCalvingDate());
		calving_coefficient.setText(cowCalving.getCalvingDiff());
		afterbirth_status.setText(cowCalving.getAfterbirthStatus());
		compatriot_num.setText(cowCalving.getCompatriotNum());
		midwifery.setText(cowCalving.getMidwife());
	}
	
	// A new list dialog is inflated and shown before the switch runs. The chosen case then fills
	// it with an adapter and an item listener. Every view registered in init has a case here.
	@SuppressLint({ "ShowToast", "InflateParams" }) 
	public void onClick(View v) {
		Builder finder_builder = new CustomDialog.Builder(this);
		dialogView = this.getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();
		
		switch (v.getId()) {
		// Difficulty: the text goes into the field and the code into calvingResult. Both are read
		// when the bean is built.
		case R.id.calving_coefficient:
			initcoefficientBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					calving_coefficient.setText(spinnerData.getText());
					calvingResult = spinnerData.getValue();
					Log.e("calvingResult", ""+calvingResult);
					treeDialog.disMiss();
				}
			});
			break;
		// Litter size: the chosen text decides count, which calf rows are visible and the preset
		// calf sexes. For example, the mixed-twin text gives count "2", hides row 3 and presets
		// row 1 to the female text and row 2 to the male text. Any text not named in the first two
		// branches falls into the three-calf branch.
		case R.id.compatriot_num:
			initcompatriotBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					compatriot_num.setText(spinnerData.getText());
					compatriot = spinnerData.getValue();
					// Only the one-calf texts reach this branch. Rows 2 and 3 are hidden, but
					// their fields keep any earlier text.
					if (spinnerData.getText().equals("单母胎") || spinnerData.getText().equals("单公胎")) {
						ly1.setVisibility(View.VISIBLE);
						ly2.setVisibility(View.GONE);
						ly3.setVisibility(View.GONE);
						treeDialog.disMiss();
						count="1";
						if (spinnerData.getText().equals("单母胎")) {
							cowSex1.setText("母牛");
						}else {
							cowSex1.setText("公牛");
						}
					} else if(spinnerData.getText().equals("龙凤胎") || spinnerData.getText().equals("双公胎") || spinnerData.getText().equals("双母胎")) {
						ly1.setVisibility(View.VISIBLE);
						ly2.setVisibility(View.VISIBLE);
						ly3.setVisibility(View.GONE);
						treeDialog.disMiss();
						count="2";
						if (spinnerData.getText().equals("龙凤胎")) {
							cowSex1.setText("母牛");
							cowSex2.setText("公牛");
						}else if(spinnerData.getText().equals("双公胎")){
							cowSex1.setText("公牛");
							cowSex2.setText("公牛");
						}else {
							cowSex1.setText("母牛");
							cowSex2.setText("母牛");
						}
					}else {
						ly1.setVisibility(View.VISIBLE);
						ly2.setVisibility(View.VISIBLE);
						ly3.setVisibility(View.VISIBLE);
						treeDialog.disMiss();
						count="3";
						if (spinnerData.getText().equals("三公胎")) {
							cowSex1.setText("公牛");
							cowSex2.setText("公牛");
							cowSex3.setText("公牛");
						}else if(spinnerData.getText().equals("三母胎")){
							cowSex1.setText("母牛");
							cowSex2.setText("母牛");
							cowSex3.setText("母牛");
						}else if(spinnerData.getText().equals("二母一公")){
							cowSex1.setText("母牛");
							cowSex2.setText("母牛");
							cowSex3.setText("公牛");
						}else {
							cowSex1.setText("公牛");
							cowSex2.setText("公牛");
							cowSex3.setText("母牛");
						}
					}
					
				}
			});
			break;
		case R.id.afterbirth_status:
			initafterbirthBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					afterbirth_status.setText(spinnerData.getText());
					afterbirth = spinnerData.getValue();
					Log.e("afterbirth", ""+afterbirth);
					treeDialog.disMiss();
				}
			});
			break;
		// The sex pickers write only text. The calf's sex code is derived from this text at save
		// time.
		case R.id.cow_sex1:
			initsexBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowSex1.setText(spinnerData.getText());
					treeDialog.disMiss();
				}
			});
			break;
			
		// Colour, health, pen and into-group pickers store both text and code. The code fields are
		// what end up in the calf records.
		case R.id.cow_color1:
			initcolorBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowColor1.setText(spinnerData.getText());
					cowColor1Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_health1:
			inithealthBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowHealth1.setText(spinnerData.getText());
					cowHealth1Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		// The pen picker uses barGroupList. Its code value becomes the calf's bar group.
		case R.id.barGroup1:
			initbarGroupBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					barGroup1.setText(spinnerData.getText());
					barGroup1Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		// Picking into-group code "0" makes this calf's management number, ear tag and birth
		// weight required at save time.
		case R.id.cow_intoGroup1:
			initgroupBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowIntoGroup1.setText(spinnerData.getText());
					cowIntoGroup1Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_sex2:
			initsexBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowSex2.setText(spinnerData.getText());
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_color2:
			initcolorBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowColor2.setText(spinnerData.getText());
					cowColor2Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_health2:
			inithealthBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowHealth2.setText(spinnerData.getText());
					cowHealth2Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.barGroup2:
			initbarGroupBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					barGroup2.setText(spinnerData.getText());
					barGroup2Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_intoGroup2:
			initgroupBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowIntoGroup2.setText(spinnerData.getText());
					cowIntoGroup2Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_sex3:
			initsexBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowSex3.setText(spinnerData.getText());
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_color3:
			initcolorBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowColor3.setText(spinnerData.getText());
					cowColor3Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_health3:
			inithealthBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowHealth3.setText(spinnerData.getText());
					cowHealth3Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.barGroup3:
			initbarGroupBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					barGroup3.setText(spinnerData.getText());
					barGroup3Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.cow_intoGroup3:
			initgroupBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					cowIntoGroup3.setText(spinnerData.getText());
					cowIntoGroup3Value = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		// Midwife: the name is shown, and the code in midwiferyString is what goes into the bean
		// and into every calf.
		case R.id.midwifery:
			initResultBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					midwifery.setText(spinnerData.getText());
					midwiferyString = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		default:
			break;
		}
	}

	
	/**
	 * 接生员
	 */
	private void initResultBuilds() {
		// The adapter must be assigned before onClick attaches the item listener, because that
		// listener resolves the clicked position through spinnerAdapter.
		spinnerAdapter = new SpinnerAdapter(this, midwifery1);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择接生员");
	}
	
	/**
	 * 产犊难易程度
	 */
	private void initcoefficientBuilds() {
		// Calving difficulty options loaded by getSysCode in init.
		spinnerAdapter = new SpinnerAdapter(this, calving_coefficient1);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择产犊难易程度");
	}
	
	/**
	 * 胎衣情况
	 */
	private void initafterbirthBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, afterbirth_status1);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择胎衣情况");
	}
	
	/**
	 * 同胞数
	 */
	private void initcompatriotBuilds() {
		// The texts in this list must match the litter-size texts that onClick and the save
		// validation compare against. Otherwise a choice falls into the three-calf branch.
		spinnerAdapter = new SpinnerAdapter(this, compatriot_num1);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择同胞数");
	}
	
	/**
	 * 健康状态
	 */
	private void inithealthBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, healthList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择健康状态");
	}
	
	/**
	 * 牛栏
	 */
	private void initbarGroupBuilds() {
		// Uses the calving-specific pen list.
		spinnerAdapter = new SpinnerAdapter(this, barGroupList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择牛舍");
	}
	
	/**
	 * 毛色
	 */
	private void initcolorBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, coatColorList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择毛色");
	}
	
	/**
	 * 性别
	 */
	private void initsexBuilds() {
		// Two fixed entries built in init.
		spinnerAdapter =new SpinnerAdapter(this, sexList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择性别");
	}
	
	/**
	 * 入群状态
	 */
	private void initgroupBuilds() {
		// Two fixed entries built in init. Their code values feed the cowIntoGroup...Value fields.
		spinnerAdapter =new SpinnerAdapter(this, intoGroupList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("入群状态");
	}
	
	public static String getTimeYear(Date date) {//可根据需要自行截取数据显示
		// A new formatter is created on each call, so this static helper keeps no shared state. A
		// Date on day five of month three formats with zero padding as the month "03" and the day
		// "05".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	// Handles the save button. It validates, builds the bean and its calves, and then saves
	// locally or uploads depending on network state and the user's choice. Its handler and
	// uploadcalving share bean, calvesBeans and dialog with the activity.
	class ButtonListener implements OnClickListener, OnTouchListener {

		@SuppressLint("ShowToast")
		public void onClick(View v) {
			
			// Kept untrimmed and stored as the bean's cow number. The lookups below use the
			// trimmed sGlh.
			String cow_num = cow_numView.getText().toString();
			Log.e("num", cow_num);
			calvingdate = calvingDate.getText().toString();
			String calvingcoefficient = calving_coefficient.getText().toString();
			String afterbirthstatus = afterbirth_status.getText().toString();
			String compatriotnum = compatriot_num.getText().toString();
			String midwi_fery = midwifery.getText().toString();
			DbUtils db;
			
			try {
				// Checks run in a fixed order, and the first failure shows a message and returns.
				// A focus request only moves the cursor to the field at fault.
				if (StringUtils.isEmpty(calvingdate)) {
					Toast.makeText(CalvingActivity.this, "产犊日期不能为空", Toast.LENGTH_LONG).show();
					calvingDate.setFocusable(true);
					calvingDate.setFocusableInTouchMode(true);
					calvingDate.requestFocus();
					calvingDate.requestFocusFromTouch();
					return;
				}
				
				// A local formatter that shadows the field of the same name. Both use yyyy-MM-dd.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// birthday comes from the last Lookupnzxx. When it is empty, the age check below
				// is skipped.
				Date d1 = StringUtils.isEmpty(birthday) ? null : sdf.parse(birthday);
				Date d2 = sdf.parse(calvingDate.getText().toString());
				// Whole days between birth and calving, with any remainder dropped by integer
				// division. Dates 361 days apart pass, and 360 days apart are rejected. A missing
				// birthday gives Long.MAX_VALUE, which always passes.
				long diffday = d1 == null ? Long.MAX_VALUE : (d2.getTime() - d1.getTime()) / 1000 / 60 / 60 / 24;
				if (diffday <= 360) {
					UIHelper.ToastMessage(getApplicationContext(), "产犊日期必须大于出生日期360天");
					calvingDate.setFocusable(true);
					calvingDate.setFocusableInTouchMode(true);
					calvingDate.requestFocus();
					calvingDate.requestFocusFromTouch();
					return;
				}

				// The calving date is parsed as midnight at the start of its day, so today's date
				// is never later than the current time and passes.
				Date curDate = new Date(System.currentTimeMillis());
				if (d2.getTime() > curDate.getTime()) {
					UIHelper.ToastMessage(getApplicationContext(), "产犊日期不能大于当前日期");
					calvingDate.setFocusable(true);
					calvingDate.setFocusableInTouchMode(true);
					calvingDate.requestFocus();
					calvingDate.requestFocusFromTouch();
					return;
				}
				
				if (StringUtils.isEmpty(calvingcoefficient)) {
					Toast.makeText(CalvingActivity.this, "产犊难易度不能为空", Toast.LENGTH_LONG).show();
					calving_coefficient.setFocusable(true);
					calving_coefficient.setFocusableInTouchMode(true);
					calving_coefficient.requestFocus();
					calving_coefficient.requestFocusFromTouch();
					return;
				}
				if (StringUtils.isEmpty(afterbirthstatus)) {
					Toast.makeText(CalvingActivity.this, "胎衣情况不能为空", Toast.LENGTH_LONG).show();
					afterbirth_status.setFocusable(true);
					afterbirth_status.setFocusableInTouchMode(true);
					afterbirth_status.requestFocus();
					afterbirth_status.requestFocusFromTouch();
					return;
				}
				if (StringUtils.isEmpty(compatriotnum)) {
					Toast.makeText(CalvingActivity.this, "同胞数不能为空", Toast.LENGTH_LONG).show();
					compatriot_num.setFocusable(true);
					compatriot_num.setFocusableInTouchMode(true);
					compatriot_num.requestFocus();
					compatriot_num.requestFocusFromTouch();
					return;
				}
				
				if (StringUtils.isEmpty(midwi_fery)) {
					Toast.makeText(CalvingActivity.this, "接生员不能为空", Toast.LENGTH_LONG).show();
					midwifery.setFocusable(true);
					midwifery.setFocusableInTouchMode(true);
					midwifery.requestFocus();
					midwifery.requestFocusFromTouch();
					return;
				}
				// count is set only by the litter-size picker. Each branch checks its calves in
				// row order: number and ear tag when the into-group code is "0", then sex, colour
				// and health, then weight when the code is "0", then pen and the into-group text.
				// Last comes the sex pattern check against the chosen litter text.
				if (count.equals("1")) {
					// When no into-group choice has been made yet, the code is empty, so these
					// checks are skipped. The into-group text check further down then stops the
					// save.
					if ("0".equals(cowIntoGroup1Value)) {
						if (StringUtils.isEmpty(cowNum1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第一只犊牛管理号不能为空", Toast.LENGTH_LONG).show();
							Log.e("管理号", cowNum1.getText().toString());
							return;
						}
						if (StringUtils.isEmpty(cowId1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第一只犊牛耳号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(cowSex1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第一只犊牛性别", Toast.LENGTH_LONG).show();
						cowSex1.setFocusable(true);
						cowSex1.setFocusableInTouchMode(true);
						cowSex1.requestFocus();
						cowSex1.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowColor1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第一只犊牛的毛色", Toast.LENGTH_LONG).show();
						cowColor1.setFocusable(true);
						cowColor1.setFocusableInTouchMode(true);
						cowColor1.requestFocus();
						cowColor1.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowHealth1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛的健康状态", Toast.LENGTH_LONG).show();
						cowHealth1.setFocusable(true);
						cowHealth1.setFocusableInTouchMode(true);
						cowHealth1.requestFocus();
						cowHealth1.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup1Value)) {
						if (StringUtils.isEmpty(cowWeight1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "请填写第一只犊牛的出生重", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(barGroup1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛的牛舍", Toast.LENGTH_LONG).show();
						return;
					}
					if (StringUtils.isEmpty(cowIntoGroup1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛是否入群", Toast.LENGTH_LONG).show();
						cowIntoGroup1.setFocusable(true);
						cowIntoGroup1.setFocusableInTouchMode(true);
						cowIntoGroup1.requestFocus();
						cowIntoGroup1.requestFocusFromTouch();
						return;
					}
					
					// The sex pickers can override the preset sexes, so the chosen pattern is
					// checked again here.
					if (compatriot_num.getText().toString().equals("单母胎")) {
						if (!cowSex1.getText().toString().equals("母牛")) {
							Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
							return;
						}
					}

					if (compatriot_num.getText().toString().equals("单公胎")) {
						if (!(cowSex1.getText().toString().equals("公牛"))) {
							Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}else if (count.equals("2")) {
					if ("0".equals(cowIntoGroup1Value)) {
						if (StringUtils.isEmpty(cowNum1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第一只犊牛管理号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						if (StringUtils.isEmpty(cowId1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第一只犊牛牛号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(cowSex1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第一只犊牛性别", Toast.LENGTH_LONG).show();
						cowSex1.setFocusable(true);
						cowSex1.setFocusableInTouchMode(true);
						cowSex1.requestFocus();
						cowSex1.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowColor1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第一只犊牛的毛色", Toast.LENGTH_LONG).show();
						cowColor1.setFocusable(true);
						cowColor1.setFocusableInTouchMode(true);
						cowColor1.requestFocus();
						cowColor1.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowHealth1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛的健康状态", Toast.LENGTH_LONG).show();
						cowHealth1.setFocusable(true);
						cowHealth1.setFocusableInTouchMode(true);
						cowHealth1.requestFocus();
						cowHealth1.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup1Value)) {
						if (StringUtils.isEmpty(cowWeight1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "请填写第一只犊牛的出生重", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(barGroup1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛的牛舍", Toast.LENGTH_LONG).show();
						return;
					}
					if (StringUtils.isEmpty(cowIntoGroup1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛是否入群", Toast.LENGTH_LONG).show();
						cowIntoGroup1.setFocusable(true);
						cowIntoGroup1.setFocusableInTouchMode(true);
						cowIntoGroup1.requestFocus();
						cowIntoGroup1.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup2Value)) {
						if (StringUtils.isEmpty(cowNum2.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第二只犊牛管理号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						if (StringUtils.isEmpty(cowId2.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第二只犊牛耳号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(cowSex2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第二只犊牛性别", Toast.LENGTH_LONG).show();
						cowSex2.setFocusable(true);
						cowSex2.setFocusableInTouchMode(true);
						cowSex2.requestFocus();
						cowSex2.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowColor2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第二只犊牛的毛色", Toast.LENGTH_LONG).show();
						cowColor2.setFocusable(true);
						cowColor2.setFocusableInTouchMode(true);
						cowColor2.requestFocus();
						cowColor2.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowHealth2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第二只犊牛的健康状态", Toast.LENGTH_LONG).show();
						cowHealth2.setFocusable(true);
						cowHealth2.setFocusableInTouchMode(true);
						cowHealth2.requestFocus();
						cowHealth2.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup2Value)) {
						if (StringUtils.isEmpty(cowWeight2.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "请填写第二只犊牛的出生重", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(barGroup2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第二只犊牛的牛舍", Toast.LENGTH_LONG).show();
						return;
					}
					if (StringUtils.isEmpty(cowIntoGroup2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第二只犊牛是否入群", Toast.LENGTH_LONG).show();
						cowIntoGroup2.setFocusable(true);
						cowIntoGroup2.setFocusableInTouchMode(true);
						cowIntoGroup2.requestFocus();
						cowIntoGroup2.requestFocusFromTouch();
						return;
					}

					// Mixed twins are accepted in either order, female-male or male-female.
					if (compatriot_num.getText().toString().equals("龙凤胎")) {
						if (!(cowSex1.getText().toString().equals("母牛") && cowSex2.getText().toString().equals("公牛"))) {
							if (!(cowSex1.getText().toString().equals("公牛") && cowSex2.getText().toString().equals("母牛"))) {
								Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
								return;
							} 
						}
					}	
						
					if (compatriot_num.getText().toString().equals("双公胎")) {
						if (!(cowSex1.getText().toString().equals("公牛") && cowSex2.getText().toString().equals("公牛"))) {
							Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
							return;
						}
					}
					
					if (compatriot_num.getText().toString().equals("双母胎")) {
						if (!(cowSex1.getText().toString().equals("母牛") && cowSex2.getText().toString().equals("母牛"))) {
							Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}else {
					if ("0".equals(cowIntoGroup1Value)) {
						if (StringUtils.isEmpty(cowNum1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第一只犊牛管理号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						if (StringUtils.isEmpty(cowId1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第一只犊牛耳号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(cowSex1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第一只犊牛性别", Toast.LENGTH_LONG).show();
						cowSex1.setFocusable(true);
						cowSex1.setFocusableInTouchMode(true);
						cowSex1.requestFocus();
						cowSex1.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowColor1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第一只犊牛的毛色", Toast.LENGTH_LONG).show();
						cowColor1.setFocusable(true);
						cowColor1.setFocusableInTouchMode(true);
						cowColor1.requestFocus();
						cowColor1.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowHealth1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛的健康状态", Toast.LENGTH_LONG).show();
						cowHealth1.setFocusable(true);
						cowHealth1.setFocusableInTouchMode(true);
						cowHealth1.requestFocus();
						cowHealth1.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup1Value)) {
						if (StringUtils.isEmpty(cowWeight1.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "请填写第一只犊牛的出生重", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(barGroup1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛的牛舍", Toast.LENGTH_LONG).show();
						return;
					}
					if (StringUtils.isEmpty(cowIntoGroup1.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第一只犊牛是否入群", Toast.LENGTH_LONG).show();
						cowIntoGroup1.setFocusable(true);
						cowIntoGroup1.setFocusableInTouchMode(true);
						cowIntoGroup1.requestFocus();
						cowIntoGroup1.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup2Value)) {
						if (StringUtils.isEmpty(cowNum2.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第二只犊牛管理号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						if (StringUtils.isEmpty(cowId2.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第二只犊牛耳号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(cowSex2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第二只犊牛性别", Toast.LENGTH_LONG).show();
						cowSex2.setFocusable(true);
						cowSex2.setFocusableInTouchMode(true);
						cowSex2.requestFocus();
						cowSex2.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowColor2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第二只犊牛的毛色", Toast.LENGTH_LONG).show();
						cowColor2.setFocusable(true);
						cowColor2.setFocusableInTouchMode(true);
						cowColor2.requestFocus();
						cowColor2.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowHealth2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第二只犊牛的健康状态", Toast.LENGTH_LONG).show();
						cowHealth2.setFocusable(true);
						cowHealth2.setFocusableInTouchMode(true);
						cowHealth2.requestFocus();
						cowHealth2.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup2Value)) {
						if (StringUtils.isEmpty(cowWeight2.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "请填写第二只犊牛的出生重", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(barGroup2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第二只犊牛的牛舍", Toast.LENGTH_LONG).show();
						return;
					}
					if (StringUtils.isEmpty(cowIntoGroup2.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第二只犊牛是否入群", Toast.LENGTH_LONG).show();
						cowIntoGroup2.setFocusable(true);
						cowIntoGroup2.setFocusableInTouchMode(true);
						cowIntoGroup2.requestFocus();
						cowIntoGroup2.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup3Value)) {
						if (StringUtils.isEmpty(cowNum3.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第三只犊牛管理号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
						if (StringUtils.isEmpty(cowId3.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "第三只犊牛耳号不能为空", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(cowSex3.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第三只犊牛性别", Toast.LENGTH_LONG).show();
						cowSex3.setFocusable(true);
						cowSex3.setFocusableInTouchMode(true);
						cowSex3.requestFocus();
						cowSex3.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowColor3.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选填第三只犊牛的毛色", Toast.LENGTH_LONG).show();
						cowColor3.setFocusable(true);
						cowColor3.setFocusableInTouchMode(true);
						cowColor3.requestFocus();
						cowColor3.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(cowHealth3.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第三只犊牛的健康状态", Toast.LENGTH_LONG).show();
						cowHealth3.setFocusable(true);
						cowHealth3.setFocusableInTouchMode(true);
						cowHealth3.requestFocus();
						cowHealth3.requestFocusFromTouch();
						return;
					}
					if ("0".equals(cowIntoGroup3Value)) {
						if (StringUtils.isEmpty(cowWeight3.getText().toString())) {
							Toast.makeText(CalvingActivity.this, "请填写第三只犊牛的出生重", Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (StringUtils.isEmpty(barGroup3.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第三只犊牛的牛舍", Toast.LENGTH_LONG).show();
						return;
					}
					if (StringUtils.isEmpty(cowIntoGroup3.getText().toString())) {
						Toast.makeText(CalvingActivity.this, "请选择第三只犊牛是否入群", Toast.LENGTH_LONG).show();
						cowIntoGroup3.setFocusable(true);
						cowIntoGroup3.setFocusableInTouchMode(true);
						cowIntoGroup3.requestFocus();
						cowIntoGroup3.requestFocusFromTouch();
						return;
					}

					if (compatriot_num.getText().toString().equals("三公胎")) {
						if (!(cowSex1.getText().toString().equals("公牛") && cowSex2.getText().toString().equals("公牛")
								&& cowSex3.getText().toString().equals("公牛"))) {
							Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
							return;
						}
					}

					if (compatriot_num.getText().toString().equals("三母胎")) {
						if (!(cowSex1.getText().toString().equals("母牛") && cowSex2.getText().toString().equals("母牛")
								&& cowSex3.getText().toString().equals("母牛"))) {
							Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
							return;
						}
					}

					// Two females and one male are accepted in all three orders. For example male,
					// female, female passes, and male, male, female fails.
					if (compatriot_num.getText().toString().equals("二母一公")) {
						if (!((cowSex1.getText().toString().equals("母牛") && cowSex2.getText().toString().equals("母牛")
								&& cowSex3.getText().toString().equals("公牛"))
								|| (cowSex1.getText().toString().equals("公牛")
										&& cowSex2.getText().toString().equals("母牛")
										&& cowSex3.getText().toString().equals("母牛"))
								|| (cowSex1.getText().toString().equals("母牛")
										&& cowSex2.getText().toString().equals("公牛")
										&& cowSex3.getText().toString().equals("母牛")))) {
							Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
							return;
						}
					}

					// Two males and one female are accepted in all three orders. For example
					// female, male, male passes.
					if (compatriot_num.getText().toString().equals("二公一母")) {
						if (!((cowSex1.getText().toString().equals("公牛") && cowSex2.getText().toString().equals("母牛")
								&& cowSex3.getText().toString().equals("公牛"))
								|| (cowSex1.getText().toString().equals("公牛")
										&& cowSex2.getText().toString().equals("公牛")
										&& cowSex3.getText().toString().equals("母牛"))
								|| (cowSex1.getText().toString().equals("母牛")
										&& cowSex2.getText().toString().equals("公牛")
										&& cowSex3.getText().toString().equals("公牛")))) {
							Toast.makeText(CalvingActivity.this, "性別不符", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
				
				// Confirms the cow still exists before saving. This uses sGlh as it stood after
				// the last keystroke or lookup.
				CowRecord cowRecord = null;
				db = DbUtils.create(CalvingActivity.this);
				try {
					cowRecord =  db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
				} catch (DbException e) {
					e.printStackTrace();
				}
				if (cowRecord == null) {
					Toast.makeText(CalvingActivity.this, "管理号不正确", Toast.LENGTH_LONG).show();
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				UIHelper.ToastMessage(getApplicationContext(), "日期格式不正确");
				return;
			}

			db = DbUtils.create(CalvingActivity.this);
			// Trimmed again here, so the duplicate check below uses the trimmed number while the
			// bean stores the raw cow_num.
			sGlh = cow_numView.getText().toString().trim();
			CowCalvingBean bean1;
			try {
				// Treats the same cow number, calving date and lactation as a duplicate. The info
				// panel is cleared, but the form stays unlocked.
				bean1 = db.findFirst(Selector.from(CowCalvingBean.class).where("cowNum", "=", sGlh).and(WhereBuilder.b("calvingDate", "=", calvingdate)).and(WhereBuilder.b("lactation", "=", Lactation)));
				if (bean1 != null) {
					Toast.makeText(CalvingActivity.this, "本次产犊信息已经存在", Toast.LENGTH_LONG).show();
					tv.setText("");
					return;
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			CowRecord cowRecord2 = null;
			try {
				cowRecord2 =  db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
				if (cowRecord2 == null) {
					Toast.makeText(CalvingActivity.this, "管理号不正确", Toast.LENGTH_LONG).show();
					return;
				}
				
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			bean = new CowCalvingBean();
			bean.setFdCattleId(fdCattleId);
			bean.setCowNum(cow_num);
			// The bean's syvaTraId comes from wid, which is also the key used below to update the
			// mother's CowRecord.
			bean.setSyvaTraId(wid);
			bean.setLactation(Lactation);
			bean.setCalvingDate(calvingdate);
			// These are the code values stored by the pickers, not the texts shown in the fields.
			bean.setCalvingDiff(calvingResult);
			bean.setAfterbirthStatus(afterbirth);
			bean.setCompatriotNum(compatriot);
			bean.setMidwife(midwiferyString);
			bean.setOperateDate(DateUtil.currentDateTimeString());
			bean.setDataTime(DateUtil.currentDateTimeString());
			if (user != null) {
				bean.setOperater(user.getUserid());
			}else {
				bean.setOperater("");
			}
			// "0" marks a record that has not been uploaded. Only the upload path changes it to
			// "1", and it does so before saving.
			bean.setDataState("0");
			Log.e("产犊", "管理号"+cow_num+"日期"+calvingdate+"难易度"+calvingResult+"胎衣"+afterbirth+"同胞数"+compatriot+"接生员"+midwiferyString);
			
			
			// Each calf carries the mother's ids, the calving date and the midwife code. Sex
			// becomes "0" for the female text and "1" for any other text. CalfAddoxF becomes "0"
			// for the into-herd text and "1" for any other. Birth weight is the raw text and may
			// be empty when not required.
			if (count.equals("1")) {
				Calves calvesBean = new Calves();
				calvesBean.setFdCattleId(fdCattleId);
				calvesBean.setSyvaTraId(wid);
				calvesBean.setCowNum(cowNum1.getText().toString());
				calvesBean.setCalfEarid(cowId1.getText().toString());
				calvesBean.setMidwife(midwiferyString);
				calvesBean.setCalvingDate(calvingdate);

				if (cowSex1.getText().toString().equals("母牛")) {
					calvesBean.setSex("0");
				} else {
					calvesBean.setSex("1");
				}

				calvesBean.setFurcolour(cowColor1Value);
				calvesBean.setHealthStatus(cowHealth1Value);
				calvesBean.setBarGroup(barGroup1Value);
				calvesBean.setBirthWeight(cowWeight1.getText().toString());
				calvesBean.setDataTime(DateUtil.currentDateTimeString());
				calvesBean.setDataState("0");
				calvesBean.setOperateDate(DateUtil.currentDateTimeString());
				if (user != null) {
					calvesBean.setOperater(user.getUserid());
				} else {
					calvesBean.setOperater("");
				}
				if (cowIntoGroup1.getText().toString().equals("入群")) {
					calvesBean.setCalfAddoxF("0");
				} else {
					calvesBean.setCalfAddoxF("1");
				}
				// Cleared so a repeated save after a failed attempt does not pile up calves from
				// earlier builds.
				calvesBeans.clear();
				calvesBeans.add(calvesBean);

				// The bean refers to this shared list, so later changes to calvesBeans, such as
				// setting Wid, show up in the bean's child list too.
				bean.setChildList(calvesBeans);
			} else if(count.equals("2")) {
				Calves calvesBean = new Calves();
				calvesBean.setFdCattleId(fdCattleId);
				calvesBean.setSyvaTraId(wid);
				calvesBean.setCowNum(cowNum1.getText().toString());
				calvesBean.setCalfEarid(cowId1.getText().toString());
				calvesBean.setMidwife(midwiferyString);
				calvesBean.setCalvingDate(calvingdate);

				if (cowSex1.getText().toString().equals("母牛")) {
					calvesBean.setSex("0");
				} else {
					calvesBean.setSex("1");
				}

				calvesBean.setFurcolour(cowColor1Value);
				calvesBean.setHealthStatus(cowHealth1Value);
				calvesBean.setBarGroup(barGroup1Value);
				calvesBean.setBirthWeight(cowWeight1.getText().toString());
				calvesBean.setDataTime(DateUtil.currentDateTimeString());
				calvesBean.setDataState("0");
				calvesBean.setOperateDate(DateUtil.currentDateTimeString());
				if (user != null) {
					calvesBean.setOperater(user.getUserid());
				} else {
					calvesBean.setOperater("");
				}
				if (cowIntoGroup1.getText().toString().equals("入群")) {
					calvesBean.setCalfAddoxF("0");
				} else {
					calvesBean.setCalfAddoxF("1");
				}

				Calves calvesBean2 = new Calves();
				calvesBean2.setFdCattleId(fdCattleId);
				calvesBean2.setSyvaTraId(wid);
				calvesBean2.setCowNum(cowNum2.getText().toString());
				calvesBean2.setCalfEarid(cowId2.getText().toString());
				calvesBean2.setMidwife(midwiferyString);
				calvesBean2.setCalvingDate(calvingdate);

				if (cowSex2.getText().toString().equals("母牛")) {
					calvesBean2.setSex("0");
				} else {
					calvesBean2.setSex("1");
				}

				calvesBean2.setFurcolour(cowColor2Value);
				calvesBean2.setHealthStatus(cowHealth2Value);
				calvesBean2.setBarGroup(barGroup2Value);
				calvesBean2.setBirthWeight(cowWeight2.getText().toString());
				calvesBean2.setDataTime(DateUtil.currentDateTimeString());
				calvesBean2.setDataState("0");
				calvesBean2.setOperateDate(DateUtil.currentDateTimeString());
				if (user != null) {
					calvesBean2.setOperater(user.getUserid());
				} else {
					calvesBean2.setOperater("");
				}
				if (cowIntoGroup2.getText().toString().equals("入群")) {
					calvesBean2.setCalfAddoxF("0");
				} else {
					calvesBean2.setCalfAddoxF("1");
				}

				calvesBeans.clear();
				calvesBeans.add(calvesBean);
				calvesBeans.add(calvesBean2);

				bean.setChildList(calvesBeans);
			}else {
				Calves calvesBean = new Calves();
				calvesBean.setFdCattleId(fdCattleId);
				calvesBean.setSyvaTraId(wid);
				calvesBean.setCowNum(cowNum1.getText().toString());
				calvesBean.setCalfEarid(cowId1.getText().toString());
				calvesBean.setMidwife(midwiferyString);
				calvesBean.setCalvingDate(calvingdate);

				if (cowSex1.getText().toString().equals("母牛")) {
					calvesBean.setSex("0");
				} else {
					calvesBean.setSex("1");
				}

				calvesBean.setFurcolour(cowColor1Value);
				calvesBean.setHealthStatus(cowHealth1Value);
				calvesBean.setBarGroup(barGroup1Value);
				calvesBean.setBirthWeight(cowWeight1.getText().toString());
				calvesBean.setDataTime(DateUtil.currentDateTimeString());
				calvesBean.setDataState("0");
				calvesBean.setOperateDate(DateUtil.currentDateTimeString());
				if (user != null) {
					calvesBean.setOperater(user.getUserid());
				} else {
					calvesBean.setOperater("");
				}
				if (cowIntoGroup1.getText().toString().equals("入群")) {
					calvesBean.setCalfAddoxF("0");
				} else {
					calvesBean.setCalfAddoxF("1");
				}

				Calves calvesBean2 = new Calves();
				calvesBean2.setFdCattleId(fdCattleId);
				calvesBean2.setSyvaTraId(wid);
				calvesBean2.setCowNum(cowNum2.getText().toString());
				calvesBean2.setCalfEarid(cowId2.getText().toString());
				calvesBean2.setMidwife(midwiferyString);
				calvesBean2.setCalvingDate(calvingdate);

				if (cowSex2.getText().toString().equals("母牛")) {
					calvesBean2.setSex("0");
				} else {
					calvesBean2.setSex("1");
				}

				calvesBean2.setFurcolour(cowColor2Value);
				calvesBean2.setHealthStatus(cowHealth2Value);
				calvesBean2.setBarGroup(barGroup2Value);
				calvesBean2.setBirthWeight(cowWeight2.getText().toString());
				calvesBean2.setDataTime(DateUtil.currentDateTimeString());
				calvesBean2.setDataState("0");
				calvesBean2.setOperateDate(DateUtil.currentDateTimeString());
				if (user != null) {
					calvesBean2.setOperater(user.getUserid());
				} else {
					calvesBean2.setOperater("");
				}
				if (cowIntoGroup2.getText().toString().equals("入群")) {
					calvesBean2.setCalfAddoxF("0");
				} else {
					calvesBean2.setCalfAddoxF("1");
				}

				Calves calvesBean3 = new Calves();
				calvesBean3.setFdCattleId(fdCattleId);
				calvesBean3.setSyvaTraId(wid);
				calvesBean3.setCowNum(cowNum3.getText().toString());
				calvesBean3.setCalfEarid(cowId3.getText().toString());
				calvesBean3.setMidwife(midwiferyString);
				calvesBean3.setCalvingDate(calvingdate);

				if (cowSex3.getText().toString().equals("母牛")) {
					calvesBean3.setSex("0");
				} else {
					calvesBean3.setSex("1");
				}

				calvesBean3.setFurcolour(cowColor3Value);
				calvesBean3.setHealthStatus(cowHealth3Value);
				calvesBean3.setBarGroup(barGroup3Value);
				calvesBean3.setBirthWeight(cowWeight3.getText().toString());
				calvesBean3.setDataTime(DateUtil.currentDateTimeString());
				calvesBean3.setDataState("0");
				calvesBean3.setOperateDate(DateUtil.currentDateTimeString());
				if (user != null) {
					calvesBean3.setOperater(user.getUserid());
				} else {
					calvesBean3.setOperater("");
				}
				if (cowIntoGroup3.getText().toString().equals("入群")) {
					calvesBean3.setCalfAddoxF("0");
				} else {
					calvesBean3.setCalfAddoxF("1");
				}

				calvesBeans.clear();
				calvesBeans.add(calvesBean);
				calvesBeans.add(calvesBean2);
				calvesBeans.add(calvesBean3);
				
				bean.setChildList(calvesBeans);
			}
			bean.setDataState("0");

			// With a network connection, the user chooses between uploading now and cancelling.
			// Cancelling saves locally with dataState "0". Without a network connection, the else
			// branch saves locally straight away.
			if (UIHelper.checkNet(CalvingActivity.this)) {
				MyDialog.showAlertView(CalvingActivity.this, R.drawable.shape_btn, "是否立即上报？",null, "取消", new String[] { "上报" }, new OnAlertViewClickListener() {

					@Override
					public void confirm(String result) {
						// Only the upload choice starts anything. The loading dialog must exist
						// before uploadcalving runs, because the handler and onFailure dismiss it.
						if (result.equals("上报")) {
							// 同步到服务器
							dialog = new MyLoadingDialog(CalvingActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报产犊数据，请稍等..");
							uploadcalving();
						}
					}

					@Override
					public void cancel() {
						// This is the local save. The bean is saved first, then the newest calving
						// row by descending id is read back and its id is written as Wid on each
						// calf. The calves are therefore linked to the right parent only if the
						// bean is the most recently inserted row.
						DbUtils db = DbUtils.create(CalvingActivity.this);
						
						try {
							db.save(bean);
							CowCalvingBean cBean = db.findFirst(Selector.from(CowCalvingBean.class).orderBy("id",true));
							Log.e("zccc", cBean.getId()+"");
							for (int i=0; i<calvesBeans.size(); i++) {
								calvesBeans.get(i).setWid(cBean.getId()+"");
							}
							db.saveAll(calvesBeans);
							
							CowRecord cowRecord = new CowRecord();
							cowRecord.setVeg_name("尚未配种");
							cowRecord.setCalving_date(calvingdate);
							// Updates only veg_name and calving_date on the mother's record,
							// matched by wid. The new veg_name no longer equals either pregnant
							// state, so SelectGlh stops suggesting this cow.
							db.update(cowRecord, WhereBuilder.b("syvaTraId", "=",wid), "veg_name","calving_date");
							
							// Confirming resets the form for the next entry. Cancelling closes the
							// activity.
							MyDialog.showAlertView(CalvingActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记产犊？",null, "取消", new String[] { "确认" }, new OnAlertViewClickListener() {

								@Override
								public void confirm(String result) {
									if (result.equals("确认")) {
										nzxxlist = "    牛        号："+"\n"
												+ "    胎        次："+"\n"
												+ "    牛舍编号："+"\n"
												+ "    繁殖状态："+"\n"
												+ "    出生日期："+"\n"
												+ "    最近配种："+"\n"
												+ "    最近妊检："+"\n"
												+ "    最近流产："+"\n"
												+ "    最近产犊："; 
										tv.setText(nzxxlist);
										
										// Clearing the number fires the TextWatcher, which locks
										// the form again and re-runs the suggestion query. Calf
										// sex, colour, health, weight, pen and the stored code
										// values are not cleared.
										cow_numView.setText("");
										calving_coefficient.setText("");
										afterbirth_status.setText("");
										compatriot_num.setText("");
										cowId1.setText("");
										cowNum1.setText("");
										cowIntoGroup1.setText("");
										cowId2.setText("");
										cowNum2.setText("");
										cowIntoGroup2.setText("");
										cowId3.setText("");
										cowNum3.setText("");
										cowIntoGroup3.setText("");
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
							e.printStackTrace();
						}
						}
				});
			} else {
				// The offline path follows the same steps as the cancel path above: save the
				// parent, link the calves by the newest id, save the calves, then mark the mother
				// as calved.
				try {
					db.save(bean);
					CowCalvingBean cBean = db.findFirst(Selector.from(CowCalvingBean.class).orderBy("id",	true));
					Log.e("zccc", cBean.getId()+"");
					
					for (int i=0; i<calvesBeans.size(); i++) {
						calvesBeans.get(i).setWid(cBean.getId()+"");
					}
					db.saveAll(calvesBeans);
					
					CowRecord cowRecord = new CowRecord();
					cowRecord.setVeg_name("尚未配种");
					cowRecord.setCalving_date(calvingdate);
					db.update(cowRecord, WhereBuilder.b("syvaTraId", "=",wid), "veg_name","calving_date");
					
					MyDialog.showAlertView(CalvingActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记产犊？",null, "取消", new String[] { "确认" }, new OnAlertViewClickListener() {

						@Override
						public void confirm(String result) {
							if (result.equals("确认")) {
								nzxxlist = "    牛        号："+"\n"
										+ "    胎        次："+"\n"
										+ "    牛舍编号："+"\n"
										+ "    繁殖状态："+"\n"
										+ "    出生日期："+"\n"
										+ "    最近配种："+"\n"
										+ "    最近妊检："+"\n"
										+ "    最近流产："+"\n"
										+ "    最近产犊："; 
								tv.setText(nzxxlist);
								
								cow_numView.setText("");
								calving_coefficient.setText("");
								afterbirth_status.setText("");
								compatriot_num.setText("");
								cowId1.setText("");
								cowNum1.setText("");
								cowIntoGroup1.setText("");
								cowId2.setText("");
								cowNum2.setText("");
								cowIntoGroup2.setText("");
								cowId3.setText("");
								cowNum3.setText("");
								cowIntoGroup3.setText("");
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
					e.printStackTrace();
				}
				
			}
		}

		/**
		 * Created along with the listener on the main thread, so handleMessage runs there even
		 * when the upload worker thread sends the message. Result "ok" is a success. "false" shows
		 * the server's error. "success" and a missing result both show the failure text.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String result = bundle.getString("result");
				if (result != null) {
					if ("ok".equals(result)) {
						dialog.setMessage("上报成功");
						// On success the loading dialog closes after 100 ms. The failure branches
						// keep it up for 2000 ms so the message can be read.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 100);

						MyDialog.showAlertView(CalvingActivity.this, R.drawable.shape_btn, "上报成功，是否继续登记产犊？",null, "取消", new String[] { "确认" }, new OnAlertViewClickListener() {

							@Override
							public void confirm(String result) {
								if (result.equals("确认")) {
									nzxxlist = "    牛        号："+"\n"
											+ "    胎        次："+"\n"
											+ "    牛舍编号："+"\n"
											+ "    繁殖状态："+"\n"
											+ "    出生日期："+"\n"
											+ "    最近配种："+"\n"
											+ "    最近妊检："+"\n"
											+ "    最近流产："+"\n"
											+ "    最近产犊："; 
									tv.setText(nzxxlist);
									
									cow_numView.setText("");
									calving_coefficient.setText("");
									afterbirth_status.setText("");
									compatriot_num.setText("");
									cowId1.setText("");
									cowNum1.setText("");
									cowIntoGroup1.setText("");
									cowId2.setText("");
									cowNum2.setText("");
									cowIntoGroup2.setText("");
									cowId3.setText("");
									cowNum3.setText("");
									cowIntoGroup3.setText("");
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

					} else if ("false".equals(result)) {
						dialog.setMessage("上报失败");
						// On the parse-error path this is the generic failure text. On a server
						// "false" it is the errorDetail from the response.
						String error = bundle.getString("error");
						Toast.makeText(CalvingActivity.this, error, Toast.LENGTH_SHORT).show();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 2000);
					} else if ("success".equals(result)) {
						dialog.setMessage("上报失败");
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 2000);
					}
				} else {
					// A missing result occurs when the server's msg is neither "ok" nor "false",
					// or when the local save after "ok" throws.
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				}
			};
		};

		/**
		 * Sends the current bean, with its calves, as a one-element JSON array in the upload_json
		 * parameter, together with loginId and mobileType. Nothing is stored locally before the
		 * reply, and a local copy is written only when the reply is "ok".
		 */
		protected void uploadcalving() {

			System.gc();
			RequestParams params = new RequestParams("UTF-8");
			list.clear();
			list.add(bean);
			if (list != null && list.size() > 0) {
				upload_json = JSON.toJSONString(list);
				params.addQueryStringParameter("upload_json", upload_json);
				Log.e("upload",upload_json);
				params.addQueryStringParameter("loginId", loginid);
				params.addQueryStringParameter("mobileType", mobileType);
				// The HttpUtils constructor argument is a timeout in milliseconds, so 200000
				// allows about 200 seconds.
				HttpUtils http = new HttpUtils(200000);
				http.send(HttpMethod.POST, httpUrls + "s/calvingWithChildUpload", params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								responseInfos = responseInfo;
								// Parsing and database work run on a new thread. The outcome goes
								// back through handler so the dialog and dialogs are touched only
								// on the main thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										String msg;
										try {
											// Expects the body to be a JSON array whose first
											// object has a "msg" field. Any runtime error while
											// reading it is reported as "false" with a generic
											// message.
											msg = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("msg");
										} catch (RuntimeException e) {
											e.printStackTrace();
											Message msgErr = new Message();
											Bundle bErr = new Bundle();
											bErr.putString("result", "false");
											bErr.putString("error", "上报失败");
											msgErr.setData(bErr);
											handler.sendMessage(msgErr);
											return;
										}
										Message msgs = new Message();
										Bundle bundle = new Bundle();
										// After the server accepts, the record is saved locally
										// with dataState "1", linked and marked in the same way as
										// the local-save paths. If that save fails, no result goes
										// into the bundle.
										if (msg != null && "ok".equals(msg)) {
											DbUtils db = DbUtils.create(CalvingActivity.this);
																			
											try {
												bean.setDataState("1");
												db.save(bean);
												CowCalvingBean cBean = db.findFirst(Selector.from(CowCalvingBean.class).orderBy("id",	true));
												Log.e("zccc", cBean.getId()+"");
												
												for (int i=0; i<calvesBeans.size(); i++) {
													calvesBeans.get(i).setWid(cBean.getId()+"");
												}
												db.saveAll(calvesBeans);
												
												CowRecord cowRecord = new CowRecord();
												cowRecord.setVeg_name("尚未配种");
												cowRecord.setCalving_date(calvingdate);
												db.update(cowRecord, WhereBuilder.b("syvaTraId", "=",wid), "veg_name","calving_date");
												
												
												bundle.putString("result", msg);
											} catch (DbException e) {
												e.printStackTrace();
											}
										} else if (msg != null && "false".equals(msg)) {
											error = JSON.parseArray(responseInfos.result).getJSONObject(0)
													.getString("errorDetail");
											bundle.putString("result", msg);
											bundle.putString("error", error);
										}
										msgs.setData(bundle);
										handler.sendMessage(msgs);
									}
								}).start();
							}

							@Override
							public void onFailure(HttpException exception, String message) {
								dialog.dismiss();
								UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
							}
						});
			}
		}

		/**
		 * Swaps the save button background between pressed and normal on touch down and up.
		 * Returning false lets the click still reach onClick. Replacing the background also
		 * replaces the drawable whose alpha ButtonEnable changed.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.save_mating) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					saveInfo.setBackgroundResource(R.drawable.ty_btn);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					saveInfo.setBackgroundResource(R.drawable.ty_btnhover);
				}
			}
			return false;
		}
	}
}
