/*
 * Drives the departure (离场) form end to end under Robolectric. Each test signs in, opens the form
 * from the work list, fills and saves records and answers the follow-up dialogs. It then reads
 * back the stored Departure rows through xUtils DbUtils and the cow record they change.
 * listWithTicked is shared with MoveBarJobTest. It opens a 数据管理 row's list and ticks one entry so
 * that edit tests can press modify. line flattens a Departure into one string, so one assertion
 * checks every compared column.
 */
package com.syvatra.herdmove;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.Departure;
import com.syvatra.news.PullDownView;
import com.syvatra.ui.DatamanagementActivity;
import com.syvatra.ui.DepartureActivity;
import com.syvatra.ui.DepartureListActivity;

public class DepartureJobTest extends FarmTestCase {

	/** A 数据管理 row's list screen, with the row at index ticked. */
	static <T extends Activity> T listWithTicked(int row, Class<T> type, int index) {
		// A fresh 数据管理 screen is built on each call, so its rows reflect whatever the test saved
		// before.
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		ListView rows = (ListView) dm.findViewById(R.id.lv_ad_list);
		// row is the 数据管理 adapter position (8 for departures, 9 for moves in the callers); the row
		// view is built from the adapter without a recycled view and its select control clicked
		// directly.
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.fl_ad_select).performClick();
		T list = next(dm, type);
		ListView lv = ((PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		// Waits for the list to load until the adapter holds more than index + 2 items; for index
		// 0 that means at least 3.
		waitFor(() -> lv.getAdapter().getCount() > index + 2);
		// The entry asked for sits one position lower in the adapter: index 0 clicks position 1.
		lv.performItemClick(lv.getAdapter().getView(index + 1, null, lv), index + 1, 0);
		return list;
	}

	/**
	 * Fills every field the form checks, with a fixed date so saved rows compare the same on each
	 * run, then presses save; way is the leaveWay option index.
	 */
	private void fill(DepartureActivity a, String cow, int way) {
		type(a, R.id.cowNum, cow);
		type(a, R.id.departureDate, "2025-01-20");
		pick(a, R.id.leaveWay, way);
		pick(a, R.id.leaveType, 0);
		// The cause is set differently per way: by index 0 when way is 2, otherwise by choosing
		// the text "乳房炎".
		if (way == 2) {
			pick(a, R.id.leaveCause, 0);
		} else {
			choose(a, R.id.leaveCause, "乳房炎");
		}
		pick(a, R.id.whereGo, 2);
		type(a, R.id.weight, "600");
		pick(a, R.id.executor, 0);
		a.findViewById(R.id.save_departure).performClick();
	}

	@Test
	public void departuresAreSavedAndUploaded() throws Exception {
		signInAndDownload();
		DepartureActivity a = fromWorkList(R.id.app_departure, DepartureActivity.class);
		DbUtils db = DbUtils.create(a);
		// a death from a disease, kept on the phone
		fill(a, "1001", 1);
		// The negative answer leaves the record on the phone, which gives data state 0 in the
		// first row checked below; the positive answer to the next prompt keeps the form open for
		// another cow.
		answer(AlertDialog.BUTTON_NEGATIVE);
		answer(AlertDialog.BUTTON_POSITIVE);
		// another way picked: the old type and cause no longer count
		type(a, R.id.cowNum, "1002");
		pick(a, R.id.leaveWay, 2);
		a.findViewById(R.id.save_departure).performClick();
		// A changed leaveWay needs a cause again, so saving without one is refused with this
		// toast; the trailing space belongs to the expected text.
		assertEquals("离场原因不能为空 ", ShadowToast.getTextOfLatestToast());
		// a transfer to another farm, uploaded
		fill(a, "1002", 2);
		// Accepting here uploads the record, and the success prompt awaited below confirms it.
		answer(AlertDialog.BUTTON_POSITIVE);
		waitForAlert("上报成功，是否继续登记离场？");
		// Ordering by wid puts the rows in save order, at indexes 0 and 1.
		List<Departure> saved = db.findAll(Selector.from(Departure.class).orderBy("wid"));
		// Fields: cow, syvaTraId, farm id, leaveWay, leaveType, cause, whereabouts, data state.
		// Option indexes come back as codes, for example leaveWay index 1 as 2, index 2 as 3 and
		// whereGo index 2 as 3.
		assertEquals("1001 C001 F001 2 1 D01 3 0", line(saved.get(0)));
		assertEquals("1002 C002 F001 3 11 1 3 1", line(saved.get(1)));
		// An uploaded departure also leaves the cow record's isActived at "1".
		assertEquals("1", cowRecord("1002").getIsActived());
		// the same cow again: the server refuses it, the record waits on the phone
		answer(AlertDialog.BUTTON_POSITIVE);
		fill(a, "1002", 2);
		answer(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "牛号1002不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The refused third save, id 3, stays stored with data state 0.
		Departure kept = db.findById(Departure.class, 3);
		assertEquals("1002 C002 F001 3 11 1 3 0", line(kept));
	}

	@Test
	public void editFromTheListChangesTheRecord() throws Exception {
		signInAndDownload();
		DepartureActivity a = fromWorkList(R.id.app_departure, DepartureActivity.class);
		fill(a, "1001", 1);
		answer(AlertDialog.BUTTON_NEGATIVE);
		// Ticks the first saved departure in the list behind 数据管理 row 8, so modify opens it in the
		// form.
		DepartureListActivity list = listWithTicked(8, DepartureListActivity.class, 0);
		list.findViewById(R.id.modify).performClick();
		DepartureActivity edit = next(list, DepartureActivity.class);
		// The edit form shows the stored codes as labels again: type 1 as "疾病" and cause D01 as
		// "乳房炎".
		assertEquals("疾病", ((TextView) edit.findViewById(R.id.leaveType)).getText().toString());
		assertEquals("乳房炎", ((TextView) edit.findViewById(R.id.leaveCause)).getText().toString());
		type(edit, R.id.weight, "580");
		edit.findViewById(R.id.save_departure).performClick();
		// Declining the upload keeps the edited row local.
		answer(AlertDialog.BUTTON_NEGATIVE);
		List<Departure> saved = DbUtils.create(a).findAll(Departure.class);
		// The edit updates the existing row rather than adding one: still one row, the new weight,
		// and all other fields as first saved.
		assertEquals(1, saved.size());
		assertEquals("580", saved.get(0).getWeight());
		assertEquals("1001 C001 F001 2 1 D01 3 0", line(saved.get(0)));
	}

	/**
	 * Joins the compared fields with single spaces; a null field shows as "null".
	 */
	private static String line(Departure d) {
		return d.getCowNum() + " " + d.getSyvaTraId() + " " + d.getFdCattleId() + " " + d.getLeaveWay() + " " + d.getLeaveType() + " "
				+ d.getLeaveCause() + " " + d.getWhereabouts() + " " + d.getDataState();
	}
}
