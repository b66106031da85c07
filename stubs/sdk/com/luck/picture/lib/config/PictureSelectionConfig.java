/* Stand-in for PictureSelector 2.x's PictureSelectionConfig (com.github.LuckSiege.PictureSelector,
   JitPack only, not served by any registry): the options of one gallery opening, handed to
   PictureSelectorActivity in its Intent. */
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureSelectionConfig implements Serializable {

    public int mimeType = PictureMimeType.ofImage();
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean enableCrop;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean isCompress;
    public ArrayList<LocalMedia> selectionMedias = new ArrayList<>();
}
