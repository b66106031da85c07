/*
 * Shows two fragments in a two-page ViewPager, ShijiFragment first and JIhuaFragment second, both
 * given the "SELECTSTA" station entity from the launching intent. Tab button clicks and page
 * swipes keep the buttons' selection, background and text colour in step with the visible page,
 * and swipes record the page in the static type field. initViews must run before init, because
 * init uses the views it finds. A card number read from an intent delivered to the running
 * activity goes to the first-page fragment.
 */
package cn.com.valnevik.appui.schoolCar.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerAdapter;
import cn.com.valnevik.appui.schoolCar.modue.StationBean;
import cn.com.valnevik.appui.schoolCar.ui.fragment.JIhuaFragment;
import cn.com.valnevik.appui.schoolCar.ui.fragment.ShijiFragment;
import cn.com.valnevik.appui.schoolCar.util.LogUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 
 * 上下车、登记
 */

public class ChildShangXiaViewPagerActivity extends NFCBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Page index last chosen, 0 or 1; static, so every instance shares it, and it is written only
     * in onPageSelected.
     */
    public static int type = 0;
    private ImageView back;//返回
    private TextView title;//标题

    private ViewPager viewPager;
    private Button[] Tab;
    /**
     * Target page of the latest tab click; read only inside onTabClicked.
     */
    private int index;
    //当前fragment的index
    private int currentTabIndex;
    private Fragment[] fragments;
    private ViewPagerAdapter adapter;

    private ShijiFragment shijiFragment;
    private JIhuaFragment jIhuaFragment;
    @Override
    public int getLayoutId() {
        return R.layout.sch_childshangxiaviewpageractivity;
    }

    @Override
    public void initViews() {
        title = findViewById(R.id.title_tv);
        back = findViewById(R.id.title_back_iv);
        // 获取 viewPager 组件
        viewPager = findViewById(R.id.Pager);
        // Button positions match page positions in fragments, so Tab[i] stands for page i.
        Tab = new Button[2];
        // This local shadows the title field: it is the header bar, tinted with the theme colour,
        // and the null check lets layouts without it pass.
        View title = findViewById(R.id.title);
        if (title != null)
            title.setBackgroundColor(getResources().getColor(ChangeThemeColorUtils
                    .getInstance().getTitleColor()));
        Tab[0] = findViewById(R.id.bt_photograph);
        Tab[1] = findViewById(R.id.bt_production);

    }

    @Override
    protected void init() {
        // If the extra is absent, entity is null and is handed on unchanged.
        final StationBean.RerurnValueBean entity = (StationBean.RerurnValueBean) getIntent().getSerializableExtra("SELECTSTA");
        title.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        back.setOnClickListener(this);

        // 实例化fragment
        shijiFragment = new ShijiFragment();
        // The same Bundle object is given to both fragments, so both read one entity.
        Bundle bdl2 = new Bundle();
        bdl2.putSerializable("SELECTSTA", entity);
        shijiFragment.setArguments(bdl2);


        jIhuaFragment = new JIhuaFragment();
        jIhuaFragment.setArguments(bdl2);


        fragments = new Fragment[] { shijiFragment, jIhuaFragment};

        // 将 viewPager 与适配器进行绑定
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // 为 viewPager 注册滑动监听器
        viewPager.addOnPageChangeListener(this);
        // Sets the starting look for page 0; currentTabIndex starts at 0, which matches.
        Tab[0].setSelected(true);
        Tab[0].setBackgroundResource(R.drawable.photo_1);
        Tab[0].setTextColor(Color.BLACK);
        registerForContextMenu(Tab[0]);
    }

    //TabHost点击监听器回调方法
    public void onTabClicked(View view) {
        // An id other than these two leaves index as it was, so the pager is sent to the last
        // clicked page again.
        if (view.getId() == R.id.bt_photograph) {
            index = 0;
            Tab[0].setBackgroundResource(R.drawable.photo_1);
            Tab[0].setTextColor(Color.BLACK);
            Tab[1].setBackgroundResource(R.drawable.paint_2);
            Tab[1].setTextColor(Color.WHITE);
        } else if (view.getId() == R.id.bt_production) {
            index = 1;
            Tab[0].setBackgroundResource(R.drawable.photo_2);
            Tab[0].setTextColor(Color.WHITE);
            Tab[1].setBackgroundResource(R.drawable.paint_1);
            Tab[1].setTextColor(Color.BLACK);
        }
        // When the page actually changes, ViewPager also calls onPageSelected, which restyles the
        // tabs and sets type; the lines below set selection either way.
        viewPager.setCurrentItem(index);
        Tab[currentTabIndex].setSelected(false);
        // 将此次选择状态赋值给当前状态
        Tab[index].setSelected(true);
        currentTabIndex = index;
    }

    //ViewPager页面滑动监听器方法
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With two pages the partner tab is position+1 for page 0 and position-1 for page 1, i.e.
        // always the other button.
        Tab[currentTabIndex].setSelected(false);
        // 将此次选择赋值给当前选择的
        Tab[position].setSelected(true);
        //更换图标颜色
        if (position == 0){
            Tab[position].setBackgroundResource(R.drawable.photo_1);
            Tab[position+1].setBackgroundResource(R.drawable.paint_2);
            Tab[position].setTextColor(Color.BLACK);
            Tab[position+1].setTextColor(Color.WHITE);
        }else {
            Tab[position].setBackgroundResource(R.drawable.paint_1);
            Tab[position-1].setBackgroundResource(R.drawable.photo_2);
            Tab[position].setTextColor(Color.BLACK);
            Tab[position-1].setTextColor(Color.WHITE);
        }
        currentTabIndex = position;
        type = position;//0=实际上，1=计划发车
        LogUtils.d("index:::"+type);
        // Only the second page asks its fragment to refresh on every selection; selecting page 0
        // triggers no refresh here.
        if (type == 1){
            jIhuaFragment.notifyChanged();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (type == 0) {//实际上
        } else if (type == 1) {//计划发车
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The card number goes to the first-page fragment whichever page is showing.
        String carId = readICCardNo(intent);
        shijiFragment.getCarId(carId);
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, and it is hidden in init.
        finish();
    }
}
