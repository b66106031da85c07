/* Stand-in for BluetoothKit's BluetoothContext (not served by any registry): the application context the kit uses. */
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {
    private static Context context;

    public static void set(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context get() {
        return context;
    }
}
