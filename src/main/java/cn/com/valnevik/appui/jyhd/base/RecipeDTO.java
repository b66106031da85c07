/*
 * Weekly menu list; each WeekMenu entry decides whether it shows an image or a table.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 每周食谱列表
 */
public class RecipeDTO extends PostOkDTO {

    private List<WeekMenu> weekMenuList;

    public List<WeekMenu> getWeekMenuList() {
        return weekMenuList;
    }
}
