/*
 * GridView that takes the full height of all its rows, so it never scrolls by itself.
 */
package com.syvatra.utils;

import android.content.Context;
import android.widget.GridView;

/**
 * 不滚动的GridView（显示全部行）
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can encode, so every row fits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
