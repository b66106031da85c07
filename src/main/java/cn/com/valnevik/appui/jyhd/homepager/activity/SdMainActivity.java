/*
 * The main home screen after login, with four tabs whose fragments share a single container.
 * onCreate first checks that user info exists, applies the user's theme, rebuilds or creates the
 * four fragments, and shows the home fragment. onTabClicked switches tabs by hiding the current
 * fragment and showing the target, adding the target the first time it is needed. onTabSelect
 * recolours the tab labels. Each onStart clears a local exam table once per calendar day, using a
 * stored date stamp. MyIntentService starts in onCreate and stops in onDestroy, and the back key
 * sends the app to the background unless the classroom page can go back itself.
 */
package cn.com.valnevik.appui.jyhd.homepager.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.activity.LoginActivity;
import cn.com.valnevik.appui.jyhd.fragment.SettingFragment;
import cn.com.valnevik.appui.jyhd.homepager.fragment.ClassRoomFragment;
import cn.com.valnevik.appui.jyhd.homepager.fragment.HomePagerSdFragment;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ExaminationDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.lkcj.utils.TimeUtil;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.com.valnevik.appui.receiver.MyIntentService;
import cn.com.valnevik.appui.utils.NotificationsUtils;

import com.umeng.analytics.MobclickAgent;
import com.melroza.circledemo.activity.CircleFragment;
import com.melroza.circledemo.utils.Base;
import com.melroza.circledemo.utils.DatasUtil;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

public class SdMainActivity extends BaseActivity {
    protected static final String TAG = "LkxjMainActivity";

    /**
     * Set to the running instance in onCreate and never cleared in this class.
     */
    public static Activity main;
    private ClassRoomFragment classRoomFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without user info the screen cannot be built. Android requires super.onCreate before the
        // activity finishes, so it is still called, and then logout sends the user to the login
        // screen.
        if (UserInfoUtils.getInstance().infoDTO == null){
            super.onCreate(savedInstanceState);
            logout();
            return;
        }

        DemoApplication.getInstance().setFirstEntry(false);
        // The theme provider and colour are set before anything reads them; initView and
        // onTabSelect later read getTitleColor from the same singleton.
        ChangeThemeColorUtils.getInstance().setProvider(UserInfoUtils.getInstance().getProvider());
        ChangeThemeColorUtils.getInstance().setAppTheme(UserInfoUtils.getInstance().getUserTheme());
        super.onCreate(savedInstanceState);
        main = SdMainActivity.this;
        // These flags come from onSaveInstanceState. If either one was saved as true, a recreated
        // activity goes to login instead of rebuilding the tabs.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        setContentView(R.layout.activity_main_sd);

