/*
 * Reply shape for one trip of a schedule: a single value object holding the trip id and the
 * children's records, with the success code and message inherited from PostOkDTO.
 */
package cn.com.valnevik.appui.schoolCar.modue;

import java.util.List;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;

/**
 * 某班次当天的一趟车（GetBusOrderDetails）：BusOrderId 与该班次每个幼儿的上下车记录
 */
public class BusOrderBean extends PostOkDTO {

    private RerurnValueBean RerurnValue;

    public RerurnValueBean getRerurnValue() {
        return RerurnValue;
    }

    public static class RerurnValueBean {
        private int BusOrderId;
        private List<UpAndDownRecordBean> Childs;

        public int getBusOrderId() {
            return BusOrderId;
        }

        public List<UpAndDownRecordBean> getChilds() {
            return Childs;
        }
    }
}
