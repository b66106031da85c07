/*
 * Shows the course timetable, one row each for the week, time and course name. setData replaces
 * the list and redraws it. A tap reports the adapter position and the CourselistBean at that
 * position. Each holder wires its click handler once in its constructor and reads the adapter's
 * current list when clicked.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.SyllabusDTO;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 课程安排：每行星期、时间、课程
 */
public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.MyAdapterHolder> {
    /**
     * Used only as the context for inflating rows.
     */
    private Activity activity;
    private List<SyllabusDTO.CourselistBean> list;
    private OnRecyclerViewItemClickListener listener;

    public SyllabusAdapter(Activity activity, List<SyllabusDTO.CourselistBean> list, OnRecyclerViewItemClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Keeps the reference without copying. A null list shows as empty, because getItemCount then
     * returns 0.
     */
    public void setData(List<SyllabusDTO.CourselistBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyAdapterHolder(LayoutInflater.from(activity).inflate(R.layout.syllabus_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyAdapterHolder holder, int position) {
        SyllabusDTO.CourselistBean bean = list.get(position);
        holder.kc_week.setText(bean.getWeek());
        holder.kc_time.setText(bean.getTime());
        holder.kc_name.setText(bean.getCourse());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Non-static inner class, so the click handler can reach the adapter's list and listener as
     * they are at click time.
     */
    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView kc_week, kc_time, kc_name;

        public MyAdapterHolder(View v) {
            super(v);
            kc_week = v.findViewById(R.id.kc_week);
            kc_time = v.findViewById(R.id.kc_time);
            kc_name = v.findViewById(R.id.kc_name);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder being removed or not yet laid out reports NO_POSITION, which is -1,
                    // and returning here keeps list.get from receiving it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.OnItemClickListener(getAdapterPosition(), list.get(getAdapterPosition()));
                }
            });
        }
    }
}
