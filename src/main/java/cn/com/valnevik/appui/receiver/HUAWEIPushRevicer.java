/*
 * Receives events from the Huawei push SDK, stores the push token and turns pass-through message
 * bytes into app actions. onPushMsg decodes the bytes as UTF-8 and passes the text to sendMessage.
 * sendMessage parses a NotificationDTO and routes on its push type: 0 bumps the unread count,
 * reports receipt and shows a notification, 1 may broadcast a forced logout, and 2 forwards a live
 * chat message. Each override calls the superclass first and then logs.
 */
package cn.com.valnevik.appui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.NotificationMessageActivity;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.google.gson.Gson;
import com.huawei.hms.support.api.push.PushReceiver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class HUAWEIPushRevicer extends PushReceiver {
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        Log.d("-----------", "Push事件回调方法入口，供子类继承实现，目前支持的回调事件有通知栏消息点击事件回调、通知栏扩展消息按钮点击事件回调");
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        // Only this two-argument token callback saves the token under TOKEN; the three-argument
        // variant below only logs it.
        AccessInfo.getInstance().saveInfo("TOKEN", token);
        Log.d("-----------", "get token1: " + token);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        Log.d("-----------", "get token2: " + token);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
        // Any exception from decoding or from sendMessage, parse failures included, is caught and
        // printed here, so it never reaches the SDK.
        try {
            String content = new String(msg, "UTF-8");
            Log.d("-----------", "收到HUAWEI-PUSH透传消息,消息内容为:" + content);

            sendMessage(content, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        Log.d("-----------", "接收push连接状态:" + pushState);
    }

    /*
        * 接收处理结果
        */
    private void sendMessage(String data, Context context) {
        // There is no parse or null guard here, so any failure is thrown back to the catch in
        // onPushMsg.
        NotificationDTO notificationDTO = new Gson().fromJson(data, NotificationDTO.class);
        Log.d("anxu------", "接到推送后：" + notificationDTO.getMessage_content());
        if (notificationDTO.getPushType() == 0) {
            // Stores an unread count one higher than the value UserInfoUtils reports, e.g. 3
            // becomes 4.
            AccessInfo.getInstance().saveInfo("NOTNOTICE", UserInfoUtils.getInstance().getUserNotReadNum() + 1);
            Map<String, String> map = new HashMap<>();
            map.put("msgId", "" + notificationDTO.getUuid());
            map.put("ReceiverId", "" + UserInfoUtils.getInstance().getUserID());
            map.put("sendMethod", "1");
            // The receipt POST is asynchronous, so the notification below is shown without
            // waiting. The callbacks only log the server's answer.
            LK_OkHttpUtil.getOkHttpUtil().post(Connector.APPRECEIVEMESSAGE, map, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object o, int method) {
                    PostOkDTO postOkDTO = (PostOkDTO) o;
                    if (postOkDTO.getStatus().equals("ok")) {
                        Log.d("anxu------", "通知消息接收成功！");
                    } else {
                        Log.d("anxu------", "通知消息接收失败！" + postOkDTO.getDescription());
                    }
                }

                @Override
                public void onError(int errorCode, Exception exception) {
                    Log.d("anxu------", "通知消息接收失败！" + errorCode);
                }

                @Override
                public void onFailure(IOException e) {
                    Log.d("anxu------", "通知消息接收失败！网络请求又出问题了！");
                }
            });
            tzNotication(context, notificationDTO);
        } else if (notificationDTO.getPushType() == 1) {
            ReLoggedIn(notificationDTO, context);
        } else if (notificationDTO.getPushType() == 2) {
            liveChat(notificationDTO, context);
        }
    }

    /**
     * The notification text and title come from the message itself. The fixed id 1 means each new
     * notification replaces the one before it.
     */
    public synchronized void tzNotication(Context context, NotificationDTO message) {
        Intent intent = new Intent(DemoApplication.getInstance().getCheckVersion());
        intent.putExtra("TZ", message);
        intent.setPackage(context.getPackageName());
        // Limited to this app's package and carries the DTO under TZ, using the action name taken
        // from the application object.
        context.sendBroadcast(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_ui);
        builder.setAutoCancel(true);
        builder.setContentText(message.getMessage_content());
        builder.setTicker("您有一条新通知，请注意查收！");
        builder.setContentTitle(message.getTitle());
        Intent intents = new Intent(context, NotificationMessageActivity.class);
        intents.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 1 and FLAG_CANCEL_CURRENT, any earlier PendingIntent with the same
        // request code and intent is cancelled, so only the newest one stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intents, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        manager.notify(1, builder.build());
    }

    /**
     * Forwards the whole DTO under the extra CHAT to receivers of LIVEVIDEOCHAT in this package.
     * No notification is shown.
     */
    public synchronized void liveChat(NotificationDTO message, Context context) {
        Intent intent = new Intent("LIVEVIDEOCHAT");
        intent.putExtra("CHAT", message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        Log.d("huawei---", "发送消息");
    }

    /**
     * Sends the logout broadcast only when timeContrast, given the stored login time and the
     * message content, returns true. This broadcast sets no target package.
     */
    public synchronized void ReLoggedIn(NotificationDTO message, Context context) {
        if (SystemUtils.getInstance().timeContrast(SystemUtils.getInstance().getLoginTime(), message.getMessage_content())) {
            Intent intent = new Intent("LOGGEDINRECEIVER");
            context.sendBroadcast(intent);
            Log.d("huawei---", "发送踢出广播成功");
        } else Log.d("huawei---", "发送踢出广播失败");

    }

}
