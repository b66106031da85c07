/*
 * Checks runtime permissions against the application context, so holding a checker does not keep
 * an Activity alive.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查运行时权限
 */
public class PermissionsChecker {

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return 有任一权限未授予时为 true
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; a call with no permissions returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
