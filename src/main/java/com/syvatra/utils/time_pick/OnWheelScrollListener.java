package com.syvatra.utils.time_pick;

/**
 * Wheel scrolled listener interface. <br/>
 * The onScrollingStarted and onScrollingFinished methods are called when WheelView is scrolling item(s).
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
