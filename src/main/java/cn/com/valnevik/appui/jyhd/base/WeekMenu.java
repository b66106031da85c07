/*
 * One week's menu entry. The type code chooses between an image path and a table page; the entry
 * also has the id weeklyMenuID, a name, and begin and end dates kept as text.
 */
package cn.com.valnevik.appui.jyhd.base;

/**
 * 一周的食谱
 */
public class WeekMenu {

    /** 1 图片食谱（menuImage），其他为食谱表格（ShowRecipesTable 页面） */
    private int menuType;
    /** 图片地址（相对 IMGURL） */
    private String menuImage;
    private int weeklyMenuID;
    private String menuName;
    /**
     * Begin and end dates stay as text, with no parsing here.
     */
    private String weeklyMenuBegin;
    private String endDate;

    public int getMenuType() {
        return menuType;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public int getWeeklyMenuID() {
        return weeklyMenuID;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getWeeklyMenuBegin() {
        return weeklyMenuBegin;
    }

    public String getEndDate() {
        return endDate;
    }
}
