/*
 * Connects the notification view to CircleModel. Each call starts one model request, and its
 * callback checks the response's Success flag and RerurnValue before handing data to the view;
 * otherwise it shows the server message in a toast. After recycle the view field is null, so late
 * callbacks skip every view update, but network-failure toasts still appear.
 */
package com.melroza.circledemo.mvp.notification;

import com.melroza.circledemo.bean.NotificationCountMessage;
import com.melroza.circledemo.bean.NotificationMessage;
import com.melroza.circledemo.listener.IDataRequestListener;
import com.melroza.circledemo.utils.Base;
import com.melroza.circledemo.utils.ToastUitl;

public class CirclePresenter implements CircleContract.Presenter {
    private CircleContract.View view;
    /**
     * The model keeps paging arguments in fields, so this presenter owns its own instance.
     */
    private CircleModel circleModel = new CircleModel();

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }


    @Override
    public void getNotification(int userId, String lastTime, String nowTime, int index, final int flag) {
        // Only the list request shows a loading indicator; getNotificationCount runs without one.
        if (view != null) {
            view.showLoading("加载中...");
        }

        circleModel.getNotification(userId, lastTime, nowTime, index, flag, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.hideLoading();
                    NotificationMessage message = (NotificationMessage) object;
                    // Success must equal Base.SUCCESS and RerurnValue must be non-null. Otherwise
                    // the server Message is toasted, and the "" + prefix turns a null Message into
                    // the text null.
                    if (message.Success == Base.SUCCESS && message.RerurnValue != null) {
                        // flag is the final value captured from the call and is returned unchanged
                        // with the list.
                        view.update2GetNotification(message.RerurnValue, flag);
                    } else {
                        ToastUitl.showShort("" + message.Message);
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                if (view != null) {
                    view.hideLoading();
                }
                // Shown even when the view is gone, because it only needs the toast utility.
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    @Override
    public void getNotificationCount(int userId) {
        circleModel.getNotificationCount(userId, new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    NotificationCountMessage message = (NotificationCountMessage) object;
                    if (message.Success == Base.SUCCESS && message.RerurnValue != null) {
                        // The total and both access times are unpacked from RerurnValue into
                        // separate arguments.
                        view.update2getNotificationCount(
                                message.RerurnValue.TotalCount,
                                message.RerurnValue.LastAccessTime,
                                message.RerurnValue.NowAccessTime
                        );
                    } else {
                        ToastUitl.showShort("" + message.Message);
                    }
                }
            }

            @Override
            public void loadFail(int errorCode, String exception) {
                ToastUitl.showLong("网络出现问题\nerrorCode: " + errorCode);
            }
        });
    }

    /**
     * Call when the view is torn down, so pending callbacks drop their view updates.
     */
    public void recycle() {
        view = null;
    }
}
