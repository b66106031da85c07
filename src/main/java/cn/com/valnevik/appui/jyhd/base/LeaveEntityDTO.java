/*
 * One leave request as the server returns it. Every field, counts and codes included, is a String.
 * Only state has a setter, so the app can change a request's status in place without a new
 * response.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

/**
 * 一条请假：leaveType "1" 病假，其他事假；state "2" 待审核，"3" 已审核，"5" 已销假
 */
public class LeaveEntityDTO implements Serializable {

    private String id;
    private String childname;
    private String headImage;
    private String startTime;
    private String endTime;
    /** 请假天数 */
    private String dayCount;
    /**
     * Compared as text: "1" means sick leave, and any other value is treated as personal leave.
     */
    private String leaveType;
    private String explain;
    /**
     * Compare with string codes such as "3"; the value is not parsed to a number here.
     */
    private String state;

    public String getId() {
        return id;
    }

    public String getChildname() {
        return childname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDayCount() {
        return dayCount;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getExplain() {
        return explain;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
