/*
 * Tests the first (初检) and second (复检) pregnancy check screens: entries reached through the 繁育
 * menu, the plain 初检 screen opened directly, and the two record lists. The check helper opens the
 * chosen screen, requires the cow among the search suggestions, fills in date, result and
 * operator, and saves. The caller then answers the upload question. Assertions read the saved
 * PregDiagnoseF or PregDiagnoseS row and the status the cow record moves to. The list tests seed
 * two rows directly and delete the one found by search.
 */
package com.syvatra.breeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.R;
import com.syvatra.bean.PregDiagnoseF;
import com.syvatra.bean.PregDiagnoseS;
import com.syvatra.news.PullDownView;
import com.syvatra.ui.MatingActivity;
import com.syvatra.ui.PregDiagnoseActivity;
import com.syvatra.ui.PregDiagnoseFListActivity;
import com.syvatra.ui.PregDiagnoseSListActivity;
import com.syvatra.ui.PregDiagnose_fristActivity;
import com.syvatra.ui.PregDiagnose_secondActivity;

public class PregnancyCheckJobTest extends BreedingTestCase {
	static final int POSITIVE = 0, NEGATIVE = 1; // places of 有胎 and 无胎 in the gestation_result picker

	/** 繁育 → 初检 or 复检: finds the cow in the screen's search, fills the check and presses save. */
	static void check(int entry, Class<? extends Activity> type, String num, int dateField, String date, int result) {
		Activity a = fromBreedingMenu(entry, type);
		// If the cow is missing from the suggestions, the test fails here before any field is
		// typed.
		assertTrue(cow(a, num).contains(num));
		type(a, dateField, date);
		pick(a, R.id.pregdiagnoseResult, result);
		pick(a, R.id.operater, 0);
		a.findViewById(R.id.save_rj).performClick();
	}

	static void firstCheck(String num, String date, int result) {
		// firstCheck and secondCheck differ only in the menu entry, the screen class and the id of
		// the date field.
		check(R.id.app_pregDiagnose_frist, PregDiagnoseActivity.class, num, R.id.pregdiagnoseDate, date, result);
	}

	static void secondCheck(String num, String date, int result) {
		check(R.id.app_pregDiagnose_second, PregDiagnose_secondActivity.class, num, R.id.pregdiagnoseDate_f, date, result);
	}

	@Test
	public void bredCowThroughPositiveFirstAndSecondCheck() throws Exception {
		signInToWorkList();
		// The cow is bred 60 days ago and first-checked 30 days ago, 30 days apart, which clears
		// the 20-day minimum shown by the refusal test.
		breed("1001", 60);
		answer(DialogInterface.BUTTON_NEGATIVE);
		firstCheck("1001", daysAgo(30), POSITIVE);
		answer(DialogInterface.BUTTON_POSITIVE); // 上报 to s/pregFirstUpload
		waitForAlert("上报成功，是否继续登记初检？");
		assertEquals("1", record(PregDiagnoseF.class, "1001").getDataState());
		// A positive first check moves the cow to 初检已孕, and a positive second check later moves it
		// to 复检有胎.
		assertEquals("初检已孕", cowRecord("1001").getVeg_name());
		secondCheck("1001", daysAgo(5), POSITIVE);
		answer(DialogInterface.BUTTON_NEGATIVE); // 取消: saved here only
		assertEquals("0", record(PregDiagnoseS.class, "1001").getDataState());
		assertEquals("复检有胎", cowRecord("1001").getVeg_name());
	}

	@Test
	public void negativeChecksLeaveTheCowsToBreedAgain() throws Exception {
		signInToWorkList();
		firstCheck("1002", "2025-02-10", NEGATIVE); // bred 2025-01-08
		answer(DialogInterface.BUTTON_NEGATIVE);
		secondCheck("1003", "2025-01-10", NEGATIVE); // bred 2024-11-02, 初检已孕
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Negative results move the cows to 初检未孕 and 复检无胎, after which the 配种 search offers both
		// cows again.
		assertEquals("初检未孕", cowRecord("1002").getVeg_name());
		assertEquals("复检无胎", cowRecord("1003").getVeg_name());
		List<String> found = cow(fromBreedingMenu(R.id.app_mating, MatingActivity.class), "100");
		assertTrue(found.contains("1002") && found.contains("1003"));
	}

