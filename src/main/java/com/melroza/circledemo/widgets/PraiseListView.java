/*
 * Shows the users who liked a post as one line of text that starts with a heart. Each name is its
 * own clickable span, which reports that user's index in the list. setDatas rebuilds the whole
 * text on each call. The LinkMovementMethod set in the constructor is what sends taps to the
 * spans.
 */
package com.melroza.circledemo.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melroza.circledemo.R;
import com.melroza.circledemo.bean.FavortItem;

import java.util.List;

/**
 * 点赞的人：“♥ 张三，李四”，点名字回调第几个
 */
public class PraiseListView extends TextView {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this movement method the ClickableSpans would still be drawn but would never
        // receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<FavortItem> datas) {
        SpannableStringBuilder builder = new SpannableStringBuilder("♥ ");
        for (int i = 0; i < datas.size(); i++) {
            // A full-width comma goes between names but not before the first, so users A and B
            // give "♥ A，B".
            if (i > 0) {
                builder.append("，");
            }
            // The span starts after the separator, so only the name is clickable and the comma is
            // not.
            int start = builder.length();
            builder.append(datas.get(i).getUser().getName());
            final int position = i;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the colour is set; because super.updateDrawState is not called, the
                    // default ClickableSpan underline and link colour are not applied.
                    ds.setColor(getResources().getColor(R.color.praise_item));
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
