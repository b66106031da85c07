/*
 * Public-field model of a dynamic-list response: Message, a Success int and RerurnValue, which
 * holds TotalCount, the two access times, profile fields and the list of CircleItem posts.
 */
package com.melroza.circledemo.bean;

import java.util.List;

/**
 * dynamic_data返回实体类
 *
 */
public class DynamicData extends BaseBean{

    public String Message;
    public RerurnValueBean RerurnValue;
    public int Success;

    public class RerurnValueBean {

        public int TotalCount;
        public String NowAccessTime;
        public String LastAccessTime;
        //增加的个人资料字段
        public String BackgroundImage;//背景墙
        public String UserName;
        public String LogoImage;
        public int UserId;

        public List<CircleItem> Data;

    }

}
