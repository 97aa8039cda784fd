/*
 * Shows StatisticalAnalysisFragemt as the whole screen by adding it to android.R.id.content in
 * onCreate, with no layout of its own.
 */
package com.syvatra.ui;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

import com.syvatra.fragment.StatisticalAnalysisFragemt;

public class CowReportsActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StatisticalAnalysisFragemt()).commit();
	}
	
}
