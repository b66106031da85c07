/*
 * Pager adapter over a fragment list owned by the caller; the caller may replace entries in that
 * list and then call notifyDataSetChanged.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 晨检页的两页（测量页、记录页）。测量页可换成另一种模式的 fragment（reSetList），
 * 所以每页的 id 取自 fragment 本身，数据变化后各页重新定位，换上的 fragment 才会显示。
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> list;

    public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags each page by this id, so a replacement fragment gets a new tag
        // instead of the stored fragment being reattached.
        return System.identityHashCode(list.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as removed on each data change, so all pages are re-placed, not only
        // the one that was swapped.
        return POSITION_NONE;
    }
}
