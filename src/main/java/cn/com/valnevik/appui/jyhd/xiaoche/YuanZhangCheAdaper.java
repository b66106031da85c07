/*
 * RecyclerView adapter showing one row per schedule: its display string and a state label. The
 * list reference can be swapped with setData. A click on a row reports the position and that row's
 * BanCiDTO to the registered listener.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.com.valnevik.appui.R;

/**
 * 园长看的校车班次列表：班次、发车时间、当天运行情况
 */
public class YuanZhangCheAdaper extends RecyclerView.Adapter<YuanZhangCheAdaper.ViewHolder> {

    /**
     * Indexed directly by BanCiDTO.getState(). A state outside 0–2 throws
     * ArrayIndexOutOfBoundsException when the row is bound.
     */
    private static final String[] STATE = {"未发车", "已发车", "已结束"};

    private final Context context;
    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private List<BanCiDTO> list;
    private OnRecyclerViewItemClickListener listener;

    public YuanZhangCheAdaper(Context context, List<BanCiDTO> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference rather than copying it, and redraws every row.
     */
    public void setData(List<BanCiDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_yuan_zhang_che, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BanCiDTO dto = list.get(position);
        holder.name.setText(dto.toString());
        holder.state.setText(STATE[dto.getState()]);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is never reached with no data.
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView state;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.banci_name);
            state = v.findViewById(R.id.banci_state);
            // The listener field is read at click time, so a listener set after the rows were
            // created still receives clicks.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (NO_POSITION) while an item is being removed
                    // or a layout is pending. The check skips such clicks.
                    int position = getAdapterPosition();
                    if (listener != null && position >= 0) {
                        // Reads the current list, so after setData the click reports the new item
                        // at that position.
                        listener.onItemClick(v, position, list.get(position));
                    }
                }
            });
        }
    }
}
