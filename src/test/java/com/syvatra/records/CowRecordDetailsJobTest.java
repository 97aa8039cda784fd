package com.syvatra.records;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.ui.AnimTabsView;
import com.syvatra.ui.CowRecordDetails;
import com.syvatra.ui.MainActivity;

public class CowRecordDetailsJobTest extends FarmTestCase {
	@Test
	public void search() {
		signInAndDownload();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.cow_record_list).performClick();
		CowRecordDetails details = next(main, CowRecordDetails.class);
		AutoCompleteTextView num = (AutoCompleteTextView) details.findViewById(R.id.cowNumss);
		num.setText("100");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("SUGG " + num.getAdapter().getCount() + " " + num.getAdapter().getItem(0));
		num.setText("1003");
		details.findViewById(R.id.button_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup box = (ViewGroup) details.findViewById(R.id.container);
		System.out.println("C " + box.getChildCount() + " " + ((TextView) details.findViewById(R.id.cow_num)).getText() + " " + ((TextView) details.findViewById(R.id.lactation)).getText());
		AnimTabsView tabs = (AnimTabsView) details.findViewById(R.id.publiclisten_tab);
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView ev = CowRecordsJobTest.find(box, ExpandableListView.class);
		for (int g = 0; g < ev.getExpandableListAdapter().getGroupCount(); g++)
			for (int c = 0; c < ev.getExpandableListAdapter().getChildrenCount(g); c++)
				System.out.println("E " + ev.getExpandableListAdapter().getGroup(g) + " " + ev.getExpandableListAdapter().getChild(g, c));
		System.out.println("C " + box.getChildCount());
		ShadowToast.reset();
		num.setText("9999");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.button_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("C " + box.getChildCount() + " " + ((TextView) details.findViewById(R.id.cow_num)).getText() + " tab " + tabs.getCurrentItemPosition());
	}
}
