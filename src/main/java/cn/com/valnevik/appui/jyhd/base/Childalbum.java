/*
 * Read-only album entry with id, name, image count and cover URL. Being Serializable, it can be
 * passed in an Intent or Bundle.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

/**
 * 班级相册 / 作品集（TeacherPicMobile 列表的一项）
 */
public class Childalbum implements Serializable {

    private int albumid;
    private String albumname;
    /** 图片张数（文字，"0" 为空相册） */
    private String imageCount;
    /** 封面的完整地址 */
    private String imageUrl;

    public int getAlbumid() {
        return albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public String getImageCount() {
        return imageCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
