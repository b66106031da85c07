/*
 * Serves a fixed array of fragments as pager pages, with an optional parallel array of titles. The
 * arrays are held as given and never changed.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 标签页：每页一个 Fragment，有标题时标题与 fragments 一一对应
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * When titles is not null it must be at least as long as fragments, because getPageTitle
     * indexes it by page.
     */
    private final Fragment[] fragments;
    private final String[] titles;

    public ViewPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /** 不带标题 */
    public ViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        this(fm, fragments, null);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page reports null.
        return titles == null ? null : titles[position];
    }
}
