/*
 * A horizontal strip of equal-width text tabs; the selected tab is drawn white on blue and the
 * others dark gray. Clicking another tab moves the selection and reports the old and new positions
 * to the listener, while selecteItem changes the selection without notifying it.
 */
package com.syvatra.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行文字选项卡，选中项高亮
 */
public class AnimTabsView extends LinearLayout implements View.OnClickListener {

	public interface IAnimTabsItemViewChangeListener {
		void onChange(AnimTabsView tabsView, int oldPosition, int currentPosition);
	}

	private IAnimTabsItemViewChangeListener mListener;
	private int mCurrentPosition;

	public AnimTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void addItem(String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 20, 0, 20);
		tab.setOnClickListener(this);
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		// Reapplies the current selection so the new tab gets its colors; the first added tab is
		// selected because the position starts at 0.
		selecteItem(mCurrentPosition);
	}

	/** 选中某项，不通知监听 */
	public void selecteItem(int position) {
		mCurrentPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(i == position ? Color.WHITE : Color.DKGRAY);
			tab.setBackgroundColor(i == position ? 0xff3a9be0 : Color.TRANSPARENT);
		}
	}

	public int getCurrentItemPosition() {
		return mCurrentPosition;
	}

	public void setOnAnimTabsItemViewChangeListener(IAnimTabsItemViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		int oldPosition = mCurrentPosition;
		// A tab's position is its child index, so the tabs must stay in the order they were added.
		int position = indexOfChild(v);
		// Clicking the already selected tab does nothing and sends no event.
		if (position == oldPosition) {
			return;
		}
		selecteItem(position);
		if (mListener != null) {
			mListener.onChange(this, oldPosition, position);
		}
	}
}
