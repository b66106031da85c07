/*
 * Keeps at most one ProgressDialog across the app in a singleton. It remembers the activity that
 * owns the dialog, so a later dismiss can tell whether that window still exists.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载进度框：show 时关掉上一个，dismiss 可重复调用
 */
public class MyProgressDialog {

    private static MyProgressDialog instance;
    private ProgressDialog dialog;
    private Activity owner;

    public static MyProgressDialog getInstance() {
        if (instance == null) {
            synchronized (MyProgressDialog.class) {
                if (instance == null) {
                    instance = new MyProgressDialog();
                }
            }
        }
        return instance;
    }

    public void show(String message, Activity activity) {
        // Closing the previous dialog first keeps only one on screen. A finishing activity gets no
        // dialog, since its window is going away.
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        owner = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // 所属界面已关闭时窗口已不在，不能再 dismiss
            if (dialog.isShowing() && !owner.isDestroyed()) {
                dialog.dismiss();
            }
            // References are cleared even when the dialog was not dismissed, so the activity is
            // not held and repeated calls do nothing.
            dialog = null;
            owner = null;
        }
    }
}
