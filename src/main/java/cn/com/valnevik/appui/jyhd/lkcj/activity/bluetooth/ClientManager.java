/*
 * Creates one BluetoothClient on the application context when first asked and returns that same
 * client every time after. The method lock stops two threads from each creating a client.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;

import cn.com.valnevik.appui.DemoApplication;

/**
 * 全应用共用一个 BluetoothKit 客户端（蓝牙体温计）
 */
public class ClientManager {

    private static BluetoothClient mClient;

    public static synchronized BluetoothClient getClient() {
        if (mClient == null) {
            mClient = new BluetoothClient(DemoApplication.getContext());
        }
        return mClient;
    }
}
