/*
 * Dialog with one text field for a sample barcode. The caller's listener handles the save click
 * and reads the public text_info field; nothing here closes the dialog.
 */
package com.syvatra.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.syvatra.R;

/**
 * 采样条码编辑对话框，保存按钮点击交给调用者
 */
public class FDEditCaiYangTiaoMaDialog extends Dialog {

	public EditText text_info;

	public FDEditCaiYangTiaoMaDialog(Context context, int theme, View.OnClickListener clickListener) {
		super(context, theme);
		setContentView(R.layout.fd_edit_caiyangtiaoma_dialog);
		text_info = (EditText) findViewById(R.id.edit_caiyangtiaoma_dialog_text);
		findViewById(R.id.edit_caiyangtiaoma_dialog_btn_save).setOnClickListener(clickListener);
	}
}
