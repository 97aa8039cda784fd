/*
 * Opens the disease list web page for the logged-in user in the SingleUrlWebActivity screen.
 */
package com.syvatra.ui;

import android.os.Bundle;

/**
 * 疾病
 */
public class CowDiseaseActivity extends SingleUrlWebActivity {

	@Override
	protected String[] page(Bundle bundle, String userloginId) {
		return new String[] { "疾病", httpUrls + "mobile/business/cowDisease-list.action?fdCattleId=" + userloginId };
	}
}
