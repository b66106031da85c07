/*
 * Base class for the publish screens that fixes the start-up order: layout first, then
 * initPresenter, then initView. Because of this order, subclasses can look up views inside
 * initView. It also offers a status bar tinted with the theme colour and a centered toast with an
 * icon.
 */
package com.test.circlepublishdemo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 发布页基类：onCreate 里依次 setContentView(getLayoutId())、initPresenter()、initView()
 */
public abstract class BaseActivity extends cn.com.valnevik.appui.activity.BaseActivity {

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPresenter();
        initView();
    }

    /** 状态栏颜色随主题 */
    public void SetStatusBarColor() {
        // The colour comes from the theme helper's title colour resource; Window.setStatusBarColor
        // exists from API level 21 onward.
        getWindow().setStatusBarColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
    }

    /** 带图标的提示 */
    public void showToastWithImg1(String text, int res) {
        // res is the drawable shown next to the text inside the custom toast layout.
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.toast_with_img, null);
        ((ImageView) layout.findViewById(R.id.toast_img)).setImageResource(res);
        ((TextView) layout.findViewById(R.id.toast_text)).setText(text);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
