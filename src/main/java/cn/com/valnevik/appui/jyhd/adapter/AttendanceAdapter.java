/*
 * Lists the children of a class in a RecyclerView, each with name, avatar and an attendance image.
 * onBindViewHolder turns each entry into a number with ztData and picks the image by that number.
 * A row click passes its position and entry to the listener given at construction.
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

import com.test.circlepublishdemo.ImageLoaderUtils;

import java.util.List;

/**
 * 新考勤页面班里孩子的头像列表，根据考勤状态显示不同的图片
 * 状态由方法ztData根据请假、签到、签退信息相加得出
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyAdapterHolder> {
    private Activity activity;
    public List<TeacherChildAttendanceListDTO> dto;
    private OnRecyclerViewItemClickListener listener;

    public AttendanceAdapter(Activity activity,
                             List<TeacherChildAttendanceListDTO> dto, OnRecyclerViewItemClickListener listener) {
        this.activity = activity;
        this.dto = dto;
        this.listener = listener;
    }

    /**
     * A null list keeps the current one, but the view is refreshed either way.
     */
    public void setData(List<TeacherChildAttendanceListDTO> dto) {
        if (dto != null) {
            this.dto = dto;
        }
        notifyDataSetChanged();
    }

    @Override
    public AttendanceAdapter.MyAdapterHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.new_you_er_kao_qin_item, parent, false);
        return new AttendanceAdapter.MyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceAdapter.MyAdapterHolder holder, int position) {
        holder.child_name.setText(dto.get(position).getChildname());
        UserInfoUtils.getInstance().setUserAvatar(Connector.IMGURL + dto.get(position).getHeadImage(), holder.child_avatar);

        //根据后端传过来的考勤信息转换成的数字显示状态图片
        switch (ztData(position)) {
            case 0:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.wu, R.drawable.wu, R.drawable.wu);//未签到
                break;
            case 1:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.bing, R.drawable.wu, R.drawable.wu);//病假
                break;
            case 2:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.shi, R.drawable.wu, R.drawable.wu);//事假
                break;
            case 3:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.qian, R.drawable.wu, R.drawable.wu);//签到
                break;
            case 4:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.tui, R.drawable.wu, R.drawable.wu);//签退
                break;
            // Sums 5 and 6 come from a leave combined with a sign-in or sign-out (2+3, 1+4, 2+4)
            // and set no image.
            case 5:
            case 6:
                break;
            // 7 is sign-in plus sign-out (3+4) and reuses the sign-out image.
            case 7:
                ImageLoaderUtils.display(activity, holder.child_state, R.drawable.tui, R.drawable.wu, R.drawable.wu);//签到并签退
                break;

        }

    }


    /**
     * 计算考勤状态值：病假为1，事假为2，签到加3，签退加4，三者相加
     * 没有任何考勤信息时为0
     *
     * @param num
     * @return
     */
    public int ztData(int num) {
        // Example: no leave, with comeTime and goTime both set, gives 0+3+4 = 7; sick leave ("1")
        // alone gives 1.
        int qingjia = 0;
        int qiandao = 0;
        int qiantui = 0;

        // Any non-null askForLeave other than "1" counts as personal leave (2).
        if (dto.get(num).getAskForLeave() != null) {
            if (dto.get(num).getAskForLeave().equals("1")) {
                qingjia = 1;//病假
            } else {
                qingjia = 2;//事假
            }
        }


        // Only presence is checked; the time value itself is not read.
        if (dto.get(num).getComeTime() != null) {
            qiandao = 3;//签到
        }

        if (dto.get(num).getGoTime() != null) {
            qiantui = 4;//签退
        }

        return qingjia + qiandao + qiantui;


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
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
                    // The position is read at click time, and NO_POSITION (a row no longer bound
                    // to the data) is skipped, so dto.get never receives -1.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.OnItemClickListener(position, dto.get(position));
                    }
                }
            });
        }
    }
}
