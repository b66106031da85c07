/*
 * Stand-in for the Huawei push SDK's PushReceiver (not served by any registry): a BroadcastReceiver
 * whose onReceive hands each intent to the callback for its action. A run or test delivers a push
 * by broadcasting (or calling onReceive with) an intent carrying these actions and extras.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    /** Token: extra EXTRA_TOKEN. */
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    /** Pass-through message: extras EXTRA_MSG (byte[]) and EXTRA_TOKEN. */
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    /** Notification opened. */
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    /** Connection state: extra EXTRA_PUSH_STATE (boolean). */
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MSG = "msg_data";
    public static final String EXTRA_PUSH_STATE = "push_state";

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, token, extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), token);
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
        }
    }

    public void onToken(Context context, String token) {
    }

    /** Hands on to the two-argument form, which older receivers override. */
    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
