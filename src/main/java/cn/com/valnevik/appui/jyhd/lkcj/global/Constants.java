/*
 * Groups fixed string keys that other classes use by name. JKHttp, for example, passes YEYID to
 * PrefUtils.getInt to read the kindergarten id that it sends with every upload, falling back to 0.
 */
package cn.com.valnevik.appui.jyhd.lkcj.global;

public class Constants {

    public final static String LAST_TYPE_POSITION = "last_type_position";
    /**教师身份证**/
    public final static String TEACHER_ID = "teacherId";
    /**园所id**/
    public final static String YEYID = "kgId";

    /**班级信息**/
    public final static String LAST_CLASSINFO_ID = "classInfo";

    /**
     * Where one of these keys is used to store data, changing its text leaves earlier values
     * unreadable under the new key.
     */
    public final static String LAST_TIME = "last_time";
    public final static String DEVICE_TYPE = "device_type";
    public final static String BLUETOOTH_ADDRESS = "bluetooth_address";
    public final static String SETTING = "setting_temperature";
    public final static String SETTING_TIMER = "setting_timer";
    public final static String NOON_TIJIAN_TIME = "noon_tijian_time";
    public final static String NOON_TIJIAN_POSITION = "noon_tijian_position";
    public final static String NIGHT_TIJIAN_TIME = "night_tijian_time";
    public final static String NIGHT_TIJIAN_POSITION = "night_tijian_position";
    /**
     * 选中体检班级的模式，用户上次退出前选定的班级
     */
    public final static String LAST_CLASS_NAME = "last_class_name";
    /**
     * 测量模式  单人，多人
     */
    public static final String CJ_MOSHI = "cjStyle";
    public static final String TJ_MOSHI = "tj_Style";
    public final static String SAVE_TIME="save_time";
}
