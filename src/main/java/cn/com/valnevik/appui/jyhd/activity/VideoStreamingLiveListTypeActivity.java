/*
 * Shows live-video categories as tabs, one VideoTypeListFragment per category in a ViewPager.
 * viewInit registers this activity with the shared VideoTypeUtils instance and requests the
 * categories. onGetVideoType then builds the pages and loads page 0, and each later tab switch
 * loads a category only while its cached list is empty. List replies carry a page position and go
 * to the fragment at that index, so type, fragments and pager positions must stay in the same
 * order. Failures swap the pager for the empty layout.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.activity.BaseActivity;
import cn.com.valnevik.appui.jyhd.adapter.ViewPagerVideoTypeAdapter;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.base.VideoTypeDTO;
import cn.com.valnevik.appui.jyhd.fragment.VideoTypeListFragment;
import cn.com.valnevik.appui.jyhd.interfaces.OnVideoTypeDataListener;
import cn.com.valnevik.appui.jyhd.interfaces.OnVideoTypeListener;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.VideoTypeUtils;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播分类列表界面：按分类生成tab，切换tab时加载对应分类的直播列表
 */
public class VideoStreamingLiveListTypeActivity extends BaseActivity implements OnVideoTypeListener, ViewPager.OnPageChangeListener, OnVideoTypeDataListener {

    private ViewPagerVideoTypeAdapter mAdapter;
    //存放Fragment的容器
    private List<VideoTypeListFragment> fragments;
    //tab切换，中间的界面
    private ViewPager mViewPager;
    //tab导航栏
    private TabLayout mTabLayout;
    //没有视频时的布局
    private RelativeLayout relative_meiwang;

    /**
     * Categories in tab order, set in onGetVideoType; index i matches fragments index i and pager
     * position i.
     */
    private List<VideoTypeDTO.RerurnValueBean> type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab pages are rebuilt from the server on every start (onGetVideoType), so the pages
        // the system kept are not restored: they could not be made again without their category.
        super.onCreate(null);

        setContentView(R.layout.activity_video_streaming_live_list_type);

        viewInit();

    }


    /**
     * setOffscreenPageLimit(type.size()) keeps every page alive, so the fragments that
     * onGetHttpData refreshes stay attached; ViewPager raises a limit below 1 to 1.
     */
    private void adaptation(List<VideoTypeListFragment> fragments, List<VideoTypeDTO.RerurnValueBean> type) {
        mAdapter = new ViewPagerVideoTypeAdapter(getSupportFragmentManager(), fragments, type);
        mViewPager.setAdapter(mAdapter);
        //保留所有分类页面，不被销毁
        mViewPager.setOffscreenPageLimit(type.size());
        //设置当前页，0表示展示的是第一页
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
        // Added after setCurrentItem(0), so that call does not fire onPageSelected; page 0 is
        // loaded directly in onGetVideoType instead.
        mViewPager.addOnPageChangeListener(this);

    }

    private void viewInit() {
        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        mViewPager = findViewById(R.id.vp_view);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ChangeThemeColorUtils.getInstance().getTitleColor()));
        relative_meiwang = findViewById(R.id.relative_meiwang);

        // Listeners are set before the requests so the replies reach this activity; HXLogin is
        // undone by HXLogout in onDestroy.
        VideoTypeUtils.getInstance().setTypeListener(this);
        VideoTypeUtils.getInstance().setDataListener(this);
        VideoTypeUtils.getInstance().HXLogin();
        VideoTypeUtils.getInstance().getHttpVideoType();

    }

    /**
     * 获取到视频tab标题
     *
     * @param type
     */
    @Override
    public void onGetVideoType(List<VideoTypeDTO.RerurnValueBean> type) {
        this.type = type;
        fragments = new ArrayList<>();
        // Shows the pager; the error callbacks pass the same two views in the reverse order.
        SystemUtils.getInstance().setEmptyPage(mViewPager, relative_meiwang, null);
        for (int i = 0; i < type.size(); i++) {
            fragments.add(new VideoTypeListFragment(type.get(i), i));
        }
        adaptation(fragments, type);
        // Category -1 with position 0 loads the first tab; the reply returns through onGetHttpData
        // to fragments.get(0).
        VideoTypeUtils.getInstance().getHttpVideoData(-1, "", 0);
    }

    /**
     * 获取到视频tab标题失败
     *
     * @param error
     */
    @Override
    public void onGetVideoTypeError(String error) {
        ToastUtils.getInstance().show(error);
        SystemUtils.getInstance().setEmptyPage(relative_meiwang, mViewPager, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoTypeUtils.getInstance().HXLogout();
        if (fragments != null) {
            fragments.clear();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Requests only when VideoTypeUtils holds no list for this category, so a tab that already
        // loaded is not fetched again; the position routes the reply to this page's fragment.
        if (VideoTypeUtils.getInstance().getDataVideoList(type.get(position).getLiveClassCategoryId()).size() == 0) {
            VideoTypeUtils.getInstance().getHttpVideoData(type.get(position).getLiveClassCategoryId(), "", position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 获取到数据
     * @param data
     */
    @Override
    public void onGetHttpData(List<VideoLiveStreamingDTO.LiveClassListBean> data, int categoryId, String liveClassId, int position) {
        // Drops replies with no matching page, e.g. position 3 when only 3 categories (indices 0
        // to 2) exist.
        if (position >= fragments.size()) {
            return;
        }
        fragments.get(position).onRefresh(data, liveClassId);
    }

    /**
     * 获取数据失败
     * @param error
     */
    @Override
    public void onGetHttpDataError(String error, int categoryId) {
        // Hides the pager whichever category failed; categoryId is not read.
        SystemUtils.getInstance().setEmptyPage(relative_meiwang, mViewPager, null);
    }
}
