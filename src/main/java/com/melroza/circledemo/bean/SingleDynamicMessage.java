/*
 * Wraps one CircleItem in RerurnValue, together with Success and Message.
 */
package com.melroza.circledemo.bean;

/**
 * GetSingleDynamic 返回：一条动态
 */
public class SingleDynamicMessage extends BaseBean {
    public int Success;
    public String Message;
    public CircleItem RerurnValue;
}
