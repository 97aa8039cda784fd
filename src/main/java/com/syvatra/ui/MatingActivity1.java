/*
 * Form for entering or editing a mating record. Cow number, date and bull are typed in, while the
 * breeding technician and the sex-control answer come from list dialogs opened by onClick, which
 * store the chosen value codes in breedingMan and control_f. The save button's handler checks the
 * fields in a fixed order and writes a Mating row through xUtils DbUtils. It inserts a new row,
 * or, when a Mating arrived in the intent, updates the row carrying that record's wid.
 */
package com.syvatra.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.Mating;
import com.syvatra.common.CustomDialog;
import com.syvatra.utils.DateUtil;
import com.syvatra.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 配种
 */
public class MatingActivity1 extends BaseActivity implements View.OnClickListener {
	/**
	 * Bound by ViewUtils.inject in init; any use before that call finds these fields null.
	 */
	@ViewInject(R.id.cowNum)
	private EditText cowNumView;
	@ViewInject(R.id.breedingDate)
	private EditText breedingDateView;
	@ViewInject(R.id.breedingMan)
	private EditText breedingManView;
	@ViewInject(R.id.bullid)
	private EditText bullidView;
	@ViewInject(R.id.control_f)
	private EditText control_fView;
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	@ViewInject(R.id.save_mating)
	private Button save;

	/**
	 * Record passed under the intent extra "Mating"; non-null means the form edits that row
	 * instead of adding one.
	 */
	private Mating modifyBean;

	/**
	 * Value codes picked in the dialogs, not the displayed text; validation and saving read only
	 * these, so text typed into breedingManView or control_fView is never used.
	 */
	private String breedingMan = null;
	private String control_f = null;

