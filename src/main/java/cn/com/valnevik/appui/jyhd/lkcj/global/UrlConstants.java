/*
 * Holds the service URL templates, each built by appending an Option value, and for most a query,
 * to the base taken from Connector.URLS. Callers fill the numbered %1$s-style slots with
 * String.format, so JK_API_EXAMINATION with KgId 12 yields
 * UpLoadExamination&KgId=12&ExaminationInfo= followed by the encoded JSON.
 * JK_API_EXAMINATIONSYMPTOM has no slot and expects the id appended. The fields are built once,
 * when the class loads, and are not final, so upUrl can rebuild them.
 */
package cn.com.valnevik.appui.jyhd.lkcj.global;

import cn.com.valnevik.appui.jyhd.http.Connector;

public class UrlConstants {
    /**上传体检记录接口**/
    public static String JK_API= Connector.URLS+"/WebServices/MedicalRecordsService.ashx?Option=";
    /**首次登录匹配园所**/
    public static String JK_API_YOUERYUAN=JK_API+"CheckKindergarten&kgId=%1$s&kgName=%2$s";
    /**获取幼儿园老师信息**/
    public static String JK_API_ATTENDANCEUSER_old=JK_API+"GetAttendanceUserInfo&KgId=%1$s&modifyTime=%2$s";
    /**获取打印模版**/
    public static String JK_API_EXAMINATIONCARD=JK_API+"GetChildInfo&KgId=%1$s";
    /**获取用户添加到班级信息表**/
    public static String JK_API_CLASSINFO=JK_API+"GetUserClassInfoByUserId&kgId=%1$s&userId=%2$s";
    /**获取症状**/
    public static String JK_API_EXAMINATIONSYMPTOM=JK_API+"GetBCSymptomInfo&KgId=";
    /**上传体检记录**/
    public static String JK_API_EXAMINATION=JK_API+"UpLoadExamination&KgId=%1$s&ExaminationInfo=%2$s";
    /**上传体检记录方法2**/
    public static String JK_API_EXAMINATION_RECORD=JK_API+"UpLoadExamination";
    /**上传用户照片**/
    public static String JK_API_EXAMINATION_PHOTO=JK_API+"UpLoadRecordsImage";
    public static String CLASSTYPE=JK_API+"GetClassType";
    //考勤
    /**获取旷课人员列表*/
    public static String KAOQIN_NO_CHECK=JK_API+"GetChildInfoListByAttendance&checkTime=%1$s&kgId=%2$s";
    /**
     * A complete literal that does not follow Connector.URLS; upUrl sets it back to the same text.
     */
    public static String KAOQIN_NO_CHECK_1="http://192.168.1.136:8081/WebServices/MedicalRecordsService.ashx?Option=GetChildInfoListByAttendance&checkTime=%1$s&kgId=%2$s";

    //----------------考勤新接口-----------
    public static String JK_API_ATTENDANCEUSER=JK_API+"GetAttendanceUserInfo&kgId=%1$s&userId=%2$s&modifyTime=%3$s";

    /**获取幼儿园班级信息**/
    public static String JK_API_CLASSINFO_old=JK_API+"GetClassInfo&KgId=%1$s";

    /**
     * Has no placeholder, so it is used as it stands; it too ignores Connector.URLS.
     */
    public static String AbandonJiLu="http://192.168.1.66:81/WebServices/MedicalRecordsService.ashx?Option=Abandon&ExaminationId=123";

    /**
     * Rebuilds every template from the current Connector.URLS. JK_API must be reassigned first,
     * because every other line reads it. Values that callers copied earlier keep their old text.
     */
    public static void upUrl(){
        //上传体检记录接口
        JK_API= Connector.URLS+"/WebServices/MedicalRecordsService.ashx?Option=";
        //首次登录匹配园所
        JK_API_YOUERYUAN=JK_API+"CheckKindergarten&kgId=%1$s&kgName=%2$s";

        //获取幼儿园老师信息
        JK_API_ATTENDANCEUSER_old=JK_API+"GetAttendanceUserInfo&KgId=%1$s&modifyTime=%2$s";
        //获取打印模版
        JK_API_EXAMINATIONCARD=JK_API+"GetChildInfo&KgId=%1$s";
        //获取用户添加到班级信息表
        JK_API_CLASSINFO=JK_API+"GetUserClassInfoByUserId&kgId=%1$s&userId=%2$s";
        //获取症状
        JK_API_EXAMINATIONSYMPTOM=JK_API+"GetBCSymptomInfo&KgId=";
        //上传体检记录
        JK_API_EXAMINATION=JK_API+"UpLoadExamination&KgId=%1$s&ExaminationInfo=%2$s";
        // Same Option as the GET upload but with no query part; the POST body carries kgId and the
        // records.
        JK_API_EXAMINATION_RECORD=JK_API+"UpLoadExamination";
        //上传用户照片
        JK_API_EXAMINATION_PHOTO=JK_API+"UpLoadRecordsImage";
        CLASSTYPE=JK_API+"GetClassType";
        //考勤
        KAOQIN_NO_CHECK=JK_API+"GetChildInfoListByAttendance&checkTime=%1$s&kgId=%2$s";
        KAOQIN_NO_CHECK_1="http://192.168.1.136:8081/WebServices/MedicalRecordsService.ashx?Option=GetChildInfoListByAttendance&checkTime=%1$s&kgId=%2$s";
        //----------------考勤新接口-----------
        JK_API_ATTENDANCEUSER=JK_API+"GetAttendanceUserInfo&kgId=%1$s&userId=%2$s&modifyTime=%3$s";
        //获取幼儿园班级信息
        JK_API_CLASSINFO_old=JK_API+"GetClassInfo&KgId=%1$s";
        //放弃体检记录
        AbandonJiLu="http://192.168.1.66:81/WebServices/MedicalRecordsService.ashx?Option=Abandon&ExaminationId=123";
    }
}
