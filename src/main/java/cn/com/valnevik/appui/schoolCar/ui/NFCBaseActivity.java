/*
 * Base for the bus screens that read NFC cards: onCreate sets the layout and runs initViews then
 * init, so views exist when init starts. Card numbers are taken from the intent, because the
 * getNFCCardNo callback here does nothing.
 */
package cn.com.valnevik.appui.schoolCar.ui;

import android.content.Intent;
import android.os.Bundle;

import testlibrary.hylk.com.loginlibrary.nfc.LK_NFCActivity;

/**
 * 校车模块刷卡页面的基类：页面在前台时接收 NFC 卡（LK_NFCActivity），onCreate 时显示 getLayoutId() 的布局，
 * 再调 initViews()、init()。子类在 onNewIntent 里先调 super，再用 readICCardNo(intent) 取这次的卡号。
 */
public abstract class NFCBaseActivity extends LK_NFCActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        init();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    protected abstract void init();

    /** 卡号由子类在 onNewIntent 里用 readICCardNo(intent) 读出 */
    @Override
    public void getNFCCardNo(String cardNo) {
    }

    /** intent 带来的卡号（大写十六进制），不是刷卡的 intent 时为 null */
    public String readICCardNo(Intent intent) {
        return readCardNo(intent);
    }
}
