/*
 * Class timetable response: a flat list of lessons, each with weekday, time and course as text.
 * Nothing here groups the lessons by day.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 班级课程安排
 */
public class SyllabusDTO extends PostOkDTO {

    private List<CourselistBean> courselist;

    public List<CourselistBean> getCourselist() {
        return courselist;
    }

    /** 一节课：星期、时间、课程 */
    public static class CourselistBean {
        /**
         * Weekday as the server's text, not a number.
         */
        private String week;
        private String time;
        private String course;

        public String getWeek() {
            return week;
        }

        public String getTime() {
            return time;
        }

        public String getCourse() {
            return course;
        }
    }
}
