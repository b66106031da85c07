/*
 * Thin wrappers over android.util.Log; the one-argument D logs under the fixed tag LK_LogUtil, the
 * others use the caller's tag.
 */
package testlibrary.hylk.com.loginlibrary.utils;

import android.util.Log;

public class LK_LogUtil {
    private static final String TAG = "LK_LogUtil";

    public static void D(String msg) {
        Log.d(TAG, msg);
    }

    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }
}
