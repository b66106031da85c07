/*
 * Base for the app's screens: before the window is built it applies the theme and the saved screen
 * orientation, then listens for the "LOGGEDINRECEIVER" broadcast for as long as the activity
 * exists. A broadcast only sets isConflict. The jump to the login page happens at once if this
 * activity is resumed, or otherwise in its next onResume, so only the screen in front performs it.
 * Subclasses inherit the receiver registration and must let onDestroy run so it is unregistered.
 */
package cn.com.valnevik.appui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 界面基类：按用户主题换主题、按设置的屏幕方向显示，帐号在别处登录（推送发出 "LOGGEDINRECEIVER"
 * 广播）时回到登录页。
 */
public class BaseActivity extends AppCompatActivity {

    /** 推送服务在帐号被别处登录挤下线时发的广播 */
    private static final String LOGGEDIN_ACTION = "LOGGEDINRECEIVER";
    /**
     * 登录页按名字启动：LoginActivity 引用了几乎所有界面，写成 LoginActivity.class 会让每个界面都依赖它。
     */
    private static final String LOGIN_ACTIVITY = "cn.com.valnevik.appui.activity.LoginActivity";

    /** 为 true 时（默认）在 onCreate 中套用 ChangeThemeColorUtils 的主题；须在 super.onCreate 前设 */
    protected boolean isTheme = true;
    /** 为 true 时（默认）按设置的屏幕方向（"DIRECTION"：0 横屏，1 竖屏，2 随重力，默认 1）显示 */
    protected boolean isDirection = true;
    /** 帐号已在别处登录（收到 "LOGGEDINRECEIVER"），主界面保存状态时据此回登录页 */
    public boolean isConflict = false;

    /**
     * True only between onResume and onPause. The receiver reads it to choose between jumping now
     * and leaving the jump to onResume.
     */
    private boolean resumed;

    private final BroadcastReceiver conflictReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isConflict = true;
            // 在后台的界面等回到前台（onResume）再跳转，这样只有最上面的界面跳一次
            if (resumed) {
                toLogin();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isTheme) {
            // setTheme has to come before super.onCreate and setContentView, otherwise the views
            // are inflated with the previous theme.
            setTheme(ChangeThemeColorUtils.getInstance().changeTheme());
        }
        if (isDirection) {
            Object direction = AccessInfo.getInstance().queryInfo("DIRECTION");
            // A missing setting counts as portrait, and the cast expects the stored value to be an
            // Integer. Any value other than 0, 1 or 2 leaves the orientation as the manifest sets
            // it.
            int type = direction == null ? 1 : (int) direction;
            if (type == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (type == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (type == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(LOGGEDIN_ACTION);
        // From API 33 a receiver registered at runtime can take an export flag. NOT_EXPORTED keeps
        // broadcasts from other apps out, so only this app's own "LOGGEDINRECEIVER" reaches it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(conflictReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(conflictReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the conflict check, so a broadcast that arrives later while this
        // screen is in front goes straight to toLogin.
        resumed = true;
        if (isConflict) {
            toLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate: every instance registers its own receiver, so
        // every instance must unregister it.
        unregisterReceiver(conflictReceiver);
    }

    /**
     * 标题栏返回（布局里 android:onClick="back"）
     */
    public void back(View view) {
        finish();
    }

    /**
     * 被挤下线：不再自动登录，清掉所有界面，打开登录页
     */
    private void toLogin() {
        AccessInfo.getInstance().saveInfo("ISLOGIN", false);
        ToastUtils.getInstance().show("您的帐号已在其他设备登录，请重新登录");
        // The login page is resolved by name at run time. If the name no longer matches a declared
        // activity, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent().setClassName(this, LOGIN_ACTIVITY);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back cannot
        // return to a screen of the logged-out account. finish() then ends this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
