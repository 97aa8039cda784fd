package com.syvatra.breeding;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.ui.MainFarmHeadActivity;
import com.syvatra.ui.MatingActivity;

/** Steps shared by the breeding and pregnancy check tests: the sign-in, the cow search, a breeding. */
abstract class BreedingTestCase extends FarmTestCase {
	/** Signs in, downloads, and opens the home screen the sign-in leads to (it sets the user the entry screens read). */
	static void signInToWorkList() {
		signInAndDownload();
		// The activity is only set up and never used; setting it up is what sets the user.
		Robolectric.buildActivity(MainFarmHeadActivity.class).setup();
	}

	/** Types the cow number and returns the suggested numbers; picks the first suggestion when there is one. */
	static List<String> cow(Activity a, String num) {
		AutoCompleteTextView view = (AutoCompleteTextView) a.findViewById(R.id.cowNumss);
		view.setText(num);
		List<String> found = new ArrayList<String>();
		ListAdapter adapter = view.getAdapter();
		// The adapter is null before any suggestion exists, which gives an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			found.add(String.valueOf(adapter.getItem(i)));
		// Picks only when the exact number is offered; otherwise the form is left without a chosen
		// cow.
		if (found.contains(num))
			view.getOnItemClickListener().onItemClick(null, null, 0, 0);
		return found;
	}

	/** 繁育 → 配种: fills the form for the cow, bred the given days ago, and presses save. */
	static MatingActivity breed(String num, int daysAgo) {
		MatingActivity m = fromBreedingMenu(R.id.app_mating, MatingActivity.class);
		cow(m, num);
		pick(m, R.id.finder, 0);
		pick(m, R.id.estrustype, 0);
		pick(m, R.id.control_f, 0);
		pick(m, R.id.breedingMan, 0);
		// Heat and breeding share the date, so the check tests count from the same day.
		type(m, R.id.estrusDate, daysAgo(daysAgo));
		type(m, R.id.breedingDate, daysAgo(daysAgo));
		type(m, R.id.bullid, "S-201");
		type(m, R.id.spermnum, "1");
		m.findViewById(R.id.save_mating).performClick();
		return m;
	}
}
