package com.melroza.circledemo.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melroza.circledemo.MyApplication;

/** 提示：可在任意线程调用，转到主线程显示 */
public class ToastUitl {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), msg, duration).show();
            }
        });
    }
}
