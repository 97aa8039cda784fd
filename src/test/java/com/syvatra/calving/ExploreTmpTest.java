package com.syvatra.calving;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CalvesBean;
import com.syvatra.bean.CowCalving;
import com.syvatra.bean.CowCalvingBean;
import com.syvatra.bean.CowInfo;
import com.syvatra.ui.CalfregistrationActivity;
import com.syvatra.ui.CalvesBeanListActivity;
import com.syvatra.ui.CalvingListActivity;
import com.syvatra.ui.CalvingListDelActivity;

public class ExploreTmpTest extends FarmTestCase {
	static void dump(ListView lv) {
		StringBuilder b = new StringBuilder("rows " + lv.getAdapter().getCount() + ":");
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			android.view.View v = lv.getAdapter().getView(i, null, lv);
			TextView t = v.findViewById(R.id.cowNum);
			b.append(" ").append(t == null ? "-" : t.getText());
		}
		System.out.println(b);
	}

	@Test
	public void lists() throws Exception {
		signInAndDownload();
		DbUtils db = DbUtils.create(org.robolectric.RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 7; i++) {
			db.save(JSON.parseObject("{cowNum:'500" + i + "',calvingDate:'2025-01-0" + i + "',calvingDiff:'1',afterbirthStatus:'1',compatriotNum:'1',midwife:'E04',dataState:'0'}", CowCalving.class));
		}
		db.save(JSON.parseObject("{cowNum:'6001',calvingDate:'2025-01-01',sex:'0',furcolour:'1',healthStatus:'1',midwife:'E04',dataState:'0'}", CalvesBean.class));
		db.save(JSON.parseObject("{cowNum:'6002',calvingDate:'2025-01-02',sex:'1',furcolour:'2',healthStatus:'1',midwife:'E04',dataState:'1'}", CalvesBean.class));
		CalvingListActivity a = Robolectric.buildActivity(CalvingListActivity.class).setup().get();
		waitFor(() -> true);
		ListView lv = ((com.syvatra.news.PullDownView) a.findViewById(R.id.pull_down_view)).getListView();
		dump(lv);
		a.onMore();
		waitFor(() -> lv.getAdapter().getCount() > 7);
		dump(lv);
		((TextView) a.findViewById(R.id.search_cattle)).setText("5003");
		a.findViewById(R.id.button_search).performClick();
		Thread.sleep(300);
		waitFor(() -> true);
		dump(lv);
		// tick the row and delete
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
		a.findViewById(R.id.btnDelete).performClick();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " left " + count(db, CowCalving.class));
		dump(lv);

		CalvesBeanListActivity b = Robolectric.buildActivity(CalvesBeanListActivity.class).setup().get();
		waitFor(() -> true);
		ListView lv2 = ((com.syvatra.news.PullDownView) b.findViewById(R.id.pull_down_view)).getListView();
		dump(lv2);
		((TextView) b.findViewById(R.id.search_cattle)).setText("6002");
		b.findViewById(R.id.button_search).performClick();
		Thread.sleep(300);
		waitFor(() -> true);
		dump(lv2);
		b.findViewById(R.id.btnSelectAll).performClick();
		b.findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " left " + JSON.toJSONString(db.findAll(CalvesBean.class)));

		CalfregistrationActivity r = Robolectric.buildActivity(CalfregistrationActivity.class).setup().get();
		((TextView) r.findViewById(R.id.cowNum111)).setText("7001");
		r.findViewById(R.id.birthday111).performClick();
		android.app.DatePickerDialog dp = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		dp.updateDate(2025, 1, 3);
		dp.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		System.out.println("birthday " + ((TextView) r.findViewById(R.id.birthday111)).getText());
		r.findViewById(R.id.save_mating111).performClick();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " info " + JSON.toJSONString(db.findAll(CowInfo.class)));
	}
}
