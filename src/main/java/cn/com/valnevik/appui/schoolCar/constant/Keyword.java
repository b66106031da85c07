package cn.com.valnevik.appui.schoolCar.constant;

/**
 * 校车模块页面之间传递的 key 与取值
 */
public class Keyword {
    /** 车上幼儿列表的打开方式，取值 ChildChaKan 或 ChildQiLiang */
    public static final String ChildFlag = "ChildFlag";
    /** 只查看车上幼儿 */
    public static final String ChildChaKan = "ChildChaKan";
    /** 选择幼儿办理下车 */
    public static final String ChildQiLiang = "ChildQiLiang";
}
