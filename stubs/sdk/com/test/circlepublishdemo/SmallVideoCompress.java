/*
 * Stand-in for the native (FFmpeg) small-video compressor: it hands the video back unchanged
 * (execCommand calls OnComplete with the same path, on the main thread, after the call returns).
 */
package com.test.circlepublishdemo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 小视频压缩（5M 以上的视频发布前压缩），压缩完成在主线程回调
 */
public class SmallVideoCompress {
    private static SmallVideoCompress instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnCompleteListener {
        void OnComplete(String videoPath);
    }

    public static SmallVideoCompress getInstance(Context context) {
        if (instance == null) {
            instance = new SmallVideoCompress();
        }
        return instance;
    }

    public void execCommand(final String videoPath, final OnCompleteListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnComplete(videoPath);
            }
        });
    }
}
