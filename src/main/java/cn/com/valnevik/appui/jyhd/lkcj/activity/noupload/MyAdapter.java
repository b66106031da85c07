/*
 * Binds pending examination records to RecyclerView rows, one row per list element in list order.
 * The list is held by reference, so a caller that changes it must notify the adapter.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity.noupload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.bean.examinations.ExaminationDTO;

/**
 * 未上传的体检记录：每行幼儿姓名、体检类型、体温和检查时间
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {

    private final ArrayList<ExaminationDTO> list;
    private final Context context;

    public MyAdapter(ArrayList<ExaminationDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cj_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ExaminationDTO bean = list.get(position);
        holder.name.setText(bean.childName);
        // CheckType is 1-based and the array is 0-based: CheckType 2 selects index 1. A value
        // below 1 or above the array length throws ArrayIndexOutOfBoundsException.
        holder.type.setText(context.getResources().getStringArray(R.array.cj_check_types)[bean.CheckType - 1]);
        // Locale.US keeps the decimal point a dot and one decimal place: 36.5f shows "36.5℃" and
        // 37f shows "37.0℃".
        holder.temperature.setText(String.format(Locale.US, "%.1f℃", bean.Temperature));
        holder.time.setText(bean.CheckTime);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the four TextViews once per inflated row, so binding only sets text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, type, temperature, time;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            type = view.findViewById(R.id.tv_type);
            temperature = view.findViewById(R.id.tv_temperature);
            time = view.findViewById(R.id.tv_time);
        }
    }
}
