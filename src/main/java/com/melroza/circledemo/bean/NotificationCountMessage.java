/*
 * Public response fields. RerurnValueBean is an inner (non-static) class, so each instance belongs
 * to an enclosing NotificationCountMessage.
 */
package com.melroza.circledemo.bean;

/**
 * GetMessageNotificationTotalCount 返回：上次查看消息以来的消息条数和两个时间
 */
public class NotificationCountMessage extends BaseBean {
    public int Success;
    public String Message;
    public RerurnValueBean RerurnValue;

    public class RerurnValueBean {
        public int TotalCount;
        public String LastAccessTime;
        public String NowAccessTime;
    }
}
