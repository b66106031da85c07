/*
 * One static counter that any code may read, advance or reset.
 */
package cn.com.valnevik.appui.lkxj.util;

/**
 * 检查类别图标的轮换序号：列表页依次给类别分配图标，页面关闭时归 0。
 */
public class IconNumber {
    public static int Sujishu = 0;
}
