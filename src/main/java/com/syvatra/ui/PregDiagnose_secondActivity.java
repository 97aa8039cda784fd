/*
 * An Android screen for entering a pregnancy recheck for one cow, kept in a local xUtils SQLite
 * store and optionally posted to a server. Typing a cow number disables the form, runs a
 * partial-match query for cows in the first-check-pregnant state, and offers up to six matches.
 * Picking one loads that cow's record, shows its details and re-enables the form. The date, result
 * and inspector are then chosen through popups. Save validates the input against the cow's last
 * breeding date, rejects duplicates, builds a PregDiagnoseS, and either uploads it or stores it
 * locally. In both cases it also writes the new status and check date back to the cow record.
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
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.PregDiagnoseS;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
import com.syvatra.ui.TimePopupWindow.OnTimeSelectListener;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 复检新建
 */

public class PregDiagnose_secondActivity extends BaseActivity implements OnClickListener {

	
	/**
	 * This is the same widget that auto later looks up by the same id, so the adapter set in
	 * SelectGlh feeds suggestions into this field.
	 */
	@ViewInject(R.id.cowNumss)
	private EditText cow_numView;// 牛只冠号

	@ViewInject(R.id.pregdiagnoseDate_f)
	private EditText pregdiagnoseDateView;// 复检日期

	@ViewInject(R.id.pregdiagnoseResult)
	private EditText pregdiagnoseResultView;// 复检结果

	@ViewInject(R.id.operater)
	private EditText operaterView;// 复检人员

	@ViewInject(R.id.save_rj)
	private Button save;

	@ViewInject(R.id.nzxx)
	private TextView tv;

	@ViewInject(R.id.titleBar)
	private TextView titleBarView;

	/**
	 * Assigned only when Save is pressed; the dialog, upload and database callbacks read it later,
	 * after the click handler has returned.
	 */
	private String pregdiagnoseDate;
	private String pregdiagnoseResult = null; 
	private String operater = null;  
	/**
	 * 1 disables the date, result and inspector fields and the Save button; any other value
	 * enables them (see ButtonEnable()).
	 */
	private Integer ButtonEnable ;
	private PregDiagnoseS bean;
	/**
	 * Present only when the caller passes a record in the intent; its values then prefill the
	 * fields.
	 */
	private PregDiagnoseS modifyBean;
	private User user;
	/**
	 * These cow fields are filled by Lookupnzxx and reused by Save; they keep the last looked-up
	 * cow until another lookup succeeds.
	 */
	String sGlh = "";// 管理号
	String Lactation = "";// 胎次
	String fdCattleId = "";// 牛只标识
	String syvaTraId = "";// 牛只编码
	String wid = "";// 牛只标识
	String bar_group = "";// 牛舍编号
	String birthday = "";// 出生日期("yyyy-MM-dd")
	String veg_name = "";// 繁殖状态
	String nzxxlist = "";
	/**
	 * Holds the code value of the chosen result, not its display text; "1" is later mapped to the
	 * "has calf" status and every other value to "no calf".
	 */
	private String gestationResult = "";
	private String operatervalue = "";
	/**
	 * Used to normalise the stored dates to yyyy-MM-dd in Lookupnzxx.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 时间格式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregdiagnose_second);
		AppContext ac = (AppContext) getApplication();
		// loginid and mobileType are sent as query parameters with every upload.
		loginid = ac.getLoginInfo().getUserloginid();
		mobileType = Build.MODEL;
		user = MainActivity.userwhole;
		reviewTime = new TimePopupWindow(this,TimePopupWindow.Type.YEAR_MONTH_DAY);
		// The date field is made non-focusable, so a tap opens the date picker instead of the
		// keyboard; the Save checks make it focusable again to point at an error.
		final EditText et1=(EditText) this.findViewById(R.id.pregdiagnoseDate_f);
		et1.clearFocus();
		et1.setFocusable(false);
		et1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 弹出框设置当前时间
					
					reviewTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0, new Date());


			}

		});
		reviewTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onTimeSelect(Date date) {

				// The picker's date is reduced to yyyy-MM-dd, the same form the Save checks parse.
				time = getTimeYear(date);
				pregdiagnoseDateView.setText(time);

			}
		});
		// init() injects the annotated views, so it must run before ButtonEnable() and initData(),
		// which use them.
		init();
		// The form starts disabled and is enabled only after a cow is found by Lookupnzxx.
		ButtonEnable=1;
		ButtonEnable();
		// initData runs before the text watcher is attached, so prefilling the cow number does not
		// start a search or change the enabled state.
		modifyBean = (PregDiagnoseS)getIntent().getSerializableExtra("PregDiagnoseS");
		if (modifyBean != null) {
			initData(modifyBean);
		}
		// One object serves as both the click and the touch listener: touch swaps the pressed
		// background, and click runs the save logic.
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);
		
		ImageView backbutton=(ImageView)this.findViewById(R.id.back_return);
		backbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// Every keystroke in the cow number disables the form again and reruns the partial search,
		// so a changed number can never be saved with another cow's details.
		cow_numView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				sGlh = s.toString();
				ButtonEnable=1;
				ButtonEnable();
				SelectGlh();// 模糊查询
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});
	}
	private View dialogView;
	private ListView bListView;
	private CustomDialog treeDialog;
	private TextView title;
	private SpinnerAdapter spinnerAdapter;
	List<SpinnerData> resultspinnerList ;
	List<SpinnerData> operaterspinnerList ;
	private TimePopupWindow reviewTime;
	private String time;
  private String sZjfzrq;
  /**
   * sZjpzrq, the last breeding date, is the reference for the recheck-date range checks on Save;
   * the other dates are only displayed.
   */
  private String sZjpzrq;
  private String sZjrjrq;
  private String sZjlcrq;
  private String sZjfmrq;
  private AutoCompleteTextView auto;
  private DbUtils db;
  
