package com.syvatra.breeding;

import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.ui.MainFarmHeadActivity;
import com.syvatra.ui.MatingActivity;
import com.syvatra.ui.ReproductionActivity;

/** Steps shared by the breeding and pregnancy check tests: the 繁育 menu, the pickers, the cow search. */
abstract class BreedingTestCase extends FarmTestCase {
	static DbUtils db() {
		return DbUtils.create(RuntimeEnvironment.getApplication());
	}

	/** Signs in, downloads, and opens the home screen the sign-in leads to (it sets the user the entry screens read). */
	static void signInToWorkList() {
		signInAndDownload();
		Robolectric.buildActivity(MainFarmHeadActivity.class).setup();
	}

	static <T extends Activity> T open(int entry, Class<T> type) {
		ReproductionActivity menu = Robolectric.buildActivity(ReproductionActivity.class).setup().get();
		menu.findViewById(entry).performClick();
		return next(menu, type);
	}

	/** Types the cow number and returns the suggested numbers; picks the first suggestion when there is one. */
	static List<String> cow(Activity a, String num) {
		AutoCompleteTextView view = (AutoCompleteTextView) a.findViewById(R.id.cowNumss);
		view.setText(num);
		List<String> found = new ArrayList<String>();
		ListAdapter adapter = view.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			found.add(String.valueOf(adapter.getItem(i)));
		if (found.contains(num))
			view.getOnItemClickListener().onItemClick(null, null, 0, 0);
		return found;
	}

	static void pick(Activity a, int field, int item) {
		a.findViewById(field).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.buildings_listview)).performItemClick(null, item, 0);
	}

	static void type(Activity a, int field, String text) {
		((TextView) a.findViewById(field)).setText(text);
	}

	/** Presses the button of the latest MyDialog alert (cancel = BUTTON_NEGATIVE). */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the main looper
	}

	/** Waits until the upload's answer was handled and the screen asks its next question. */
	static void waitForAlert(String message) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	static String daysAgo(int days) {
		return LocalDate.now().minusDays(days).toString();
	}

	static CowRecord cowRecord(String num) throws Exception {
		return db().findFirst(Selector.from(CowRecord.class).where("cow_num", "=", num));
	}

	/** 繁育 → 配种: fills the form for the cow, bred the given days ago, and presses save. */
	static MatingActivity breed(String num, int daysAgo) {
		MatingActivity m = open(R.id.app_mating, MatingActivity.class);
		cow(m, num);
		pick(m, R.id.finder, 0);
		pick(m, R.id.estrustype, 0);
		pick(m, R.id.control_f, 0);
		pick(m, R.id.breedingMan, 0);
		type(m, R.id.estrusDate, daysAgo(daysAgo));
		type(m, R.id.breedingDate, daysAgo(daysAgo));
		type(m, R.id.bullid, "S-201");
		type(m, R.id.spermnum, "1");
		m.findViewById(R.id.save_mating).performClick();
		return m;
	}
}
