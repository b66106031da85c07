/*
 * Reacts to connectivity-change broadcasts. When Wi-Fi, or failing that mobile data, is connected,
 * it shows a toast and calls NoUploadUtil.upload to resend offline attendance records. When
 * neither is connected, it shows a toast saying the connection is lost.
 */
package cn.com.valnevik.appui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.com.valnevik.appui.jyhd.lkcj.activity.noupload.NoUploadUtil;

/**
 * 网络监听广播
 */
public class NetStateReceiver extends BroadcastReceiver {
    /**
     * The intent action is compared with this string, and any other action has no effect.
     */
    public static final String ACTION_NET = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("wzz-----:网络状态onReceive()----");
        //判断网络状态
        if (intent.getAction().toString().equals(ACTION_NET)) {
            //获得网络连接服务
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The variable named mobile holds the Wi-Fi state. Wi-Fi is checked first, so with
            // both networks connected upload runs only once.
            NetworkInfo.State mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); // wifi
            if (NetworkInfo.State.CONNECTED == mobile) {
                System.out.println("wzz1--------:您的网络已连接到wifi");
                Toast.makeText(context, "您已连接到wifi", Toast.LENGTH_SHORT).show();
                NoUploadUtil.upload();//wifi连接 自动进行离线考勤的补偿
            } else {
                NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // A device without mobile networking returns null info, and the resulting null
                // state counts as not connected.
                NetworkInfo.State gprs = mobileInfo == null ? null : mobileInfo.getState(); // 2G|3G|4G
                if (NetworkInfo.State.CONNECTED == gprs) {
                    System.out.println("wzz1--------:您的网络已连接到net");
                    Toast.makeText(context, "您已连接到2G/3G/4G网络", Toast.LENGTH_SHORT).show();
                    NoUploadUtil.upload();//2g|3g|4g 连接 自动进行离线考勤的补偿
                } else if (!NetworkInfo.State.CONNECTED.equals(mobile)) {
                    // mobile is already known not to be CONNECTED here, so this branch runs
                    // whenever neither network is connected.
                    System.out.println("wzz1--------:您的网络连接已中断");
                    Toast.makeText(context, "您的网络连接已中断", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
