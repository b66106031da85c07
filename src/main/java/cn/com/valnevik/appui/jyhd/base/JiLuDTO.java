/*
 * Examination records for one class. Each ResultBean holds a child's name, sex code, temperature,
 * symptoms and check time. DirectorBodyCheckDetailsDTO reuses the bean and adds a class name, so
 * changes here affect both lists.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 一个班某天某种体检的记录（GetExaminationRecords）：每个检过的幼儿一条
 */
public class JiLuDTO extends PostOkDTO {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String childName;
        /** 0 女，1 男 */
        private int sex;
        /**
         * A primitive float, so it is 0.0 when the JSON leaves it out.
         */
        private float temperature;
        /** 症状名，没有症状时为 null */
        private String symptomNames;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String checkTimeString;

        public String getChildName() {
            return childName;
        }

        public int getSex() {
            return sex;
        }

        public float getTemperature() {
            return temperature;
        }

        public String getSymptomNames() {
            return symptomNames;
        }

        public String getCheckTimeString() {
            return checkTimeString;
        }
    }
}
