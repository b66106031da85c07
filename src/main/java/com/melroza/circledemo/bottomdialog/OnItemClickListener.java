package com.melroza.circledemo.bottomdialog;

/**
 * 添加 dialog 子 item 点击事件
 */
public interface OnItemClickListener {
    /**
     * Receives the dialog item that was tapped.
     */
    void click(Item item);
}
