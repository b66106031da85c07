/*
 * Stand-in for the LeCloud player SDK's LeCloudPlayerConfig (not served by any registry): there is
 * no player core to start; init reports success to the listener, posted on the main thread.
 */
package com.lecloud.sdk.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lecloud.sdk.listener.OnInitCmfListener;

public class LeCloudPlayerConfig {
    private static OnInitCmfListener initCmfListener;

    /** Logs go to android.util.Log whatever the type. */
    public static void setLogOutputType(int type) {
    }

    /** No LeCloud host is contacted, so the host type changes nothing. */
    public static void setHostType(int hostType) {
    }

    public static void init(Context context, Bundle params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnInitCmfListener l = initCmfListener;
                if (l != null) {
                    l.onCdeStartSuccess();
                    l.onCmfCoreInitSuccess();
                }
            }
        });
    }

    public static void setmInitCmfListener(OnInitCmfListener listener) {
        initCmfListener = listener;
    }
}
