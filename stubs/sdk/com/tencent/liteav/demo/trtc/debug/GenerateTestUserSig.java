/*
 * Stand-in for the Tencent TRTC demo's GenerateTestUserSig (demo source, not served by any
 * registry): the signature is an opaque local string; there is no key and nothing is signed.
 */
package com.tencent.liteav.demo.trtc.debug;

import android.util.Base64;

public class GenerateTestUserSig {

    public static String genTestUserSig(String userId) {
        String plain = userId + ":" + (System.currentTimeMillis() / 1000);
        // The stub TRTCMainActivity only checks that this string is non-empty.
        return "standin." + Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
