/*
 * Serializable holder for one bus schedule as the server sends it. The schedule list reads its id,
 * type, line and state. It is passed to the station screen whole, as the "BANCI" intent extra.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import java.io.Serializable;

/**
 * 校车班次：一辆车在一条线路上的晨接或晚送，State 为当天的运行情况
 */
public class BanCiDTO implements Serializable {
    private int BusScheduleId;
    private String BusScheduleName;
    /** 1 晨接，2 晚送 */
    private int ShuttleType;
    private int LineId;
    private String StartTime;
    /** 0 未发车，1 已发车，2 已结束 */
    private int State;

    public int getBusScheduleId() {
        return BusScheduleId;
    }

    public int getShuttleType() {
        return ShuttleType;
    }

    public int getLineId() {
        return LineId;
    }

    public int getState() {
        return State;
    }

    /** 如 "1号车 晨接 07:30" */
    @Override
    public String toString() {
        // Any ShuttleType other than 1 is shown as 晚送, not only 2.
        return BusScheduleName + " " + (ShuttleType == 1 ? "晨接" : "晚送") + " " + StartTime;
    }
}
