/*
 * Hosts a two-page ViewPager for temperature checks: page 0 is either the class-check fragment or
 * the attendance fragment, chosen by the stored mode in CjMoShi, and page 1 is the shared record
 * list. Device callbacks, NFC card numbers and activity results all arrive here and are forwarded
 * to whichever page-0 fragment matches CjMoShi. initView must run before initDevice, because the
 * device listener reads the fragment fields that initView creates. Leaving by the back key or the
 * back view calls NoUploadUtil.upload before finishing, and onDestroy releases the DeviceManager
 * singleton.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.PermissionsActivity;
import cn.com.valnevik.appui.jyhd.lkcj.activity.noupload.NoUploadUtil;
import cn.com.valnevik.appui.jyhd.lkcj.activity.noupload.RecyclerViewActivity;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassBean;
import cn.com.valnevik.appui.jyhd.lkcj.device.DeviceManager;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PermissionsChecker;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.utils.PopupWindowUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import cn.refactor.lib.colordialog.PromptDialog;

import com.umeng.analytics.MobclickAgent;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.ArrayList;

import testlibrary.hylk.com.loginlibrary.nfc.LK_NFCActivity;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

public class NewActivity_auto extends LK_NFCActivity implements View.OnClickListener {

    /**
     * Request codes are matched in onActivityResult, so they must stay distinct from each other
     * and from REQUEST_CODE (0), which is used for the permission screen.
     */
    public static final int REQUEST_SYMPTOM = 1;// 体检页面，症状选择
    public static final int REQUEST_KAOQIN = 2;// 考勤页面
    public static final int REQUEST_NOUPLOAD = 3;// 查找未上传
    private NewFragment1 Fragment1;// 体检
    private NewFragment2 Fragment2;// 记录
    private NewFragment3 Fragment3;// 考勤
    private Button[] Tab;// tab栏体检测量，记录
    private ViewPager viewPager;//主体切换栏
    private ArrayList<Fragment> fragmentlist;//存放tab fragment的list
    private MyFragmentAdapter adapter;
    /**
     * Visible page, 0 or 1, written both by onTabClicked and by onPageSelected.
     */
    private int currentItem = 0;//当前页面，默认体检
    /**
     * Compared only against NewFragment1.MOSHI_BANJI, so any other value is handled as attendance
     * mode; loaded from preferences in initView and flipped by reSetList.
     */
    private int CjMoShi;//0=体检模式，1=考勤模式
    private Button mBtNoUpload;
    private LinearLayout mLlAddChild;
    private TextView mLlSelect;
    private View mIvBack;
    /**
     * Last battery level from onHeadSetInDian, kept so reSetList can replay it to the fragment it
     * switches in.
     */
    private float mDianLiang;

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * If any of these is missing, PermissionsActivity is started from onCreate.
     */
    static final String[] PERMISSIONS = new String[]{ //  需要的权限数组
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置屏幕方向
        if (UserInfoUtils.getInstance().getScreenDirection() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        }
        if (UserInfoUtils.getInstance().getScreenDirection() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
        if (UserInfoUtils.getInstance().getScreenDirection() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//自动旋转屏幕
        }
        super.onCreate(savedInstanceState);
        // Theme is set after super.onCreate but before setContentView, so the layout inflates with
        // it.
        setTheme(ChangeThemeColorUtils.getInstance().changeTheme());// 设置主题

        setContentView(R.layout.activity_examine_new);

        //初始化权限检测
        mPermissionsChecker = new PermissionsChecker(this);
        // The check does not block: initView and initDevice still run while the permission screen
        // is open, and a denial closes this screen later through onActivityResult.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }

        initView();

        initDevice();

    }

    @Override
    public void getNFCCardNo(String cardNo) {
        // The card number goes to the page-0 fragment of the current mode.
        if (CjMoShi == NewFragment1.MOSHI_BANJI) {
            Fragment1.nfc(cardNo);
        } else {
            Fragment3.nfc(cardNo);
        }
    }

    //---------------------权限检查start--------------------------
    private              void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    private static final int REQUEST_CODE = 0; // 请求码
    //---------------------权限检查end--------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }

        if (requestCode == REQUEST_SYMPTOM && resultCode == Activity.RESULT_OK) {
            // The symptom result goes to whichever fragment is currently on page 0.
            if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                Fragment1.onSymptomResult(data);
            } else {
                Fragment3.onSymptomResult(data);
            }
        }
        if (requestCode == REQUEST_KAOQIN && resultCode == Activity.RESULT_OK) {
            // Always delivered to Fragment3; the add_youer view that launches this request is
            // shown only in attendance mode.
            Fragment3.onUserResult(data);
        }
        if (requestCode == REQUEST_NOUPLOAD && resultCode == Activity.RESULT_OK) {
            // After returning from the no-upload list, the active page-0 fragment re-registers its
            // listener.
            if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                Fragment1.setListener();
            } else {
                Fragment3.setListener();
            }
        }
    }

    /**
     * Callback from the class dialog: it updates the label and switches Fragment1 to the chosen
     * class; the selector is visible only in class mode.
     */
    SelectClassDialog.onItemClickListener listener = new SelectClassDialog.onItemClickListener() {
        @Override
        public void back(ClassBean classBean) {
            mLlSelect.setText(classBean.className);
            Fragment1.switchClass(classBean);
        }
    };

    //初始化控件
    public void initView() {
        fragmentlist = new ArrayList<>();//实例化ArrayList

        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

        // Mode comes from preference "cjStyle" (default 0) and must be read before the fragment
        // list is built below.
        CjMoShi = PrefUtils.getInt(LK_MyApplication.getContext(), "cjStyle", 0);//根据记录，调整页面切换
        mIvBack = findViewById(R.id.backToTemp);
        mIvBack.setOnClickListener(this);

        mLlSelect = findViewById(R.id.ll_select_class);
        mLlSelect.setOnClickListener(this);
        mLlAddChild = findViewById(R.id.add_youer);
        mLlAddChild.setOnClickListener(this);
        mBtNoUpload = findViewById(R.id.bt_noupload);
        mBtNoUpload.setOnClickListener(this);

        // Restores the last chosen class name, or "无班级" when none was saved.
        String lastClassName = PrefUtils.getString(getApplicationContext(), "last_class_name", "无班级");
        mLlSelect.setText(lastClassName);

        // All three fragments are created up front so reSetList can swap page 0 without creating
        // new ones.
        Fragment1 = new NewFragment1();
        Fragment2 = new NewFragment2();
        Fragment3 = new NewFragment3();

        // fragmentlist always holds two entries: the mode's fragment at index 0 and Fragment2 at
        // index 1. For example, MOSHI_BANJI gives [Fragment1, Fragment2].
        if (CjMoShi == NewFragment1.MOSHI_BANJI) {
            fragmentlist.add(Fragment1);//TAB1
            fragmentlist.add(Fragment2);//TAB2
            mLlSelect.setVisibility(View.VISIBLE);
            mLlAddChild.setVisibility(View.GONE);
        } else {
            fragmentlist.add(Fragment3);//TAB1
            fragmentlist.add(Fragment2);//TAB2
            mLlSelect.setVisibility(View.GONE);
            mLlAddChild.setVisibility(View.VISIBLE);
        }
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentlist);
        viewPager = findViewById(R.id.Pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With exactly two pages, position 0 highlights Tab[0] and dims Tab[1]; position 1
                // does the reverse through position - 1. Tab is filled at the end of initView,
                // before any page can be selected.
                if (position == 0) {
                    ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[position], true);
                    ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[position + 1], false);

                    Tab[position].setTextColor(Color.WHITE);
                    Tab[position + 1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

                    // The no-upload button is offered only on the record page.
                    mBtNoUpload.setVisibility(View.GONE);

                    if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                        mLlSelect.setVisibility(View.VISIBLE);
                        mLlAddChild.setVisibility(View.GONE);
                    } else {
                        mLlSelect.setVisibility(View.GONE);
                        mLlAddChild.setVisibility(View.VISIBLE);
                    }
                } else {
                    ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[position - 1], false);
                    ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[position], true);

                    Tab[position].setTextColor(Color.WHITE);
                    Tab[position - 1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));

                    mLlAddChild.setVisibility(View.GONE);
                    mLlSelect.setVisibility(View.GONE);
                    mBtNoUpload.setVisibility(View.VISIBLE);
                    // Records are reloaded every time page 1 is selected; initData runs its query
                    // in the background.
                    Fragment2.initData();//跳转到fragment2时刷新数据
                }
                currentItem = position;//跳转到当前页面
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Initial tab styling matches page 0: Tab[0] is highlighted and Tab[1] uses the title
        // colour.
        Tab = new Button[2];
        Tab[0] = findViewById(R.id.bt_tijian);
        Tab[1] = findViewById(R.id.bt_jilu);
        Tab[1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[0], true);
        ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[1], false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_noupload:
                // The result of this screen makes the active fragment call setListener again.
                Intent intent = new Intent(NewActivity_auto.this, RecyclerViewActivity.class);
                startActivityForResult(intent, REQUEST_NOUPLOAD);
                break;
            case R.id.add_youer:
                // The popup supplies the chosen class name and id, which are passed to
                // KaoQinActivity as "className" and "classInfoId".
                PopupWindowUtils.getInstance().showPopupWindow_kaoqin(NewActivity_auto.this, mLlAddChild, new PopupWindowUtils.OnPopupItemClickListener() {
                    @Override
                    public void onItemClick(String classname, int classinfoid) {
                        Intent intent = new Intent(NewActivity_auto.this, KaoQinActivity.class);
                        intent.putExtra("classInfoId", classinfoid);
                        intent.putExtra("className", classname);
                        startActivityForResult(intent, REQUEST_KAOQIN);
                    }
                });
                break;
            case R.id.backToTemp:
                // Both exit paths, this one and the back key in onKeyDown, clear the static dialog
                // instance and call NoUploadUtil.upload before finishing.
                if (SelectClassDialog.instance != null) {
                    SelectClassDialog.instance = null;
                }
                NoUploadUtil.upload();
                finish();
                break;
            case R.id.ll_select_class:
                SelectClassDialog dialog = SelectClassDialog.getInstance(this, listener);
                dialog.show();
                break;
        }
    }

    /**
     * Click handler for the two tab buttons; onPageSelected then restyles the tabs once the
     * ViewPager changes page.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_tijian:
                currentItem = 0;
                break;
            case R.id.bt_jilu:
                currentItem = 1;
                break;
        }
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public void onDestroy() {
        // Releases the device singleton before the activity's own teardown.
        DeviceManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            // The back key is handled here in full and returns false; other keys fall through to
            // the parent.
            case KeyEvent.KEYCODE_BACK:
                if (SelectClassDialog.instance != null) {
                    SelectClassDialog.instance = null;
                }
                NoUploadUtil.upload();
                finish();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * Every device callback is forwarded to the page-0 fragment for the current CjMoShi, so a mode
     * switch redirects later events.
     */
    private void initDevice() {
        DeviceManager.getInstance().init(new DeviceManager.onDeviceListener() {
            @Override
            public void onIniting() {
                if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                    Fragment1.onIniting();
                } else {
                    Fragment3.onIniting();
                }
            }

            @Override
            public void onCeWening() {
                if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                    Fragment1.onCeWening();
                } else {
                    Fragment3.onCeWening();
                }
            }

            @Override
            public void onGetTem(float tem) {
                // Adds the calibration offset "setting_temperature" (default 0). For example, a
                // raw 36.2 with offset 0.3 is passed on as 36.5.
                float temp = tem + PrefUtils.getFloat(DemoApplication.getContext(), "setting_temperature", 0.0F);
                if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                    Fragment1.onGetTem(temp);
                } else {
                    Fragment3.onGetTem(temp);
                }
            }

            @Override
            public void pleasePress() {
                // isSetIn records the press/insert state so reSetList can replay it.
                isSetIn = true;
                if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                    Fragment1.pleasePress();
                } else {
                    Fragment3.pleasePress();
                }
            }

            @Override
            public void pleaseInsert() {
                isSetIn = false;
                if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                    Fragment1.pleaseInsert();
                } else {
                    Fragment3.pleaseInsert();
                }
            }

            @Override
            public void pleaseChongDian() {
                if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                    Fragment1.pleaseChongDian();
                } else {
                    Fragment3.pleaseChongDian();
                }
                // Confirming the low-power dialog closes this screen.
                showLowPowerDlg();
            }

            @Override
            public void onHeadSetInDian(float dianliang) {
                // Stored for reSetList as well as forwarded.
                mDianLiang = dianliang;
                if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                    Fragment1.onGetDianLiang(dianliang);
                } else {
                    Fragment3.onGetDianLiang(dianliang);
                }
            }

            @Override
            public void onInitFail(int type) {
                if (CjMoShi == NewFragment1.MOSHI_BANJI) {
                    Fragment1.onInitFail();
                } else {
                    Fragment3.onInitFail();
                }
                // Every type value takes the default branch, so the same dialog is shown for all
                // failure types.
                showInitFailDlg(type);
            }

        });
    }

    private void showInitFailDlg(int type) {
        InitFailDialog dialog;
        switch (type) {
            default:
                dialog = new InitFailDialog(this).setDialogType(2).setAnimationEnable(true).setTitleText("初始化失败")
                        .setContentText("1.请检查体温计型号是否匹配\n2.确认后此界面会关闭，请重新进入").setPositiveListener("好", new InitFailDialog.OnPositiveListener() {
                            @Override
                            public void onClick(InitFailDialog dialog) {
                                dialog.dismiss();
                                finish();
                                // Confirming ends the whole process with System.exit(0), not only
                                // this screen.
                                System.exit(0);
                            }
                        });
                dialog.show();
                break;
        }
    }

    private void showLowPowerDlg() {
        // Type 4 dialog; confirming dismisses it and finishes the activity.
        PromptDialog dialog = new PromptDialog(this).setDialogType(4).setAnimationEnable(true).setTitleText("警告")
                .setContentText("电量不足,请充电后使用").setPositiveListener("好", new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * moShi is the mode being left. For example, reSetList(MOSHI_BANJI) puts Fragment3 at index 0
     * and sets CjMoShi to MOSHI_KAOQIN. The device state is then replayed to the new fragment.
     */
    public void reSetList(int moShi) {
        if (moShi == NewFragment1.MOSHI_BANJI) {
            // Only index 0 is replaced; Fragment2 stays at index 1.
            fragmentlist.remove(0);
            fragmentlist.add(0, Fragment3);

            CjMoShi = NewFragment3.MOSHI_KAOQIN;
            mLlSelect.setVisibility(View.GONE);
            mLlAddChild.setVisibility(View.VISIBLE);
        } else {
            fragmentlist.remove(0);
            fragmentlist.add(0, Fragment1);

            CjMoShi = NewFragment1.MOSHI_BANJI;
            mLlSelect.setVisibility(View.VISIBLE);
            mLlAddChild.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

        // Replays the device state: if it is in, type-1 devices first resend the last battery
        // level and then pleasePress is called; otherwise pleaseInsert is called.
        if (CjMoShi == NewFragment1.MOSHI_BANJI) {
            if (isSetIn) {
                if (DeviceManager.mDeviceType == 1) {
                    Fragment1.onGetDianLiang(mDianLiang);
                }
                Fragment1.pleasePress();
            } else {
                Fragment1.pleaseInsert();
            }
        } else {
            if (isSetIn) {
                if (DeviceManager.mDeviceType == 1) {
                    Fragment3.onGetDianLiang(mDianLiang);
                }
                Fragment3.pleasePress();
            } else {
                Fragment3.pleaseInsert();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session calls are paired with onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Stays false until pleasePress fires; pleaseInsert resets it.
     */
    boolean isSetIn = false;

    /**
     * Updates only the class label; the fragments are not notified.
     */
    public void nfc(String className) {
        mLlSelect.setText(className);
    }
}
