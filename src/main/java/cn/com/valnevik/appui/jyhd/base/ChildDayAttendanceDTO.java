/*
 * Holds one child's attendance for a single day as plain strings: the name and date, arrival and
 * departure times each paired with an image address, and a leave status.
 */
package cn.com.valnevik.appui.jyhd.base;

/**
 * Unlike the other DTOs here, it neither extends PostOkDTO nor implements Serializable, so it has
 * none of PostOkDTO's members.
 */
public class ChildDayAttendanceDTO {
    private String comeImage; // 图片地址
    private String goImage; // 图片地址
    private String childname; // 小孩名字
    private String dateToday; // 日期
    /**
     * Leave status is a string rather than a code or flag, so comparisons against it depend on the
     * exact text.
     */
    private String askForLeave; // 请假状态
    private String comeTime;
    private String goTime;

    public String getComeImage() {
        return comeImage;
    }

    public void setComeImage(String comeImage) {
        this.comeImage = comeImage;
    }

    public String getGoImage() {
        return goImage;
    }

    public void setGoImage(String goImage) {
        this.goImage = goImage;
    }

    public String getChildname() {
        return childname;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public String getDateToday() {
        return dateToday;
    }

    public void setDateToday(String dateToday) {
        this.dateToday = dateToday;
    }

    public String getAskForLeave() {
        return askForLeave;
    }

    public void setAskForLeave(String askForLeave) {
        this.askForLeave = askForLeave;
    }

    public String getComeTime() {
        return comeTime;
    }

    public void setComeTime(String comeTime) {
        this.comeTime = comeTime;
    }

    public String getGoTime() {
        return goTime;
    }

    public void setGoTime(String goTime) {
        this.goTime = goTime;
    }
}
