/* Stand-in for BluetoothKit's BleConnectResponse (not served by any registry): connect result with the device's profile. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
