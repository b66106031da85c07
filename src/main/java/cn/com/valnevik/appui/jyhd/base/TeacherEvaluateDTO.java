/*
 * Class evaluation response. Each entry adds the class name and per-child ChildEvaluationDTO rows
 * to the three counts from EvaluationCountDTO, the same base the director's report uses.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 班级幼儿评价（ClassChildBcIndexMobile）：班名、本月评价人数和每个幼儿
 */
public class TeacherEvaluateDTO extends PostOkDTO {

    private List<TeacherBehaviorListBean> teacherBehaviorList;

    public List<TeacherBehaviorListBean> getTeacherBehaviorList() {
        return teacherBehaviorList;
    }

    public static class TeacherBehaviorListBean extends EvaluationCountDTO {
        private String className;
        /**
         * One row per child in the class; it may be null if the key is missing.
         */
        private List<ChildEvaluationDTO> childEvaluationList;

        public String getClassName() {
            return className;
        }

        public List<ChildEvaluationDTO> getChildEvaluationList() {
            return childEvaluationList;
        }
    }
}
