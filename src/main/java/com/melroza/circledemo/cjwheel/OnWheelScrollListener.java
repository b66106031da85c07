/*
 * Callback pair for the start and the end of a WheelView scroll.
 */
package com.melroza.circledemo.cjwheel;

public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
