/*
 * Gson target for the child download. Each User carries the same six fields as the local User
 * table, which is keyed by UserId.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean;

import java.util.List;

/**
 * 全园幼儿（MedicalRecordsService GetAttendanceUserInfo），只含 modifyTime 之后改动过的幼儿，
 * 登录时存入本地幼儿表
 */
public class UserMessage {

    public List<User> RerurnValue;

    public static class User {
        public int UserId;
        public String UserName;
        public int Sex;
        public int ClassInfoID;
        public String ClassName;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String ModifyTime;
    }
}
