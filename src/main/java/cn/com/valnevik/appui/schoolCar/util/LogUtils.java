/*
 * Sends debug logs to Logcat under one shared tag for the module.
 */
package cn.com.valnevik.appui.schoolCar.util;

import android.util.Log;

/** 校车、巡检模块的日志 */
public class LogUtils {
    private static final String TAG = "schoolCar";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
