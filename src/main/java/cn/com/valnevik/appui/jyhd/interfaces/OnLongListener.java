/*
 * Single-method callback that receives an item position; its method shares the interface's name.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

public interface OnLongListener {
    void OnLongListener(int position);
}
