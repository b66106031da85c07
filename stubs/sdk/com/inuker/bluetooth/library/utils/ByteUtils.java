/* Stand-in for BluetoothKit's ByteUtils (not served by any registry): bytes as upper-case hex text, e.g. {0x42, 0x0D} -> "420D". */
package com.inuker.bluetooth.library.utils;

public class ByteUtils {

    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
