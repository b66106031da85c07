/*
 * Receives push SDK callbacks and turns pass-through message payloads into app actions.
 * onReceivePassThroughMessage parses the JSON content into a NotificationDTO and dispatches on its
 * push type. Type 0 raises a stored unread count, reports receipt to the server and posts a
 * status-bar notification through tzNotication. Type 1 goes to ReLoggedIn and type 2 to liveChat.
 * The other callbacks only record the latest content, topic, alias, account, registration id and
 * accept-time window in instance fields. Both broadcast helpers pass the DTO to other components
 * as an intent extra, so NotificationDTO must be storable as one.
 */
package cn.com.valnevik.appui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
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
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * Each callback overwrites these with the latest values seen from the SDK; no shown method
     * reads them back.
     */
    private String mRegId;
    private String mMessage;
    private String mAlias;
    private String mUserAccount;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        // Topic wins over alias, and alias over user account: only the first non-empty one is
        // stored, so the other two keep their earlier values.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        Log.d("XIAOMI", mMessage);
        Gson gson = new Gson();
        NotificationDTO body;
        // Malformed JSON or a type mismatch ends processing with a log line, so nothing is
        // dispatched for a payload that is not a notification.
        try {
            body = gson.fromJson(mMessage, NotificationDTO.class);
        } catch (JsonParseException e) {
            Log.e("XIAOMI", "payload is not a notification: " + mMessage);
            return;
        }
        // Gson returns null for null or empty content, so an empty message stops here before the
        // type switch.
        if (body == null) {
            return;
        }
        //系统通知
        if (body.getPushType() == 0) {
            //记录系统通知未读条数
            AccessInfo.getInstance().saveInfo("NOTNOTICE", UserInfoUtils.getInstance().getUserNotReadNum() + 1);

            // The unread count is raised before the receipt request is built, so it goes up even
            // if that request later fails. The request body carries the message uuid, the current
            // user id and sendMethod 1.
            Map<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("msgId", body.getUuid() + "");
            stringMap.put("ReceiverId", UserInfoUtils.getInstance().getUserID() + "");
            stringMap.put("sendMethod", "1");
            // The listener only logs the outcome; tzNotication is called right after post returns,
            // whatever the server answers.
            LK_OkHttpUtil.getOkHttpUtil().post(Connector.APPRECEIVEMESSAGE, stringMap, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                @Override
                public void onSuccess(Object data, int respondId) {
                    PostOkDTO result = (PostOkDTO) data;
                    // Any status other than "ok" is logged together with the server's description.
                    if (result.getStatus().equals("ok")) {
                        Log.d("anxu------", "通知消息接收成功！");
                    } else {
                        Log.d("anxu------", "通知消息接收失败！" + result.getDescription());
                    }
                }

                @Override
                public void onError(int code, Exception e) {
                    Log.d("anxu------", "通知消息接收失败！" + code);
                }

                @Override
                public void onFailure(IOException e) {
                    Log.d("anxu------", "通知消息接收失败！网络请求又出问题了！");
                }


            });
            tzNotication(context, body);
        } else if (body.getPushType() == 1) {//账号踢出广播
            // Types 1 and 2 skip both the unread count and the receipt request; any other type
            // value is ignored.
            ReLoggedIn(context, body);
        } else if (body.getPushType() == 2) {
            liveChat(context, body);
        }
    }

    /**
     * Only records the clicked message's content and target in fields; no parsing or navigation
     * happens here.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
    }

    /**
     * Same field bookkeeping as for clicks; a notification message arriving triggers nothing else.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
    }

    /**
     * Reads up to two command arguments and falls back to null when the list is null or too short.
     * For example, a one-element list gives cmdArg1 = that element and cmdArg2 = null. Each known
     * command stores its argument only when the result code is 0, so failed or unknown commands
     * leave the fields unchanged.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String command = miPushCommandMessage.getCommand();
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // Unsetting also stores the argument, so mAlias then holds the alias that was just
            // removed.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that uses two arguments, the start and end of the
            // window.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * Repeats the register branch of onCommandResult, so mRegId is set by whichever of the two
     * callbacks delivers the result.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }

    //系统通知
    public synchronized void tzNotication(Context context, NotificationDTO body) {
        // The DTO is broadcast under extra "TZ" with the action string from DemoApplication before
        // the notification is built. This lets receivers of that action react to the message
        // whether or not the notification is opened.
        Intent intentc = new Intent(DemoApplication.getInstance().getCheckVersion());
        intentc.putExtra("TZ", body);
        context.sendBroadcast(intentc);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.logo_ui);
        builder.setAutoCancel(true);
        builder.setContentText("您有一条新通知，请注意查收！");
        builder.setTicker("您有一条新通知！");
        builder.setContentTitle("示例应用");
        // SINGLE_TOP reuses NotificationMessageActivity if it is already on top. The intent
        // carries no extras taken from body.
        Intent intents = new Intent(context, NotificationMessageActivity.class);
        intents.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A fixed request code of 1 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                1, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        // The fixed id makes each new notification replace the previous one instead of stacking.
        manager.notify(2017, builder.build());
    }

    //直播通知
    public synchronized void liveChat(Context context, NotificationDTO body) {

        // Only rebroadcasts the DTO under extra "CHAT"; type 2 shows no notification.
        Intent intenta = new Intent("LIVEVIDEOCHAT");
        intenta.putExtra("CHAT", body);
        context.sendBroadcast(intenta);
        Log.d("XIAOMI", "发送消息");
    }

    //重新登陆发送广播
    public synchronized void ReLoggedIn(Context context, NotificationDTO body) {

        // timeContrast is given the stored login time and the message content. The kick-out
        // broadcast is sent only when it returns true; otherwise the outcome is just logged.
        if (SystemUtils.getInstance().timeContrast(SystemUtils.getInstance().getLoginTime(), body.getMessage_content())) {
            Intent intentb = new Intent("LOGGEDINRECEIVER");
            context.sendBroadcast(intentb);
            Log.d("XIAOMI", "发送踢出广播成功");
        } else {
            Log.d("XIAOMI", "发送踢出广播失败");
        }
    }


}
