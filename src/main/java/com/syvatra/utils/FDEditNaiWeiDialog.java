/*
 * Dialog with three buttons for adding, deleting and the auto-cycle setting of a milking position.
 * All three share the caller's listener, which tells them apart by view id.
 */
package com.syvatra.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.syvatra.R;

/**
 * 奶位操作对话框：添加、删除、自动循环设置，按钮点击交给调用者
 */
public class FDEditNaiWeiDialog extends Dialog {

	public FDEditNaiWeiDialog(Context context, int theme, View.OnClickListener clickListener) {
		super(context, theme);
		setContentView(R.layout.fd_edit_naiwei_dialog);
		findViewById(R.id.edit_naiwei_dialog_btn_join).setOnClickListener(clickListener);
		findViewById(R.id.edit_naiwei_dialog_btn_delete).setOnClickListener(clickListener);
		findViewById(R.id.edit_naiwei_dialog_btn_setting).setOnClickListener(clickListener);
	}
}
