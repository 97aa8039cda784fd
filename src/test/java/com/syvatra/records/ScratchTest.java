package com.syvatra.records;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowInfo;
import com.syvatra.ui.*;

public class ScratchTest extends FarmTestCase {
	@Test
	public void run() throws Exception {
		signInAndDownload();
		FarmHeadCowArchivesActivity a = Robolectric.buildActivity(FarmHeadCowArchivesActivity.class).setup().get();
		ExpandableListView tree = CowRecordsJobTest.find(a.getWindow().getDecorView(), ExpandableListView.class);
		for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++)
			System.out.println("G" + g + " " + tree.getExpandableListAdapter().getChildrenCount(g));
		tree.expandGroup(4);
		View child = tree.getExpandableListAdapter().getChildView(4, 2, false, null, tree);
		tree.performItemClick(child, 5, 0);
		FarmHeadCowInfoListActivity list = next(a, FarmHeadCowInfoListActivity.class);
		ListView lv = CowRecordsJobTest.find(list.getWindow().getDecorView(), ListView.class);
		waitFor(() -> lv.getAdapter().getCount() > 2);
		System.out.println("LIST " + lv.getAdapter().getCount() + " " + ((TextView) list.findViewById(R.id.titleBar)).getText());
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		CowRecordActivity rec = next(list, CowRecordActivity.class);
		System.out.println("COW " + ((TextView) rec.findViewById(R.id.cow_num)).getText() + " " + ((TextView) rec.findViewById(R.id.lactation)).getText());
		a.findViewById(R.id.back_return).performClick();
		System.out.println("BACK " + shadowOf(a).getNextStartedActivity());

		NdActivity nd = Robolectric.buildActivity(NdActivity.class).setup().get();
		((EditText) nd.findViewById(R.id.cowNum)).setText("5001");
		((EditText) nd.findViewById(R.id.cowid)).setText("N5001");
		((EditText) nd.findViewById(R.id.bornDate)).setText("2025-03-03");
		CowRegistrationJobTest.pick(nd, R.id.bornWay, 0);
		CowRegistrationJobTest.pick(nd, R.id.barGroup, 2);
		CowRegistrationJobTest.pick(nd, R.id.operater, 0);
		nd.findViewById(R.id.save_departure).performClick();
		System.out.println("ND " + ShadowToast.getTextOfLatestToast() + " " + JSON.toJSONString(DbUtils.create(nd).findAll(CowInfo.class)));

		CowCheckActivity check = Robolectric.buildActivity(CowCheckActivity.class).setup().get();
		check.findViewById(R.id.barName).performClick();
		ListView dl = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buildings_listview);
		System.out.println("FARMS " + dl.getAdapter().getCount());
		dl.performItemClick(dl.getAdapter().getView(0, null, dl), 0, 0);
		System.out.println("FARM " + ((EditText) check.findViewById(R.id.barName)).getText());
		check.findViewById(R.id.start).performClick();
		CowCheckDetailActivity det = next(check, CowCheckDetailActivity.class);
		System.out.println("DET " + det + " finished " + check.isFinishing());
	}
}
