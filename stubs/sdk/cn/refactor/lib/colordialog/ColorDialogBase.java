/* Part of the stand-in for the ColorDialog library (com.github.andyxialm:ColorDialog, JitPack only,
   not served by any registry): the card both of its dialogs show, built in code - a coloured header
   with the title, the content text and a row of buttons - with an optional scale-in on show, and
   the setters both share (D is the dialog's own type, so the setter chains keep it). */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class ColorDialogBase<D extends ColorDialogBase<D>> extends Dialog {

    int mColor;
    boolean mAnimationEnable;
    CharSequence mTitle;
    CharSequence mContent;
    CharSequence mPositiveText = "确定";
    /** 取消按钮的文字, null 时不显示 */
    CharSequence mNegativeText;
    private Listener<D> mPositiveListener;
    private LinearLayout mRoot;

    ColorDialogBase(Context context, int color) {
        super(context);
        mColor = color;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 确定按钮的回调; 子类的 OnPositiveListener 继承它 */
    interface Listener<D> {
        void onClick(D dialog);
    }

    @SuppressWarnings("unchecked")
    private D self() {
        return (D) this;
    }

    public D setAnimationEnable(boolean enable) {
        mAnimationEnable = enable;
        return self();
    }

    public D setContentText(CharSequence text) {
        mContent = text;
        return self();
    }

    /** 确定按钮的文字和回调; 没有回调时点击只关闭 */
    D setPositive(CharSequence text, Listener<D> listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return self();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mRoot.setMinimumWidth((int) (280 * dp));

        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding((int) (16 * dp), (int) (24 * dp), (int) (16 * dp), (int) (24 * dp));
        title.setBackgroundColor(mColor);
        mRoot.addView(title);

        TextView content = new TextView(context);
        content.setText(mContent);
        content.setTextColor(Color.DKGRAY);
        content.setTextSize(15);
        content.setGravity(Gravity.CENTER);
        content.setPadding((int) (16 * dp), (int) (20 * dp), (int) (16 * dp), (int) (20 * dp));
        mRoot.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding((int) (8 * dp), 0, (int) (8 * dp), (int) (8 * dp));
        if (mNegativeText != null) {
            // This cancel button can only close the dialog. The library's ColorDialog also lets a
            // caller give it a listener of its own through setNegativeListener, which this stub
            // does not offer.
            buttons.addView(button(mNegativeText, Color.GRAY, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        buttons.addView(button(mPositiveText, mColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(self());
                } else {
                    dismiss();
                }
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mRoot.addView(buttons);

        setContentView(mRoot);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Button button(CharSequence text, int color, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAnimationEnable) {
            mRoot.setScaleX(0.6f);
            mRoot.setScaleY(0.6f);
            mRoot.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
