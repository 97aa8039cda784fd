/*
 * A form that registers a new cow record, or edits one passed in as the "CowRecord" intent extra.
 * Views are injected by ViewUtils in init. The birth date comes from a TimePopupWindow, and birth
 * way, bar group and operator are each picked from a CustomDialog list filled from SpinnerData
 * lists built in init. On save, ButtonListener checks six fields in a fixed order. It then inserts
 * a new record, or updates the existing one using the edited record's wid and id.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowRecord;
import com.syvatra.common.CustomDialog;
import com.syvatra.utils.DateUtil;
import com.syvatra.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class CowaddActivity extends BaseActivity implements View.OnClickListener {
	// 出生日期

	public static final String birthday = null;
	private ListView bListView;
	@ViewInject(R.id.bornDate)
	private EditText bornDateView;
	@ViewInject(R.id.bornWay)
	private EditText bornWayView;
	@ViewInject(R.id.barGroup)
	private EditText barGroupView;
	@ViewInject(R.id.operater)
	private EditText operaterView;

	@ViewInject(R.id.cowNum)
	private EditText cow_numView;
	@ViewInject(R.id.cowid)
	private EditText cow_id;
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	// 生出时间控件
	private TimePopupWindow bornDateTime;
	private String time;
	private String bornWay = null;
	private String barGroup = null;
	private String operater = null;
	// 出生方式
	List<SpinnerData> bornWayspinnerList;
	// 操作人
	List<SpinnerData> operaterspinnerList;
	// 牛群
	List<SpinnerData> barGroupspinnerList;
	/**
	 * A new dialog is built on every picker tap, and each item listener dismisses the dialog it
	 * belongs to.
	 */
	private CustomDialog treeDialog;
	/**
	 * Replaced by each init*Builds method; the item listeners read the clicked SpinnerData from
	 * whichever adapter was set last.
	 */
	private SpinnerAdapter spinnerAdapter;// 数据适配器
	private View dialogView;// 自定义dialog
	private TextView title;
	@ViewInject(R.id.save_departure)
	private Button save;
	// 需要修改的数据
	private CowRecord modifyBean;
	
	/**
	 * Set to the trimmed management number when a save passes validation.
	 */
	String sGlh = "";

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cowadd);

		bornDateTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// Looked up directly because injection has not happened yet at this point; this is the
		// same view bornDateView later refers to.
		final EditText et1 = (EditText) this.findViewById(R.id.bornDate);
		et1.clearFocus();
		// Made non-focusable so a tap opens the date picker instead of the keyboard.
		et1.setFocusable(false);
		et1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bornDateTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0,
						new Date());
			}
		});

		// 时间选择后回调
		bornDateTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// The picked date is written as yyyy-MM-dd, for example year 2000, month 3, day 7
				// gives 2000-03-07.
				time = CowaddActivity.getTimeYear(date);
				bornDateView.setText(time);
			}
		});
		// Must precede initData, which writes into the injected views.
		init();
		// A non-null modifyBean turns the save into an update of that record.
		modifyBean = (CowRecord) getIntent().getSerializableExtra("CowRecord");
		if (modifyBean != null) {
			initData(modifyBean);
		}
		// 保存按钮
		ButtonListener b = new ButtonListener();
		// One listener handles both the click that saves and the touch that changes the button
		// background.
		save.setOnClickListener(b);
		save.setOnTouchListener(b);
		final ImageView backbutton = (ImageView) this.findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CowaddActivity.this.finish();
			}
		});
		
		// 监听输入
		cow_numView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// On each text change, a new ArrayAdapter with no items is attached to the cowNum
				// view. The cast requires that view to be an AutoCompleteTextView, and no
				// suggestions are added here.
				ArrayAdapter<String> av= new ArrayAdapter<String>(CowaddActivity.this,
						android.R.layout.simple_dropdown_item_1line);
				AutoCompleteTextView auto=(AutoCompleteTextView) findViewById(R.id.cowNum);
				auto.setAdapter(av);
				System.out.println("Exception");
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

	@SuppressLint("ResourceAsColor")
	private void init() {
		ViewUtils.inject(this);// 初始化注解工具类
		titleBarView.setText("牛只登记");

		// The three option lists are loaded once per onCreate through methods inherited from
		// BaseActivity.
		bornWayspinnerList = getSysCode("calving_coefficient");
		operaterspinnerList = getUserSpinner();// 操作人
		barGroupspinnerList = getCowBarSpinner();// 牛群

		bornWayView.setOnClickListener(this);
		barGroupView.setOnClickListener(this);
		operaterView.setOnClickListener(this);
	}
	
	
	/**
	 * Only the visible texts are filled here, so bornWayvalue, barGroupvalue and operatervalue
	 * stay empty unless the user picks again.
	 */
	private void initData(CowRecord bean) {
		cow_numView.setText(bean.getCow_num());
		cow_id.setText(bean.getSyvaTraId());
		bornDateView.setText(bean.getBirthDay());
		bornWayView.setText(bean.getCalving_coefficient());
		barGroupView.setText(bean.getBar_group());
		operaterView.setText(bean.getOperater());
	}

	/**
	 * These hold the codes of the picked SpinnerData entries; the saved record uses the displayed
	 * texts instead.
	 */
	private String bornWayvalue="";//出生方式值
	private String barGroupvalue="";//牛舍值
	private String operatervalue="";//操作员值
	@Override
	public void onClick(View v) {

		// The dialog is built and shown before the switch. Only the three picker views register
		// this listener, so one of the cases always fills it.
		CustomDialog.Builder finder_builder = new CustomDialog.Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		// 对话框标题名称
		title = (TextView) dialogView
				.findViewById(R.id.custom_title);
		// 细节列表
		bListView = (ListView) dialogView
				.findViewById(R.id.buildings_listview);
		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();

		// 弹出各种类型
		switch (v.getId()) {
		// 出生方式表
		case R.id.bornWay:
			// Sets spinnerAdapter and the list title before the item listener that reads from
			// spinnerAdapter is attached.
			initCauseBuilds();
			bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					bornWayView.setText(spinnerData.getText());
					// The label goes into the field and the code into bornWayvalue; the dialog is
					// then closed.
					bornWayvalue= spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.barGroup:
			initCowBarBuilds();
			bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					barGroupView.setText(spinnerData.getText());
					barGroupvalue=spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.operater:
			initUserBuilds();
			bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					operaterView.setText(spinnerData.getText());
					operatervalue=spinnerData.getValue();
					treeDialog.disMiss();
				}
			});
			break;
		}
	}
	
	private void initCauseBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, bornWayspinnerList);// 数据适配器
		bListView.setAdapter(spinnerAdapter);// 加载数据
		title.setText("选择出生方式");
	}

	private void initUserBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, operaterspinnerList);// 数据适配器
		bListView.setAdapter(spinnerAdapter);// 加载数据
		title.setText("选择操作人");
	}

	private void initCowBarBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, barGroupspinnerList);// 数据适配器
		bListView.setAdapter(spinnerAdapter);// 加载数据
		title.setText("选择牛舍编号");
	}

	// 设定时间
	@SuppressLint("SimpleDateFormat")
	public static String getTimeYear(Date date) {
		// A new formatter is made on every call, so calls do not share SimpleDateFormat state.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	// 设定时间
	@SuppressLint("SimpleDateFormat")
	public static String getTimeHour(Date date) {
		// Formats only the time of day, on a 24-hour clock, for example 14:05:09.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Validates and saves the form on click, and swaps the save button's background on touch.
	 */
	class ButtonListener implements View.OnClickListener, View.OnTouchListener {

		@Override
		public void onClick(View v) {
			// 获得管理号
			String cow_num = cow_numView.getText().toString();
			// 获得牛号
			String cowid = cow_id.getText().toString();
			// 获得方式
			String bornWay = bornWayView.getText().toString();
			// 出生日期
			String bornDate = bornDateView.getText().toString();
			// 牛群
			String barGroup = barGroupView.getText().toString();
			// 操作人
			String operater = operaterView.getText().toString();
			// 非空验证
			if (StringUtils.isEmpty(cow_num)) {
				// Fields are checked in the order number, id, date, way, group, operator. Only the
				// first empty one is reported, so if the number and id are both empty, only the
				// number message appears.
				Toast.makeText(CowaddActivity.this, "管理号不能为空",
						Toast.LENGTH_LONG).show();
				// Focusability is set before requestFocus so the call can take effect. This
				// matters for the date field, which was made non-focusable in onCreate.
				cow_numView.setFocusable(true);
				cow_numView.setFocusableInTouchMode(true);
				cow_numView.requestFocus();
				cow_numView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(cowid)) {
				Toast.makeText(CowaddActivity.this, "牛号不能为空",
						Toast.LENGTH_LONG).show();
				cow_id.setFocusable(true);
				cow_id.setFocusableInTouchMode(true);
				cow_id.requestFocus();
				cow_id.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(bornDate)) {
				Toast.makeText(CowaddActivity.this, "出生日期不能为空",
						Toast.LENGTH_LONG).show();
				bornDateView.setFocusable(true);
				bornDateView.setFocusableInTouchMode(true);
				bornDateView.requestFocus();
				bornDateView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(bornWay)) {
				Toast.makeText(CowaddActivity.this, "出生方式不能为空",
						Toast.LENGTH_LONG).show();
				bornWayView.setFocusable(true);
				bornWayView.setFocusableInTouchMode(true);
				bornWayView.requestFocus();
				bornWayView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(barGroup)) {
				Toast.makeText(CowaddActivity.this, "牛舍编号不能为空",
						Toast.LENGTH_LONG).show();
				barGroupView.setFocusable(true);
				barGroupView.setFocusableInTouchMode(true);
				barGroupView.requestFocus();
				barGroupView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(operater)) {
				Toast.makeText(CowaddActivity.this, "操作人不能为空 ",
						Toast.LENGTH_LONG).show();
				operaterView.setFocusable(true);
				operaterView.setFocusableInTouchMode(true);
				operaterView.requestFocus();
				operaterView.requestFocusFromTouch();
			} else {
				// The database is opened only after every field has passed the check.
				DbUtils db = DbUtils.create(CowaddActivity.this);
				sGlh = CowaddActivity.this.cow_numView.getText().toString().trim();
				CowRecord bean = new CowRecord();
				bean.setSyvaTraId(cowid);
				bean.setCow_num(cow_num);
				bean.setOperater(operater);
				bean.setBirthDay(bornDate);
				bean.setCalving_coefficient(bornWay);
				bean.setBar_group(barGroup);
				// 记录录入时间
				bean.setDataTime(DateUtil.currentDateString());
				// 数据状态
				bean.setDataState("0");
				try {
					// Insert when there is no record being edited; otherwise update it.
					if (modifyBean == null) {
						db.save(bean);
					} else {
						// Copying wid and id from the edited record makes update target its
						// existing row instead of creating a new one.
						bean.setWid(modifyBean.getWid());
						bean.setId(modifyBean.getId());
						db.update(bean);
					}
					// Shown only when save or update did not throw, and the activity stays open
					// afterwards.
					Toast.makeText(CowaddActivity.this, "保存成功",
							Toast.LENGTH_LONG).show();
				} catch (DbException e) {
					// On DbException no message is shown and the error is not logged; the
					// connection is closed here and again in finally.
					db.close();
				} finally {
					db.close();
				}
			}
		}

		// 按钮自定义
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.save_departure:
				// Press and release swap between the hover and normal backgrounds. Returning false
				// lets the click still reach onClick.
				if (event.getAction() == MotionEvent.ACTION_UP)
					save.setBackgroundResource(R.drawable.ty_btn);
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					save.setBackgroundResource(R.drawable.ty_btnhover);
				break;
			}
			return false;
		}

	}

}
