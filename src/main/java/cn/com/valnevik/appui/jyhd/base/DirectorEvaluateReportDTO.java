/*
 * Monthly evaluation report for a kindergarten. Each outer entry adds two not-yet-evaluated
 * counts, one for teachers and one for parents, to the shared totals from EvaluationCountDTO. It
 * also lists one EvaluationCountDTO per class, each with that class's id and name.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 园长评价报表（KinderBehaviorReport）：全园一个月的评价人数和每个班的人数
 */
public class DirectorEvaluateReportDTO extends PostOkDTO {

    private List<KinderBehaviorReportListBean> kinderBehaviorReportList;

    public List<KinderBehaviorReportListBean> getKinderBehaviorReportList() {
        return kinderBehaviorReportList;
    }

    public static class KinderBehaviorReportListBean extends EvaluationCountDTO {
        /**
         * Children still waiting for a teacher evaluation. It is text like the inherited counts
         * and is taken as sent, not computed here.
         */
        private String teacherUnCount;
        /**
         * The same count for parent evaluations.
         */
        private String parentUnCount;
        private List<ClassEvaluationListBean> classEvaluationList;

        public String getTeacherUnCount() {
            return teacherUnCount;
        }

        public String getParentUnCount() {
            return parentUnCount;
        }

        public List<ClassEvaluationListBean> getClassEvaluationList() {
            return classEvaluationList;
        }

        public static class ClassEvaluationListBean extends EvaluationCountDTO {
            /** 文字：作为 "CLASSID" 交给 TeacherEvaluateActivity，那边用 getString 取 */
            private String classId;
            /**
             * Class name shown with that class's counts.
             */
            private String className;

            public String getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }
        }
    }
}
