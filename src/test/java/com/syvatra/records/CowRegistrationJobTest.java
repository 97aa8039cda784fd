package com.syvatra.records;

import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.ui.CowaddActivity;
import com.syvatra.ui.CowaddListActivity;

public class CowRegistrationJobTest extends FarmTestCase {
	static void pick(android.app.Activity a, int field, int row) {
		a.findViewById(field).performClick();
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.buildings_listview);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
	}

	static void fill(CowaddActivity add, String num, String id) {
		((EditText) add.findViewById(R.id.cowNum)).setText(num);
		((EditText) add.findViewById(R.id.cowid)).setText(id);
		((EditText) add.findViewById(R.id.bornDate)).setText("2025-02-01");
		pick(add, R.id.bornWay, 1);
		pick(add, R.id.barGroup, 0);
		pick(add, R.id.operater, 0);
		add.findViewById(R.id.save_departure).performClick();
	}

	@Test
	public void registerEditDelete() throws Exception {
		signInAndDownload();
		DbUtils db = DbUtils.create(org.robolectric.RuntimeEnvironment.getApplication());
		db.deleteAll(CowRecord.class);
		CowaddActivity add = Robolectric.buildActivity(CowaddActivity.class).setup().get();
		fill(add, "3001", "N3001");
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		fill(add, "3002", "N3002");
		fill(add, "3003", "N3003");
		for (CowRecord r : db.findAll(CowRecord.class))
			System.out.println("DB " + JSON.toJSONString(r));
		CowaddListActivity list = Robolectric.buildActivity(CowaddListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = ((com.syvatra.news.PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		waitFor(() -> lv.getAdapter().getCount() > 2);
		System.out.println("ROWS " + lv.getAdapter().getCount());
		View row2 = lv.getAdapter().getView(2, null, lv);
		((CheckBox) row2.findViewById(R.id.cbCheckBox)).setChecked(true);
		list.findViewById(R.id.modify).performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		CowaddActivity edit = Robolectric.buildActivity(CowaddActivity.class, i).setup().get();
		System.out.println("EDIT " + ((EditText) edit.findViewById(R.id.cowNum)).getText() + " " + ((EditText) edit.findViewById(R.id.cowid)).getText() + " " + ((EditText) edit.findViewById(R.id.bornWay)).getText());
		((EditText) edit.findViewById(R.id.cowNum)).setText("3012");
		edit.findViewById(R.id.save_departure).performClick();
		for (CowRecord r : db.findAll(CowRecord.class))
			System.out.println("DB2 " + r.getId() + " " + r.getCow_num() + " " + r.getSyvaTraId());
		// delete rows 1 and 3
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.cbCheckBox).performClick();
		((CheckBox) lv.getAdapter().getView(1, null, lv).findViewById(R.id.cbCheckBox)).setChecked(true);
		((CheckBox) lv.getAdapter().getView(3, null, lv).findViewById(R.id.cbCheckBox)).setChecked(true);
		System.out.println("MAP " + ((com.syvatra.adapter.Data_CowRecordAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getCheckMap());
		list.findViewById(R.id.btnDelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("T " + ShadowToast.getTextOfLatestToast()+" "+ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("T " + ShadowToast.getTextOfLatestToast());
		for (CowRecord r : db.findAll(CowRecord.class))
			System.out.println("DB3 " + r.getId() + " " + r.getCow_num());
		System.out.println("ROWS " + lv.getAdapter().getCount());
	}
}
