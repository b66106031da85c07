/* Stand-in for the Google VR SDK's ThreadUtils (com.google.vr:sdk-base internals, not served as used
   here): runs a task on the main thread - at once when already on it, else posted there. */
package com.google.vr.cardboard;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
