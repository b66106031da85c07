/*
 * Holds a dynamic-message notice as three values fixed in the constructor: the count and the two
 * time strings. Only getters are exposed, so an instance cannot change after creation, and
 * toString joins all three, for example "count = 3; LastAccessTime = a; NowAccessTime = b".
 */
package com.melroza.circledemo.bean;

/**
 * 关于动态消息提示对象
 *
 */

public class NotificationValue extends BaseBean{
    /**count ---- 动态条数
     LastAccessTime ---- 数据库时间
     NowAccessTime ---- 服务器当前时间*/
    private int count;
    private String LastAccessTime;
    private String NowAccessTime;

    public NotificationValue(int count, String LastAccessTime, String NowAccessTime) {
        this.count = count;
        this.LastAccessTime = LastAccessTime;
        this.NowAccessTime = NowAccessTime;
    }

    public int getCount() {
        return count;
    }


    public String getLastAccessTime() {
        return LastAccessTime;
    }

    public String getNowAccessTime() {
        return NowAccessTime;
    }


    @Override
    public String toString() {
        return "count = "+count+"; LastAccessTime = "+LastAccessTime+"; NowAccessTime = "
                + NowAccessTime;
    }
}
