/*
 * Adds nothing to the shared checker and only passes the context through its constructor.
 */
package cn.com.valnevik.appui.jyhd.lkcj.utils;

import android.content.Context;

/**
 * 晨检页用的权限检查，同 jyhd.utils.PermissionsChecker
 */
public class PermissionsChecker extends cn.com.valnevik.appui.jyhd.utils.PermissionsChecker {

    public PermissionsChecker(Context context) {
        super(context);
    }
}
