package cn.com.valnevik.appui.jyhd.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

/**
 * 提示，可在任意线程调用（非主线程时转到主线程显示）
 */
public class ToastUtils {

    private static ToastUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    public void show(final String msg) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LK_MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