	private CustomDialog treeDialog;
	private ListView bListView;
	private SpinnerAdapter spinnerAdapter;
	List<SpinnerData> control_fspinnerList;
	List<SpinnerData> breedingManspinnerList;
	private View dialogView;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_home_middle11);
		init();

		modifyBean = (Mating) this.getIntent().getSerializableExtra("Mating");
		if (modifyBean != null) {
			initData(modifyBean);
		}
		saveInfo();
	}

	public void init() {
		ViewUtils.inject(this);
		titleBarView.setText("配种");
		// Both option lists are loaded once here and reused each time a dialog opens.
		control_fspinnerList = getSysCode("yes_or_no");
		breedingManspinnerList = getUserSpinner();
		control_fView.setOnClickListener(this);
		breedingManView.setOnClickListener(this);
	}

	/**
	 * Only the three typed fields are refilled; breedingMan and control_f stay null, so saving an
	 * edited record still requires choosing both again.
	 */
	public void initData(Mating bean) {
		cowNumView.setText(bean.getCowNum());
		bullidView.setText(bean.getBullid());
		breedingDateView.setText(bean.getBreedingDate());
	}

	public void saveInfo() {
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cow_num = cowNumView.getText().toString();
				String bullid = bullidView.getText().toString();
				String breeding = breedingDateView.getText().toString();
				// Checks run in the order cow number, date, bull, technician, sex-control; the
				// first empty one gets a toast and focus, and nothing is saved.
				if (StringUtils.isEmpty(cow_num)) {
					Toast.makeText(MatingActivity1.this, "管理号不能为空",
							Toast.LENGTH_LONG).show();
					// 使空间获得焦点的语句最后一定要加上调用requestFocus()方法
					cowNumView.setFocusable(true);
					cowNumView.setFocusableInTouchMode(true);
					cowNumView.requestFocus();
					cowNumView.requestFocusFromTouch();
				} else if (StringUtils.isEmpty(breeding)) {
					Toast.makeText(MatingActivity1.this, "配种日期不能为空",
							Toast.LENGTH_LONG).show();
					// 使空间获得焦点的语句最后一定要加上调用requestFocus()方法
					breedingDateView.setFocusable(true);
					breedingDateView.setFocusableInTouchMode(true);
					breedingDateView.requestFocus();
					breedingDateView.requestFocusFromTouch();
				} else if (StringUtils.isEmpty(bullid)) {
					Toast.makeText(MatingActivity1.this, "与配公牛不能为空",
							Toast.LENGTH_LONG).show();
					// 使空间获得焦点的语句最后一定要加上调用requestFocus()方法
					bullidView.setFocusable(true);
					bullidView.setFocusableInTouchMode(true);
					bullidView.requestFocus();
					bullidView.requestFocusFromTouch();
				} else if (StringUtils.isEmpty(breedingMan)) {
					Toast.makeText(MatingActivity1.this, "配种员不能为空",
							Toast.LENGTH_LONG).show();
					// 使空间获得焦点的语句最后一定要加上调用requestFocus()方法
					breedingManView.setFocusable(true);
					breedingManView.setFocusableInTouchMode(true);
					breedingManView.requestFocus();
					breedingManView.requestFocusFromTouch();
				} else if (StringUtils.isEmpty(control_f)) {
					Toast.makeText(MatingActivity1.this, "是否性控不能为空",
							Toast.LENGTH_LONG).show();
					// 使空间获得焦点的语句最后一定要加上调用requestFocus()方法
					control_fView.setFocusable(true);
					control_fView.setFocusableInTouchMode(true);
					control_fView.requestFocus();
					control_fView.requestFocusFromTouch();
				}else {
					// A fresh Mating is built on each save, with fdCattleId fixed to "0001",
					// dataState to "0" and data_time set to the current time.
					DbUtils db = DbUtils.create(MatingActivity1.this);
					Mating mating = new Mating();
					mating.setBreedingDate(breeding);
					mating.setBreedingMan(breedingMan);
					mating.setBullid(bullid);
					mating.setFdCattleId("0001");
					mating.setCowNum(cow_num);
					mating.setData_time(DateUtil.currentDateTimeString());
					mating.setDataState("0");
					mating.setControlF(control_f);
					try {
						if (modifyBean == null) {
							db.save(mating);
						} else {
							// Copying the old record's wid is what makes update() target the
							// existing row.
							mating.setWid(modifyBean.getWid());
							db.update(mating);
						}
						Toast.makeText(MatingActivity1.this, "保存成功",
								Toast.LENGTH_LONG).show();

					} catch (DbException e) {
						e.printStackTrace();
						Toast.makeText(MatingActivity1.this, "保存失败", Toast.LENGTH_LONG).show();
					} finally {
						// The DbUtils handle is closed whether the save succeeds or throws.
						db.close();
					}
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// The dialog is built and shown before the switch for any view routed here; init registers
		// only control_f and breedingMan, and each case fills the list and sets its item handler.
		CustomDialog.Builder finder_builder = new CustomDialog.Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.show();
		switch (v.getId()) {
		// 是否性控
		case R.id.control_f:
			initcontrol_fBuilds();
			bListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							// Reads from the spinnerAdapter field last assigned by
							// initcontrol_fBuilds, which is the list this dialog shows.
							SpinnerData spinnerData = (SpinnerData) spinnerAdapter
									.getItem(position);
							// 更改EditText中的文字
							control_fView.setText(spinnerData.getText());
							control_f = spinnerData.getValue();
							// 关闭弹窗
							treeDialog.disMiss();
						}
					});
			break;
		// 配种员
		case R.id.breedingMan:
			initbreedingManBuilds();
			bListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							SpinnerData spinnerData = (SpinnerData) spinnerAdapter
									.getItem(position);
							// 更改EditText中的文字
							breedingManView.setText(spinnerData.getText());
							breedingMan = spinnerData.getValue();
							// 关闭弹窗
							treeDialog.disMiss();
						}
					});
			break;

		default:
			break;
		}

	}

	// breedingMan
	private void initbreedingManBuilds() {
		// Replaces the shared spinnerAdapter field that the item click handlers read from.
		spinnerAdapter = new SpinnerAdapter(this, breedingManspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择配种员");
	}

	// control_f
	private void initcontrol_fBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, control_fspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择是否性控");
	}
}
