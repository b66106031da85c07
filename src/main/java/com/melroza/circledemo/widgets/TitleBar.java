/*
 * A horizontal bar on a solid colour background that holds text buttons pushed to its right end.
 * Callers add buttons with addAction, and each tap is passed to that action's performAction along
 * with the tapped view.
 */
package com.melroza.circledemo.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroza.circledemo.R;

/**
 * 标题栏：右侧可加文字按钮（addAction）。背景为纯色，滑动时可改透明度
 */
public class TitleBar extends LinearLayout {

    public interface Action {
        void performAction(View view);
    }

    /** 文字按钮 */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // mutate gives this drawable its own state, so a later change to its alpha does not affect
        // other drawables that share the same constant state.
        setBackground(new ColorDrawable(getResources().getColor(R.color.title_bar_circle)).mutate());
    }

    /** 加一个按钮，返回它的 View（文字按钮为 TextView） */
    public View addAction(final Action action) {
        TextView view = new TextView(getContext());
        // Any Action that is not a TextAction still gets a TextView, but with no text.
        if (action instanceof TextAction) {
            view.setText(((TextAction) action).mText);
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_action_padding);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Buttons are appended in order, so with end gravity the first one added ends up leftmost
        // in the right-aligned group.
        addView(view);
        return view;
    }
}
