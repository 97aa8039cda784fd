/*
 * Records a lifted breeding ban (解禁) for one cow as a CowMate record. Typing in the cow-number box
 * runs SelectGlh against the local CowRecord table to offer suggestions. Picking a suggestion runs
 * Lookupnzxx, which fills the info panel and unlocks the date, handler and save controls through
 * the ButtonEnable flag. ButtonListener validates the form and refuses a second record for the
 * same cow and date. It then either saves locally or, when the network is up and the user agrees,
 * posts the record through uploadMate and reports the result through its handler; each successful
 * save also overwrites the cow's breeding status in CowRecord.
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
import android.view.Window;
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
import com.alibaba.fastjson.JSONObject;
import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowMate;
import com.syvatra.bean.CowRecord;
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

public class CowMateActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	@ViewInject(R.id.cowNumss)
	private EditText cow_numView;
	@ViewInject(R.id.mateDate)
	private EditText mateDateView;
	@ViewInject(R.id.banMan)
	private EditText banManView;
	@ViewInject(R.id.nzxx)
	private TextView tv;
	@ViewInject(R.id.save_mate)
	private Button save;
	@ViewInject(R.id.back_return)
	private ImageView backButton;
	private TimePopupWindow mateTime;
	// 下拉框
	private ListView bListView;
	/**
	 * Record built by the latest save press; uploadMate, its worker thread and the dialog
	 * callbacks all read this same instance, so a new press replaces what a pending callback will
	 * save.
	 */
	private CowMate bean;
	private String mateDate;
	private String banManString;
	// 初始化日期
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String time;
	// listdialog
	private View dialogView;
	private TextView title;
	private CustomDialog treeDialog ;
	private SpinnerAdapter spinnerAdapter;
	/**
	 * Handler choices loaded once in initView; each SpinnerData supplies display text and a
	 * separate value.
	 */
	List<SpinnerData> banManList;
	private AutoCompleteTextView auto;
	private DbUtils db;
	// 最近繁殖事件日期
	private String sZjfzrq;
	/**
	 * Latest event dates for the looked-up cow after normalising to yyyy-MM-dd, or "" when the
	 * CowRecord field is null.
	 */
	private String sZjlcrq;
	private String sZjrjrq;
	private String sZjpzrq;
	private String sZjfmrq;
	/**
	 * Info panel text: the label template with values appended after each colon, or the bare
	 * template when nothing is selected.
	 */
	String nzxxlist = "";
	/**
	 * Cow number: set on every keystroke by the watcher, then trimmed by Lookupnzxx and the save
	 * handler; the save-time CowRecord lookup filters on it.
	 */
	String sGlh = "";
	// 牛只基础型信息表
	String fdCattleId = "";
	String syvaTraId = ""; 
	// 牛只繁殖信息
	String wid = "";
	String bar_group = "";
	String Lactation = "";
	String birthday = "";
	String veg_name = "";
	/**
	 * 1 locks the date, handler and save controls, 0 unlocks them; it is read by the method of the
	 * same name, so it must be set before that method is called.
	 */
	private Integer ButtonEnable ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cowmate);
		AppContext ac = (AppContext) getApplication();
		loginid = ac.getLoginInfo().getUserloginid();
		mobileType = Build.MODEL;
		// May be null; the save handler then stores an empty operator.
		user = MainActivity.userwhole;
		//修改的实体
		modifyBean = (CowMate) getIntent().getSerializableExtra("Cowmate");
		initView();
		ButtonEnable = 1;
		// Controls start locked, so nothing can be saved until Lookupnzxx finds a cow.
		ButtonEnable();
		// This runs before the text watcher is attached, so the prefilled number triggers no
		// search and the controls stay locked until the user picks a cow.
		if (modifyBean!=null) {
			initData(modifyBean);
		}
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);			
		// Every edit of the number box, including clearing it, runs a new suggestion query.
		cow_numView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				sGlh = s.toString();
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
	protected void SelectGlh() {
		try {
			db = DbUtils.create(this);
			db.configAllowTransaction(true);
			CowRecord cowRecord = new CowRecord();			
			// Substring match capped at six rows: typing "12" can match "1203" and "5120". Empty
			// text becomes "%%", which matches any row.
			List<CowRecord> cowInfos = db.findAll(Selector.from(CowRecord.class).where("Cow_Num", "like", "%"+sGlh+"%").limit(6));
			if (cowInfos.size() > 0) {
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++) {
					cowRecord = cowInfos.get(i);
					arr.add(cowRecord.getCow_num());
				}
				// A new adapter is built on each keystroke, so the suggestions always reflect the
				// latest query.
				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
						this, android.R.layout.simple_dropdown_item_1line, arr);
				auto.setAdapter(av);
				// Lookupnzxx reads the box text rather than the clicked item, which relies on the
				// selection having already replaced the text.
				auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Lookupnzxx();
					}
				});
				Log.e("查询","次数");
			} else {
				// Shown on every keystroke that matches no cow.
				UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
			}
		} catch (DbException e) {
			System.out.println("Exception" + e);
		}
	}
	
	/**
	 * 查询牛信息
	 */
	
	protected void Lookupnzxx() {
		try {
			sZjfzrq="";
			sGlh = cow_numView.getText().toString().trim();
			db = DbUtils.create(this);
			CowRecord cowRecord = new CowRecord();
			// Exact match here, unlike the substring search in SelectGlh.
			cowRecord = (CowRecord) db.findFirst(Selector.from(CowRecord.class).where("Cow_Num", "=", sGlh));
			if (cowRecord != null) {
				fdCattleId = cowRecord.getFd_cattle_id();
				syvaTraId = cowRecord.getSyvaTraId();
				wid = cowRecord.getWid();
				bar_group = cowRecord.getBar_group();
				Lactation = cowRecord.getLactation();
				// Each date goes through parse then format, so a stored value with a trailing time
				// or single-digit month and day comes out as zero-padded yyyy-MM-dd. An unparsable
				// value throws, which skips the panel update and leaves the controls locked.
				birthday = cowRecord.getBirthDay() == null ? "" : cowRecord.getBirthDay();
				if(StringUtils.isEmpty(birthday)){
				}else{
					Date date1 = sdf.parse(birthday);
					birthday = sdf.format(date1);
				}
				veg_name = cowRecord.getVeg_name()==null ? "" : cowRecord.getVeg_name();
				sZjpzrq = cowRecord.getBreeding_date()==null ? "" : cowRecord.getBreeding_date();
				if(StringUtils.isEmpty(sZjpzrq)){
				}else{
					Date date2 = sdf.parse(sZjpzrq);
					sZjpzrq = sdf.format(date2);
				}
				sZjrjrq = cowRecord.getGestation_date()==null ? "" : cowRecord.getGestation_date();
				if(StringUtils.isEmpty(sZjrjrq)){					
				}else{
					Date date3 = sdf.parse(sZjrjrq);
					sZjrjrq = sdf.format(date3);
				}
				sZjlcrq = cowRecord.getAbortion_date()==null ? "" : cowRecord.getAbortion_date();
				if(StringUtils.isEmpty(sZjlcrq)){					
				}else{
					Date date4 = sdf.parse(sZjlcrq);
					sZjlcrq = sdf.format(date4);
				}
				sZjfmrq = cowRecord.getCalving_date()==null ? "" : cowRecord.getCalving_date();
				if(StringUtils.isEmpty(sZjfmrq)){					
				}else{					
					Date date5 = sdf.parse(sZjfmrq);
					sZjfmrq = sdf.format(date5);
				}
				// Each value follows its label in the same order as the blank template built in
				// initView.
				nzxxlist = "    牛        号：" + syvaTraId + "\n    胎        次：" + Lactation
						+ "\n    牛舍编号：" + bar_group + "\n    繁殖状态："
						+ veg_name + "\n    出生日期：" + birthday + "\n    最近配种："
						+ sZjpzrq + "\n    最近妊检：" + sZjrjrq + "\n    最近流产："
						+ sZjlcrq + "\n    最近产犊：" + sZjfmrq;
				tv.setText(nzxxlist);
				// Unlocking happens only after a cow was found and every date parsed.
				ButtonEnable = 0;
				ButtonEnable();
			} else {
				UIHelper.ToastMessage(getApplicationContext(), "找不到该牛只！");
			}
		} catch (Exception ex) {
			System.out.println("Exception" + ex);
		} finally {
			// Closes the store whether the lookup succeeded, found nothing or threw.
			if (db != null) {
				db.close();
			}
		}
	}
	
	// 启用或禁用录入控件
	private void ButtonEnable() {
		if(ButtonEnable.intValue() == 1){
			// Locked state dims the save button background to alpha 50 of 255.
			mateDateView.setEnabled(false);
			banManView.setEnabled(false);
			save.setEnabled(false);
			save.getBackground().setAlpha(50);
		}else{
			mateDateView.setEnabled(true);
			banManView.setEnabled(true);
			save.setEnabled(true);
			save.getBackground().setAlpha(255);
		}
	}
	
	private void initView() {
		
		// Fills the @ViewInject fields; each of them is null until this runs.
		ViewUtils.inject(this);
		titleBarView.setText("解禁");
		// Same view as cow_numView, since both come from R.id.cowNums; suggestions and text reads
		// share one widget.
		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);
			
		// 初始化牛只信息
		nzxxlist = "    牛        号：" + "\n    胎        次："
				+ "\n    牛舍编号：" + "\n    繁殖状态："
				+ "\n    出生日期：" + "\n    最近配种："
				+ "\n    最近妊检：" + "\n    最近流产："
				+ "\n    最近产犊：" ;
		tv.setText(nzxxlist);
		banManList = getEmployeesSpinner("9");		
		banManView.setOnClickListener(this);	
		// 时间选择器
		mateTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		final EditText et1 = (EditText) findViewById(R.id.mateDate);
		et1.clearFocus();
		// The date box never takes focus, so no keyboard opens; a tap opens the picker at today's
		// date instead.
		et1.setFocusable(false);
		et1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出时间选择器
				mateTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		mateTime
		.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {					
				time = CowMateActivity.getTimeYear(date);
				mateDateView.setText(time);
			}
		});
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	}
	
	private CowMate modifyBean;
	
	
	
	/**
	 * Only the visible text is restored; banManString keeps its earlier value because the handler
	 * value comes solely from the list dialog.
	 */
	private void initData(CowMate mateBean) {
		cow_numView.setText(mateBean.getCowNum());
		mateDateView.setText(mateBean.getOperatDate());
		banManView.setText(mateBean.getBanMan());
	}

	@Override
	public void onClick(View v) {
		
		// The list dialog is built and shown on every click, before the id is checked; banManView
		// is the only view this activity registers for.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
		treeDialog = builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();
		
		switch(v.getId()){
		case R.id.banMan:
			initBanManBuilds();
			bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The text is displayed, while the value goes into banManString and becomes
					// the bean's handler.
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					banManView.setText(spinnerData.getText());
					banManString = spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		}
	}
		
	private void initBanManBuilds(){
		spinnerAdapter = new SpinnerAdapter(this, banManList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择解禁人");
	}
	
	private User user;	
	private MyLoadingDialog dialog=null;
	private List<CowMate> mates = new ArrayList<CowMate>();
	private String upload_json;
	private String loginid = "";
	private String mobileType="";
	private String httpUrls="http://server.example:8090/";
	/**
	 * Held in a field so the worker thread started in onSuccess can read the response.
	 */
	private ResponseInfo<String> responseInfos;
	private String error = "";
	
	// 保存按钮
	class ButtonListener implements View.OnClickListener, View.OnTouchListener {
		@Override
		public void onClick(View v) {
			String cowNumString = cow_numView.getText().toString();
			mateDate = mateDateView.getText().toString();
			String banMan = banManView.getText().toString();
			try {
				// Checks run in order: date present, date not after now, handler present. Each
				// failure shows a toast, focuses the field and stops.
				if (StringUtils.isEmpty(mateDate) == true) {
					Toast.makeText(CowMateActivity.this ,"解禁时间不能为空", Toast.LENGTH_SHORT).show();
					mateDateView.setFocusable(true);
					mateDateView.setFocusableInTouchMode(true);
					mateDateView.requestFocus();
					mateDateView.requestFocusFromTouch();
					return;
				} else {
					// The picked date parses to midnight, so today passes (midnight ≤ now) while
					// tomorrow is rejected.
					Date curDate = new Date(System.currentTimeMillis());
					Date date2 = sdf.parse(mateDate);
					if (date2.getTime() > curDate.getTime()) {
						Toast.makeText(CowMateActivity.this, "解禁日期不大于当前日期", Toast.LENGTH_SHORT).show();
						mateDateView.setFocusable(true);
						mateDateView.setFocusableInTouchMode(true);
						mateDateView.requestFocus();
						mateDateView.requestFocusFromTouch();
						return;
					}
				}
				if (StringUtils.isEmpty(banMan) == true) {
					Toast.makeText(CowMateActivity.this , "解禁人不能为空", Toast.LENGTH_SHORT).show();
					banManView.setFocusable(true);
					banManView.setFocusableInTouchMode(true);
					banManView.requestFocus();
					banManView.requestFocusFromTouch();
					return;
				}
				// Re-reads the cow by sGlh at save time and refreshes the id, wid and lactation
				// used in the bean.
				CowRecord cowRecord = null;
				DbUtils db = DbUtils.create(CowMateActivity.this);
				try{
					cowRecord = (CowRecord)db.findFirst(Selector.from(CowRecord.class).where("cow_Num","=",sGlh));
				}catch (DbException e) {
					e.printStackTrace();
				}
				if(cowRecord == null){
					Toast.makeText(CowMateActivity.this , "管理号不正确", Toast.LENGTH_LONG).show();
					return;
				}
				fdCattleId = cowRecord.getFd_cattle_id();
				wid = cowRecord.getWid();
				Lactation = cowRecord.getLactation();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			DbUtils db1 = DbUtils.create(CowMateActivity.this);
			sGlh = cow_numView.getText().toString().trim();
			try {
				// A row with the same cowNum and operatDate blocks the save, so a cow gets at most
				// one record per date.
				CowMate cowMate = db1.findFirst(Selector.from(CowMate.class).where("cowNum", "=", sGlh).
						and(WhereBuilder.b("operatDate", "=", mateDate)));
				if (cowMate != null) {
					Toast.makeText(CowMateActivity.this , "本次解禁信息已经存在", Toast.LENGTH_LONG).show();
					tv.setText("");
					return;
				}
			} catch (DbException e1) {
				e1.printStackTrace();
			}				
			bean = new CowMate();
			bean.setCowNum(cowNumString);
			bean.setSyvaTraId(wid);
			bean.setFdCattleId(fdCattleId);
			bean.setOperatDate(mateDate);
			bean.setLactation(Lactation);
			bean.setBanMan(banManString);
			// Marks the record as a ban entry. Data state "0" is what locally kept records get;
			// uploadMate switches it to "1" before saving once the server answers ok.
			bean.setProhibited("1");
			if (user!=null) {
				bean.setOperater(user.getUserid());
			} else {
				bean.setOperater("");
			}
			bean.setOperateDate(DateUtil.currentDateTimeString());
			bean.setDataTime(DateUtil.currentDateTimeString());
			bean.setDataState(0 + "");
			// With a network, the user chooses between uploading now and saving locally; without
			// one, the record is saved locally right away.
			if (UIHelper.checkNet(CowMateActivity.this)==true) {
				MyDialog.showAlertView(CowMateActivity.this, R.drawable.shape_btn, "是否立即上报？", null, "取消", new String[]{"上报"}, 
						new MyDialog.OnAlertViewClickListener(){
							@Override
							public void confirm(String result) {
								// Only the "上报" button uploads; the record is then written locally
								// only after the server answers ok.
								if (result.equals("上报")) {
									dialog = new MyLoadingDialog(CowMateActivity.this);
									dialog.setCancelable(false);
									dialog.show();
									dialog.setMessage("正在上报牛只禁配数据，请稍等..");				
									uploadMate();
								}
							}
							@Override
							public void cancel() {
								// Declining the upload saves the record with state 0, the same way
								// as the offline branch.
								DbUtils db = DbUtils.create(CowMateActivity.this);
								try {
									db.save(bean);
									CowRecord cowRecord = new CowRecord();
									cowRecord.setVeg_name("尚未配种");
									// Updates only the veg_name column, setting it to "尚未配种" on
									// CowRecord rows whose syvaTraId equals wid.
									db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name");
									MyDialog.showAlertView(CowMateActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记解禁？", null, "取消", new String[]{"确认"}, 
											new MyDialog.OnAlertViewClickListener(){
										@Override
										public void confirm(String result) {
											if(result.equals("确认")){
												// Resets the screen for the next entry: blank panel,
												// empty fields, controls locked and focus back on
												// the cow number.
												nzxxlist = "    牛        号：" + "\n    胎        次：" + "\n    牛舍编号：" + "\n    繁殖状态："
														+ "\n    出生日期：" + "\n    最近配种：" + "\n    最近妊检：" + "\n    最近流产："
														+ "\n    最近产犊：" ;
												tv.setText(nzxxlist);
												cow_numView.setText("");
												mateDateView.setText("");									
												banManView.setText("");
												ButtonEnable = 1;
												ButtonEnable();
												cow_numView.setFocusable(true);
												cow_numView.setFocusableInTouchMode(true);
												cow_numView.requestFocus();
											}
										}
										@Override
										public void cancel() {
											// Declining to register another ban closes the screen.
											finish();
										}
									});
								} catch (DbException e) {
									e.printStackTrace();
								}finally{
									if(db != null){
										db.close();
									}
								}
							}					
					});	
			} else {
				try {
					// Offline path: saves with state 0 and updates veg_name as in the cancel
					// branch above.
					db1.save(bean);
					CowRecord cowRecord = new CowRecord();
					cowRecord.setVeg_name("尚未配种");
					db1.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name");
					MyDialog.showAlertView(CowMateActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记解禁？", null, "取消", new String[]{"确认"}, 
							new MyDialog.OnAlertViewClickListener(){
						@Override
						public void confirm(String result) {
							if(result.equals("确认")){
								nzxxlist = "    牛        号：" + "\n    胎        次：" + "\n    牛舍编号：" + "\n    繁殖状态："
										+ "\n    出生日期：" + "\n    最近配种：" + "\n    最近妊检：" + "\n    最近流产："
										+ "\n    最近产犊：" ;
								tv.setText(nzxxlist);
								cow_numView.setText("");
								mateDateView.setText("");									
								banManView.setText("");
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

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.save_nomate) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					save.setBackgroundResource(R.drawable.ty_btn);
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					save.setBackgroundResource(R.drawable.ty_btnhover);
				}
			}
			// Returning false leaves the event unconsumed, so the click still reaches onClick.
			return false;
		}
		
		

		protected void uploadMate() {
			System.gc();            	
        	RequestParams params = new RequestParams("UTF-8");
        	// Cleared first, so each upload sends only the current bean as a one-element JSON
        	// array.
        	mates.clear();
        	mates.add(bean);
        	
        	if(mates!=null && mates.size()>0){
        		upload_json = JSON.toJSONString(mates);
        		// Parameters go in the query string even though the request is a POST.
        		params.addQueryStringParameter("upload_json", upload_json);
            	params.addQueryStringParameter("loginId",loginid);
            	params.addQueryStringParameter("mobileType",mobileType);
            	
            	// 200000 is passed to HttpUtils as its timeout.
            	HttpUtils http = new HttpUtils(200000);
            	
            	http.send(HttpRequest.HttpMethod.POST,
            			httpUrls+"s/noMateUpload",
            			params,
			    new RequestCallBack<String>() {
							
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							// Parsing and database writes run on a separate thread; the outcome
							// reaches the UI only through handler.
							new Thread(new Runnable() {												
								@Override
								public void run() {
									JSONObject jsonObject;
									JSONArray errorArray;
									JSONObject jsonObject2;
									String msg;
									try {
									// Expects a JSON array whose element 0 holds "msg" and whose
									// element 1 holds an "errorlist" array.
									jsonObject = JSON.parseArray(responseInfos.result).getJSONObject(1);
									errorArray = jsonObject.getJSONArray("errorlist");											
									jsonObject2 = JSON.parseArray(responseInfos.result).getJSONObject(0);
									msg = jsonObject2.getString("msg");		
									} catch (RuntimeException e) {
										e.printStackTrace();
										// A malformed response sends an empty message, which the
										// handler shows as an upload failure.
										handler.sendMessage(new Message());
										return;
									}
						             Message msgs = new Message();
								  	 Bundle bundle = new Bundle();
										// A null or unrecognised msg leaves the bundle empty,
										// which the handler also treats as a failure.
										if(msg!=null){
											if("ok".equals(msg)){
												DbUtils db = DbUtils.create(CowMateActivity.this);
												try {
													bean.setDataState(1 + "");
													db.save(bean);
													CowRecord cowRecord = new CowRecord();
													cowRecord.setVeg_name("尚未配种");
													db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name");
													// "result" is set only after the save and update
													// succeed; a DbException leaves the bundle empty, so
													// the user sees a failure even though the server
													// accepted the record.
													bundle.putString("result", msg);
												} catch (DbException e) {
													e.printStackTrace();
												}finally{
													if(db != null){
														db.close();
													}
												}
												
											}else if(msg!=null && "false".equals(msg)){														
												// On "false", the reason from the first errorlist
												// entry is passed along for display.
												error = errorArray.getJSONObject(0).getString("reason");
												bundle.putString("result", msg);
												bundle.putString("error", error);
											}
										}
										msgs.setData(bundle);
										handler.sendMessage(msgs);	
								}
							}).start();
						}

						@Override
						public void onFailure(HttpException exception, String message) {
							// Network failure closes the loading dialog; no local copy is saved on
							// this path.
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
						}
        				    	
			    });
        	}
		}
		
		/**
		 * The listener is created in onCreate on the main thread, so this Handler binds to the
		 * main Looper and handleMessage can touch views.
		 */
		private Handler handler = new Handler() {
    		
    		public void handleMessage(Message msg) {
    			Bundle bundle = msg.getData();
    			String result = bundle.getString("result");
    			if(result!=null){
    				if("ok".equals(result)){
    					// Success closes the loading dialog after 100 ms and offers to register
    					// another ban.
    					dialog.setMessage("上报成功");
    					new Handler().postDelayed(new Runnable() {   				
    						@Override
    						public void run() {
    							dialog.dismiss();
    						}
    					}, 100);  					
    					MyDialog.showAlertView(CowMateActivity.this, R.drawable.shape_btn, "上报成功，是否继续登记解禁？", null, "取消", new String[]{"确认"}, 
    							new MyDialog.OnAlertViewClickListener(){
							@Override
							public void confirm(String result) {
								if(result.equals("确认")){
			    					nzxxlist = "    牛        号：" + "\n    胎        次：" + "\n    牛舍编号：" + "\n    繁殖状态："
			    							+ "\n    出生日期：" + "\n    最近配种：" + "\n    最近妊检：" + "\n    最近流产："
			    							+ "\n    最近产犊：" ;
									tv.setText(nzxxlist);
									cow_numView.setText("");
									mateDateView.setText("");									
									banManView.setText("");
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
    				}else if("noData".equals(result)){
    					
    					// Shows "无数据上报" for 2 seconds before closing.
    					dialog.setMessage("无数据上报");
    					new Handler().postDelayed(new Runnable() {
    						
    						@Override
    						public void run() {
    							dialog.dismiss();
    						}
    					}, 2000);
    				}else if("false".equals(result)){
    					// Shows the failure text and a toast with the server's reason, then closes
    					// after 2 seconds.
    					dialog.setMessage("上报失败");
    					String error = bundle.getString("error");
    					Toast.makeText(CowMateActivity.this, error, Toast.LENGTH_SHORT).show();
    					new Handler().postDelayed(new Runnable() {
    						
    						@Override
    						public void run() {
    							dialog.dismiss();
    						}
    					}, 2000); 
    				}
    			}else{
    				// Reached when the bundle has no "result", meaning a parse error, a null msg
    				// or a failed local save.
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
	}
	
	/**
	 * 格式转化
	 * @param date
	 * @return
	 */
	public static String getTimeYear(Date date) {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
		// the output is yyyy-MM-dd, the same format that sdf parses on save.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
}
