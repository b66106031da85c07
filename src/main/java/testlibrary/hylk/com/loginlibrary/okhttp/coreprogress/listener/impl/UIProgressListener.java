/*
 * Turns progress reports from network threads into main-thread calls. Each onProgress posts one
 * task that calls onUIStart only for the first task to run, onUIProgress every time, and
 * onUIFinish when done is true.
 */
package testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * 上传/下载进度回调，三个方法都在主线程执行。
 * 网络线程调用 onProgress，第一次时先回调 onUIStart，每次回调 onUIProgress，done 时回调 onUIFinish。
 * contentLength 未知时为 -1。
 */
public abstract class UIProgressListener {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Touched only inside posted tasks, which all run on the main thread.
     */
    private boolean started;

    /** 网络线程调用 */
    public void onProgress(final long bytes, final long contentLength, final boolean done) {
        // Posting each report keeps them in order, since one handler runs its tasks first in,
        // first out.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;
                    onUIStart(bytes, contentLength, done);
                }
                onUIProgress(bytes, contentLength, done);
                if (done) {
                    onUIFinish(bytes, contentLength, done);
                }
            }
        });
    }

    public abstract void onUIProgress(long bytes, long contentLength, boolean done);

    public abstract void onUIStart(long bytes, long contentLength, boolean done);

    public abstract void onUIFinish(long bytes, long contentLength, boolean done);
}
