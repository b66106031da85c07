/* Stand-in for PictureSelector 2.x's PictureSelectionModel (com.github.LuckSiege.PictureSelector,
   JitPack only, not served by any registry): the option chain of one gallery opening; forResult
   starts PictureSelectorActivity for a result. The picker has no camera tile, click sound, in-picker
   preview or interactive crop screen, so the options for those are accepted and have no effect. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {

    private final Activity activity;
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        config.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    /** PictureConfig.SINGLE (点一下即返回) 或 MULTIPLE */
    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    /** 图片按 withAspectRatio 的比例居中裁剪 */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        config.aspectRatioX = aspectRatioX;
        config.aspectRatioY = aspectRatioY;
        return this;
    }

    /** 图片用 Luban 压缩, 结果在 LocalMedia.getCompressPath() */
    public PictureSelectionModel compress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    /** 打开时已勾选的文件 */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        if (selectionMedia != null) {
            config.selectionMedias.addAll(selectionMedia);
        }
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureConfig.EXTRA_CONFIG, config), requestCode);
    }
}
