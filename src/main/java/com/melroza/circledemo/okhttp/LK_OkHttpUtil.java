/*
 * Cannot be instantiated or extended; callers reach the inherited static members through this
 * class name.
 */
package com.melroza.circledemo.okhttp;

/**
 * 班级圈模块使用的网络工具：就是登录库的 LK_OkHttpUtil（同一个单例 getOkHttpUtil()，
 * 同一个 OnRequestListener 接口，规则见登录库），只是放在本模块的包名下。
 */
public final class LK_OkHttpUtil extends testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil {
    private LK_OkHttpUtil() {
    }
}
