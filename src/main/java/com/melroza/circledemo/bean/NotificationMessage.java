/*
 * Holds one page of notifications in RerurnValue, next to the shared Success and Message fields.
 */
package com.melroza.circledemo.bean;

import java.util.List;

/**
 * GetMessageNotification 返回：一页动态消息
 */
public class NotificationMessage extends BaseBean {
    public int Success;
    public String Message;
    public List<NotificationItem> RerurnValue;
}
