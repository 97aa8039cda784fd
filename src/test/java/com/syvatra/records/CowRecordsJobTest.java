/*
 * Walks the cow archive from the main screen. It checks the barn tree titled with the herd count,
 * then the barn's cow list, which loads five cows at a time between a header and a 更多 row, then a
 * cow's record and its events tab. It also holds helpers that CowRecordDetailsJobTest reuses:
 * signInAndDownloadEvents, rows, which flattens an ExpandableListView into "group: child" strings,
 * and find, a depth-first view search.
 */
package com.syvatra.records;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowEvent;
import com.syvatra.ui.AnimTabsView;
import com.syvatra.ui.CowArchivesActivity;
import com.syvatra.ui.CowInfoListActivity;
import com.syvatra.ui.CowRecordActivity;
import com.syvatra.ui.DataDownloadActivity;
import com.syvatra.ui.MainActivity;

/** 牛只档案: the tree by barn, a barn's cows five at a time, a cow's record with its tabs. */
public class CowRecordsJobTest extends FarmTestCase {
	@Test
	public void treeToCowRecord() {
		signInAndDownloadEvents();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.app_cow_archives).performClick();
		CowArchivesActivity archives = next(main, CowArchivesActivity.class);
		assertEquals("牛群信息(7)", ((TextView) archives.findViewById(R.id.titleBar)).getText().toString());
		ExpandableListView tree = find(archives.getWindow().getDecorView(), ExpandableListView.class);
		// Child 1 of group 0 is the barn label with its cow count. Once the group is expanded,
		// that child sits at flat position 2 (group header at 0, child 0 at 1), which is the
		// position clicked below.
		assertEquals("泌乳一舍  6头牛", tree.getExpandableListAdapter().getChild(0, 1));
		tree.expandGroup(0);
		tree.performItemClick(tree.getExpandableListAdapter().getChildView(0, 1, false, null, tree), 2, 0);

		CowInfoListActivity list = next(archives, CowInfoListActivity.class);
		ListView cows = find(list.getWindow().getDecorView(), ListView.class);
		waitFor(() -> cows.getAdapter().getCount() == 7); // header, five cows, "更多"
		((ViewGroup) cows.getAdapter().getView(6, null, cows)).getChildAt(0).performClick();
		waitFor(() -> cows.getAdapter().getCount() == 8);
		// Position 1 is the first cow after the header, cow 1001.
		cows.performItemClick(cows.getAdapter().getView(1, null, cows), 1, 1);

		CowRecordActivity record = next(list, CowRecordActivity.class);
		assertEquals("1001", ((TextView) record.findViewById(R.id.cow_num)).getText().toString());
		((AnimTabsView) record.findViewById(R.id.publiclisten_tab)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = (ViewGroup) record.findViewById(R.id.container);
		// The events tab puts exactly one view into the container, the tree that rows reads.
		assertEquals(1, container.getChildCount());
		assertEquals("[1胎次: 2023-11-02  产犊, 1胎次: 2024-01-20  配种, 1胎次: 2024-02-25  初检, 2胎次: 2024-12-20  产犊]",
				rows(find(container, ExpandableListView.class)).toString());
	}

	/** Signs in, downloads base data and cow records, then the events (数据下载's third row). */
	static void signInAndDownloadEvents() {
		// Row 2 of the download list is the events download, which its fl_ad_upload frame starts.
		signInAndDownload();
		DataDownloadActivity download = Robolectric.buildActivity(DataDownloadActivity.class).setup().get();
		ListView list = (ListView) download.findViewById(R.id.lv_ad_list);
		list.getAdapter().getView(2, null, list).findViewById(R.id.fl_ad_upload).performClick();
		// Polls a DbUtils created from the download activity until at least one CowEvent is
		// stored.
		waitFor(() -> count(DbUtils.create(download), CowEvent.class) > 0);
	}

	/**
	 * Walks groups, then each group's children, in adapter order. A group without children adds no
	 * row.
	 */
	static List<String> rows(ExpandableListView tree) {
		ExpandableListAdapter a = tree.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int g = 0; g < a.getGroupCount(); g++)
			for (int c = 0; c < a.getChildrenCount(g); c++)
				rows.add(a.getGroup(g) + ": " + a.getChild(g, c));
		return rows;
	}

	@SuppressWarnings("unchecked")
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return (T) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null)
				return t;
		}
		return null;
	}
}
