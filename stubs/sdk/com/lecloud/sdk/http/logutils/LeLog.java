/* Stand-in for the LeCloud player SDK's LeLog (not served by any registry): writes to android.util.Log. */
package com.lecloud.sdk.http.logutils;

import android.util.Log;

public class LeLog {
    public static void dPrint(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void ePrint(String tag, String msg) {
        Log.e(tag, msg);
    }
}
