/*
 * Keeps the application context in a static field when the app starts, so code without its own
 * Context, such as LK_ToastUtil, can reach it.
 */
package testlibrary.hylk.com.loginlibrary.utils;

import android.app.Application;
import android.content.Context;

/** 登录库的 Application：保存全局 Context，供工具类使用（应用的 Application 须继承它） */
public class LK_MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }
}
