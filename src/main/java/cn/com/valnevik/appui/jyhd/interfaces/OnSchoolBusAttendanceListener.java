/*
 * Callback contract for school bus attendance: data arrives either as a list of
 * SchoolBusAttendanceDTO.RerurnValueBean or as one BusData.BusChildData, and failures arrive as
 * error text. A post result comes back as two ints.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

import cn.com.valnevik.appui.jyhd.base.BusData;
import cn.com.valnevik.appui.jyhd.base.SchoolBusAttendanceDTO;

import java.util.List;

/**
 *  接收校车列表数据，还有报错数据
 */
public interface OnSchoolBusAttendanceListener {

    void onSchoolBusAttendanceDataList(List<SchoolBusAttendanceDTO.RerurnValueBean> list);
    void onSchoolNewBusAttendanceDataList(BusData.BusChildData busChildData);
    void onErrorHttp(String errorMsg);

    void onSchoolBusAttendancePostData(int num,int test);

}
