/*
 * Reads the screen width in pixels from the Context's resource DisplayMetrics; the Context must be
 * non-null and nothing is cached.
 */
package com.melroza.circledemo.bottomdialog;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

}
