/*
 * Formats the current moment in several fixed patterns. Each call builds its own SimpleDateFormat
 * with Locale.CHINA, so no formatter is shared between threads and weekday names come out in
 * Chinese.
 */
package cn.com.valnevik.appui.jyhd.lkcj.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 晨检用的当前时间文字
 */
public class TimeUtil {

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss"（上次下载时间） */
    public static String getCurrentTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd"（每天清表的标记、查询日期） */
    public static String getTodayTime() {
        return now("yyyy-MM-dd");
    }

    /** 晨检记录的检查时间 "yyyy-MM-dd HH:mm:ss" */
    public static String uploadTime() {
        // Returns exactly getCurrentTime's text, e.g. "2024-03-05 09:07:05".
        return getCurrentTime();
    }

    /** 0-23 */
    public static int getCurrentHour() {
        // Uses the default time zone, like the formatted strings.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** 几号，如 "05" */
    public static String getDay() {
        return now("dd");
    }

    /** 如 "2024年03月" */
    public static String getYearMon() {
        return now("yyyy年MM月");
    }

    /** 如 "星期二" */
    public static String getWeek() {
        return now("EEEE");
    }
}
