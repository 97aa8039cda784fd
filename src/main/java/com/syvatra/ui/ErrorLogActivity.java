/*
 * Shows the log analysis screen from its layout, with a back image that opens MainActivity and
 * closes this activity.
 */
package com.syvatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;

public class ErrorLogActivity extends Activity {
	private TextView titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errorlogexpandablelist_main);
		titleBar = (TextView) this.findViewById(R.id.titleBar);
		titleBar.setText("日志分析");
		ImageView backbutton = (ImageView) this.findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ErrorLogActivity.this, MainActivity.class);
				ErrorLogActivity.this.startActivity(intent);
				// Finishing after the start takes this screen off the back stack, so Back from
				// MainActivity does not return here.
				ErrorLogActivity.this.finish();
			}
		});
	}
}
