/*
 * Robolectric tests for the data-download screen. Each test signs in, opens DataDownloadActivity,
 * saves a stale local row, taps one row's sync control, and compares local table counts with the
 * fake server's rows for farm F001. The sync helper answers the expected warning dialog, waits for
 * the screen to finish and takes the screen it opens next, whose row text must show the new count.
 * One test reads the counters on the farm-head variant, and one stops the server to check that a
 * failed download keeps local data and the screen.
 */
package com.syvatra.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowDeleteCommit;
import com.syvatra.bean.CowEvent;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.bean.Mating;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.SysCode;
import com.syvatra.ui.DataDownloadActivity;
import com.syvatra.ui.FarmHeadDataDownloadActivity;

/** 数据下载: each row replaces its local tables from the farm server; the screen then opens again with the new counts. */
public class DataDownloadTest extends FarmTestCase {

	/**
	 * setup drives the activity through create, start and resume, so its list and adapter exist
	 * before a test reads them.
	 */
	private static DataDownloadActivity open() {
		return Robolectric.buildActivity(DataDownloadActivity.class).setup().get();
	}

	/**
	 * Passes a null convertView, so the adapter builds a fresh row and the text reflects its data
	 * at the moment of the call.
	 */
	private static TextView row(Activity screen, int index, int id) {
		ListView list = (ListView) screen.findViewById(R.id.lv_ad_list);
		return (TextView) list.getAdapter().getView(index, null, list).findViewById(id);
	}

	// the server's rows of the table on the worker's farm F001
	private int onF001(String table) {
		// For example, the rows {fd_cattle_id:'F001'}, {fdCattleId:'F001'} and {fdCattleId:'F002'}
		// give 2; the server data holds one array per table under tenants.T001.
		int n = 0;
		for (Object o : server.data().getJSONObject("tenants").getJSONObject("T001").getJSONArray(table))
			n += "F001".equals(((JSONObject) o).getString("fdCattleId")) || "F001".equals(((JSONObject) o).getString("fd_cattle_id")) ? 1 : 0;
		return n;
	}

