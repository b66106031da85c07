package com.melroza.circledemo.utils;

import android.content.Context;

public class PrefUtils {
    private static final String NAME = "config";

    public static void putString(Context ctx, String key, String value) {
        ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
