/*
 * Response for the principal's daily bus statistics, with the counts nested in RerurnValueBean.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;

/**
 * 园长校车统计（GetBusScheduleStatistics）：某天的班次数
 */
public class XiaoCheTongJiDTO extends PostOkDTO {

    private RerurnValueBean RerurnValue;

    public RerurnValueBean getRerurnValue() {
        return RerurnValue;
    }

    /**
     * The counts overlap. SendBusSchedule already includes the ended schedules, and the unusual
     * ones are among the ended, so they must not be added together.
     */
    public static class RerurnValueBean {
        /** 异常：已结束但有幼儿没乘上车 */
        private int UnusualBusSchedule;
        /** 已发车（含已结束） */
        private int SendBusSchedule;
        /** 已结束 */
        private int EndBusSchedule;
        private int SumBusSchedule;

        public int getUnusualBusSchedule() {
            return UnusualBusSchedule;
        }

        public int getSendBusSchedule() {
            return SendBusSchedule;
        }

        public int getEndBusSchedule() {
            return EndBusSchedule;
        }

        public int getSumBusSchedule() {
            return SumBusSchedule;
        }
    }
}
