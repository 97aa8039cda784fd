/*
 * Tests the move-between-barns (转舍) form in the same way as the departure tests. The form is
 * filled and saved, the upload is declined or accepted, and then the MoveBar rows and the bar
 * group and name on the cow record are checked. The edit test reuses listWithTicked from
 * DepartureJobTest with 数据管理 row 9 and checks that the edit replaces both the stored barn and the
 * cow's bar.
 */
package com.syvatra.herdmove;

import static com.syvatra.herdmove.DepartureJobTest.listWithTicked;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import android.app.AlertDialog;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.MoveBar;
import com.syvatra.ui.MoveBarActivity;
import com.syvatra.ui.MoveBarListActivity;

public class MoveBarJobTest extends FarmTestCase {

	/**
	 * Fills every move field with a fixed date-time and presses save; bar is the barIn option
	 * index, and cause and operator use fixed indexes.
	 */
	private static void fill(MoveBarActivity a, String cow, int bar) {
		type(a, R.id.cowNum, cow);
		type(a, R.id.turnDate, "2025-01-20 08:30:00");
		pick(a, R.id.barIn, bar);
		pick(a, R.id.cause, 1);
		pick(a, R.id.operater, 0);
		a.findViewById(R.id.save_movebar).performClick();
	}

	/**
	 * Gives the cow record's bar group and name joined by a space.
	 */
	private static String barOf(String cow) throws Exception {
		CowRecord c = cowRecord(cow);
		return c.getBar_group() + " " + c.getBar_name();
	}

	private static String line(MoveBar m) {
		return m.getCowNum() + " " + m.getSyvaTraId() + " " + m.getFdCattleId() + " " + m.getTurnHut() + " " + m.getTurnCause() + " "
				+ m.getTrunUpMan() + " " + m.getDataState();
	}

	@Test
	public void movesAreSavedAndUploaded() throws Exception {
		signInAndDownload();
		MoveBarActivity a = fromWorkList(R.id.app_moveBar, MoveBarActivity.class);
		DbUtils db = DbUtils.create(a);
		fill(a, "1001", 1);
		answer(AlertDialog.BUTTON_NEGATIVE);
		// A move kept on the phone already moves the cow: barIn index 1 gives "2舍 干奶舍".
		assertEquals("2舍 干奶舍", barOf("1001"));
		answer(AlertDialog.BUTTON_POSITIVE);
		fill(a, "1002", 1);
		answer(AlertDialog.BUTTON_POSITIVE);
		waitForAlert("上报成功，是否继续登记转舍？");
		List<MoveBar> saved = db.findAll(Selector.from(MoveBar.class).orderBy("wid"));
		// Index 1 is stored as turnHut B02 and cause index 1 as 2, with operator E06; only the
		// data state differs, 0 for kept and 1 for uploaded.
		assertEquals("1001 C001 F001 B02 2 E06 0", line(saved.get(0)));
		assertEquals("1002 C002 F001 B02 2 E06 1", line(saved.get(1)));
		assertEquals("2舍 干奶舍", barOf("1002"));
	}

	@Test
	public void editFromTheListChangesTheRecord() throws Exception {
		signInAndDownload();
		MoveBarActivity a = fromWorkList(R.id.app_moveBar, MoveBarActivity.class);
		fill(a, "1001", 1);
		answer(AlertDialog.BUTTON_NEGATIVE);
		MoveBarListActivity list = listWithTicked(9, MoveBarListActivity.class, 0);
		list.findViewById(R.id.modify).performClick();
		MoveBarActivity edit = next(list, MoveBarActivity.class);
		// The edit form shows the saved barn by its label.
		assertEquals("干奶舍", ((TextView) edit.findViewById(R.id.barIn)).getText().toString());
		// Index 3 is stored as B04 and moves the cow to "4舍 产房", while the row count stays 1.
		pick(edit, R.id.barIn, 3);
		edit.findViewById(R.id.save_movebar).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		DbUtils db = DbUtils.create(a);
		List<MoveBar> saved = db.findAll(MoveBar.class);
		assertEquals(1, saved.size());
		assertEquals("1001 C001 F001 B04 2 E06 0", line(saved.get(0)));
		assertEquals("4舍 产房", barOf("1001"));
	}
}
