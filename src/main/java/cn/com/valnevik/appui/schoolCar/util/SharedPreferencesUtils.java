/*
 * Reads and writes ints, strings and booleans in the private "schoolCar" preferences file, and
 * passes object storage to AccessInfo. Each instance opens the same file through the app-wide
 * context, so new instances can be created freely.
 */
package cn.com.valnevik.appui.schoolCar.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.valnevik.appui.jyhd.utils.AccessInfo;

import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

/** 校车、巡检模块共用的 SharedPreferences（BusOrderId、LOGIN_NAME、KEY_SELCET_OBJ ...）；没有的 int 为 -1 */
public class SharedPreferencesUtils {
    private static final String NAME = "schoolCar";

    private final SharedPreferences sp = LK_MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);

    public int getInt(String key) {
        // A missing int key reads as -1, so callers can tell "never stored" apart from 0.
        return sp.getInt(key, -1);
    }

    public void setInt(String key, int value) {
        // commit() writes to disk synchronously before returning, so the next read sees the new
        // value.
        sp.edit().putInt(key, value).commit();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setboolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /** 存一个可序列化的对象（如巡检照片路径 List）；存 null 即删除 */
    public void saveToShared(String key, Object value) {
        // Objects are not kept in the "schoolCar" file but in AccessInfo's store, so they are read
        // back only with queryForSharedToObject.
        AccessInfo.getInstance().saveInfo(key, value);
    }

    /** saveToShared 存的对象，没有时为 null */
    public Object queryForSharedToObject(String key) {
        return AccessInfo.getInstance().queryInfo(key);
    }
}
