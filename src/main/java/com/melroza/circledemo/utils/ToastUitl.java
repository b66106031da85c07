/*
 * Both methods forward to LK_ToastUtil; showLong passes Toast.LENGTH_LONG, while showShort relies
 * on its default duration.
 */
package com.melroza.circledemo.utils;

import android.widget.Toast;

import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

/** 提示：可在任意线程调用（见 LK_ToastUtil） */
public class ToastUitl {

    public static void showShort(String msg) {
        LK_ToastUtil.show(msg);
    }

    public static void showLong(String msg) {
        LK_ToastUtil.show(msg, Toast.LENGTH_LONG);
    }
}
