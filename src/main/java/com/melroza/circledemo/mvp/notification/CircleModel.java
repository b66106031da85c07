/*
 * Builds GET request URLs for a paged notification list or a notification total, sends them
 * through LK_OkHttpUtil, and passes the parsed result or error to an IDataRequestListener.
 * getNotification stores its paging arguments in fields before calling request. request reads
 * those fields only while formatting the TYPE_GET_NOTIFICATION URL, so getNotificationCount
 * neither needs nor changes them.
 */
package com.melroza.circledemo.mvp.notification;

import android.util.Log;

import com.melroza.circledemo.bean.NotificationCountMessage;
import com.melroza.circledemo.bean.NotificationMessage;
import com.melroza.circledemo.listener.IDataRequestListener;
import com.melroza.circledemo.okhttp.LK_OkHttpUtil;
import com.melroza.circledemo.utils.Base;

import java.io.IOException;

public class CircleModel {
    /**
     * Paging arguments saved by getNotification and read by request for TYPE_GET_NOTIFICATION.
     * They keep the last call's values, or the field defaults on a fresh instance, if request is
     * called directly.
     */
    private String lastTime;
    private String nowTime;
    private int index;
    private int flag;

    /**
     * Page size written into every notification list URL.
     */
    public static final int PAGE_SIZE = 10;

    public static final int TYPE_GET_NOTIFICATION = 1;
    public static final int TYPE_GET_NOTIFICATION_Count = 2;


    public void getNotification(int userId, String lastTime, String nowTime, int index, int flag, IDataRequestListener listener) {
        this.lastTime = lastTime;
        this.nowTime = nowTime;
        this.index = index;
        this.flag = flag;

        request(TYPE_GET_NOTIFICATION, userId, listener);
    }

    public void getNotificationCount(int userId, IDataRequestListener listener) {
        request(TYPE_GET_NOTIFICATION_Count, userId, listener);
    }

    public void request(int type, int userId, final IDataRequestListener listener) {
        String url = "";
        // Type the HTTP helper parses the response into. Any type other than the two constants
        // leaves url empty and clz null, and both are passed on unchanged.
        Class clz = null;

        switch (type) {
            case TYPE_GET_NOTIFICATION:
                url = String.format(Base.GetMessageNotification, userId, lastTime, nowTime, index, PAGE_SIZE, flag, Base.kgId);
                clz = NotificationMessage.class;
                break;
            case TYPE_GET_NOTIFICATION_Count:
                url = String.format(Base.GetMessageNotificationTotalCount, userId, Base.kgId);
                clz = NotificationCountMessage.class;
                break;
        }

        Log.d("wzz-----", "url---:" + url);
        LK_OkHttpUtil.getOkHttpUtil().get(url, clz, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object o, int tag) {
                listener.loadSuccess(o);
            }

            @Override
            public void onError(int code, Exception e) {
                listener.loadFail(code, e.toString());
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures carry no server code, so -1 is reported here, while onError
                // passes the helper's code through.
                listener.loadFail(-1, e.toString());
            }
        });
    }

}
