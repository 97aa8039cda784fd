/*
 * Checks the home screens reached after sign-in. The farm-head home shows the herd figures, and
 * its second tab colours its label and opens the data download and reproduction screens. The back
 * key asks before exit. The role test checks which home an account is sent to and that a viewer
 * pressing a tile gets a refusal toast. text gathers the text of every TextView in a view tree, so
 * tests can search a rendered screen as one string.
 */
package com.syvatra.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowFarmHead;
import com.syvatra.ui.DataDownloadActivity;
import com.syvatra.ui.MainActivity;
import com.syvatra.ui.MainFarmHeadActivity;
import com.syvatra.ui.MainFarmHeadReturnActivity;
import com.syvatra.ui.MainFarmHeadSecondActivity;
import com.syvatra.ui.ReproductionActivity;

public class HomeTest extends FarmTestCase {

	/**
	 * Depth first: a TextView's text comes before its children's, each followed by a newline, and
	 * a view with no text anywhere gives an empty string.
	 */
	private static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void farmHeadHomeShowsTheFiguresAndSwitchesTabs() {
		MainFarmHeadActivity home = next(signIn("head", "123456", true), MainFarmHeadActivity.class);
		DbUtils db = DbUtils.create(home);
		// The figures are checked only once CowFarmHead rows exist and the 牧场概况 section is
		// rendered.
		waitFor(() -> count(db, CowFarmHead.class) > 0 && text(home.findViewById(R.id.contentLayout)).contains("牧场概况"));
		assertTrue(text(home.findViewById(R.id.contentLayout)).contains("存栏总数：8"));

		home.findViewById(R.id.tab_2).performClick();
		// The tab's tiles appear after the click, so the lookups below wait for data_download to
		// exist.
		waitFor(() -> home.findViewById(R.id.data_download) != null);
		// The selected tab's label turns to this ARGB colour.
		assertEquals(0xff3b98fd, ((TextView) home.findViewById(R.id.tab_tv_2)).getCurrentTextColor());
		home.findViewById(R.id.data_download).performClick();
		next(home, DataDownloadActivity.class);
		home.findViewById(R.id.app_reproduction).performClick();
		next(home, ReproductionActivity.class);

		// Calls onKeyDown directly with a back key press and expects the exit confirmation dialog.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("  确认退出系统吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void rolesRouteTheHomesAndGateTheTiles() {
		signIn("head", "123456", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity sends the head account on to MainFarmHeadReturnActivity.
		next(main, MainFarmHeadReturnActivity.class); // the head's home
		// Only checks that this screen can be created and set up.
		Robolectric.buildActivity(MainFarmHeadSecondActivity.class).setup(); // no menu opens it

		MainFarmHeadActivity home = next(signIn("viewer", "123456", true), MainFarmHeadActivity.class);
		home.findViewById(R.id.tab_2).performClick();
		waitFor(() -> home.findViewById(R.id.app_reproduction) != null);
		// Cleared so that the asserted toast comes from this click and not from sign-in.
		ShadowToast.reset();
		home.findViewById(R.id.app_reproduction).performClick();
		assertEquals("没有操作权限", ShadowToast.getTextOfLatestToast());

		// After the viewer signs in, MainActivity is expected to stay open.
		Activity own = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(own.isFinishing()); // the viewer stays on the worker's home
	}
}
