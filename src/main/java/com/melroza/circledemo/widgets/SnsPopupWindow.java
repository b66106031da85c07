/*
 * A two-button action popup for a post, where entries 0 and 1 of mActionItems give the button
 * titles and are passed back on click. Callers may change the titles through getmActionItems
 * before showing. showPopupWindow then calls update, which copies the titles onto the buttons, and
 * then measures and places the popup. Each button click dismisses the popup first and then tells
 * the listener which item and index were chosen.
 */
package com.melroza.circledemo.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melroza.circledemo.R;
import com.melroza.circledemo.bean.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的操作弹窗：第 0 项“赞”（已赞时“取消”），第 1 项“评论”，显示在按钮左边
 */
public class SnsPopupWindow extends PopupWindow {
    private final TextView digBtn;
    private final TextView commentBtn;
    /**
     * update and the click handlers read indices 0 and 1 directly, so the list needs at least
     * these two entries in this order.
     */
    private final List<ActionItem> mActionItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public SnsPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.social_sns_popupwindow, null);
        digBtn = view.findViewById(R.id.digBtn);
        commentBtn = view.findViewById(R.id.commentBtn);
        mActionItems.add(new ActionItem("赞"));
        mActionItems.add(new ActionItem("评论"));
        digBtn.setOnClickListener(click(0));
        commentBtn.setOnClickListener(click(1));
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable; together with focusable and outside-touchable, it
        // lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private View.OnClickListener click(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        };
    }

    public List<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /** 按 mActionItems 的标题刷新两个按钮 */
    @Override
    public void update() {
        digBtn.setText(mActionItems.get(0).mTitle);
        commentBtn.setText(mActionItems.get(1).mTitle);
        super.update();
    }

    public void showPopupWindow(View parent) {
        // This makes the method a toggle: calling it while the popup is showing only closes it.
        if (isShowing()) {
            dismiss();
            return;
        }
        update();
        // The MeasureSpec.UNSPECIFIED constant is itself a valid spec of size 0 in unspecified
        // mode, so the content reports its natural width before it is shown.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = getContentView().getMeasuredWidth();
        // The negative offsets move the popup left by its own width and up by the anchor's height.
        // For example, a 300px-wide popup on a 60px-tall anchor ends with its right edge at the
        // anchor's left edge and its top level with the anchor's top.
        showAsDropDown(parent, -width, -parent.getHeight());
    }
}
