/*
 * Holds the menu items of one swipe row, kept in the order they were added.
 */
package com.syvatra.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的滑动菜单，按加入顺序排列菜单项
 */
public class SwipeMenu {

	List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}
}
