/*
 * Dialog whose cow-number field suggests every cow number in the local records, read once from the
 * given database when the dialog is built. The caller's listener handles the save click and reads
 * text_info.
 */
package com.syvatra.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.widght.AutoCompleteTextViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛号编辑对话框：输入时按本地牛只档案提示牛号，保存按钮点击交给调用者
 */
public class FDEditNiuHaoDialog extends Dialog {

	public AutoCompleteTextView text_info;

	public FDEditNiuHaoDialog(Context context, int theme, View.OnClickListener clickListener, DbUtils db) {
		super(context, theme);
		setContentView(R.layout.fd_edit_niuhao_dialog);
		text_info = (AutoCompleteTextView) findViewById(R.id.edit_niuhao_dialog_text);
		findViewById(R.id.edit_niuhao_dialog_btn_save).setOnClickListener(clickListener);
		// 调用者随后关闭db，牛号在此一次读出
		List<String> arr = new ArrayList<String>();
		try {
			List<CowRecord> cowRecords = db.findAll(Selector.from(CowRecord.class));
			if (cowRecords != null) {
				for (CowRecord cowRecord : cowRecords) {
					arr.add(cowRecord.getCow_num());
				}
			}
		} catch (DbException e) {
			// A query failure leaves the field working but with no suggestions.
			e.printStackTrace();
		}
		text_info.setAdapter(new AutoCompleteTextViewAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, arr));
		// Suggestions appear after the first typed character.
		text_info.setThreshold(1);
	}
}
