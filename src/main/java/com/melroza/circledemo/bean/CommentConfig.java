/*
 * Mutable parameters for one comment input; both positions stay at -1 until a caller fills them
 * in.
 */
package com.melroza.circledemo.bean;

/**
 * 打开评论输入框时的参数：评论哪条动态（circlePosition），回复时还有被回复的评论位置和用户
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition = -1;
    public int commentPosition = -1;
    public Type commentType;
    public User replyUser;
}
