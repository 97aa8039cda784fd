/*
 * Registers a breeding ban for one cow. The user picks a cow number from suggestions drawn from
 * the local CowRecord table, then a date, a cause and the person responsible, and saves. save
 * checks the input, builds a CowNoMate from the looked-up cow, and stores it locally or, when the
 * network is up and the user agrees, posts it first. saved writes the record with state 0, 1 or 2,
 * marks the cow as banned unless the upload was refused, and then offers to clear the form or
 * close. cowRecord and bean carry data between these steps, so lookup must run before bean is
 * built.
 */
package com.syvatra.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowNoMate;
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
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 禁配登记（解禁见CowMateActivity）
 */
public class CowNoMateActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	@ViewInject(R.id.cowNumss)
	private AutoCompleteTextView auto;
	@ViewInject(R.id.mateDate)
	private EditText dateView;
	@ViewInject(R.id.cause)
	private EditText causeView;
	@ViewInject(R.id.banMan)
	private EditText manView;
	@ViewInject(R.id.nzxx)
	private TextView tv;
	@ViewInject(R.id.save_nomate)
	private Button save;
	@ViewInject(R.id.back_return)
	private ImageView backButton;
	/**
	 * Date picker; its selection is written into dateView as yyyy-MM-dd.
	 */
	private TimePopupWindow time;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Result of the last lookup, or null when no cow matched; save refreshes it before use.
	 */
	private CowRecord cowRecord;
	/**
	 * The record being saved; save builds it, and upload and saved read it from their callbacks.
	 */
	private CowNoMate bean;
	private User user;
	private MyLoadingDialog dialog;
	/**
	 * Base address; upload appends the service path.
	 */
	private String httpUrls = "http://server.example:8090/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cownomate);
		// Injection finds the annotated views in the inflated layout, so it must follow
		// setContentView.
		ViewUtils.inject(this);
		// The login supplies the operator id and the login id sent with an upload.
		user = ((AppContext) getApplication()).getLoginInfo();
		titleBarView.setText("禁配");
		backButton.setOnClickListener(this);
		// The date, cause and person fields open pickers on click instead of taking typed input.
		dateView.setOnClickListener(this);
		causeView.setOnClickListener(this);
		manView.setOnClickListener(this);
		save.setOnClickListener(this);
		time = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		time.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				dateView.setText(sdf.format(date));
			}
		});
		auto.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Each change looks up at most 6 cows whose number contains the text; typing
					// "10" can offer "1001" and "1099". The suggestion adapter is replaced every
					// time.
					List<CowRecord> list = DbUtils.create(CowNoMateActivity.this).findAll(Selector.from(CowRecord.class)
							.where("cow_num", "like", "%" + s + "%").limit(6));
					List<String> arr = new ArrayList<String>();
					if (list != null) {
						for (CowRecord r : list) {
							arr.add(r.getCow_num());
						}
					}
					auto.setAdapter(new AutoCompleteTextViewAdapter<String>(CowNoMateActivity.this,
							android.R.layout.simple_dropdown_item_1line, arr));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Picking a suggestion fills the info panel for that cow.
		auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lookup();
			}
		});
	}

	/**
	 * 查询牛信息
	 */
	private CowRecord lookup() {
		// The exact trimmed text is matched, so a number typed in full resolves without picking a
		// suggestion; a database error counts as not found.
		try {
			cowRecord = DbUtils.create(this).findFirst(Selector.from(CowRecord.class)
					.where("cow_num", "=", auto.getText().toString().trim()));
		} catch (DbException e) {
			cowRecord = null;
		}
		// The info panel is emptied when no cow matches.
		tv.setText(cowRecord == null ? "" : "    牛        号：" + cowRecord.getCow_num() + "\n    胎        次："
				+ cowRecord.getLactation() + "\n    牛舍编号：" + cowRecord.getBar_group() + "\n    繁殖状态："
				+ cowRecord.getVeg_name());
		return cowRecord;
	}

	@Override
	public void onClick(final View v) {
		if (v == backButton) {
			finish();
		} else if (v == dateView) {
			// The picker opens at today's date.
			time.showAtLocation(dateView, Gravity.BOTTOM, 0, 0, new Date());
		} else if (v == save) {
			save();
		} else {
			// Only the cause and person fields reach this branch, since back, date and save are
			// handled above.
			View dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
			final CustomDialog treeDialog = new CustomDialog.Builder(this).listDialog(dialogView);
			treeDialog.setCancelable(true);
			treeDialog.show();
			((TextView) dialogView.findViewById(R.id.custom_title)).setText(v == manView ? "选择禁配人" : "选择禁配原因");
			final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this,
					v == manView ? getEmployeesSpinner("9") : getSysCode("forbid_cause"));
			ListView bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
			bListView.setAdapter(spinnerAdapter);
			bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);
					((EditText) v).setText(spinnerData.getText());
					// The shown text goes into the field and the code value into its tag; save
					// checks and stores the tag, not the text.
					v.setTag(spinnerData.getValue());
					treeDialog.disMiss();
				}
			});
		}
	}

	/**
	 * The checks run in order and only the first failure is shown.
	 */
	private void save() {
		String date = dateView.getText().toString();
		String error = null;
		if (lookup() == null) {
			error = "找不到该牛只！";
		} else if (StringUtils.isEmpty(date)) {
			error = "禁配时间不能为空";
		} else if (date.compareTo(sdf.format(new Date())) > 0) {
			error = "禁配日期不大于当前日期";
		} else if (causeView.getTag() == null) {
			error = "禁配原因不能为空";
		} else if (manView.getTag() == null) {
			error = "禁配人不能为空";
		} else {
			try {
				// The same cow with the same date already stored locally counts as a duplicate; a
				// database error here is only logged and the save goes on.
				if (DbUtils.create(this).findFirst(Selector.from(CowNoMate.class)
						.where("cowNum", "=", cowRecord.getCow_num()).and("prohibitedDate", "=", date)) != null) {
					error = "本次禁配信息已经存在";
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		if (error != null) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			return;
		}
		// The record is built only after every check has passed.
		bean = new CowNoMate();
		bean.setCowNum(cowRecord.getCow_num());
		bean.setSyvaTraId(cowRecord.getWid());
		bean.setFdCattleId(cowRecord.getFd_cattle_id());
		bean.setLactation(cowRecord.getLactation());
		bean.setProhibitedDate(date);
		bean.setProhibitedCause((String) causeView.getTag());
		bean.setProhibitedMan((String) manView.getTag());
		bean.setOperater(user.getUserid());
		bean.setOperateDate(DateUtil.currentDateTimeString());
		bean.setDataTime(DateUtil.currentDateTimeString());
		// Offline, the record is stored unsent (state 0) at once. Online, the user chooses: 上报
		// uploads, and cancel stores it unsent.
		if (UIHelper.checkNet(this)) {
			MyDialog.showAlertView(this, R.drawable.shape_btn, "是否立即上报？", null, "取消", new String[] { "上报" },
					new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
							if (result.equals("上报")) {
								upload();
							}
						}

						@Override
						public void cancel() {
							saved("0", "保存成功");
						}
					});
		} else {
			saved("0", "保存成功");
		}
	}

	private void upload() {
		// The loading dialog cannot be dismissed by the user and closes only when the server
		// answers or fails.
		dialog = new MyLoadingDialog(this);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setMessage("正在上报牛只禁配数据，请稍等..");
		List<CowNoMate> list = new ArrayList<CowNoMate>();
		list.add(bean);
		RequestParams params = new RequestParams("UTF-8");
		// The single record is sent as a one-element JSON array in upload_json.
		params.addQueryStringParameter("upload_json", JSON.toJSONString(list));
		params.addQueryStringParameter("loginId", user.getUserloginid());
		params.addQueryStringParameter("mobileType", Build.MODEL);
		new HttpUtils(200000).send(HttpRequest.HttpMethod.POST, httpUrls + "s/noMateUpload", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						boolean ok;
						String error = null;
						try {
							// Element 0's msg must be "ok" for success; otherwise the reason is
							// read from the first entry of element 1's errorlist. For example,
							// [{"msg":"ok"}] leads to state 1.
							JSONArray array = JSON.parseArray(responseInfo.result);
							ok = "ok".equals(array.getJSONObject(0).getString("msg"));
							if (!ok) {
								error = array.getJSONObject(1).getJSONArray("errorlist").getJSONObject(0).getString("reason");
							}
						} catch (RuntimeException e) {
							e.printStackTrace();
							saved("0", "上报失败");
							return;
						}
						if (ok) {
							saved("1", "上报成功");
						} else {
							// On a refusal, the server's reason is shown and kept on the record,
							// which is saved with state 2.
							Toast.makeText(CowNoMateActivity.this, error, Toast.LENGTH_SHORT).show();
							bean.setErrorReason(error);
							saved("2", "上报失败");
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
						saved("0", "保存成功");
					}
				});
	}

	/**
	 * 保存禁配记录（0未上报，1已上报，2上报失败），禁配牛不再参加配种
	 */
	private void saved(String state, String message) {
		// State 2 leaves the cow's breeding state as it was, because the server refused the ban;
		// states 0 and 1 mark her banned locally.
		DbUtils db = DbUtils.create(this);
		try {
			bean.setDataState(state);
			db.save(bean);
			if (!"2".equals(state)) {
				cowRecord.setVeg_name("禁配");
				db.update(cowRecord);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Confirming clears the form for another ban; cancelling closes the screen.
		MyDialog.showAlertView(this, R.drawable.shape_btn, message + "，是否继续登记禁配？", null, "取消", new String[] { "确认" },
				new MyDialog.OnAlertViewClickListener() {
					@Override
					public void confirm(String result) {
						auto.setText("");
						dateView.setText("");
						causeView.setText("");
						// The tags are cleared as well, or a blank cause or person field would
						// still pass save's tag checks.
						causeView.setTag(null);
						manView.setText("");
						manView.setTag(null);
						tv.setText("");
					}

					@Override
					public void cancel() {
						finish();
					}
				});
	}
}
