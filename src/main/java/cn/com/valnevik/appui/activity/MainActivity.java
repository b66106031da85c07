/*
 * Hosts the main screen's four bottom tabs, each backed by a fragment, and keeps the tab highlight
 * in step with the fragment shown. onCreate either sends the user to login (no user info, or a
 * saved removed-account or conflict flag), or it applies the theme, builds the tabs through
 * initView, restores or creates the fragments, shows the home fragment and starts MyIntentService,
 * which onDestroy stops. A fragment's position in the fragments array, its tag and its tab index
 * are the same number, so onTabClicked can look fragments up by index and build tags with
 * String.valueOf. Each onStart clears the exam table whenever the stored day differs from today's.
 */
package cn.com.valnevik.appui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.fragment.HomeCircleFragment;
import cn.com.valnevik.appui.jyhd.fragment.NoticeFragment;
import cn.com.valnevik.appui.jyhd.fragment.SettingFragment;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ExaminationDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.receiver.MyIntentService;
import cn.com.valnevik.appui.utils.NotificationsUtils;

import com.umeng.analytics.MobclickAgent;
import com.melroza.circledemo.utils.Base;
import com.melroza.circledemo.utils.DatasUtil;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;

public class MainActivity extends BaseActivity {
    protected static final String TAG = "MainActivity";
    private TextView[] mTabs;
    private TextView[] mTabText;

    private NoticeFragment noticeFragment;
    private HomeCircleFragment homeCircleFragment;
    private ContactlistFragment contactListFragment;
    private SettingFragment settingFragment;
    private Fragment[] fragments;
    /**
     * Tab chosen by the latest click; keeps its previous value when the clicked view matches none
     * of the four containers.
     */
    private int index;
    /**
     * Tab whose fragment is on screen; starts at 0, which matches the home fragment that onCreate
     * shows first.
     */
    private int currentTabIndex;

    private IntentFilter intentFilter;

    private boolean isCurrentAccountRemoved = false;

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    /**
     * Static handle to the latest instance, set only after user info is found; the early logout
     * path leaves it unchanged.
     */
    public static Activity main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 没有用户信息时退出登录
        if (UserInfoUtils.getInstance().infoDTO == null) {
            // super.onCreate must still run on this path (Android throws otherwise), even though
            // no layout or fragment is set up before logout.
            super.onCreate(savedInstanceState);
            logout();
            return;
        }
        DemoApplication.getInstance().setFirstEntry(false);

        // Provider and theme are applied before super.onCreate and before initView, whose
        // onTabSelect call reads the title color from ChangeThemeColorUtils.
        ChangeThemeColorUtils.getInstance().setProvider(UserInfoUtils.getInstance().getProvider());
        ChangeThemeColorUtils.getInstance().setAppTheme(UserInfoUtils.getInstance().getUserTheme());
        super.onCreate(savedInstanceState);
        main = this;


