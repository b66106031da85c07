/*
 * Base type for evaluation counts. DirectorEvaluateReportDTO and TeacherEvaluateDTO extend it at
 * both class and kindergarten level, so all of them share these three fields.
 */
package cn.com.valnevik.appui.jyhd.base;

/**
 * 一个月的幼儿评价人数（班级或全园）：幼儿总数、老师已评、家长已评人数，都是文字
 */
public class EvaluationCountDTO {

    private String allCount;
    private String teacherHasCount;
    private String parentHasCount;

    public String getAllCount() {
        return allCount;
    }

    public String getTeacherHasCount() {
        return teacherHasCount;
    }

    public String getParentHasCount() {
        return parentHasCount;
    }
}
