/* Stand-in for the Xiaomi push SDK's MiPushClient (not served by any registry): holds the reg id a run or test sets. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String regId;

    /** null until set, as before registration. */
    public static String getRegId(Context context) {
        // The context is ignored and the id is only whatever setRegId last stored, shared by every
        // caller; the real SDK reads the id the device saved at registration.
        return regId;
    }

    /** Stand-in only: the reg id the push service gave this device. */
    public static void setRegId(String id) {
        regId = id;
    }
}
