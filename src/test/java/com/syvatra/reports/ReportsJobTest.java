/*
 * Checks that report screens build their URLs for the signed-in user and that those URLs load. It
 * covers the farm head's statistics tiles, the searchable report list reached from the main
 * screen, and ReportActivity. page idles the main looper, reads the URL last loaded into the
 * screen's WebView, fetches it over HTTP and returns the URL with the page body. Each check
 * therefore covers both the URL built and the page served, which names the user.
 */
package com.syvatra.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.ui.CowReportsActivity;
import com.syvatra.ui.MainActivity;
import com.syvatra.ui.MainFarmHeadActivity;
import com.syvatra.ui.ReportActivity;
import com.syvatra.ui.SingleUrlWebActivity;
import com.syvatra.ui.StatisticalAnalysisActivity;

/** The statistics tab's report tiles, the report search, the report web screen, each for the signed-in user. */
public class ReportsJobTest extends FarmTestCase {
	@Test
	public void reportTiles() throws Exception {
		// Signing in as head makes "head" appear as userloginId or fdCattleId in the tile URLs.
		signIn("head", "123456", true);
		MainFarmHeadActivity main = Robolectric.buildActivity(MainFarmHeadActivity.class).setup().get();
		main.findViewById(R.id.tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup sections = (ViewGroup) main.findViewById(R.id.linearlayout);
		// Each row holds the section index, the position in that section's grid, the expected
		// title, and the expected URL without its scheme.
		String[][] tiles = { { "0", "0", "牛群结构", "reports.example:8090/mobileReport/newCowGroupAnalysis-list.action?userloginId=head" },
				{ "4", "2", "情期受胎率", "reports.example:8090/mobileReport/estrusConceptionRate-list.action?userloginId=head" },
				{ "8", "0", "环控", "reports.example:8090/mobile/business/wechatPushDetail-envirDataRecord.action?fdCattleId=head&appflag=1" } };
		for (String[] tile : tiles) {
			// Section s has its grid at child s*3+1 of the layout. For example, section 4 gives
			// child 13 and section 8 gives child 25.
			GridView grid = (GridView) sections.getChildAt(Integer.parseInt(tile[0]) * 3 + 1);
			int i = Integer.parseInt(tile[1]);
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			// Each tile opens one web screen, taken from main by next, so the loop keeps clicking
			// on main.
			SingleUrlWebActivity web = next(main, SingleUrlWebActivity.class);
			assertEquals(tile[2], ((TextView) web.findViewById(R.id.titleBar)).getText().toString());
			assertEquals("http://" + tile[3], page(web)[0]);
			// The served page names the signed-in user together with their name.
			assertTrue(page(web)[1].contains("用户：head 王场长"));
		}
	}

	@Test
	public void reportSearch() throws Exception {
		signIn("worker", "123456", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.app_report).performClick();
		CowReportsActivity reports = next(main, CowReportsActivity.class);
		reports.findViewById(R.id.title).performClick();
		StatisticalAnalysisActivity search = next(reports, StatisticalAnalysisActivity.class);
		ListView list = (ListView) search.findViewById(R.id.list);
		((AutoCompleteTextView) search.findViewById(R.id.search)).setText("乳房");
		// Typing the word narrows the list to two reports, and item 1 opens the mastitis report.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		SingleUrlWebActivity web = next(search, SingleUrlWebActivity.class);
		assertEquals("乳房炎感染分类 http://cowfarm.example:8090/mobileReport/dhiAnalysis-mastitis.action?userloginId=worker",
				((TextView) web.findViewById(R.id.titleBar)).getText() + " " + page(web)[0]);
		((AutoCompleteTextView) search.findViewById(R.id.search)).setText("");
		// Clearing the text brings back the full list of 47 reports.
		assertEquals(47, list.getAdapter().getCount());
	}

	@Test
	public void reportWebScreen() throws Exception {
		signIn("worker", "123456", true);
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		String[] page = page(report);
		assertEquals("http://cowfarm.example:8090/report/openCowAnalysis-list.action?userloginId=worker", page[0]);
		assertTrue(page[1].contains("<h1>report/openCowAnalysis-list.action</h1><p>用户：worker 李工</p>"));
		// The back key on this screen finishes the activity.
		report.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(report.isFinishing());
	}

	/** The url the screen handed to its WebView, and the page the farm server stand-in answers for it. */
	static String[] page(Activity screen) throws Exception {
		// Idling first lets the WebView load posted during setup run, so the last loaded URL is
		// set.
		shadowOf(Looper.getMainLooper()).idle();
		String url = shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The body is decoded as UTF-8 so the Chinese user text can be matched.
		return new String[] { url, new String(c.getInputStream().readAllBytes(), "UTF-8") };
	}
}
