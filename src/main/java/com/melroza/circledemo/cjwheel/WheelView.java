/*
 * Shows a vertical window of rows around currentItem and changes currentItem by whole rows while
 * the finger drags. Every change of adapter, row count or current item rebuilds all child views
 * from the adapter. Blank views pad past either end, so the current row always keeps the same
 * slot.
 */
package com.melroza.circledemo.cjwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melroza.circledemo.cjwheel.adapters.WheelViewAdapter;

/**
 * 滚轮选择器：竖排显示当前项及其上下各 visibleItems/2 项，上下拖动一项高度换一项。
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    /** 拖动起点的 y，每换一项后移到当前位置 */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /** 显示的项数 */
    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 超出范围的取首项或末项 */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps the index into 0..count-1; with 10 items, 12 becomes 9 and -3 becomes 0.
        currentItem = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        rebuild();
    }

    private void rebuild() {
        // Rows are rebuilt from scratch with no view reuse, so no old child is left behind.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Rows run from currentItem - visibleItems/2 to currentItem + (visibleItems-1)/2, which is
        // always visibleItems rows. With 5 rows and currentItem 0 the range is -2..2, so two
        // blanks sit above items 0, 1 and 2.
        for (int i = currentItem - visibleItems / 2; i <= currentItem + (visibleItems - 1) / 2; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            if (item != null) {
                addView(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the down event is what makes the later move events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                int itemHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
                // A finger moving up gives positive steps toward later items. The division
                // truncates, so with a height of 250 and 5 rows (50 px each), a 120 px drag gives
                // 2 steps.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    // lastY moves only by the rows consumed, so the leftover 20 px counts toward
                    // the next move.
                    lastY -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
