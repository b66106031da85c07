package testlibrary.hylk.com.loginlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 提示：可在任意线程调用，转到主线程显示 */
public class LK_ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LK_MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
