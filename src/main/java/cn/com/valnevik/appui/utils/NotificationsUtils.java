/*
 * Reports whether the user has left notifications for this app switched on, using the support
 * library's NotificationManagerCompat.
 */
package cn.com.valnevik.appui.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * @return 用户没有关闭本应用的通知时为 true
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
