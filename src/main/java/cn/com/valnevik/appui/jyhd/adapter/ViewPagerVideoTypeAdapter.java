/*
 * Builds a pager with one page per live-stream category, titled with the category name.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.com.valnevik.appui.jyhd.base.VideoTypeDTO;
import cn.com.valnevik.appui.jyhd.fragment.VideoTypeListFragment;

import java.util.List;

/**
 * 直播分类标签页：每个分类一页，标题是分类名称
 */
public class ViewPagerVideoTypeAdapter extends ViewPagerAdapter {

    public ViewPagerVideoTypeAdapter(FragmentManager fm, List<VideoTypeListFragment> fragments, List<VideoTypeDTO.RerurnValueBean> type) {
        // Pages and titles are matched by index, so fragments and type must be in the same order.
        // A type list shorter than fragments makes getPageTitle go out of range.
        super(fm, fragments.toArray(new Fragment[0]), titles(type));
    }

    private static String[] titles(List<VideoTypeDTO.RerurnValueBean> type) {
        // For example three categories give three titles, in list order.
        String[] titles = new String[type.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = type.get(i).getLiveClassCategoryName();
        }
        return titles;
    }
}
