/* Stand-in for DetailItem of the BluetoothKit sample code (not served by any registry): one row of a
   device's GATT profile - a service (type 0) or one of its characteristics (type 1). */
package com.inuker.bluetooth;

import java.util.UUID;

public class DetailItem {
    public static final int TYPE_SERVICE = 0;
    public static final int TYPE_CHARACTER = 1;

    public int type;
    public UUID uuid;
    public UUID service;

    public DetailItem(int type, UUID uuid, UUID service) {
        this.type = type;
        this.uuid = uuid;
        this.service = service;
    }
}
