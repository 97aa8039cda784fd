// Stand-in for andbase's com.ab.activity.AbActivity (not served by any registry): the base Activity of the list and download screens.
package com.ab.activity;

import android.app.Activity;

public class AbActivity extends Activity {

	public void setAbContentView(int layoutResID) {
		setContentView(layoutResID);
	}
}
