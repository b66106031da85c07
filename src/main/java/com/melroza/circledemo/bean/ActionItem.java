/*
 * Holds only the title text shown for one popup entry.
 */
package com.melroza.circledemo.bean;

/**
 * 动态操作弹窗（SnsPopupWindow）的一项
 */
public class ActionItem {
    public CharSequence mTitle;

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }
}
