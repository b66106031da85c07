/*
 * Loads a photo as an upright Bitmap whose long side is at most MAX_SIDE, and writes Bitmaps back
 * as JPEG at QUALITY. fileToBitmap reads only the bounds first, picks a power-of-two sample size
 * for a cheap coarse shrink, then applies the exact scale and the EXIF rotation in one matrix.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片读取与保存：读取时按拍摄方向转正，并把长边缩到 {@link #MAX_SIDE} 以内；保存为 JPEG。
 */
public class PhotographUtils {

    /** 上传图片的长边上限（px） */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0-100 scale.
     */
    private static final int QUALITY = 80;

    private static PhotographUtils instance;

    public static PhotographUtils getInstance() {
        if (instance == null) {
            synchronized (PhotographUtils.class) {
                if (instance == null) {
                    instance = new PhotographUtils();
                }
            }
        }
        return instance;
    }

    /**
     * @return 转正、缩小后的图片；文件不存在或不是图片时为 null
     */
    public Bitmap fileToBitmap(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode allocates no pixels. Width and height stay non-positive when the
        // file cannot be read as an image.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample size only while the sampled long side would still be at least
        // MAX_SIDE. A 4000x3000 photo gets 2, because 4000/4=1000 would be too small, so it
        // decodes at about 2000x1500.
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Finishes the shrink exactly: 1280/2000 gives 0.64, so 2000x1500 becomes 1280x960. Images
        // already within the limit get a scale of 1 or more and are never enlarged.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            matrix.postScale(scale, scale);
        }
        matrix.postRotate(rotation(path));
        // With no scaling and no rotation, the decoded bitmap is returned as is, avoiding a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存为 dir/name 的 JPEG（目录不存在时创建）
     */
    public void saveFile(Bitmap bitmap, String name, String dir) throws IOException {
        if (bitmap == null) {
            throw new IOException("没有图片");
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
        }
    }

    private int rotation(String path) {
        try {
            // Only the three pure rotations are mapped. Any other orientation, a missing tag or an
            // unreadable file gives 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
