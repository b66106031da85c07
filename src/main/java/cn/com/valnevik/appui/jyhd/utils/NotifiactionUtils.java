/*
 * Fetches one page of notifications received by or sent from the current user and hands the parsed
 * list to an OnNotifiactionListener. Each message content is a JSON string whose escaped quotes
 * are undone first. jsonString then turns stray quotes inside values into '”', and chunChu parses
 * the result into a NotificationDTO with read state and message id. Messages that still fail to
 * parse are skipped. The received list also stores the unread count under "NOTNOTICE".
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.content.Context;
import android.util.Log;

import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.base.NotificationHistoryDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnNotifiactionListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class NotifiactionUtils {

    private static NotifiactionUtils instance;


    public static NotifiactionUtils getInstance() {
        if (instance == null) {
            synchronized (NotifiactionUtils.class) {
                instance = new NotifiactionUtils();
            }
        }
        return instance;
    }

    /**
     * startRowIndex and the current user id fill the format of Connector.BIZMESSAGELISTBYRECEIVER.
     * Network and HTTP errors are dropped without a toast or a listener call.
     */
    public void httpNotificationAcce(final Context context, int startRowIndex, final OnNotifiactionListener listener) {
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.BIZMESSAGELISTBYRECEIVER, startRowIndex, UserInfoUtils.getInstance().getUserID()), NotificationHistoryDTO.class, new LK_OkHttpUtil.OnRequestListener() {

            @Override
            public void onSuccess(Object response, int code) {
                NotificationHistoryDTO dto = (NotificationHistoryDTO) response;
                if (dto.getStatus().equals("ok")) {
                    AccessInfo.getInstance().saveInfo("NOTNOTICE", dto.getUnreadMessageCount());
                    List<NotificationDTO> dtoList = new ArrayList<>();
                    for (int j = 0; j < dto.getBizMessageList().size(); j++) {
                        try {
                            // Turning \" into " first lets jsonString see every quote; a
                            // JsonSyntaxException just leaves that message out of the list.
                            dtoList.add(chunChu(jsonString(dto.getBizMessageList().get(j).getContent().replace("\\\"", "\"")), context, dto.getBizMessageList().get(j).getReadFlag(), dto.getBizMessageList().get(j).getMsgId()));
                        } catch (JsonSyntaxException e) {
                        }
                    }
                    listener.OnNotifiactionHttpListener(dtoList);
                } else {
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                }
            }

            @Override
            public void onError(int code, Exception e) {
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    public void httpNotificationSent(final Context context, int startRowIndex, final OnNotifiactionListener listener) {
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.BIZMESSAGELISTBYRECEIVERSENT, startRowIndex, UserInfoUtils.getInstance().getUserID()), NotificationHistoryDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int code) {
                NotificationHistoryDTO dto = (NotificationHistoryDTO) response;
                if (dto.getStatus().equals("ok")) {
                    List<NotificationDTO> dtoList = new ArrayList<>();
                    for (int j = 0; j < dto.getBizMessageList().size(); j++) {
                        try {
                            // Sent messages always pass state 3, so chunChu marks every one of
                            // them as not unread.
                            dtoList.add(chunChu(jsonString(dto.getBizMessageList().get(j).getContent().replace("\\\"", "\"")), context, 3, dto.getBizMessageList().get(j).getMsgId()));
                        } catch (JsonSyntaxException e) {
                        }
                    }
                    listener.OnNotifiactionHttpListener(dtoList);
                } else {
                    ToastUtils.getInstance().show(dto.getDescription().toString());
                }
            }

            @Override
            public void onError(int code, Exception e) {
                ToastUtils.getInstance().show("错误提示：" + code);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }

    //解析单条通知并设置已读状态和编号
    private synchronized NotificationDTO chunChu(String data, Context context, int state, int id) {
        // State 0 means unread and sets the message state to true; any other value sets it to
        // false. The message id is stored as the uuid.
        NotificationDTO homeListDTO = new Gson().fromJson(data, NotificationDTO.class);
        if (state == 0) {//是未读其他不是
            homeListDTO.setMessageState(true);
        } else {
            homeListDTO.setMessageState(false);
        }
        homeListDTO.setUuid(id);
        return homeListDTO;
    }

    //将字符串值内部的引号替换为中文引号，使json可以解析
    private synchronized String jsonString(String oldJson) {
        Log.d("-------通知data", oldJson);
        // Finds each ':' followed by '"', then scans forward. A quote followed by ',' or '}' ends
        // the value, and any other quote becomes '”'. For example, {"t":"say "hi"","n":1} becomes
        // {"t":"say ”hi”","n":1}.
        int i, j;
        char[] temp = oldJson.toCharArray();
        int n = temp.length;
        for (i = 0; i < n; i++) {
            if (temp[i] == ':') {
                if (temp[i + 1] == '\"') {
                    for (j = i + 2; j < n; j++) {
                        if (temp[j] == '\"') {
                            if (temp[j + 1] == ',' || temp[j + 1] == '}') {
                                break;
                            } else {
                                temp[j] = '”';
                            }
                        }
                    }
                }
            }
        }
        return new String(temp);
    }
}
