/* Stand-in for ColorDialog's ColorDialog (com.github.andyxialm:ColorDialog, JitPack only, not served
   by any registry): a confirm dialog in the given colour with a title, a text, a 取消 button that
   closes it and a positive button that calls the caller's listener. */
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.graphics.Color;

public class ColorDialog extends ColorDialogBase {

    private OnPositiveListener mPositiveListener;

    public ColorDialog(Context context) {
        super(context, Color.parseColor("#FF0288CE"));
        mNegativeText = "取消";
    }

    /** 颜色如 "#FF0288ce" */
    public ColorDialog setColor(String color) {
        mColor = Color.parseColor(color);
        return this;
    }

    public ColorDialog setAnimationEnable(boolean enable) {
        mAnimationEnable = enable;
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public ColorDialog setContentText(CharSequence text) {
        mContent = text;
        return this;
    }

    public ColorDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    @Override
    void onPositiveClick() {
        if (mPositiveListener != null) {
            mPositiveListener.onClick(this);
        } else {
            dismiss();
        }
    }

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }
}
