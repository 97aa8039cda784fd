/*
 * Records a cow's first pregnancy check against a local cow table and optionally uploads it.
 * Typing in the cow-number field disables the inputs and runs SelectGlh, which fills the
 * autocomplete dropdown; picking a suggestion runs Lookupnzxx, which copies the cow's ids,
 * lactation and breeding date into fields, shows a summary and enables the inputs. The save
 * button's ButtonListener validates the check date against that breeding date, rejects duplicates,
 * and builds one PregDiagnoseF bean in the shared field bean. When online, the user chooses
 * between uploading and saving locally; when offline, the bean is saved locally at once. Upload
 * results reach the loading dialog through a Handler, and every saving path also updates the cow's
 * state and check date.
 */
package com.syvatra.ui;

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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.PregDiagnoseF;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.CustomDialog.Builder;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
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

import org.apache.http.protocol.HTTP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener so that taps on the result and operator fields, registered in init,
 * open the picker dialog built in onClick.
 */
public class PregDiagnoseActivity extends BaseActivity implements OnClickListener{
	/*
	 * 母牛管理：初检登记
	 */
	@ViewInject(R.id.save_rj) private Button save;
	/**
	 * The annotated views stay null until ViewUtils.inject runs in init, so nothing may touch them
	 * before init.
	 */
	@ViewInject(R.id.cowNumss) private EditText cowNumView; //牛号
	@ViewInject(R.id.pregdiagnoseDate) private EditText pregdiagnoseDateView;//初检日期
	@ViewInject(R.id.operater) private EditText operaterView;
	@ViewInject(R.id.pregdiagnoseResult) private EditText pregdiagnoseResultView;
	/**
	 * Shows the nine-line cow summary: a blank template from init, or filled values from
	 * Lookupnzxx.
	 */
	@ViewInject(R.id.nzxx) private TextView tv;
	@ViewInject(R.id.titleBar) private TextView titleBarView;
	
	
	private String pregdiagnoseResult=null;
	private String operater=null;
	/**
	 * Current cow-number text; the watcher sets it on every edit, and Lookupnzxx and the save path
	 * re-read it trimmed.
	 */
	String sGlh="";
	private String sZjfzrq; //最近复查日期
	
	/**
	 * Lactation, fdCattleId, syvaTraId and wid are copied from the CowRecord found by Lookupnzxx
	 * and go into the saved bean; wid is also the key for updating the cow row.
	 */
	String Lactation="";//胎次
	String fdCattleId="";
	String syvaTraId="";
	String wid="";
	
	String bar_group="";//牛舍编号
	String birthday="";//出生日期
	String veg_name="";//牛只状态
	String nzxxlist="";
	/**
	 * The recent breeding, abortion, calving and check dates hold yyyy-MM-dd text, or "" when the
	 * record has none; the save validation parses sZjpzrq.
	 */
	private String sZjpzrq;
	private String sZjlcrq;
	private String sZjfmrq;
	private String sZjrjrq;
	/**
	 * Holds the code value from the result picker, not its display text; the code "1" makes the
	 * cow's state the pregnant one, and any other value the not-pregnant one.
	 */
	private String gestationResult="";//初检结果
	/**
	 * Code value of the chosen operator, stored as the bean's breeding man.
	 */
	private String operatervalue="";//初检员工
	private String loginid = "";
	private String mobileType = "";
	/**
	 * Read by the method of the same name: 1 disables the inputs, any other value enables them.
	 */
	private Integer ButtonEnable;//是否可以上报和保存:1禁用 0：启用
	
