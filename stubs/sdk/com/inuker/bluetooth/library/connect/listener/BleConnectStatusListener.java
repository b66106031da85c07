/* Stand-in for BluetoothKit's BleConnectStatusListener (not served by any registry): connection status of one device (Constants.STATUS_*). */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
