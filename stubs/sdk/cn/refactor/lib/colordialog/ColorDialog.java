/* Stand-in for ColorDialog's ColorDialog (com.github.andyxialm:ColorDialog, JitPack only, not served
   by any registry): a confirm dialog in the given colour with a title, a text, a 取消 button that
   closes it and a positive button that calls the caller's listener. */
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.graphics.Color;

public class ColorDialog extends ColorDialogBase<ColorDialog> {

    public ColorDialog(Context context) {
        super(context, Color.parseColor("#FF0288CE"));
        mNegativeText = "取消";
    }

    /** 颜色如 "#FF0288ce" */
    public ColorDialog setColor(String color) {
        mColor = Color.parseColor(color);
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public ColorDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        return setPositive(text, listener);
    }

    public interface OnPositiveListener extends Listener<ColorDialog> {
    }
}
