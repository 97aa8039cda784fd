/*
 * Opens a business web page whose path comes from the "method" extra; "excelPhyImport" gets the
 * title 分群转群, any other method 杂物奶录入.
 */
package com.syvatra.ui;

import android.os.Bundle;

/**
 * 微信端业务网页（分群转群、杂物奶录入）
 */
public class WeChatWebPageActivity extends SingleUrlWebActivity {

	@Override
	protected String[] page(Bundle bundle, String userloginId) {
		String method = (String) bundle.getSerializable("method");
		return new String[] { "excelPhyImport".equals(method) ? "分群转群" : "杂物奶录入",
				httpUrls + "mobile/business/wechatPushDetail-" + method + ".action?type="
						+ bundle.getSerializable("type") + "&fdCattleId=" + userloginId };
	}
}
