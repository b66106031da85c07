/*
 * A singleton that loads network, file or drawable-resource images into an ImageView with Glide,
 * using one drawable as both placeholder and error image. The three display methods differ only in
 * the model they build. All of them go through show, which adds the optional rounded
 * transformation and starts the request. clearCache clears Glide's memory and disk caches.
 */
package testlibrary.hylk.com.loginlibrary.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import cn.com.valnevik.appui.jyhd.utils.PixelUtils;

import testlibrary.hylk.com.loginlibrary.enums.ImageShowType;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

/**
 * 图片加载（Glide）。res 同时作为占位图和出错图；ROUNDED 为圆角，NORMAL 原样显示。
 */
public class LK_ImageLoader {
    private static LK_ImageLoader instance;

    public static LK_ImageLoader getInstance() {
        if (instance == null) {
            synchronized (LK_ImageLoader.class) {
                if (instance == null)
                    instance = new LK_ImageLoader();
            }
        }
        return instance;
    }

    /** 网络图片 */
    public void displayImage(String url, ImageView imageView, ImageShowType type, int res) {
        show(Glide.with(imageView).load(url), imageView, type, res);
    }

    /** 本地（SD 卡）图片 */
    public void displayImage_SD(String path, ImageView imageView, ImageShowType type, int res) {
        // A null path is passed as a null model rather than being wrapped in a File.
        show(Glide.with(imageView).load(path == null ? null : new File(path)), imageView, type, res);
    }

    /** 资源图片，资源 id 以字符串传入（如 R.drawable.x + ""） */
    public void displayImage_Drawable(String resId, ImageView imageView, ImageShowType type, int res) {
        // resId must be a decimal integer string; anything else makes Integer.valueOf throw
        // NumberFormatException before loading starts.
        show(Glide.with(imageView).load(Integer.valueOf(resId)), imageView, type, res);
    }

    /** 清除内存缓存（主线程）和磁盘缓存（后台线程） */
    public void clearCache() {
        final Context context = LK_MyApplication.getContext();
        // Glide requires the memory clear to run on the main thread and the disk clear to run off
        // it, which is why the work is split.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    private void show(RequestBuilder<?> builder, ImageView imageView, ImageShowType type, int res) {
        RequestOptions options = new RequestOptions().placeholder(res).error(res);
        if (type == ImageShowType.ROUNDED) {
            // The image is cropped first and then given corners with the radius from
            // PixelUtils.dip2px, so the corners follow the final cropped bounds; transforms
            // replaces any earlier transformation in these options.
            options = options.transforms(new CenterCrop(), new RoundedCorners(PixelUtils.dip2px(imageView.getContext(), 8)));
        }
        builder.apply(options).into(imageView);
    }
}
