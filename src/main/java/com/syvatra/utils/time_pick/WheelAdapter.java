/*
 * Contract a wheel view uses to get its item count, item text and maximum item length.
 */
package com.syvatra.utils.time_pick;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	public int getItemsCount();
	
	public String getItem(int index);
	
	public int getMaximumLength();
}
