/*
 * Builds and shows an alert with a cancel button and up to two more buttons, and reports the
 * pressed button to a listener.
 */
package com.syvatra.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：取消按钮和其他按钮
 */
public class MyDialog {

	public interface OnAlertViewClickListener {
		void confirm(String result);

		void cancel();
	}

	public static void showAlertView(Context context, int icon, String msg, String title, String cancel,
			final String[] others, final OnAlertViewClickListener listener) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					listener.cancel();
				} else {
					// Positive maps to others[0] and neutral to others[1]. For others
					// {"Save","Discard"}, the neutral button passes "Discard" to confirm.
					listener.confirm(others[which == DialogInterface.BUTTON_POSITIVE ? 0 : 1]);
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(icon).setTitle(title)
				.setMessage(msg).setNegativeButton(cancel, click);
		// With null or empty others only the cancel button appears. Any entries after the second
		// are ignored.
		if (others != null && others.length > 0) {
			builder.setPositiveButton(others[0], click);
		}
		if (others != null && others.length > 1) {
			builder.setNeutralButton(others[1], click);
		}
		builder.show();
	}
}
