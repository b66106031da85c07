/*
 * Row holder for video posts: inflateBody fills the body from viewstub_videobody for TYPE_VIDEO,
 * and the result is cast to CircleVideoView.
 */
package com.melroza.circledemo.adapter.viewholder;

import android.view.View;

import com.melroza.circledemo.R;
import com.melroza.circledemo.widgets.CircleVideoView;

/**
 * 视频动态：视频封面和播放按钮
 */
public class VideoViewHolder extends CircleViewHolder {
    public CircleVideoView videoView;

    public VideoViewHolder(View itemView) {
        super(itemView);
        videoView = (CircleVideoView) inflateBody(TYPE_VIDEO, R.layout.viewstub_videobody);
    }
}
