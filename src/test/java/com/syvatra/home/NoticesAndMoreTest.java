package com.syvatra.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.PushInfo;
import com.syvatra.common.About_usctivity;
import com.syvatra.fragment.ReportDetailActivity;
import com.syvatra.ui.MainActivity;

public class NoticesAndMoreTest extends FarmTestCase {

	private static PushInfo notice(String title) {
		PushInfo p = new PushInfo();
		p.setTitle(title);
		p.setText(title + "的内容");
		p.setTime("2026-12-10 08:00");
		return p;
	}

	@Test
	public void noticesShowTheUnreadCountAndAreMarkedReadWhenOpened() throws Exception {
		signIn("worker", "123456", true);
		DbUtils db = db();
		db.createTableIfNotExist(PushInfo.class);
		db.save(notice("配种提醒"));
		db.save(notice("产犊提醒"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("2", ((TextView) main.findViewById(R.id.tip)).getText().toString());

		main.findViewById(R.id.tab_2).performClick();
		waitFor(() -> main.findViewById(R.id.swipemenulistView) != null);
		ListView list = (ListView) main.findViewById(R.id.swipemenulistView);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		ReportDetailActivity detail = next(main, ReportDetailActivity.class);
		assertEquals("产犊提醒", ((TextView) detail.findViewById(R.id.reportdetail_title)).getText().toString());
		waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.tip)).getText().toString()));
		assertEquals(1, db.findAll(Selector.from(PushInfo.class).where("read", "=", 0)).size());
	}

	@Test
	public void moreTabChecksTheVersionAndClearsTheCache() throws Exception {
		signIn("worker", "123456", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getCacheDir().mkdirs();
		java.nio.file.Files.write(new java.io.File(main.getCacheDir(), "page.html").toPath(), new byte[4096]);
		main.findViewById(R.id.tab_4).performClick();
		waitFor(() -> main.findViewById(R.id.more_update) != null);
		assertTrue(((TextView) main.findViewById(R.id.admin)).getText().toString().startsWith("李工"));
		ShadowToast.reset();
		main.findViewById(R.id.more_update).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("1.1"));

		TextView size = (TextView) main.findViewById(R.id.cachesize);
		String before = size.getText().toString();
		main.findViewById(R.id.more_Clearcache).performClick();
		assertTrue(before, before.startsWith("4"));
		assertTrue(size.getText().toString().startsWith("0"));

		main.findViewById(R.id.more_about).performClick();
		next(main, About_usctivity.class);
	}
}
