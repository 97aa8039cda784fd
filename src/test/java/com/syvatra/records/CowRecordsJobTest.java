package com.syvatra.records;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.ui.AnimTabsView;
import com.syvatra.ui.CowArchivesActivity;
import com.syvatra.ui.CowInfoListActivity;
import com.syvatra.ui.CowRecordActivity;
import com.syvatra.ui.MainActivity;

public class CowRecordsJobTest extends FarmTestCase {
	@Test
	public void treeToCowRecord() {
		signInAndDownload();
		com.syvatra.ui.DataDownloadActivity download = Robolectric.buildActivity(com.syvatra.ui.DataDownloadActivity.class).setup().get();
		ListView dl = (ListView) download.findViewById(R.id.lv_ad_list);
		dl.getAdapter().getView(2, null, dl).findViewById(R.id.fl_ad_upload).performClick();
		com.lidroid.xutils.DbUtils db = com.lidroid.xutils.DbUtils.create(download);
		waitFor(() -> count(db, com.syvatra.bean.CowEvent.class) > 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.app_cow_archives).performClick();
		CowArchivesActivity archives = next(main, CowArchivesActivity.class);
		System.out.println("TITLE " + ((TextView) archives.findViewById(R.id.titleBar)).getText());
		ExpandableListView tree = find(archives.getWindow().getDecorView(), ExpandableListView.class);
		for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++)
			for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++)
				System.out.println("G" + g + " " + tree.getExpandableListAdapter().getChild(g, c));
		tree.expandGroup(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View child = tree.getExpandableListAdapter().getChildView(0, 1, false, null, tree);
		tree.performItemClick(child, 1, 0);
		CowInfoListActivity list = next(archives, CowInfoListActivity.class);
		ListView lv = (ListView) find(list.getWindow().getDecorView(), ListView.class);
		waitFor(() -> lv.getAdapter().getCount() > 2);
		System.out.println("LIST " + lv.getAdapter().getCount());
		((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
		waitFor(() -> lv.getAdapter().getCount() > 7);
		System.out.println("LIST " + lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		lv.performItemClick(row, 1, 1);
		CowRecordActivity record = next(list, CowRecordActivity.class);
		System.out.println("COW " + ((TextView) record.findViewById(R.id.cow_num)).getText());
		AnimTabsView tabs = (AnimTabsView) record.findViewById(R.id.publiclisten_tab);
		tabs.getChildAt(1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ViewGroup box = (ViewGroup) record.findViewById(R.id.container);
		System.out.println("CONTAINER " + box.getChildCount());
		ExpandableListView ev = find(box, com.syvatra.ui.CowEventExplandableListView.class);
		for (int g = 0; g < ev.getExpandableListAdapter().getGroupCount(); g++)
			for (int c = 0; c < ev.getExpandableListAdapter().getChildrenCount(g); c++)
				System.out.println("E " + ev.getExpandableListAdapter().getGroup(g) + " " + ev.getExpandableListAdapter().getChild(g, c));
		tabs.getChildAt(2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("CONTAINER " + box.getChildCount());
	}

	@SuppressWarnings("unchecked")
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}
}
