/*
 * Thin base for card-swipe screens. It leaves the getNFCCardNo callback empty and exposes
 * readCardNo as readICCardNo, so each subclass reads the card number from the intent in
 * onNewIntent itself.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.content.Intent;

import testlibrary.hylk.com.loginlibrary.nfc.LK_NFCActivity;

/**
 * 刷卡页基类（刷卡考勤）：卡由 LK_NFCActivity 接收（前台分发），
 * 子类在 onNewIntent 里先调 super.onNewIntent(intent)，再用 readICCardNo(intent) 取卡号。
 */
public abstract class NFCActivity extends LK_NFCActivity {

    /** 卡号由子类在 onNewIntent 里用 readICCardNo(intent) 读出 */
    @Override
    public void getNFCCardNo(String cardNo) {
    }

    /**
     * @return 这次刷的卡号（大写十六进制，如 "0A1B2C05"）；intent 不是刷卡时为 null
     */
    public String readICCardNo(Intent intent) {
        return readCardNo(intent);
    }
}
