/*
 * A staff member's own attendance. Each entry extends the employee row shown to the director with
 * the month's attendance and leave day counts, so name, leave code, times and description come
 * from that parent type.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 职工本人某天的考勤（EmployeeAttendanceMobile）：只用第一项。页面直接 setText，所以都是文字
 */
public class MyAttendanceDTO extends PostOkDTO {

    private List<KinderAttendanceListBean> kinderAttendanceList;

    public List<KinderAttendanceListBean> getKinderAttendanceList() {
        return kinderAttendanceList;
    }

    /** 这一天（同园长看到的一行）加上当月出勤、请假天数 */
    public static class KinderAttendanceListBean extends DirectorEmployeesAttendanceDTO.KinderAttendanceListBean.EmployeeAttendanceListBean {
        /**
         * Text, like the inherited fields, so it can go straight into a view.
         */
        private String attendanceDays;
        private String askForLeaveDays;

        public String getAttendanceDays() {
            return attendanceDays;
        }

        public String getAskForLeaveDays() {
            return askForLeaveDays;
        }
    }
}
