package com.syvatra.reports;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.ui.*;

public class ReportScratchTest extends FarmTestCase {
	static String page(Activity a) throws Exception {
		WebView wv = (WebView) a.findViewById(R.id.wv);
		shadowOf(Looper.getMainLooper()).idle();
		String url = shadowOf(wv).getLastLoadedUrl();
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		return url + " => " + new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void run() throws Exception {
		signIn("head", "123456", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("NEXT " + shadowOf(main).getNextStartedActivity());
		signIn("worker", "123456", true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup ll = (ViewGroup) main.findViewById(R.id.linearlayout);
		System.out.println("LL " + ll.getChildCount());
		int[][] picks = { { 0, 0 }, { 4, 2 }, { 8, 0 } };
		for (int[] p : picks) {
			GridView gv = (GridView) ll.getChildAt(p[0] * 3 + 1);
			gv.performItemClick(gv.getAdapter().getView(p[1], null, gv), p[1], p[1]);
			Intent i = shadowOf(main).getNextStartedActivity();
			SingleUrlWebActivity w = Robolectric.buildActivity(SingleUrlWebActivity.class, i).setup().get();
			System.out.println("TILE " + ((android.widget.TextView) w.findViewById(R.id.titleBar)).getText() + " " + page(w));
		}
		main.findViewById(R.id.title).performClick();
		StatisticalAnalysisActivity sa = next(main, StatisticalAnalysisActivity.class);
		ListView list = (ListView) sa.findViewById(R.id.list);
		System.out.println("N " + list.getAdapter().getCount());
		((AutoCompleteTextView) sa.findViewById(R.id.search)).setText("乳房");
		System.out.println("N " + list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		SingleUrlWebActivity w = next(sa, SingleUrlWebActivity.class);
		System.out.println("SEARCH " + page(w));
		((AutoCompleteTextView) sa.findViewById(R.id.search)).setText("");
		System.out.println("N " + list.getAdapter().getCount());

		com.syvatra.fragment.FarmHeadWorkListFragment f;
		main.findViewById(R.id.tab_1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int[] tiles = { R.id.niuka_chaxun, R.id.app_transfer, R.id.app_otherMilk, R.id.app_assignment, R.id.cow_check };
		for (int t : tiles) {
			main.findViewById(t).performClick();
			Intent i = shadowOf(main).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
			System.out.println("WEB " + a.getClass().getSimpleName() + " " + page(a));
		}
		main.findViewById(R.id.app_report).performClick();
		CowReportsActivity cr = next(main, CowReportsActivity.class);
		System.out.println("CR " + ((ViewGroup) cr.findViewById(R.id.linearlayout)).getChildCount());
		ReportActivity ra = Robolectric.buildActivity(ReportActivity.class).setup().get();
		System.out.println("RA " + page(ra));

		main.findViewById(R.id.app_reproduction).performClick();
		ReproductionActivity rep = next(main, ReproductionActivity.class);
		int[] ent = { R.id.app_mating, R.id.app_pregDiagnose_frist, R.id.app_pregDiagnose_second, R.id.app_abortion, R.id.app_calving, R.id.app_dry_period, R.id.app_nomate, R.id.app_mate };
		for (int e : ent) {
			rep.findViewById(e).performClick();
			Intent i = shadowOf(rep).getNextStartedActivity();
			try {
				@SuppressWarnings("unchecked")
				Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
				System.out.println("REP " + a.getClass().getSimpleName());
			} catch (Throwable t) {
				System.out.println("REP FAIL " + i + " " + t);
			}
		}
	}
}
