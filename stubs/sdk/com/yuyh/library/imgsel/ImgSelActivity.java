/* Stand-in for the yuyh ImageSelector's ImgSelActivity (com.yuyh.imgsel, a JCenter artifact not
   served by any registry): the PictureSelector stand-in's picker (the device's images in a grid),
   opened with the ImgSelConfig's single/multi mode and maxNum; one tap picks in single mode, in
   multi mode the user ticks up to maxNum and confirms. The picked paths come back as an
   ArrayList<String> in the result extra "result". */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class ImgSelActivity extends PictureSelectorActivity {

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        PictureSelectionConfig options = new PictureSelectionConfig();
        options.selectionMode = config.multiSelect ? PictureConfig.MULTIPLE : PictureConfig.SINGLE;
        options.maxSelectNum = config.maxNum;
        options.minSelectNum = 1;
        options.imageSpanCount = 3;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class)
                .putExtra(PictureConfig.EXTRA_CONFIG, options), requestCode);
    }

    @Override
    protected void finishWith(ArrayList<LocalMedia> result) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : result) {
            paths.add(media.getPath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        finish();
    }
}
