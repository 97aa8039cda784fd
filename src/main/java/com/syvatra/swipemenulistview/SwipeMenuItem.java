/*
 * Holds one menu button's background, width in pixels, icon resource and title. SwipeMenuListView
 * reads these package-private fields directly when it builds each row's buttons.
 */
package com.syvatra.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单项：背景、宽度、图标、文字
 */
public class SwipeMenuItem {

	Drawable mBackground;
	int mWidth;
	int mIcon;
	String mTitle;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setIcon(int icon) {
		mIcon = icon;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
