/*
 * Reply shape for a line's stations; each entry is Serializable so it can travel in an Intent
 * extra, and its toString is the text an ArrayAdapter shows.
 */
package cn.com.valnevik.appui.schoolCar.modue;

import java.io.Serializable;
import java.util.List;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;

/**
 * 校车线路的站点（GetStationInfo），按到站顺序
 */
public class StationBean extends PostOkDTO {

    private List<RerurnValueBean> RerurnValue;

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    public static class RerurnValueBean implements Serializable {
        private int StationId;
        private String StationName;
        /** 第几站 */
        private int StationNum;

        public int getStationId() {
            return StationId;
        }

        /** 如 "第1站 幸福小区" */
        @Override
        public String toString() {
            // StationId is left out; only the stop number and name appear.
            return "第" + StationNum + "站 " + StationName;
        }
    }
}
