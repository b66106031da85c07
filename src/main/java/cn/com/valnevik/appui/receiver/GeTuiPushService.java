/*
 * A Service with no behaviour of its own: onBind returns null, so clients cannot bind to it and it
 * runs only when started.
 */
package cn.com.valnevik.appui.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：个推 SDK 在这个服务的进程里收推送，由 DemoApplication 交给 PushManager.initialize。
 * 收到的消息由 GeTuiIntentService 处理。
 */
public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