	@Test
	public void refusesACheckDateTooSoonAfterBreeding() throws Exception {
		signInToWorkList();
		// This check date is 12 days after cow 1002's breeding, short of the 20 days the toast
		// demands, so no PregDiagnoseF row is stored. The date used in the negative test, 33 days
		// after, is accepted.
		firstCheck("1002", "2025-01-20", POSITIVE);
		assertEquals("妊检日期必须大于配种日期20天", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(db(), PregDiagnoseF.class));
	}

	@Test
	public void fristScreenSavesTheTypedCow() throws Exception {
		signInToWorkList();
		PregDiagnose_fristActivity f = Robolectric.buildActivity(PregDiagnose_fristActivity.class).setup().get();
		// On this screen the number is typed straight in rather than picked; a partial number
		// keeps save disabled and a full one enables it.
		type(f, R.id.cowNumss, "100");
		assertFalse(f.findViewById(R.id.save_rj).isEnabled()); // no cow has the number 100
		type(f, R.id.cowNumss, "1002");
		type(f, R.id.pregdiagnoseDate, "2025-02-10");
		pick(f, R.id.pregdiagnoseResult, POSITIVE);
		pick(f, R.id.operater, 0);
		f.findViewById(R.id.save_rj).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The saved row carries C002 as its syvaTraId, found from the typed number 1002.
		assertEquals("C002", record(PregDiagnoseF.class, "1002").getSyvaTraId());
		assertEquals("初检已孕", cowRecord("1002").getVeg_name());
	}

	/** Opens the list as 数据管理 does, searches the second cow, ticks it and deletes it. */
	static void searchAndDelete(Class<? extends Activity> screen, String flag) {
		// The caller supplies the flag extra: "1" for the first-check list and "2" for the second.
		Activity list = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("flag", flag)).setup().get();
		ListView lv = ((PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		// Both seeded rows load, then the search for 1002 narrows the list to one row, which the
		// item click at position 1 ticks.
		waitFor(() -> lv.getCount() - 2 == 2);
		type(list, R.id.search_cattle, "1002");
		list.findViewById(R.id.button_search).performClick();
		waitFor(() -> lv.getCount() - 2 == 1);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
		list.findViewById(R.id.btnDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// After the confirmed delete the list is empty under the current search, while the table
		// still keeps 1001.
		assertEquals(0, lv.getCount() - 2);
	}

	@Test
	public void firstCheckListDeletesTheTicked() throws Exception {
		// The rows are saved with only a cow number, which is enough for the list and its search.
		for (String num : new String[] { "1001", "1002" }) {
			PregDiagnoseF p = new PregDiagnoseF();
			p.setCowNum(num);
			db().save(p);
		}
		searchAndDelete(PregDiagnoseFListActivity.class, "1");
		assertEquals("1001", ((PregDiagnoseF) db().findFirst(Selector.from(PregDiagnoseF.class))).getCowNum());
		assertEquals(1, count(db(), PregDiagnoseF.class));
	}

	@Test
	public void secondCheckListDeletesTheTicked() throws Exception {
		for (String num : new String[] { "1001", "1002" }) {
			PregDiagnoseS p = new PregDiagnoseS();
			p.setCowNum(num);
			db().save(p);
		}
		searchAndDelete(PregDiagnoseSListActivity.class, "2");
		assertEquals("1001", ((PregDiagnoseS) db().findFirst(Selector.from(PregDiagnoseS.class))).getCowNum());
		assertEquals(1, count(db(), PregDiagnoseS.class));
	}
}
