/*
 * Drives the home header: a ViewPager carousel backed by RollViewPagerAdapter that advances on its
 * own, the user logo, and the title bar color from the theme. startPlaying attaches the adapter
 * and a listener that records the selected page in position, then starts the timer loop in
 * xunhuan, which reads position to choose the next page. The Activity given to the constructor
 * supplies the adapter, the resources and the stop condition for that loop.
 */
package cn.com.valnevik.appui.jyhd.homepager.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.adapter.RollViewPagerAdapter;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.test.circlepublishdemo.CommonlyUsedUtils;
import com.test.circlepublishdemo.ImageType;
import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

public class CarouselFigureUtils {

    private RollViewPagerAdapter adapter;
    private Activity activity;

    public CarouselFigureUtils(Activity activity){
        this.activity = activity;
        adapter = new RollViewPagerAdapter(activity);
    }

    /**
     * 设置标题图标
     * @param imageView
     */
    public void setTitle(ImageView imageView){

        // A non-null, non-empty logo string is loaded as a circular image with logo_ui passed
        // along; otherwise the bundled logo_ui drawable is shown in circular form.
        if ((UserInfoUtils.getInstance().getUserLogo()!=null)
                &&!UserInfoUtils.getInstance().getUserLogo().equals("")){

            CommonlyUsedUtils.getInstance().imageDisplay
                    (ImageType.CIRCULAR,imageView,
                            UserInfoUtils.getInstance().getUserLogo(),
                            R.drawable.logo_ui,activity);

        }else {

            CommonlyUsedUtils.getInstance().circularDisplay
                    (imageView,R.drawable.logo_ui,activity);

        }

    }

    /**
     * 设置背景色
     * @param relativeLayout
     */
    public void setTitleColor(RelativeLayout relativeLayout){
        relativeLayout.setBackgroundColor(activity.getResources().getColor
                (ChangeThemeColorUtils.getInstance().getTitleColor()));
    }

    public void startPlaying(final ViewPager viewPager){

        // The margin of 20 is in pixels, and the offscreen limit keeps three pages on each side of
        // the current one alive.
        viewPager.setPageMargin(20);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        //为ViewPage指定滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Updated for user swipes as well as timer moves, so the next tick continues from
                // the page the user left on.
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        xunhuan(viewPager);

    }

    private int position = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Every 5000 ms moves ahead one page and wraps from the last page back to 0, e.g. with 4
     * pages: 0,1,2,3,0. It reposts itself after every tick until the activity is finishing or
     * destroyed.
     */
    private void xunhuan(final ViewPager viewPager){

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter!=null){
                    if ((adapter.getCount()-1)==position){
                        viewPager.setCurrentItem(0);
                    }else {
                        viewPager.setCurrentItem(position+1);
                    }
                }

                // Checked after the move, so the loop stops only when the next tick would follow a
                // finishing or destroyed activity.
                if (!activity.isFinishing() && !activity.isDestroyed()){
                    xunhuan(viewPager);
                }

            }
        },5*1000);

    }

}
