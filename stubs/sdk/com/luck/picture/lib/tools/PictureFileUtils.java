/* Stand-in for PictureSelector 2.x's PictureFileUtils (com.github.LuckSiege.PictureSelector, JitPack
   only, not served by any registry): the picker's cache directory, where its cropped and compressed
   copies go, and its clean-up. */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    public static File getDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "PictureSelector");
        dir.mkdirs();
        return dir;
    }

    /** 删除选择器缓存目录里的文件 (裁剪和压缩的副本; 原图不在这里) */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getDiskCacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
