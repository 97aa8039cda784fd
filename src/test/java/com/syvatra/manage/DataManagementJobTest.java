/*
 * Checks 数据管理's per-type counts and upload buttons, and the error log for records the server
 * refuses. Before each test the setup signs in, downloads, and saves one unsent Mating, GnInfo and
 * Departure dated now. The departure is for cow 9999, which the server refuses. row, click and
 * text read or press a row's views built straight from the adapter. message reads the latest
 * progress dialog, where departure and mating upload results appear. The batch test shows that a
 * departure or milk-sample batch holding a refused record stores nothing on the server until that
 * record is removed.
 */
package com.syvatra.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.Departure;
import com.syvatra.bean.GnInfo;
import com.syvatra.bean.Mating;
import com.syvatra.bean.MatingLog;
import com.syvatra.bean.TMilkMachineCollection;
import com.syvatra.news.PullDownView;
import com.syvatra.ui.DatamanagementActivity;
import com.syvatra.ui.ErrorLogActivity;
import com.syvatra.ui.ErrorLogListActivity;
import com.syvatra.utils.DateUtil;

/** 数据管理: counts and uploads of the records saved on the phone; 日志: the refused ones by type. */
public class DataManagementJobTest extends FarmTestCase {
	/**
	 * Opened on the application context in saveRecords and shared by every test.
	 */
	DbUtils db;

	@Before
	public void saveRecords() throws Exception {
		signInAndDownload();
		db = DbUtils.create(RuntimeEnvironment.getApplication());
		// Dated now, so each record counts under 今日 as well as 累计.
		String now = DateUtil.currentDateTimeString();
		Mating m = new Mating();
		m.setFdCattleId("F001"); m.setCowNum("1001"); m.setSyvaTraId("C001"); m.setBreedingDate(now.substring(0, 10));
		// Data state "0" marks the record unsent, which is what 未上报 counts.
		m.setOperater("u01"); m.setData_time(now); m.setDataState("0");
		GnInfo g = new GnInfo();
		g.setFdCattleId("F001"); g.setCowNum("1004"); g.setSyvaTraId("C004"); g.setDaymilkDate(now.substring(0, 10));
		g.setOperater("u01"); g.setDataTime(now); g.setDataState("0");
		Departure d = new Departure(); // a cow the server does not know
		d.setFdCattleId("F001"); d.setCowNum("9999"); d.setSyvaTraId("C999"); d.setLeaveDate(now.substring(0, 10));
		d.setOperater("u01"); d.setDataTime(now); d.setDataState("0");
		db.save(m);
		db.save(g);
		db.save(d);
	}

