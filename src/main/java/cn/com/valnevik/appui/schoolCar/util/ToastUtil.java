/*
 * Shows a toast message by passing it on to LK_ToastUtil.
 */
package cn.com.valnevik.appui.schoolCar.util;

import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

/** 校车、巡检模块的提示 */
public class ToastUtil {

    public static void show(String msg) {
        LK_ToastUtil.show(msg);
    }
}
