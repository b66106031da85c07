/*
 * A full-screen image viewer opened through startImagePagerActivity with a list of URLs and a
 * start index. onCreate reads both from the intent and wires a ViewPager whose adapter creates one
 * ImageView per page. A text indicator follows the selected page, and tapping any image finishes
 * the activity.
 */
package com.test.circlepublishdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图片动态的图片：左右滑动翻页，显示“第几张/共几张”，点图片关闭
 */
public class BigImagePagerActivity extends cn.com.valnevik.appui.activity.BaseActivity {
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";

    private List<String> imgUrls;
    private TextView indicator;

    public static void startImagePagerActivity(Activity context, List<String> imgUrls, int position) {
        Intent intent = new Intent(context, BigImagePagerActivity.class);
        // The list is copied into an ArrayList because the intent's string-list extra only accepts
        // that type.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_pager);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        indicator = findViewById(R.id.indicator);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // If the position extra is missing, the viewer opens on the first image.
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        pager.setCurrentItem(position);
        // showIndicator is called directly because no page-change event fires for a starting page
        // that is already current, such as index 0.
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // The indicator shows a one-based number, so position 2 with 5 URLs is formatted with 3
        // and 5.
        indicator.setText(getString(R.string.big_image_indicator, position + 1, imgUrls.size()));
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, since instantiateItem returns the same ImageView
            // it added to the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is built for each page, because ViewPager destroys pages that move
            // out of range and recreates them when the user swipes back.
            ImageView image = new ImageView(BigImagePagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderUtils.display(BigImagePagerActivity.this, image, imgUrls.get(position), R.drawable.im_aio_image_fail_round);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the same view that instantiateItem added, which keeps the container and
            // the adapter in step.
            container.removeView((View) object);
        }
    }
}
