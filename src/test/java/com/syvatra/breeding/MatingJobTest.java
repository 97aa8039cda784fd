/*
 * Drives the 配种 screens through Robolectric against the test server and checks the stored Mating
 * rows and the cow records they change. The breeding tests start signed in on the home screen and
 * reach the form through the 繁育 menu with the shared breed helper. A dialog answer then chooses
 * between saving on the phone only and uploading. The list test instead seeds six Mating rows
 * straight into the database and exercises paging, search and ticked deletion. Data state "0"
 * marks a row kept on the phone and "1" an uploaded one.
 */
package com.syvatra.breeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.syvatra.R;
import com.syvatra.bean.Mating;
import com.syvatra.news.PullDownView;
import com.syvatra.ui.MatingActivity;
import com.syvatra.ui.MatingActivity1;
import com.syvatra.ui.MatingListActivity;

public class MatingJobTest extends BreedingTestCase {
	@Test
	public void breedingSavedLocallyThenUploaded() throws Exception {
		signInToWorkList();
		List<String> found = cow(fromBreedingMenu(R.id.app_mating, MatingActivity.class), "100");
		// Typing "100" offers cows whose numbers start with it, but 1003 is left out; the
		// pregnancy tests record 1003 as 初检已孕.
		assertTrue(found.contains("1001") && found.contains("1005") && !found.contains("1003"));
		breed("1001", 10);
		answer(DialogInterface.BUTTON_NEGATIVE); // 取消 at 是否立即上报？: saved here only
		// After a local-only save the row keeps data state "0", yet the cow record already shows
		// 已配未检 and the new breeding date.
		assertEquals("0", record(Mating.class, "1001").getDataState());
		// E05 is what the first breedingMan entry stores, while u01 is filled in as operator
		// without any picker on the form.
		assertEquals("E05", record(Mating.class, "1001").getBreedingMan());
		assertEquals("u01", record(Mating.class, "1001").getOperater());
		assertEquals("已配未检", cowRecord("1001").getVeg_name());
		assertEquals(daysAgo(10), cowRecord("1001").getBreeding_date());
		breed("1005", 3);
		answer(DialogInterface.BUTTON_POSITIVE); // 上报
		waitForAlert("上报成功，是否继续登记配种？");
		assertEquals("1", record(Mating.class, "1005").getDataState());
		assertEquals("已配未检", cowRecord("1005").getVeg_name());
	}

	@Test
	public void offlineSaveThenRefusesTheSameBreedingAndAnEmptyCowNumber() throws Exception {
		signInToWorkList();
		// Clearing the active network info is what the screen reads as offline for the rest of
		// this test.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MatingActivity m = breed("1001", 10); // offline: saved at once, not uploaded
		assertEquals("0", record(Mating.class, "1001").getDataState());
		assertEquals("已配未检", cowRecord("1001").getVeg_name());
		// Pressing save again with the same form is refused as a duplicate, and an empty cow
		// number is refused too, so the table still holds one row at the end.
		m.findViewById(R.id.save_mating).performClick();
		assertEquals("本次配种信息已经存在", ShadowToast.getTextOfLatestToast());
		type(m, R.id.cowNumss, "");
		m.findViewById(R.id.save_mating).performClick();
		assertEquals("管理号不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(db(), Mating.class));
	}

	@Test
	public void refusedUploadKeepsTheEntry() throws Exception {
		signInToWorkList();
		// The server is set to reject 1001, so the upload fails; a refused mating keeps data state
		// "0" rather than being marked failed.
		unknownToServer("1001", true);
		breed("1001", 10);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "牛号1001不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("0", record(Mating.class, "1001").getDataState());
	}

	@Test
	public void listPagesSearchesAndDeletesTheTickedOnly() throws Exception {
		DbUtils db = db();
		for (int i = 1; i <= 6; i++) {
			Mating m = new Mating();
			m.setCowNum("100" + i);
			m.setBreedingDate(daysAgo(i));
			m.setData_time(daysAgo(i)); // the only time MatingActivity1 sets
			db.save(m);
		}
		MatingListActivity list = Robolectric.buildActivity(MatingListActivity.class).setup().get();
		ListView lv = ((PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		waitFor(() -> lv.getCount() - 2 == 5); // a page of 5 between the pull-down header and the "more" footer
		// Row 1, the first record under the header, holds the newest data_time, so the page is
		// ordered newest first.
		assertEquals(daysAgo(1), ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.data_mating_data_time)).getText().toString());
		((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0).performClick();
		waitFor(() -> lv.getCount() - 2 == 6);
		// A search for 1005 leaves one row, and an empty search brings back the first page of
		// five.
		type(list, R.id.search_cattle, "1005");
		list.findViewById(R.id.button_search).performClick();
		waitFor(() -> lv.getCount() - 2 == 1);
		type(list, R.id.search_cattle, "");
		list.findViewById(R.id.button_search).performClick();
		waitFor(() -> lv.getCount() - 2 == 5);
		// Select all ticks the five loaded rows, 1001 to 1005; unticking row 2, which is 1002,
		// leaves four to delete. 1006 was never loaded, so it survives, giving 1002 and 1006 in
		// the table and one row in the list.
		list.findViewById(R.id.btnSelectAll).performClick();
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0); // untick the second row
		list.findViewById(R.id.btnDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		List<Mating> left = db.findAll(Mating.class);
		assertEquals(2, left.size());
		assertEquals("1002", left.get(0).getCowNum());
		assertEquals("1006", left.get(1).getCowNum());
		assertEquals(1, lv.getCount() - 2);
	}

	@Test
	public void matingActivity1Saves() throws Exception {
		signInToWorkList();
		// MatingActivity1 is opened directly rather than from the 繁育 menu.
		MatingActivity1 m = Robolectric.buildActivity(MatingActivity1.class).setup().get();
		type(m, R.id.cowNum, "1001");
		type(m, R.id.breedingDate, daysAgo(2));
		type(m, R.id.bullid, "S-201");
		pick(m, R.id.breedingMan, 0);
		pick(m, R.id.control_f, 1);
		m.findViewById(R.id.save_mating).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The second control_f entry is stored as "0", and the first breedingMan entry stores
		// "u01" here, where the 配种 screen stored "E05" for the same position.
		assertEquals("0", record(Mating.class, "1001").getControlF());
		assertEquals("u01", record(Mating.class, "1001").getBreedingMan());
	}
}
