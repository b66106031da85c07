/*
 * Keeps the activity's screen on by adding the window flag; nothing here clears it.
 */
package cn.com.valnevik.appui.jyhd.lkcj.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 晨检记录页：检查期间屏幕常亮
 */
public class ScreenUtils {

    public static void initScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
