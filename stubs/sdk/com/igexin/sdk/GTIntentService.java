/*
 * Stand-in for the Getui push SDK's GTIntentService (not served by any registry): the service base
 * whose callbacks the SDK calls with what arrives. PushManager creates the registered subclass and
 * calls these callbacks directly, so delivery does not depend on onStartCommand.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    /** 透传消息 */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    /** 命令回执 (设置标签、回执上报等) */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives the instance its context and starts it, as the system does before the first callback. */
    void attach(Context base) {
        // Unlike a service the system starts, an instance attached here never gets an Application
        // (getApplication() returns null) and never runs onDestroy.
        attachBaseContext(base);
        onCreate();
    }
}
