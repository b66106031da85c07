/* Stand-in for BluetoothKit's BleNotifyResponse (not served by any registry): notify subscription result, then each notified value. */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
