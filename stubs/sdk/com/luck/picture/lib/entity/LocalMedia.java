/* Stand-in for PictureSelector 2.x's LocalMedia (com.github.LuckSiege.PictureSelector, JitPack only,
   not served by any registry): one picked file - its path, MIME type, media kind (PictureMimeType),
   duration, and the cropped and compressed copies the picker made of it. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private String pictureType;
    private int mimeType;
    private boolean cut;
    private boolean compressed;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, String pictureType, int mimeType) {
        this.path = path;
        this.duration = duration;
        this.pictureType = pictureType;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    /** MIME 类型, 如 "image/jpeg", "video/mp4" */
    public String getPictureType() {
        return pictureType;
    }

    /** PictureMimeType.ofImage() / ofVideo() / ofAudio() */
    public int getMimeType() {
        return mimeType;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
