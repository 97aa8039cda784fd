/*
 * Shows the herd information screen from the farmhead expandable-list layout with the title
 * "牛群信息"; the back button opens MainFarmHeadActivity and finishes this activity.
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

/**
 * 管理员线下牛群信息界面
 */

public class FarmHeadCowArchivesActivity extends Activity {
	private TextView titleBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws; here it is
		// called even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.farmheadexpandablelist_main);
		titleBar =(TextView) findViewById(R.id.titleBar);	
		titleBar.setText("牛群信息");
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() { // 返回按钮
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(FarmHeadCowArchivesActivity.this,
								MainFarmHeadActivity.class);
						startActivity(intent);
						FarmHeadCowArchivesActivity.this.finish();
					}
				});
	} 
}
