/*
 * Flat Serializable record of one function item: its int id, name, URL and an int isPermission
 * value, with no nested types or validation.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

public class PermissionData implements Serializable{

    private int fctionItemID;
    private String functionItemName;
    private String url;
    /**
     * An int rather than a boolean, reading 0 until set; the class gives no meaning to any value.
     */
    private int isPermission;

    public int getIsPermission() {
        return isPermission;
    }

    public void setIsPermission(int isPermission) {
        this.isPermission = isPermission;
    }

    public int getFctionItemID() {
        return fctionItemID;
    }

    public void setFctionItemID(int fctionItemID) {
        this.fctionItemID = fctionItemID;
    }

    public String getFunctionItemName() {
        return functionItemName;
    }

    public void setFunctionItemName(String functionItemName) {
        this.functionItemName = functionItemName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
