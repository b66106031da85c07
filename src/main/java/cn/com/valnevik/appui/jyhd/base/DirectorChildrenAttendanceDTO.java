/*
 * Holds two levels of attendance counts. Each outer entry inherits the kindergarten totals from
 * AttendanceCountDTO and nests one AttendanceCountDTO per class, which adds the class id and name.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 园长看全园某天的幼儿考勤（KinderAttendanceMobile）：全园人数和每个班的人数
 */
public class DirectorChildrenAttendanceDTO extends PostOkDTO {

    private List<KinderAttendanceListBean> kinderAttendanceList;

    public List<KinderAttendanceListBean> getKinderAttendanceList() {
        return kinderAttendanceList;
    }

    /**
     * An outer entry. Its inherited counts are for the whole kindergarten, and classAttendanceList
     * breaks them down by class.
     */
    public static class KinderAttendanceListBean extends AttendanceCountDTO {
        private List<ClassAttendanceListBean> classAttendanceList;

        public List<ClassAttendanceListBean> getClassAttendanceList() {
            return classAttendanceList;
        }

        public static class ClassAttendanceListBean extends AttendanceCountDTO {
            /**
             * An int, so it is 0 when the JSON leaves it out.
             */
            private int classid;
            private String className;

            public int getClassid() {
                return classid;
            }

            public String getClassName() {
                return className;
            }
        }
    }
}
