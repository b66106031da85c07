/*
 * Each intent queued by startService reaches onHandleIntent on a worker thread and is discarded;
 * the service stops itself once the queue drains.
 */
package cn.com.valnevik.appui.receiver;

import android.app.IntentService;
import android.content.Intent;

/**
 * 主界面（MainActivity、SdMainActivity）创建时启动、销毁时停止的后台服务。别处没有用到它，
 * 代码也没有说明它要做什么，所以它只是一个能启动、停止的空服务。
 */
public class MyIntentService extends IntentService {

    public MyIntentService() {
        super("MyIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
