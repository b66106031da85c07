/*
 * Identifies a phone maker by comparing a name, ignoring case, with both Build.MANUFACTURER and
 * Build.BRAND, so a device branded "HONOR" counts as EMUI.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.os.Build;

/**
 * 按手机厂商判断系统（选推送通道用）
 */
public class RomUtil {

    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
