/*
 * Opens the to-do list web page for the logged-in user through SingleUrlWebActivity.
 */
package com.syvatra.ui;

import android.os.Bundle;

/**
 * 待办
 */
public class WorkOrderQryActivity extends SingleUrlWebActivity {

	@Override
	protected String[] page(Bundle bundle, String userloginId) {
		return new String[] { "待办", httpUrls + "mobile/business/workOrderQry-list.action?fdCattleId=" + userloginId };
	}
}
