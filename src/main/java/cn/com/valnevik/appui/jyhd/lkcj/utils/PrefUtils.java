/*
 * Thin wrappers over one private SharedPreferences file named "config". Each getter returns the
 * stored value or the given default, and each put opens its own editor.
 */
package cn.com.valnevik.appui.jyhd.lkcj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 晨检等设置的 SharedPreferences（kgId、teacherId、last_time、save_time、cjStyle ...）
 */
public class PrefUtils {

    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously, so the value is on disk when the call returns. Calling
        // these on the main thread blocks for that write.
        sp(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return sp(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).commit();
    }
}
