/*
 * A RelativeLayout title bar that adds a centered white title TextView in code; callers set the
 * title text and the bar's background colour.
 */
package com.test.circlepublishdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 发布页标题栏：居中的标题，左右的按钮（tv_back、tv_save）写在布局里
 */
public class NormalTitleBar extends RelativeLayout {
    private final TextView titleTv;

    public NormalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTv = new TextView(context);
        titleTv.setTextColor(getResources().getColor(android.R.color.white));
        // The unit is scaled pixels, which is the default for TextView.setTextSize(float).
        titleTv.setTextSize(18);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        titleTv.setGravity(Gravity.CENTER);
        addView(titleTv, params);
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }

    public void setBackGroundColor(int color) {
        // This takes a colour value, not a resource id, and colours the whole bar.
        setBackgroundColor(color);
    }
}
