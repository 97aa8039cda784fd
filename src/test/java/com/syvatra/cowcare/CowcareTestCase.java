package com.syvatra.cowcare;

import org.robolectric.Robolectric;

import android.app.Activity;

import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.ui.MainActivity;
import com.syvatra.ui.ReproductionActivity;

/** The way in shared by the dry-off, body condition and abortion tests. */
abstract class CowcareTestCase extends FarmTestCase {
	/** Signs in, downloads, opens the worker's home and from it the tile's screen (繁育 tiles through the 繁育 menu). */
	static <T extends Activity> T open(int tile, Class<T> type) {
		signInAndDownload();
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The body-condition tile sits on the home screen itself. Every other tile is reached
		// through the 繁育 menu.
		if (tile != R.id.cow_score) {
			home.findViewById(R.id.app_reproduction).performClick();
			home = next(home, ReproductionActivity.class);
		}
		home.findViewById(tile).performClick();
		return next(home, type);
	}
}
