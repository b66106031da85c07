/*
 * Wraps the per-check-type statistics list on top of the status fields of PostOkDTO.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 园所晨检统计（GetCheckStatistics）：某天每种体检（1 晨检 2 午检 3 晚检 4 临检）的
 * 已检、未检、异常人数（StatisticalType 1、2、3），每项一条
 */
public class CheckStatisticsDTO extends PostOkDTO {

    private List<RerurnValueBean> RerurnValue;

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    /**
     * Count is the number for this StatisticalType out of AllCount. StatisticalAdapter uses both
     * type codes as 1-based array indexes and shows Count 2 with AllCount 6 as "2/6人".
     */
    public static class RerurnValueBean {
        private int HealthCheckType;
        private int StatisticalType;
        private int Count;
        private int AllCount;

        public int getHealthCheckType() {
            return HealthCheckType;
        }

        public int getStatisticalType() {
            return StatisticalType;
        }

        public int getCount() {
            return Count;
        }

        public int getAllCount() {
            return AllCount;
        }
    }
}
