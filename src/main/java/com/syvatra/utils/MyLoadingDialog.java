/*
 * Progress dialog that can switch to a success or failure message and close itself one second
 * later.
 */
package com.syvatra.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 加载对话框
 */
public class MyLoadingDialog extends ProgressDialog {

	public MyLoadingDialog(Context context) {
		super(context);
		setMessage("正在加载，请稍等..");
	}

	public void dimissSuc() {
		dimissAfter("操作成功");
	}

	public void dimissFail() {
		dimissAfter("操作失败");
	}

	private void dimissAfter(String msg) {
		setMessage(msg);
		// The Handler binds to the calling thread's looper, so call these on a looper thread such
		// as the main one.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dismiss();
			}
		}, 1000);
	}
}
