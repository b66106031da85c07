/*
 * Row holder for link posts: the body from viewstub_urlbody is kept as urlBody, and its picture
 * and title views are looked up inside that body rather than in the whole row.
 */
package com.melroza.circledemo.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroza.circledemo.R;

/**
 * 网址动态：链接图片和标题
 */
public class URLViewHolder extends CircleViewHolder {
    public View urlBody;
    public ImageView urlImageIv;
    public TextView urlContentTv;

    public URLViewHolder(View itemView) {
        super(itemView);
        urlBody = inflateBody(TYPE_URL, R.layout.viewstub_urlbody);
        urlImageIv = urlBody.findViewById(R.id.urlImageIv);
        urlContentTv = urlBody.findViewById(R.id.urlContentTv);
    }
}
