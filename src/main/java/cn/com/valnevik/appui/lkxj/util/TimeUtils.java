/*
 * Both methods read the same current-time text; one returns it as is, the other with every space
 * swapped for an underscore.
 */
package cn.com.valnevik.appui.lkxj.util;

import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;

/**
 * 巡检用的时间文字。
 */
public class TimeUtils {

    /** 日期_时间，如 "2019-06-01_09:30:05"（"_" 后为显示的巡检时间） */
    public static String getyyThh() {
        return TimeUtil.getCurrentTime().replace(' ', '_');
    }

    /** 如 "2019-06-01 09:30:05" */
    public static String getCurTimeString() {
        return TimeUtil.getCurrentTime();
    }
}
