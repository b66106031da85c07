/*
 * Thin wrapper around PromptDialog with the same chainable setters, each forwarding to the inner
 * dialog and returning the wrapper. Callers build it with chained calls and then show it. The
 * positive button hands back the wrapper rather than the PromptDialog, so the listener can dismiss
 * through the same object it built.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.content.Context;

import cn.refactor.lib.colordialog.PromptDialog;

/**
 * 体温计初始化失败的提示框（同 PromptDialog：按类型着色的标题、内容和一个按钮）
 */
public class InitFailDialog {

    private final PromptDialog dialog;

    public InitFailDialog(Context context) {
        dialog = new PromptDialog(context);
    }

    public InitFailDialog setDialogType(int type) {
        dialog.setDialogType(type);
        return this;
    }

    public InitFailDialog setAnimationEnable(boolean enable) {
        dialog.setAnimationEnable(enable);
        return this;
    }

    public InitFailDialog setTitleText(CharSequence title) {
        dialog.setTitleText(title);
        return this;
    }

    public InitFailDialog setContentText(CharSequence content) {
        dialog.setContentText(content);
        return this;
    }

    public InitFailDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        dialog.setPositiveListener(text, new PromptDialog.OnPositiveListener() {
            @Override
            public void onClick(PromptDialog d) {
                // The inner PromptDialog argument is dropped and the wrapper is passed in its
                // place.
                listener.onClick(InitFailDialog.this);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnPositiveListener {
        void onClick(InitFailDialog dialog);
    }
}
