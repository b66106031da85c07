/*
 * Wraps TeacherChildAttendanceDTO entries, each with counts and per-child rows, under the common
 * PostOkDTO status fields.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 班级某天的考勤（AttendanceRegisterListMobile）：只用第一项
 */
public class TeacherMonthAttendanceDTO extends PostOkDTO {

    private List<TeacherChildAttendanceDTO> childAttendanceList;

    public List<TeacherChildAttendanceDTO> getChildAttendanceList() {
        return childAttendanceList;
    }
}