	private String httpUrls = "http://server.example:8090/";
	private DbUtils db;
	/**
	 * Cleared and refilled with the single current bean before each upload, so each request
	 * carries exactly one record.
	 */
	private List<PregDiagnoseF> listdiagnosef=new ArrayList<PregDiagnoseF>();
	/**
	 * Used to round-trip stored dates through parse and format, so a value with single-digit month
	 * or day comes back zero-padded, and trailing text after the day is dropped.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	private String pregdiagnoseDate="";
	private String error="";
	/**
	 * Keeps the response so the worker thread started in onSuccess can read it.
	 */
	private ResponseInfo<String> responseInfos;
	private String upload_json;
	/**
	 * Created only when the user picks upload; the handler and onFailure both operate on it.
	 */
	private MyLoadingDialog dialog=null;//自定义加载中
	
	
	 /**
	  * The no-title feature is requested before setContentView, as the window requires, and init
	  * runs before ButtonEnable() because that method uses the injected views.
	  */
	 @Override  
	protected void onCreate(Bundle savedInstanceState) {  
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregdiagnose_frist);
		AppContext ac = (AppContext)this.getApplication();
		loginid = ac.getLoginInfo().getUserloginid();
		mobileType = android.os.Build.MODEL;// 手机型号
		// May be null; the save path then stores an empty operater.
		user = MainActivity.userwhole; //当前登陆员工信息
		//修改input默认获取焦点不自动弹出键盘
		checkTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		// The date field is made non-focusable, so a tap opens the date popup rather than the
		// keyboard.
		final EditText et1 = (EditText) findViewById(R.id.pregdiagnoseDate);
		et1.clearFocus();
		et1.setFocusable(false);
		et1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		// The picked date is formatted as yyyy-MM-dd before it is shown, which is the same pattern
		// the validation parses.
		checkTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				time = getTimeYear(date);
				pregdiagnoseDateView.setText(time);
			}
		});
		init();	//初始化
		// Inputs start disabled, so nothing can be saved until a cow has been looked up.
		ButtonEnable=1;
		ButtonEnable();//按钮禁用状态
		// When a PregDiagnoseF extra is passed, its texts are prefilled; the text watcher is added
		// only afterwards, so this prefill does not trigger a lookup and the inputs stay disabled.
		modifyBean = (PregDiagnoseF) getIntent().getSerializableExtra("PregDiagnoseF");
		if (modifyBean!=null) {
			initData(modifyBean);
		}
		
		// One listener object handles both the click (save) and the touch (pressed background) on
		// the save button.
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);
		ImageView backbutton = (ImageView)findViewById(R.id.back_return);
		backbutton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
		}});
		
			 //当文字改变时触发
			cowNumView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				sGlh = s.toString();
				ButtonEnable=1;
				ButtonEnable();
				SelectGlh();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
			
		}
		
		/**
		 * 查询牛只母牛基本信息
		 */
		private void Lookupnzxx() {
			// Finds the cow by exact Cow_Num, with no state filter. It copies its ids and dates
			// into fields, normalizes each date, builds the summary and enables the inputs. If no
			// row matches, it shows a toast and the inputs stay disabled; a DbException is only
			// logged, and the handle is closed in finally.
			try{
				sZjfzrq = "";
				sGlh =  cowNumView.getText().toString().trim();
				// Opens a new handle into the shared db field; the finally block closes it.
				db = DbUtils.create(PregDiagnoseActivity.this);
				CowRecord cowRecord=new CowRecord();				
				cowRecord = db.findFirst(Selector.from(CowRecord.class).where("Cow_Num", "=", sGlh));
				if(cowRecord!=null){
					fdCattleId = cowRecord.getFd_cattle_id();
					syvaTraId = cowRecord.getSyvaTraId();
					wid = cowRecord.getWid();
					bar_group= cowRecord.getBar_group();
					Lactation=cowRecord.getLactation();//乳牛胎次
					birthday= cowRecord.getBirthDay() == null ? "":cowRecord.getBirthDay();//出生日期
					if(!StringUtils.isEmpty(birthday)){
						try {
							// If parsing fails, the exception is printed and the raw string is
							// kept as it was.
							birthday = sdf.format(sdf.parse(birthday));
						} catch (ParseException e) {
							e.printStackTrace();
						} 
					}
					
					veg_name= cowRecord.getVeg_name() == null ? "":cowRecord.getVeg_name();//牛只状态
					sZjpzrq = cowRecord.getBreeding_date() == null ? "":cowRecord.getBreeding_date();//最近配种
					if(!StringUtils.isEmpty(sZjpzrq)){
						try {
							sZjpzrq = sdf.format(sdf.parse(sZjpzrq));
						} catch (ParseException e) {
							e.printStackTrace();
						} 
					}
					sZjrjrq = cowRecord.getGestation_date() == null ? "":cowRecord.getGestation_date();//最近检胎
					if(!StringUtils.isEmpty(sZjrjrq)){
						try {
							sZjrjrq = sdf.format(sdf.parse(sZjrjrq));
						} catch (ParseException e) {
							e.printStackTrace();
						} 
					}
					sZjlcrq = cowRecord.getAbortion_date() == null ? "":cowRecord.getAbortion_date();//最近流产
					if(!StringUtils.isEmpty(sZjlcrq)){
						try {
							sZjlcrq = sdf.format(sdf.parse(sZjlcrq));
						} catch (ParseException e) {
							e.printStackTrace();
						} 
					}
					sZjfmrq = cowRecord.getCalving_date() == null ? "":cowRecord.getCalving_date();//最近产犊
					if(!StringUtils.isEmpty(sZjfmrq)){
						try {
							sZjfmrq = sdf.format(sdf.parse(sZjfmrq));
						} catch (ParseException e) {
							e.printStackTrace();
						} 
					}
					// Keeps the same nine labels and order as the blank template in init, now
					// followed by values.
					nzxxlist="    牛        号："+syvaTraId+"\n"+
							"    胎        次："+Lactation+"\n"+
							"    牛舍编号："+bar_group+"\n"+
							"    繁殖状态："+veg_name+"\n"+
							"    出生日期："+birthday+"\n"+
							"    最近配种："+sZjpzrq+"\n"+
							"    最近妊检："+sZjrjrq+"\n"+
							"    最近流产："+sZjlcrq+"\n"+
							"    最近产犊："+sZjfmrq;
					tv.setText(nzxxlist);
					// Inputs are enabled only here, after a cow row has been found.
					ButtonEnable=0;//按钮启用
					ButtonEnable();
				}else{
					UIHelper.ToastMessage(getApplicationContext(), "牛只状态不在初检阶段！");
				}
			}catch (DbException e) {
				e.printStackTrace();
			}finally{
				if(db!=null)
					db.close();
			}
		}
		
		/**
		 * 自动联想查询
		 */
		private AutoCompleteTextView auto;
		/**
		 * Looks up at most six cows whose number contains the typed text and whose state is 已配未检,
		 * using a LIKE on %text%. It replaces the dropdown adapter on every call, and picking an
		 * item runs Lookupnzxx. An empty result shows a toast and leaves the previous adapter in
		 * place; a DbException is printed.
		 */
		protected void SelectGlh() {
			try{
				db = DbUtils.create(PregDiagnoseActivity.this);
				CowRecord cowRecord=new CowRecord();				
				List<CowRecord> cowInfos = db.findAll(Selector.from(CowRecord.class).where("Cow_Num", "like", "%"+sGlh+"%").and(WhereBuilder.b("veg_name","=","已配未检")).limit(6));
				String[] glhsz = new String[cowInfos.size()];
				if(cowInfos.size() > 0){
					List<String> arr = new ArrayList<String>();
					for (int i = 0; i < cowInfos.size(); i++) {
						cowRecord = (CowRecord)cowInfos.get(i);
						arr.add(cowRecord.getCow_num());
						Log.e("查询",glhsz[i]+"");
				 	}
					AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(PregDiagnoseActivity.this,android.R.layout.simple_dropdown_item_1line,arr);
					// auto is bound in init to the same view id as cowNumView, so the suggestions
					// appear under the cow-number field.
					auto.setAdapter(av);
					auto.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Lookupnzxx();	// 联想完成后执行查询		
						}
					});
					Log.e("查询", "次数");
				}else {
					UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
				}
			}catch(DbException e4){
				System.out.println("Exception"+e4);
			}				
		}
		
		
		/**
		 * With 1, the date, result and operator fields and the save button are disabled and the
		 * button background alpha drops to 50 of 255; with any other value, they are all enabled
		 * at full alpha 255.
		 */
		private void ButtonEnable(){//控制是否可以操作按钮
			if(ButtonEnable==1){
			pregdiagnoseDateView.setEnabled(false);
			pregdiagnoseResultView.setEnabled(false);
			operaterView.setEnabled(false);
			save.setEnabled(false);
			save.getBackground().setAlpha(50);
			}
			else{
				pregdiagnoseDateView.setEnabled(true);
				pregdiagnoseResultView.setEnabled(true);
				operaterView.setEnabled(true);
				save.setEnabled(true);
				save.getBackground().setAlpha(255); 
			}
			
		}
		
		
		/**
		 * 初始化
		 */
		public void init(){
			// Fills every @ViewInject field; the view calls that follow depend on it.
			ViewUtils.inject(this);//注入控件
			titleBarView.setText("初检");
			auto =(AutoCompleteTextView) this.findViewById(R.id.cowNumss);
			nzxxlist=	"    牛        号："+"\n"+
					"    胎        次："+"\n"+
					"    牛舍编号："+"\n"+
					"    繁殖状态："+"\n"+
					"    出生日期："+"\n"+
					"    最近配种："+"\n"+
					"    最近妊检："+"\n"+
					"    最近流产："+"\n"+
					"    最近产犊：";
					tv.setText(nzxxlist);
			//检胎结果
			resultspinnerList = getSysCode("gestation_result");
			//检胎员
			operaterspinnerList=getEmployeesSpinner("12");
			// 点击弹出选择框
			pregdiagnoseResultView.setOnClickListener(this);
			operaterView.setOnClickListener(this);
		}
		
		/**
		 * Built by the save handler and read later by the upload, its callbacks and the worker
		 * thread, so it must stay the current record until those finish.
		 */
		private PregDiagnoseF bean;
		private PregDiagnoseF modifyBean;
		/**
		 * Only the view texts are filled; the code fields gestationResult and operatervalue keep
		 * their current values.
		 */
		public void initData(PregDiagnoseF bean) {
			cowNumView.setText(bean.getCowNum());
			pregdiagnoseDateView.setText(bean.getGestationDate());
			pregdiagnoseResultView.setText(bean.getGestationResult());
			operaterView.setText(bean.getOperater());
		}
			 
		 
		private CustomDialog treeDialog;
		private View dialogView;
		private TextView title;
		private ListView bListView;
		List<SpinnerData> operaterspinnerList;
		List<SpinnerData> resultspinnerList;
		private TimePopupWindow checkTime;
		private String time;
		private SpinnerAdapter spinnerAdapter;
		private User user;
		
		/**
		 * Builds and shows a new list dialog on each click routed here, then sets the list and
		 * item handler by view id. A chosen item writes its text to the field and its value to the
		 * matching code field, then closes the dialog.
		 */
		@Override
		public void onClick(View v) {
			
			Builder finder_builder = new CustomDialog.Builder(this);
			dialogView = this.getLayoutInflater().inflate(R.layout.listview_dialog, null);
			title = (TextView)dialogView.findViewById(R.id.custom_title); 
			bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
			treeDialog = finder_builder.listDialog(dialogView);
			treeDialog.setCancelable(true);
			treeDialog.show();

			switch (v.getId()) {
			case R.id.operater:// 员工
				this.initUserBuilds();
				bListView.setOnItemClickListener(new  OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						SpinnerData spinnerData =  (SpinnerData) spinnerAdapter.getItem(position);
						operaterView.setText(spinnerData.getText());
						operatervalue = spinnerData.getValue();
						treeDialog.disMiss();
					}
				});
				break;
			case R.id.pregdiagnoseResult://檢胎结果
				this.initResultBuilds();
				bListView.setOnItemClickListener(new  OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						SpinnerData spinnerData =  (SpinnerData) spinnerAdapter.getItem(position);
						pregdiagnoseResultView.setText(spinnerData.getText());
						gestationResult = spinnerData.getValue();
						treeDialog.disMiss();
					}
				});
				break;
			}
		}
		/**
		 * Stores the adapter in spinnerAdapter, which the item-click handler reads to resolve the
		 * tapped position.
		 */
		private void initUserBuilds() {
			spinnerAdapter = new SpinnerAdapter(this, operaterspinnerList);
			bListView.setAdapter(spinnerAdapter);
			title.setText("选择妊检员");
		}
		
		/**
		 * Same as initUserBuilds but fills the dialog with the result codes; it must run before
		 * the list is tapped.
		 */
		private void initResultBuilds() {
			spinnerAdapter = new SpinnerAdapter(this, resultspinnerList);
			bListView.setAdapter(spinnerAdapter);
			title.setText("选择妊检结果");
		}
		
		/**
		 * Formats as yyyy-MM-dd with a new formatter on each call; the date picker's output goes
		 * through this method.
		 */
		public static String getTimeYear(Date date) {// 可根据需要自行截取数据显示
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return format.format(date);
		}

		/**
		 * Formats the time of day on a 24-hour clock.
		 */
		public static String getTimeHour(Date date) {// 可根据需要自行截取数据显示
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			return format.format(date);
		}
		
		
		class ButtonListener implements  OnClickListener, OnTouchListener {
			
			/**
			 * Checks run in this order: date present, more than 20 days after the last breeding,
			 * not in the future, at most 250 days after breeding, result present, operator
			 * present. Each failure shows a message, focuses the field and returns. A
			 * ParseException from either date shows the breeding-date message. Next come the
			 * duplicate and cow-exists checks, and then the bean is saved or uploaded.
			 */
			@Override
			public void onClick(View v) {
				String cow_num = cowNumView.getText().toString();
				pregdiagnoseDate = pregdiagnoseDateView.getText().toString();
				String pregdiagnoseResult = pregdiagnoseResultView.getText().toString();
				String operater = operaterView.getText().toString();
				try {
					if (StringUtils.isEmpty(pregdiagnoseDate)) {
						Toast.makeText(PregDiagnoseActivity.this, "初检日期不能为空", Toast.LENGTH_LONG).show();
						pregdiagnoseDateView.setFocusable(true);
						pregdiagnoseDateView.setFocusableInTouchMode(true);
						pregdiagnoseDateView.requestFocus();
						pregdiagnoseDateView.requestFocusFromTouch();
						return;
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d1 = sdf.parse(sZjpzrq);
					Date d2 = sdf.parse(pregdiagnoseDateView.getText().toString());
					// Whole days are found by integer division of the millisecond gap by
					// 86,400,000, which truncates: a check 20 days after breeding gives 20 and is
					// rejected, 21 passes, and 250 is the largest accepted value.
					long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别  
					long days = diff/1000/60/60/24; 
					if (days<=20) {
						UIHelper.ToastMessage(getApplicationContext(), "妊检日期必须大于配种日期20天");
						pregdiagnoseDateView.setFocusable(true);
						pregdiagnoseDateView.setFocusableInTouchMode(true);
						pregdiagnoseDateView.requestFocus();
						pregdiagnoseDateView.requestFocusFromTouch();
						return;
					}
					Date curDate = new Date(System.currentTimeMillis());
					// The picked date parses to midnight, so a check dated today passes this
					// comparison.
					if (d2.getTime()>curDate.getTime()) {
						UIHelper.ToastMessage(getApplicationContext(), "妊检日期不能大于当前日期");
						pregdiagnoseDateView.setFocusable(true);
						pregdiagnoseDateView.setFocusableInTouchMode(true);
						pregdiagnoseDateView.requestFocus();
						pregdiagnoseDateView.requestFocusFromTouch();
						return;
					}
					
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
					// Parses the same breeding date again, so days1 equals days; together the two
					// checks accept 21 to 250 days.
					Date d4 = sdf1.parse(sZjpzrq);
					long days1 = (d2.getTime() - d4.getTime())/1000/60/60/24; 
					if (days1>250) {
						UIHelper.ToastMessage(getApplicationContext(), "妊检日期不能超过配种日期250天");
						pregdiagnoseDateView.setFocusable(true);
						pregdiagnoseDateView.setFocusableInTouchMode(true);
						pregdiagnoseDateView.requestFocus();
						pregdiagnoseDateView.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(pregdiagnoseResult)) {
						Toast.makeText(PregDiagnoseActivity.this, "初检结果不能为空", Toast.LENGTH_LONG).show();
						pregdiagnoseResultView.setFocusable(true);
						pregdiagnoseResultView.setFocusableInTouchMode(true);
						pregdiagnoseResultView.requestFocus();
						pregdiagnoseResultView.requestFocusFromTouch();
						return;
					}
					if (StringUtils.isEmpty(operater)) {
						Toast.makeText(PregDiagnoseActivity.this, "妊检员不能为空", Toast.LENGTH_LONG).show();
						operaterView.setFocusable(true);
						operaterView.setFocusableInTouchMode(true);
						operaterView.requestFocus();
						operaterView.requestFocusFromTouch();
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					UIHelper.ToastMessage(getApplicationContext(), "配种日期不正确");
					return;
				}
				
				//查询表中数据验证是否重复
				DbUtils db = DbUtils.create(PregDiagnoseActivity.this);
				sGlh  = cowNumView.getText().toString().trim();
				try {
					PregDiagnoseF st = db.findFirst(Selector.from(PregDiagnoseF.class)
							.where("cow_Num", "=", sGlh).and(WhereBuilder.b("gestation_date","=", pregdiagnoseDate)).and(WhereBuilder.b("lactation","=", Lactation)));
					if (st != null) {
						Toast.makeText(PregDiagnoseActivity.this, "本次初妊信息已经存在", Toast.LENGTH_LONG).show();
						tv.setText("");
						return;
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				//查询数据准备
				try {
					// Rejects a cow number that is not in the local table; a DbException is
					// printed and saving goes on.
					CowRecord cowRecord = db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
					if (cowRecord==null) {
						Toast.makeText(PregDiagnoseActivity.this, "管理号不正确", Toast.LENGTH_LONG).show();
						return;
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				//保存初检信息
				bean = new PregDiagnoseF();
				// The bean takes the cow's ids and lactation from the last lookup and the result
				// and operator codes from the pickers, not the field texts.
				bean.setFdCattleId(fdCattleId);//所属企业
				bean.setSyvaTraId(wid);//所属奶牛（乳牛ID）
				bean.setCowNum(cow_num);//牛号
				bean.setLactation(Lactation);//胎次
				bean.setBreedingDate(sZjpzrq);//最近受胎日期(配种日期)（最近一次）
				bean.setGestationDate(pregdiagnoseDate);//初检（受胎）日期
				bean.setGestationResult(gestationResult);//初检（妊检）结果
				bean.setBreedingMan(operatervalue);//初检员
				if(user!=null){
					bean.setOperater(user.getUserid());//登陆人
				}else{
					bean.setOperater("");
				}
				bean.setOperaterDate(DateUtil.currentDateTimeString());//操作日期
				bean.setrecheck_f("0");//否复查  0：否 1：是
				bean.setDataTime(DateUtil.currentDateTimeString());
				// DataState starts at "0"; only a server reply of "ok" changes it to "1".
				bean.setDataState("0");
				// When online, a prompt offers upload; choosing upload starts the loading dialog
				// and uploadpregfirst, while cancelling saves locally. When offline, the bean is
				// saved locally at once.
				if (UIHelper.checkNet(PregDiagnoseActivity.this)) {
					MyDialog.showAlertView(PregDiagnoseActivity.this, R.drawable.shape_btn, "是否立即上报？", null,
							"取消", new String[] { "上报" }, new OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
							if (result.equals("上报")) {
								dialog = new MyLoadingDialog(PregDiagnoseActivity.this);
								dialog.setCancelable(false);
								dialog.show();
								dialog.setMessage("正在上报初检数据，请稍等..");
								uploadpregfirst();
							}
						}
						@Override
						public void cancel() {
							//保存
							DbUtils db = DbUtils.create(PregDiagnoseActivity.this);
							try {
								// After saving the bean, only the veg_name and gestation_date
								// columns of the cow row whose syvaTraId equals wid are updated.
								db.save(bean);
								CowRecord cowRecord = new CowRecord();
								cowRecord.setVeg_name("1".equals(gestationResult) ? "初检已孕" : "初检未孕");
								cowRecord.setGestation_date(pregdiagnoseDate);
								db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name", "gestation_date");
								MyDialog.showAlertView(PregDiagnoseActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记初检？", null,
										"取消", new String[] { "确认" }, new OnAlertViewClickListener() {
									@Override
									public void confirm(String result) {
										// Resets the form for the next cow: blank summary, empty
										// number and result, inputs disabled. Date and operator
										// are kept, and clearing the number also runs the text
										// watcher.
										if (result.equals("确认")) {
											nzxxlist=	"    牛        号："+"\n"+
													"    胎        次："+"\n"+
													"    牛舍编号："+"\n"+
													"    繁殖状态："+"\n"+
													"    出生日期："+"\n"+
													"    最近配种："+"\n"+
													"    最近妊检："+"\n"+
													"    最近流产："+"\n"+
													"    最近产犊：";
											tv.setText(nzxxlist);
											cowNumView.setText("");
											pregdiagnoseResultView.setText("");
											ButtonEnable=1;
											ButtonEnable();//按钮禁用状态
											cowNumView.setFocusable(true);
											cowNumView.setFocusableInTouchMode(true);
											cowNumView.requestFocus();
										}	
									}
									@Override
									public void cancel() {
										// Declining to continue closes the activity.
										finish();
									}
								});
							} catch (DbException e) {
								db.close();
							} finally {
								db.close();
							}
						}
					});
				} else {
					// 保存   离线打开系统
					try {
						// Offline path: it uses the handle opened for the duplicate check and
						// closes it in finally.
						db.save(bean);
						CowRecord cowRecord = new CowRecord();
						cowRecord.setVeg_name("1".equals(gestationResult) ? "初检已孕" : "初检未孕");
						cowRecord.setGestation_date(pregdiagnoseDate);
						db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name", "gestation_date");
						MyDialog.showAlertView(PregDiagnoseActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记初检？", null,
								"取消", new String[] { "确认" }, new OnAlertViewClickListener() {
									
							@Override
							public void confirm(String result) {
								if (result.equals("确认")) {
									nzxxlist=	"    牛        号："+"\n"+
											"    胎        次："+"\n"+
											"    牛舍编号："+"\n"+
											"    繁殖状态："+"\n"+
											"    出生日期："+"\n"+
											"    最近配种："+"\n"+
											"    最近妊检："+"\n"+
											"    最近流产："+"\n"+
											"    最近产犊：";
									tv.setText(nzxxlist);
									cowNumView.setText("");
									pregdiagnoseResultView.setText("");
									ButtonEnable=1;
									ButtonEnable();//按钮禁用状态
									cowNumView.setFocusable(true);
									cowNumView.setFocusableInTouchMode(true);
									cowNumView.requestFocus();
								}	
							}
							@Override
							public void cancel() {
								finish();
							}
						});
						
					} catch (DbException e) {
						db.close();
					} finally {
						db.close();
					}
						
				}
			}
			
			
			/**
			 * Created while ButtonListener is built in onCreate, so it runs on the main thread. It
			 * reads "result": "ok" leads to success and a prompt to continue; "noData" and "false"
			 * show their own messages, and "false" also toasts the server reason; anything else,
			 * or a missing result, shows failure. The loading dialog closes 2000 ms later.
			 */
			private Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					Bundle bundle = msg.getData();
					String result = bundle.getString("result");
					if (result!=null) {
						if("ok".equals(result)){
							dialog.setMessage("上报成功");
							new Handler().postDelayed(new Runnable() {
								public void run() {
									dialog.dismiss();
								}
							}, 2000);
							
							//是否继续登记初检
							MyDialog.showAlertView(PregDiagnoseActivity.this, R.drawable.shape_btn, "上报成功，是否继续登记初检？", null,
								"取消", new String[] { "确认" }, new OnAlertViewClickListener() {
									@Override
									public void confirm(String result) {
										if (result.equals("确认")) {
											nzxxlist=	"    牛        号："+"\n"+
											"    胎        次："+"\n"+
											"    牛舍编号："+"\n"+
											"    繁殖状态："+"\n"+
											"    出生日期："+"\n"+
											"    最近配种："+"\n"+
											"    最近妊检："+"\n"+
											"    最近流产："+"\n"+
											"    最近产犊：";
											tv.setText(nzxxlist);
											cowNumView.setText("");
											pregdiagnoseResultView.setText("");
											ButtonEnable=1;
											ButtonEnable();//按钮禁用状态
											cowNumView.setFocusable(true);
											cowNumView.setFocusableInTouchMode(true);
											cowNumView.requestFocus();
										}	
									}
									@Override
									public void cancel() {
										finish();
									}
								});
						}
						
						else if("noData".equals(result)){// 暂时没有用到
							dialog.setMessage("无数据上报");
							new Handler().postDelayed(new Runnable() {
								public void run() {
									dialog.dismiss();
								}
							}, 2000);
						}
						else if("false".equals(result)) {
							dialog.setMessage("上报失败");
							String error= bundle.getString("error");
							Toast.makeText(PregDiagnoseActivity.this,error, Toast.LENGTH_SHORT).show();
							new Handler().postDelayed(new Runnable() {
								public void run() {
									dialog.dismiss();
								}
							}, 2000);
						}
						else {
							dialog.setMessage("上报失败");
							new Handler().postDelayed(new Runnable() {
								public void run() {
									dialog.dismiss();
								}
							}, 2000);
						}
							
			        }else{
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
			 * Serializes the one-record list to JSON and sends it with the login id and device
			 * model as query parameters in a POST, with a 200000 ms timeout set on HttpUtils. On
			 * success, parsing moves to a worker thread; on failure, the record is saved locally.
			 */
			protected void uploadpregfirst() {
				System.gc();
				RequestParams params=new RequestParams(HTTP.UTF_8);//编码方式
		        db=DbUtils.create(PregDiagnoseActivity.this);
		        //上报
			    listdiagnosef.clear();
			    listdiagnosef.add(bean);
			    if(listdiagnosef!=null&&listdiagnosef.size()>0){
			        upload_json= com.alibaba.fastjson.JSON.toJSONString(listdiagnosef);
			        params.addQueryStringParameter("upload_json", upload_json);
			        params.addQueryStringParameter("loginId", loginid);
			        params.addQueryStringParameter("mobileType", mobileType);
			        HttpUtils http=new HttpUtils(200000);
	                http.send(HttpMethod.POST,httpUrls+"s/pregFirstUpload", params, new RequestCallBack<String>() {

	    			@Override
	    			public void onSuccess(ResponseInfo<String> responseInfo) {
	    				responseInfos =responseInfo;
	    				// Expects a JSON array whose element 0 holds "msg" and whose element 1
	    				// holds "errorlist". Any runtime error while parsing sends an empty
	    				// Message, which the handler shows as failure.
	    				new Thread(new Runnable() {
	    			          @Override
	    			          public void run() {
	    			        	  JSONObject jsonObject;
	    			        	  JSONArray errorlist;
	    			        	  String msg;
	    			        	  try {
	    			        		  jsonObject= com.alibaba.fastjson.JSON.parseArray(responseInfos.result).getJSONObject(1);
	    			        		  errorlist=jsonObject.getJSONArray("errorlist");
	    			        		  msg=com.alibaba.fastjson.JSON.parseArray(responseInfos.result).getJSONObject(0).getString("msg");
	    			        	  } catch (RuntimeException e) {
	    			        		  e.printStackTrace();
	    			        		  handler.sendMessage(new Message());
	    			        		  return;
	    			        	  }
	    			        	  Message msgs=new Message();
	    			              Bundle bundle = new Bundle(); 
	    			              // When msg is present, the bean is saved with DataState "1" for
	    			              // "ok" and "0" otherwise, and the cow row is updated. A
	    			              // DbException skips putting "result", so the handler reports
	    			              // failure.
	    			              if(msg !=null){
	    			            	try {
			    			  				bean.setDataState("ok".equals(msg) ? "1" : "0");
			    			  				db.save(bean);
		      			                    CowRecord cowRecord = new CowRecord();
		      			                    cowRecord.setVeg_name("1".equals(gestationResult) ? "初检已孕" : "初检未孕");
		      			                    cowRecord.setGestation_date(pregdiagnoseDate);
		      			                    db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name", "gestation_date");
		      			                    bundle.putString("result",msg);
	    			        	  		} catch (DbException e1) {
	    			        	  			e1.printStackTrace();
	    			        	  		} finally{
	    			        	  			if(db!=null)
	    			        	  				db.close();
	    			        	  		}
	    			                }
	    			        	  // For "false", the reason of the first errorlist entry is sent
	    			        	  // along for the handler to toast.
	    			        	  if(msg !=null&&"false".equals(msg)){
	    			        		  error=errorlist.getJSONObject(0).getString("reason");
	    			                  bundle.putString("result",msg);
	    			                  bundle.putString("error", error);
	    			        	   }
	    			             msgs.setData(bundle);
	    			             handler.sendMessage(msgs); 
	    			          }
	    			          
	    			        }).start();
	    			}
	    			@Override
	    			public void onFailure(HttpException arg0, String arg1) {
	    				dialog.dismiss();
	    				UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
	    				try {
	    					db.save(bean);
	    					CowRecord cowRecord = new CowRecord();
	    					cowRecord.setVeg_name("1".equals(gestationResult) ? "初检已孕" : "初检未孕");
	    					cowRecord.setGestation_date(pregdiagnoseDate);
	    					db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "veg_name", "gestation_date");
	    				} catch (DbException e) {
	    					e.printStackTrace();
	    				}
	    			}
					});
					}
			}

			/**
			 * Swaps the button background on press and release, and returns false so the click is
			 * still delivered to onClick.
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.save_rj) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						save.setBackgroundResource(R.drawable.ty_btn);
					}
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						save.setBackgroundResource(R.drawable.ty_btnhover);
					}
				}
				return false;
			}
		}		
}
