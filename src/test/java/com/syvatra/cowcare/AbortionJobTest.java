/*
 * Tests the 流产 screen reached through CowcareTestCase.open: which cows it offers, upload success
 * and refusal, the duplicate check, and deleting from the abortion list. abort chooses the cow,
 * fills in date, cause and finder, and saves on the screen it is given. It returns that screen so
 * a test can save again or enter another cow.
 */
package com.syvatra.cowcare;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.syvatra.R;
import com.syvatra.bean.Abortion;
import com.syvatra.news.PullDownView;
import com.syvatra.ui.AbortionActivity;
import com.syvatra.ui.AbortionListActivity;

public class AbortionJobTest extends CowcareTestCase {
	/** 繁育 → 流产: the pregnant cow aborted on the date, by the first cause, found by the first finder, saved. */
	static AbortionActivity abort(AbortionActivity a, String num, String date) {
		choose(a, R.id.cowNumss, num);
		type(a, R.id.abortionDate, date);
		pick(a, R.id.abortionResult, 0);
		pick(a, R.id.finder, 0);
		a.findViewById(R.id.save_abortion).performClick();
		return a;
	}

	@Test
	public void abortionOfAPregnantCowUploaded() throws Exception {
		AbortionActivity a = open(R.id.app_abortion, AbortionActivity.class);
		AutoCompleteTextView search = (AutoCompleteTextView) a.findViewById(R.id.cowNumss);
		search.setText("100");
		List<Object> offered = new ArrayList<Object>();
		// Typing "100" offers exactly 1003 and 1004, in that order.
		for (int i = 0; i < search.getAdapter().getCount(); i++)
			offered.add(search.getAdapter().getItem(i));
		assertEquals(Arrays.asList("1003", "1004"), offered); // 初检已孕, 复检有胎
		abort(a, "1003", "2025-01-10");
		answer(DialogInterface.BUTTON_POSITIVE); // 上报
		waitForAlert("上报成功，是否继续登记流产？");
		assertEquals("1", record(Abortion.class, "1003").getDataState());
		// E05 is stored for the first finder entry. The uploaded abortion moves the cow to 尚未流产
		// and stores the abortion date.
		assertEquals("E05", record(Abortion.class, "1003").getFinder());
		assertEquals("尚未流产", cowRecord("1003").getVeg_name());
		assertEquals("2025-01-10", cowRecord("1003").getAbortion_date());
	}

	@Test
	public void refusedUploadKeepsTheEntryAndTheSameAbortionIsRefused() throws Exception {
		unknownToServer("1004", true);
		AbortionActivity a = abort(open(R.id.app_abortion, AbortionActivity.class), "1004", "2024-10-01");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "牛号1004不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A refused upload leaves data state "0", and saving the same abortion again on the same
		// screen is refused, so one row remains.
		assertEquals("0", record(Abortion.class, "1004").getDataState());
		a.findViewById(R.id.save_abortion).performClick();
		assertEquals("本次流产信息已经存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(db(), Abortion.class));
	}

	@Test
	public void listDeletesTheTickedOnly() throws Exception {
		AbortionActivity a = abort(open(R.id.app_abortion, AbortionActivity.class), "1003", "2025-01-10");
		answer(DialogInterface.BUTTON_NEGATIVE); // saved here only
		answer(DialogInterface.BUTTON_POSITIVE); // go on
		// The screen stayed open after going on, so the second abortion reuses it.
		abort(a, "1004", "2024-10-01");
		answer(DialogInterface.BUTTON_NEGATIVE);
		AbortionListActivity list = Robolectric.buildActivity(AbortionListActivity.class).setup().get();
		ListView lv = ((PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		// Two rows load under the header, and position 2 holds the second one saved, 1004.
		waitFor(() -> lv.getCount() - 2 == 2);
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0); // tick 1004
		list.findViewById(R.id.btnDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Only the ticked row is deleted, so 1003 stays both in the table and in the list.
		assertEquals(1, count(db(), Abortion.class));
		assertEquals("1003", ((Abortion) db().findAll(Abortion.class).get(0)).getCowNum());
		assertEquals(1, lv.getCount() - 2);
	}
}
