/*
 * A list divider that takes the support library DividerItemDecoration as it is, with its
 * orientation passed straight through.
 */
package com.melroza.circledemo.activity;

import android.content.Context;

/**
 * 列表分隔线：support 库的 DividerItemDecoration（orientation 0 横向，1 竖向）
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
