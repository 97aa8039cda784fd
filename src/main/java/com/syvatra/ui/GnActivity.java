/*
 * Registers a cow's dry-off: the user picks a lactating cow by management number, fills in the
 * date, method and staff member, and the record is saved to the local database and optionally
 * uploaded. Typing in the number field queries local CowRecord rows for suggestions, and picking
 * one loads the cow's details and unlocks the form through the shared ButtonEnable flag. The save
 * button's listener validates the inputs, checks for a duplicate GnInfo and builds one bean. That
 * bean is then uploaded with a POST or saved locally, depending on the network check and the
 * user's choice. After a save the matching cow row is updated to the dry-off state, and a prompt
 * offers to clear the form for the next cow.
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
import com.syvatra.bean.GnInfo;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.http.protocol.HTTP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *@Description 登记干奶
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" })
public class GnActivity extends BaseActivity implements OnClickListener{
	
	// Logged-in user copied from MainActivity in onCreate; its id is written as the operator of
	// each record, or an empty string when it is null.
	private User user;
	
	@ViewInject(R.id.titleBar)
	private TextView titleBar;
	// 保存编辑内容
	@ViewInject(R.id.save_mating)
	private Button saveInfo;
	@ViewInject(R.id.gnDate)
	private TextView gnDate;									//干奶日期
	@ViewInject(R.id.gn_coefficient)
	private TextView gn_coefficient;							//干奶方式
	@ViewInject(R.id.gn_man)
	private TextView gn_Man;								//干奶员	
    @ViewInject(R.id.cowNumss)
    private EditText cow_numView;
	@ViewInject(R.id.nzxx)
    private TextView tv;
	/**
	 * 日历控件
	 */
	private TimePopupWindow gnTime; 
	private TimePopupWindow breedingTime;//操作日期
	private String time1;
	private String time;
	private String gn_man = null;
	private String breedingMan = null;
    // Management number being worked on; the text watcher updates it on every keystroke, and
    // Lookupnzxx and the save path re-read it from the field.
    String sGlh = "";
    String Lactation="";
    // Cow fields copied from the CowRecord found by Lookupnzxx and reused when the GnInfo bean is
    // built, so they describe the last cow looked up, not necessarily the text now in the field.
    String fdCattleId = "";
    String syvaTraId = "";
    String wid = "";
    String bar_group = "";
    String birthday = "";
    String veg_name = "";
    String nzxxlist = "";
    // Latest calving, abortion, insemination and pregnancy-check dates of the looked-up cow,
    // normalised to yyyy-MM-dd for the info panel.
    private String sZjfmrq;
    private String sZjfzrq;
    private String sZjlcrq;
    private String sZjpzrq;
    private String sZjrjrq;
    private String upload_json;
    // Code values of the chosen dry-off method and staff member; the bean stores these codes,
    // while the text views only show the labels.
    private String drymilkvalue="";
    private String gn_manvalue="";
    private String breedingManvalue="";
    // Shared formatter used to normalise the cow's dates in Lookupnzxx.
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String loginid="";
	private String mobileType="";
    // Base address that uploadGn joins with the upload path.
    private String httpUrls ="http://dairy.example:8090/";
    // Loading dialog created just before an upload; the result handler and the failure callback
    // dismiss it.
    private MyLoadingDialog dialog = null;
	// Response kept in a field so the parsing thread started in onSuccess can read it.
	private ResponseInfo<String> responseInfos = null;
	private String error = "";
	// List holding only the current bean, so the upload is sent as a one-element JSON array.
	private List<GnInfo> listgn = new ArrayList<GnInfo>();
	// Record under registration, built in the save listener and shared by its dialogs, uploadGn
	// and the upload callbacks.
	private GnInfo bean;  
	private String gndate = "";
	private GnInfo modifyBean;
	private CustomDialog treeDialog;
	private ListView bListView;					//Listview	
	private TextView title;
	private View dialogView;
	private SpinnerAdapter spinnerAdapter;
	// Form lock flag read by ButtonEnable(): 1 disables the date, method, staff and save controls,
	// any other value enables them.
	private Integer ButtonEnable;
	private DbUtils db;
	private AutoCompleteTextView auto;
	//接收List集合
	List<SpinnerData> gn_man1;
	List<SpinnerData> breedingMan1;
	List<SpinnerData> drymilk_mode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gn);
		AppContext ac = (AppContext) getApplication();
		loginid = ac.getLoginInfo().getUserloginid();
		mobileType = android.os.Build.MODEL;
		// Taken from a static field, so it can be null; the save path checks for that.
		user = MainActivity.userwhole;
		//时间选择
		breedingTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		gnTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// The date view is treated as an EditText, but it is made unfocusable so a tap opens the
		// date picker instead of the keyboard.
		final EditText et2 = (EditText) findViewById(R.id.gnDate);
		et2.clearFocus();
		et2.setFocusable(false);
		et2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gnTime.showAtLocation(et2, Gravity.BOTTOM, 0, 0,
						new Date());
			}
		});
		// The chosen date is shown as yyyy-MM-dd, the same pattern the save listener parses.
		gnTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				time1 = getTimeYear(date);
				gnDate.setText(time1);
			}
		});
		// init() injects the views, so it must run before ButtonEnable() and initData(), which use
		// them.
		init();
		// The form starts locked until a cow has been looked up.
		ButtonEnable = 1;
    	ButtonEnable();
		// When an existing GnInfo is passed in, its date, method and staff texts are shown in the
		// form.
		modifyBean = (GnInfo) getIntent().getSerializableExtra("GnInfo");	//接收需要更新的值
		if (modifyBean != null) 											//判断是否更新
			initData(modifyBean);
		// One listener handles both click and touch on the save button: the click saves, the touch
		// swaps the pressed background.
		ButtonListener b=new ButtonListener();
		saveInfo.setOnClickListener(b);
		saveInfo.setOnTouchListener(b);

		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				GnActivity.this.finish();					//返回
			}
		});
		cow_numView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {
				// Every edit locks the form again and refreshes the suggestions, so the details of
				// a previously chosen cow can't be saved under a changed number.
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
		cow_numView.setOnClickListener(new OnClickListener(){
	        @Override
	        public void onClick(View arg0) {
	        }
	    });
	}
	 /**
     * 查找牛头号
     * */
    private void Lookupnzxx(){
    	// Finds the cow with exactly the typed number, copies its fields into the activity and
    	// fills the info panel; the form is unlocked only when a row is found.
    	try {
    		sZjfzrq="";
    		sGlh = cow_numView.getText().toString().trim();
    		// A fresh DbUtils is created for each lookup and closed in finally, whether the query
    		// succeeds or throws.
    		db=DbUtils.create(this);
    		CowRecord cowInfo =new CowRecord();
    		cowInfo = db.findFirst(Selector.from(CowRecord.class).where("Cow_Num", "=", sGlh));
			if (cowInfo!=null) {
				fdCattleId = cowInfo.getFd_cattle_id();
				syvaTraId=cowInfo.getSyvaTraId();
				wid=cowInfo.getWid();
				bar_group=cowInfo.getBar_group();
				Lactation=cowInfo.getLactation();
				// Null dates become empty strings, so the panel shows blanks instead of "null".
				birthday = cowInfo.getBirthDay()==null?"":cowInfo.getBirthDay();
				if (!StringUtils.isEmpty(birthday)) {
					try {
						// Parsing and re-formatting keeps only the leading yyyy-MM-dd, because
						// parse(String) ignores trailing text such as a time part; if parsing
						// fails, the stored string is left as it was.
						birthday=sdf.format(sdf.parse(birthday));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				veg_name=cowInfo.getVeg_name()==null?"":cowInfo.getVeg_name();
				sZjpzrq = cowInfo.getBreeding_date()==null?"":cowInfo.getBreeding_date();
				if (!StringUtils.isEmpty(sZjpzrq)) {
					try {
						sZjpzrq=sdf.format(sdf.parse(sZjpzrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjrjrq = cowInfo.getGestation_date()==null?"":cowInfo.getGestation_date();
				if (!StringUtils.isEmpty(sZjrjrq)) {
					try {
						sZjrjrq=sdf.format(sdf.parse(sZjrjrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjlcrq = cowInfo.getAbortion_date()==null?"":cowInfo.getAbortion_date();
				if (!StringUtils.isEmpty(sZjlcrq)) {
					try {
						sZjlcrq=sdf.format(sdf.parse(sZjlcrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				sZjfmrq = cowInfo.getCalving_date()==null?"":cowInfo.getCalving_date();
				if (!StringUtils.isEmpty(sZjfmrq)) {
					try {
						sZjfmrq=sdf.format(sdf.parse(sZjfmrq));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// Same nine-line layout as the blank template in init(), now with the cow's
				// values.
				nzxxlist="    牛        号："+syvaTraId+"\n"
                        +"    胎        次："+Lactation+"\n"
                        +"    牛舍编号："+bar_group+"\n"
                        +"    繁殖状态："+veg_name+"\n"
                        +"    出生日期："+birthday+"\n"
                        +"    最近配种："+sZjpzrq+"\n"
                        +"    最近妊检："+sZjrjrq+"\n"
                        +"    最近流产："+sZjlcrq+"\n"
                        +"    最近产犊："+sZjfmrq;
				tv.setText(nzxxlist);
				// A successful lookup is the only place the form gets unlocked.
				ButtonEnable = 0;
		    	ButtonEnable();

			}else {
				// Shown when no row matches the exact number, for example when the number was
				// typed without picking a suggestion.
				UIHelper.ToastMessage(getApplicationContext(), "牛只状态不在干奶阶段！");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
    }
    //按管理号查找泌乳牛
    protected void SelectGlh() {
		// Suggests up to six lactating cows whose number contains the typed text; choosing one
		// runs Lookupnzxx.
		try {
			db=DbUtils.create(this);
			db.configAllowTransaction(true);
			CowRecord cowRecord = new CowRecord();
			// The pattern is the text wrapped in % wildcards, so an empty field matches any
			// lactating cow and still returns at most six.
			List<CowRecord> cowInfos= db.findAll(Selector.from(CowRecord.class).
					where("Cow_Num", "like", "%" + sGlh + "%").
					and(WhereBuilder.b("lact_name", "=", "泌乳")).limit(6));
				String[] ss = new String[cowInfos.size()];
		// With no matches the adapter is left unchanged and only a toast is shown.
		if (cowInfos.size() > 0) {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < cowInfos.size(); i++) {
			cowRecord = cowInfos.get(i);
			arr.add(cowRecord.getCow_num());
		}

		// Both the adapter and the click listener are replaced on every keystroke.
		AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
				this, android.R.layout.simple_dropdown_item_1line, arr);
		auto.setAdapter(av);
		auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 调用查找牛号方法
				Lookupnzxx();
			}
		});
		} else {
			UIHelper.ToastMessage(getApplicationContext(),"牛只状态不在干奶阶段！");
		}
		} catch (DbException e) {
		System.out.println( "Exception"+e);
		}
	}
	  /**
	    * 设置的保存按钮不可编辑（灰色不可点击按钮）
	    */
	private void ButtonEnable() {
    	// Toggles the editable controls and dims the save button's background to an alpha of 50
    	// out of 255 while locked.
    	if(ButtonEnable == 1){
    		gnDate.setEnabled(false);
    		gn_coefficient.setEnabled(false);
    		gn_Man.setEnabled(false);
    		saveInfo.setEnabled(false);
    		saveInfo.getBackground().setAlpha(50);
    	}else{
    		gnDate.setEnabled(true);
    		gn_coefficient.setEnabled(true);
    		gn_Man.setEnabled(true);
    		saveInfo.setEnabled(true);
    		saveInfo.getBackground().setAlpha(255);  
    	}
    }
	// 页面控件初始化
	public void init() {
		// Binds the @ViewInject fields; the cow number field is also fetched as an
		// AutoCompleteTextView for the suggestion adapter.
		ViewUtils.inject(this);
		titleBar.setText("干奶");
		auto=(AutoCompleteTextView) findViewById(R.id.cowNumss);
		// Blank info panel showing only the labels; the same template is rebuilt when the form is
		// reset after a save.
		nzxxlist="    牛        号："+"\n"
                +"    胎        次："+"\n"
                +"    牛舍编号："+"\n"
                +"    繁殖状态："+"\n"
                +"    出生日期："+"\n"
                +"    最近配种："+"\n"
                +"    最近妊检："+"\n"
                +"    最近流产："+"\n"
                +"    最近产犊：";
		tv.setText(nzxxlist);
		// Choice lists are loaded once here; the picker dialog reuses them for every click.
		drymilk_mode=getSysCode("drymilk_mode");
		gn_man1=getEmployeesSpinner("8");
		//绑定
		gn_coefficient.setOnClickListener(this);					
		gn_Man.setOnClickListener(this);
	}
	// Fills only the three displayed texts; the code values and cow fields are not touched.
	public void initData(GnInfo bean) {
		gnDate.setText(bean.getDaymilkDate());
		gn_coefficient.setText(bean.getDaymilkWay());
		gn_Man.setText(bean.getVeterinarian());
	}
	
	@Override
	public void onClick(View v) {
		// Each click inflates a new list dialog and shows it before the switch fills it, so the
		// same dialog code serves every picker.
		CustomDialog.Builder gncoefficient_builder = new CustomDialog.Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);//获取listview控件
		treeDialog = gncoefficient_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);//设置是否可以按 返回键取消
		treeDialog.show();//显示自定义Dialog
		switch (v.getId()) {
		case R.id.gn_coefficient:
			initdrymilkBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					gn_coefficient.setText(spinnerData.getText());
					// The label goes to the text view and the code goes to drymilkvalue, which
					// ends up in the bean.
					drymilkvalue = spinnerData.getValue();
					treeDialog.disMiss();//隐藏对话框 
				}
			});
			break;
		case R.id.gn_man:
			initResultBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					gn_Man.setText(spinnerData.getText());
					 // The staff code is what the bean stores as veterinarian; the text view only
					 // shows the name.
					 gn_manvalue = spinnerData.getValue();
					 treeDialog.disMiss();//隐藏对话框 
				}
			});
			break;
		case R.id.breedingMan:
			initUserBuilds();//填充数据
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					// This picker stores only the code value and sets no text view.
					breedingManvalue = spinnerData.getValue();
					treeDialog.disMiss();//隐藏对话框 
				}
			});
			break;
		}
		
	}
	/**
	 * 填充操作人数据
	 */
	private void initUserBuilds() {
		spinnerAdapter = new SpinnerAdapter(GnActivity.this, breedingMan1);//向自定义的适配器传入数据
		bListView.setAdapter(spinnerAdapter); //填充数据
		title.setText("选择操作人");
	}
	/**
	 * 填充干奶员数据
	 */
	private void initResultBuilds() {
		spinnerAdapter = new SpinnerAdapter(GnActivity.this, gn_man1);//向自定义的适配器传入数据
		bListView.setAdapter(spinnerAdapter); //填充数据
		title.setText("选择干奶员");	
	}
	/**
	 * 填充干奶方式数据
	 */
	private void initdrymilkBuilds() {
		spinnerAdapter = new SpinnerAdapter(GnActivity.this, drymilk_mode);//向自定义的适配器传入数据
		bListView.setAdapter(spinnerAdapter); //填充数据
		title.setText("选择干奶方式");	
	}
	// A new formatter is created on each call, so the static helpers share no SimpleDateFormat
	// state.
	public static String getTimeYear(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}
	public static String getTimeHour(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		return formatter.format(date);
	}

    //自定义监听器
    class ButtonListener implements OnClickListener, OnTouchListener{
		/**
		 * Created when the listener is built in onCreate, so it handles messages on the main
		 * thread; the upload thread posts its result here. The result key picks the message: null,
		 * "ok", "noData", "false", or anything else.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String result = bundle.getString("result");//服务器返回的message
				// A message with no result comes from a parse failure or an empty response.
				if (result == null) {
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				} else if ("ok".equals(result)) {
					// On success the loading dialog closes after 100 ms instead of 2 s, and the
					// user is asked whether to register another cow.
					dialog.setMessage("上报成功");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					}, 100);
					MyDialog.showAlertView(GnActivity.this,R.drawable.shape_btn, "上报成功，是否继续登记干奶？",
							null, "取消", new String[] { "确认" },
							new MyDialog.OnAlertViewClickListener() {

								@Override
								public void confirm(String result) {
									// Reset for the next cow: clears the panel, number and method,
									// locks the form and puts focus back on the number field.
									if (result.equals("确认")) {
										nzxxlist="    牛        号："+"\n"
								                +"    胎        次："+"\n"
								                +"    牛舍编号："+"\n"
								                +"    繁殖状态："+"\n"
								                +"    出生日期："+"\n"
								                +"    最近配种："+"\n"
								                +"    最近妊检："+"\n"
								                +"    最近流产："+"\n"
								                +"    最近产犊：";
										tv.setText(nzxxlist);
										cow_numView.setText("");
										gn_coefficient.setText("");
									    ButtonEnable = 1;
								    	ButtonEnable();
										cow_numView.setFocusable(true);
										cow_numView.setFocusableInTouchMode(true);
										cow_numView.requestFocus();
									}
								}

								// Declining to continue closes the activity.
								public void cancel() {
									GnActivity.this.finish();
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
					// The server's reason from the error list is shown as a toast next to the
					// failure text.
					String error = bundle.getString("error");
					Toast.makeText(GnActivity.this, error, Toast.LENGTH_SHORT).show();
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
			}
		};
    	//重写onClick事件
		@Override
		public void onClick(View v) {
			// Validates the form in a fixed order, stopping at the first failure with a toast and
			// focus on that field: date present, more than 400 days after birth, not in the
			// future, method present, staff present, cow found.
			String cow_num = cow_numView.getText().toString();
			gndate = gnDate.getText().toString();	//干奶日期
			String gn_Coefficient = gn_coefficient.getText().toString();	//干奶方式
			String gn_man = gn_Man.getText().toString();							//干奶人员
			DbUtils db;
		    try {
		    	//判断干奶日期是否为空
				if (StringUtils.isEmpty(gndate)) {
					Toast.makeText(GnActivity.this, "干奶日期不能为空", Toast.LENGTH_LONG).show();
                    gnDate.setFocusable(true);
                    gnDate.setFocusableInTouchMode(true);
                    gnDate.requestFocus();
                    gnDate.requestFocusFromTouch();
					return;
				}
				//判断干奶日期是否大于出生日期400天
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // With no birthday, diff becomes Long.MAX_VALUE, so the 400-day check always
                // passes.
                Date d1 = StringUtils.isEmpty(birthday) ? null : sdf.parse(birthday);
                Date d2 = sdf.parse(gnDate.getText().toString());//干奶日期
                long diff = d1 == null ? Long.MAX_VALUE : d2.getTime() - d1.getTime();
                // Milliseconds divided by 86,400,000 gives whole days; for example, a date exactly
                // 400 days after birth gives 400 and is rejected, while 401 passes.
                long days = diff / (1000 * 60 * 60 * 24);
                if(days <=400){
                    UIHelper.ToastMessage(GnActivity.this.getApplicationContext(),"干奶日期必须大于出生日期400天");
            		gnDate.setFocusable(true);
                    gnDate.setFocusableInTouchMode(true);
                    gnDate.requestFocus();
                    gnDate.requestFocusFromTouch();
                    return;
                }
                //判断干奶日期是否大于当前日期
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                // Positive when the chosen date lies ahead of the current moment; today's date
                // parses to midnight, so it passes.
                long currentDay = d2.getTime() - curDate.getTime();				//（currentDay > 0为大）
                if(currentDay>0){
                	 UIHelper.ToastMessage(GnActivity.this.getApplicationContext(),"干奶日期不能大于当前日期");
                 	gnDate.setFocusable(true);
                    gnDate.setFocusableInTouchMode(true);
                    gnDate.requestFocus();
                    gnDate.requestFocusFromTouch();
                    return;
                }
				if (StringUtils.isEmpty(gn_Coefficient)) {
					Toast.makeText(GnActivity.this, "干奶方式不能为空", Toast.LENGTH_LONG).show();
			        gn_coefficient.setFocusable(true);
			        gn_coefficient.setFocusableInTouchMode(true);
			        gn_coefficient.requestFocus();
			        gn_coefficient.requestFocusFromTouch();
					return;
				}
				if (StringUtils.isEmpty(gn_man)) {
					Toast.makeText(GnActivity.this, "干奶员不能为空", Toast.LENGTH_LONG).show();
					gn_Man.setFocusable(true);
			        gn_Man.setFocusableInTouchMode(true);
			        gn_Man.requestFocus();
			        gn_Man.requestFocusFromTouch();
					return;
				}
				CowRecord cowInfo=null;
				db=DbUtils.create(GnActivity.this);
				try {
					// The cow is checked again against sGlh, which holds the text from the last
					// keystroke.
					cowInfo=(CowRecord) db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
				} catch (DbException e1) {
					e1.printStackTrace();
				}
				if(cowInfo==null ){
					Toast.makeText(GnActivity.this, "管理号不正确", Toast.LENGTH_LONG).show();
					return;
				}
			} catch (ParseException e2) {
				// Reached when the birthday or the chosen date can't be parsed with yyyy-MM-dd.
				e2.printStackTrace();
				Toast.makeText(GnActivity.this, "出生日期不正确", Toast.LENGTH_LONG).show();
				return;
			}
			//从数据库中查询该信息是否已经插入
			db= DbUtils.create(GnActivity.this);
			sGlh = cow_numView.getText().toString().trim(); // 管理号
            try {
            	// A record with the same number, date and lactation counts as a duplicate; nothing
            	// is saved, and the info panel is cleared.
            	GnInfo g=db.findFirst(
                        Selector.from(GnInfo.class).where("cow_Num", "=", sGlh)
                                .and(WhereBuilder.b("daymilk_date", "=", gndate)).and(WhereBuilder.b("lactation", "=", Lactation)));
                if(g!=null){
                     Toast.makeText(GnActivity.this, "本次干奶信息已经存在", Toast.LENGTH_LONG).show();
                     tv.setText("");
                     return;
                }
                } catch (DbException e1) {
                      e1.printStackTrace();
                }
			// The bean combines the form's texts and codes with the cow fields saved by
			// Lookupnzxx.
			bean = new GnInfo();
			bean.setFdCattleId(fdCattleId);
			bean.setCowNum(cow_num);
			Log.e("hh", cow_num.toString());
			// The id field is filled from wid, the same value used as the key when the cow row is
			// updated.
			bean.setSyvaTraId(wid);
			bean.setLactation(Lactation);
			bean.setDaymilkDate(gndate);
			bean.setDaymilkWay(drymilkvalue);
			Log.e("hh", gn_Coefficient.toString()+"way");
			bean.setVeterinarian(gn_manvalue);
			if(user!=null){
				bean.setOperater(user.getUserid());//编码
			}else{
				bean.setOperater("");
			}
			bean.setOperaterDate(DateUtil.currentDateTimeString());
			bean.setDataTime(DateUtil.currentDateTimeString()); // 数据上报时间
			// "0" marks the record as not uploaded; a successful upload replaces it with "1".
			bean.setDataState("0");
			// With a network, the user chooses between uploading now and saving only locally;
			// without one, the record is saved locally right away.
			if (UIHelper.checkNet(GnActivity.this)) {
				MyDialog.showAlertView(GnActivity.this, R.drawable.shape_btn,
						"是否立即上报？",
						null, "取消", new String[] { "上报" },
						new MyDialog.OnAlertViewClickListener() {
							// Confirming shows a non-cancelable loading dialog that stays until
							// the upload's result is handled.
							public void confirm(String result) {
								if (result.equals("上报")) {
									dialog = new MyLoadingDialog(GnActivity.this);
									dialog.setCancelable(false);
								dialog.show();
								dialog.setMessage("正在上报干奶数据，请稍等..");
													uploadGn();
												}
											}
											// Cancelling the upload saves the bean locally and
											// marks the cow as dry in the local table.
											public void cancel() {
												DbUtils db = DbUtils
														.create(GnActivity.this);
												try {
													db.save(bean);
													CowRecord cowRecord = new CowRecord();
													// Only lact_name and gndate are written to CowRecord
													// rows whose syvaTraId equals wid; the other columns
													// keep their values.
													cowRecord.setLact_name("干奶");
													cowRecord.setGndate(gndate);
													db.update(cowRecord,
															WhereBuilder.b("syvaTraId", "=", wid),
															"lact_name","gndate");
													// Same continue-or-finish prompt as after an upload,
													// with the same form reset.
													MyDialog.showAlertView(GnActivity.this,
															R.drawable.shape_btn,"保存成功，是否继续登记干奶？",
															null, "取消",
															new String[] { "确认" },
															new MyDialog.OnAlertViewClickListener() {
								
																public void confirm(String result) {
																	if (result.equals("确认")) {
																		nzxxlist="    牛        号："+"\n"
													                    +"    胎        次："+"\n"
													                    +"    牛舍编号："+"\n"
													                    +"    繁殖状态："+"\n"
													                    +"    出生日期："+"\n"
													                    +"    最近配种："+"\n"
													                    +"    最近妊检："+"\n"
													                    +"    最近流产："+"\n"
													                    +"    最近产犊：";
														                tv.setText(nzxxlist);
	                                                                    cow_numView.setText("");
	                                                                    gn_coefficient.setText("");
	                                                                    ButtonEnable = 1;
	                                                                    ButtonEnable();
	                                                                    cow_numView.setFocusable(true);
	                                                                    cow_numView.setFocusableInTouchMode(true);
	                                                                    cow_numView.requestFocus();
									                                        }
								                                   }
								                                public void cancel() {
														                GnActivity.this.finish();
																	}
																});
												} catch (DbException e) {
													db.close();
												}finally{
													db.close();
												}
												}
												});
												} else {
													// No-network path: same local save and cow update as
													// cancelling the upload, using the db opened for the
													// duplicate check.
													try {
														db.save(bean);
														CowRecord cowRecord = new CowRecord();
														cowRecord.setLact_name("干奶");
														cowRecord.setGndate(gndate);
														db.update(cowRecord,WhereBuilder.b("syvaTraId", "=", wid),
														"lact_name","gndate");
														MyDialog.showAlertView(GnActivity.this,
														R.drawable.shape_btn,"保存成功，是否继续登记干奶？",
														null, "取消", new String[] { "确认" },
															new MyDialog.OnAlertViewClickListener() {
										
															public void confirm(String result) {
												
															if (result.equals("确认")) {
															nzxxlist="    牛        号："+"\n"
														             +"    胎        次："+"\n"
														             +"    牛舍编号："+"\n"
														             +"    繁殖状态："+"\n"
														             +"    出生日期："+"\n"
														             +"    最近配种："+"\n"
														             +"    最近妊检："+"\n"
														             +"    最近流产："+"\n"
														             +"    最近产犊：";
															tv.setText(nzxxlist);
															cow_numView.setText("");
															gn_coefficient.setText("");
														    ButtonEnable = 1;
														    ButtonEnable();
														    cow_numView.setFocusable(true);
														    cow_numView.setFocusableInTouchMode(true);
														    cow_numView.requestFocus();
														}
												}
										public void cancel() {
												GnActivity.this.finish();
												}
												});
										} catch (DbException e) {
											db.close();
										}finally{
											db.close();
										}
														}
													}
													/**
													 * Sends the current bean as JSON with the login id
													 * and device model, then stores the bean locally
													 * whether the request succeeds or fails.
													 */
													protected void uploadGn() {
														System.gc();
														RequestParams params = new RequestParams(
																HTTP.UTF_8);
														db = DbUtils
																.create(GnActivity.this);
														// The list is cleared first so only this bean is
														// sent.
														listgn.clear();
														listgn.add(bean);
														if (listgn!=null&&listgn.size()>0) {
															upload_json = JSON.toJSONString(listgn);
															params.addQueryStringParameter(
																	"upload_json",
																	upload_json);
															params.addQueryStringParameter("loginId", loginid);
															params.addQueryStringParameter("mobileType", mobileType);
															// The constructor argument sets the HTTP connection
															// timeout in milliseconds.
															HttpUtils http = new HttpUtils(
																	200000);
														http.send(
																HttpMethod.POST,
																httpUrls
																		+ "s/dryUpload",
																	params,
																	new RequestCallBack<String>() {
																		@Override
																		public void onSuccess(
																				ResponseInfo<String> responseInfo) {
																			// Parsing runs on a separate thread; the result goes
																			// back to the main thread through the handler.
																			responseInfos = responseInfo;
																			new Thread(
																					new Runnable() {
																						@Override
																						public void run() {
																							JSONObject jsonObject;
																							JSONArray jsonArray;
																							String msg;
																							try {
																							// The response is read as a JSON array: element 0
																							// carries "msg", element 1 carries "errorlist".
																							jsonObject = JSON
																									.parseArray(
																											responseInfos.result)
																									.getJSONObject(
																											1);
																							jsonArray = jsonObject
																													.getJSONArray("errorlist");
																							msg = JSON
																							.parseArray(responseInfos.result).getJSONObject(0)
																											.getString("msg");
																							} catch (RuntimeException e) {
																								e.printStackTrace();
																								// On a malformed response, an empty message makes
																								// the handler show the failure text.
																								handler.sendMessage(new Message());
																								return;
																							}
																							Message msgs = new Message();
																							Bundle bundle = new Bundle();
																							// Any non-null msg saves the bean and marks the cow
																							// as dry; dataState is "1" only for "ok", for
																							// example "false" stores "0".
																							if (msg!=null) {
																								try {
																								bean.setDataState("ok".equals(msg) ? "1" : "0");
																								db.save(bean);
																								CowRecord cowRecord = new CowRecord();
																								cowRecord.setLact_name("干奶");
																								cowRecord.setGndate(gndate);
																								db.update(cowRecord,
																										WhereBuilder.b("syvaTraId", "=", wid),
																										"lact_name","gndate");
																								bundle.putString("result",msg);
																								} catch (DbException e) {
																									e.printStackTrace();
																									
																								} finally {
																									if (db != null) {
																										db.close();
																									}
																								}
																							}
																							if (msg!=null&&"false".equals(msg)) {
																								// For "false", the first entry of errorlist supplies
																								// the reason that the handler shows in a toast.
																								error = jsonArray.getJSONObject(0).getString("reason");
																								bundle.putString("result",msg);
																								bundle.putString("error",error);
																							}
																							// When msg is null the bundle stays empty, which the
																							// handler treats as a failure.
																							msgs.setData(bundle);
																							handler.sendMessage(msgs);
																						}
																					}).start();
																		}
																		@Override
																		public void onFailure(
																				HttpException exception,
																				String message) {
																			// On a network failure the bean keeps dataState "0"
																			// and is saved locally along with the cow update.
																			dialog.dismiss();
																			UIHelper.ToastMessage(
																					getApplicationContext(),
																					"网络连接超时");
																			try {
																				db.save(bean);
																				CowRecord cowRecord = new CowRecord();
																				cowRecord.setLact_name("干奶");
																				cowRecord.setGndate(gndate);
																				db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", wid), "lact_name", "gndate");
																			} catch (DbException e) {
																				e.printStackTrace();
																			}
																		}
																	});
										}
									}
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										// Swaps the background on press and release to give visual
										// feedback.
										if(v.getId()==R.id.save_mating){
											if(event.getAction()==MotionEvent.ACTION_UP){
												saveInfo.setBackgroundResource(R.drawable.ty_btn);		//松开
											}
											if(event.getAction()==MotionEvent.ACTION_DOWN){
												saveInfo.setBackgroundResource(R.drawable.ty_btnhover);	//按下
											}
										}
										// Returning false leaves the event unconsumed, so the
										// click listener still fires.
										return false;
									}
								}
}
