package com.syvatra.ui;

import android.app.Activity;
import android.os.Bundle;

import com.syvatra.R;

public class CowReportsActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cowreports);
	}
	
}
