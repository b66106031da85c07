/*
 * Flat Serializable record of eight String fields: child, childname, dateToday, description,
 * askForLeave, headImage, comeTime and goTime. Each accessor reads or writes one field, with no
 * parsing or checks.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

public class TeacherChildAttendanceListDTO implements Serializable {

    /**
     * All fields are null until set; Java serialisation records them by name, so renaming one
     * changes the serialised form.
     */
    private String child;
    private String childname;
    private String dateToday;
    private String description;
    /**
     * askForLeave is a String, not a flag, so any test on it is a text comparison made by the
     * caller.
     */
    private String askForLeave;
    private String headImage;
    /**
     * comeTime and goTime are text, not times, so ordering them depends on the supplied format;
     * "9:30" compares after "17:00" as strings.
     */
    private String comeTime;
    private String goTime;


    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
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
