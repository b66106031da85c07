/*
 * Wraps a list of LeaveListDTO, each holding LeaveEntityDTO entries, on top of the PostOkDTO
 * status fields.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 班级一个月的请假（AskForLeaveListMobile）：只用第一项
 */
public class LeaveDTO extends PostOkDTO {

    private List<LeaveListDTO> childAttendanceList;

    public List<LeaveListDTO> getChildAttendanceList() {
        return childAttendanceList;
    }
}
