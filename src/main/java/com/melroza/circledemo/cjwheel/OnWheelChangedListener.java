/*
 * Callback receiving a WheelView together with its old and new values.
 */
package com.melroza.circledemo.cjwheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
