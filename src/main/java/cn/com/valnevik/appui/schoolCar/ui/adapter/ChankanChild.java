/*
 * RecyclerView adapter for the children on the bus. Each row shows a child's name and, in batch
 * mode, a check mark. Checked rows are kept as list positions in the selected set. A tap on a row
 * is ignored in view mode. In batch mode the tap toggles the check and reports it through
 * SelectChildListener. Otherwise the row position goes to SetOnClickListener. setSelect, getDate
 * and IsQuanxuan reset or fill the selection, and each then redraws the whole list.
 */
package cn.com.valnevik.appui.schoolCar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.schoolCar.modue.UpAndDownRecordBean;

/**
 * 车上幼儿列表：查看时点击无效；否则点一个幼儿即为他办理下车，批量选择时点击勾选、取消勾选
 */
public class ChankanChild extends RecyclerView.Adapter<ChankanChild.ViewHolder> {

    private final Context context;
    private List<UpAndDownRecordBean> list;
    /**
     * When true, row taps are ignored; set through IsChakan.
     */
    private boolean chakan;
    /**
     * Batch mode: shows the check icons and makes a tap toggle the check.
     */
    private boolean select;
    /** 勾选的位置 */
    private final Set<Integer> selected = new HashSet<>();
    private SelectChildListener selectChildListener;
    private SetOnClickListener setOnClickListener;

    public interface SelectChildListener {
        void selectchildListener(int position, boolean isSelect);
    }

    public interface SetOnClickListener {
        void setOnClickListener(int position);
    }

    public ChankanChild(Context context, List<UpAndDownRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    public void IsChakan(boolean chakan) {
        this.chakan = chakan;
    }

    /** 批量选择开关，关掉时清空勾选 */
    public void setSelect(boolean select) {
        this.select = select;
        // The selection is cleared whether batch mode is turned on or off, so each batch starts
        // empty.
        selected.clear();
        notifyDataSetChanged();
    }

    /** 全选或全不选，每个幼儿都通知 SelectChildListener */
    public void IsQuanxuan(boolean quanxuan) {
        // Calls check() once per row, so the listener fires for every child. The list is redrawn
        // only once, after the loop.
        for (int i = 0; i < list.size(); i++) {
            check(i, quanxuan);
        }
        notifyDataSetChanged();
    }

    /** 换成新的列表，勾选清空 */
    public void getDate(List<UpAndDownRecordBean> list) {
        this.list = list;
        // Selections are stored by position, so after a list swap they would point at different
        // children; clearing them avoids that.
        selected.clear();
        notifyDataSetChanged();
    }

    public void onSetSelectChildListener(SelectChildListener listener) {
        selectChildListener = listener;
    }

    public void OnSetClickListener(SetOnClickListener listener) {
        setOnClickListener = listener;
    }

    /**
     * Keeps the selected set and the listener in step. The set is updated first, then the listener
     * gets the same position and state.
     */
    private void check(int position, boolean isSelect) {
        if (isSelect) {
            selected.add(position);
        } else {
            // The position is boxed, so this removes the value from the Set. Removing a position
            // that is not checked does nothing.
            selected.remove(position);
        }
        if (selectChildListener != null) {
            selectChildListener.selectchildListener(position, isSelect);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.sch_item_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getChildName());
        holder.check.setVisibility(select ? View.VISIBLE : View.GONE);
        // The icon follows the selected set, so recycled rows show the right state after
        // scrolling.
        holder.check.setImageResource(selected.contains(position) ? R.drawable.sch_xuanzhong : R.drawable.sch_yuanquan);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView check;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.sch_child_name);
            check = v.findViewById(R.id.sch_child_check);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION (-1) while a row is between updates, so
                    // such taps are dropped below.
                    int position = getAdapterPosition();
                    if (chakan || position < 0) {
                        return;
                    }
                    if (select) {
                        // Flips the current state. Only this row is redrawn instead of the whole
                        // list.
                        check(position, !selected.contains(position));
                        notifyItemChanged(position);
                    } else if (setOnClickListener != null) {
                        setOnClickListener.setOnClickListener(position);
                    }
                }
            });
        }
    }
}
