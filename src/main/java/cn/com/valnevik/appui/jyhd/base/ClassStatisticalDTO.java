/*
 * Wraps the per-class morning-check list on top of the status fields of PostOkDTO.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 分班晨检统计（GetExaminationStatistics）：某天某种体检每个班的人数、已检和异常人数
 */
public class ClassStatisticalDTO extends PostOkDTO {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The only field not shown in the row; it travels with the whole bean that
         * ClassStatisticalAdapter hands to the click listener.
         */
        private int ClassInfoID;
        private String ClassName;
        private int AllCount;
        private int CheckedCount;
        private int AbnormalCount;

        public int getClassInfoID() {
            return ClassInfoID;
        }

        public String getClassName() {
            return ClassName;
        }

        public int getAllCount() {
            return AllCount;
        }

        public int getCheckedCount() {
            return CheckedCount;
        }

        public int getAbnormalCount() {
            return AbnormalCount;
        }
    }
}
