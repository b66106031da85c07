/*
 * One day's attendance counts as display text. Being Serializable, it can be put into an Intent or
 * Bundle.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

/**
 * 一天的考勤人数（班级、全园或职工）：总数、已签到、已签退、请假人数和出勤率（如 "85.71%"），都是文字
 */
public class AttendanceCountDTO implements Serializable {

    private String allCount;
    private String signCount;
    private String signOutCount;
    private String leaveCount;
    /**
     * A percentage string rather than a number, so it must be parsed before any arithmetic.
     */
    private String attendanceRate;

    public String getAllCount() {
        return allCount;
    }

    public String getSignCount() {
        return signCount;
    }

    public String getSignOutCount() {
        return signOutCount;
    }

    public String getLeaveCount() {
        return leaveCount;
    }

    public String getAttendanceRate() {
        return attendanceRate;
    }
}
