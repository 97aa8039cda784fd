/*
 * Runs a screen for recording one mating event for a cow. Typing a cow number searches locally
 * stored CowRecord rows for matches in one of five breeding states, and picking a suggestion loads
 * that cow into an info panel and unlocks the form. Four picker fields each fill a visible text
 * and a separate code value. On save, ButtonListener validates the fields and dates, rejects a
 * repeat for the same cow, breeding date and lactation, and builds a Mating. It then either stores
 * the Mating locally or, when online and the user agrees, posts it as JSON and stores it
 * afterwards with an upload state. Shared fields such as sGlh, Lactation, wid, birthday and
 * sZjpzrq carry the looked-up cow's data from the lookup to the save.
 */
package com.syvatra.ui;

import android.content.Intent;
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
import com.syvatra.bean.Mating;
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
 * Implements OnClickListener only for the four picker fields; the save button and the back arrow
 * get their own listeners in onCreate.
 */
public class MatingActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.estrusDate)
	private EditText estrusDateView;
	@ViewInject(R.id.finder)
	private EditText finderView;
	@ViewInject(R.id.estrustype)
	private EditText estrustypeView;
	@ViewInject(R.id.breedingDate)
	private EditText breedingDateView;
	@ViewInject(R.id.control_f)
	private EditText control_fView;
	@ViewInject(R.id.breedingMan)
	private EditText breedingManView;
	/**
	 * Same view id as auto, so typing here drives SelectGlh and auto shows the suggestion dropdown
	 * for the same text.
	 */
	@ViewInject(R.id.cowNumss)
	private EditText cowNumView;
	@ViewInject(R.id.bullid)
	private EditText bullidView;
	@ViewInject(R.id.spermnum)
	private EditText spermnumView;

	@ViewInject(R.id.speak1)
	private TextView speak1;
	/**
	 * Multi-line cow info panel whose text is always rebuilt from nzxxlist.
	 */
	@ViewInject(R.id.nzxx)
	private TextView tv ;
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	@ViewInject(R.id.save_mating)
	private Button save;

	/**
	 * Last date picked from either popup, formatted yyyy-MM-dd; both date pickers write it.
	 */
	private String time;
	/**
	 * Mating passed in the intent under "Mating"; when present, initData prefills the form from
	 * it.
	 */
	private Mating modifyBean;
	/**
	 * Mating built by the save path; the dialog callbacks and uploadmating read it later, so it
	 * must be assigned before they run.
	 */
	private Mating matings;

	private TextView title;
	private ListView bListView;
	private SpinnerAdapter spinnerAdapter;
	private View dialogView;
	private CustomDialog treeDialog;
	private String breedingMan = null;
	private String control_f = null;
	private String breeding;
	/**
	 * Current cow number; written by the text watcher, Lookupnzxx and the save path, and used as
	 * the key of every cow query.
	 */
	String sGlh = "";
	
	/**
	 * Lactation of the looked-up cow; it is part of the duplicate-check key and is copied into the
	 * saved Mating.
	 */
	String Lactation = "";
	
	String fdCattleId = "";
	String bar_group = "";
	String syvaTraId = "";
    /**
     * Key used when updating the cow's CowRecord after a save, and the value stored as the
     * Mating's syvaTraId.
     */
    String wid = "";
	/**
	 * Birth date normalized to yyyy-MM-dd, or empty; when empty, the 360-day age check on save is
	 * skipped.
	 */
	String birthday = "";
	String veg_name = "";
	
	String nzxxlist = "";
	private DbUtils db = null;
	
	private String isCheck = "";
	
	/**
	 * Picker code values, kept apart from the text shown in the fields; validation checks the
	 * shown text, but the Mating receives these codes.
	 */
	private String finderResult = "";
	private String estrustypeResult = "";
	private String controlResult = "";
	private String operatervalue = "";
	private AutoCompleteTextView auto;

	/**
	 * A value of 1 locks the form and any other value unlocks it; callers set this field and then
	 * call ButtonEnable().
	 */
	private Integer ButtonEnable;
	private List<Mating> listmating = new ArrayList<Mating>();
	private ResponseInfo<String> responseInfos;
	private String upload_json;
	private String loginid="";
	private String mobileType="";
	/**
	 * Base of the upload endpoint; uploadmating appends the upload path to it.
	 */
	private String httpUrls = "http://api.example:8090/";
	/**
	 * Loading dialog created only when the user chooses to upload; the handler and the failure
	 * callback dismiss it.
	 */
	private MyLoadingDialog dialog = null;
	
	private User user;
	/**
	 * Used to normalize the dates read from CowRecord, by a parse followed by a format.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String error = "";
	/**
	 * Latest event dates of the looked-up cow, normalized like birthday; sZjpzrq, the last
	 * breeding date, also sets the lower bound for the heat date on save.
	 */
	private String sZjfmrq;
	private String sZjfzrq;
	private String sZjlcrq;
	private String sZjpzrq;
	private String sZjrjrq;
	/**
	 * Picker contents, loaded once in init and shown by the matching init...Builds method.
	 */
	List<SpinnerData> finderspinnerList;
	List<SpinnerData> estrustypespinnerList;
	List<SpinnerData> control_fspinnerList;
	List<SpinnerData> breedingManspinnerList;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * breedingTime feeds the breeding date field and breedingTime2 the heat date field.
	 */
	private TimePopupWindow breedingTime;
	private TimePopupWindow breedingTime2;

	/**
	 * Order matters here. The window feature must be requested before setContentView, and init
	 * must inject the views before ButtonEnable touches them. The text watcher is attached after
	 * the intent prefill, so a cow number set from the intent runs no search and leaves the form
	 * locked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mating);
		AppContext ac = (AppContext) getApplication();
		// Login id and device model go with every upload request as query parameters.
		loginid = ac.getLoginInfo().getUserloginid();
	    mobileType = Build.MODEL;
		// Shared user taken from MainActivity; it may be null, and the save path then stores an
		// empty operator.
		user = MainActivity.userwhole;

		breedingTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// Making the date fields non-focusable means a tap opens the picker instead of the
		// keyboard; the picker opens on today.
		final EditText et1=(EditText)findViewById(R.id.breedingDate);
		et1.clearFocus();
		et1.setFocusable(false);
		et1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				breedingTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		breedingTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date) {
				time = getTimeYear(date);
				breedingDateView.setText(time);
			}
		});
		breedingTime2 = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		final EditText et2=(EditText)findViewById(R.id.estrusDate);
		et2.clearFocus();
		et2.setFocusable(false);
		et2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				breedingTime2.showAtLocation(et2, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		breedingTime2.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date) {
				time = getTimeYear(date);
				estrusDateView.setText(time);
			}
		});
		
		init();

			// Keeps the form locked until a cow is picked from the suggestions.
			ButtonEnable = 1;
			ButtonEnable();

		Intent intent = this.getIntent();
		modifyBean = (Mating) intent.getSerializableExtra("Mating");
		isCheck = intent.getStringExtra("exchange");
		if(modifyBean != null) {
			initData(modifyBean);
		}
		// One listener serves both click and touch; onTouch returns false, so the click still
		// fires after the background swap.
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each keystroke relocks the form and reruns the search, so the form unlocks only after a
		// suggestion pick runs Lookupnzxx.
		cowNumView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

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
	 * Finds the cow whose Cow_Num equals the trimmed input and copies its ids and lactation into
	 * the shared fields. Each date is normalized by parsing and then formatting with yyyy-MM-dd,
	 * so a stored value with a trailing time part keeps only its date part. It then fills the info
	 * panel and unlocks the form, but only when a row matched.
	 */
	protected void Lookupnzxx() {
		try {
			sZjfzrq="";
			sGlh = cowNumView.getText().toString().trim();
			// Opens a database handle for this call alone; the finally block closes it even when
			// parsing throws.
			db = DbUtils.create(this);
			CowRecord cowRecord = new CowRecord();
			cowRecord = db.findFirst(Selector.from(CowRecord.class).where("Cow_Num", "=", sGlh));
			if (cowRecord != null) {
				fdCattleId = cowRecord.getFd_cattle_id();
				syvaTraId = cowRecord.getSyvaTraId();
		        wid = cowRecord.getWid();
				bar_group = cowRecord.getBar_group();
				Lactation =  cowRecord.getLactation();
				
				birthday = cowRecord.getBirthDay()==null?"":cowRecord.getBirthDay();
				// Empty or null dates stay empty, so the later checks that depend on them are
				// skipped.
				if(!StringUtils.isEmpty(birthday)){
					birthday = sdf.format(sdf.parse(birthday));
				}
				veg_name = cowRecord.getVeg_name()==null?"":cowRecord.getVeg_name();
				//时间格式
				
				sZjpzrq = cowRecord.getBreeding_date() == null ? "" : cowRecord.getBreeding_date();
				if(!StringUtils.isEmpty(sZjpzrq)){
					sZjpzrq = sdf.format(sdf.parse(sZjpzrq));
				}
				sZjrjrq = cowRecord.getGestation_date() == null ? "" : cowRecord.getGestation_date();
				if(!StringUtils.isEmpty(sZjrjrq)){
					sZjrjrq = sdf.format(sdf.parse(sZjrjrq));
				}
				sZjlcrq = cowRecord.getAbortion_date() == null ? "" : cowRecord.getAbortion_date();
				if(!StringUtils.isEmpty(sZjlcrq)){
					sZjlcrq = sdf.format(sdf.parse(sZjlcrq));
				}
				sZjfmrq = cowRecord.getCalving_date() == null ? "" : cowRecord.getCalving_date();
				if(!StringUtils.isEmpty(sZjfmrq)){
					sZjfmrq = sdf.format(sdf.parse(sZjfmrq));
				}
				
				// Panel rows follow a fixed order: number, lactation, barn, breeding state, birth,
				// last breeding, last pregnancy check, last abortion, last calving.
				nzxxlist = "    牛        号："+ syvaTraId+"\n"+
				"    胎        次："+ Lactation+"\n"+
				"    牛舍编号："+ bar_group+"\n"+
				"    繁殖状态："+ veg_name+"\n"+
				"    出生日期："+ birthday+"\n"+
				"    最近配种："+ sZjpzrq+"\n"+
				"    最近妊检："+ sZjrjrq+"\n"+
				"    最近流产："+ sZjlcrq+"\n"+
				"    最近产犊："+ sZjfmrq;
				tv.setText(nzxxlist);
				
				ButtonEnable = 0;
				ButtonEnable();
			} else {
				// This exact-match query applies no breeding-state filter, unlike SelectGlh.
				UIHelper.ToastMessage(getApplicationContext(), "牛只状态不在配种阶段！");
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
	 * Suggests up to six cow numbers that contain the typed text, among cows whose veg_name is one
	 * of the five listed states, and binds them to auto. Picking an item runs Lookupnzxx. An empty
	 * input becomes the pattern "%%", which matches every eligible row, so the first six eligible
	 * rows are shown.
	 */
	protected void SelectGlh() {
		try {
			db = DbUtils.create(this);
			db.configAllowTransaction(true);
			CowRecord cowRecord = new CowRecord();
			List<CowRecord> cowInfos = db.findAll(Selector.from(CowRecord.class).
	                where("Cow_Num", "like", "%"+sGlh+"%").
	                and(WhereBuilder.b("veg_name", "=", "尚未配种").or("veg_name", "=", "已配未检").or("veg_name", "=", "妊检未孕").or("veg_name", "=", "初检未孕").or("veg_name", "=", "复检无胎")).
	                limit(6));
			String[] ss = new String[cowInfos.size()];
			Log.i("yxy", "cowInfos.size() " + cowInfos.size());
			// With no match, the adapter is not replaced, so auto keeps the previous suggestions;
			// a toast fires on every keystroke that finds nothing.
			if(cowInfos.size() > 0) {
				List<String> arr = new ArrayList<String>();
				for(int i=0; i<cowInfos.size(); i++) {
					cowRecord = cowInfos.get(i);
					arr.add(cowRecord.getCow_num());
				}

				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
						this, android.R.layout.simple_dropdown_item_1line, arr);
				auto.setAdapter(av);
				auto.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Lookupnzxx();
					}
				});
				Log.e("查询","次数");
			} else {
				UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
			}
		} catch (DbException e) {
			System.out.println("Exception" + e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * State 1 disables the eight entry fields and save, and drops the save background alpha to 50
	 * of 255; any other state enables them at full alpha. The cow number field is never disabled
	 * here, so a new number can always be typed.
	 */
	private void ButtonEnable(){
		if (ButtonEnable == 1) {
			//不可用
			finderView.setEnabled(false);
			estrustypeView.setEnabled(false);
			estrusDateView.setEnabled(false);
			spermnumView.setEnabled(false);
			breedingDateView.setEnabled(false);
			control_fView.setEnabled(false);
			breedingManView.setEnabled(false);
			bullidView.setEnabled(false);
			save.setEnabled(false);
			save.getBackground().setAlpha(50);	
		} else {
			//可用
			finderView.setEnabled(true);
			estrustypeView.setEnabled(true);
			estrusDateView.setEnabled(true);
			spermnumView.setEnabled(true);
			breedingDateView.setEnabled(true);
			control_fView.setEnabled(true);
			breedingManView.setEnabled(true);
			bullidView.setEnabled(true);
			save.setEnabled(true);
			save.getBackground().setAlpha(255);
		}
	}

	/**
	 * Injects the views, sets the title, fills the panel with empty labels, and loads the four
	 * picker lists through getSysCode and getEmployeesSpinner before wiring the picker fields to
	 * onClick.
	 */
	public void init() {
		ViewUtils.inject(this);
		this.titleBarView.setText("配种");// 配种
		
		// Looks up the cow number view again as an AutoCompleteTextView, so the cow number view
		// and auto are the same widget.
		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);

		nzxxlist = "    牛        号："+ "\n"+
				"    胎        次："+ "\n"+
				"    牛舍编号："+  "\n"+
				"    繁殖状态："+  "\n"+
				"    出生日期："+  "\n"+
				"    最近配种："+  "\n"+
				"    最近妊检："+ "\n"+
				"    最近流产："+ "\n"+
				"    最近产犊：";
		tv.setText(nzxxlist);
		control_fspinnerList = getSysCode("yes_or_no");
		breedingManspinnerList = getEmployeesSpinner("9");
		finderspinnerList = getEmployeesSpinner("6");
		estrustypespinnerList = getSysCode("heat_classes");
		finderView.setOnClickListener(this);
		estrustypeView.setOnClickListener(this);
		control_fView.setOnClickListener(this);
		breedingManView.setOnClickListener(this);
	}

	/**
	 * Copies a saved Mating into the form. The code fields are set along with the shown text, so
	 * saving again without reopening a picker keeps the original codes.
	 */
	public void initData(Mating bean) {
		this.cowNumView.setText(bean.getCowNum());
		this.finderView.setText(bean.getFinder());
		finderResult = bean.getFinder();
		this.estrustypeView.setText(bean.getOestrusType());
		estrustypeResult = bean.getOestrusType();
		this.spermnumView.setText(bean.getBullcounts());
		this.bullidView.setText(bean.getBullid());
		this.estrusDateView.setText(bean.getOestrusdate());
		this.breedingDateView.setText(bean.getBreedingDate());
		this.control_fView.setText(bean.getControlF());
		controlResult = bean.getControlF();
		this.breedingManView.setText(bean.getBreedingMan());
		operatervalue = bean.getBreedingMan();
	}
	
	/**
	 * Each tap on a picker field inflates and shows a fresh list dialog, then fills it by view id.
	 * The item listener reads the tapped item from spinnerAdapter, which the init...Builds call
	 * has just replaced, and writes its text to the field and its value to the matching code field
	 * before closing the dialog.
	 */
	@Override
	public void onClick(View v) {
		final CustomDialog.Builder finder_builder = new CustomDialog.Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView)dialogView.findViewById(R.id.custom_title);
		bListView = (ListView)dialogView.findViewById(R.id.buildings_listview);
		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
        treeDialog.show();
		switch (v.getId()) {
		case R.id.finder:
			initfinderBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				SpinnerData spinnerData = (SpinnerData)spinnerAdapter.getItem(position);
				finderView.setText(spinnerData.getText());
				finderResult = spinnerData.getValue();
				treeDialog.disMiss();
				}
			});
		  break;
		case R.id.estrustype:
			initestrustypeBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				SpinnerData spinnerData = (SpinnerData)spinnerAdapter.getItem(position);
				estrustypeView.setText(spinnerData.getText());
				estrustypeResult = spinnerData.getValue();
				treeDialog.disMiss();
				}
			});
		  break;
		case R.id.control_f:
			initcontrol_fBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData)spinnerAdapter.getItem(position);
					control_fView.setText(spinnerData.getText());
					controlResult = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.breedingMan:
			initbreedingManBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				SpinnerData spinnerData = (SpinnerData)spinnerAdapter.getItem(position);
				breedingManView.setText(spinnerData.getText());
				operatervalue = spinnerData.getValue();
				treeDialog.disMiss();
				}
			});
		  break;
		}
		
	}
	
	/**
	 * Binds the finder list to the dialog; bListView and title must already point at the dialog
	 * inflated in onClick.
	 */
	private void initfinderBuilds(){
		
					spinnerAdapter = new SpinnerAdapter(this, finderspinnerList);
					bListView.setAdapter(spinnerAdapter);
					
					title.setText("选择发现人");

	}
	
	private void initestrustypeBuilds(){
		
		spinnerAdapter = new SpinnerAdapter(this, estrustypespinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择发情类别");
}
	private void initbreedingManBuilds(){
		
		spinnerAdapter = new SpinnerAdapter(this, breedingManspinnerList);
				bListView.setAdapter(spinnerAdapter);
				title.setText("选择配种员");

}
	private void initcontrol_fBuilds(){
		spinnerAdapter = new SpinnerAdapter(this, control_fspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择是否性控");
}
	//选择时间
	public static String getTimeYear(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return  format.format(date);
	}
    //选择时间
    public static String getTimeHour(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return  format.format(date);
	}
	/**
	 * Handles the save button: validation, the local save or upload, and the press visuals. Its
	 * handler receives the upload outcome.
	 */
	class ButtonListener implements OnClickListener, OnTouchListener {
		/**
		 * Created while onCreate runs, so handleMessage runs on the main thread. The "result" key
		 * selects the outcome: "ok" shows success, closes the loading dialog after 100 ms and asks
		 * whether to continue; "noData", "false", any other value, or a missing key shows a
		 * message and closes the dialog after 2000 ms. Only "false" also toasts the server's
		 * reason.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String result = bundle.getString("result");
				if (result != null) {
					if ("ok".equals(result)) {
						dialog.setMessage("上报成功");
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dialog.dismiss();
							}
						}, 100);
						MyDialog.showAlertView(MatingActivity.this,R.drawable.shape_btn, "上报成功，是否继续登记配种？", null, "取消", new String[] { "确认" },
								new OnAlertViewClickListener() {
									@Override
									public void cancel() {
										finish();
									}
									@Override
									public void confirm(String result) {
										if(result.equals("确认")){
											// Continuing clears the panel, cow number, sex-control
											// text and bull id, relocks the form and focuses the
											// cow number; the other fields keep their values for
											// the next entry. Clearing the cow number also fires
											// the text watcher.
											nzxxlist = "    牛        号："+ "\n"+
											"    胎        次："+ "\n"+
											"    牛舍编号："+  "\n"+
											"    繁殖状态："+  "\n"+
											"    出生日期："+  "\n"+
											"    最近配种："+  "\n"+
											"    最近妊检："+ "\n"+
											"    最近流产："+ "\n"+
											"    最近产犊：";
											tv.setText(nzxxlist);
											cowNumView.setText("");
											control_fView.setText("");
											bullidView.setText("");
											ButtonEnable = 1;
											ButtonEnable();
											cowNumView.setFocusable(true);
											cowNumView.setFocusableInTouchMode(true);
											cowNumView.requestFocus();
										}
										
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
						Toast.makeText(MatingActivity.this,error,Toast.LENGTH_SHORT).show();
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
		 * Checks fields in a fixed order: finder, heat type, breeding date, heat date, bull id,
		 * semen count, technician, sex control. The first failure toasts and focuses that field.
		 * After all checks pass, it rejects duplicates and unknown cows, builds the Mating, and
		 * chooses between upload and a local save.
		 */
		@Override
		public void onClick(final View v) {
			String cow_num = cowNumView.getText().toString();
			String bullid = bullidView.getText().toString();
			String estrustype = estrustypeView.getText().toString();
			String finder = finderView.getText().toString();
			String spermnum = spermnumView.getText().toString();
			String estrusDate = estrusDateView.getText().toString();
			breeding = breedingDateView.getText().toString();
			String breedingMan = breedingManView.getText().toString();
			String control_f = control_fView.getText().toString();
			Log.e("shuju",control_f);

			if (StringUtils.isEmpty(finder)) {
				Toast.makeText(MatingActivity.this, "发现人不能为空",
						Toast.LENGTH_LONG).show();
				finderView.setFocusable(true);
				finderView.setFocusableInTouchMode(true);
				finderView.requestFocus();
				finderView.requestFocusFromTouch();
				
			} else if (StringUtils.isEmpty(estrustype)) {
				Toast.makeText(MatingActivity.this, "发情类别不能为空",
						Toast.LENGTH_LONG).show();
				estrustypeView.setFocusable(true);
				estrustypeView.setFocusableInTouchMode(true);
				estrustypeView.requestFocus();
				estrustypeView.requestFocusFromTouch();
				
			} else {
			try
             {
				if (StringUtils.isEmpty(breeding)) {
					Toast.makeText(MatingActivity.this, "配种日期不能为空",
							Toast.LENGTH_LONG).show();
					breedingDateView.setFocusable(true);
					breedingDateView.setFocusableInTouchMode(true);
					breedingDateView.requestFocus();
					breedingDateView.requestFocusFromTouch();
					return;
				}
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
				Date Date1=StringUtils.isEmpty(birthday) ? null : dateFormat.parse(birthday);
				Date Date2=dateFormat.parse(breedingDateView.getText().toString());
				// 相差天数
				if (Date1 != null && (Date2.getTime() - Date1.getTime()) / 1000 / 60 / 60 / 24 <= 360)
				{
					UIHelper.ToastMessage(getApplicationContext(), "配种日期必须大于出生日期360天");
					breedingDateView.setFocusable(true);
					breedingDateView.setFocusableInTouchMode(true);
					breedingDateView.requestFocus();
					breedingDateView.requestFocusFromTouch();
					return;
				}
				Date curDate = new Date(System.currentTimeMillis());
				// The parsed breeding date is midnight, so today's date passes and any later day
				// fails.
				if (Date2.getTime() > curDate.getTime())
				{
					UIHelper.ToastMessage(getApplicationContext(), "配种日期不能大于当前日期");
					breedingDateView.setFocusable(true);
					breedingDateView.setFocusableInTouchMode(true);
					breedingDateView.requestFocus();
					breedingDateView.requestFocusFromTouch();
					return;
				}
			      }catch(ParseException e){
			    	  e.printStackTrace();
			    	  UIHelper.ToastMessage(getApplicationContext(), "日期格式不正确");
			    	  return;
			      } 
			try
             {
				if(StringUtils.isEmpty(estrusDate))
				{
					Toast.makeText(MatingActivity.this, "发情日期不能为空",
							Toast.LENGTH_LONG).show();
					estrusDateView.setFocusable(true);
					estrusDateView.setFocusableInTouchMode(true);
					estrusDateView.requestFocus();
					estrusDateView.requestFocusFromTouch();
					return;
				}else{
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
				Date Date1=dateFormat.parse(estrusDateView.getText().toString());
				Date Date2=dateFormat.parse(breedingDateView.getText().toString());
		        // The same day for heat and breeding passes, since a zero difference is not below
		        // zero.
		        if(Date2.getTime() - Date1.getTime() < 0)
					{
						UIHelper.ToastMessage(getApplicationContext(), "发情日期不能大于配种日期");
						estrusDateView.setFocusable(true);
						estrusDateView.setFocusableInTouchMode(true);
						estrusDateView.requestFocus();
						estrusDateView.requestFocusFromTouch();
						return;
					
					}	
				// 无上次配种日期时不做比较
				if (!StringUtils.isEmpty(sZjpzrq))
				{
				Date Date3=dateFormat.parse(sZjpzrq);
				// A heat date on or before the last breeding date is rejected; with no last
				// breeding date this check is skipped.
				if (Date1.getTime() - Date3.getTime() <= 0)
				{
					UIHelper.ToastMessage(getApplicationContext(), "发情日期不能小于或等于上次配种日期");
					estrusDateView.setFocusable(true);
					estrusDateView.setFocusableInTouchMode(true);
					estrusDateView.requestFocus();
					estrusDateView.requestFocusFromTouch();
					return;
					
				}
				}
				}
			      }catch(ParseException e){
			    	  e.printStackTrace();
			      } 
		
			if (StringUtils.isEmpty(bullid)) {
				Toast.makeText(MatingActivity.this, "公牛编号不能为空",
						Toast.LENGTH_LONG).show();
				bullidView.setFocusable(true);
				bullidView.setFocusableInTouchMode(true);
				bullidView.requestFocus();
				bullidView.requestFocusFromTouch();
			}else if (StringUtils.isEmpty(spermnum)) {
				Toast.makeText(MatingActivity.this, "精液数量不能为空",
						Toast.LENGTH_LONG).show();
				spermnumView.setFocusable(true);
				spermnumView.setFocusableInTouchMode(true);
				spermnumView.requestFocus();
				spermnumView.requestFocusFromTouch();
			}  else if (StringUtils.isEmpty(breedingMan)) {
				Toast.makeText(MatingActivity.this, "配种员不能为空",
						Toast.LENGTH_LONG).show();
				breedingManView.setFocusable(true);
				breedingManView.setFocusableInTouchMode(true);
				breedingManView.requestFocus();
				breedingManView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(control_f)) {
				Toast.makeText(MatingActivity.this, "是否性控不能为空",
						Toast.LENGTH_LONG).show();
				control_fView.setFocusable(true);
				control_fView.setFocusableInTouchMode(true);
				control_fView.requestFocus();
				control_fView.requestFocusFromTouch();
				
			} else {
				
				// Local handle that shadows the field db; this branch uses it for the duplicate
				// check, the cow check and the offline save.
				DbUtils db = DbUtils.create(MatingActivity.this);
				sGlh = cowNumView.getText().toString().trim();
				//查询配种表中是否已存在本次记录
				try {
					// Duplicate key is the cow number, the breeding date text and Lactation. A
					// DbException is only printed, and the save goes on.
					Mating mating = db.findFirst(Selector.from(Mating.class)
							.where("cow_Num", "=", sGlh).
		                            and(WhereBuilder.b(  "breeding_date", "=", breeding))
		                            .and(WhereBuilder.b("lactation", "=", Lactation)));
					if (mating != null) {
						//如果存在
						Toast.makeText(MatingActivity.this, "本次配种信息已经存在", Toast.LENGTH_LONG)
						.show();
						return;
					}
				} catch (DbException e1) {
					e1.printStackTrace();
				}


				try {
					//在牛只表中查询管理号是否存在
					CowRecord cowRecord = db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
					if(cowRecord == null) {
						//返回查询结果为空时
						Toast.makeText(MatingActivity.this, "管理号不正确", Toast.LENGTH_LONG)
						.show();
						return;
					}
				} catch (DbException e1) {
					e1.printStackTrace();
				}
				// Uses the picker codes rather than the shown text for finder, heat type, sex
				// control and technician. dataState starts at "0", and uploadmating sets "1" only
				// when the server answers "ok".
				matings = new Mating();
				matings.setFdCattleId(fdCattleId);
				matings.setCowNum(cow_num);
				matings.setSyvaTraId(wid);
				matings.setFinder(finderResult);
				matings.setOestrusType(estrustypeResult);
				matings.setOestrusdate(estrusDate);
				matings.setBullcounts(spermnum);
				matings.setBreedingDate(breeding);
				matings.setLactation(Lactation);
				matings.setBullid(bullid);
				matings.setControlF(controlResult);
				matings.setBreedingMan(operatervalue);
				matings.setHybridizationF("0");
				if (user != null) {
					matings.setOperater(user.getUserid());
				} else {
					matings.setOperater("");
				}
				
				matings.setOperaterDate(DateUtil.currentDateTimeString()); // 操作日期
				matings.setData_time(DateUtil.currentDateTimeString()); // 采集时间
				matings.setDataState("0");
				
				
				//在此判断网络 如网络正常则弹出提示框 给用户提示是否上报 如不上报则直接保存
				if(UIHelper.checkNet(MatingActivity.this))
				{
					MyDialog.showAlertView(MatingActivity.this,R.drawable.shape_btn, "是否立即上报？", null, "取消", new String[] { "上报" },
							new OnAlertViewClickListener() {
								@Override
								public void cancel() {
									DbUtils db = DbUtils.create(MatingActivity.this);
									try {
									db.save(matings);	
									CowRecord cowRecord = new CowRecord();
									cowRecord.setVeg_name("已配未检");
									cowRecord.setBreeding_date(breeding);
									db.update(cowRecord,
									WhereBuilder.b("syvaTraId", "=", wid),
									"veg_name", "breeding_date");	
									MyDialog.showAlertView(MatingActivity.this,R.drawable.shape_btn, "保存成功，是否继续登记配种？", null, "取消", new String[] { "确认" },
											new OnAlertViewClickListener() {
										@Override
										public void cancel() {
											finish();
										}
										@Override
										public void confirm(String result) {
											if(result.equals("确认")){
												nzxxlist = "    牛        号："+ "\n"+
												"    胎        次："+ "\n"+
												"    牛舍编号："+  "\n"+
												"    繁殖状态："+  "\n"+
												"    出生日期："+  "\n"+
												"    最近配种："+  "\n"+
												"    最近妊检："+ "\n"+
												"    最近流产："+ "\n"+
												"    最近产犊：";
												tv.setText(nzxxlist);
												cowNumView.setText("");
												control_fView.setText("");
												bullidView.setText("");
												ButtonEnable = 1;
												ButtonEnable();
												cowNumView.setFocusable(true);
												cowNumView.setFocusableInTouchMode(true);
												cowNumView.requestFocus();
											}
											}
										});
									} catch (DbException e) {
									e.printStackTrace();
									}
								}
								
								@Override
								public void confirm(String result) {
									// The loading dialog is made non-cancelable, so it stays up
									// until the handler or the failure callback dismisses it.
									if(result.equals("上报")){
										
										dialog = new MyLoadingDialog(MatingActivity.this);
										dialog.setCancelable(false);// 设置点击屏幕Dialog不消失
										dialog.show();
										dialog.setMessage("正在上报配种数据，请稍等..");
										uploadmating();// 上报方法
									}
								}
								});
					
				}else{
					
				try {
					db.save(matings);
					CowRecord cowRecord = new CowRecord();
					cowRecord.setVeg_name("已配未检");
					cowRecord.setBreeding_date(breeding);
					db.update(cowRecord,
					WhereBuilder.b("syvaTraId", "=", wid),
					"veg_name", "breeding_date");	
					MyDialog.showAlertView(MatingActivity.this,R.drawable.shape_btn, "保存成功，是否继续登记配种？", null, "取消", new String[] { "确认" },
							new OnAlertViewClickListener() {
						@Override
						public void cancel() {
							finish();
						}
						@Override
						public void confirm(String result) {
							if(result.equals("确认")){
								nzxxlist = "    牛        号："+ "\n"+
								"    胎        次："+ "\n"+
								"    牛舍编号："+  "\n"+
								"    繁殖状态："+  "\n"+
								"    出生日期："+  "\n"+
								"    最近配种："+  "\n"+
								"    最近妊检："+ "\n"+
								"    最近流产："+ "\n"+
								"    最近产犊：";
								tv.setText(nzxxlist);
								cowNumView.setText("");
								control_fView.setText("");
								bullidView.setText("");
								ButtonEnable = 1;
								ButtonEnable();
								cowNumView.setFocusable(true);
								cowNumView.setFocusableInTouchMode(true);
								cowNumView.requestFocus();
							}
							}
						});
				} catch (DbException e) {
					e.printStackTrace();
				}
				}
				if (db != null) {
					db.close();
				}
			}
			}
			
		}
		/**
		 * Wraps the single Mating in a list, serializes it to JSON and POSTs it as the upload_json
		 * query parameter with the login id and device model, using a 200000 ms timeout. The reply
		 * is parsed on a new thread, the Mating is stored locally with its upload state, and the
		 * outcome goes to the handler. A network failure stores it with state "0".
		 */
		private void uploadmating() {

			System.gc();
			RequestParams params = new RequestParams("UTF-8");
			// Sets the field db that the success thread and the failure callback both use; only
			// the success thread closes it.
			db = DbUtils.create(MatingActivity.this);
			listmating.clear();
			listmating.add(matings);
			if (listmating != null && listmating.size() > 0) {
				upload_json = JSON.toJSONString(listmating);
				params.addQueryStringParameter("upload_json", upload_json);
                params.addQueryStringParameter("loginId", loginid);
                params.addQueryStringParameter("mobileType", mobileType);
                HttpUtils http = new HttpUtils(200000);
				http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/matingUpload", params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								responseInfos = responseInfo;
								new Thread(new Runnable() {
									@Override
									public void run() {
										JSONObject jsonObject;
										JSONArray errorlist;
										String msg;
										try {
										// Expects a JSON array whose first object holds "msg" and
										// whose second holds "errorlist". Any runtime error, such
										// as malformed JSON or a one-element array, sends an empty
										// Message, and the handler then shows a failure.
										jsonObject = com.alibaba.fastjson.JSON
												.parseArray(responseInfos.result)
												.getJSONObject(1);
										errorlist = jsonObject.getJSONArray("errorlist");
										msg = com.alibaba.fastjson.JSON
												.parseArray(responseInfos.result)
												.getJSONObject(0).getString("msg");
										} catch (RuntimeException e) {
											e.printStackTrace();
											handler.sendMessage(new Message());
											return;
										}
										Message msgs = new Message();
										Bundle bundle = new Bundle();
										// Any non-null msg stores the record locally; the state is
										// "1" only for "ok", so a rejected upload stays "0".
										if (msg != null) {
											// 上报成功
											// 修改牛只信息
											try {
													
												matings.setDataState("ok".equals(msg) ? "1" : "0");
												db.save(matings);
												CowRecord cowRecord = new CowRecord();
												cowRecord.setVeg_name("已配未检");
												cowRecord.setBreeding_date(breeding);
												db.update(cowRecord,
														WhereBuilder.b("syvaTraId", "=", wid),
														"veg_name", "breeding_date");
												bundle.putString("result", msg);
												
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
										// For "false", the first errorlist entry's "reason" is
										// passed on, and the handler toasts it.
										if (msg != null && "false".equals(msg)) {
											// 上报失败
											error = errorlist.getJSONObject(0).getString("reason");
											bundle.putString("result", msg);
											bundle.putString("error", error);

										}
										msgs.setData(bundle);
										handler.sendMessage(msgs);
									}
								}).start();

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// On timeout or any transport error, the record and the cow update
								// are still written locally, with dataState left at "0".
								dialog.dismiss();
								UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
								try {
									db.save(matings);
									CowRecord cowRecord = new CowRecord();
									cowRecord.setVeg_name("已配未检");
									cowRecord.setBreeding_date(breeding);
									db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name", "breeding_date");
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						});

			}
		}
		 
		
		/**
		 * Shows the pressed background on ACTION_DOWN and the normal one on ACTION_UP. It returns
		 * false so the click listener still receives the tap.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.save_mating:
				if (event.getAction() == MotionEvent.ACTION_UP) {
					save.setBackgroundResource(R.drawable.ty_btn);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					save.setBackgroundResource(R.drawable.ty_btnhover);
				}
			default:
				break;
			}

			return false;
		}

	}

}
