/*
 * Row holder for image posts: the inherited inflateBody fills the body from viewstub_imgbody for
 * TYPE_IMAGE, and the returned view is cast to MultiImageView.
 */
package com.melroza.circledemo.adapter.viewholder;

import android.view.View;

import com.melroza.circledemo.R;
import com.melroza.circledemo.widgets.MultiImageView;

/**
 * 图片动态：九宫格图片
 */
public class ImageViewHolder extends CircleViewHolder {
    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        multiImageView = (MultiImageView) inflateBody(TYPE_IMAGE, R.layout.viewstub_imgbody);
    }
}
