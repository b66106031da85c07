/*
 * Callback contract that hands back an attendance list, an error message, or two ints for an
 * attendance operation on one child.
 */
package cn.com.valnevik.appui.jyhd.interfaces;

import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceDTO;

import java.util.List;

/**
 *  接收考勤列表，还有报错数据
 */
public interface OnAttendanceDataListener {

    void onAttendanceData(List<TeacherChildAttendanceDTO> ls);

    void onErrorHttp(String errorMsg);

    void onAttendanceOperation(int test, int childId);

}
