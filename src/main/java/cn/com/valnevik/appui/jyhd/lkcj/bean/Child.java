/*
 * Plain row holder that CjDbOpenHelper.toChild fills in SELECT_CHILD column order.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean;

/**
 * 晨检列表中的幼儿，也是刷卡查到的幼儿（ClassDao_cj.query2）：
 * name 为 null 表示无此卡，className 为 null 表示不是老师所管理班级的幼儿
 */
public class Child {
    public int userid;
    public String name;
    public int sex;
    public String className;
    public int classInfoID;
}
