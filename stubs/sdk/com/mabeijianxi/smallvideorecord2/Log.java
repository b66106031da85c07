/* Stand-in for small-video-record2's Log (com.mabeijianxi:small-video-record2, a JCenter artifact
   not served by any registry): debug logging, passed on to android.util.Log. */
package com.mabeijianxi.smallvideorecord2;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
