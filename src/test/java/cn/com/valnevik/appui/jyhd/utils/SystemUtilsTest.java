/*
 * Plain JUnit tests of SystemUtils' date helpers, run without an Android runner. day() builds a
 * Calendar shifted by whole days from now with a chosen hour. text() renders a Calendar as
 * year-month-day without zero padding, the form the date-string methods read. The first test
 * covers comparisons by day, and the second covers parsing of server time strings and of a
 * birthday string.
 */
package cn.com.valnevik.appui.jyhd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class SystemUtilsTest {

    private final SystemUtils utils = SystemUtils.getInstance();

    /**
     * Minutes and seconds stay as they are now and only the day and hour change; for example,
     * day(-1, 23) is yesterday during the 23rd hour.
     */
    private static Calendar day(int offset, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    private static String text(Calendar c) {
        // Calendar months count from zero, hence the +1; month index 2 with day 5 prints as "-3-5"
        // with no padding.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void leaveAndAttendanceDatesCompareByDay() {
        // 请假：今天（哪怕是今天凌晨）及以后任何人可请，以前的要补考勤权限；截止日同一天可以
        assertTrue(utils.isInTheFuture(day(0, 0)));
        // Today at hour 0 already counts as future, so isInTheFuture compares by day, not by
        // instant.
        assertTrue(utils.isInTheFuture(day(1, 0)));
        assertFalse(utils.isInTheFuture(day(-1, 23)));
        // On the same day the hours do not matter, while a second argument on the previous day
        // fails even though it is only two hours earlier.
        assertTrue(utils.timeVsTime(day(0, 23), day(0, 1)));
        assertFalse(utils.timeVsTime(day(0, 1), day(-1, 23)));

        // 校车：今天及以前可操作，今天及以后不需补考勤权限，只有今天两条都满足
        String today = text(day(0, 12));
        assertTrue(utils.isDateBigger(today) && utils.isDateTodayBigger(today));
        assertTrue(utils.isDateBigger(text(day(-1, 12))));
        assertFalse(utils.isDateTodayBigger(text(day(-1, 12))));
        assertFalse(utils.isDateBigger(text(day(1, 12))));
        // A string that cannot be parsed gives false instead of throwing.
        assertFalse(utils.isDateBigger("abc"));

        // 考勤页把不补零的所选日期与它逐字比较
        assertEquals(today, utils.getTimeStrings());
    }

    @Test
    public void serverTimesAreReadInTheirUsualForms() {
        // 推送里别处登录的时间晚于本机登录才算被挤下线
        assertTrue(utils.timeContrast("2024-03-05 09:07:05", "2024-03-05T09:07:06.123"));
        // The slash form for the same instant gives false, as do an earlier time, a null first
        // argument and non-date text.
        assertFalse(utils.timeContrast("2024-03-05 09:07:05", "2024/3/5 9:07:05"));
        assertFalse(utils.timeContrast("2024-03-05 09:07:05", "2024-03-04 23:59:59"));
        assertFalse(utils.timeContrast(null, "2024-03-05 10:00:00"));
        assertFalse(utils.timeContrast("2024-03-05 09:07:05", "下线"));

        // The seconds are dropped and the T becomes a space; null gives an empty string.
        assertEquals("2019-01-02 10:20", utils.strToTimes("2019-01-02T10:20:30"));
        assertEquals("", utils.strToTimes(null));

        Calendar birthday = utils.getStringToCclendar("2015-3-5");
        assertEquals(2015, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, birthday.get(Calendar.MONTH));
        assertEquals(5, birthday.get(Calendar.DAY_OF_MONTH));
        // An empty string falls back to a calendar in the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), utils.getStringToCclendar("").get(Calendar.YEAR));
    }
}
