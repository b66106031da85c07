/* Stand-in for ColorDialog's PromptDialog (com.github.andyxialm:ColorDialog, JitPack only, not served
   by any registry): a message dialog whose colour follows its type (info, help, wrong, success,
   warning), with a title, a text and one button that calls the caller's listener. */
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.graphics.Color;

public class PromptDialog extends ColorDialogBase<PromptDialog> {

    /** 对话框类型 0 info, 1 help, 2 wrong, 3 success, 4 warning 的颜色 */
    private static final int[] TYPE_COLORS = {
            Color.parseColor("#FF3F9FE5"), Color.parseColor("#FF9C7AD6"), Color.parseColor("#FFE5584F"),
            Color.parseColor("#FF4CAF50"), Color.parseColor("#FFF5A623")};

    public PromptDialog(Context context) {
        super(context, TYPE_COLORS[0]);
    }

    public PromptDialog setDialogType(int type) {
        mColor = TYPE_COLORS[type >= 0 && type < TYPE_COLORS.length ? type : 0];
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        mTitle = title;
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        return setPositive(text, listener);
    }

    public interface OnPositiveListener extends Listener<PromptDialog> {
    }
}
