/*
 * Hosts two statistics fragments in a ViewPager and keeps a pair of segment buttons styled to
 * match the visible page. viewInit puts ClassStatisticalFragment at position 0 and
 * StatisticalFragment at 1, then styles button 0 as selected. onTabClicked moves the pager when a
 * button is tapped, and onPageSelected restyles the buttons when the page changes, including by
 * swiping. currentTabIndex records the button last marked selected, and both handlers update it so
 * that the next change deselects the right one.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerAdapter;
import cn.com.valnevik.appui.jyhd.fragment.ClassStatisticalFragment;
import cn.com.valnevik.appui.jyhd.fragment.StatisticalFragment;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

public class DirectorBodyCheckActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Target page chosen in onTabClicked. It starts at 0, like the initial selection.
     */
    private int index;
    /**
     * Starts at 0 because Tab[0] is marked selected in viewInit.
     */
    private int currentTabIndex;
    private Button[] Tab;
    private ViewPager Pager_tj;//健康晨检
    /**
     * Array order fixes the page positions: element 0 pairs with Tab[0] and element 1 with Tab[1].
     */
    private Fragment[] fragments;
    private ViewPagerAdapter pagerAdapter;
    private StatisticalFragment statisticalFragment;
    private ClassStatisticalFragment classStatisticalFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_director_body_check);
        viewInit();

    }
    private void viewInit() {
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        Pager_tj = findViewById(R.id.Pager_tj);

        fragments = new Fragment[]{
                classStatisticalFragment = new ClassStatisticalFragment(),
                statisticalFragment = new StatisticalFragment()
        };
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"分班晨检统计","园所晨检统计"});
        Pager_tj.setAdapter(pagerAdapter);

        // Exactly two buttons, matching the two fragments. onPageSelected relies on this when it
        // uses position + 1 and position - 1 as the other button.
        Tab = new Button[2];
        Tab[0] = findViewById(R.id.bt_biaoge);
        Tab[1] = findViewById(R.id.bt_tuxing);
        Tab[0].setSelected(true);

        // The selected side gets its active background and white text, and the other side gets the
        // title colour as its text colour. The same pattern repeats in both handlers.
        ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[0],true);
        ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[1],false);
        Tab[1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        Tab[0].setTextColor(Color.WHITE);
        registerForContextMenu(Tab[0]);
        Pager_tj.addOnPageChangeListener(this);
    }

    public void onTabClicked(View view) {
        if (view.getId() == R.id.bt_biaoge) {
            index = 0;
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[0],true);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[1],false);
            Tab[1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            Tab[0].setTextColor(Color.WHITE);
        }
        if (view.getId() == R.id.bt_tuxing) {
            index = 1;
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[0],false);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[1],true);
            Tab[0].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            Tab[1].setTextColor(Color.WHITE);
        }
        // When the item changes, ViewPager also calls onPageSelected, which updates the selection
        // and currentTabIndex itself. The following lines then set the same state again.
        Pager_tj.setCurrentItem(index);
        Tab[currentTabIndex].setSelected(false);
        Tab[index].setSelected(true);
        currentTabIndex = index;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Tab[currentTabIndex].setSelected(false);
        Tab[position].setSelected(true);
        // The other button is position + 1 on page 0 and position - 1 on page 1. This holds only
        // while there are exactly two pages.
        if (position == 0) {
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[position],true);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[position + 1],false);
            Tab[position + 1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            Tab[position].setTextColor(Color.WHITE);
        } else {
            ChangeThemeColorUtils.getInstance().setButtonBackGroundLeft(Tab[position - 1],false);
            ChangeThemeColorUtils.getInstance().setButtonBackGroundRight(Tab[position],true);
            Tab[position - 1].setTextColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
            Tab[position].setTextColor(Color.WHITE);
        }
        // Recorded so the next change, from either handler, deselects this button.
        currentTabIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
