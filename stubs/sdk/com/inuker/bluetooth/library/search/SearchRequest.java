/* Stand-in for BluetoothKit's SearchRequest (not served by any registry): what to search for. The
   stand-in air (StandInDevices) holds only BLE devices and answers at once, so the duration is not used. */
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    public static class Builder {
        /** BLE devices, for duration ms. */
        public Builder searchBluetoothLeDevice(int duration) {
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest();
        }
    }
}
