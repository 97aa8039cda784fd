/*
 * Registers a newborn calf: the screen collects management number, cow ID, birth date, birth
 * method, barn group and operator, then inserts or updates a CowInfo row through xUtils DbUtils.
 * Birth method, barn group and operator come from one list dialog that onClick rebuilds on each
 * tap. A pick fills both the visible text field and a separate value field with the chosen
 * SpinnerData's text and value. The birth date comes from a TimePopupWindow and is formatted by
 * getTimeYear. When the intent carries a CowInfo, initData prefills the form and saving updates
 * that record by its wid instead of inserting a new one.
 */
package com.syvatra.ui;

import android.os.Bundle;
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
import com.syvatra.bean.CowInfo;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.CustomDialog.Builder;
import com.syvatra.ui.TimePopupWindow.OnTimeSelectListener;
import com.syvatra.ui.TimePopupWindow.Type;
import com.syvatra.utils.DateUtil;
import com.syvatra.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NdActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.cowid)
	private EditText cow_id;
	@ViewInject(R.id.cowNum)
	private EditText cow_numView;

    @ViewInject(R.id.bornDate)
	private EditText bornDateView;
	@ViewInject(R.id.barGroup)
	private EditText barGroupView;
	@ViewInject(R.id.bornWay)
	private EditText bornWayView;
	@ViewInject(R.id.operater)
	private EditText operaterView;
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	@ViewInject(R.id.save_departure)
	private Button save;
	/**
	 * Record passed in by the caller. Null means a new registration, so save inserts; non-null
	 * means an edit, so save updates using its wid.
	 */
	private CowInfo modifyBean;
	private String time;
	private SpinnerAdapter spinnerAdapter;    // Listview适配器
	private View dialogView;
	private ListView bListView;
	private TextView title;
	/**
	 * The choice dialog currently on screen; every item click dismisses it after storing the pick.
	 */
	private CustomDialog treeDialog;
	private String barGroup = null;
	private String bornWay = null;
	private String operater = null;
	List<SpinnerData> bornWayspinnerList;
	List<SpinnerData> operaterspinnerList;
	List<SpinnerData> barGroupspinnerList;
    public static final String birthday = null;
	String sGlh = "";
	private TimePopupWindow bornDateTime;
	/**
	 * These hold the code values behind the displayed texts, and they, not the texts, are written
	 * to the bean. On a new record they stay empty strings until the user picks from the dialog.
	 */
	private String bornWayvalue="";
	private String barGroupvalue="";
	private String operatervalue="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	// Android requires window features to be requested before setContentView; here it also runs
	// before super.onCreate.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nd);

		
	    bornDateTime=new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		final EditText et1=(EditText) findViewById(R.id.bornDate);
		et1.clearFocus(); //失去焦点
		// With focus disabled, a tap does not raise the keyboard and reaches the click listener,
		// so the date can only be entered through the picker.
		et1.setFocusable(false);
   		et1.setOnClickListener(new OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   		        bornDateTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0, new Date());
   			}
   		});

        bornDateTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date) {
				// The chosen date is stored as a zero-padded yyyy-MM-dd string and mirrored into
				// the field.
				NdActivity.this.time = getTimeYear(date);
				bornDateView.setText(time);
			}
		});
		// init runs ViewUtils.inject, which binds the @ViewInject fields; initData and the
		// listeners below dereference those fields, so this call must come first.
		init();
		 // The extra key must match the one the launching screen uses; a missing extra leaves
		 // modifyBean null and the form empty.
		 modifyBean = (CowInfo) getIntent().getSerializableExtra("CowInfo");
		if (modifyBean != null) {
			initData(modifyBean);
		}
		// One listener object handles both the click (validate and save) and the touch (button
		// background swap).
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NdActivity.this.finish();
			}

		});
		cow_numView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				ArrayAdapter<String> av = null;
				
				av = new ArrayAdapter<String>(NdActivity.this,android.R.layout.simple_dropdown_item_1line);
				AutoCompleteTextView auto = (AutoCompleteTextView) findViewById(R.id.cowNum);
				auto.setAdapter(av);
				auto.setOnItemClickListener(new OnItemClickListener () {

					@Override
					public void onItemClick(
							AdapterView<?> parent, View view, int position,
							long id) {

					}
					
				});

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

	/**
	 * The three choice lists are loaded once per creation; every later dialog for a field reuses
	 * the same list.
	 */
	private void init() {
		ViewUtils.inject(this);
		titleBarView.setText("牛犊登记");
		bornWayspinnerList = getSysCode("calving_coefficient");
		operaterspinnerList = getUserSpinner();
		barGroupspinnerList = getCowBarSpinner();
		bornWayView.setOnClickListener(this);
		barGroupView.setOnClickListener(this);
		operaterView.setOnClickListener(this);

	}

	/**
	 * Value fields get the same stored values as the texts, so saving an edit without re-picking
	 * keeps what was loaded.
	 */
	private void initData(CowInfo bean) {
		cow_numView.setText(bean.getCowNum());
		cow_id.setText(bean.getSyvaTraId());
		bornDateView.setText(bean.getBirthday());
		bornWayView.setText(bean.getCalving_coefficient());
		barGroupView.setText(bean.getBarGroup());
		operaterView.setText(bean.getBreedingMan());
		bornWayvalue = bean.getCalving_coefficient();
		barGroupvalue = bean.getBarGroup();
		operatervalue = bean.getBreedingMan();
	}

	@Override
	public void onClick(View v) {
		// A fresh dialog view is inflated and shown on each tap; the switch then fills its list
		// and title for the tapped field.
		Builder finder_builder = new Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();
		// Each case replaces spinnerAdapter, so the item listener that follows reads from the list
		// this dialog actually shows.
		switch (v.getId()) {
		case R.id.bornWay:
			initCauseBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// spinnerAdapter at this point is the adapter set by initCauseBuilds, so
					// position indexes bornWayspinnerList.
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					bornWayView.setText(spinnerData.getText());
					bornWayvalue = spinnerData.getValue();
					Log.e("born",bornWayvalue);
					treeDialog.disMiss();	
				}
			});
			break;
		case R.id.barGroup:
			initCowBarBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					barGroupView.setText(spinnerData.getText());
					barGroupvalue = spinnerData.getValue();
					treeDialog.disMiss();	
				}
			});
			break;
			case R.id.operater:
			initUserBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					operaterView.setText(spinnerData.getText());
					operatervalue = spinnerData.getValue();
					Log.e("born",operatervalue);
					treeDialog.disMiss();	
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * Each of these three builders binds one preloaded list to the dialog's ListView and sets the
	 * matching title.
	 */
	private void initCauseBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, bornWayspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择出生方式");
	}
	private void initUserBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, operaterspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择操作人");
	}

	private void initCowBarBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, barGroupspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择牛舍编号");
	}
	class ButtonListener implements OnClickListener, OnTouchListener {
		
		@Override
		public void onClick(View v) {
			// Fields are checked in this order: management number, cow ID, birth date, birth
			// method, barn, operator. The first empty one shows a toast and takes focus, and
			// nothing is saved unless all six are filled.
			String cow_num = cow_numView.getText().toString();
			String cowid = cow_id.getText().toString();
			String bornWay = bornWayView.getText().toString();
			String bornDate = bornDateView.getText().toString();
			String barGroup = barGroupView.getText().toString();
			String operater = operaterView.getText().toString();
			if (StringUtils.isEmpty(cow_num)) {
				Toast.makeText(NdActivity.this, "管理号不能为空", Toast.LENGTH_LONG).show();
				cow_numView.setFocusable(true);
				cow_numView.setFocusableInTouchMode(true);
				cow_numView.requestFocus();
				cow_numView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(cowid)) {
				Toast.makeText(NdActivity.this, "牛号不能为空", Toast.LENGTH_LONG).show();
				cow_id.setFocusable(true);
				cow_id.setFocusableInTouchMode(true);
				cow_id.requestFocus();
				cow_id.requestFocusFromTouch();
			}
			
			else if (StringUtils.isEmpty(bornDate)) {
				Toast.makeText(NdActivity.this, "出生日期不能为空", Toast.LENGTH_LONG).show();
				// The date field was made non-focusable in onCreate; it must be made focusable
				// again here, or requestFocus would have no effect on it.
				bornDateView.setFocusable(true);
				bornDateView.setFocusableInTouchMode(true);
				bornDateView.requestFocus();
				bornDateView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(bornWay)) {
				Toast.makeText(NdActivity.this, "出生方式不能为空", Toast.LENGTH_LONG).show();
				bornWayView.setFocusable(true);
				bornWayView.setFocusableInTouchMode(true);
				bornWayView.requestFocus();
				bornWayView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(barGroup)) {
				Toast.makeText(NdActivity.this, "牛舍编号不能为空", Toast.LENGTH_LONG).show();
				barGroupView.setFocusable(true);
				barGroupView.setFocusableInTouchMode(true);
				barGroupView.requestFocus();
				barGroupView.requestFocusFromTouch();
			} else if (StringUtils.isEmpty(operater)) {
				Toast.makeText(NdActivity.this, "操作人不能为空 ", Toast.LENGTH_LONG).show();
				operaterView.setFocusable(true);
				operaterView.setFocusableInTouchMode(true);
				operaterView.requestFocus();
				operaterView.requestFocusFromTouch();
			} else {
				// A new DbUtils is opened for each save and closed in finally, whether the write
				// succeeds or throws.
				DbUtils db = DbUtils.create(NdActivity.this);
				sGlh = cow_numView.getText().toString().trim();

				CowInfo bean = new CowInfo();
				bean.setFdCattleId("0001");
				bean.setCowNum(cow_num);
				bean.setSyvaTraId(cowid);
				// Operator, birth method and barn group are taken from the value fields, not the
				// checked texts. The empty-text checks only confirm that something is displayed.
				bean.setBreedingMan(operatervalue);
				bean.getBirthday(bornDate);
				bean.setCalving_coefficient(bornWayvalue);
				bean.setBarGroup(barGroupvalue);
				// Each save stamps the current date string, so an edit overwrites the earlier
				// operate date.
				bean.setOPERATE_DATE(DateUtil.currentDateString());
				bean.setDataState("0");
				try {
					if (modifyBean == null) {
						db.save(bean);
						
					} else {
						// Copying the loaded wid makes update target the existing row rather than
						// a new one.
						bean.setWid(modifyBean.getWid());
						db.update(bean);
					}
					Toast.makeText(NdActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				} catch (DbException e) {
					Log.e("NdActivity", "save failed", e);
					Toast.makeText(NdActivity.this, "保存失败", Toast.LENGTH_LONG).show();
				} finally {
					db.close();
				}
			}
		}

		// pressed / released background of the save button
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The hover drawable is shown while the button is held down, and the normal one is
			// restored on release.
			if (v.getId() == R.id.save_departure) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					save.setBackgroundResource(R.drawable.ty_btn);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					save.setBackgroundResource(R.drawable.ty_btnhover);
				}
			}
			// Returning false leaves the event unconsumed, so the button still receives the click
			// that triggers onClick.
			return false;
		}

	}

	/**
	 * SimpleDateFormat is not thread-safe, so a new instance per call avoids shared state; it uses
	 * the default locale and time zone.
	 */
	public static String getTimeYear(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

}
