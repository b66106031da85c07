/*
 * Receives callbacks from the push SDK's intent service and turns pass-through message payloads
 * into app actions. onReceiveMessageData acknowledges each message to the SDK, decodes the payload
 * bytes and passes the text to sendMessage with what=0. onReceiveClientId passes the client id
 * with what=1, which sendMessage ignores. sendMessage parses the text as a NotificationDTO and
 * routes on its push type: 0 bumps the unread count, reports receipt to the server and shows a
 * system notification, 1 may broadcast a forced logout, and 2 forwards a live chat message.
 * Command results, the process id and the online state are only logged.
 */
package cn.com.valnevik.appui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class GeTuiIntentService extends GTIntentService {
    private static final String TAG = "GetuiSdkDemo";
    /**
     * Static, so the count is shared by every instance of the service for the life of the process;
     * it counts arrivals of the fixed test payload so that each copy gets a running suffix.
     */
    private static int cnt;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.d("library----", "onReceiveMessageData");
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback result is only logged, and the payload is processed whether or not the
        // feedback call succeeded.
        Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        // A null payload routes nothing and only logs an error.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decodes with the platform default charset rather than an explicit one.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);

            // The fixed test text gets the current counter appended, starting from 0; e.g. the
            // third such message becomes the text followed by "-2". It then goes to sendMessage
            // like any other payload.
            if (data.equals("收到一条透传测试消息")) {
                data += "-" + cnt;
                cnt++;
            }
            sendMessage(data, 0, context);
        }

        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // what=1 matches no branch in sendMessage, so the client id is only logged.
        sendMessage(clientid, 1, context);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // Action 10009 is handled as a set-tag result and 10006 as a feedback result. Each cast
        // relies on the SDK delivering the matching message subclass for that action, and any
        // other action is only logged.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the call is not
        // passed on to the superclass.
        return START_STICKY;
    }

    /**
     * Turns the SDK's string code into readable text for the log only. Codes with no case keep the
     * default unknown-error text, e.g. code 20007 logs the same text as 20005.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Collects the feedback fields only to log them; nothing is stored or sent.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = "
                + cid + "\ntimestamp = " + timestamp);
    }

    /*
     * 接收处理结果
	 */
    private void sendMessage(String data, int what, Context context) {
        // Only what==0 is handled, so any other value returns without effect.
        if (what == 0) {
            NotificationDTO notificationDTO;
            // Text that Gson cannot parse into NotificationDTO ends here with a log line. An empty
            // payload makes Gson return null, and the next check handles that case.
            try {
                notificationDTO = new Gson().fromJson(data, NotificationDTO.class);
            } catch (JsonParseException e) {
                Log.e(TAG, "payload is not a notification: " + data);
                return;
            }
            if (notificationDTO == null) {
                return;
            }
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
                ReLoggedIn(notificationDTO);
            } else if (notificationDTO.getPushType() == 2) {
                liveChat(notificationDTO);
            }
        }
    }

    /**
     * Broadcasts the message to receivers inside this app's package under an action name taken
     * from the application object. It then posts a system notification with fixed text that opens
     * NotificationMessageActivity. The notification id is the message uuid, so messages with
     * different uuids stack up and a repeated uuid replaces the earlier notification.
     */
    public synchronized void tzNotication(Context context, NotificationDTO message) {
        Intent intent = new Intent(DemoApplication.getInstance().getCheckVersion());
        intent.putExtra("TZ", message);
        intent.setPackage(context.getPackageName());
        sendBroadcast(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_ui);
        builder.setAutoCancel(true);
        builder.setContentText("您有一条新通知，请注意查收！");
        builder.setTicker("您有一条新通知！");
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        Intent intents = new Intent(context, NotificationMessageActivity.class);
        intents.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 1 and FLAG_CANCEL_CURRENT, each call cancels any earlier PendingIntent
        // with the same request code and intent, so only the newest one stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intents, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        manager.notify(message.getUuid(), builder.build());
    }

    /**
     * Forwards the whole DTO under the extra CHAT to receivers of LIVEVIDEOCHAT in this package.
     * No notification is shown.
     */
    public synchronized void liveChat(NotificationDTO message) {
        Intent intent = new Intent("LIVEVIDEOCHAT");
        intent.putExtra("CHAT", message);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Log.d(TAG, "发送消息");
    }

    /**
     * Compares the stored login time with the message content through timeContrast, and sends the
     * LOGGEDINRECEIVER broadcast only when that returns true. Unlike the other broadcasts, this
     * one sets no target package.
     */
    public synchronized void ReLoggedIn(NotificationDTO message) {
        if (SystemUtils.getInstance().timeContrast(SystemUtils.getInstance().getLoginTime(), message.getMessage_content())) {
            Intent intent = new Intent("LOGGEDINRECEIVER");
            sendBroadcast(intent);
            Log.d(TAG, "发送踢出广播成功");
        } else Log.d(TAG, "发送踢出广播失败");
    }
}
