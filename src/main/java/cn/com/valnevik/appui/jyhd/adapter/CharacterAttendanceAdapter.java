/*
 * Lists children's attendance for an activity on the date held in
 * CharacterAttendanceActivity.calendar. Each row shows either a sign-in button (state 0) or the
 * signed-in count with add and reset controls. Those controls call attendanceHttp with a ZJBState,
 * which posts the row's ids and the calendar date. On an "ok" reply the adapter does not edit the
 * row itself; it asks the activity to reload the same date through activity.http. Other replies,
 * HTTP errors and network failures only show a toast.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.CharacterAttendanceActivity;
import cn.com.valnevik.appui.jyhd.base.CharacterAttendanceDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.ZJBState;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 职教部的考勤界面
 */

public class CharacterAttendanceAdapter extends RecyclerView.Adapter<CharacterAttendanceAdapter.MyAdapterHolder> {
    /**
     * Typed as the concrete activity because attendanceHttp reads its public calendar field and
     * calls its http method.
     */
    private CharacterAttendanceActivity activity;
    private List<CharacterAttendanceDTO.ActivityAttendanceListBean> list;

    public CharacterAttendanceAdapter(List<CharacterAttendanceDTO.ActivityAttendanceListBean> list, CharacterAttendanceActivity activity) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyAdapterHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.character_attendance_item, parent, false);
        return new MyAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAdapterHolder holder, int position) {
        holder.zjb_class.setText(list.get(position).getClassName());
        holder.zjb_name.setText(list.get(position).getChildName());
        ChangeThemeColorUtils.getInstance().setButtonBackGround(holder.zjb_qd);

        // Both branches set all three control visibilities, so a recycled row never keeps the
        // buttons of the row it showed before.
        if (list.get(position).getState() == 0) {//没有签到
            holder.zjb_state.setText("未签到");
            holder.zjb_state.setTextColor(Color.rgb(102, 102, 102));
            holder.zjb_add_attendance.setVisibility(View.GONE);
            holder.zjb_qd.setVisibility(View.VISIBLE);
            holder.zjb_cz.setVisibility(View.GONE);
        } else {//签到后
            holder.zjb_state.setText("签到" + list.get(position).getDuration() + "课次");
            holder.zjb_state.setTextColor(Color.rgb(100, 179, 116));
            holder.zjb_add_attendance.setVisibility(View.VISIBLE);
            holder.zjb_qd.setVisibility(View.GONE);
            holder.zjb_cz.setVisibility(View.VISIBLE);
        }

    }

    public class MyAdapterHolder extends RecyclerView.ViewHolder {
        public TextView zjb_class;
        public TextView zjb_name;
        public TextView zjb_state;
        public Button zjb_qd;
        public Button zjb_cz;
        public ImageView zjb_add_attendance;

        public MyAdapterHolder(View itemView) {
            super(itemView);
            zjb_class = itemView.findViewById(R.id.zjb_class);
            zjb_name = itemView.findViewById(R.id.zjb_name);
            zjb_state = itemView.findViewById(R.id.zjb_state);
            zjb_qd = itemView.findViewById(R.id.zjb_qd);
            zjb_cz = itemView.findViewById(R.id.zjb_cz);
            zjb_add_attendance = itemView.findViewById(R.id.zjb_add_attendance);

            zjb_add_attendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the request uses the row's
                    // current entry.
                    attendanceHttp(ZJBState.ADDATTENDANCE, getAdapterPosition());
                }
            });

            zjb_qd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attendanceHttp(ZJBState.QD, getAdapterPosition());
                }
            });

            zjb_cz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset only runs after the user confirms; the position is read when "是" is
                    // pressed, not when the dialog opened.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("您确定重置考勤么？");
                    builder.setMessage("如果您重置考勤，之前考勤作废。");
                    builder.setPositiveButton("是",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            attendanceHttp(ZJBState.CZ, getAdapterPosition());
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    //显示此对话框
                    builder.show();
                }
            });
        }
    }

    /**
     * 更新数据
     *
     * @param data
     * @param position
     */
    public void setData(CharacterAttendanceDTO.ActivityAttendanceListBean data, int position) {
        // Replaces one entry and rebinds only that row; position must be a valid index of list.
        list.set(position, data);
        notifyItemChanged(position);
    }

    /**
     * 全部更新数据
     *
     * @param list
     */
    public void setData(List<CharacterAttendanceDTO.ActivityAttendanceListBean> list) {
        // Copies into the existing list object instead of replacing it, so the list passed to the
        // constructor is changed in place and stays the one the adapter reads.
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }



    /**
     * 职教部考勤状态
     *
     * @param state
     * @param position
     */
    public void attendanceHttp(ZJBState state, int position) {
        // Any state other than QD, ADDATTENDANCE or CZ falls back to 1 (sign-in).
        int STATE = 1;//type=1为签到，2为加课次，4为重置考勤
        if (state == ZJBState.QD) {
            STATE = 1;
        } else if (state == ZJBState.ADDATTENDANCE) {
            STATE = 2;
        } else if (state == ZJBState.CZ) {
            STATE = 4;
        }


        // Each value is built as "" + value, so numbers become strings and a null field is sent as
        // the text "null".
        Map<String, String> map = new HashMap<>();
        map.put("username", "" + DemoApplication.getInstance().getUserName());
        map.put("type", "" + STATE);
        map.put("activityAttendanceId", "" + list.get(position).getActivityAttendanceId());
        map.put("activityChildId", "" + list.get(position).getActivityChildId());
        map.put("activityId", "" + list.get(position).getActivityId());
        map.put("childId", "" + list.get(position).getChildId());
        // Logs the same parameters as a query string, without the date, duration and state added
        // below.
        Log.d("---------", String.format("" +
                        "username=%1$s&type=%2$s&activityAttendanceId=%3$s&activityChildId=%4$s&" +
                        "activityId=%5$s&childId=%6$s&",
                DemoApplication.getInstance().getUserName(),
                STATE, list.get(position).getActivityAttendanceId(),
                list.get(position).getActivityChildId(),
                list.get(position).getActivityId(),
                list.get(position).getChildId()));
        // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so month index 2
        // and day 5 give "-3-5".
        map.put("attendanceDate", activity.calendar.get(Calendar.YEAR) + "-" + (activity.calendar.get(Calendar.MONTH) + 1) + "-" + activity.calendar.get(Calendar.DAY_OF_MONTH));
        // duration is always sent as 1, whatever type is sent.
        map.put("duration", "1");
        map.put("state", "1");//state固定传1
        LK_OkHttpUtil.getOkHttpUtil().post(String.format(Connector.ACTIVITYATTENDANCE), map, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int tag) {
                PostOkDTO dto = (PostOkDTO) response;
                // On "ok" the whole list is reloaded for the same date built the same way, which
                // is how the changed row gets its new state.
                if (dto.getStatus().equals("ok")) {
                    //刷新考勤的结果
                    activity.http(activity.calendar.get(Calendar.YEAR) + "-" + (activity.calendar.get(Calendar.MONTH) + 1) + "-" + activity.calendar.get(Calendar.DAY_OF_MONTH));

                } else {
                    // Shows the server's description when there is one, otherwise an empty toast.
                    if (dto.getDescription() != null) {
                        ToastUtils.getInstance().show(dto.getDescription().toString());
                    } else {
                        ToastUtils.getInstance().show("");
                    }
                }
            }

            @Override
            public void onError(int responseCode, Exception e) {

                // onError receives the response code; onFailure below receives an IOException for
                // requests that got no response.
                ToastUtils.getInstance().show("错误提示：" + responseCode);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }
}
