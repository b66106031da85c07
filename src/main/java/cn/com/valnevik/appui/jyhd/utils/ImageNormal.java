package cn.com.valnevik.appui.jyhd.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

/**
 * 上传前的图片规整：转正、缩到长边 1280 以内，存成缓存目录里的 JPEG。
 */
public class ImageNormal {

    /**
     * @return 规整后的文件路径；读不出图片或写不了时返回原路径（原样上传）
     */
    public static String getImgFile(String path) {
        Bitmap bitmap = PhotographUtils.getInstance().fileToBitmap(path);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(LK_MyApplication.getContext().getCacheDir(), "upload");
        String name = "img_" + System.currentTimeMillis() + ".jpg";
        try {
            PhotographUtils.getInstance().saveFile(bitmap, name, dir.getPath());
            return new File(dir, name).getPath();
        } catch (IOException e) {
            Log.w("ImageNormal", "图片处理失败，按原图上传", e);
            return path;
        }
    }
}