	// clicks 同步 on the row, confirms the question asked (if one is expected); returns the screen opened again when done
	private static DataDownloadActivity sync(DataDownloadActivity screen, int index, String question) {
		ListView list = (ListView) screen.findViewById(R.id.lv_ad_list);
		list.getAdapter().getView(index, null, list).findViewById(R.id.fl_ad_upload).performClick();
		if (question != null) {
			// The newest AlertDialog is the confirmation; its message must match exactly, leading
			// spaces included.
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(question, shadowOf(ask).getMessage().toString());
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// A sync is treated as done once the screen finishes; next then yields the
		// DataDownloadActivity it started, whose rows are read afresh.
		waitFor(screen::isFinishing);
		return next(screen, DataDownloadActivity.class);
	}

	@Test
	public void baseDataReplacesEmployeesFarmsBarnsCodesAndDiseases() throws Exception {
		signIn("worker", "123456", true);
		DataDownloadActivity screen = open();
		DbUtils db = DbUtils.create(screen);
		// A stale local row; the count below can equal the server's F001 count only if the
		// download cleared the table before filling it.
		db.save(JSON.parseObject("{wid:'OLD',ename:'旧员工'}", PubEmployees.class));
		assertEquals(3, ((ListView) screen.findViewById(R.id.lv_ad_list)).getCount()); // role "3": no approvals row
		DataDownloadActivity again = sync(screen, 0, null);
		assertEquals(onF001("PubEmployees"), count(db, PubEmployees.class));
		assertEquals(onF001("DiseaseDb"), count(db, DiseaseDb.class));
		// Row 0's counter is the sum over the five tables it refreshes: 4 employees, 1 farm, 3
		// barns, 20 codes and 10 diseases would show "38".
		long total = count(db, PubEmployees.class) + count(db, CowFarm.class) + count(db, CowBar.class) + count(db, SysCode.class) + count(db, DiseaseDb.class);
		assertEquals(String.valueOf(total), row(again, 0, R.id.data_today).getText().toString());
	}

	@Test
	public void cowRecordsAskFirstWhenAPhotoIsNotUploaded() throws Exception {
		signIn("worker", "123456", true);
		DataDownloadActivity screen = open();
		DbUtils db = DbUtils.create(screen);
		// picState '0' marks a photo not yet sent, which is what makes the cow-record row ask
		// before syncing.
		db.save(JSON.parseObject("{id:99,wid:'L99',cowNum:'9999',picState:'0'}", CowRecord.class));
		DataDownloadActivity again = sync(screen, 1, "  有牛只照片未上报平台,直接同步后本地数据将被删除,您确认立即同步数据吗？");
		assertEquals(onF001("CowRecord"), count(db, CowRecord.class));
		assertEquals(String.valueOf(onF001("CowRecord")), row(again, 1, R.id.data_today).getText().toString());
	}

	@Test
	public void cowEventsComePageByPage() throws Exception {
		JSONArray events = server.data().getJSONObject("tenants").getJSONObject("T001").getJSONArray("CowEvent");
		// Ten thousand extra events on F001 push the total past one page, so the count matches
		// only if every page is fetched.
		for (int i = 0; i < 10000; i++)
			events.add(new JSONObject().fluentPut("id", 1000 + i).fluentPut("wid", "G" + i).fluentPut("fdCattleId", "F001")
					.fluentPut("syvaTraId", "C001").fluentPut("eventTime", "2024-01-01").fluentPut("eventName", "产奶"));
		signIn("worker", "123456", true);
		DataDownloadActivity screen = open();
		DbUtils db = DbUtils.create(screen);
		db.save(JSON.parseObject("{id:999999,wid:'OLD'}", CowEvent.class));
		DataDownloadActivity again = sync(screen, 2, null);
		assertEquals(onF001("CowEvent"), count(db, CowEvent.class)); // a full page of 10000, then the rest
		assertEquals(String.valueOf(onF001("CowEvent")), row(again, 2, R.id.data_today).getText().toString());
	}

	@Test
	public void deleteApprovalsForARoleHoldingOne() throws Exception {
		// Giving the first user role 12 besides 3 adds a fourth row, at index 3.
		server.data().getJSONArray("users").getJSONObject(0).put("roles", "3,12");
		signIn("worker", "123456", true);
		DataDownloadActivity screen = open();
		DbUtils db = DbUtils.create(screen);
		// dataState '0' marks an unsent local row, which makes the screen ask the question before
		// replacing the table.
		db.save(JSON.parseObject("{id:99,wid:'OLD',dataState:'0'}", CowDeleteCommit.class));
		DataDownloadActivity again = sync(screen, 3, "有未上报数据,直接同步后本地数据将被删除,您确认立即同步数据吗？");
		assertEquals(onF001("CowDeleteCommit"), count(db, CowDeleteCommit.class));
		assertEquals(String.valueOf(onF001("CowDeleteCommit")), row(again, 3, R.id.data_today).getText().toString());
	}

	@Test
	public void theHeadsCowRowsCountTheirOwnTables() throws Exception {
		signInAndDownload();
		// A mating saved today and unsent; the expected counters leave it out, showing that these
		// rows count cow records and cow events, not matings.
		db().save(JSON.parseObject("{wid:1,cowNum:'1001',data_time:'" + daysAgo(0) + "',dataState:'0'}", Mating.class));
		FarmHeadDataDownloadActivity screen = Robolectric.buildActivity(FarmHeadDataDownloadActivity.class).setup().get();
		String shown = "";
		for (int index = 0; index < 2; index++)
			for (int id : new int[] { R.id.data_today, R.id.data_local, R.id.data_no_update })
				shown += row(screen, index, id).getText().toString().replaceAll("\\D", "") + " ";
		String records = count(db(), CowRecord.class) + " ";
		assertEquals(records + records + records + "0 0 0 ", shown); // no cow event downloaded yet
	}

	@Test
	public void networkFailureReplacesNothing() throws Exception {
		signIn("worker", "123456", true);
		DataDownloadActivity screen = open();
		DbUtils db = DbUtils.create(screen);
		db.save(JSON.parseObject("{wid:'OLD',ename:'旧员工'}", PubEmployees.class));
		// With the server stopped, the click below must fail; resetting ShadowToast first ensures
		// the toast awaited next comes from this attempt.
		server.stop();
		ShadowToast.reset();
		ListView list = (ListView) screen.findViewById(R.id.lv_ad_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.fl_ad_upload).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
		// The stale employee survives, so nothing was deleted before the download had succeeded.
		assertEquals(1, count(db, PubEmployees.class));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
	}
}
