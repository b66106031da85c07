/*
 * Two-page pager whose titles array holds one null per fragment, so every page title comes back
 * null.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 班级风采的两页：照片、作品（标签是页面上的两个按钮，页不带标题）
 */
public class ChildStylesAdapter extends ViewPagerAdapter {

    public ChildStylesAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm, fragments, new String[fragments.length]);
    }
}
