/*
 * Callback that fills a SwipeMenu with items for each list row.
 */
package com.syvatra.swipemenulistview;

/**
 * 为每一行创建滑动菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
