/*
 * Opens a cow card report page whose path uses the "tjfx" extra and whose query carries the "type"
 * extra and the login id.
 */
package com.syvatra.ui;

import android.os.Bundle;

/**
 * 牛卡查询
 */
public class OpenCowAnalysisActivity extends SingleUrlWebActivity {

	@Override
	protected String[] page(Bundle bundle, String userloginId) {
		return new String[] { "牛卡查询", httpUrls + "report/openCowAnalysis-" + bundle.getSerializable("tjfx")
				+ ".action?type=" + bundle.getSerializable("type") + "&userloginId=" + userloginId };
	}
}