        if (!NotificationsUtils.isNotificationEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.help);
            builder.setMessage("当前应用缺少通知权限。\n\n请点击\"设置\"-\"权限\"或\"通知\"-打开通知权限。\n\n点击退出，即可返回。");
            builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SdMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().show("您将不会收到通知提示");
                        }
                    });
                }
            });
            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });

            // The dialog cannot be dismissed without a choice: quit only shows a toast, and
            // settings opens this app's system details page.
            builder.setCancelable(false);
            builder.show();
        }

        initView();

        // The circle module's static Base fields and DatasUtil login get the current user's id, kg
        // id, nick and avatar before the fragments are built.
        Base.userId = UserInfoUtils.getInstance().getUserID();
        Base.kgId = UserInfoUtils.getInstance().getUserKgId();
        DatasUtil.login(Base.userId, UserInfoUtils.getInstance().getUserNick(), UserInfoUtils.getInstance().getUserAvatar());
        // After recreation the FragmentManager has already restored any added fragments under
        // their tags. Looking them up by tag avoids adding a second copy to the container.
        if (savedInstanceState != null) {
            pagerSdFragment = (HomePagerSdFragment) getSupportFragmentManager().findFragmentByTag("0");
            classRoomFragment = (ClassRoomFragment) getSupportFragmentManager().findFragmentByTag("1");
            mCircleFragment = (CircleFragment) getSupportFragmentManager().findFragmentByTag("2");
            settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("3");
        }
        if (mCircleFragment == null) mCircleFragment = new CircleFragment();
        if (pagerSdFragment == null) pagerSdFragment = new HomePagerSdFragment();
        if (classRoomFragment == null) classRoomFragment = new ClassRoomFragment();
        if (settingFragment == null) settingFragment = new SettingFragment();
        // The array order sets the tab indices 0 to 3, which onTabClicked, mTabs and mTabText all
        // use, and each fragment's tag is its index as a string.
        fragments = new Fragment[] {pagerSdFragment,classRoomFragment,mCircleFragment,settingFragment};

        FragmentTransaction firstTrx = getSupportFragmentManager().beginTransaction();
        // The loop starts at 1 so that every restored fragment except home is hidden. The screen
        // therefore always opens on tab 0, which matches currentTabIndex starting at 0.
        for (int i = 1; i < fragments.length; i++) {
            if (fragments[i].isAdded()) firstTrx.hide(fragments[i]);
        }
        if (!pagerSdFragment.isAdded()) firstTrx.add(R.id.fragment_container, pagerSdFragment, "0");
        firstTrx.show(pagerSdFragment).commit();
        this.startService(new Intent(SdMainActivity.this, MyIntentService.class));
    }

    private SettingFragment settingFragment;

    private HomePagerSdFragment pagerSdFragment;

    /**
     * Clears the saved USERGX entry, shows a non-dismissable progress message, then finishes and
     * opens LoginActivity.
     */
    private void logout() {
        AccessInfo.getInstance().saveInfo("USERGX",null);
        ProgressDialog pd = new ProgressDialog(SdMainActivity.this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        SdMainActivity.this.finish();
        startActivity(new Intent(SdMainActivity.this, LoginActivity.class));

    }
    /**
     * Called from onDestroy so the service started in onCreate ends with this screen.
     */
    public void stop(){
        this.stopService(new Intent(SdMainActivity.this, MyIntentService.class));
    }



    private void startAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI sends the user to this app's own details page, where notification
        // permission can be changed.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Written under account_removed in onSaveInstanceState and checked in onCreate. Within this
     * class it is only read.
     */
    private boolean isCurrentAccountRemoved = false;
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including each return from the background, so the daily check also
        // happens when the app stays alive across midnight.
        deleteTable();
    }

    //检测数据库是否需要清空
    private void deleteTable() {
        // If the stored date differs from today, the data is cleared and today's date is stored.
        // For example, on first run the empty default differs from today, so it clears. Later
        // starts on the same day find equal strings and skip clearing.
        String saveTime = PrefUtils.getString(getApplicationContext(), "save_time", "");
        String todayTime = TimeUtil.getTodayTime();
        if (!TextUtils.equals(saveTime, todayTime)) {
            clearData();
            PrefUtils.putString(getApplicationContext(), "save_time", todayTime);
        }
    }

    /**
     * 清空过期数据
     */
    private void clearData() {
        // The DAO is closed right after deleteAll so its database handle is not held open.
        ExaminationDao_cj dao = new ExaminationDao_cj(SdMainActivity.this);
        dao.deleteAll();
        dao.close();
        Log.d("delete ------- ", "已删除---------");
    }

    private TextView[] mTabText;
    private TextView [] mTabs;
    private CircleFragment mCircleFragment;
    private Fragment[] fragments;
    /**
     * index is the tab chosen by the latest click and currentTabIndex is the tab being shown. Both
     * start at 0.
     */
    private int index;
    private int currentTabIndex;

    private void initView() {
        // Label and icon views share the indices 0 to 3 with the fragments array, and each one
        // loads fonts/iconfont.ttf from assets.
        mTabText = new TextView[4];
        mTabText[0] = findViewById(R.id.btn_home_text);
        mTabText[0].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));
        mTabText[1] = findViewById(R.id.btn_conversation_text);
        mTabText[1].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));
        mTabText[2] = findViewById(R.id.btn_address_list_text);
        mTabText[2].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));
        mTabText[3] = findViewById(R.id.btn_setting_text);
        mTabText[3].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));

        mTabs = new TextView[4];
        mTabs[0] = findViewById(R.id.btn_home);
        mTabs[0].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));
        mTabs[1] = findViewById(R.id.btn_conversation);
        mTabs[1].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));
        mTabs[2] = findViewById(R.id.btn_address_list);
        mTabs[2].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));
        mTabs[3] = findViewById(R.id.btn_setting);
        mTabs[3].setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf"));

        // 把第一个tab设为选中状态
        mTabs[0].setSelected(true);
        // Passing (0,0) skips the reset branch and only paints tab 0 in the theme colour.
        onTabSelect(0,0);
    }


    /**
     * The parameters shadow the fields of the same names, so only the passed values are used. For
     * example, (2,0) resets tab 2 to main_botton_text_color and paints tab 0 in the theme title
     * colour.
     */
    public void onTabSelect(int currentTabIndex,int index) {
        if (currentTabIndex != index){
            mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.main_botton_text_color));
            mTabText[currentTabIndex].setTextColor(getResources().getColor(R.color.main_botton_text_color));
        }
        mTabs[index].setTextColor(getResources().getColor( ChangeThemeColorUtils.getInstance().getTitleColor()));
        mTabText[index].setTextColor(getResources().getColor( ChangeThemeColorUtils.getInstance().getTitleColor()));
    }

    /**
     * on tab clicked
     * 
     * @param view
     */
    public void onTabClicked(View view) {
        int id = view.getId();
        // A view id that matches none of these leaves index at its last value, so the click then
        // behaves like reselecting that tab.
        if (id == R.id.btn_container_home) {
            index = 0;
        } else if (id == R.id.btn_container_conversation) {
            index = 1;
        } else if (id == R.id.btn_container_address_list) {
            index = 2;
        } else if (id == R.id.btn_container_setting) {
            index = 3;
            // The avatar is refreshed on every settings click, even when settings is already
            // showing.
            settingFragment.upAcatar();
        }
        // Reselecting the shown tab starts no transaction, so the fragment's state is left as it
        // is.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                // Fragments are added lazily with their index as the tag, which lets onCreate find
                // them again after recreation.
                trx.add(R.id.fragment_container, fragments[index], String.valueOf(index));
            }
            trx.show(fragments[index]).commit();
        }
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        // onTabSelect needs the old index to reset its colour, so currentTabIndex is updated only
        // after this call.
        onTabSelect(currentTabIndex,index);
        currentTabIndex = index;
    }

    @Override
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
    protected void onSaveInstanceState(Bundle outState) {
        // These are the two flags onCreate reads on recreation to decide whether to return to
        // login.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed here. If the classroom page is hidden, or its fanhui
        // view is GONE, the app moves to the background. If fanhui is visible, the classroom
        // fragment's back is called. If fanhui is null, nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //按下返回键的判断
            Log.d("返回","点击返回按钮");
            if(classRoomFragment.hiddens){//课堂页未显示时直接退到后台
                Log.d("返回","不显示课堂返回");
                moveTaskToBack(false);
            }else{
                Log.d("返回","显示课堂返回");
                if(classRoomFragment.fanhui != null){//返回按钮对象存在时
                    if(classRoomFragment.fanhui.getVisibility()==View.GONE){//返回按钮隐藏时直接退到后台
                        Log.d("返回","隐藏返回键返回");
                        moveTaskToBack(false);
                    }else{//显示的情况下返回上一页面
                        Log.d("返回","显示返回键返回");
                        if(classRoomFragment != null){
                            classRoomFragment.back(null);
                        }

                    }
                }


            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another screen refreshes the avatar on the settings fragment.
        settingFragment.upAcatar();
    }
}
