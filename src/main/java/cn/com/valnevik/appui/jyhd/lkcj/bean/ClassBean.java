/*
 * Pairs a class name with its id, so a selected class can be passed around as one value.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean;

/**
 * 晨检时选中的班级（SelectClassDialog 回传）
 */
public class ClassBean {
    public String className;
    public int classInfoId;

    public ClassBean(String className, int classInfoId) {
        this.className = className;
        this.classInfoId = classInfoId;
    }
}
