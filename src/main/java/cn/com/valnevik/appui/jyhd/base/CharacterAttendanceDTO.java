/*
 * Holds the response for activity sign-in attendance: a server time string, a ResultBean of
 * totals, a list of per-child attendance rows, and untyped or empty members for cameras and
 * thermometer types. ResultBean and ActivityAttendanceListBean are inner classes, so each instance
 * is tied to an enclosing CharacterAttendanceDTO, while CameraListBean is static. All members are
 * stored values with no validation or derived fields.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

public class CharacterAttendanceDTO extends PostOkDTO {
    private String servertime;

    /**
     * Result is declared with the specific ResultBean type here, so the totals can be read without
     * a cast.
     */
    private ResultBean Result;

    private CameraListBean CameraList;
    /**
     * Typed Object, so its shape is left to whoever fills it, and readers must check its runtime
     * type before casting.
     */
    private Object ThermometerTypes;
    private List<ActivityAttendanceListBean> activityAttendanceList;

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean result) {
        Result = result;
    }

    public CameraListBean getCameraList() {
        return CameraList;
    }

    public void setCameraList(CameraListBean cameraList) {
        CameraList = cameraList;
    }

    public Object getThermometerTypes() {
        return ThermometerTypes;
    }

    public void setThermometerTypes(Object thermometerTypes) {
        ThermometerTypes = thermometerTypes;
    }

    public List<ActivityAttendanceListBean> getActivityAttendanceList() {
        return activityAttendanceList;
    }

    public void setActivityAttendanceList(List<ActivityAttendanceListBean> activityAttendanceList) {
        this.activityAttendanceList = activityAttendanceList;
    }

    /**
     * The three counts are stored independently, and nothing keeps allCount equal to signCount
     * plus unSignCount. For example, 30, 25 and 5 agree only because whoever set them made them
     * agree. Being inner, an instance is created with outer.new ResultBean().
     */
    public class ResultBean implements Serializable {
        private int allCount;// 总数
        private int signCount;// 已签到数
        private int unSignCount;// 未签到数

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getSignCount() {
            return signCount;
        }

        public void setSignCount(int signCount) {
            this.signCount = signCount;
        }

        public int getUnSignCount() {
            return unSignCount;
        }

        public void setUnSignCount(int unSignCount) {
            this.unSignCount = unSignCount;
        }
    }

    public static class CameraListBean {
    }

    /**
     * Inner class: an instance needs an enclosing CharacterAttendanceDTO, written outer.new
     * ActivityAttendanceListBean().
     */
    public class ActivityAttendanceListBean implements Serializable {

        /**
         * Each row ties a child (ChildId) to an activity (ActivityId) with date, duration and
         * state. ActivityId has the same name and type as the field in CharacterDTO's activity
         * list, so rows can be matched to activities on it.
         */
        private int ActivityAttendanceId;
        private int ActivityChildId;
        private int ActivityId;
        private int ChildId;
        /**
         * Dates are kept as strings, so ordering or comparing rows by AttendanceDate or ModifyDate
         * depends on a text format that this class does not fix.
         */
        private String AttendanceDate;
        private int Duration;
        private int State;
        private int ModifierId;
        private String ModifyDate;
        private Object CommentInfo;
        private int ClassInfoID;
        private String ClassName;

        /**
         * A new row defaults Sex to 0, so an unset value cannot be told apart from an explicit 0.
         */
        private int Sex; // 0:女 1:男 2：未知
        /**
         * StuCardNo and CommentInfo are typed Object, so their values may arrive as any type and
         * must be checked before use.
         */
        private Object StuCardNo;
        private String ChildName;

        public Object getStuCardNo() {
            return StuCardNo;
        }

        public void setStuCardNo(Object stuCardNo) {
            StuCardNo = stuCardNo;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }

        public String getChildName() {
            return ChildName;
        }

        public void setChildName(String childName) {
            ChildName = childName;
        }

        public int getClassInfoID() {
            return ClassInfoID;
        }

        public void setClassInfoID(int classInfoID) {
            ClassInfoID = classInfoID;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public int getActivityAttendanceId() {
            return ActivityAttendanceId;
        }

        public void setActivityAttendanceId(int activityAttendanceId) {
            ActivityAttendanceId = activityAttendanceId;
        }

        public int getActivityChildId() {
            return ActivityChildId;
        }

        public void setActivityChildId(int activityChildId) {
            ActivityChildId = activityChildId;
        }

        public int getActivityId() {
            return ActivityId;
        }

        public void setActivityId(int activityId) {
            ActivityId = activityId;
        }

        public int getChildId() {
            return ChildId;
        }

        public void setChildId(int childId) {
            ChildId = childId;
        }

        public String getAttendanceDate() {
            return AttendanceDate;
        }

        public void setAttendanceDate(String attendanceDate) {
            AttendanceDate = attendanceDate;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int duration) {
            Duration = duration;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public int getModifierId() {
            return ModifierId;
        }

        public void setModifierId(int modifierId) {
            ModifierId = modifierId;
        }

        public String getModifyDate() {
            return ModifyDate;
        }

        public void setModifyDate(String modifyDate) {
            ModifyDate = modifyDate;
        }

        public Object getCommentInfo() {
            return CommentInfo;
        }

        public void setCommentInfo(Object commentInfo) {
            CommentInfo = commentInfo;
        }
    }


}
