/*
 * Groups a list of HomeAnsDTO entries under an int anType, an icon and a name; unlike HomeAnsDTO
 * it does not extend PostOkDTO and sets no bounds on its Drawable.
 */
package cn.com.valnevik.appui.jyhd.base;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 类名：NewHomeAnsDTO
 * 包 名：cn.com.valnevik.appui.jyhd.base
 */
public class NewHomeAnsDTO {

    private int anType;
    private List<HomeAnsDTO> list;
    private Drawable iconD;
    private String iconName;

    public int getAnType() {
        return anType;
    }

    public void setAnType(int anType) {
        this.anType = anType;
    }

    public List<HomeAnsDTO> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself; getList returns null until this is called.
     */
    public void setList(List<HomeAnsDTO> list) {
        this.list = list;
    }

    public Drawable getIconD() {
        return iconD;
    }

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
