/*
 * Shows child attendance records in a RecyclerView. Each row gets the child's name, an avatar
 * loaded from Connector.IMGURL plus the record's image path, and a state icon. The icon is picked
 * from a number that ztData builds by adding leave, arrival and departure flags. The list sits in
 * the public field dto, is swapped by setData, and is read again at click time, so a click reports
 * the record at the row's current adapter position to the listener given at construction.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.TeacherChildAttendanceListDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.bumptech.glide.Glide;
import com.test.circlepublishdemo.ImageLoaderUtils;

import java.util.List;

public class NewAttendanceAdapter extends RecyclerView.Adapter<NewAttendanceAdapter.MyAdapterHolder> {

    private Activity activity;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Public and replaced by reference in setData. getItemCount treats null as an empty list, but
     * binding and clicks index it directly.
     */
    public List<TeacherChildAttendanceListDTO> dto;

    public NewAttendanceAdapter(Activity activity, List<TeacherChildAttendanceListDTO> dto, OnRecyclerViewItemClickListener listener) {
        this.activity = activity;
        this.dto = dto;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list without copying and redraws every row; passing null makes the list
     * show no rows.
     */
    public void setData(List<TeacherChildAttendanceListDTO> dto) {
        this.dto = dto;
        notifyDataSetChanged();
    }

    @Override
    public MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.new_you_er_kao_qin_item, parent, false);
        return new MyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAdapterHolder holder, final int position) {
        holder.child_name.setText(dto.get(position).getChildname());
        UserInfoUtils.getInstance().setUserAvatar(Connector.IMGURL + dto.get(position).getHeadImage(), holder.child_avatar);
        // Sums from ztData with no matching case (5, 6, 8, 9) show no icon.
        switch (ztData(position)) {
            // Sum 0: no leave value, no arrival time and no departure time.
            case 0:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.wu, R.drawable.wu, R.drawable.wu);
                break;
            // Sum 1: only a leave value equal to "1".
            case 1:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.bing, R.drawable.wu, R.drawable.wu);
                break;
            // Sum 2: only a leave value other than "1".
            case 2:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.shi, R.drawable.wu, R.drawable.wu);
                break;
            // Sum 3: only an arrival time.
            case 3:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.qian, R.drawable.wu, R.drawable.wu);
                break;
            // Sum 4 is reached by a departure time alone or by leave "1" plus an arrival time (1 +
            // 3); sum 7 is arrival plus departure and shows the same icon.
            case 4:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.tui, R.drawable.wu, R.drawable.wu);
                break;
            case 7:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.tui, R.drawable.wu, R.drawable.wu);
                break;
            default:
                // Clears whatever a recycled row last loaded, so an unmatched state leaves the
                // icon empty instead of showing another child's state.
                Glide.with(activity).clear(holder.child_state);
                break;

        }

    }

    /**
     * 获取状态
     */
    public int ztData(int num) {
        // Leave adds 1 or 2, arrival adds 3 and departure adds 4. For example, a leave value other
        // than "1" plus an arrival time gives 2 + 3 = 5, which has no case in onBindViewHolder.
        int qingjia = 0;
        int qiandao = 0;
        int qiantui = 0;
        if (dto.get(num).getAskForLeave() != null) {
            // Any non-null value other than "1" counts as the second leave kind.
            if (dto.get(num).getAskForLeave().equals("1")) {
                qingjia = 1;
            } else {
                qingjia = 2;
            }
        }
        if (dto.get(num).getComeTime() != null) {
            qiandao = 3;
        }
        if (dto.get(num).getGoTime() != null) {
            qiantui = 4;
        }
        return qingjia + qiandao + qiantui;
    }

    @Override
    public int getItemCount() {
        return dto != null ? dto.size() : 0;
    }


    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView child_name;
        ImageView child_state;
        ImageView child_avatar;

        public MyAdapterHolder(View itemView) {
            super(itemView);
            child_name = itemView.findViewById(R.id.kaoqin_name);
            child_state = itemView.findViewById(R.id.state_new_kaoqin);
            child_avatar = itemView.findViewById(R.id.kaoqin_avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition follows moves made since binding. NO_POSITION means the
                    // row is being removed or a full data change has not yet been laid out, so the
                    // click is dropped.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.OnItemClickListener(pos, dto.get(pos));
                }
            });
        }

    }
}
