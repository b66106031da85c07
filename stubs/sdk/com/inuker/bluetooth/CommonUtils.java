/* Stand-in for CommonUtils of the BluetoothKit sample code (not served by any registry): a short toast. */
package com.inuker.bluetooth;

import android.widget.Toast;

import com.inuker.bluetooth.library.BluetoothContext;

public class CommonUtils {

    public static void toast(String text) {
        Toast.makeText(BluetoothContext.get(), text, Toast.LENGTH_SHORT).show();
    }
}
