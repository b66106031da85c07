/*
 * Gson target for the class download. Field names must match the JSON keys exactly, RerurnValue
 * included.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean;

import java.util.List;

/**
 * 老师所管理的班级（MedicalRecordsService GetUserClassInfoByUserId），登录时存入本地班级表
 */
public class ClassMessage {

    public List<ClassInfo> RerurnValue;

    public static class ClassInfo {
        public int ClassInfoID;
        public String ClassName;
        public int ClassTypeID;
    }
}
