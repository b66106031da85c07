/* Stand-in for BluetoothKit's BluetoothUtils (not served by any registry): the system's Bluetooth adapter and devices. */
package com.inuker.bluetooth.library.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothContext;

public class BluetoothUtils {

    /** null for an empty mac or without an adapter. */
    public static BluetoothDevice getRemoteDevice(String mac) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (TextUtils.isEmpty(mac) || adapter == null) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        Context context = BluetoothContext.get();
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }
}
