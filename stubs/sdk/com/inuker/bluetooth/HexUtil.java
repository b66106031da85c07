/*
 * Stand-in for HexUtil of the BluetoothKit sample code (not served by any registry): turns hex
 * text into the text it encodes, e.g. "426F6479" -> "Body". A trailing odd digit is ignored.
 */
package com.inuker.bluetooth;

import java.nio.charset.StandardCharsets;

public class HexUtil {

    public static String hex2Str(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
