/*
 * Gives the current time as a string for swipe requests, using SystemUtils' second-precision
 * format.
 */
package cn.com.valnevik.appui.schoolCar.util;

import cn.com.valnevik.appui.jyhd.utils.SystemUtils;

/**
 * 校车刷卡时间
 */
public class GetDateTime {

    /** 现在，"yyyy-MM-dd HH:mm:ss" */
    public static String getdatetime() {
        return SystemUtils.getInstance().timeMiao();
    }
}
