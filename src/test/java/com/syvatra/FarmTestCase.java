package com.syvatra;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.common.AppContext;
import com.syvatra.common.LoginActivity;
import com.syvatra.ui.DataDownloadActivity;
import com.syvatra.ui.MainFarmHeadActivity;
import com.syvatra.ui.ReproductionActivity;
import com.syvatra.farmserver.FarmServer;

/** Base of the job tests: the farm server stand-in on 127.0.0.1 as the app's proxy, and the sign-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class FarmTestCase {
	protected FarmServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port.
		server = FarmServer.start(0).useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the HTTP callbacks come from worker threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The 20 s limit covers the slowest upload plus its callback.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idleFor also runs the delayed main-looper tasks due within the 200 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				// The pause gives the HTTP worker threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Runs what the callback that met the condition posted in turn.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in on the login screen (online or offline) and returns the login screen after the attempt ended. */
	public static LoginActivity signIn(String id, String pwd, boolean online) {
		((AppContext) RuntimeEnvironment.getApplication()).cleanLoginInfo();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(id);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		((RadioButton) login.findViewById(online ? R.id.radio0 : R.id.radio1)).setChecked(true);
		// Reset here so the wait below ends on this attempt's toast only.
		ShadowToast.reset();
		shadowOf(login).clearNextStartedActivities();
		login.findViewById(R.id.login).performClick();
		// Any toast ends the wait, success or failure, so callers check the outcome themselves.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return login;
	}

	/** The screen the activity started last, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each start can be taken only
		// once.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Signs in as the farm worker and downloads the base data and the cow records through 数据下载's first two rows. */
	public static void signInAndDownload() {
		signIn("worker", "123456", true);
		DataDownloadActivity download = Robolectric.buildActivity(DataDownloadActivity.class).setup().get();
		ListView list = (ListView) download.findViewById(R.id.lv_ad_list);
		DbUtils db = DbUtils.create(download);
		// Row 0 loads the base data. The wait below ends once the DiseaseDb table has rows.
		list.getAdapter().getView(0, null, list).findViewById(R.id.fl_ad_upload).performClick();
		waitFor(() -> count(db, DiseaseDb.class) > 0);
		// Row 1 loads the cow records, which the later searches read.
		list.getAdapter().getView(1, null, list).findViewById(R.id.fl_ad_upload).performClick();
		waitFor(() -> count(db, CowRecord.class) > 0);
	}

	/**
	 * Returns 0 when the query throws, for example before the table exists, so waitFor keeps
	 * polling.
	 */
	public static long count(DbUtils db, Class<?> type) {
		try {
			return db.count(Selector.from(type));
		} catch (Exception e) {
			return 0;
		}
	}

	public static DbUtils db() {
		return DbUtils.create(RuntimeEnvironment.getApplication());
	}

	/** The first saved record of the type for the cow number (column cow_num). */
	public static <T> T record(Class<T> type, String num) throws Exception {
		return db().findFirst(Selector.from(type).where("cow_num", "=", num));
	}

	public static CowRecord cowRecord(String num) throws Exception {
		return record(CowRecord.class, num);
	}

	public static String daysAgo(int days) {
		return LocalDate.now().minusDays(days).toString();
	}

	/** The worker's home → 工作 tab → the tile's screen. */
	public static <T extends Activity> T fromWorkList(int tile, Class<T> type) {
		MainFarmHeadActivity home = Robolectric.buildActivity(MainFarmHeadActivity.class).setup().get();
		home.findViewById(R.id.tab_2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(tile).performClick();
		return next(home, type);
	}

	/** 繁育 menu → the entry's screen. */
	public static <T extends Activity> T fromBreedingMenu(int entry, Class<T> type) {
		ReproductionActivity menu = Robolectric.buildActivity(ReproductionActivity.class).setup().get();
		menu.findViewById(entry).performClick();
		return next(menu, type);
	}

	public static void type(Activity a, int field, String text) {
		((TextView) a.findViewById(field)).setText(text);
	}

	/** Types the text and picks the first suggestion. */
	public static void choose(Activity a, int field, String text) {
		AutoCompleteTextView view = (AutoCompleteTextView) a.findViewById(field);
		view.setText(text);
		// Calls the listener with position 0 directly, whatever suggestions the adapter holds.
		view.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	/** Opens the field's picker dialog and picks the item. */
	public static void pick(Activity a, int field, int item) {
		a.findViewById(field).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.buildings_listview)).performItemClick(null, item, 0);
	}

	/** Presses a button of the latest alert (cancel = BUTTON_NEGATIVE). */
	public static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the main looper
	}

	/** Waits until the upload's answer was handled and the screen asks its next question. */
	public static void waitForAlert(String message) {
		// String.valueOf turns a missing message into "null", so the equals stays false instead of
		// throwing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	/** The server no longer knows the cow (she left the farm there), so it refuses her records; or knows her again. */
	public void unknownToServer(String num, boolean unknown) {
		// isActived "1" hides the cow from the server; "0" shows her again.
		for (Object c : server.data().getJSONObject("tenants").getJSONObject("T001").getJSONArray("CowRecord"))
			if (num.equals(((JSONObject) c).getString("cow_num")))
				((JSONObject) c).put("isActived", unknown ? "1" : "0");
	}
}
