/*
 * Gson target for class types. ClassTypeID matches the primary key of the local ClassType table.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean;

import java.util.ArrayList;

/**
 * 班级类型（MedicalRecordsService GetClassType），登录时存入本地班级类型表
 */
public class ClassTypeMessage {

    public ArrayList<ClassType> RerurnValue;

    public static class ClassType {
        public int ClassTypeID;
        public String ClassTypeName;
    }
}
