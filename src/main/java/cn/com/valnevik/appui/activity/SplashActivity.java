/*
 * Splash screen that applies the stored screen orientation, connects the Huawei push agent, signs
 * the user into Umeng analytics, shows the app version and fades the layout in. It extends a
 * version checker: check passes the version-check address to checkNewVersion, and loginMain routes
 * the user on a new thread after about two seconds. A stored login is renewed by posting the saved
 * credentials and the push client id; on success the new user info is saved, permissions are
 * fetched, and the user goes to MainActivity or, for theme 4, SdMainActivity. A failed request or
 * a rejected status clears ISLOGIN and opens LoginActivity.
 */
package cn.com.valnevik.appui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.homepager.activity.SdMainActivity;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.newVersion.LK_NewVersionChecker;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class SplashActivity extends LK_NewVersionChecker {
    private LinearLayout rootLayout;
    /**
     * Minimum splash time in milliseconds before loginMain moves on.
     */
    private static final int sleepTime = 2000;
    private TextView versionText;

    private ImageView iv_splash_logo;

    @Override
    protected void onCreate(Bundle arg0) {
        // Screen direction 0 means landscape, 1 portrait and 2 sensor; any other value leaves the
        // orientation as it was.
        if (UserInfoUtils.getInstance().getScreenDirection() == 0) {
            //设置横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (UserInfoUtils.getInstance().getScreenDirection() == 1) {
            //设置竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (UserInfoUtils.getInstance().getScreenDirection() == 2) {
            //根据传感器旋转界面
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // The layout is set before super.onCreate, so it is already in place while the base
        // version checker's onCreate runs.
        setContentView(R.layout.lk_da_activity_splash);
        super.onCreate(arg0);
        // The connect result is only logged, and the token callback does nothing with its result.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.d("-----------", "HMS connect end:" + rst);
            }
        });
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
            }
        });
        // Concatenating with an empty string turns the numeric user id into the String that
        // onProfileSignIn takes.
        MobclickAgent.onProfileSignIn("" +UserInfoUtils.getInstance().getUserID());
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        rootLayout = findViewById(R.id.ll_root_lk_da_splash);
        versionText = findViewById(R.id.lk_da_splash_tv_version);
        iv_splash_logo = findViewById(R.id.iv_splash_logo);
        // The provider logo replaces the default only for a logged-in user when the app type is
        // "11".
        if (DemoApplication.getInstance().isLogin() && DemoApplication.getInstance().getAppType().equals("11")) {
            UserInfoUtils.getInstance().setUserLogo(UserInfoUtils.getInstance().getProviderImgUrl(), iv_splash_logo);
        }
        versionText.setText(getVersion());
        // Fades the whole layout from 30% to full opacity over 3000 ms, which is longer than the
        // 2000 ms wait in loginMain.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(3000);
        rootLayout.startAnimation(animation);
        // Stores the Getui push client id so it can be read later under CLIENTID.
        AccessInfo.getInstance().saveInfo("CLIENTID", PushManager.getInstance().getClientid(this));
    }

    @Override
    protected void check() {
        Log.d("checkVersion:", DemoApplication.getInstance().getCheckVersion());
        checkNewVersion(DemoApplication.getInstance().getCheckVersion());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码为80时重新检测版本
        if (requestCode == 0 && resultCode == 80) {

            checkNewVersion(DemoApplication.getInstance().getCheckVersion());
        }
    }

    @Override
    protected void loginMain() {
        // Runs off the main thread so that the sleep below doesn't block the UI.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (DemoApplication.getInstance().isLogin()) {
                    // 自动登录
                    long start = System.currentTimeMillis();
                    // costTime is measured right after start, so it is near 0 and the wait is
                    // almost the full sleepTime; for example, a costTime of 0 gives a 2000 ms
                    // sleep.
                    long costTime = System.currentTimeMillis() - start;
                    // 等待sleeptime时长
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!(UserInfoUtils.getInstance().getUserID() == 0)) {
                        // user id存在则为已经登录过
                        Map<String, String> map = new HashMap<>();
                        // The saved user name and password, plus the push client id, make up the
                        // re-login request body.
                        map.put("username", DemoApplication.getInstance().getUserName());
                        map.put("password", DemoApplication.getInstance().getPassword());
                        map.put("clientid", PushManager.getInstance().getClientid(SplashActivity.this));
                        LK_OkHttpUtil.getOkHttpUtil().post(Connector.LOGIN, map, LoginInfoDTO.class, new LK_OkHttpUtil.OnRequestListener() {
                            @Override
                            public void onSuccess(Object obj, int requestCode) {
                                LoginInfoDTO infoDTO = (LoginInfoDTO) obj;
                                // On status ok the new info replaces USERINFO, and UserInfoUtils
                                // is reset through remove before permissions are fetched.
                                if (infoDTO.getStatus().equals("ok")) {
                                    AccessInfo.getInstance().saveInfo("USERINFO", infoDTO);
                                    UserInfoUtils.getInstance().remove();
                                    PermissionUtils.getInstance().getHttpPermission(new PermissionUtils.Permission() {
                                        @Override
                                        public void onSuccess() {
                                            PermissionUtils.getInstance().addPermissionView();
                                            SystemUtils.getInstance().setLoginTime();
                                            // Theme 4 goes to SdMainActivity and every other theme
                                            // to MainActivity; the splash finishes after either
                                            // one starts.
                                            if (UserInfoUtils.getInstance().getUserTheme() != 4) {
                                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                            } else {
                                                startActivity(new Intent(SplashActivity.this, SdMainActivity.class));
                                            }
                                            finish();
                                        }

                                        @Override
                                        public void onError(String info) {
                                            // A permission failure shows a toast and finishes the
                                            // splash without opening any other screen.
                                            ToastUtils.getInstance().show(info + "获取权限失败");
                                            finish();
                                        }
                                    });
                                } else if (infoDTO.getStatus().equals("no") || infoDTO.getStatus().equals("error")) {
                                    AccessInfo.getInstance().saveInfo("ISLOGIN", false);
                                    finish();
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                }
                            }

                            @Override
                            public void onError(int reason, Exception e) {
                                // An HTTP error and an I/O failure both clear ISLOGIN and fall
                                // back to the login screen; they differ only in the toast text.
                                ToastUtils.getInstance().show("请求失败：" + reason);
                                AccessInfo.getInstance().saveInfo("ISLOGIN", false);
                                finish();
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            }

                            @Override
                            public void onFailure(IOException e) {
                                ToastUtils.getInstance().show("请求失败");
                                AccessInfo.getInstance().saveInfo("ISLOGIN", false);
                                finish();
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            }
                        });

                    } else {
                        // A user id of 0 counts as never logged in, so ISLOGIN is cleared and the
                        // login screen opens.
                        AccessInfo.getInstance().saveInfo("ISLOGIN", false);
                        finish();
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                } else {
                    try {
                        // Not logged in: wait the full 2000 ms, then go to the login screen.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    AccessInfo.getInstance().saveInfo("ISLOGIN", false);
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }).start();
    }

    /**
     * 获取当前client的版本号
     */
    private String getVersion() {
        // Falls back to the Version_number_is_wrong string when the package lookup throws
        // NameNotFoundException.
        String st = getResources().getString(R.string.Version_number_is_wrong);
        PackageManager pm = this.getPackageManager();
        PackageInfo packinfo;
        try {
            packinfo = pm.getPackageInfo(this.getPackageName(), 0);
            st = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return st;

    }

    public void onResume() {
        super.onResume();
        // Paired with onPause so that Umeng can track the session time spent on this screen.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