	/**
	 * Loads the cow whose number exactly equals the trimmed field text, fills the shared cow
	 * fields, shows a summary, and enables the form. If no cow is found, it shows a toast and the
	 * form stays disabled.
	 */
	private void Lookupnzxx() {
		try {

			sZjfzrq = "";// 发情日期
			sGlh = cow_numView.getText().toString().trim();

			db = DbUtils.create(this);
			CowRecord cowRecord = new CowRecord();
			// This is an exact match, unlike the "like" match in SelectGlh, so only a number that
			// was picked or typed in full is found.
			cowRecord = db.findFirst(Selector.from(CowRecord.class).where(
					"Cow_Num", "=", sGlh));
			if (cowRecord != null) {
				fdCattleId = cowRecord.getFd_cattle_id();
				syvaTraId = cowRecord.getSyvaTraId();
				wid = cowRecord.getWid();
				bar_group = cowRecord.getBar_group();
				Lactation = cowRecord.getLactation();
				birthday = cowRecord.getBirthDay() == null ? "" : cowRecord
						.getBirthDay();
				// Reparsing and reformatting keeps only a leading yyyy-MM-dd, because parse
				// ignores trailing text such as a time part; a value that cannot be parsed is left
				// as stored.
				if (!StringUtils.isEmpty(birthday)) {
					try {
						birthday = sdf.format(sdf.parse(birthday));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
				veg_name = cowRecord.getVeg_name() == null ? ""
						: cowRecord.getVeg_name();
				sZjpzrq = cowRecord.getBreeding_date() == null ? ""
						: cowRecord.getBreeding_date();
				if (!StringUtils.isEmpty(sZjpzrq)) {
					try {
						sZjpzrq = sdf.format(sdf.parse(sZjpzrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjrjrq = cowRecord.getGestation_date() == null ? ""
						: cowRecord.getGestation_date();
				if (!StringUtils.isEmpty(sZjrjrq)) {
					try {
						sZjrjrq = sdf.format(sdf.parse(sZjrjrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjlcrq = cowRecord.getAbortion_date() == null ? ""
						: cowRecord.getAbortion_date();
				if (!StringUtils.isEmpty(sZjlcrq)) {
					try {
						sZjlcrq = sdf.format(sdf.parse(sZjlcrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjfmrq = cowRecord.getCalving_date() == null ? ""
						: cowRecord.getCalving_date();
				if (!StringUtils.isEmpty(sZjfmrq)) {
					try {
						sZjfmrq = sdf.format(sdf.parse(sZjfmrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// Builds the summary panel text, one labelled line per field; empty fields leave
				// their label with no value.
				nzxxlist = "    牛        号：" + syvaTraId + "\n" +
						"    胎        次：" + Lactation + "\n" + "    牛舍编号："
						+ bar_group + "\n" + "    繁殖状态："
						+ veg_name + "\n" + "    出生日期："
						+ birthday  + "\n" + "    最近配种："
						+ sZjpzrq + "\n" + "    最近妊检："
						+ sZjrjrq  + "\n" + "    最近流产："
						+ sZjlcrq + "\n" + "    最近产犊："
						+ sZjfmrq; 
				tv.setText(nzxxlist);

				// Only a successful lookup enables the form.
				ButtonEnable = 0;
				ButtonEnable();
			} else {

				UIHelper.ToastMessage(getApplicationContext(),"牛只状态不在复检阶段！");
			}
		} catch (DbException e) {

			e.printStackTrace();
		} finally {
			// The handle is closed on both the success and the exception paths.
			if (db != null)
				db.close();
		}
	}
	/**
	 * Runs on each text change: it finds at most six cows whose number contains the typed text and
	 * whose status is "初检已孕". It then installs them as the suggestion list; an empty result shows
	 * a toast.
	 */
	protected void SelectGlh() {
		try {

			db = DbUtils.create(this);
			db.configAllowTransaction(true);
			CowRecord cowRecord = new CowRecord();
			// The typed text is placed inside "%...%", so the query matches anywhere in the
			// number; limit(6) caps the dropdown.
			List<CowRecord> cowInfos = db
					.findAll(Selector
							.from(CowRecord.class)
							.where("Cow_Num", "like", "%" + sGlh + "%")
							.and(WhereBuilder.b("veg_name", "=", "初检已孕"))
							.limit(6));
			String[] ss = new String[cowInfos.size()];
			if (cowInfos.size() > 0) {
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++) {
					cowRecord = cowInfos.get(i);
					arr.add(cowRecord.getCow_num());

				}
				// A new adapter is built on every keystroke, so the suggestions always reflect the
				// current text.
				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
						this,
						android.R.layout.simple_dropdown_item_1line,arr);
				// 获取TextView控件
				auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);
				auto.setAdapter(av);
				// Choosing a suggestion replaces the field text first, which fires the watcher and
				// disables the form; the lookup then re-enables it for the chosen cow.
				auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Lookupnzxx();

					}
				});

			} else {

				UIHelper.ToastMessage(getApplicationContext(),"牛只状态不在复检阶段！");
			}

		} catch (com.lidroid.xutils.exception.DbException e) {

			// Database errors are only printed, leaving the previous suggestions in place.
			System.out.println("Exception" + e);
		}
	}

	/**
	 * Switches the dependent inputs and the Save button together, based on the ButtonEnable flag.
	 */
	private void ButtonEnable() {

		if (ButtonEnable == 1) {
			pregdiagnoseDateView.setEnabled(false);
			pregdiagnoseResultView.setEnabled(false);
			operaterView.setEnabled(false);
			save.setEnabled(false);
			// Alpha 50 of 255 dims the button to show that it is disabled; 255 restores it.
			save.getBackground().setAlpha(50);
		} else {
			pregdiagnoseDateView.setEnabled(true);
			pregdiagnoseResultView.setEnabled(true);
			operaterView.setEnabled(true);

			save.setEnabled(true);
			save.getBackground().setAlpha(255);

		}
	}

	/**
	 * Injects the views, sets the title and blank summary, and loads both choice lists once, so
	 * every later popup reuses the same lists.
	 */
	public void init() {
		ViewUtils.inject(this);

		titleBarView.setText("复检");

		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);

		nzxxlist = "    牛        号：" + "\n" + "    胎        次：" + "\n" + "    牛舍编号："	+ "\n" + "    繁殖状态："	+ "\n" + "    出生日期："
				 + "\n" + "    最近配种："	+ "\n" + "    最近妊检："	+ "\n" + "    最近流产："	 + "\n" + "    最近产犊："	;

		tv.setText(nzxxlist);

		// These lists come from BaseActivity helpers; "gestation_result" and "12" select which
		// code set and staff list are loaded.
		resultspinnerList = getSysCode("gestation_result");
		operaterspinnerList = getEmployeesSpinner("12");
		pregdiagnoseResultView.setOnClickListener(this);
		operaterView.setOnClickListener(this);
		
	}
    
  /**
   * Copies a stored record's values into the four inputs without looking up the cow, so the form
   * stays disabled.
   */
  public void initData(PregDiagnoseS bean){
  	cow_numView.setText(bean.getCowNum());
  	pregdiagnoseDateView.setText(bean.getGestationDate());
  	pregdiagnoseResultView.setText(bean.getGestationResult());
  	operaterView.setText(bean.getOperater());
  }

	/**
	 * Only the result and inspector fields register this listener. The list dialog is built and
	 * shown before the switch, so each tap opens a fresh dialog, and the switch then fills it and
	 * sets what a pick does.
	 */
	@Override
	public void onClick(View v) {
		CustomDialog.Builder finder_builder = new CustomDialog.Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView)dialogView.findViewById(R.id.custom_title);   
		bListView = (ListView)dialogView.findViewById(R.id.buildings_listview);
		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();
			
		switch (v.getId()) {
	
		
		case R.id.operater:
			initUserBuilds();
			// A pick shows the inspector's text in the field but keeps its code in operatervalue,
			// which becomes the record's breeding man.
			bListView.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData)spinnerAdapter.getItem(position);
					operaterView.setText(spinnerData.getText());
					operatervalue = spinnerData.getValue();
					treeDialog.disMiss();
					
				}
			});
			
		
			break;
		case R.id.pregdiagnoseResult:
			initResultBuilds();
			// A pick shows the result text but keeps its code in gestationResult, which the save
			// logic stores and maps to the cow status.
			bListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData)spinnerAdapter.getItem(position);
					pregdiagnoseResultView.setText(spinnerData.getText());
					gestationResult = spinnerData.getValue();
					treeDialog.disMiss();
					
				}
			});
			

			break;
		default :
			break;
		}
		
	
	}
	/**
	 * Points the current dialog's list at the inspector list through a new SpinnerAdapter; the
	 * item listener reads from that same adapter.
	 */
	private void initUserBuilds() {
		
		spinnerAdapter = new SpinnerAdapter(this, operaterspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择妊检员");
		
	}

	/**
	 * Same as initUserBuilds, but for the result codes.
	 */
	private void initResultBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, resultspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择 妊检结果");
	}
	
	/**
	 * Formats a date as yyyy-MM-dd with a new formatter on each call.
	 */
	public static String getTimeYear(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * Formats only the time of day, on a 24-hour clock, as HH:mm:ss.
	 */
	public static String getTimeHour(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}



	/**
	 * The loading dialog is created in the upload confirm branch; the upload failure callback and
	 * the result handler dismiss it.
	 */
	private MyLoadingDialog dialog = null;
	private ResponseInfo<String> responseInfos;
	/**
	 * Base address; the upload path is appended to it.
	 */
	private String httpUrls="http://server.example:8090/";
	private String loginid="";
	private String mobileType="";
	private String upload_json;
	/**
	 * Cleared and refilled with only the current record on each upload, then sent as a JSON array.
	 */
	private List<PregDiagnoseS> listdiagnoses = new ArrayList<PregDiagnoseS>();
	private String error ="";
	/**
	 * Holds the save flow, the upload, the main-thread result handler, and the Save button's
	 * pressed look.
	 */
	class ButtonListener implements OnClickListener, OnTouchListener {

		@Override
		public void onClick(View v) {
			String cow_num = cow_numView.getText().toString();
		    pregdiagnoseDate=pregdiagnoseDateView.getText().toString();
			// These locals shadow the fields of the same name and are used only for the empty
			// checks.
			String pregdiagnoseResult = pregdiagnoseResultView.getText().toString();
			String operater = operaterView.getText().toString();
		    // 空值判断
	    	 

            try {
				if(StringUtils.isEmpty(pregdiagnoseDate)){
				    Toast.makeText(PregDiagnose_secondActivity.this, "复检日期不能为空", Toast.LENGTH_LONG).show();
				    pregdiagnoseDateView.setFocusable(true);
				    pregdiagnoseDateView.setFocusableInTouchMode(true);
				    pregdiagnoseDateView.requestFocus();
				    pregdiagnoseDateView.requestFocusFromTouch();
                    return;
			    }else
			      {
			    	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				    
					    // If no breeding date was loaded (empty string), parse throws
					    // ParseException, and the catch below shows the date-format toast instead
					    // of saving.
					    Date d1 = sdf.parse(sZjpzrq);
					    Date d2 = sdf.parse(pregdiagnoseDateView.getText().toString());
					    // The millisecond difference is truncated to whole days. For example, a
					    // recheck 21 days after breeding gives 21 and passes, while 20 days gives
					    // 20 and is rejected by the check below.
					    int DayTime = (int)((d2.getTime()-d1.getTime())/1000/60/60/24); 
					    if(DayTime<=20){
				    	UIHelper.ToastMessage(getApplicationContext(),"妊检日期必须大于配种日期20天");
						pregdiagnoseDateView.setFocusable(true);
						pregdiagnoseDateView.setFocusableInTouchMode(true);
						pregdiagnoseDateView.requestFocus();
						pregdiagnoseDateView.requestFocusFromTouch();
					    return;
					   }
					    long cc = System.currentTimeMillis();
				    	Date curDate = new Date(cc);
					    // The chosen date parses to its midnight, so today's date passes and only
					    // later days are refused.
					    if(d2.getTime()>curDate.getTime()){
					    	UIHelper.ToastMessage(getApplicationContext(),"妊检日期不能大于当前日期");
							pregdiagnoseDateView.setFocusable(true);
							pregdiagnoseDateView.setFocusableInTouchMode(true);
							pregdiagnoseDateView.requestFocus();
							pregdiagnoseDateView.requestFocusFromTouch();
						    return;
						   }
							 Date d4 = sdf.parse(sZjpzrq);
							// This is the same breeding date as d1, giving the upper bound: 250
							// days is accepted and 251 is rejected.
							int DayTime1 = (int)((d2.getTime()-d4.getTime() )/1000/60/60/24); 
							  if(DayTime1>250){
							    	UIHelper.ToastMessage(getApplicationContext(),"妊检日期不能超过配种日期250天");
									pregdiagnoseDateView.setFocusable(true);
									pregdiagnoseDateView.setFocusableInTouchMode(true);
									pregdiagnoseDateView.requestFocus();
									pregdiagnoseDateView.requestFocusFromTouch();
								    return;
								   }
				 }
			
			if(StringUtils.isEmpty(pregdiagnoseResult)){
			    Toast.makeText(PregDiagnose_secondActivity.this, "复检结果不能为空", Toast.LENGTH_LONG).show();
			    pregdiagnoseResultView.setFocusable(true);
			    pregdiagnoseResultView.setFocusableInTouchMode(true);
			    pregdiagnoseResultView.requestFocus();
			    pregdiagnoseResultView.requestFocusFromTouch();
			    return;
		    }
			if(StringUtils.isEmpty(operater)){
			    Toast.makeText(PregDiagnose_secondActivity.this, "妊检员不能为空", Toast.LENGTH_LONG).show();
			    operaterView.setFocusable(true);
			    operaterView.setFocusableInTouchMode(true);
			    operaterView.requestFocus();
			    operaterView.requestFocusFromTouch();
			    return;
		    }

            }catch (ParseException e1) {
				e1.printStackTrace();
				UIHelper.ToastMessage(getApplicationContext(),"日期格式不正确");
				return;
			}//end catch
            DbUtils db = DbUtils.create(PregDiagnose_secondActivity.this);  
	      	sGlh = cow_numView.getText().toString().trim();
		    //查询同一种母牛扫描报表信息有无重复	   
			try {
				
			    PregDiagnoseS pregdiagnoseS =null;
			    // A record with the same cow number, check date and lactation blocks the save and
			    // clears the summary panel. A database error in this query is only printed, and
			    // the save continues.
			    pregdiagnoseS = db.findFirst(Selector.from(PregDiagnoseS.class).where("cow_Num", "=", sGlh)
			    		.and(WhereBuilder.b("pregdiagnose_date", "=", pregdiagnoseDate))
			    		.and(WhereBuilder.b("lactation", "=", Lactation)));
			    
       if(pregdiagnoseS!=null){
		    	
		        Toast.makeText(PregDiagnose_secondActivity.this,"本次复孕检信息已经存在", Toast.LENGTH_LONG).show();
		        tv.setText("");
		        return;
		 	    } 
       		} catch (DbException e1) {
			e1.printStackTrace();
		}
       
          try {
       	    CowRecord cowRecord =null;
       		// The cow number must still match a stored cow exactly; this also catches text edited
       		// after the lookup.
       		cowRecord = db.findFirst(Selector.from(CowRecord.class).where("cow_Num" , "=", sGlh));
       		if(cowRecord==null){
       	    
       		Toast.makeText(PregDiagnose_secondActivity.this,"管理号不正确", Toast.LENGTH_LONG).show();
       		
       		return;
			    	}
              } catch (DbException e1) {
        	   e1.printStackTrace();
             }
           
		    bean = new PregDiagnoseS();
		    bean.setFdCattleId(fdCattleId);
		    // The record's cow code is taken from wid, and the cow record update below is keyed on
		    // the same value.
		    bean.setSyvaTraId(wid);
		    bean.setCowNum(cow_num);
		    bean.setLactation(Lactation);
		    bean.setBreedingDate(sZjpzrq);
		    bean.setGestationDate(pregdiagnoseDate);
		    bean.setGestationResult(gestationResult);
		    bean.setBreedingMan(operatervalue);
		    bean.setRecheck_f("1");//复检
	    	// The operator is the logged-in user's id when one is available, and an empty string
	    	// otherwise.
	    	if(user!=null)
	    	   {
	    		bean.setOperater(user.getUserid());
	    	   }
	    	  else{
	    		  bean.setOperater("");
	    	     }
        	bean.setOperaterDate(DateUtil.currentDateTimeString());
        	bean.setDataTime(DateUtil.currentDateTimeString());
        	// "0" marks the record as not yet accepted by the server; a successful upload changes
        	// it to "1" before the record is stored.
        	bean.setDataState("0");
	           // With a network connection the user chooses between uploading now and only saving;
	           // without one, the record is saved locally at once.
	           if(UIHelper.checkNet(PregDiagnose_secondActivity.this)){
	        	   MyDialog.showAlertView(PregDiagnose_secondActivity.this, R.drawable.shape_btn, "是否立即上报？",
								null, "取消", new String[] {"上报" }, new OnAlertViewClickListener(){

									@Override
									public void confirm(String result) {
										 // The loading dialog cannot be cancelled, so the user
										 // waits until the handler or the failure callback
										 // dismisses it.
										 dialog=new MyLoadingDialog(PregDiagnose_secondActivity.this);
										 dialog.setCancelable(false);
										 dialog.show();
										 dialog.setMessage("正在上报复检数据，请稍等..");
										 uploadpregsecond();
									}

									@Override
									public void cancel() {
										// The "only save" choice stores the record, updates the
										// cow, and asks whether to enter another recheck.
										DbUtils db = DbUtils.create(PregDiagnose_secondActivity.this);  
										try {
											db.save(bean);
											   CowRecord cowRecord1 =new CowRecord();
					                            // The new CowRecord carries only the two values, and
					                            // the update call names exactly those columns, so no
					                            // other cow data is changed.
					                            cowRecord1.setVeg_name("1".equals(gestationResult) ? "复检有胎" : "复检无胎");//复检有胎
					                            cowRecord1.setGestation_date(pregdiagnoseDate);//妊检日期
					                            	
					                            db.update(cowRecord1,WhereBuilder.b("syvaTraId", "=", wid),"veg_name","gestation_date");
					                            	
										
				                            	   //监听确认取消  
                            				        	
                          				 MyDialog.showAlertView(PregDiagnose_secondActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记复检？",
                     								null, "取消", new String[] {"确认" }, new OnAlertViewClickListener(){
                    
                     									@Override
                     									public void confirm(String result) {
                     										// Continuing clears the cow number, result and
                     										// summary and disables the form; the date and
                     										// inspector stay filled for the next entry.
                     										if(result.equals("确认")){
															nzxxlist = "    牛        号：" + "\n" + "    胎        次：" + "\n" + "    牛舍编号："	+ "\n" + "    繁殖状态："	+ "\n" + "    出生日期："
																	+ "\n" + "    最近配种："	+ "\n" + "    最近妊检："	+ "\n" + "    最近流产："	 + "\n" + "    最近产犊："	;
                     										tv.setText(nzxxlist);
                     										cow_numView.setText("");
                     										pregdiagnoseResultView.setText("");
                     									    ButtonEnable=1;
                     										ButtonEnable();
                     										cow_numView.setFocusable(true);
                     										cow_numView.setFocusableInTouchMode(true);
                     										cow_numView.requestFocus();
                    
                     									  }
                     									}
                     									@Override
                     									public void cancel() {
                     									    // Declining closes the screen.
                     									    finish();
                     								}
                    
                     								});// end 监听确认取消
										}
											
											catch (DbException e) {
										    	db.close();
										    	
										    	
											}//end catch
											finally{
												db.close();
										    } 
									}
	        		 
								});
	        	   
	           }else{
	        	
	        	    
	        	     
	      	       // The offline path is the same as the "only save" choice: store the record,
	      	       // update the cow's status and date, then ask whether to continue.
	      	       try {
					db.save(bean);

					   CowRecord cowRecord =new CowRecord();
                    	cowRecord.setVeg_name("1".equals(gestationResult) ? "复检有胎" : "复检无胎");//复检有胎
                    	cowRecord.setGestation_date(pregdiagnoseDate);//妊检日期
                    	
                    	db.update(cowRecord,WhereBuilder.b("syvaTraId", "=", wid),"veg_name","gestation_date");
                    	
                    
                    	
                    	
                    	
                    	   //监听确认取消  
                          				 MyDialog.showAlertView(PregDiagnose_secondActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记复检？",
                     								null, "取消", new String[] {"确认" }, new OnAlertViewClickListener(){
                    
                     									@Override
                     									public void confirm(String result) {
                     										if(result.equals("确认")){
                     											nzxxlist = "    牛        号：" + "\n" + "    胎        次：" + "\n" + "    牛舍编号："	+ "\n" + "    繁殖状态："	+ "\n" + "    出生日期："
																	+ "\n" + "    最近配种："	+ "\n" + "    最近妊检："	+ "\n" + "    最近流产："	 + "\n" + "    最近产犊："	;
                     									        tv.setText(nzxxlist);
                                                             	cow_numView.setText("");
                     									        pregdiagnoseResultView.setText("");
                     										ButtonEnable=1;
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
                    
                     								});// end 监听确认取消
							
								}catch (DbException e) {
							    	db.close();
							    	
							    	
								}//end catch
								finally{
									db.close();
							    	
							    }
				        	    
				            	 
				            
	        	              
             }
              
		   }
			
		//上传复检
	    protected void uploadpregsecond() {
			 System.gc();
	    	   // Builds a POST whose only payload is the current record as a JSON array, plus the
	    	   // login id and device model. Parsing, local storage and the result message are
	    	   // handled by the callbacks.
	    	   RequestParams params = new RequestParams("UTF-8");
		              // This assigns the activity-wide db field, which the worker thread closes
		              // when it finishes and which the failure callback writes through.
		              db = DbUtils.create(PregDiagnose_secondActivity.this);
		              
		   			    listdiagnoses.clear();
		   			    listdiagnoses.add(bean);
		   			 
		   			 if(listdiagnoses!=null && listdiagnoses.size()>0 ){
		   				 //将整个list的对象集合列表转换成json数据 
		   				 upload_json =JSON.toJSONString(listdiagnoses);
		   				 params.addQueryStringParameter("upload_json",upload_json);
		   				 params.addQueryStringParameter("loginId",loginid);
		   				 params.addQueryStringParameter("mobileType",mobileType);
		   			
		   				 // 200000 ms is given to HttpUtils as the request timeout.
		   				 HttpUtils http = new HttpUtils(200000);
		   				 http.send(HttpRequest.HttpMethod.POST, 
		   						 httpUrls+"s/pregSecondUpload", 
		   						 params,
		   						 new RequestCallBack<String>() {
		   						
		   						 @Override
		   			             public void onSuccess(ResponseInfo<String> responseInfo){
		   			            	 //返回的json解析在responseInfo字段中
		   			            	 responseInfos = responseInfo;
		   			  			 // The reply is parsed and stored on a new thread, and the outcome
		   			  			 // reaches the UI only through handler.
		   			  			 new Thread(new Runnable(){
		   			  				  public  void run(){
		   			  					JSONObject jsonObject2;
		   			  				    JSONArray errorlist;
		   			  				    JSONObject jsonObject;
		   			  				    String msg;
		   			  				    try {
		   			  					// The reply is expected to be a JSON array: element 0
		   			  					// holds "msg" and element 1 holds "errorlist".
		   			  					jsonObject2 = JSON.parseArray(responseInfos.result).getJSONObject(1);
		   			  				    errorlist = jsonObject2.getJSONArray("errorlist");
		   			  				    jsonObject = JSON.parseArray(responseInfos.result).getJSONObject(0);
		   			  				    msg = jsonObject.getString("msg");
		   			  				    } catch (RuntimeException e) {
		   			  				    	e.printStackTrace();
		   			  				    	// A reply of any other shape sends an empty message,
		   			  				    	// which the handler treats as a failure (null result).
		   			  				    	handler.sendMessage(new Message());
		   			  				    	return;
		   			  				    }
		   			  				   Message msgs = new Message(); 
		   			  				   Bundle bundle = new Bundle();
		   			  				   if (msg != null) {
												try {
														// Any msg other than "ok" keeps the state "0", so
														// the record is still stored locally and the cow
														// status is still updated.
														bean.setDataState("ok".equals(msg) ? "1" : "0");
												    db.save(bean);
												    CowRecord cowRecord =new CowRecord();
								                      	cowRecord.setVeg_name("1".equals(gestationResult) ? "复检有胎" : "复检无胎");//复检有胎
								                      	cowRecord.setGestation_date(pregdiagnoseDate);//妊检日期
								                      	
								                      	db.update(cowRecord,WhereBuilder.b("syvaTraId", "=", wid),"veg_name","gestation_date");
			                    	
												   bundle.putString("result",msg);
				          	    
			          	    	} catch (DbException e) {
                                     e.printStackTrace();// 保存本地失败
			          	     } finally{
			     				    if(db!=null){
			     					    db.close();
                                }
                           }
				            	 
				            
			          	    
			        	}
			        	// For "false", the first entry's "reason" from errorlist is passed on for
			        	// display.
			        	if(msg != null && "false".equals(msg)) {
			        		error = errorlist.getJSONObject(0).getString("reason");
			        		 bundle.putString("result",msg);
                            bundle.putString("error",error);
						}
			  				  msgs.setData(bundle);
		                   	  // If msg was null, the bundle has no result, and the handler shows
		                   	  // the failure text.
		                   	  handler.sendMessage(msgs);
			  				  }
			  				     }).start();// end new线程
		   			                
		   			             }
		   			 
		   						 	@Override
		   							public void onFailure(HttpException exception,
		   									String message) {
		   						 		// On a network failure the record is stored with its
		   						 		// pending state "0", and the cow is updated as in the
		   						 		// offline path.
		   						 		dialog.dismiss();
		   								UIHelper.ToastMessage(getApplicationContext(),"网络连接超时");
		   								try {
		   									db.save(bean);
		   									CowRecord cowRecord = new CowRecord();
		   									cowRecord.setVeg_name("1".equals(gestationResult) ? "复检有胎" : "复检无胎");
		   									cowRecord.setGestation_date(pregdiagnoseDate);
		   									db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name", "gestation_date");
		   								} catch (DbException e) {
		   									e.printStackTrace();
		   								}
		   							}
		   			             

		   			     });//end 上传
		   			 }
	           
		}
		/**
		 * Created with the no-argument constructor while onCreate builds ButtonListener, so it is
		 * bound to the main thread and can safely update the views and dialogs.
		 */
		private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
            String result = bundle.getString("result");
			
            if(result!=null){
            	 
			// "ok" closes the loader after 100 ms and offers to start another entry; the other
			// outcomes show a message and close the loader after 2000 ms.
			if ("ok".equals(result)) {
				 dialog.setMessage("上报成功");
			
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							dialog.dismiss();
						}
					}, 100);
					   //监听确认取消   
        				MyDialog.showAlertView(PregDiagnose_secondActivity.this, R.drawable.shape_btn, "上报成功，是否继续登记复检？", null, "取消",
									new String[] { "确认" }, new OnAlertViewClickListener()
									{

										@Override
										public void confirm(String result)
										{
											if (result.equals("确认")){
												nzxxlist = "    牛        号：" + "\n" + "    胎        次：" + "\n" + "    牛舍编号："	+ "\n" + "    繁殖状态："	+ "\n" + "    出生日期："
														+ "\n" + "    最近配种："	+ "\n" + "    最近妊检："	+ "\n" + "    最近流产："	 + "\n" + "    最近产犊："	;
												tv.setText(nzxxlist);
												cow_numView.setText("");
												pregdiagnoseResultView.setText("");
												ButtonEnable = 1;
												ButtonEnable();
												cow_numView.setFocusable(true);
												cow_numView.setFocusableInTouchMode(true);
												cow_numView.requestFocus();

											}
										}

										@Override
										public void cancel()
										{
											finish();
										}

									});// end 监听确认取消
			}else if ("noData".equals(result)) {
				// "noData" shows the no-data message.
				dialog.setMessage("无数据上报");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 2000);
			}else if ("false".equals(result)) {
				 // "false" also shows the server's reason text in a short toast.
				 dialog.setMessage("上报失败");
				String error = bundle.getString("error");
				Toast.makeText(PregDiagnose_secondActivity.this, error,Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						dialog.dismiss();
					}
							
				},2000);
			}else {
				// Any other result string is reported as a failure; its record has already been
				// stored with state "0".
				dialog.setMessage("上报失败");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 2000);
			}
		 }else{
			// A null result comes from a reply that could not be parsed or that had no msg.
			dialog.setMessage("上报失败");
			new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							dialog.dismiss();
						}

					}, 2000);
			}
		}

		};
		
		/**
		 * Swaps in the pressed background on ACTION_DOWN and restores the normal background on
		 * ACTION_UP; other actions leave it unchanged.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.save_rj) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					save.setBackgroundResource(R.drawable.ty_btn);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					save.setBackgroundResource(R.drawable.ty_btnhover);
				}
			}
			// Returning false leaves the event unconsumed, so the click and the save logic still
			// run.
			return false;
		}

	}
}
