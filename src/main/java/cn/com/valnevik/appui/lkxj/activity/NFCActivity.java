/*
 * Adds NFC reading to the inspection base screen. Foreground dispatch is turned on while the
 * screen is resumed and off when paused, as Android allows it only while resumed.
 */
package cn.com.valnevik.appui.lkxj.activity;

import android.content.Intent;

import testlibrary.hylk.com.loginlibrary.nfc.LK_NFCActivity;

/**
 * 巡检刷卡页基类：页面在前台时接收 NFC 卡（刷卡以 onNewIntent 到达），子类用 readICCardNo 读出卡号。
 */
public abstract class NFCActivity extends BaseActvity {

    @Override
    protected void onResume() {
        super.onResume();
        LK_NFCActivity.enableForegroundDispatch(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disabled on every pause, so cards tapped while another screen is in front do not reach
        // this one.
        LK_NFCActivity.disableForegroundDispatch(this);
    }

    /** 卡号（大写十六进制，如 "04A2B3C4"）；不是刷卡的 intent 时为 null */
    public String readICCardNo(Intent intent) {
        return LK_NFCActivity.readCardNo(intent);
    }
}
