/*
 * Inflates a cover image and a play button into itself and forwards taps and long presses on the
 * button to one OnPlayClickListener, tagged with the position set by setPostion. The caller binds
 * the cover, url, position and listener for each row. With no listener set, taps do nothing.
 */
package com.melroza.circledemo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melroza.circledemo.R;
import com.test.circlepublishdemo.ImageLoaderUtils;

/**
 * 视频动态：封面和播放按钮；点按钮播放，长按（保存等）交给 OnPlayClickListener
 */
public class CircleVideoView extends FrameLayout {
    public View videoButton;
    private ImageView videoImg;
    private String videoUrl;
    private int position;
    private OnPlayClickListener onPlayClickListener;

    public interface OnPlayClickListener {
        void onPlayClick(int pos);

        void onPlayLongClick(int pos);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_circle_video, this);
        videoImg = findViewById(R.id.videoImg);
        videoButton = findViewById(R.id.videoButton);
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlayClickListener != null) {
                    // position is read when the tap happens, so the latest setPostion applies
                    // after a recycled view is rebound.
                    onPlayClickListener.onPlayClick(position);
                }
            }
        });
        videoButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onPlayClickListener != null) {
                    onPlayClickListener.onPlayLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoImgUrl(String imgUrl) {
        // The cover loads through ImageLoaderUtils, with im_aio_image_fail_round passed as the
        // fallback drawable.
        ImageLoaderUtils.display(getContext(), videoImg, imgUrl, R.drawable.im_aio_image_fail_round);
    }

    public void setPostion(int position) {
        this.position = position;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.onPlayClickListener = listener;
    }
}
