/*
 * Stateless singleton that passes each message straight to LK_ToastUtil.show, so callers here
 * depend only on this class.
 */
package cn.com.valnevik.appui.jyhd.utils;

import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

/**
 * 提示，可在任意线程调用（见 LK_ToastUtil）
 */
public class ToastUtils {

    private static ToastUtils instance;

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    public void show(String msg) {
        LK_ToastUtil.show(msg);
    }
}
