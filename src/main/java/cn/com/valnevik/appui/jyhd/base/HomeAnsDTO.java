/*
 * Carries one list entry: a Drawable icon with its name, an int id, an icon URL and a boolean
 * flag. Both constructors size the icon to its minimum dimensions before storing it; the setters
 * only assign.
 */
package cn.com.valnevik.appui.jyhd.base;

import android.graphics.drawable.Drawable;

/**
 * 类名：HomeAnsDTO
 * 包 名：cn.com.valnevik.appui.jyhd.base
 * 描 述：主页列表
 */
public class HomeAnsDTO extends PostOkDTO{
    private Drawable iconD;
    private String iconName;
    private String iconUrl;
    private int id;
    private boolean  isNetWork;

    public boolean isNetWork() {
        return isNetWork;
    }

    public void setNetWork(boolean netWork) {
        isNetWork = netWork;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keeps the Drawable by reference and resizes it in place, so other holders of the same
     * instance see the new bounds; a null icon throws NullPointerException. iconUrl stays null.
     */
    public HomeAnsDTO(Drawable iconD, String iconName,int id) {
        // An icon with minimum size 48 by 32 gets bounds (0, 0, 48, 32).
        iconD.setBounds(0, 0, iconD.getMinimumWidth(),  iconD.getMinimumHeight());
        this.iconD = iconD;
        this.iconName = iconName;
         this.id = id;
        this.isNetWork = false;
    }

    public HomeAnsDTO(Drawable iconD, String iconName, int id, boolean isNetWork, String iconUrl) {
        iconD.setBounds(0, 0, iconD.getMinimumWidth(),  iconD.getMinimumHeight());
        this.iconD = iconD;
        this.iconName = iconName;
        this.id = id;
        this.isNetWork = isNetWork;
        this.iconUrl = iconUrl;
    }

    public Drawable getIconD() {
        return iconD;
    }

    /**
     * Leaves the new drawable's bounds untouched, unlike the constructors.
     */
    public void setIconD(Drawable iconD) {
        this.iconD = iconD;
    }

    public String getIconName() {
        return iconName;
    }


    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
