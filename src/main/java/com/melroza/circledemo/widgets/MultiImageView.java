/*
 * Lays out a post's photos as rows of square, center-cropped thumbnails inside a vertical
 * LinearLayout, and sends taps to one listener. setList removes every child and rebuilds the grid,
 * so calling it again with a new list replaces the old one. The listener is read at tap time, so
 * it may be set before or after setList.
 */
package com.melroza.circledemo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melroza.circledemo.R;
import com.melroza.circledemo.bean.PhotoInfo;
import com.melroza.circledemo.utils.DensityUtil;
import com.test.circlepublishdemo.ImageLoaderUtils;

import java.util.List;

/**
 * 图片动态的图片：一张时显示大图，四张时两列，其他三列
 */
public class MultiImageView extends LinearLayout {
    /**
     * Stays null until set; the click handler checks for null, so taps before then do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<PhotoInfo> list) {
        removeAllViews();
        // Four photos use 2 columns (a 2x2 block) and any other count uses 3, e.g. 5 photos give a
        // row of 3 and a row of 2.
        int columns = list.size() == 4 ? 2 : 3;
        // A single photo gets a large 180dp cell and any other count gets 80dp cells; the value
        // goes through DensityUtil.dip2px before it is used as a pixel size.
        int size = DensityUtil.dip2px(getContext(), list.size() == 1 ? 180 : 80);
        int gap = DensityUtil.dip2px(getContext(), 4);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new horizontal row starts at every multiple of columns, including i = 0, so row is
            // never null when the first image is added.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            // Only right and bottom margins are set, so the gaps fall between cells and between
            // rows with no offset on the left or top edge.
            params.setMargins(0, 0, gap, gap);
            row.addView(image, params);
            ImageLoaderUtils.display(getContext(), image, list.get(i).ImageUrl, R.drawable.im_aio_image_fail_round);
            // The loop index is copied into a final local so that each click listener reports its
            // own image's position.
            final int position = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
