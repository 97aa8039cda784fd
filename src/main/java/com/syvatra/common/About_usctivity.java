/*
 * About screen built in code: one padded TextView showing the application label and version name.
 */
package com.syvatra.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们：应用名称和版本
 */
public class About_usctivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version = "";
		try {
			// If the package lookup throws, the version line shows empty instead of failing the
			// screen.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setTextSize(18);
		tv.setText("关于我们\n\n" + getApplicationInfo().loadLabel(getPackageManager()) + "\n版本：" + version);
		setContentView(tv);
	}
}
