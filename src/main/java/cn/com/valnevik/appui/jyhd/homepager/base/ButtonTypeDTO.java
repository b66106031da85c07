/*
 * Holds one group of home-page buttons: a group name and its list of HomeAnsDTO entries, plus an
 * int type and an icon Drawable used by the function home page. It is a plain getter and setter
 * bean marked Serializable.
 */
package cn.com.valnevik.appui.jyhd.homepager.base;

import android.graphics.drawable.Drawable;

import cn.com.valnevik.appui.jyhd.base.HomeAnsDTO;

import java.io.Serializable;
import java.util.List;

public class ButtonTypeDTO implements Serializable {

    //该组别名称
    private String typeName;
    //该组包含的按钮
    private List<HomeAnsDTO> homeButtons;

    //功能主页使用
    private int homeType;
    //功能主页图标
    private Drawable homeD;

    public Drawable getHomeD() {
        return homeD;
    }

    public void setHomeD(Drawable homeD) {
        this.homeD = homeD;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this group.
     */
    public List<HomeAnsDTO> getHomeButtons() {
        return homeButtons;
    }

    public void setHomeButtons(List<HomeAnsDTO> homeButtons) {
        this.homeButtons = homeButtons;
    }
}
