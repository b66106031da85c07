/*
 * Holds the views of one post row shared by all post kinds: author, text, time, delete, likes and
 * comments. The constructor finds every view in the inflated item and gives each holder its own
 * SnsPopupWindow. A subclass calls inflateBody once to fill the ViewStub with its own layout and
 * record its viewType. Plain holders leave the stub empty and viewType at TYPE_TEXT.
 */
package com.melroza.circledemo.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroza.circledemo.R;
import com.melroza.circledemo.widgets.CommentListView;
import com.melroza.circledemo.widgets.ExpandTextView;
import com.melroza.circledemo.widgets.PraiseListView;
import com.melroza.circledemo.widgets.SnsPopupWindow;

/**
 * 一条动态（adapter_circle_item）：作者、文字、时间、删除、赞和评论。
 * 这个类本身用于纯文本动态（viewType 0）；网址、图片、视频动态的子类把自己的内容放进 viewStub 并设置 viewType
 */
public class CircleViewHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_URL = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * Starts as TYPE_TEXT and changes only through inflateBody.
     */
    public int viewType = TYPE_TEXT;

    public ImageView headIv;
    public TextView nameTv;
    public TextView timeTv;
    /** 第一条动态上方的“动态”标题 */
    public View dongtai;
    public TextView dongtai_txt;
    public View dongtai_shu;
    public ExpandTextView contentTv;
    public View deleteBtn;
    /** 主题 4：直接显示的“点赞”“评论”按钮 */
    public View fr_ll;
    public TextView fr_zan;
    public View fr_pinglun;
    /** 其他主题：点开赞/评论弹窗的按钮 */
    public View snsBtn;
    public SnsPopupWindow snsPopupWindow;
    public View digCommentBody;
    public PraiseListView praiseListView;
    public View digLine;
    public CommentListView commentList;
    public TextView urlTipTv;
    protected ViewStub viewStub;

    public CircleViewHolder(View itemView) {
        super(itemView);
        headIv = itemView.findViewById(R.id.headIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        dongtai = itemView.findViewById(R.id.dongtai);
        dongtai_txt = itemView.findViewById(R.id.dongtai_txt);
        dongtai_shu = itemView.findViewById(R.id.dongtai_shu);
        contentTv = itemView.findViewById(R.id.contentTv);
        deleteBtn = itemView.findViewById(R.id.deleteBtn);
        fr_ll = itemView.findViewById(R.id.fr_ll);
        fr_zan = itemView.findViewById(R.id.fr_zan);
        fr_pinglun = itemView.findViewById(R.id.fr_pinglun);
        snsBtn = itemView.findViewById(R.id.snsBtn);
        // Each holder creates its own SnsPopupWindow up front, so the popup is reused as the row
        // is rebound.
        snsPopupWindow = new SnsPopupWindow(itemView.getContext());
        digCommentBody = itemView.findViewById(R.id.digCommentBody);
        praiseListView = itemView.findViewById(R.id.praiseListView);
        digLine = itemView.findViewById(R.id.lin_dig);
        commentList = itemView.findViewById(R.id.commentList);
        urlTipTv = itemView.findViewById(R.id.urlTipTv);
        viewStub = itemView.findViewById(R.id.viewStub);
    }

    /** 子类：把 layoutId 放进 viewStub，返回放进去的布局 */
    protected View inflateBody(int type, int layoutId) {
        viewType = type;
        viewStub.setLayoutResource(layoutId);
        // ViewStub.inflate replaces the stub in its parent, so a second call on the same holder
        // fails. Call this once, from a subclass constructor.
        return viewStub.inflate();
    }
}
