/*
 * At construction it flattens a map of recipient lists into one row list of headers and
 * recipients. Each group becomes a header row followed by its members. One layout serves both row
 * kinds, and onBindViewHolder tells them apart by runtime type. The rows are fixed once built,
 * since nothing later changes them.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.NotificationHuiZhiDTO;

/**
 * 回执列表：先“未读”组再“已读”组，每组一行标题（含人数）加每个收件人一行
 */
public class HuiDiaoAdapter extends RecyclerView.Adapter<HuiDiaoAdapter.ViewHolder> {

    /**
     * This order sets the display order. Map keys other than these two are ignored, and a missing
     * key drops its header too.
     */
    private static final String[] GROUPS = {"未读", "已读"};
    /** 每行：分组标题是 String，收件人是 BizMessageListBean */
    private final List<Object> rows = new ArrayList<>();

    public HuiDiaoAdapter(Context context, HashMap<String, List<NotificationHuiZhiDTO.BizMessageListBean>> map) {
        for (String group : GROUPS) {
            List<NotificationHuiZhiDTO.BizMessageListBean> list = map.get(group);
            if (list != null) {
                // For example 3 unread recipients give the header "未读（3）" followed by those three
                // beans.
                rows.add(group + "（" + list.size() + "）");
                rows.addAll(list);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hui_diao, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            // Header and recipient rows share one recycled view, so each branch sets both text and
            // background to overwrite what the previous row left.
            holder.text.setText((String) row);
            holder.text.setBackgroundColor(Color.parseColor("#EEEEEE"));
        } else {
            NotificationHuiZhiDTO.BizMessageListBean bean = (NotificationHuiZhiDTO.BizMessageListBean) row;
            // readFlag 0 shows only the name; any other value appends the read time after four
            // spaces.
            holder.text.setText(bean.getReadFlag() == 0 ? bean.getReceiverName() : bean.getReceiverName() + "    " + bean.getReadTime());
            holder.text.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.hui_diao_text);
        }
    }
}
