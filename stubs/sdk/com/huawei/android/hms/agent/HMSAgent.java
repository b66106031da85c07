/*
 * Stand-in for the Huawei HMS agent (not served by any registry). No HMS core is contacted:
 * connect answers 0 once init ran, and getToken broadcasts the token a run or test set
 * (Push.setToken) to the app's PushReceiver, as HMS does.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

public final class HMSAgent {
    /** Result code when init was not called (not an EMUI device). */
    private static final int NO_INIT = -1000;

    private static Application application;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        // The activity is ignored and the result depends only on whether init ran, so it is always
        // 0 after init; the real agent connects to HMS core through the activity and can report
        // failure codes.
        final int rst = application != null ? 0 : NO_INIT;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(rst);
            }
        });
    }

    public static final class Push {
        private static String token;

        private Push() {
        }

        public static void getToken(final GetTokenHandler handler) {
            final Application app = application;
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(app != null ? 0 : NO_INIT);
                    if (app != null && token != null) {
                        Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
                        intent.putExtra(PushReceiver.EXTRA_TOKEN, token);
                        intent.setPackage(app.getPackageName());
                        app.sendBroadcast(intent);
                    }
                }
            });
        }

        /** Stand-in only: the token HMS hands out on the next getToken. */
        public static void setToken(String newToken) {
            token = newToken;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
