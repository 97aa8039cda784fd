package com.syvatra.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.PushInfo;
import com.syvatra.common.About_usctivity;
import com.syvatra.fragment.ReportDetailActivity;
import com.syvatra.ui.MainActivity;
import com.umeng.message.PushAgent;

public class NoticesAndMoreTest extends FarmTestCase {

	/**
	 * Two deliveries give an unread badge of "2". Opening one notice marks it read, so the badge
	 * drops to "1" and one row keeps read = 0.
	 */
	@Test
	public void pushedNoticesShowTheUnreadCountAndAreMarkedReadWhenOpened() throws Exception {
		signIn("worker", "123456", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PushAgent.getInstance(main).deliver("配种提醒", "1001 今日配种");
		PushAgent.getInstance(main).deliver("产犊提醒", "1003 预计今日产犊");
		assertEquals("2", ((TextView) main.findViewById(R.id.tip)).getText().toString());

		main.findViewById(R.id.tab_2).performClick();
		waitFor(() -> main.findViewById(R.id.swipemenulistView) != null);
		ListView list = (ListView) main.findViewById(R.id.swipemenulistView);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the notice delivered last, so the list shows the newest first.
		assertEquals("产犊提醒", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
		list.performItemClick(null, 0, 0);
		ReportDetailActivity detail = next(main, ReportDetailActivity.class);
		assertEquals("产犊提醒", ((TextView) detail.findViewById(R.id.reportdetail_title)).getText().toString());
		// The detail body is expected to start with two full-width spaces as an indent before the
		// pushed text.
		assertEquals("　　1003 预计今日产犊", ((TextView) detail.findViewById(R.id.reportdetail_content)).getText().toString());
		waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.tip)).getText().toString()));
		assertEquals(1, db().findAll(Selector.from(PushInfo.class).where("read", "=", 0)).size());
	}

	@Test
	public void moreTabChecksTheVersionAndClearsTheCache() throws Exception {
		signIn("worker", "123456", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getCacheDir().mkdirs();
		// Puts 4096 bytes in the cache so the size label starts with "4" before clearing and with
		// "0" after.
		java.nio.file.Files.write(new java.io.File(main.getCacheDir(), "page.html").toPath(), new byte[4096]);
		main.findViewById(R.id.tab_4).performClick();
		waitFor(() -> main.findViewById(R.id.more_update) != null);
		assertTrue(((TextView) main.findViewById(R.id.admin)).getText().toString().startsWith("李工"));
		// Cleared so waitFor only sees the version-check toast.
		ShadowToast.reset();
		main.findViewById(R.id.more_update).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("1.1"));

		TextView size = (TextView) main.findViewById(R.id.cachesize);
		// Read before the click because the label is updated in place.
		String before = size.getText().toString();
		main.findViewById(R.id.more_Clearcache).performClick();
		assertTrue(before, before.startsWith("4"));
		assertTrue(size.getText().toString().startsWith("0"));

		main.findViewById(R.id.more_about).performClick();
		next(main, About_usctivity.class);
	}
}
