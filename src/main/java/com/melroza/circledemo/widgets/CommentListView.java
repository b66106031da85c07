/*
 * Renders a comment list as one TextView row per CommentItem, rebuilt completely on each setDatas
 * call. Names are coloured spans built by name. Each row reports its own index to the click or
 * long-click listener, so callers map that index back into the same list they passed in.
 */
package com.melroza.circledemo.widgets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroza.circledemo.R;
import com.melroza.circledemo.bean.CommentItem;

import java.util.List;

/**
 * 评论列表：每条一行“张三: 内容”或“张三回复李四: 内容”，点击、长按回调第几条
 */
public class CommentListView extends LinearLayout {
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * @param userId 页面所属用户（单人页面的用户，全部动态时为当前用户），显示上不区分
     */
    public void setDatas(int userId, List<CommentItem> datas) {
        // Old rows are removed first, so the view always matches the latest list exactly; an empty
        // list leaves no rows.
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            CommentItem item = datas.get(i);
            SpannableStringBuilder text = new SpannableStringBuilder();
            name(text, item.getUser().getName());
            if (item.getToReplyUser() != null) {
                // Example: author A replying to B with the text ok yields A回复B: ok, with A and B
                // coloured.
                text.append("回复");
                name(text, item.getToReplyUser().getName());
            }
            text.append(": ").append(item.getContent());
            TextView row = (TextView) inflate(getContext(), R.layout.item_comment, null);
            row.setText(text);
            // Copied into a final local so each anonymous listener keeps its own row index rather
            // than the loop variable.
            final int position = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position);
                        return true;
                    }
                    // With no long-click listener it returns false and leaves the event
                    // unconsumed, so the normal click can still fire.
                    return false;
                }
            });
            addView(row);
        }
    }

    private void name(SpannableStringBuilder text, String name) {
        int start = text.length();
        text.append(name);
        // The span covers only the name just appended, from its start to the new end;
        // EXCLUSIVE_EXCLUSIVE stops text appended later from taking the colour.
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.praise_item)), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
