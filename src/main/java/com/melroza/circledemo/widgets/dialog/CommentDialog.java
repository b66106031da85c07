/*
 * A small dialog for one comment that offers copy and, for the current user's own comment, delete.
 * The constructor only stores its inputs; onCreate builds the view and decides whether delete is
 * visible. onClick performs the chosen action and then always closes the dialog.
 */
package com.melroza.circledemo.widgets.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melroza.circledemo.R;
import com.melroza.circledemo.bean.CommentItem;
import com.melroza.circledemo.mvp.presenter.CirclePresenter;
import com.melroza.circledemo.utils.DatasUtil;
import com.melroza.circledemo.utils.ToastUitl;

/**
 * 评论的操作：复制评论内容；自己的评论还可以删除
 */
public class CommentDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final CirclePresenter mPresenter;
    private final CommentItem mCommentItem;
    /**
     * The post's position in the feed, passed to the presenter together with the comment id when
     * deleting.
     */
    private final int mCirclePosition;

    public CommentDialog(Context context, CirclePresenter presenter, CommentItem commentItem, int circlePosition) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mCommentItem = commentItem;
        mCirclePosition = circlePosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView; the platform throws an exception if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment);
        TextView copyTv = findViewById(R.id.copyTv);
        TextView deleteTv = findViewById(R.id.deleteTv);
        copyTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        // Delete is shown only when the comment author's id equals DatasUtil.curUser's id; a null
        // comment hides it.
        boolean own = mCommentItem != null && DatasUtil.curUser.getId() == mCommentItem.getUser().getId();
        deleteTv.setVisibility(own ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copyTv) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", mCommentItem.getContent()));
            ToastUitl.showShort("已复制");
        } else if (v.getId() == R.id.deleteTv && mPresenter != null) {
            mPresenter.deleteComment(mCirclePosition, mCommentItem.getId());
        }
        // This runs after either button, so the dialog never stays open after an action.
        dismiss();
    }
}
