/*
 * Gson target for the attendance queue. ClassName is the text sent by the server, not a value
 * looked up in the local ClassInfo table.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤队列中待晨检的幼儿（MedicalRecordsService GetChildInfoListByAttendance），
 * 也是刷卡查到的幼儿（ClassDao_cj.query3）。
 * User 是内部类（调用处写 kaoqin.new User()），放进 Bundle 时连外部对象一起序列化，所以两者都实现 Serializable。
 */
public class UserMessage_kaoqin implements Serializable {

    public List<User> RerurnValue;

    public class User implements Serializable {
        public int UserId;
        public String UserName;
        public String ClassName;
        public int Sex;
    }
}
