package com.syvatra.cowcare;

import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.ui.MainActivity;
import com.syvatra.ui.ReproductionActivity;

/** Steps shared by the dry-off, body condition and abortion tests. */
abstract class CowcareTestCase extends FarmTestCase {
	static DbUtils db() {
		return DbUtils.create(RuntimeEnvironment.getApplication());
	}

	/** Signs in, downloads, opens the worker's home and from it the tile's screen (繁育 tiles through the 繁育 menu). */
	static <T extends Activity> T open(int tile, Class<T> type) {
		signInAndDownload();
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (tile != R.id.cow_score) {
			home.findViewById(R.id.app_reproduction).performClick();
			home = next(home, ReproductionActivity.class);
		}
		home.findViewById(tile).performClick();
		return next(home, type);
	}

	/** Types the cow number and picks it from the suggestions. */
	static void cow(Activity a, int field, String num) {
		AutoCompleteTextView view = (AutoCompleteTextView) a.findViewById(field);
		view.setText(num);
		view.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	static void pick(Activity a, int field, int item) {
		a.findViewById(field).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.buildings_listview)).performItemClick(null, item, 0);
	}

	static void type(Activity a, int field, String text) {
		((TextView) a.findViewById(field)).setText(text);
	}

	/** Presses a button of the latest MyDialog alert (cancel = BUTTON_NEGATIVE). */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String alert() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static String daysAgo(int days) {
		return LocalDate.now().minusDays(days).toString();
	}

	static CowRecord cowRecord(String num) throws Exception {
		return db().findFirst(Selector.from(CowRecord.class).where("cow_num", "=", num));
	}

	/** The server no longer knows the cow (she left the farm there), so it refuses her records; or knows her again. */
	void unknownToServer(String num, boolean unknown) {
		for (Object c : server.data().getJSONObject("tenants").getJSONObject("T001").getJSONArray("CowRecord"))
			if (num.equals(((JSONObject) c).getString("cow_num")))
				((JSONObject) c).put("isActived", unknown ? "1" : "0");
	}
}
