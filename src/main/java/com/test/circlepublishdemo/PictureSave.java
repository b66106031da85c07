/*
 * A process-wide helper that downloads an image URL through LK_OkHttpUtil into the public Pictures
 * directory and then asks the media scanner to index the file. getInstance must be called before
 * download, because it is what supplies the context; onDestroy only drops the static instance.
 */
package com.test.circlepublishdemo;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

/**
 * 把网络图片保存到手机相册（公共图片目录），保存后通知媒体库
 */
public class PictureSave {

    private static PictureSave instance;
    private Context context;

    public static PictureSave getInstance(Context context) {
        if (instance == null) {
            instance = new PictureSave();
        }
        // The context is replaced on every call and is always the application context, so no
        // activity is held.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 下载 url 的图片，存为公共图片目录里同名的文件
     */
    public void download(String url) {
        // The context is captured now, so the callback uses this call's context and file even if
        // the singleton changes later.
        final Context appContext = context;
        // The file is named after the URL's last path segment, so a path ending in /img/cat.jpg
        // saves as cat.jpg; FileOutputStream overwrites any existing file with that name.
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Uri.parse(url).getLastPathSegment());
        LK_OkHttpUtil.getOkHttpUtil().download(url, null, new LK_OkHttpUtil.OnMyDownLoadListener() {
            @Override
            public void onFailure(IOException e) {
                LK_ToastUtil.show("图片保存失败");
            }

            @Override
            public void onSuccess(Response response) {
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // A write error reports through the same failure toast and returns before the
                    // media scan.
                    onFailure(e);
                    return;
                } finally {
                    // This runs on both the success and error paths, after try-with-resources has
                    // closed the streams.
                    response.close();
                }
                MediaScannerConnection.scanFile(appContext, new String[]{file.getPath()}, null, null);
                LK_ToastUtil.show("图片已保存到" + file.getPath());
            }
        });
    }

    /**
     * 页面关闭时释放（正在进行的保存仍会完成）
     */
    public void onDestroy() {
        instance = null;
    }
}
