package com.melroza.circledemo.activity;

import cn.com.valnevik.appui.jyhd.fragment.HomeCircleFragment;

/**
 * 班级圈页：SD 主题的“班级圈”标签页和单独的班级圈页面（MainActivity），与首页的班级圈相同
 */
public class CircleFragment extends HomeCircleFragment {
}
