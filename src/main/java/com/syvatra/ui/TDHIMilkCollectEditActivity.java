/*
 * Lets the user find one stored milk-machine collection record and edit its cow number, milk
 * amount and sample barcode. onCreate reads the farm id from the first CowFarm row, then wires the
 * cow-number autocompletes, the date popup and the shift dialog. The query button loads a single
 * TMilkMachineCollection matching the date, farm, cow number and shift into
 * tMilkMachineCollection. The save button runs a chain of checks against the local database and
 * then writes that record back with upload state 1. The query must succeed before a save, since
 * save refuses to run while no record is loaded.
 */
package com.syvatra.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.TMilkMachineCollection;
import com.syvatra.common.CustomDialog;
import com.syvatra.utils.UIHelper;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TDHIMilkCollectEditActivity extends BaseActivity{
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	@ViewInject(R.id.dhimilkcollectedit_query_cownum)
	private AutoCompleteTextView query_cownum;
	@ViewInject(R.id.dhimilkcollectedit_checkinDate)
	private EditText checkinDate;
	@ViewInject(R.id.dhimilkcollectedit_measurementOrder)
	private EditText measurementOrder;
	@ViewInject(R.id.dhimilkcollectedit_edit_cownum)
	private AutoCompleteTextView edit_cownum;
	@ViewInject(R.id.dhimilkcollectedit_edit_nailiang)
	private EditText nailiang;
	@ViewInject(R.id.dhimilkcollectedit_edit_caiyangtiaoma)
	private EditText caiyangtiaoma;
	@ViewInject(R.id.dhimilkcollectedit_query_button)
	private Button query_button;
	@ViewInject(R.id.dhimilkcollectedit_save_button)
	private Button save_button;
	private CustomDialog treeDialog;
	private View dialogView;
	private TextView title;
	private ListView bListView;   //定义listview对象组合对话框类
	private SpinnerAdapter spinnerAdapter;
	private DbUtils db;
	List<SpinnerData> measurementOrderspinnerList;
	private TimePopupWindow leaveTime;
	private Date choosedate;
	/**
	 * Farm id used by every query here. It comes from the first CowFarm row, or from a freshly
	 * constructed CowFarm when the table is empty or the read fails.
	 */
	String fdframid_value;
	/**
	 * Record from the last successful query. It is null after a failed query or after a successful
	 * save.
	 */
	private TMilkMachineCollection tMilkMachineCollection = null;
	/**
	 * Shift number sent to queries as a string. It stays 1 until the user picks a shift, even
	 * though the shift field starts empty.
	 */
	private int currentmeasurementOrder = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dhimilkcollectedit);
		ViewUtils.inject(this);
		titleBarView.setText("修改奶样采集信息");
		db = DbUtils.create(this);
		measurementOrderspinnerList = new ArrayList<SpinnerData>();
		measurementOrderspinnerList.add(new SpinnerData("1","1班"));
		measurementOrderspinnerList.add(new SpinnerData("2","2班"));
		measurementOrderspinnerList.add(new SpinnerData("3","3班"));
		CowFarm cowfram = new CowFarm();
		try {
			// With no where clause, findFirst returns whichever CowFarm row comes first, so only a
			// single farm is ever used.
			CowFarm cowframread = db.findFirst(Selector.from(CowFarm.class));
			if (cowframread != null) {
				cowfram = cowframread;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		fdframid_value = cowfram.getWid();
		// Starting point for the date popup. The date field itself stays empty until a date is
		// chosen.
		choosedate=new Date();
		SelectGlh(query_cownum);
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
					    Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
				TDHIMilkCollectEditActivity.this.finish();
			}
		});
		//自动完成按键-牛只编号查询
		query_cownum.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int before) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke re-runs the cow lookup and replaces the dropdown adapter with at
				// most six matches for the current text.
				SelectGlh(query_cownum);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		//自动完成按键-牛只编号编辑
		SelectGlh(edit_cownum);
		edit_cownum.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int before) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				SelectGlh(edit_cownum);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		//采样日期选择
		leaveTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// Making the field non-focusable keeps the keyboard from opening, so a tap only opens the
		// date popup.
		checkinDate.clearFocus();
		checkinDate.setFocusable(false);
		checkinDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveTime.showAtLocation(checkinDate, Gravity.BOTTOM, 0, 0,
						choosedate);
			}
		});
		leaveTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				choosedate = date;
				// The field holds the date as yyyy-MM-dd, which the query uses as a prefix of
				// scanning_time.
				checkinDate.setText(getTimeYear(date));
			}
		});
		//班次选择按键
		measurementOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog and adapter are built on every tap, and the listener below refers
				// to these latest instances.
				CustomDialog.Builder finder_builder = new CustomDialog.Builder(  //实例化对话框类
						TDHIMilkCollectEditActivity.this);  
				// 得到加载view
				dialogView = TDHIMilkCollectEditActivity.this.getLayoutInflater()
						.inflate(R.layout.listview_dialog, null);
	   			title = (TextView) dialogView.findViewById(R.id.custom_title);  //得到组合对话框的标题变量
	   			bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);  //得到组合对话框的列表对象
			    treeDialog = finder_builder.listDialog(dialogView);  //得到对话框类
				treeDialog.setCancelable(true);  //设置对话框能否按下返回键取消
				treeDialog.show();  //显示对话框
		   		spinnerAdapter = new SpinnerAdapter(TDHIMilkCollectEditActivity.this,measurementOrderspinnerList);
		   		bListView.setAdapter(spinnerAdapter);  //设置适配器
		   		title.setText("请选择班次");
		   		//列表点击事件
		   		bListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
						// The list is added in shift order, so position 0 gives shift 1 and
						// position 2 gives shift 3, matching the SpinnerData codes.
						currentmeasurementOrder = (position+1);
						measurementOrder.setText(spinnerData.getText());
						treeDialog.disMiss();
					}
				});
			}
		});
		//查询按键
		query_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tMilkMachineCollection = null;
				try {
					// The date text is matched as a prefix, so an empty date field becomes "%" and
					// matches any scanning time. The shift is compared as a string, for example
					// "2".
					tMilkMachineCollection = db.findFirst(Selector.from(TMilkMachineCollection.class)
							.where("scanning_time", "like",checkinDate.getText().toString()+"%")
							.and("fd_cattle_id", "=", fdframid_value)
							.and("fd_cow_id", "=", query_cownum.getText().toString())
							.and("measurement_order", "=", currentmeasurementOrder+""));
				} catch (DbException e) {
					e.printStackTrace();
				}
				// On a miss, the edit fields are cleared as well, so no values from an earlier
				// record are left to be saved.
				if (tMilkMachineCollection != null) {
					edit_cownum.setText(tMilkMachineCollection.getFdcowid());
					nailiang.setText(tMilkMachineCollection.getMilk()+"");
					caiyangtiaoma.setText(tMilkMachineCollection.getCaiyangtiaoma());
				}else{
					edit_cownum.setText("");
					nailiang.setText("");
					caiyangtiaoma.setText("");
					UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "未查询到该数据");
				}
			}
		});
		//保存按钮
		save_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: cow number present, milk present and numeric, milk in
				// [0, 100), a record loaded, cow exists on this farm, no clash on the same day and
				// shift, and barcode present and unused in that month. For example, 100 or "abc"
				// is rejected with the range message, while 99.9 passes.
				if (edit_cownum.getText().toString().trim().length() > 0) {
					String nailianginfo = nailiang.getText().toString().trim();
					if (nailianginfo.length() > 0) {
						double nailiangdouble;
						try {
							nailiangdouble = Double.valueOf(nailianginfo);
						} catch (NumberFormatException e) {
							UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "奶量必须在0～100之间");
							return;
						}
						if (nailiangdouble >= 0 && nailiangdouble < 100) {
							if (tMilkMachineCollection == null) {
								UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "未查询到该数据");
								return;
							}
							if (checkNiuHaoInFarm(edit_cownum.getText().toString())) {
								if (!checkNiuHaoInDay(edit_cownum.getText().toString(),tMilkMachineCollection)) {
									// Only a non-empty barcode reaches the month check, and the
									// message in the else branch tells an empty barcode apart from
									// a duplicate one.
									if (caiyangtiaoma.getText().length() > 0 && !checkCaiyangtiaomaInMonth(caiyangtiaoma.getText().toString(),tMilkMachineCollection)) {
										if (tMilkMachineCollection == null) {
										}else{
											tMilkMachineCollection.setFdcowid(edit_cownum.getText().toString());
											tMilkMachineCollection.setMilk(Double.valueOf(nailiang.getText().toString()));
											tMilkMachineCollection.setCaiyangtiaoma(caiyangtiaoma.getText().toString());
											// Every edit sets upload state 1 before the write,
											// whatever the value was before.
											tMilkMachineCollection.setUploadstate(1);
										}
										try {
											// The loaded object carries its id, so saveOrUpdate
											// writes over the queried row rather than adding a new
											// one.
											db.saveOrUpdate(tMilkMachineCollection);
											// Clearing the record only after a successful write
											// makes the branch below show the success message and
											// blank the form. If the write throws, the record
											// stays and the fields are refilled from the edited
											// object.
											tMilkMachineCollection = null;
										} catch (DbException e) {
											e.printStackTrace();
										}
										if (tMilkMachineCollection != null) {
											edit_cownum.setText(tMilkMachineCollection.getFdcowid());
											nailiang.setText(tMilkMachineCollection.getMilk()+"");
											caiyangtiaoma.setText(tMilkMachineCollection.getCaiyangtiaoma());
										}else{
											edit_cownum.setText("");
											nailiang.setText("");
											caiyangtiaoma.setText("");
											UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "数据修改成功");
										}
									} else {
										UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, caiyangtiaoma.getText().length() > 0 ? "当前采样条码在该月已登记" : "采样条码不能为空");
									}
								}else{
									UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "当前牛只在该班次已登记");
								}
							}else{
								UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "当前牛只不存在");
							}
						}else{
							UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "奶量必须在0～100之间");
						}
					}else{
						UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "奶量不能为空");
					}
				}else{
					UIHelper.ToastMessage(TDHIMilkCollectEditActivity.this, "牛号不能为空");
				}
			}
		});
	}
	/**
	 * Fills the given autocomplete with up to six cow numbers that contain its current text,
	 * searching CowRecord rows with no farm filter. Empty text becomes "%%" and returns the first
	 * six cows.
	 */
	protected void SelectGlh(final AutoCompleteTextView text) {
		List<CowRecord> cowInfos = null;
		try {
			db.configAllowTransaction(true);
			new CowRecord();
			cowInfos = db.findAll(Selector.from(CowRecord.class)
					.where("Cow_Num", "like", "%"+text.getText().toString()+"%").limit(6));
			// When nothing matches, the previous adapter is kept and a toast is shown, which can
			// happen on every keystroke.
			if(cowInfos != null && cowInfos.size()>0){
				List<String> arr=new ArrayList<String>();
				for(int i=0;i<cowInfos.size();i++){
				 	CowRecord cowRecord = cowInfos.get(i);
				 	arr.add(cowRecord.getCow_num());
				}
				//适配器
				AutoCompleteTextViewAdapter<String> av=new AutoCompleteTextViewAdapter<String>(TDHIMilkCollectEditActivity.this, android.R.layout.simple_dropdown_item_1line, arr);
				//设置适配器
				text.setAdapter(av);
				//自动完成提示框中的监听事件
				text.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
				Log.e("查询", "次数");
			}else{
				UIHelper.ToastMessage(this, "未找到对应牛只！");
			}
		} catch (DbException e1) {
			System.out.println("Exception"+e1);
		}
	}
	//将日期格式化为年月日
    public static String getTimeYear(Date date){
        // A new formatter is created on each call.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    //采样条码校验
    private Boolean checkCaiyangtiaomaInMonth(String caiyangtiaoma,TMilkMachineCollection tMilkMachineCollection_check){
    	// Returns true when another record on this farm with the same barcode has a scanning time
    	// in the same yyyy-MM month as the record being edited.
    	List<TMilkMachineCollection> checkdatalist= new ArrayList<TMilkMachineCollection>();
    	Boolean isexist  = false;
		try {
			checkdatalist = db.findAll(Selector.from(TMilkMachineCollection.class)
			.where("caiyangtiaoma", "=", caiyangtiaoma)
			.and("fd_cattle_id", "=", fdframid_value));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (checkdatalist != null && checkdatalist.size()>0) {
			TMilkMachineCollection tMilkMachineCollection = null;
			for (int i = 0; i < checkdatalist.size(); i++) {
				tMilkMachineCollection = checkdatalist.get(i);
				// The first seven characters are the yyyy-MM part, so scanning times must be at
				// least that long. The id test skips the edited record itself, so keeping its own
				// barcode is allowed.
				if (tMilkMachineCollection.getScanningtime().substring(0,7).equals(tMilkMachineCollection_check.getScanningtime().substring(0,7))
				&& tMilkMachineCollection.getId()!=tMilkMachineCollection_check.getId()) {
					// The loop does not stop at the first hit, so the result is true if any record
					// matches.
					isexist  = true;
				}
			}
		}else{
			isexist  = false;
		}
    	return isexist;
    }
  //牛号班次校验
    private Boolean checkNiuHaoInDay(String niuhao,TMilkMachineCollection tMilkMachineCollection_check){
    	// Returns true when another record for this cow on this farm shares the edited record's
    	// day and shift, which blocks moving a record onto a cow already collected in that slot.
    	List<TMilkMachineCollection> checkdatalist= new ArrayList<TMilkMachineCollection>();
    	Boolean isexist  = false;
		try {
			checkdatalist = db.findAll(Selector.from(TMilkMachineCollection.class)
			.where("fd_cow_id", "=", niuhao)
			.and("fd_cattle_id", "=", fdframid_value));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (checkdatalist != null && checkdatalist.size()>0) {
			TMilkMachineCollection tMilkMachineCollection = null;
			for (int i = 0; i < checkdatalist.size(); i++) {
				tMilkMachineCollection = checkdatalist.get(i);
				// The first ten characters give the yyyy-MM-dd day. Records on the same day but a
				// different shift do not clash.
				if (tMilkMachineCollection.getScanningtime().substring(0,10).equals(tMilkMachineCollection_check.getScanningtime().substring(0,10))
				&& tMilkMachineCollection.getMeasurementorder().equals(tMilkMachineCollection_check.getMeasurementorder())
				&& tMilkMachineCollection.getId() != tMilkMachineCollection_check.getId()
				) {
					isexist  = true;
				}
			}
		}else{
			isexist  = false;
		}
    	return isexist;
    }
    //牛号校验
    private Boolean checkNiuHaoInFarm(String niuhao){
    	// An exact cow_num match within the current farm is required, unlike the substring match
    	// used for the autocomplete.
    	Boolean isexist  = false;
    	List<CowRecord> cowInfos = null;
    	// db is normally set in onCreate, and it is created here only if that has not happened
    	// yet.
    	if (db == null) {
			db = DbUtils.create(this);
		}
		try {
			cowInfos = db.findAll(Selector.from(CowRecord.class)
			.where("cow_num", "=",niuhao)
			.and("fd_cattle_id", "=", fdframid_value));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (cowInfos != null && cowInfos.size()>0) {
			isexist  = true;
		}
    	return isexist;
    }
}
