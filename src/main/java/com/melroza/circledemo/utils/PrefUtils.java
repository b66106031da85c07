/*
 * Exposes only putString, which forwards the context, key and value to the shared PrefUtils
 * unchanged.
 */
package com.melroza.circledemo.utils;

import android.content.Context;

/** 班级圈的设置，与晨检等共用同一个 SharedPreferences（见 jyhd.lkcj.utils.PrefUtils） */
public class PrefUtils {

    public static void putString(Context ctx, String key, String value) {
        cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils.putString(ctx, key, value);
    }
}
