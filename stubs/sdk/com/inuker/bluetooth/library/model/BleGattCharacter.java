/* Stand-in for BluetoothKit's BleGattCharacter (not served by any registry): one characteristic of a service. */
package com.inuker.bluetooth.library.model;

import java.util.UUID;

public class BleGattCharacter {
    private final UUID uuid;

    public BleGattCharacter(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return uuid.toString();
    }
}
