/*
 * Tests the 干奶 screen reached through CowcareTestCase.open and the dry-off list. dryOff fills in
 * the form for a cow and saves, returning the screen so it can be saved again. The caller answers
 * the upload question.
 */
package com.syvatra.cowcare;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.GnInfo;
import com.syvatra.news.PullDownView;
import com.syvatra.ui.GnActivity;
import com.syvatra.ui.GnListActivity;

public class DryOffJobTest extends CowcareTestCase {
	/** 繁育 → 干奶: the cow dried off three days ago by the first way and the first dry-off worker, saved. */
	static GnActivity dryOff(String num) {
		GnActivity gn = open(R.id.app_dry_period, GnActivity.class);
		choose(gn, R.id.cowNumss, num);
		type(gn, R.id.gnDate, daysAgo(3));
		pick(gn, R.id.gn_coefficient, 0);
		pick(gn, R.id.gn_man, 0);
		gn.findViewById(R.id.save_mating).performClick();
		return gn;
	}

	@Test
	public void dryOffUploadedListedAndDeleted() throws Exception {
		dryOff("1001");
		answer(DialogInterface.BUTTON_POSITIVE); // 上报
		waitForAlert("上报成功，是否继续登记干奶？");
		assertEquals("1", record(GnInfo.class, "1001").getDataState());
		// E04 is stored for the first gn_man entry. The upload also gives the cow 干奶 lactation,
		// 尚未配种 status and the dry-off date.
		assertEquals("E04", record(GnInfo.class, "1001").getVeterinarian());
		assertEquals("干奶", cowRecord("1001").getLact_name());
		assertEquals("尚未配种", cowRecord("1001").getVeg_name());
		assertEquals(daysAgo(3), cowRecord("1001").getGndate());
		GnListActivity list = Robolectric.buildActivity(GnListActivity.class).setup().get();
		ListView lv = ((PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		// The single uploaded row shows 已上报 and can still be ticked and deleted, which empties the
		// table.
		waitFor(() -> lv.getCount() - 2 == 1);
		TextView state = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.data_state);
		assertEquals("已上报", state.getText().toString());
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0); // tick the row
		list.findViewById(R.id.btnDelete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count(db(), GnInfo.class));
	}

	@Test
	public void refusedUploadKeepsTheEntryAndTheSameDryOffIsRefused() throws Exception {
		unknownToServer("1002", true);
		GnActivity gn = dryOff("1002");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "牛号1002不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A refused upload keeps data state "0", and saving the same dry-off again is refused as a
		// duplicate.
		assertEquals("0", record(GnInfo.class, "1002").getDataState());
		gn.findViewById(R.id.save_mating).performClick();
		assertEquals("本次干奶信息已经存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(db(), GnInfo.class));
	}
}
