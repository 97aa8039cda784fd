/*
 * ArrayAdapter over SpinnerData in spinner_item rows. It shows each item's toString, which
 * SpinnerData returns as its text.
 */
package com.syvatra.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.syvatra.R;

import java.util.List;

/**
 * 选择对话框的列表适配器，显示SpinnerData的文字
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerData> {

	public SpinnerAdapter(Context context, List<SpinnerData> list) {
		super(context, R.layout.spinner_item, list);
	}
}
