/*
 * Application subclass that, when the process starts, publishes a static context and singleton,
 * initialises the video player SDK only in the main process, starts push services, sets up the
 * Bluetooth library and registers a network-state receiver at runtime. Login name, password and
 * login flag live in the AccessInfo store under fixed keys, not in this object. getPushId picks
 * its token source by ROM type and URL-encodes it. Server base URLs are static fields that system
 * properties can override.
 */
package cn.com.valnevik.appui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.RomUtil;
import cn.com.valnevik.appui.receiver.GeTuiIntentService;
import cn.com.valnevik.appui.receiver.GeTuiPushService;
import cn.com.valnevik.appui.receiver.NetStateReceiver;

import com.huawei.android.hms.agent.HMSAgent;
import com.igexin.sdk.PushManager;
import com.inuker.bluetooth.library.BluetoothContext;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.listener.OnInitCmfListener;
import com.mabeijianxi.smallvideorecord2.Log;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.melroza.circledemo.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class DemoApplication extends MyApplication {

    /**
     * Default returned by the no-argument getCheckVersion(); the Context overload returns the
     * installed versionName instead, so the two overloads give different kinds of value.
     */
    private String version = "ReleaseList_DAJYHD_GL.xml";
    public static Context applicationContext;
    /**
     * Set in onCreate, so getInstance() returns null until the application object has been
     * created.
     */
    private static DemoApplication instance;
    private String appType = "1";
    // login user name
    public final String PREF_USERNAME = "username";
    /**
     * 首次进入APP标志
     */
    private boolean isFirstEntry = true;
    /**
     * 当前用户nickname
     */
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        // Not persisted: every new process starts as a first entry until setFirstEntry(false) is
        // called.
        isFirstEntry = true;
        super.onCreate();
        applicationContext = this;
        instance = this;
        // Runs after super.onCreate() because it needs getApplicationInfo() and the application
        // context.
        levtInit();
        if (RomUtil.isEmui()){
            //初始化华为Push
            HMSAgent.init(this);
        }else if (RomUtil.isMiui()){
        }else if (RomUtil.isOppo()){
        }else if (RomUtil.isVivo()){
        }
        // Runs on every ROM, including EMUI after the HMS agent, so the general push client id is
        // always available as a fallback in getPushId.
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
        //初始化BluetoothContext
        BluetoothContext.set(this);
        // 网络恢复时续传离线晨检记录（API 24 起网络变化广播只发给运行时注册的接收器）
        registerReceiver(new NetStateReceiver(), new IntentFilter(NetStateReceiver.ACTION_NET));
    }

    public boolean isFirstEntry() {
        return isFirstEntry;
    }

    public void setFirstEntry(boolean firstEntry) {
        isFirstEntry = firstEntry;
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    public String getUserName() {
        return (String) AccessInfo.getInstance().queryInfo("USERNAME");
    }

    public String getPassword() {
        return (String) AccessInfo.getInstance().queryInfo("PASSWORD");
    }

    public void setUserName(String username) {
        AccessInfo.getInstance().saveInfo("USERNAME", username);
    }


    public void setPassword(String pwd) {
        AccessInfo.getInstance().saveInfo("PASSWORD", pwd);
    }

    public String getCheckVersion() {
        return version;
    }

    /**
     * 获得版本号
     * @return version
     */
    public String getCheckVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.versionName;
    }
    /**
     * Returns null when the package manager lookup throws, after printing the stack trace.
     */
    private PackageInfo getPackageInfo( Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
    public void setCheckVersion(String version) {
        this.version = version;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppType() {
        return appType;
    }

    /**
     * 乐视云初始化
     */
    public void levtInit() {
        // getProcessName may return null; equals() then fails and player setup is skipped.
        String processName = getProcessName(this, android.os.Process.myPid());
        int hostType = 1;
        // Only the process whose name equals the package name initialises the player, so any other
        // process of the app skips it.
        if (getApplicationInfo().packageName.equals(processName)) {
            try {
                LeCloudPlayerConfig.setLogOutputType(3);
                LeCloudPlayerConfig.setHostType(hostType);
                LeCloudPlayerConfig.init(getApplicationContext(), null);
                LeCloudPlayerConfig.setmInitCmfListener(new OnInitCmfListener() {

                    @Override
                    public void onCmfDisconnected() {
                        try {
                            // On disconnect, init is simply re-run with the same arguments; a
                            // failure is only printed.
                            LeCloudPlayerConfig.init(getApplicationContext(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCmfCoreInitSuccess() {

                    }

                    @Override
                    public void onCmfCoreInitFail() {

                    }

                    @Override
                    public void onCdeStartSuccess() {
                    }

                    @Override
                    public void onCdeStartFail() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Linear scan of running processes for a matching pid; returns null when the list is
     * unavailable or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
    // 服务器地址：默认正式服务器，运行或测试时用系统属性 schoolapp.url / schoolapp.urls 指向别的服务器
    public static String URL = System.getProperty("schoolapp.url", "http://wx.schoolapp.example");
    public static String URLS = System.getProperty("schoolapp.urls", "http://manage.schoolapp.example");
    /**
     * Copies the value at class load; reassigning URL later does not change IMGURL.
     */
    public static String IMGURL = URL;
    public static String IMGURLS = URLS;


    public boolean isLogin(){
        // A missing ISLOGIN entry counts as logged out.
        return AccessInfo.getInstance().queryInfo("ISLOGIN")!=null?(boolean)AccessInfo.getInstance().queryInfo("ISLOGIN"):false;
    }
    /**
     * Also overwrites the pushId field. Example: on EMUI with no stored TOKEN, null + "" gives the
     * string "null", which the check below catches and replaces with the general push client id.
     */
    public String getPushId() {
        if (RomUtil.isEmui()){
            // String concatenation turns a missing token into "null" rather than null.
            pushId= AccessInfo.getInstance().queryInfo("TOKEN")+"";
        }else if (RomUtil.isMiui()){
            pushId=MiPushClient.getRegId(this);
        }else {
            pushId=PushManager.getInstance().getClientid(this);
        }
        Log.d("pushId", pushId + "");
        String pui;
        // Only the chosen ROM token is URL-encoded; in the fallback branch the raw client id is
        // returned as is and may be null.
        if (pushId != null&&!pushId.equals("null")){
            try {
                pui= URLEncoder.encode(pushId, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                pui=pushId;
            }
        }else{
            pushId=PushManager.getInstance().getClientid(this);
            pui=pushId;
        }
        return pui;
    }

    /**
     * Holds the last id computed by getPushId; starts empty until that method runs.
     */
    public String pushId="";
}
