/*
 * Returns the compress folder inside the app's cache directory, and creates it on each call if it
 * does not exist.
 */
package com.melroza.circledemo.photoCompress;

import java.io.File;

import com.melroza.circledemo.MyApplication;

/** 压缩图片的存放目录 */
public class PathUtils {

    public static String getPath() {
        File dir = new File(MyApplication.getContext().getCacheDir(), "compress");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
