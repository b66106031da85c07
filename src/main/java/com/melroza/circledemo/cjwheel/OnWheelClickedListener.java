/*
 * Callback receiving a WheelView and the index of its clicked item.
 */
package com.melroza.circledemo.cjwheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
