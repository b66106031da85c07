/*
 * Base class for post list adapters. It holds the list of CircleItem that subclasses read when
 * they count and bind rows.
 */
package com.melroza.circledemo.adapter;

import android.support.v7.widget.RecyclerView;

import com.melroza.circledemo.bean.CircleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器基类：持有动态数据，子类决定每行的布局和绑定
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<CircleItem> datas = new ArrayList<>();

    public List<CircleItem> getDatas() {
        // Returns the adapter's own list, so changes made by the caller change what the adapter
        // shows.
        return datas;
    }

    public void setDatas(List<CircleItem> datas) {
        // Stores the given list itself without notifying. The caller must call
        // notifyDataSetChanged for the rows to update.
        this.datas = datas;
    }
}
