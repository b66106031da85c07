/*
 * Public fields with no logic; callers must compare Success themselves.
 */
package com.melroza.circledemo.bean;

/**
 * 通用返回：Success 为 10000 表示成功；RerurnValue 为新建对象的 id（评论时为新评论的 id）
 */
public class Message extends BaseBean {
    public int Success;
    public String Message;
    public int RerurnValue;
}
