/*
 * Public fields only; DynamicId and DynamicContent identify and quote the post that the
 * notification is about.
 */
package com.melroza.circledemo.bean;

/**
 * 一条动态消息：谁（User）在什么时候赞了（Type 1）或评论了（Type 2）我的哪条动态
 */
public class NotificationItem extends BaseBean {
    public int Type;
    public User User;
    /** 评论内容，赞时为空 */
    public String Content;
    public String CreateTime;
    public int DynamicId;
    /** 被赞/被评论的动态的文字 */
    public String DynamicContent;
}
