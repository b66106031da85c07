/*
 * Builds a full-width dialog anchored to the bottom, in a fluent style: construct it, optionally
 * call title and orientation, add rows with inflateMenu, then call show. inflateMenu turns each
 * entry of a menu resource into an Item and a clickable row. A click closes the dialog and passes
 * that Item to the listener.
 */
package com.melroza.circledemo.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melroza.circledemo.R;

/**
 * 底部弹出的选择框：标题加菜单资源里的各项，点一项回调 OnItemClickListener 并关闭
 */
public class BottomDialog {
    private final Dialog dialog;
    private final LinearLayout itemsLayout;
    private final TextView titleTv;

    public BottomDialog(Context context) {
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_dialog);
        titleTv = dialog.findViewById(R.id.bottom_dialog_title);
        itemsLayout = dialog.findViewById(R.id.bottom_dialog_items);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The width is the screen width taken from Utils and the height wraps the rows; the window
        // is pinned to the bottom edge.
        window.setLayout(Utils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BottomDialog title(String title) {
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
        return this;
    }

    /** @param orientation LinearLayout.HORIZONTAL（0）或 VERTICAL（1） */
    public BottomDialog orientation(int orientation) {
        itemsLayout.setOrientation(orientation);
        return this;
    }

    public BottomDialog inflateMenu(int menuRes, final OnItemClickListener listener) {
        Context context = dialog.getContext();
        // PopupMenu here only supplies an empty Menu for MenuInflater to fill; its throwaway
        // anchor view is never shown.
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final Item item = new Item(menu.getItem(i).getItemId(), menu.getItem(i).getTitle().toString());
            TextView view = (TextView) View.inflate(context, R.layout.bottom_dialog_item, null);
            view.setText(item.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss runs before the callback, so the dialog closes whatever the
                    // listener then does.
                    dialog.dismiss();
                    listener.click(item);
                }
            });
            // Weight 1 makes the rows share the width equally in horizontal orientation. Calling
            // inflateMenu again appends more rows.
            itemsLayout.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return this;
    }

    public void show() {
        dialog.show();
    }
}
