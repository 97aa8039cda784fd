/*
 * Tests the 产犊 entry screen, its duplicate and mismatched-number checks, and uploading calvings
 * from the 数据管理 calving list. calve fills the form through the 繁育 menu with one or two calves and
 * presses save, and the caller answers the upload question. The main test saves a twin calving and
 * a single one locally and uploads both from the list. One upload is accepted and one refused, and
 * downloading cow records then shows a calf registered. downloadCows reuses the cow-record row of
 * 数据下载 to refresh the phone's herd.
 */
package com.syvatra.calving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.Calves;
import com.syvatra.bean.CowCalvingBean;
import com.syvatra.bean.CowRecord;
import com.syvatra.ui.CalvingActivity;
import com.syvatra.ui.CalvingListDelActivity;
import com.syvatra.ui.DataDownloadActivity;
import com.syvatra.ui.DatamanagementActivity;
import com.syvatra.ui.MainFarmHeadActivity;

public class CalvingJobTest extends FarmTestCase {
	/**
	 * Each row holds the view ids for one calf: number, ear tag, weight, then four pickers in
	 * columns 3 to 6. With two rows, calve can take at most two calves.
	 */
	static final int[][] CALF = { { R.id.cowNum, R.id.cowid, R.id.cow_weight1, R.id.cow_color1, R.id.cow_health1, R.id.barGroup1, R.id.cow_intoGroup1 },
			{ R.id.cowNum2, R.id.cowid2, R.id.cow_weight2, R.id.cow_color2, R.id.cow_health2, R.id.barGroup2, R.id.cow_intoGroup2 } };

	// 繁育 → 产犊: the calving of the cow on the date with the sibling type (dictionary row) and the calves (number, ear tag), then 保存
	static void calve(String cow, String date, int siblings, String... calves) {
		CalvingActivity c = fromBreedingMenu(R.id.app_calving, CalvingActivity.class);
		choose(c, R.id.cowNumss, cow);
		type(c, R.id.calvingDate, date);
		pick(c, R.id.calving_coefficient, 0);
		pick(c, R.id.afterbirth_status, 0);
		pick(c, R.id.compatriot_num, siblings);
		pick(c, R.id.midwifery, 0);
		// calves holds pairs of number and ear tag, so four strings give two calves; the integer
		// division ignores an odd trailing string.
		for (int i = 0; i < calves.length / 2; i++) {
			type(c, CALF[i][0], calves[2 * i]);
			type(c, CALF[i][1], calves[2 * i + 1]);
			type(c, CALF[i][2], "40");
			for (int k = 3; k < 7; k++)
				pick(c, CALF[i][k], 0);
		}
		// Clearing toasts before saving means a later toast check sees only what this save
		// produced.
		ShadowToast.reset();
		c.findViewById(R.id.save_mating).performClick();
	}

	// 数据下载's cow-record row again
	static void downloadCows() {
		DataDownloadActivity d = Robolectric.buildActivity(DataDownloadActivity.class).setup().get();
		ListView list = (ListView) d.findViewById(R.id.lv_ad_list);
		// Index 1 is the cow-record row, the same row DataDownloadTest syncs at index 1.
		list.getAdapter().getView(1, null, list).findViewById(R.id.fl_ad_upload).performClick();
		// The test goes on once the screen is finishing, which marks the download as done.
		waitFor(d::isFinishing);
	}

	static CowCalvingBean calving(DbUtils db, String cow) throws Exception {
		return db.findFirst(Selector.from(CowCalvingBean.class).where("cowNum", "=", cow));
	}

	@Test
	public void twinsSavedThenUploadedFromTheList() throws Exception {
		signInAndDownload();
		Robolectric.buildActivity(MainFarmHeadActivity.class).setup();
		DbUtils db = db();
		// a pregnant cow the phone knows and the server does not
		db.save(JSON.parseObject("{id:99,wid:'L99',fd_cattle_id:'F001',cow_num:'1099',birthDay:'2019-01-01',lactation:'1',veg_name:'复检有胎'}", CowRecord.class));
		calve("1003", "2025-03-01", 3, "3001", "E3001", "3002", "E3002"); // 双母胎
		answer(AlertDialog.BUTTON_NEGATIVE); // 是否立即上报？ 取消: saved
		CowCalvingBean twins = calving(db, "1003");
		assertEquals("0", twins.getDataState());
		// Calves link to their calving through wid, which holds the calving's id.
		assertEquals(2, db.findAll(Selector.from(Calves.class).where("wid", "=", twins.getId())).size());
		CowRecord mother = cowRecord("1003");
		// Saving the calving resets the mother to 尚未配种 and records the calving date.
		assertEquals("尚未配种", mother.getVeg_name());
		assertEquals("2025-03-01", mother.getCalving_date());
		calve("1099", "2025-03-02", 0, "3003", "E3003"); // 单母胎
		answer(AlertDialog.BUTTON_NEGATIVE);

		// 数据管理 → 产犊: tick all, 上报
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		ListView rows = (ListView) dm.findViewById(R.id.lv_ad_list);
		// Row 5 of the 数据管理 list is the calving row.
		rows.getAdapter().getView(5, null, rows).findViewById(R.id.fl_ad_upload).performClick();
		CalvingListDelActivity list = next(dm, CalvingListDelActivity.class);
		ExpandableListView shown = (ExpandableListView) list.findViewById(R.id.exListView);
		// Both local calvings appear as children of the first group.
		assertEquals(2, shown.getExpandableListAdapter().getChildrenCount(0));
		list.findViewById(R.id.all_chekbox).performClick();
		list.findViewById(R.id.tv_go_to_pay).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// State "1" marks the accepted upload and "2" the refused one, with the server's reason
		// stored. The list then switches its filter to position 2 and shows only the refused
		// calving.
		assertEquals("1", calving(db, "1003").getDataState());
		assertEquals("2", calving(db, "1099").getDataState());
		assertEquals("牛号1099不存在", calving(db, "1099").getErrorReason());
		assertEquals(2, ((Spinner) list.findViewById(R.id.spinnerState)).getSelectedItemPosition()); // 上报失败
		assertEquals(1, shown.getExpandableListAdapter().getChildrenCount(0));
		// the server registered the calves that join the herd
		downloadCows();
		// 3002 is the second calf of the twins.
		assertNotNull(cowRecord("3002"));
	}

	@Test
	public void theSameCalvingTwiceIsRefused() throws Exception {
		signInAndDownload();
		calve("1004", "2025-03-03", 0, "3004", "E3004");
		answer(AlertDialog.BUTTON_NEGATIVE);
		downloadCows(); // the cow is pregnant again on the phone until the calving is uploaded
		calve("1004", "2025-03-03", 0, "3004", "E3004");
		// The same cow and date hit the duplicate check, so the table still holds one calving.
		assertEquals("本次产犊信息已经存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(db(), CowCalvingBean.class));
	}

	@Test
	public void anotherCowNumberTypedAfterThePickCannotBeSaved() throws Exception {
		signInAndDownload();
		CalvingActivity c = fromBreedingMenu(R.id.app_calving, CalvingActivity.class);
		// choose picks 1003 from the suggestions; typing a different number over it afterwards
		// leaves save disabled.
		choose(c, R.id.cowNumss, "1003");
		type(c, R.id.cowNumss, "1004"); // not picked: the ids of 1003 would be saved for 1004
		assertFalse(c.findViewById(R.id.save_mating).isEnabled());
	}
}
