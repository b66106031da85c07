/* Stand-in for BluetoothKit's BleConnectOptions (not served by any registry): retries and timeouts;
   the stand-in air answers at once, so they are accepted and have no effect. */
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {

    private BleConnectOptions() {
    }

    public static class Builder {

        public Builder setConnectRetry(int retry) {
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions();
        }
    }
}
