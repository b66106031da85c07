/*
 * Carries staff attendance for one day. Each outer entry has AttendanceCountDTO totals plus one
 * row per employee: name, position, leave code, note, and arrival and departure times.
 * MyAttendanceDTO.KinderAttendanceListBean extends the row type, so a staff member's own record
 * has the same fields and changes here reach both screens.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * 园长看全园某天的职工考勤（WorkerAttendanceMobile）：人数和每个人的考勤
 */
public class DirectorEmployeesAttendanceDTO extends PostOkDTO {

    private List<KinderAttendanceListBean> kinderAttendanceList;

    public List<KinderAttendanceListBean> getKinderAttendanceList() {
        return kinderAttendanceList;
    }

    /**
     * An outer entry: the inherited counts are the totals, and employeeAttendanceList holds one
     * row per employee.
     */
    public static class KinderAttendanceListBean extends AttendanceCountDTO {
        private List<EmployeeAttendanceListBean> employeeAttendanceList;

        public List<EmployeeAttendanceListBean> getEmployeeAttendanceList() {
            return employeeAttendanceList;
        }

        /**
         * Every field is a String, including the leave code, so comparisons must use text such as
         * "1", not integers.
         */
        public static class EmployeeAttendanceListBean implements Serializable {
            private String employeeName;
            private String position;
            /** "0" 正常，"1" 病假，"2" 事假 */
            private String askForLeave;
            /** 请假原因或考勤说明 */
            private String description;
            /**
             * Arrival and departure times stay as the server's text; nothing here parses them.
             */
            private String comeTime;
            private String goTime;

            public String getEmployeeName() {
                return employeeName;
            }

            public String getPosition() {
                return position;
            }

            public String getAskForLeave() {
                return askForLeave;
            }

            public String getDescription() {
                return description;
            }

            public String getComeTime() {
                return comeTime;
            }

            public String getGoTime() {
                return goTime;
            }
        }
    }
}
