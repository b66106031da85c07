/*
 * One child's boarding record, filled either by Gson from a reply or by the local query through
 * the full constructor. The two states combine into three cases: UpState 0 means not boarded
 * whatever DownState holds, UpState 1 with DownState 0 means on the bus, and UpState 1 with a
 * nonzero DownState means off the bus.
 */
package cn.com.valnevik.appui.schoolCar.modue;

/**
 * 一个幼儿在一趟校车（BusOrderId）上的上下车记录，服务端（GetBusOrderDetails）与本地库 UpAndDownRecord 同样的字段
 */
public class UpAndDownRecordBean {
    private int ChildId;
    private String ChildName;
    private String CardNo;
    /** 幼儿乘车的站点 */
    private int StationId;
    /** 1 已上车 */
    private int UpState;
    private int UpStationId;
    /** 1 已下车 */
    private int DownState;
    private int DownStationId;

    /**
     * Gson uses this constructor when it builds records from a reply.
     */
    public UpAndDownRecordBean() {
    }

    public UpAndDownRecordBean(int childId, String childName, String cardNo, int stationId,
                               int upState, int upStationId, int downState, int downStationId) {
        ChildId = childId;
        ChildName = childName;
        CardNo = cardNo;
        StationId = stationId;
        UpState = upState;
        UpStationId = upStationId;
        DownState = downState;
        DownStationId = downStationId;
    }

    public int getChildId() {
        return ChildId;
    }

    public String getChildName() {
        return ChildName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public int getStationId() {
        return StationId;
    }

    public int getUpState() {
        return UpState;
    }

    public int getUpStationId() {
        return UpStationId;
    }

    public int getDownState() {
        return DownState;
    }

    public int getDownStationId() {
        return DownStationId;
    }

    /** 在车上：已上车、未下车 */
    public boolean isOnCar() {
        return UpState == 1 && DownState == 0;
    }

    /** 未上车、在车上或已下车 */
    public String getStateName() {
        // Only 0 counts as not boarded or still aboard; any other value, not just 1, moves to the
        // next state, while isOnCar demands exactly 1.
        return UpState == 0 ? "未上车" : DownState == 0 ? "在车上" : "已下车";
    }
}
