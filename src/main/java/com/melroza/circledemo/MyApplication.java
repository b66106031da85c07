package com.melroza.circledemo;

import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

/**
 * 班级圈模块的 Application（DemoApplication 继承它）。
 * getContext() 和 onCreate() 继承自 LK_MyApplication（onCreate 中保存全局 Context）。
 */
public class MyApplication extends LK_MyApplication {
    /** 直播聊天（环信）是否可用，由 VideoTypeUtils 设置 */
    public static boolean HuanXinState;
    /** 班级圈接口服务器，取应用的服务器设置 schoolapp.urls */
    public static String CircleURL = System.getProperty("schoolapp.urls", "http://manage.schoolapp.example");
}
