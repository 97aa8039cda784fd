/*
 * Checks the record-details search after events are downloaded. A partial number fills the
 * autocomplete, searching 1003 fills the record and its events tab, and an unknown number raises a
 * toast and empties both.
 */
package com.syvatra.records;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.ui.AnimTabsView;
import com.syvatra.ui.CowRecordDetails;
import com.syvatra.ui.MainActivity;

/** 档案明细: suggestions for a partial number, a cow's record and events, an unknown number. */
public class CowRecordDetailsJobTest extends FarmTestCase {
	@Test
	public void search() {
		CowRecordsJobTest.signInAndDownloadEvents();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.cow_record_list).performClick();
		CowRecordDetails details = next(main, CowRecordDetails.class);
		AutoCompleteTextView num = (AutoCompleteTextView) details.findViewById(R.id.cowNumss);
		AnimTabsView tabs = (AnimTabsView) details.findViewById(R.id.publiclisten_tab);
		num.setText("100");
		// "100" matches six of the downloaded cow numbers.
		assertEquals(6, num.getAdapter().getCount());
		num.setText("1003");
		details.findViewById(R.id.button_search).performClick();
		// The search result is posted to the main looper, so the test idles before reading the
		// lactation field.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", ((TextView) details.findViewById(R.id.lactation)).getText().toString());
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The rows are the events tree flattened to "group: child" strings, in adapter order.
		assertEquals("[2胎次: 2023-07-30  产犊, 2胎次: 2023-10-12  禁配(繁殖障碍), 3胎次: 2024-08-15  产犊, 3胎次: 2024-11-02  配种, 3胎次: 2024-12-05  初检]",
				CowRecordsJobTest.rows(CowRecordsJobTest.find(details.findViewById(R.id.container), ExpandableListView.class)).toString());

		num.setText("9999");
		// The toast is already shown once the text is set, before search is pressed.
		assertEquals("未找到对应牛只！", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.button_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After an unknown number the fields are cleared, and the events tab shows a single
		// placeholder row.
		assertEquals("", ((TextView) details.findViewById(R.id.cow_num)).getText().toString());
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[暂无记录: 暂无记录]",
				CowRecordsJobTest.rows(CowRecordsJobTest.find(details.findViewById(R.id.container), ExpandableListView.class)).toString());
	}
}
