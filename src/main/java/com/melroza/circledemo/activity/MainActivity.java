/*
 * Hosts CircleFragment in circle_container so the class circle can open as its own page.
 */
package com.melroza.circledemo.activity;

import android.os.Bundle;

import cn.com.valnevik.appui.activity.BaseActivity;

import com.melroza.circledemo.R;

/**
 * 单独打开的班级圈：点作者、设置里的“我的动态”（extras "userId"、"ifSingle"=true，只看这个人的动态）
 * 和首页的“成长记录”（全部动态）。页面就是班级圈 CircleFragment，它从本页的 intent 取这两个值
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_host);
        // After the activity is recreated, the FragmentManager restores the fragment itself.
        // Adding only on first creation avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.circle_container, new CircleFragment()).commit();
        }
    }
}
