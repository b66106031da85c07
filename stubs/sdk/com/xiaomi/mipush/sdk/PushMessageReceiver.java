/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served by any registry): a
 * BroadcastReceiver whose onReceive hands an ACTION_RECEIVE_MESSAGE intent to the callback its
 * extra calls for: EXTRA_MESSAGE (MiPushMessage) or EXTRA_COMMAND (MiPushCommandMessage).
 * A run or test delivers a push by broadcasting (or calling onReceive with) such an intent.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        Object command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (message instanceof MiPushMessage) {
            MiPushMessage m = (MiPushMessage) message;
            if (m.passThrough == 1) {
                onReceivePassThroughMessage(context, m);
            } else if (m.arrivedMessage) {
                onNotificationMessageArrived(context, m);
            } else {
                onNotificationMessageClicked(context, m);
            }
        } else if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage c = (MiPushCommandMessage) command;
            if ("register".equals(c.getCommand())) {
                onReceiveRegisterResult(context, c);
            }
            onCommandResult(context, c);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
