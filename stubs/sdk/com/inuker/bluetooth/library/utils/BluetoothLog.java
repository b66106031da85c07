/* Stand-in for BluetoothKit's BluetoothLog (not served by any registry): writes to android.util.Log. */
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {
    public static void v(String msg) {
        Log.v("miio-bluetooth", msg);
    }
}
