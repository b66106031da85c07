/*
 * Shared base for the statistics lists. It holds the list and the click listener, and it inflates
 * the same two-text row for every item. Filling the row is left to each subclass's bind. setData
 * swaps the whole list and redraws it. A tap hands the row's current position and its item to the
 * listener.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 园长统计的列表（考勤、评价、晨检）：每项一行（名称、情况），点一行把这一项交给 listener
 */
abstract class AttendanceRowAdapter<T> extends RecyclerView.Adapter<AttendanceRowAdapter.MyAdapterHolder> {

    /**
     * Protected so subclasses can read string resources in bind; here it is also the inflater
     * context.
     */
    protected Activity activity;
    private List<T> list;
    private OnRecyclerViewItemClickListener listener;

    AttendanceRowAdapter(Activity activity, List<T> list, OnRecyclerViewItemClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Keeps the given reference rather than a copy. A null list is allowed and shows as empty,
     * because getItemCount returns 0 for it.
     */
    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** 填一行的名称和情况 */
    abstract void bind(T item, TextView name, TextView state);

    @Override
    public MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final MyAdapterHolder holder = new MyAdapterHolder(LayoutInflater.from(activity).inflate(R.layout.director_attendance_item, parent, false));
        // The listener is attached once per holder and reads the position at click time. A
        // recycled holder therefore reports the item it currently shows, not the one it was
        // created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnItemClickListener(holder.getAdapterPosition(), list.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyAdapterHolder holder, int position) {
        bind(list.get(position), holder.name, holder.state);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Static, so a holder keeps no reference to the adapter and only exposes the two text views
     * bind fills.
     */
    static class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView state;

        MyAdapterHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.attendance_item_name);
            state = itemView.findViewById(R.id.attendance_item_state);
        }
    }
}
