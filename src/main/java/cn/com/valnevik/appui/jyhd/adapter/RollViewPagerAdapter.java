/*
 * Feeds a ViewPager banner with one full-size ImageView per page. When PermissionUtils holds a
 * banner list, pages load remote images from it and open each banner's link when tapped. Otherwise
 * the five bundled drawables are shown and taps do nothing. Each page view is built in
 * instantiateItem and removed in destroyItem.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;

import com.test.circlepublishdemo.CommonlyUsedUtils;
import com.test.circlepublishdemo.ImageType;

//自定义PagerAdapter
public class RollViewPagerAdapter extends PagerAdapter {
    /**
     * The fallback pages, used only while no banner list is set, give a count of 5.
     */
    int[] imgs = {R.drawable.a5, R.drawable.a2, R.drawable.a3,
            R.drawable.a4, R.drawable.a5};
    private Activity context;//上下文

    public RollViewPagerAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 获取Item的总个数
     */
    @Override
    public int getCount() {
        // A non-null banner list decides the count even when it is empty, in which case no pages
        // show. Only a null list falls back to the bundled images.
        return PermissionUtils.getInstance().getBannerImage()!=null?PermissionUtils.getInstance().getBannerImage().size():imgs.length;
    }

    /**
     * 判断View是不是obj返回的对象
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough here.
        return view == o;
    }

    /**
     * 将view添加到viewpager中
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);// 充满全屏幕
        ViewGroup.LayoutParams lm = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lm);
        if (PermissionUtils.getInstance().getBannerImage()!=null){
            // The image URL is Connector.IMGURL plus the banner's relative url, with a1 as the
            // placeholder.
            CommonlyUsedUtils.getInstance().imageDisplay(ImageType.ROUNDEDRECTANGLE, view, Connector.IMGURL+PermissionUtils.getInstance().getBannerImage().get(position).getUrl(),R.drawable.a1, context);
        }else{
            // The position indexes imgs directly, which holds only while getCount returns
            // imgs.length.
            CommonlyUsedUtils.getInstance().roundedRectangleDisplay(view, imgs[position], context);
        }
        view.setOnClickListener(new View.OnClickListener() {// 图片点击事件
            @Override
            public void onClick(View view) {
                // The banner list is read again at click time, not when the page was created. If
                // it is null by then, or the link is null or empty, the tap does nothing.
                if (PermissionUtils.getInstance().getBannerImage()!=null){
                    if (PermissionUtils.getInstance().getBannerImage().get(position).getLinkUrl()!=null &&
                            !PermissionUtils.getInstance().getBannerImage().get(position).getLinkUrl().equals("")){
                        Intent intent = new Intent();
                        // The ACTION_VIEW intent with the parsed link lets whichever app handles
                        // that URI open it. startActivity throws ActivityNotFoundException if no
                        // app handles it.
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(PermissionUtils.getInstance().getBannerImage().get(position).getLinkUrl());
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // ViewPager expects instantiateItem to add the page to the container itself.
        container.addView(view);
        return view;
    }

    /**
     * 从container中删除view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }
}
