/*
 * Shows the signed-in user's local record counts for each category and uploads pending records to
 * a server. onCreate reads the login info, initdate fills DataMananges with up to thirteen rows of
 * today, total and not-yet-uploaded counts, and AdItemAdapter renders them with clickListener
 * attached. The upload button (fl_ad_upload) either calls the matching upload method or opens a
 * list screen. An upload loads pending rows from the local xUtils database, posts them as JSON,
 * and then, on a worker thread, marks them uploaded or stores the server's error list before
 * posting the result to handler. handler shows the outcome and, on success, restarts this screen
 * so the counts are recomputed; the DHI milk-sample upload instead reports by toast and re-calls
 * itself while batches come back full.
 */
package com.syvatra.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syvatra.R;
import com.syvatra.adapter.AdItemAdapter;
import com.syvatra.bean.Abortion;
import com.syvatra.bean.CalvesBean;
import com.syvatra.bean.CowCalving;
import com.syvatra.bean.CowCalvingBean;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowInfo;
import com.syvatra.bean.CowMate;
import com.syvatra.bean.CowNoMate;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.Departure;
import com.syvatra.bean.GnInfo;
import com.syvatra.bean.Mating;
import com.syvatra.bean.MatingLog;
import com.syvatra.bean.MoveBar;
import com.syvatra.bean.PregDiagnoseF;
import com.syvatra.bean.PregDiagnoseS;
import com.syvatra.bean.TAppCowBodycs;
import com.syvatra.bean.TMilkCollect;
import com.syvatra.bean.TMilkMachineCollection;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.system.bean.DataManange;
import com.syvatra.utils.DateUtil;
import com.syvatra.utils.MyJustLoadingDialog;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.UIHelper;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The upload methods share the fields db, cc, responseInfos, dialog and upload_json, so uploads
 * should not overlap: a second upload started before the first one's reply has been handled
 * overwrites the values the first one is still using.
 */
