/*
 * Shows toasts with the application context from LK_MyApplication, running at once on the main
 * thread and posting to it from any other thread.
 */
package testlibrary.hylk.com.loginlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 提示：可在任意线程调用（非主线程时转到主线程显示） */
public class LK_ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(final String msg, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LK_MyApplication.getContext(), msg, duration).show();
            }
        };
        // Comparing loopers tells whether the caller is on the main thread, where the toast is
        // made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
