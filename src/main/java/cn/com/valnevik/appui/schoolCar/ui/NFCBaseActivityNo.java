/*
 * Base activity for school bus pages that take no card swipes. onCreate sets the layout from
 * getLayoutId() and then calls init(), so subclasses build their views in init(). showDialog and
 * closeDialog share one MyProgressDialog instance.
 */
package cn.com.valnevik.appui.schoolCar.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;

/**
 * 校车模块不刷卡的页面基类：onCreate 时显示 getLayoutId() 的布局，再调 init()
 */
public abstract class NFCBaseActivityNo extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before init() so that subclasses can look up views from the
        // layout inside init().
        setContentView(getLayoutId());
        init();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    protected abstract void init();

    /** 提交中的进度框 */
    public void showDialog() {
        MyProgressDialog.getInstance().show(getString(R.string.shujushangchuan), this);
    }

    public void closeDialog() {
        MyProgressDialog.getInstance().dismiss();
    }
}
