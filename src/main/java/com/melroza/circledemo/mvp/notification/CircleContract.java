/*
 * Pairs the notification screen's View and Presenter. getNotificationCount reports a count with
 * two access times, and getNotification pages through the items; the caller chooses flag and it is
 * passed back to the View.
 */
package com.melroza.circledemo.mvp.notification;

import com.melroza.circledemo.bean.NotificationItem;

import java.util.List;

/**
 * 动态消息（别人对我的动态的赞和评论）的 View 与 Presenter
 */
public interface CircleContract {

    interface View {
        void showLoading(String msg);

        void hideLoading();

        /** @param flag 1 第一页（替换列表），2 下一页（追加） */
        void update2GetNotification(List<NotificationItem> value, int flag);

        void update2getNotificationCount(int count, String lastAccessTime, String nowAccessTime);
    }

    interface Presenter {
        void getNotification(int userId, String lastTime, String nowTime, int index, int flag);

        void getNotificationCount(int userId);
    }
}
