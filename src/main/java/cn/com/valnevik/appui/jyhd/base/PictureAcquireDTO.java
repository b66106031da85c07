/*
 * Album or collection list; the childalbum entries are bound straight from the JSON key
 * childalbum.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 班级相册 / 作品集列表
 */
public class PictureAcquireDTO extends PostOkDTO {

    private List<Childalbum> childalbum;

    /** 直接用于提示，取文字 */
    @Override
    public String getDescription() {
        // String.valueOf turns a null description into the text "null" instead of throwing.
        return String.valueOf(super.getDescription());
    }

    public List<Childalbum> getChildalbum() {
        return childalbum;
    }
}
