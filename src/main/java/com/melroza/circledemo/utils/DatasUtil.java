/*
 * Keeps process-wide static state for the feed: the current user and the notification values,
 * which login resets together. The create methods set curUser as the author of new likes and
 * comments, so a login before creation changes who they are credited to.
 */
package com.melroza.circledemo.utils;

import com.melroza.circledemo.bean.CommentItem;
import com.melroza.circledemo.bean.FavortItem;
import com.melroza.circledemo.bean.NotificationValue;
import com.melroza.circledemo.bean.User;

/**
 * 班级圈的当前用户和动态消息提示；在本地新建赞和评论（服务器成功后加到列表里）
 */
public class DatasUtil {
    /** 当前用户：登录时换成登录的用户，全部动态加载后换成服务器返回的资料 */
    public static User curUser = new User(Base.userId, "", "");
    /** 全部动态加载时服务器返回的消息条数和时间；之前时间为空，消息页会向服务器要 */
    public static NotificationValue notificationValue = new NotificationValue(0, null, null);
    /** 本地新建的赞的 id 取 -2 起的负数，不会和服务器的 id 重复，也不是表示“未赞”的 -1（删除赞时只按用户和动态） */
    private static int favortId = -1;

    /** 每次登录（主界面打开时）：当前用户换成登录的用户，消息时间清空（消息页会向服务器要） */
    public static void login(int userId, String name, String headUrl) {
        curUser = new User(userId, name, headUrl);
        notificationValue = new NotificationValue(0, null, null);
    }

    public static FavortItem createCurUserFavortItem() {
        // Pre-decrement from a start of -1: the first like gets id -2, the next -3, and so on for
        // the life of the process.
        return new FavortItem(--favortId, curUser);
    }

    /** @param commentId 服务器返回的新评论 id */
    public static CommentItem createPublicComment(String content, int commentId) {
        // Public comments carry no replied-to user; createReplyComment fills that user in from
        // replyUser.
        return new CommentItem(commentId, curUser, null, content);
    }

    public static CommentItem createReplyComment(User replyUser, String content, int commentId) {
        return new CommentItem(commentId, curUser, replyUser, content);
    }
}
