/*
 * Writes a normalized copy into cache/upload under a millisecond-stamped name, and judges success
 * by whether that file now exists.
 */
package cn.com.valnevik.appui.jyhd.utils;

import java.io.File;

import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

/**
 * 上传前的图片规整：转正、缩到长边 1280 以内，存成缓存目录里的 JPEG。
 */
public class ImageNormal {

    /**
     * @return 规整后的文件路径；读不出图片或写不了时返回原路径（原样上传）
     */
    public static String getImgFile(String path) {
        File out = new File(new File(LK_MyApplication.getContext().getCacheDir(), "upload"),
                "img_" + System.currentTimeMillis() + ".jpg");
        cn.com.valnevik.appui.jyhd.lkcj.utils.PhotographUtils.compressPicture(path, out.getPath());
        // compressPicture returns no result, so a missing output file means falling back to the
        // original path.
        return out.isFile() ? out.getPath() : path;
    }
}
