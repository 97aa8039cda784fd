/*
 * Dialog with one text field for a milk amount. The caller's listener gets the save click and
 * reads text_info; nothing here dismisses the dialog.
 */
package com.syvatra.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.syvatra.R;

/**
 * 奶量编辑对话框，保存按钮点击交给调用者
 */
public class FDEditNaiLiangDialog extends Dialog {

	public EditText text_info;

	public FDEditNaiLiangDialog(Context context, int theme, View.OnClickListener clickListener) {
		super(context, theme);
		setContentView(R.layout.fd_edit_nailiang_dialog);
		text_info = (EditText) findViewById(R.id.edit_nailiang_dialog_text);
		findViewById(R.id.edit_nailiang_dialog_btn_save).setOnClickListener(clickListener);
	}
}