public class DatamanagementActivity extends AbActivity {
	/**
	 * Filled by ViewUtils.inject in initView, so it stays null until initView has run.
	 */
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	@ViewInject(R.id.lv_ad_list)
	private ListView listView;
	/**
	 * Summary rows appended by initdate. The position of each row is the index that clickListener
	 * switches on, e.g. 0 for 配种 and 12 for 奶样采集.
	 */
	private List<DataManange> DataMananges = new ArrayList<DataManange>();
	/**
	 * Reused by clickListener for every screen it opens.
	 */
	private Intent intent;
	/**
	 * Login info from AppContext. Its user id filters every count in initdate through the operater
	 * column.
	 */
	private User user;
	/**
	 * Cursor returned when an upload worker runs its UPDATE; it is shared by all workers and
	 * closed in their finally blocks.
	 */
	private Cursor cc;
	/**
	 * Passed to AdItemAdapter unchanged as its mode argument.
	 */
	private String type = "manage";
	private ProgressDialog pd;
	/**
	 * Reply of the latest upload, stored here so the worker thread started in onSuccess can parse
	 * it.
	 */
	private ResponseInfo<String> responseInfos;
	/**
	 * Progress dialog of the current upload. It is created in each request's onStart and closed by
	 * handler, by onFailure, or directly in the DHI callbacks.
	 */
	private MyLoadingDialog dialog = null;
	/**
	 * Short wait dialog shown when an edit or list screen is opened; clickListener's own handler
	 * dismisses it after about one second.
	 */
	private MyJustLoadingDialog justDialog = null;
	/**
	 * Base address of the upload service; each upload appends its own path, such as
	 * s/matingUpload.
	 */
	private String httpUrls = "http://upload.example:8090/";
	/**
	 * Sent as loginId with every upload except uploadcowadd and uploadDhiMilkCollect.
	 */
	private String loginid = "";
	/**
	 * Device model taken from Build.MODEL and sent as mobileType next to loginId.
	 */
	private String mobileType = "";
	/**
	 * Database handle shared by the upload methods and their callbacks. Each step reassigns it
	 * with DbUtils.create, and most of them close it again; initdate uses a separate local handle.
	 */
	private DbUtils db;
	/**
	 * JSON text of the batch most recently sent, built with fastjson from the matching list field.
	 */
	private String upload_json;
	/**
	 * Pending rows (data_state '0') loaded by the matching upload method. If that query throws,
	 * the list from any earlier call stays in place.
	 */
	private List<Departure> listdeparture;
	private List<MoveBar> listmoverbar;
	private List<Mating> listmating;
	private List<PregDiagnoseF> listdiagnosef;
	private List<PregDiagnoseS> listdiagnoses;
	private List<GnInfo> listgn;
	private List<Abortion> listabortion;
	/**
	 * Shared by uploadcalving and uploadcalving2, which store CowCalving and CalvesBean rows in it
	 * in turn.
	 */
	private List<CowInfo> listcalving;
	private List<CowNoMate> listcownomate;
	private List<CowMate> listcowmate;
	private List<CowRecord> listcowadd;
	/**
	 * Current DHI batch of at most 100 rows; onSuccess marks exactly these rows as uploaded.
	 */
	private List<TMilkMachineCollection> Unupload_tMilkMachineCollections;
	/**
	 * Farm id (the wid of the first CowFarm row), set by initdate. It filters the DHI counts and
	 * the DHI upload query and is sent as standardId, so uploadDhiMilkCollect relies on initdate
	 * having run first.
	 */
	private String fdframid_value = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.data_management);
		AppContext ac = (AppContext) getApplication();
		// user and loginid are read before initView and initdate because initdate filters by the
		// user id and every upload except two sends loginid.
		user = ac.getLoginInfo();
		loginid = ac.getLoginInfo().getUserloginid();
		mobileType = Build.MODEL; // 手机类型
		// initView hands the adapter the DataMananges list while it is still empty; initdate then
		// appends to that same list object before onCreate returns.
		initView();
		initdate();
		// Both the back arrow here and the hardware back key in onKeyDown open MainActivity and
		// finish this screen, instead of returning to whatever screen launched it.
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DatamanagementActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
            }
        });
	}

	private void initView() {
		ViewUtils.inject(this);
		titleBarView.setText("数据管理");

		listView.setAdapter(new AdItemAdapter(getApplicationContext(),
				DataMananges, clickListener, type));
	}

	/**
	 * Builds the summary rows. For each category it runs three counts, all limited to operater =
	 * current user id: records whose data_time starts with today's date string (LIKE 'today%'),
	 * all records, and records still at data_state '0'. Each count becomes a string inside a
	 * DataManange, and the order of the add calls fixes the row index used by clickListener. The
	 * DHI sample row is counted by farm id on t_milk_machine_collection with raw SQL.
	 */
	private void initdate() {
		// A local handle, separate from the db field that the upload methods use.
		DbUtils db = DbUtils.create(DatamanagementActivity.this);
		// One try wraps every ORM count, so a DbException in any query ends the method and every
		// later row is left out. For example, a failure while counting 初检 leaves only the 配种 row.
		try {

			// 统计配种
			long today_mating = db.count(Selector.from(Mating.class)
					.where("data_time", "like",
							DateUtil.currentDateString() + "%")
					.and("operater", "=", user.getUserid()));
			// Example: a user with 12 mating records, 3 of them dated today and 2 not yet
			// uploaded, gets the row 配种 / 3 / 12 / 2.
			long total_mating = db.count(Selector.from(Mating.class).where(
					"operater", "=", user.getUserid()));
			// data_state '0' marks a record as pending; the upload methods switch it to '1' after
			// the server answers ok.
			long noUpdate_mating = db.count(Selector.from(Mating.class)
					.where("data_state", "=", "0")
					.and("operater", "=", user.getUserid()));
			// Row 0. Its upload button calls uploadmating, and its edit and select buttons open
			// MatingListActivity.
			DataMananges.add(new DataManange("配种", today_mating + "",
					total_mating + "", noUpdate_mating + ""));

			// 统计初检
			long today_p_f = db.count(Selector.from(PregDiagnoseF.class)
					.where("data_time", "like",
							DateUtil.currentDateString() + "%")
					.and("operater", "=",
							user.getUserid()));
			long total_p_f = db.count(Selector
					.from(PregDiagnoseF.class).where("operater", "=",
							user.getUserid()));
			long noUpdate_p_f = db.count(Selector
					.from(PregDiagnoseF.class)
					.where("data_state", "=", "0").and("operater",
							"=", user.getUserid()));
			// Row 1 (初检); its buttons use uploadpregfirst and PregDiagnoseFListActivity with flag
			// "1".
			DataMananges.add(new DataManange("初检", today_p_f + "",
					total_p_f + "", noUpdate_p_f + ""));
			// 统计复检
			long today_p_s = db.count(Selector
					.from(PregDiagnoseS.class)
					.where("data_time", "like",
							DateUtil.currentDateString() + "%")
					.and("operater", "=",
							user.getUserid()));
			long total_p_s = db.count(Selector
					.from(PregDiagnoseS.class).where("operater",
							"=", user.getUserid()));
			long noUpdate_p_s = db.count(Selector
					.from(PregDiagnoseS.class)
					.where("data_state", "=", "0")
					.and("operater", "=",
							user.getUserid()));
			// Row 2 (复检); its buttons use uploadpregsecond and PregDiagnoseSListActivity with flag
			// "2".
			DataMananges.add(new DataManange("复检", today_p_s + "",
					total_p_s + "", noUpdate_p_s + ""));

			// 干奶
			long today_p_gn = db
					.count(Selector
							.from(GnInfo.class)
							.where("data_time", "like",
									DateUtil.currentDateString() + "%")
							.and("operater", "=", user.getUserid()));
			long total_p_gn = db.count(Selector.from(GnInfo.class).where(
					"operater", "=", user.getUserid()));
			long noUpdate_p_gn = db.count(Selector.from(GnInfo.class)
					.where("data_state", "=", "0")
					.and("operater", "=", user.getUserid()));
			// Row 3, served by uploadGn and GnListActivity.
			DataMananges.add(new DataManange("干奶", today_p_gn + "",
					total_p_gn + "", noUpdate_p_gn + ""));

			// 统计流产
			long today_abortion = db
					.count(Selector
							.from(Abortion.class)
							.where("data_time", "like",
									DateUtil.currentDateString() + "%")
							.and("operater", "=", user.getUserid()));
			long total_abortion = db.count(Selector.from(Abortion.class)
					.where("operater", "=", user.getUserid()));
			long noUpdate_abortion = db.count(Selector.from(Abortion.class)
					.where("data_state", "=", "0")
					.and("operater", "=", user.getUserid()));
			// Row 4, served by uploadabortion and AbortionListActivity.
			DataMananges.add(new DataManange("流产", today_abortion + "",
					total_abortion + "", noUpdate_abortion + ""));

			// 统计产犊
			long today_CowCalving = db
					.count(Selector
							.from(CowCalvingBean.class)
							.where("data_time", "like",
									DateUtil.currentDateString() + "%")
							.and("operater", "=", user.getUserid()));
			long total_CowCalving = db.count(Selector
					.from(CowCalvingBean.class).where("operater", "=",
							user.getUserid()));
			long noUpdate_CowCalving = db
					.count(Selector.from(CowCalvingBean.class)
							.where("data_state", "=", "0")
							.and("operater", "=", user.getUserid()));
			// Row 5 is counted from CowCalvingBean. All three of its buttons open
			// CalvingListDelActivity; none of them uploads directly.
			DataMananges.add(new DataManange("产犊", today_CowCalving + "",
					total_CowCalving + "", noUpdate_CowCalving + ""));

			// 统计禁配
			long today_cowNoMate = db
					.count(Selector
							.from(CowNoMate.class)
							.where("data_time", "like",
									DateUtil.currentDateString() + "%")
							.and("operater", "=", user.getUserid()));
			long todal_cowNoMate = db.count(Selector.from(CowNoMate.class)
					.where("operater", "=", user.getUserid()));
			long noUpdate_cowNoMate = db.count(Selector.from(CowNoMate.class)
					.where("data_state", "=", "0")
					.and("operater", "=", user.getUserid()));
			// Row 6. Every button opens CowNoMateListActivity, so no upload is started from this
			// row.
			DataMananges.add(new DataManange("禁配", today_cowNoMate + "",
					todal_cowNoMate + "", noUpdate_cowNoMate + ""));

			// 统计解禁
			long today_cowMate = db
					.count(Selector
							.from(CowMate.class)
							.where("data_time", "like",
									DateUtil.currentDateString() + "%")
							.and("operater", "=", user.getUserid()));
			long todal_cowMate = db.count(Selector.from(CowMate.class).where(
					"operater", "=", user.getUserid()));
			long noUpdate_cowMate = db.count(Selector.from(CowMate.class)
					.where("data_state", "=", "0")
					.and("operater", "=", user.getUserid()));
			// Row 7. Every button opens CowMateListActivity.
			DataMananges.add(new DataManange("解禁", today_cowMate + "",
					todal_cowMate + "", noUpdate_cowMate + ""));

			// 统计离场
			long today_departure = db
					.count(Selector
							.from(Departure.class)
							.where("data_time", "like",
									DateUtil.currentDateString() + "%")
							.and("operater", "=", user.getUserid()));
			long total_departure = db.count(Selector.from(Departure.class)
					.where("operater", "=", user.getUserid()));
			long noUpdate_departure = db.count(Selector.from(Departure.class)
					.where("data_state", "=", "0")
					.and("operater", "=", user.getUserid()));
			// Row 8, uploaded by uploaddeparture and listed by DepartureListActivity.
			DataMananges.add(new DataManange("离场", today_departure + "",
					total_departure + "", noUpdate_departure + ""));

			// 统计转舍
			long today_moveBar = db
					.count(Selector
							.from(MoveBar.class)
							.where("data_time", "like",
									DateUtil.currentDateString() + "%")
							.and("operater", "=", user.getUserid()));
			long total_moveBar = db.count(Selector.from(MoveBar.class).where(
					"operater", "=", user.getUserid()));
			long noUpdate_moveBar = db.count(Selector.from(MoveBar.class)
					.where("data_state", "=", "0")
					.and("operater", "=", user.getUserid()));
			// Row 9, uploaded by uploadmovebar and listed by MoveBarListActivity.
			DataMananges.add(new DataManange("转舍", today_moveBar + "",
					total_moveBar + "", noUpdate_moveBar + ""));

			// 统计体况评分情况
			long today_tAppCowBodycs = db.count(Selector
					.from(TAppCowBodycs.class)
					.where("data_time", "like",
							DateUtil.currentDateString() + "%")
					.and("operater", "=", user.getUserid()));
			long total_tAppCowBodycs = db.count(Selector
					.from(TAppCowBodycs.class).where("operater", "=",
							user.getUserid()));
			long noUpdate_tAppCowBodycs = db
					.count(Selector.from(TAppCowBodycs.class)
							.where("data_state", "=", "0")
							.and("operater", "=", user.getUserid()));
			// Row 10. All three buttons open ConditionListActivity.
			DataMananges.add(new DataManange("体况评分", today_tAppCowBodycs + "",
					total_tAppCowBodycs + "", noUpdate_tAppCowBodycs + ""));

			// 个体奶情况
			long today_tMilkCollect = db
					.count(Selector
							.from(TMilkCollect.class)
							.where("data_time", "like",
									DateUtil.currentDateString() + "%")
							.and("operater", "=", user.getUserid()));
			long total_tMilkCollect = db.count(Selector.from(TMilkCollect.class)
					.where("operater", "=", user.getUserid()));

			long noUpdate_tMilkCollect = db.count(Selector
					.from(TMilkCollect.class).where("data_state", "=", "0")
					.and("operater", "=", user.getUserid()));
			// Row 11. All three buttons open TMilkCollectListActivity.
			DataMananges.add(new DataManange("个体产奶", today_tMilkCollect + "",
					total_tMilkCollect + "", noUpdate_tMilkCollect + ""));

			// 统计数据
			String today_tDhiMilkCollect = "0";
			String total_tDhiMilkCollect = "0";
			String noUpdate_tDhiMilkCollect = "0";
			// Starts as an empty CowFarm so that a missing farm row leaves cowfram non-null. Only
			// the first stored farm is ever used.
			CowFarm cowfram = new CowFarm();
			try {
				CowFarm cowframread = db.findFirst(Selector.from(CowFarm.class));
				if (cowframread != null) {
					cowfram = cowframread;
				}
			} catch (DbException e1) {
				// A failed farm lookup is only logged; the counts below then run with the wid of
				// the empty CowFarm.
				e1.printStackTrace();
			}
			fdframid_value = "";
			if (cowfram != null) {
				fdframid_value = cowfram.getWid();
			}
			// Date prefix for the scanning_time LIKE filter: a row whose scanning_time starts with
			// today's yyyy-MM-dd matches 'today%'.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String currentday = sDateFormat.format(new Date()); // 当前日期
			// 今日DHI奶样
			Cursor cursor1 = null;
			try {
				// Rows with an empty fd_cow_id are left out of all three DHI counts, matching the
				// filter that uploadDhiMilkCollect uses when picking rows to send.
				cursor1 = db.execQuery("SELECT  *  FROM t_milk_machine_collection WHERE fd_cattle_id='" + fdframid_value+ "' and scanning_time like '"+currentday+"%'"+ " and fd_cow_id != ''"); 
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (cursor1 != null) {
				// getCount gives the number of matching rows, which is turned into the string
				// shown in the row.
				today_tDhiMilkCollect = cursor1.getCount() + "";
			}
			// 本牧场DHI奶样
			Cursor cursor2 = null;
			try {
				cursor2 = db.execQuery("SELECT  *  FROM t_milk_machine_collection WHERE fd_cattle_id='" + fdframid_value+"' and fd_cow_id != ''"); 
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (cursor2 != null) {
				total_tDhiMilkCollect = cursor2.getCount() + "";
			}
			// 待上报的奶样
			Cursor cursor3 = null;
			try {
				// For DHI samples the pending marker is upload_state '1', the reverse of
				// data_state in the other tables. uploadDhiMilkCollect sets it to 0 once a batch
				// is accepted.
				cursor3 = db.execQuery("SELECT  *  FROM t_milk_machine_collection WHERE fd_cattle_id='" + fdframid_value + "' and upload_state = '1' and fd_cow_id != ''"); 
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (cursor3 != null) {
				noUpdate_tDhiMilkCollect = cursor3.getCount() + "";
			}
			// Row 12. Its upload button calls uploadDhiMilkCollect, edit opens
			// TDHIMilkCollectEditActivity and select opens TDHIMilkCollectListActivity.
			DataMananges.add(new DataManange("奶样采集", today_tDhiMilkCollect + "",
					total_tDhiMilkCollect + "", noUpdate_tDhiMilkCollect + ""));

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the three buttons on each row. fl_ad_upload uploads the row's category, or opens its
	 * list screen for the categories at indexes 5, 6, 7, 10 and 11. fl_ad_edit and fl_ad_select
	 * open the category's list screen behind a one-second wait dialog, and they differ only at
	 * index 12.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		// Created while the activity object is built on the main thread, so handleMessage runs on
		// the UI thread even though the message comes from a background thread.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The message content is ignored; any message closes the wait dialog.
				justDialog.dismiss();
			}

		};

		public void onClick(View v) {
			// Row index taken from the view's tag. Each value is matched against the position at
			// which initdate added the row.
			int index = (Integer) v.getTag();
			Log.e("position", "" + index);
			switch (v.getId()) {
			// Each index is tested with its own if, so exactly one branch runs for indexes 0 to 12
			// and none runs for any other value.
			case R.id.fl_ad_upload:
				// Indexes 0 to 4, 8, 9 and 12 start an upload. The upload shows its own dialog
				// once the request starts, or a toast if nothing is pending.
				if (index == 0) {
					uploadmating();
				}
				if (index == 1) {
					uploadpregfirst();
				}
				if (index == 2) {
					uploadpregsecond();
				}
				if (index == 3) {
					uploadGn();
				}
				if (index == 4) {
					uploadabortion();
				}
				// This category has no direct upload, so the button opens the list screen with the
				// same slide animation as the other screens.
				if (index == 5) {
					intent = new Intent(DatamanagementActivity.this,
							CalvingListDelActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 6) {
					intent = new Intent(DatamanagementActivity.this,
							CowNoMateListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 7) {
					intent = new Intent(DatamanagementActivity.this,
							CowMateListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 8) {
					uploaddeparture();
				}
				if (index == 9) {
					uploadmovebar();
				}
				if (index == 10) {
					intent = new Intent(DatamanagementActivity.this,
							ConditionListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				
				if (index == 11) {
					intent = new Intent(DatamanagementActivity.this,
							TMilkCollectListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,					
							R.anim.slide_right);
				}
				if (index == 12){
					uploadDhiMilkCollect();
				}
				break;
			case R.id.fl_ad_edit:
				// Not cancelable, so the user cannot tap again during the pause; the thread below
				// closes it through the listener's handler.
				justDialog = new MyJustLoadingDialog(DatamanagementActivity.this);
				justDialog.setCancelable(false);
				justDialog.show();
				// The thread only sleeps and then signals. The target activity is started
				// immediately below, and the dialog covers the transition.
				new Thread(new Runnable() {
					public void run() {
						spandTimeMethod();
						handler.sendEmptyMessage(0);
					}
				}).start();
				if (index == 0) {
					intent = new Intent(DatamanagementActivity.this,
							MatingListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				// Both diagnosis lists receive a "flag" extra: "1" here and "2" for index 2.
				if (index == 1) {
					intent = new Intent(DatamanagementActivity.this,
							PregDiagnoseFListActivity.class);
					Bundle b = new Bundle();
					b.putString("flag", "1");
					intent.putExtras(b);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 2) {
					intent = new Intent(DatamanagementActivity.this,
							PregDiagnoseSListActivity.class);
					Bundle b = new Bundle();
					b.putString("flag", "2");
					intent.putExtras(b);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 3) {
					intent = new Intent(DatamanagementActivity.this,
							GnListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 4) {
					intent = new Intent(DatamanagementActivity.this,
							AbortionListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 5) {
					intent = new Intent(DatamanagementActivity.this,
							CalvingListDelActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 6) {
					intent = new Intent(DatamanagementActivity.this,
							CowNoMateListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 7) {
					intent = new Intent(DatamanagementActivity.this,
							CowMateListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 8) {
					intent = new Intent(DatamanagementActivity.this,
							DepartureListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 9) {
					intent = new Intent(DatamanagementActivity.this,
							MoveBarListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 10) {
					intent = new Intent(DatamanagementActivity.this,
							ConditionListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 11) {
					intent = new Intent(DatamanagementActivity.this,
							TMilkCollectListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				// The edit button for DHI samples opens the edit screen; the select button at the
				// same index opens TDHIMilkCollectListActivity instead.
				if (index == 12){
					intent = new Intent(DatamanagementActivity.this,TDHIMilkCollectEditActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				}
				break;
			case R.id.fl_ad_select:
				// Same timed wait dialog as in the edit case.
				justDialog = new MyJustLoadingDialog(DatamanagementActivity.this);
				justDialog.setCancelable(false);
				justDialog.show();
				new Thread(new Runnable() {
					public void run() {
						spandTimeMethod();
						handler.sendEmptyMessage(0);
					}
				}).start();
				if (index == 0) {
					intent = new Intent(DatamanagementActivity.this,
							MatingListActivity.class);

					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 1) {
					intent = new Intent(DatamanagementActivity.this,
							PregDiagnoseFListActivity.class);
					Bundle b = new Bundle();
					b.putString("flag", "1");
					intent.putExtras(b);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 2) {
					intent = new Intent(DatamanagementActivity.this,
							PregDiagnoseSListActivity.class);
					Bundle b = new Bundle();
					b.putString("flag", "2");
					intent.putExtras(b);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 3) {
					intent = new Intent(DatamanagementActivity.this,
							GnListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 4) {
					intent = new Intent(DatamanagementActivity.this,
							AbortionListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 5) {
					intent = new Intent(DatamanagementActivity.this,
							CalvingListDelActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 6) {
					intent = new Intent(DatamanagementActivity.this,
							CowNoMateListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 7) {
					intent = new Intent(DatamanagementActivity.this,
							CowMateListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 8) {
					intent = new Intent(DatamanagementActivity.this,
							DepartureListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 9) {
					intent = new Intent(DatamanagementActivity.this,
							MoveBarListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 10) {
					intent = new Intent(DatamanagementActivity.this,
							ConditionListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 11) {
					intent = new Intent(DatamanagementActivity.this,
							TMilkCollectListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				if (index == 12){
					intent = new Intent(DatamanagementActivity.this,
							TDHIMilkCollectListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
				break;
			}
		}

		// Blocks for 1000 ms. It is called only from the background threads started above, never
		// on the UI thread.
		private void spandTimeMethod() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	};
	/**
	 * Receives the results that the upload worker threads post. The Bundle key "result" carries
	 * the server's msg. "ok" shows success, waits 2 s, then relaunches this activity and finishes
	 * the current one so that initdate recounts. "noData", "false" and any other text show a
	 * message and close the dialog after 2 s.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getData on an empty Message returns an empty Bundle, so a Message posted after a
			// parse failure yields a null result here instead of throwing.
			String result = msg.getData().getString("result");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("上报成功");
					// Created inside handleMessage on the UI thread, so the delayed dismiss and
					// the restart also run there.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
							Intent intent = new Intent();
							// Starting a fresh copy of this screen is how the pending counts are
							// refreshed after a successful upload.
							intent.setClass(DatamanagementActivity.this,
									DatamanagementActivity.class);
							startActivity(intent);
							finish();
						}
					}, 2000);
				} else if ("noData".equals(result)) {
					dialog.setMessage("无数据上报");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				} else if ("false".equals(result)) {
					// Shown when the server returned msg "false". By this point the worker thread
					// has already stored the reply's errorlist as MatingLog rows.
					dialog.setMessage("上报失败,请查看日志分析");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				} else {
					// Any other msg value counts as a failure.
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				}
			} else {
				// Reached for replies that could not be parsed and for replies without a msg
				// field.
				dialog.setMessage("上报失败");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				}, 2000);

			}
		}

	};

	// 解禁上报
	public String uploadCowMate() {
		// Uploads every CowMate row with data_state '0' to s/noMateUpload and always returns an
		// empty string; the outcome is reported only through dialog, toasts and handler. On msg
		// "ok" the worker marks as uploaded every cow_mate row still pending at that moment. On
		// "false" it replaces the MatingLog rows of type 7 with the server's errorlist.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		// The handle is closed in finally right after the query; the callbacks later open handles
		// of their own.
		db = DbUtils.create(this);
		try {
			listcowmate = db.findAll(Selector.from(CowMate.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		// Nothing is sent when the query found no rows or threw; a toast then says there is no new
		// data.
		if (listcowmate != null && listcowmate.size() > 0) {
			upload_json = JSON.toJSONString(listcowmate);
			// addQueryStringParameter places upload_json, loginId and mobileType in the URL query
			// string, even though the request method is POST.
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			// 200000 ms connection timeout, i.e. 200 seconds.
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/noMateUpload",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							// The progress dialog is created only when the request starts, so it
							// exists before onSuccess or onFailure touch it.
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报解禁数据，请稍等..");
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// Kept in the shared field for the worker thread, so a later upload
							// assigning it before this thread reads it would change what gets
							// parsed.
							responseInfos = responseInfo;
							// Parsing and database writes run on a new thread, and the result
							// returns to the UI through handler.
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(1)
											.getJSONArray("errorlist");
									// The reply is expected to be a JSON array whose element 0
									// holds msg and element 1 holds errorlist, e.g.
									// [{"msg":"ok"},{"errorlist":[]}].
									String msg = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(0).getString("msg");
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Rows are marked by state, not by id, so every
											// cow_mate row still at '0' becomes '1', including any
											// that were saved after the query above.
											String sql = "update cow_mate set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											// execQuery runs the UPDATE through a cursor. An
											// UPDATE yields no rows, so moveToFirst returns false
											// and the result message below is still sent; a true
											// result would end the thread without notifying
											// handler.
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										// The errorlist entries are parsed as MatingLog rows. The
										// old type-7 rows are deleted first, so only this reply's
										// errors remain stored for the category.
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "7"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									// Posted for every msg value, including null, which handler
									// shows as a failure.
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 禁配上报
	public String uploadCowNoMate() {
		// Same flow as uploadCowMate for CowNoMate rows: pending rows go to s/noMateUpload, "ok"
		// sets data_state '1' in cow_no_mate, and "false" replaces the MatingLog rows of type 6.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listcownomate = db.findAll(Selector.from(CowNoMate.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listcownomate != null && listcownomate.size() > 0) {
			upload_json = JSON.toJSONString(listcownomate);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/noMateUpload",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报禁配数据，请稍等..");
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// Consumed by the worker thread below, which parses this reply without
							// a try block.
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(1)
											.getJSONArray("errorlist");
									String msg = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(0).getString("msg");
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Marks every cow_no_mate row that is still pending,
											// whether or not it was part of this batch.
											String sql = "update cow_no_mate set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												// Type 6 errors are cleared before the new list is
												// saved, so repeated failures do not pile up.
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "6"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 配种上报
	public String uploadmating() {
		// Index 0 upload: sends all pending Mating rows to s/matingUpload. The reply parsing is
		// wrapped in a try, so a malformed reply still produces a message for handler.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listmating = db.findAll(Selector.from(Mating.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listmating != null && listmating.size() > 0) {
			upload_json = JSON.toJSONString(listmating);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls
					+ "s/matingUpload", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报配种数据，请稍等..");
						}

						// Progress callbacks are ignored; only the dialog text shows that work is
						// going on.
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray;
									String msg;
									// If the reply is not a JSON array of at least two objects,
									// the RuntimeException is caught and an empty Message is
									// posted. handler then shows 上报失败 and the rows stay pending
									// for the next attempt.
									try {
										jsonArray = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(1)
												.getJSONArray("errorlist");
										msg = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(0).getString("msg");
									} catch (RuntimeException e) {
										e.printStackTrace();
										handler.sendMessage(new Message());
										return;
									}
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Example: three pending mating rows sent with reply
											// msg "ok" become data_state '1', so the restarted
											// screen shows 0 in the pending column for 配种.
											String sql = "update mating set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												// Mating errors are stored as MatingLog type 1,
												// replacing the previous set.
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "1"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 初检上报
	public String uploadpregfirst() {
		// Index 1 upload: sends PregDiagnoseF rows to s/pregFirstUpload. On "ok" the UPDATE
		// targets the table named diagnose; on "false" the MatingLog rows of type 2 are replaced.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listdiagnosef = db.findAll(Selector.from(PregDiagnoseF.class)
					.where("data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listdiagnosef != null && listdiagnosef.size() > 0) {
			upload_json = JSON.toJSONString(listdiagnosef);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls
					+ "s/pregFirstUpload", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报初检数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray;
									String msg;
									// A parse failure posts an empty Message, so handler shows the
									// generic failure text.
									try {
										jsonArray = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(1)
												.getJSONArray("errorlist");
										msg = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(0).getString("msg");
									} catch (RuntimeException e) {
										e.printStackTrace();
										handler.sendMessage(new Message());
										return;
									}
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											String sql = "update diagnose set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												// First-check errors use MatingLog type 2.
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "2"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 复检上报
	private String uploadpregsecond() {
		// Index 2 upload: sends PregDiagnoseS rows to s/pregSecondUpload. "ok" updates the table
		// named diagnosef, and "false" replaces the MatingLog rows of type 3.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listdiagnoses = db.findAll(Selector.from(PregDiagnoseS.class)
					.where("data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listdiagnoses != null && listdiagnoses.size() > 0) {
			upload_json = JSON.toJSONString(listdiagnoses);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls
					+ "s/pregSecondUpload", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报复检数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray;
									String msg;
									try {
										jsonArray = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(1)
												.getJSONArray("errorlist");
										msg = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(0).getString("msg");
									} catch (RuntimeException e) {
										e.printStackTrace();
										handler.sendMessage(new Message());
										return;
									}

									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Every pending row of diagnosef is switched to '1' in
											// one statement.
											String sql = "update diagnosef set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "3"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 干奶上报
	private String uploadGn() {
		// Index 3 upload: sends GnInfo rows to s/dryUpload. "ok" updates the drymilk table, and
		// "false" replaces the MatingLog rows of type 4.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listgn = db.findAll(Selector.from(GnInfo.class).where("data_state",
					"=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listgn != null && listgn.size() > 0) {
			upload_json = JSON.toJSONString(listgn);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/dryUpload",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报干奶数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray;
									String msg;
									try {
										jsonArray = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(1)
												.getJSONArray("errorlist");
										msg = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(0).getString("msg");
									} catch (RuntimeException e) {
										e.printStackTrace();
										handler.sendMessage(new Message());
										return;
									}

									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Updates the drymilk table, marking every row still
											// at '0'.
											String sql = "update drymilk set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "4"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 流产上报
	private String uploadabortion() {
		// Index 4 upload: sends Abortion rows to s/abortionUpload. "ok" updates the abortion
		// table, and "false" replaces the MatingLog rows of type 5.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listabortion = db.findAll(Selector.from(Abortion.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listabortion != null && listabortion.size() > 0) {
			upload_json = JSON.toJSONString(listabortion);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls
					+ "s/abortionUpload", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报流产数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray;
									String msg;
									try {
										jsonArray = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(1)
												.getJSONArray("errorlist");
										msg = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(0).getString("msg");
									} catch (RuntimeException e) {
										e.printStackTrace();
										handler.sendMessage(new Message());
										return;
									}
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Marks every pending abortion row as uploaded.
											String sql = "update abortion set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "5"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 产犊上报
	private String uploadcalving() {
		// Sends pending CowCalving rows to s/calvingUpload. "ok" updates the CowCalving table, and
		// "false" replaces the MatingLog rows of type 8.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			// The result is stored in listcalving, the same field that uploadcalving2 fills.
			listcalving = db.findAll(Selector.from(CowCalving.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listcalving != null && listcalving.size() > 0) {
			upload_json = JSON.toJSONString(listcalving);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls
					+ "s/calvingUpload", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报产犊数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(1)
											.getJSONArray("errorlist");
									String msg = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(0).getString("msg");
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											String sql = "update CowCalving set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "8"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 犊牛上报
	private String uploadcalving2() {
		// Sends pending CalvesBean rows to s/calvingChildrenUpload. "ok" updates the CalvesBean
		// table, and "false" replaces the MatingLog rows of type 9.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listcalving = db.findAll(Selector.from(CalvesBean.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listcalving != null && listcalving.size() > 0) {
			upload_json = JSON.toJSONString(listcalving);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls
					+ "s/calvingChildrenUpload", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报犊牛数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(1)
											.getJSONArray("errorlist");
									String msg = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(0).getString("msg");
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Marks every pending CalvesBean row as uploaded.
											String sql = "update CalvesBean set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "9"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 离场上报
	private String uploaddeparture() {
		// Index 8 upload: sends Departure rows to s/cowdepartureUpload. "ok" updates the departure
		// table, and "false" replaces the MatingLog rows of type 8.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listdeparture = db.findAll(Selector.from(Departure.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listdeparture != null && listdeparture.size() > 0) {
			upload_json = JSON.toJSONString(listdeparture);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			// Logs the target path, the full JSON, the login id and the model under the tag yxy
			// before sending.
			Log.i("yxy", httpUrls + "s/cowdepartureUpload");
			Log.i("yxy", upload_json);
			Log.i("yxy", loginid);
			Log.i("yxy", mobileType);
			http.send(HttpRequest.HttpMethod.POST, httpUrls
					+ "s/cowdepartureUpload", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报离场数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray;
									String msg;
									try {
										jsonArray = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(1)
												.getJSONArray("errorlist");
										msg = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(0).getString("msg");
									} catch (RuntimeException e) {
										e.printStackTrace();
										handler.sendMessage(new Message());
										return;
									}
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Marks every pending departure row as uploaded.
											String sql = "update departure set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "8"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}

									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 转舍上报
	private String uploadmovebar() {
		// Index 9 upload: sends MoveBar rows to s/movebarUpload. "ok" updates the movebar table,
		// and "false" replaces the MatingLog rows of type 9.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listmoverbar = db.findAll(Selector.from(MoveBar.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listmoverbar != null && listmoverbar.size() > 0) {
			upload_json = JSON.toJSONString(listmoverbar);
			params.addQueryStringParameter("upload_json", upload_json);
			params.addQueryStringParameter("loginId", loginid);
			params.addQueryStringParameter("mobileType", mobileType);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls
					+ "s/movebarUpload", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报转舍数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray;
									String msg;
									try {
										jsonArray = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(1)
												.getJSONArray("errorlist");
										msg = JSON
												.parseArray(responseInfos.result)
												.getJSONObject(0).getString("msg");
									} catch (RuntimeException e) {
										e.printStackTrace();
										handler.sendMessage(new Message());
										return;
									}
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											// Marks every pending movebar row as uploaded.
											String sql = "update movebar set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												db = DbUtils.create(DatamanagementActivity.this);
												db.delete(MatingLog.class,
														WhereBuilder.b("type",
																"=", "9"));
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											} finally {
												if (db != null) {
													db.close();
												}
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	// 新进牛只上报
	private String uploadcowadd() {
		// Sends pending CowRecord rows to s/cowaddUpload with only upload_json, without loginId or
		// mobileType. On "ok" the UPDATE targets the table named diagnose. On "false" every
		// MatingLog row is deleted before the new errors are saved.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		db = DbUtils.create(this);
		try {
			listcowadd = db.findAll(Selector.from(CowRecord.class).where(
					"data_state", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		if (listcowadd != null && listcowadd.size() > 0) {
			upload_json = JSON.toJSONString(listcowadd);
			// Only the JSON batch is attached to this request.
			params.addQueryStringParameter("upload_json", upload_json);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/cowaddUpload",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(
									DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报牛只数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							responseInfos = responseInfo;
							new Thread(new Runnable() {
								public void run() {
									// 将String转化为对象
									JSONArray jsonArray = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(1)
											.getJSONArray("errorlist");
									String msg = JSON
											.parseArray(responseInfos.result)
											.getJSONObject(0).getString("msg");
									if (msg != null && "ok".equals(msg)) {
										// 修改上传标识
										db = DbUtils.create(DatamanagementActivity.this);
										try {
											String sql = "update diagnose set data_state='1' where data_state='0'";
											cc = db.execQuery(sql);
											if (cc.moveToFirst()) {
												return;
											}
										} catch (DbException e) {
											e.printStackTrace();
										} finally {
											if (db != null) {
												db.close();
											}
											if (cc != null) {
												cc.close();
											}
										}

									} else if (msg != null && "false".equals(msg)) {
										if (jsonArray != null
												&& jsonArray.size() > 0) {
											List<MatingLog> list = JSON
													.parseArray(
															jsonArray
																	.toJSONString(),
															MatingLog.class);
											try {
												// Unlike the other uploads, this removes every
												// MatingLog row, not just one type.
												db.deleteAll(MatingLog.class);
												db = DbUtils.create(DatamanagementActivity.this);
												db.saveAll(list);
											} catch (DbException e) {
												e.printStackTrace();
											}
										}
									}
									Message msgs = new Message();
									Bundle bundle = new Bundle();
									bundle.putString("result", msg);
									msgs.setData(bundle);
									handler.sendMessage(msgs);
								}
							}).start();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(),
									"网络连接超时");
						}

					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
		return "";
	}

	/* 监听back键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in both branches. The first press opens MainActivity and
		// finishes this screen, and auto-repeat events (repeat count above 0) are swallowed so
		// that holding the key does not launch it twice. Other keys fall through to the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				Intent intent = new Intent();
				intent.setClass(DatamanagementActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				return true;
			} else {
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Uploads the current farm's DHI milk samples in batches. Each call loads at most 100 rows
	 * with upload_state '1', this farm id and a non-empty fd_cow_id, newest scanning_time first,
	 * and posts them with the farm id as standardId. On success it sets each sent row's upload
	 * state to 0 and saves it. A full batch of 100 triggers another call for the next batch, and
	 * results are shown with toasts instead of handler.
	 */
	public void uploadDhiMilkCollect() {
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		// The handle is left open because onSuccess writes through this same field later.
		db = DbUtils.create(this);
		// findAll below overwrites this. The empty list survives only if the query throws, which
		// then leads to the no-data toast.
		Unupload_tMilkMachineCollections = new ArrayList<TMilkMachineCollection>();
		try {
			// orderBy with true sorts descending, so the newest samples go first, and limit caps
			// each batch at 100 rows.
			Unupload_tMilkMachineCollections = db.findAll(Selector.from(TMilkMachineCollection.class)
					.where("upload_state", "=", "1")
					.and("fd_cattle_id", "=", fdframid_value )
					.expr("and fd_cow_id  != '' ")
					.orderBy("scanning_time",true)
					.limit(100));
			
		} catch (DbException e) {
			e.printStackTrace();
		} 
		if (Unupload_tMilkMachineCollections != null && Unupload_tMilkMachineCollections.size() > 0) {
			upload_json = JSON.toJSONString(Unupload_tMilkMachineCollections);
			 // Sent as body parameters rather than query-string ones, so the batch travels in the
			 // POST body.
			 params.addBodyParameter("upload_json", upload_json);
			 params.addBodyParameter("standardId", fdframid_value);
			HttpUtils http = new HttpUtils(200000);
			http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/milkPrepareHandMachineUpload",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							dialog = new MyLoadingDialog(DatamanagementActivity.this);
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报DHI奶样数据，请稍等..");
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// This callback parses the reply directly, without a worker thread or
							// handler.
							responseInfos = responseInfo;
								// 将String转化为对象
								JSONArray jsonArray;
								String msg;
								String errorDetail;
								try {
									// Here msg, errorlist and errorDetail all come from element 0
									// of the reply array, whereas the other uploads read errorlist
									// from element 1.
									jsonArray = JSON.parseArray(responseInfos.result).getJSONObject(0).getJSONArray("errorlist");
									msg = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("msg");
									errorDetail = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("errorDetail");
								} catch (RuntimeException e) {
									// A reply that does not parse leaves every row pending and
									// reports failure.
									e.printStackTrace();
									dialog.dismiss();
									UIHelper.ToastMessage(DatamanagementActivity.this, "上报失败");
									return;
								}
							// Any msg other than "false", including a missing one, is treated as
							// success.
							if (msg == null || !("false".equals(msg))) {
								// 标记为已上报
								for (int i = 0; i < Unupload_tMilkMachineCollections.size(); i++) {
									TMilkMachineCollection tMilkMachineCollection = Unupload_tMilkMachineCollections.get(i);
									// 0 marks a sample as uploaded; initdate counts only '1' as
									// pending.
									tMilkMachineCollection.setUploadstate(0);
									try {
										db.saveOrUpdate(tMilkMachineCollection);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
								// 满一批时继续上报下一批
								if (Unupload_tMilkMachineCollections.size()==100) {
									// The dialog is closed before recursing because the next
									// request's onStart creates a new one in the same field.
									dialog.dismiss();
									uploadDhiMilkCollect();
								}else {
									dialog.dismiss();
									UIHelper.ToastMessage(DatamanagementActivity.this, "上报成功");
								}

							} else {
								dialog.dismiss();
								// errorDetail from the reply is shown as it is; appending "" turns
								// a missing value into the text null.
								UIHelper.ToastMessage(DatamanagementActivity.this, errorDetail+"");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
						}
						
					});
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "无最新上报数据");
		}
	}
	
	

}
