/*
 * Adds the per-child attendance list to the counts inherited from AttendanceCountDTO; entries of
 * TeacherMonthAttendanceDTO's list have this type.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 班级一天的考勤：人数（页面用 Integer.parseInt）和每个幼儿的考勤
 */
public class TeacherChildAttendanceDTO extends AttendanceCountDTO {

    private List<TeacherChildAttendanceListDTO> childAttendance;

    public List<TeacherChildAttendanceListDTO> getChildAttendance() {
        return childAttendance;
    }
}
