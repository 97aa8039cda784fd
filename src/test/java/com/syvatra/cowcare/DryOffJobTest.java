package com.syvatra.cowcare;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;

import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.R;
import com.syvatra.bean.GnInfo;
import com.syvatra.ui.GnActivity;
import com.syvatra.ui.GnListActivity;

public class DryOffJobTest extends CowcareTestCase {
	static GnActivity dryOff(String num) {
		GnActivity gn = open(R.id.app_dry_period, GnActivity.class);
		cow(gn, R.id.cowNumss, num);
		type(gn, R.id.gnDate, daysAgo(3));
		pick(gn, R.id.gn_coefficient, 0);
		pick(gn, R.id.gn_man, 0);
		gn.findViewById(R.id.save_mating).performClick();
		return gn;
	}

	static GnInfo gnInfo(String num) throws Exception {
		return db().findFirst(Selector.from(GnInfo.class).where("cow_num", "=", num));
	}

	@Test
	public void dryOff() throws Exception {
		GnActivity gn = dryOff("1001");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> count(db(), GnInfo.class) == 1);
		System.out.println(com.alibaba.fastjson.JSON.toJSONString(gnInfo("1001")));
		System.out.println(com.alibaba.fastjson.JSON.toJSONString(cowRecord("1001")));
		System.out.println(ShadowToast.getTextOfLatestToast());
		gn.findViewById(R.id.save_mating).performClick();
		System.out.println(ShadowToast.getTextOfLatestToast());
		GnListActivity list = Robolectric.buildActivity(GnListActivity.class).setup().get();
		waitFor(() -> true);
		android.widget.ListView lv = ((com.syvatra.news.PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		System.out.println("rows " + lv.getAdapter().getCount());
	}

	@Test
	public void refused() throws Exception {
		unknownToServer("1002");
		dryOff("1002");
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> count(db(), GnInfo.class) == 1);
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("1002"));
		System.out.println(ShadowToast.getTextOfLatestToast());
		System.out.println(com.alibaba.fastjson.JSON.toJSONString(gnInfo("1002")));
	}
}
