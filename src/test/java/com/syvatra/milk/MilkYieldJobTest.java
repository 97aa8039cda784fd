/*
 * Drives the milk-yield job end to end. It signs in and downloads, saves a cow that exists only on
 * the phone, then enters yields for three cows on TMilkCollectActivity. Each entry goes through
 * enter, which fills the form and presses save, and is followed by answer calls for the dialogs
 * that save raises. Pending rows are then uploaded from the data-management list, and the refused
 * row is deleted. line reads a cow's stored TMilkCollect back as one space-joined string. The
 * order of entries matters, because a cow's second milking lands in the same row as its first.
 */
package com.syvatra.milk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.TMilkCollect;
import com.syvatra.ui.DatamanagementActivity;
import com.syvatra.ui.TMilkCollectActivity;
import com.syvatra.ui.TMilkCollectListActivity;

public class MilkYieldJobTest extends FarmTestCase {

	/**
	 * Runs the tasks queued on the main looper, so posted UI work such as a spinner's selection
	 * callback has happened before the test reads or types anything.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Spinner position 0 fills milkOne and position 1 fills milkTwo, as the assertions below show.
	 * The idle call lets the selection take effect before the weight is typed and save is pressed.
	 */
	private static void enter(TMilkCollectActivity a, String cow, int milking, String kg) {
		((TextView) a.findViewById(R.id.cowNum)).setText(cow);
		((Spinner) a.findViewById(R.id.spinner)).setSelection(milking);
		idle();
		((TextView) a.findViewById(R.id.milks)).setText(kg);
		a.findViewById(R.id.save_departure).performClick();
	}

	/**
	 * findFirst reads only one row per cow number. A cow with no row leaves m null, and the call
	 * then throws NullPointerException. The fields are joined as id, milkOne, milkTwo, milkDay,
	 * dataState, errorReason.
	 */
	private static String line(DbUtils db, String cow) throws Exception {
		TMilkCollect m = db.findFirst(Selector.from(TMilkCollect.class).where("cow_num", "=", cow));
		return m.getSyvaTraId() + " " + m.getMilkOne() + " " + m.getMilkTwo() + " " + m.getMilkDay() + " " + m.getDataState() + " " + m.getErrorReason();
	}

	@Test
	public void yieldsJoinPerCowAndDayAndAreUploaded() throws Exception {
		signInAndDownload();
		DbUtils db = db();
		// This cow is saved only in the local database. Its wid X9001 becomes the row's syvaTraId,
		// and the server later refuses the cow number.
		CowRecord phoneOnly = new CowRecord();
		phoneOnly.setCow_num("9001");
		phoneOnly.setFd_cattle_id("F001");
		phoneOnly.setWid("X9001");
		db.save(phoneOnly);
		TMilkCollectActivity a = fromWorkList(R.id.tmilk_list, TMilkCollectActivity.class);
		enter(a, "1001", 0, "12.5");
		// Declining the first dialog after each save leaves the row pending, which is why 1001
		// still has dataState 0 at the check below. The fourth entry accepts it instead, and 1002
		// ends up uploaded with dataState 1.
		answer(AlertDialog.BUTTON_NEGATIVE);
		answer(AlertDialog.BUTTON_POSITIVE);
		enter(a, "1001", 1, "10.25");
		answer(AlertDialog.BUTTON_NEGATIVE);
		answer(AlertDialog.BUTTON_POSITIVE);
		enter(a, "1002", 0, "9.5");
		answer(AlertDialog.BUTTON_NEGATIVE);
		answer(AlertDialog.BUTTON_POSITIVE);
		enter(a, "1002", 1, "8.1254");
		// The weight field keeps three decimals, so 8.1254 becomes 8.125. That value is what gets
		// stored: 9.5 + 8.125 = 17.625 for the day.
		assertEquals("8.125", text(a, R.id.milks));
		answer(AlertDialog.BUTTON_POSITIVE);
		waitForAlert("上报成功，是否继续登记个体产奶？");
		answer(AlertDialog.BUTTON_POSITIVE);
		// Both milkings of 1001 are joined in one row: 12.5 + 10.25 = 22.75 for milkDay, still at
		// state 0.
		assertEquals("C001 12.5 10.25 22.75 0 null", line(db, "1001"));
		assertEquals("C002 9.5 8.125 17.625 1 null", line(db, "1002"));
		// a cow the server does not know: refused, kept on the phone
		enter(a, "9001", 0, "7");
		answer(AlertDialog.BUTTON_POSITIVE);
		// waitFor polls until the refusal toast appears.
		waitFor(() -> "牛号9001不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Right after the refusal the row is still at state 0 with no reason. Only the batch
		// upload below writes state 2 and the reason.
		assertEquals("X9001 7 null 7 0 null", line(db, "9001"));

		// 数据管理 → 个体产奶: upload all pending ones
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		ListView rows = (ListView) dm.findViewById(R.id.lv_ad_list);
		// Row 11 of the data-management list opens TMilkCollectListActivity through its select
		// frame, and next returns the started activity.
		rows.getAdapter().getView(11, null, rows).findViewById(R.id.fl_ad_select).performClick();
		TMilkCollectListActivity list = next(dm, TMilkCollectListActivity.class);
		idle();
		// Select-all ticks the two pending rows, 1001 and 9001, hence the count of 2 on the
		// button.
		list.findViewById(R.id.all_chekbox).performClick();
		assertEquals("上报(2)", text(list, R.id.tv_go_to_pay));
		list.findViewById(R.id.tv_go_to_pay).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// The counter falling to 0 marks the end of the batch upload.
		waitFor(() -> "上报(0)".equals(text(list, R.id.tv_go_to_pay)));
		assertEquals("C001 12.5 10.25 22.75 1 null", line(db, "1001"));
		// The refused cow now holds state 2 and the server's message as its errorReason.
		assertEquals("X9001 7 null 7 2 牛号9001不存在", line(db, "9001"));
		Spinner filter = (Spinner) list.findViewById(R.id.spinnerState);
		assertEquals(0, filter.getSelectedItemPosition());
		// Filter position 0 has nothing left to list, so the empty-state view shows.
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data).getVisibility());
		// the refused one under 上报失败, deleted
		filter.setSelection(2);
		idle();
		if (((CheckBox) list.findViewById(R.id.all_chekbox)).isChecked())
			list.findViewById(R.id.all_chekbox).performClick();
		list.findViewById(R.id.all_chekbox).performClick();
		assertEquals("上报(1)", text(list, R.id.tv_go_to_pay));
		list.findViewById(R.id.tv_delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// Deleting 9001 leaves only the rows of 1001 and 1002.
		assertEquals(2, count(db, TMilkCollect.class));
	}
}
