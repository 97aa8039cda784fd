/*
 * Drives the ban and lift screens as a user would against the farm server and checks what they
 * store locally. One test bans a cow with immediate upload and checks the record's state, the
 * cow's breeding state and that the mating search hides her; it then lifts the ban and checks the
 * reverse. The other saves a ban and a lift without upload for a known cow and for a cow only the
 * phone knows. It uploads both from the data-management lists, then checks that the known cow's
 * record is marked uploaded and the unknown cow's is refused with the server's reason.
 */
package com.syvatra.ban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowMate;
import com.syvatra.bean.CowNoMate;
import com.syvatra.bean.CowRecord;
import com.syvatra.ui.CowMateActivity;
import com.syvatra.ui.CowMateListActivity;
import com.syvatra.ui.CowNoMateActivity;
import com.syvatra.ui.CowNoMateListActivity;
import com.syvatra.ui.DatamanagementActivity;
import com.syvatra.ui.MatingActivity;

public class BreedingBanJobTest extends FarmTestCase {

	// presses the button of the question asked and returns the next question
	static String reply(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// After 上报, the first dialog to follow is the upload's progress; waiting for a different
		// alert skips past it to the closing question.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog(); // the question, or the upload's progress
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// 繁育 → 禁配, then 上报 (BUTTON_POSITIVE) or 取消 = save (BUTTON_NEGATIVE); returns the closing question
	static String ban(String num, int button) {
		CowNoMateActivity a = fromBreedingMenu(R.id.app_nomate, CowNoMateActivity.class);
		// Picking the first suggestion runs the screen's lookup for the cow.
		choose(a, R.id.cowNumss, num);
		// The date is typed directly, bypassing the picker, and lies in the past so the
		// not-after-today check passes.
		type(a, R.id.mateDate, "2025-02-01");
		// The first cause and the first person in each picker are chosen.
		pick(a, R.id.cause, 0);
		pick(a, R.id.banMan, 0);
		a.findViewById(R.id.save_nomate).performClick();
		return reply(button);
	}

	// 繁育 → 解禁
	static String lift(String num, int button) {
		CowMateActivity a = fromBreedingMenu(R.id.app_mate, CowMateActivity.class);
		choose(a, R.id.cowNumss, num);
		type(a, R.id.mateDate, "2025-02-10");
		pick(a, R.id.banMan, 0);
		a.findViewById(R.id.save_mate).performClick();
		return reply(button);
	}

	// does 繁育 → 配种's cow search offer the cow?
	static boolean offered(String num) {
		MatingActivity m = fromBreedingMenu(R.id.app_mating, MatingActivity.class);
		type(m, R.id.cowNumss, num);
		// The mating screen's cow field gets a suggestion adapter in response to the typed text;
		// the cow counts as offered only when the first suggestion equals her number.
		ListAdapter found = ((AutoCompleteTextView) m.findViewById(R.id.cowNumss)).getAdapter();
		return found != null && found.getCount() > 0 && num.equals(found.getItem(0));
	}

	static String veg(String num) throws Exception {
		return cowRecord(num).getVeg_name();
	}

	@Test
	public void banThenLiftWithTheBreedingSearch() throws Exception {
		// Signing in downloads the cow records, so cow 1001 is searchable from the start.
		signInAndDownload();
		assertTrue(offered("1001"));
		assertEquals("上报成功，是否继续登记禁配？", ban("1001", AlertDialog.BUTTON_POSITIVE));
		assertEquals("1", db().<CowNoMate> findFirst(Selector.from(CowNoMate.class).where("cowNum", "=", "1001")).getDataState());
		// A ban that uploaded successfully marks the cow banned, and the mating search then leaves
		// her out.
		assertEquals("禁配", veg("1001"));
		assertFalse(offered("1001"));
		assertEquals("上报成功，是否继续登记解禁？", lift("1001", AlertDialog.BUTTON_POSITIVE));
		assertEquals("1", db().<CowMate> findFirst(Selector.from(CowMate.class).where("cowNum", "=", "1001")).getDataState());
		// Lifting the ban restores the breeding state checked here and brings her back into the
		// search.
		assertEquals("尚未配种", veg("1001"));
		assertTrue(offered("1001"));
	}

	// 数据管理's row opens the list; all ticked and uploaded; the list shown afterwards
	static ExpandableListView upload(int row, Class<? extends Activity> type) {
		// Rows 6 and 7 open the ban list and the lift list respectively.
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		ListView rows = (ListView) dm.findViewById(R.id.lv_ad_list);
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.fl_ad_upload).performClick();
		Activity list = next(dm, type);
		ExpandableListView shown = (ExpandableListView) list.findViewById(R.id.exListView);
		// Exactly the two records saved in the test must be listed.
		assertEquals(2, shown.getExpandableListAdapter().getChildrenCount(0));
		list.findViewById(R.id.all_chekbox).performClick();
		list.findViewById(R.id.tv_go_to_pay).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		// Waits until the upload's progress dialog has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// After the upload, the state filter stands at 上报失败, so the list shows only refused
		// records.
		assertEquals(2, ((Spinner) list.findViewById(R.id.spinnerState)).getSelectedItemPosition()); // 上报失败
		return shown;
	}

	static String text(ExpandableListView shown) {
		// Text of the first listed record in the first group.
		return ((TextView) shown.getExpandableListAdapter().getChildView(0, 0, false, null, shown).findViewById(R.id.check_item_text)).getText().toString();
	}

	@Test
	public void eachListUploadsTheTickedOnesOneRefused() throws Exception {
		signInAndDownload();
		// a cow the phone knows and the server does not
		db().save(JSON.parseObject("{id:99,wid:'L99',syvaTraId:'L99',fd_cattle_id:'F001',cow_num:'1099',lactation:'1',veg_name:'尚未配种'}", CowRecord.class));
		// Cancelling the question stores the ban unsent.
		assertEquals("保存成功，是否继续登记禁配？", ban("1002", AlertDialog.BUTTON_NEGATIVE));
		ban("1099", AlertDialog.BUTTON_NEGATIVE);
		ExpandableListView shown = upload(6, CowNoMateListActivity.class);
		// The known cow's ban is marked uploaded, while the unknown cow's entry carries the
		// server's reason, naming her number as missing.
		assertEquals("1", db().<CowNoMate> findFirst(Selector.from(CowNoMate.class).where("cowNum", "=", "1002")).getDataState());
		String failed = text(shown);
		assertTrue(failed, failed.contains("牛号：1099") && failed.contains("禁配人：吴配种") && failed.contains("错误原因：牛号1099不存在"));

		assertEquals("保存成功，是否继续登记解禁？", lift("1002", AlertDialog.BUTTON_NEGATIVE));
		lift("1099", AlertDialog.BUTTON_NEGATIVE);
		shown = upload(7, CowMateListActivity.class);
		assertEquals("1", db().<CowMate> findFirst(Selector.from(CowMate.class).where("cowNum", "=", "1002")).getDataState());
		failed = text(shown);
		assertTrue(failed, failed.contains("牛号：1099") && failed.contains("解禁人：吴配种") && failed.contains("错误原因：牛号1099不存在"));
	}
}
