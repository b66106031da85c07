/*
 * A singleton helper that turns a URL into a file name, formats byte counts as B, KB, MB or GB
 * text, and loads images into an ImageView through Glide as a circle, a rounded rectangle or a
 * plain rectangle. imageDisplay is the entry point for network images with an error picture: it
 * dispatches on ImageType to a private loader. Each such loader builds one Glide request for the
 * URL plus a second request for the error resource, used when the first fails and shaped the same
 * way. The public int overloads load a resource id directly, with no fallback.
 */
package com.test.circlepublishdemo;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;

/**
 * 用于对常用判断、转换等进行封装，节约代码量
 */

public class CommonlyUsedUtils {
    private static String TAG = "CommonlyUsedUtils";
    private static CommonlyUsedUtils instance;

    /**
     * Created on first call; the second null check inside the class lock keeps a thread that
     * waited on the lock from creating another instance.
     */
    public static CommonlyUsedUtils getInstance() {
        if (instance == null) {
            synchronized (CommonlyUsedUtils.class) {
                if (instance == null) {
                    instance = new CommonlyUsedUtils();
                }
            }
        }
        return instance;
    }

    private CommonlyUsedUtils() {
    }

    /**
     * Returns the text after the last slash: "a/b/c.mp4" gives "c.mp4", a URL with no slash is
     * returned whole, one ending in a slash gives an empty name, and null or "" gives
     * "downloadFile".
     */
    public String urlToName(String url) {
        String name = "downloadFile";
        if (url != null && !url.equals("")) {
            name = url.substring(url.lastIndexOf("/") + 1);
        }
        return name;
    }

    /**
     * 将文件的大小byte 转换成 B/KB/MB/GB
     *
     * @param size byte的大小
     * @return 转换后的字符串 例1：352012 byte 为这种 343.76 KB   ， 例2：1248521 为这种 1.19 MB
     */
    public final String byteToString(long size) {
        String resultSize = "";
        final long _KB = 1024;
        final long _MB = _KB * _KB;
        final long _GB = _KB * _KB * _KB;
        DecimalFormat df = new DecimalFormat("0.00");
        // Integer division picks the largest unit that fits: 1023 gives "1023 B   ", 1024 gives
        // "1.00 KB   ", and 1,048,576 gives "1.00 MB   ". Each result keeps three trailing spaces
        // after the unit.
        if (size / _GB >= 1) {
            resultSize = df.format((float) size / _GB) + " GB   ";
        } else if (size / _MB >= 1) {
            resultSize = df.format((float) size / _MB) + " MB   ";
        } else if (size / _KB >= 1) {
            resultSize = df.format((float) size / _KB) + " KB   ";
        } else {
            resultSize = size + " B   ";
        }
        return resultSize;
    }


    /**
     * @param type        形状
     * @param imageView   加载到的控件View
     * @param URL         网络图片的地址
     * @param error       加载错误时，显示的图片的id
     * @param activity    调用该方法的Activity
     */
    public void imageDisplay(ImageType type, ImageView imageView, String URL, int error, Activity activity) {

        // Three independent checks; a given type matches one of them, and a null type matches
        // none, so nothing is loaded.
        if (type == ImageType.CIRCULAR) {
            //圆形
            circularDisplay(imageView, URL, error, activity);
        }
        if (type == ImageType.ROUNDEDRECTANGLE) {
            //圆角矩形
            roundedRectangleDisplay(imageView, URL, error, activity);
        }
        if (type == ImageType.RECTANGLE) {
            //直角矩形
            rectangleDisplay(imageView, URL, error, activity);
        }

    }

    /**
     * 圆形
     *
     * @param imageView
     * @param URL            网络图片的地址
     * @param loadErrorRes   加载错误的图片
     * @param activity
     */
    private void circularDisplay(ImageView imageView, String URL, int loadErrorRes, final Activity activity) {
        // The error request also gets circleCrop, so the fallback picture has the same circular
        // shape, and the result cross-fades in.
        Glide.with(activity)
                .load(URL)
                .error(
                        Glide.with(activity)
                                .load(loadErrorRes)
                                .apply(RequestOptions.circleCropTransform())
                )
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 圆形
     *
     * @param imageView      ImageView控件
     * @param res            加载显示的图片的ID R.mimmap.xx
     * @param activity
     */
    public void circularDisplay(ImageView imageView, int res, final Activity activity) {
        // Resource-id variant with no error fallback.
        Glide.with(activity)
                .load(res)
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 圆角矩形
     *
     * @param imageView
     * @param URL            加载的图片地址
     * @param loadErrorRes   加载错误的图片id
     * @param activity
     */
    private void roundedRectangleDisplay(ImageView imageView, String URL, int loadErrorRes, Activity activity) {
        // Corner radius 20 in pixels, applied to both the URL request and the error fallback.
        Glide.with(activity)
                .load(URL)
                .error(Glide.with(activity)
                        .load(loadErrorRes)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20))))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 圆角矩形
     *
     * @param imageView
     * @param res       加载的图片Id
     * @param activity
     */
    public void roundedRectangleDisplay(ImageView imageView, int res, final Activity activity) {
        // Resource-id variant with no error fallback.
        Glide.with(activity)
                .load(res)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 矩形加载
     *
     * @param imageView
     * @param URL            展示的图片
     * @param loadErrorRes   加载错误展示的图片
     * @param activity
     */
    private void rectangleDisplay(ImageView imageView, String URL, int loadErrorRes, Activity activity) {
        // No transformation, so the image and its fallback keep their own shapes.
        Glide.with(activity)
                .load(URL)
                .error(Glide.with(activity).load(loadErrorRes))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);

    }


}
