/*
 * Same loading dialog as MyLoadingDialog, with no added behavior.
 */
package com.syvatra.utils;

import android.content.Context;

/**
 * 只显示加载中的对话框
 */
public class MyJustLoadingDialog extends MyLoadingDialog {

	public MyJustLoadingDialog(Context context) {
		super(context);
	}
}
