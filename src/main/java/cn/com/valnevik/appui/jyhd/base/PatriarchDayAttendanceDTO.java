/*
 * Wraps one ChildDayAttendanceDTO on top of PostOkDTO; childAttendanceList holds a single object,
 * not a collection, and is null until set.
 */
package cn.com.valnevik.appui.jyhd.base;

public class PatriarchDayAttendanceDTO extends PostOkDTO {

    private ChildDayAttendanceDTO childAttendanceList;

    public ChildDayAttendanceDTO getChildAttendanceList() {
        return childAttendanceList;
    }

    public void setChildAttendanceList(ChildDayAttendanceDTO childAttendanceList) {
        this.childAttendanceList = childAttendanceList;
    }
}