	@Test
	public void countsAndAnAcceptedUpload() throws Exception {
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		// Row 0 is 配种 (the Mating) and row 3 is 干奶 (the GnInfo); row 4, 流产, has nothing saved, so
		// all its counts are 0.
		assertEquals("配种 今日：1 累计：1 未上报：1", row(dm, 0));
		assertEquals("干奶 今日：1 累计：1 未上报：1", row(dm, 3));
		assertEquals("流产 今日：0 累计：0 未上报：0", row(dm, 4));
		// Cleared so the next() below sees only the screen started after the upload.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(dm, 0);
		waitFor(() -> "上报成功".equals(message()));
		// Runs two seconds of delayed main-looper work, after which a new 数据管理 screen has been
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The upload sets the mating's state to "1" and its 未上报 to 0, while the GnInfo row is
		// untouched.
		assertEquals("1", ((Mating) db.findFirst(Selector.from(Mating.class))).getDataState());
		DatamanagementActivity again = next(dm, DatamanagementActivity.class);
		assertEquals("配种 今日：1 累计：1 未上报：0", row(again, 0));
		assertEquals("干奶 今日：1 累计：1 未上报：1", row(again, 3));
		click(again, 0);
		// A second press with nothing unsent gives this toast.
		assertEquals("无最新上报数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedRecordReachesTheErrorLogUnderItsTitle() throws Exception {
		MatingLog photo = new MatingLog(); // an earlier photo upload error
		// Type "10" files this log under 照片上报日志, as the list below shows.
		photo.setType("10");
		photo.setCowNum("1002");
		db.save(photo);
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		// Row 8 uploads departures; cow 9999 is refused.
		click(dm, 8);
		waitFor(() -> "上报失败,请查看日志分析".equals(message()));
		// The refused departure stays unsent, and one log row is added beside the photo one, 2 in
		// all.
		assertEquals("0", ((Departure) db.findFirst(Selector.from(Departure.class))).getDataState());
		assertEquals(2, count(db, MatingLog.class));

		ErrorLogActivity log = Robolectric.buildActivity(ErrorLogActivity.class).setup().get();
		ListView types = (ListView) log.findViewById(R.id.errorlog_types);
		// Each log type is listed as its title and count, with the departure log first here.
		assertEquals("离场上报日志  1条", types.getAdapter().getItem(0));
		assertEquals("照片上报日志  1条", types.getAdapter().getItem(1));
		types.performItemClick(null, 0, 0);
		ErrorLogListActivity list = next(log, ErrorLogListActivity.class);
		assertEquals("离场上报日志", ((TextView) list.findViewById(R.id.titleBar)).getText().toString());
		ListView rows = ((PullDownView) list.findViewById(R.id.pull_down_view1)).getListView();
		// The pull-down list wraps its adapter with headers, so records are read from the wrapped
		// adapter, where position 0 is the first one.
		ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		waitFor(() -> adapter.getCount() == 1);
		View item = adapter.getView(0, null, rows);
		assertEquals("9999", ((TextView) item.findViewById(R.id.cownum)).getText().toString());
		// The log row keeps the server's refusal text.
		assertEquals("牛号9999不存在", ((TextView) item.findViewById(R.id.log_reason)).getText().toString());
	}

	@Test
	public void aBatchWithARefusedRecordIsStoredOnlyWhole() throws Exception {
		String now = DateUtil.currentDateTimeString();
		Departure d = new Departure(); // a cow the server knows, in one batch with 9999
		d.setFdCattleId("F001"); d.setCowNum("1003"); d.setSyvaTraId("C003"); d.setLeaveDate(now.substring(0, 10));
		d.setOperater("u01"); d.setDataTime(now); d.setDataState("0");
		db.save(d);
		// Two milk samples, one for a cow the server refuses; row 12 uploads these.
		db.save(new TMilkMachineCollection("F001", "1001", "", 1, "1", 12.5, "S001", now, 1, 1, "", 1));
		db.save(new TMilkMachineCollection("F001", "9999(非)", "", 2, "1", 10.0, "S002", now, 1, 1, "", 1));
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		click(dm, 8);
		waitFor(() -> "上报失败,请查看日志分析".equals(message()));
		click(dm, 12);
		waitFor(() -> "牛号9999(非)不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The test server's stored data for tenant T001; with no upload key present, nothing from
		// either failed batch was stored.
		JSONObject tenant = server.data().getJSONObject("tenants").getJSONObject("T001");
		assertNull(tenant.get("cowdepartureUpload"));
		assertNull(tenant.get("milkPrepareHandMachineUpload"));

		// Removing the refused records lets both batches through on the next press.
		db.delete(Departure.class, WhereBuilder.b("cow_num", "=", "9999"));
		db.delete(TMilkMachineCollection.class, WhereBuilder.b("fd_cow_id", "=", "9999(非)"));
		click(dm, 8);
		waitFor(() -> "上报成功".equals(message()));
		click(dm, 12);
		waitFor(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
		// Each upload key now holds exactly the one accepted record.
		assertEquals(1, tenant.getJSONArray("cowdepartureUpload").size());
		assertEquals(1, tenant.getJSONArray("milkPrepareHandMachineUpload").size());
		assertEquals("1", ((Departure) db.findFirst(Selector.from(Departure.class))).getDataState());
		// A sent sample has uploadstate 0, while a sent departure has data state "1".
		assertEquals(0, ((TMilkMachineCollection) db.findFirst(Selector.from(TMilkMachineCollection.class))).getUploadstate());
	}

	/**
	 * Joins the title, 今日, 累计 and 未上报 texts of row i with spaces.
	 */
	static String row(DatamanagementActivity dm, int i) {
		ListView list = (ListView) dm.findViewById(R.id.lv_ad_list);
		View v = list.getAdapter().getView(i, null, list);
		return text(v, R.id.data_manage_title) + " " + text(v, R.id.data_today) + " " + text(v, R.id.data_local) + " " + text(v, R.id.data_no_update);
	}

	/**
	 * Presses row i's upload button.
	 */
	static void click(DatamanagementActivity dm, int i) {
		ListView list = (ListView) dm.findViewById(R.id.lv_ad_list);
		list.getAdapter().getView(i, null, list).findViewById(R.id.fl_ad_upload).performClick();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Null until a dialog exists, so waitFor keeps polling; the cast expects the latest dialog to
	 * be a ProgressDialog.
	 */
	static String message() {
		ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
		return p == null ? null : String.valueOf(shadowOf(p).getMessage());
	}
}