        // Only builds an IntentFilter holding the version-check action and keeps it in
        // intentFilter.
        registerGeTuiReceiver();
        //make sure activity will not in background if user is logged into another device or removed
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            finish();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            return;
        }

        setContentView(R.layout.activity_main);
        // The dialog can't be cancelled by back or an outside touch; Quit only shows a toast and
        // leaves the app running, while Settings opens this app's system details page through
        // startAppSettings.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            AlertDialog.Builder builer = new AlertDialog.Builder(this);
            builer.setTitle(R.string.help);
            builer.setMessage("当前应用缺少通知权限。\n\n请点击\"设置\"-\"权限\"或\"通知\"-打开通知权限。\n\n点击退出，即可返回。");
            builer.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().show("您将不会收到通知提示");
                        }
                    });
                }
            });
            builer.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startAppSettings();
                }
            });
            builer.setCancelable(false);
            builer.show();
        }
        initView();
        // Static fields on Base are filled from the user info before DatasUtil.login is called
        // with the id, nick and avatar.
        Base.userId = UserInfoUtils.getInstance().getUserID();
        Base.kgId = UserInfoUtils.getInstance().getUserKgId();
        DatasUtil.login(Base.userId, UserInfoUtils.getInstance().getUserNick(), UserInfoUtils.getInstance().getUserAvatar());
        // After recreation the fragment manager still holds the old fragments under tags "0" to
        // "3"; reusing them avoids adding a second copy of each.
        if (savedInstanceState != null) {
            homeCircleFragment = (HomeCircleFragment) getSupportFragmentManager().findFragmentByTag("0");
            noticeFragment = (NoticeFragment) getSupportFragmentManager().findFragmentByTag("1");
            contactListFragment = (ContactlistFragment) getSupportFragmentManager().findFragmentByTag("2");
            settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("3");
        }
        if (noticeFragment == null) noticeFragment = new NoticeFragment();
        if (homeCircleFragment == null) homeCircleFragment = new HomeCircleFragment();
        if (contactListFragment == null) contactListFragment = new ContactlistFragment();
        if (settingFragment == null) settingFragment = new SettingFragment();
        // Order matters: a fragment's position here is both the tab index used by onTabClicked and
        // the tag it is added under.
        fragments = new Fragment[]{homeCircleFragment, noticeFragment, contactListFragment, settingFragment};
        // 添加显示第一个fragment
        FragmentTransaction firstTrx = getSupportFragmentManager().beginTransaction();
        // Starts at 1 so that every restored non-home fragment is hidden and home is shown,
        // whichever tab was open before; currentTabIndex restarts at 0 to match.
        for (int i = 1; i < fragments.length; i++) {
            if (fragments[i].isAdded()) firstTrx.hide(fragments[i]);
        }
        if (!homeCircleFragment.isAdded()) firstTrx.add(R.id.fragment_container, homeCircleFragment, "0");
        firstTrx.show(homeCircleFragment).commit();

        // Runs for the life of this activity; onDestroy calls stop to end it.
        startService(new Intent(this, MyIntentService.class));
    }

    public void stop() {
        LK_LogUtil.D("走了Service stop-----");
        stopService(new Intent(this, MyIntentService.class)); // 停止服务

    }



    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the background on a new day also triggers the
        // clear.
        deleteTable();
    }

    private void deleteTable() {
        // The clear and the new stored day happen only when the stored day text differs from
        // TimeUtil's value for today, so the table is emptied at most once per day value.
        String saveTime = PrefUtils.getString(getApplicationContext(), "save_time", "");
        String todayTime = TimeUtil.getTodayTime();
        if (!TextUtils.equals(saveTime, todayTime)) {
            // 清除数据
            clearData();
            // 保存时间
            PrefUtils.putString(getApplicationContext(), "save_time", todayTime);
        }
    }

    private void clearData() {
        // The DAO is created, emptied and closed in one step; no other code holds this instance.
        ExaminationDao_cj dao = new ExaminationDao_cj(this);
        dao.deleteAll();
        dao.close();

        Log.d("delete ------- ", "已删除---------");
    }

    private void registerGeTuiReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(DemoApplication.getInstance().getCheckVersion());
    }

    /**
     * init views
     */
    private void initView() {
        // Both arrays use the fragment indexes: 0 home, 1 conversation, 2 address list, 3 setting;
        // each icon and label view gets the icon font from assets.
        mTabText = new TextView[4];
        mTabText[0] = findViewById(R.id.btn_home_text);
        mTabText[0].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf"));
        mTabText[1] = findViewById(R.id.btn_conversation_text);
        mTabText[1].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf"));
        mTabText[2] = findViewById(R.id.btn_address_list_text);
        mTabText[2].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf"));
        mTabText[3] = findViewById(R.id.btn_setting_text);
        mTabText[3].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf"));

        mTabs = new TextView[4];
        mTabs[0] = findViewById(R.id.btn_home);
        mTabs[0].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf"));
        mTabs[1] = findViewById(R.id.btn_conversation);
        mTabs[1].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf"));
        mTabs[2] = findViewById(R.id.btn_address_list);
        mTabs[2].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf"));
        mTabs[3] = findViewById(R.id.btn_setting);
        mTabs[3].setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf"));
        // onTabSelect(0, 0) has equal arguments, so it only paints tab 0 in the theme color and
        // resets nothing.
        mTabs[0].setSelected(true);
        onTabSelect(0, 0);
    }

    // 主界面底部标签选中颜色切换
    public void onTabSelect(int before, int current) {


        // Example: switching from 1 to 3 resets tab 1's icon and label to the default bottom
        // color, then paints tab 3 in the theme title color; when before equals current, only the
        // paint step runs.
        if (before != current) {
            mTabs[before].setTextColor(getResources().getColor(R.color.main_botton_text_color));
            mTabText[before].setTextColor(getResources().getColor(R.color.main_botton_text_color));
        }
        mTabs[current].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        mTabText[current].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
    }

    /**
     * on tab clicked
     *
     */
    public void onTabClicked(View view) {

        int id = view.getId();
        // An unknown id leaves index at its previous value, so the steps below act on the current
        // tab again.
        if (id == R.id.btn_container_home) {
            index = 0;
        } else if (id == R.id.btn_container_conversation) {
            index = 1;
        } else if (id == R.id.btn_container_address_list) {
            index = 2;
        } else if (id == R.id.btn_container_setting) {
            index = 3;
            // Refreshes the avatar on every setting tab click, even when that tab is already
            // shown.
            settingFragment.upAcatar();
        }
        // A fragment is added on its first visit with its index as the tag, and after that it is
        // only hidden and shown, so each one keeps its state across switches.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index], String.valueOf(index));
            }
            trx.show(fragments[index]).commit();
        }
        // Selection and color updates run even when index is unchanged; currentTabIndex is
        // assigned last because the calls above need the old value.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        // 标题按钮选中监听
        onTabSelect(currentTabIndex, index);

        currentTabIndex = index;
    }

    public void back(View view) {
        super.back(view);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the whole task to the background instead of finishing, so onDestroy
            // doesn't run and the service keeps going.
            moveTaskToBack(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the setting tab's avatar whenever the activity returns from being stopped.
        settingFragment.upAcatar();
    }

    void logout() {
        // Reached from onCreate when user info is missing; the stored USERGX entry is cleared
        // before the switch to LoginActivity.
        AccessInfo.getInstance().saveInfo("USERGX", null);
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with RESULT_OK refreshes the home fragment's own posts; any other
        // result is ignored.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Log.d("onActivityResult----", "MainActivity...");
            homeCircleFragment.update2PublisOwnDynamic();
        }
    }
}
