package com.melroza.circledemo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotographUtils {
    /** 压缩后长边不超过的像素 */
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片：按 2 的倍数缩小到长边不超过 1280 像素，以 JPEG（质量 80）写到 desPath（可与 srcPath 相同）。
     * 读不出图片时不改动文件。
     */
    public static void compressPicture(String srcPath, String desPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return;
        }
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(desPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Log.e("PhotographUtils", "压缩失败 " + srcPath + " : " + e);
        } finally {
            bitmap.recycle();
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
