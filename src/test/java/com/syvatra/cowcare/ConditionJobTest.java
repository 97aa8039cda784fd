/*
 * Tests the body condition (体况评分) screen and its upload list. score chooses the cow, types the
 * score, picks the first judge and saves on the screen it is given, so one screen can take several
 * cows. The list test saves two scores locally and uploads both, with one refused. It re-uploads
 * the refused one after the server accepts the cow, then checks the toasts for an empty selection
 * and an already-uploaded one. Here a refused upload is marked by data state "2" with a stored
 * reason.
 */
package com.syvatra.cowcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.TAppCowBodycs;
import com.syvatra.ui.ConditionActivity;
import com.syvatra.ui.ConditionListActivity;

public class ConditionJobTest extends CowcareTestCase {
	/** Work list → 体况评分: the cow scored today by the first judge, saved. */
	static ConditionActivity score(ConditionActivity c, String num, String score) {
		choose(c, R.id.cowNum, num);
		type(c, R.id.Score, score);
		pick(c, R.id.executor, 0);
		c.findViewById(R.id.save_departure).performClick();
		return c;
	}

	/**
	 * Reads the text of the list row at flat position i, where 0 is the group row.
	 */
	static String row(ExpandableListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.check_item_text)).getText().toString();
	}

	@Test
	public void scoresSavedThenUploadedFromTheList() throws Exception {
		unknownToServer("1002", true);
		ConditionActivity c = open(R.id.cow_score, ConditionActivity.class);
		// The judge date starts out as today.
		assertEquals(daysAgo(0), ((TextView) c.findViewById(R.id.judgeDate)).getText().toString());
		score(c, "1001", "3.25");
		// Once cow 1001 is chosen, taici shows 2.
		assertEquals("2", ((TextView) c.findViewById(R.id.taici)).getText().toString());
		answer(DialogInterface.BUTTON_NEGATIVE); // 取消 at 是否立即上报？: saved here only
		answer(DialogInterface.BUTTON_POSITIVE); // 确认: go on
		score(c, "1002", "2.5");
		answer(DialogInterface.BUTTON_NEGATIVE);
		ConditionListActivity list = Robolectric.buildActivity(ConditionListActivity.class).setup().get();
		ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.exListView);
		assertEquals(3, lv.getCount()); // the group row and the two records
		assertTrue(row(lv, 1).contains("牛号：1001") && row(lv, 1).contains("评分：3.25") && row(lv, 1).contains("评分人：赵体况"));
		list.findViewById(R.id.all_chekbox).performClick();
		list.findViewById(R.id.tv_go_to_pay).performClick();
		answer(DialogInterface.BUTTON_POSITIVE); // 上报
		// Spinner position 2 is the failed filter the list switches to after an upload with a
		// refusal. 1001 drops out, leaving the group row and 1002.
		waitFor(() -> ((Spinner) list.findViewById(R.id.spinnerState)).getSelectedItemPosition() == 2);
		assertEquals("1", record(TAppCowBodycs.class, "1001").getDataState());
		assertEquals("2", record(TAppCowBodycs.class, "1002").getDataState());
		assertEquals(2, lv.getCount());
		assertTrue(row(lv, 1).contains("状态：上报失败\n错误原因：牛号1002不存在"));
		unknownToServer("1002", false);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.cbCheckBox).performClick(); // tick the failed one, upload it again
		list.findViewById(R.id.tv_go_to_pay).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// With no failed rows left, the list is hidden.
		waitFor(() -> lv.getVisibility() == View.GONE);
		assertEquals("1", record(TAppCowBodycs.class, "1002").getDataState());
		list.findViewById(R.id.tv_go_to_pay).performClick(); // nothing ticked is left in view
		assertEquals("请选择需要上报的数据", ShadowToast.getTextOfLatestToast());
		((Spinner) list.findViewById(R.id.spinnerState)).setSelection(1);
		waitFor(() -> row(lv, 1).contains("牛号：1001"));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.cbCheckBox).performClick(); // tick the uploaded one
		list.findViewById(R.id.tv_go_to_pay).performClick();
		assertEquals("不能选择已上报数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoreAboveFiveOrWithThreeDecimalsIsCut() {
		ConditionActivity c = open(R.id.cow_score, ConditionActivity.class);
		type(c, R.id.Score, "5.5");
		// A score above 5 is cut to 5.00, and a third decimal is cut rather than rounded, so 4.125
		// gives 4.12, not 4.13.
		assertEquals("5.00", ((TextView) c.findViewById(R.id.Score)).getText().toString());
		type(c, R.id.Score, "4.125");
		assertEquals("4.12", ((TextView) c.findViewById(R.id.Score)).getText().toString());
	}

	@Test
	public void refusedUploadIsKeptAsFailed() throws Exception {
		unknownToServer("1002", true);
		score(open(R.id.cow_score, ConditionActivity.class), "1002", "3");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "牛号1002不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A refused upload from the entry screen is also stored as "2" with the server's reason,
		// while the mating, abortion and dry-off screens keep "0".
		assertEquals("2", record(TAppCowBodycs.class, "1002").getDataState());
		assertEquals("牛号1002不存在", record(TAppCowBodycs.class, "1002").getErrorReason());
	}
}
