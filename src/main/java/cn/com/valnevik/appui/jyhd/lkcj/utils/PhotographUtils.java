/*
 * Decodes srcPath through the shared jyhd PhotographUtils, which turns the image upright and
 * shrinks its long side, then writes it out as a JPEG with saveFile. Write failures are logged and
 * swallowed.
 */
package cn.com.valnevik.appui.jyhd.lkcj.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 巡检照片上传前压缩
 */
public class PhotographUtils {

    /**
     * 把 srcPath 的图片转正、缩到长边 1280 以内，存为 desPath 的 JPEG（可与 srcPath 相同）。
     * 读不出图片时什么也不做。
     */
    public static void compressPicture(String srcPath, String desPath) {
        cn.com.valnevik.appui.jyhd.utils.PhotographUtils utils = cn.com.valnevik.appui.jyhd.utils.PhotographUtils.getInstance();
        Bitmap bitmap = utils.fileToBitmap(srcPath);
        if (bitmap == null) {
            return;
        }
        File des = new File(desPath);
        try {
            // The source is fully decoded into memory before the output opens, so desPath may
            // overwrite srcPath. The absolute form gives a bare file name a parent directory.
            utils.saveFile(bitmap, des.getName(), des.getAbsoluteFile().getParent());
        } catch (IOException e) {
            Log.w("PhotographUtils", "压缩失败：" + srcPath, e);
        }
    }
}
