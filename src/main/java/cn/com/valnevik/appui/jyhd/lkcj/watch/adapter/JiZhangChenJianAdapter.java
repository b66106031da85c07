/*
 * Binds a list of JiaZhangTiJianDTO records into item_cj_record rows. The list is held by
 * reference, so a caller that changes it must then notify the adapter.
 */
package cn.com.valnevik.appui.jyhd.lkcj.watch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.watch.DTO.JiaZhangTiJianDTO;

/**
 * 体检记录明细：每行一条记录的时间、类型、体温、症状和处理方式
 */
public class JiZhangChenJianAdapter extends RecyclerView.Adapter<JiZhangChenJianAdapter.Holder> {

    private final Context context;
    private final List<JiaZhangTiJianDTO> list;

    public JiZhangChenJianAdapter(Context context, List<JiaZhangTiJianDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cj_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JiaZhangTiJianDTO dto = list.get(position);
        // The label arrays are fetched on every bind. Check-type and handling codes start at 1, so
        // code 1 maps to element 0, and a code outside 1..array length throws.
        String[] types = context.getResources().getStringArray(R.array.cj_check_types);
        String[] chuli = context.getResources().getStringArray(R.array.cj_chuli_types);
        holder.time.setText(dto.CheckTime);
        holder.type.setText(types[dto.CheckType - 1]);
        // Locale.US keeps a dot as the decimal mark, so 36.54f prints as "36.5℃".
        holder.temperature.setText(String.format(Locale.US, "%.1f℃", dto.Temperature));
        // A null SymptomNames means no symptoms and shows the fixed text.
        holder.symptom.setText(dto.SymptomNames == null ? "无症状" : dto.SymptomNames);
        holder.chuli.setText(chuli[dto.ProcessModeType - 1]);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the five TextViews once per inflated row, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView time, type, temperature, symptom, chuli;

        Holder(View view) {
            super(view);
            time = view.findViewById(R.id.tv_time);
            type = view.findViewById(R.id.tv_type);
            temperature = view.findViewById(R.id.tv_temperature);
            symptom = view.findViewById(R.id.tv_symptom);
            chuli = view.findViewById(R.id.tv_chuli);
        }
    }
}
