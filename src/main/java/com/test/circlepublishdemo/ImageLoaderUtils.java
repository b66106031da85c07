package com.test.circlepublishdemo;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageLoaderUtils {

    /**
     * @param model       网络地址、本地路径或图片资源 id
     * @param placeholder 加载中显示的图片
     * @param error       加载失败显示的图片
     */
    public static void display(Context context, ImageView imageView, Object model, int placeholder, int error) {
        Glide.with(context).load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /** @param error 加载中和加载失败都显示这张图 */
    public static void display(Context context, ImageView imageView, String url, int error) {
        display(context, imageView, url, error, error);
    }

    public static void display(Context context, ImageView imageView, String path) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * 圆角显示
     */
    public static void displayRound(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)).placeholder(placeholder).error(error))
                .into(imageView);
    }
}
