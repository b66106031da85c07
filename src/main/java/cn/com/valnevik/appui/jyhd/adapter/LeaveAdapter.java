/*
 * Lists leave requests, one row each, from leave_list_item. Each row shows the avatar, name, date
 * range, day count, leave type, explanation and a state label. Tapping a row opens
 * LeaveExamineActivity with that row's DTO. Each row's qj_zf button first checks the
 * LS_ChildAttendanceOper permission, then asks for confirmation, then calls tjHttp. tjHttp posts
 * the username and leave id to Connector.LEAVESTATE. On an "ok" reply it updates the list in
 * place: a state "2" entry becomes "3", and any other entry is removed.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.AttendanceActivity;
import cn.com.valnevik.appui.jyhd.activity.LeaveExamineActivity;
import cn.com.valnevik.appui.jyhd.base.LeaveEntityDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.MyAdapterHolder> {

    private Activity activity;
    /**
     * This field is public, so outside code can reach the rows directly. Changes made that way
     * only appear after a notify call.
     */
    public List<LeaveEntityDTO>  list;

    public LeaveAdapter(Activity activity,List<LeaveEntityDTO> list){
        this.activity=activity;
        this.list=list;
    }
    /**
     * Unlike other setData methods, this one stores null as given; getItemCount then reports zero
     * rows.
     */
    public void setData(List<LeaveEntityDTO> dto){
        this.list=dto;
        notifyDataSetChanged();
        }



    @Override
    public LeaveAdapter.MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.leave_list_item,parent,false);

        MyAdapterHolder holder=new MyAdapterHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final LeaveAdapter.MyAdapterHolder holder, final int position) {
        UserInfoUtils.getInstance().setUserAvatar(Connector.IMGURL+list.get(position).getHeadImage(),holder.img_tou);
        holder.child_name.setText(list.get(position).getChildname());
        // Shown as start and end joined by "~", exactly as the DTO holds them.
        holder.child_time_qj.setText(list.get(position).getStartTime()+"~"+list.get(position).getEndTime());
        // For example, a day count of 3 displays as "(3天)".
        holder.child_qj_num.setText("("+list.get(position).getDayCount()+"天)");
        // leaveType "1" selects R.string.bingjia; every other value, including an empty string,
        // selects R.string.shijia.
        if (list.get(position).getLeaveType().equals("1")){
            holder.child_qj_state.setText(activity.getResources().getString(R.string.bingjia));
        }else {
            holder.child_qj_state.setText(activity.getResources().getString(R.string.shijia));
        }
        holder.leave_content.setText(list.get(position).getExplain());
        // Only the state codes "2", "3" and "5" have labels. Any other code leaves child_zt's text
        // as it was.
        switch (list.get(position).getState()){
            case "2":
                holder.child_zt.setText("【待审核】");
                break;
            case "3":
                holder.child_zt.setText("【已审核】");
                break;
            case "5":
                holder.child_zt.setText("【已销假】");
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0 ;
    }

    class MyAdapterHolder extends RecyclerView.ViewHolder{
        TextView child_name;
        TextView child_time_qj;
        TextView child_qj_num;
        TextView child_zt;
        TextView child_qj_state;
        Button qj_zf;
        TextView leave_content;
        ImageView img_tou;
        public MyAdapterHolder(View itemView) {
            super(itemView);
            child_name=itemView.findViewById(R.id.child_name_qj);
            child_time_qj=itemView.findViewById(R.id.child_time_qj);
            child_qj_num=itemView.findViewById(R.id.child_qj_num);
            child_zt=itemView.findViewById(R.id.child_zt);
            child_qj_state=itemView.findViewById(R.id.child_qj_state);
            qj_zf=itemView.findViewById(R.id.qj_zf);
            leave_content=itemView.findViewById(R.id.leave_content);
            img_tou=itemView.findViewById(R.id.img_tou);
            // 点一条请假看详情、审核
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole DTO travels as the "DTO" extra, so the examine screen reads it
                    // from the intent instead of fetching it again.
                    activity.startActivity(new Intent(activity, LeaveExamineActivity.class).putExtra("DTO", list.get(getAdapterPosition())));
                }
            });
            qj_zf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission is checked when the button is tapped, before any dialog, so
                    // users without it only see a toast.
                    if (!PermissionUtils.getInstance().getPermissionView("LS_ChildAttendanceOper")){
                        ToastUtils.getInstance().show("您没有操作权限");
                    }else {
                        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                        builder.setTitle("确认操作");
                        builder.setMessage("您是否要作废此条请假么？");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id, position and state are read when "是" is tapped. They
                                // come from the row's adapter position at that moment, not from
                                // when the dialog opened.
                                tjHttp(list.get(getAdapterPosition()).getId(),getAdapterPosition(),list.get(getAdapterPosition()).getState());
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
        }
    }

    /**
     * i is the list index to update and zt is the state before the request. The progress dialog
     * shown here is dismissed in each of the three callbacks, whichever one runs.
     */
    private void tjHttp(String id, final int i, final String zt){
        MyProgressDialog.getInstance().show(activity.getResources().getString(R.string.shujujiazai),activity);
        Map<String,String> params=new HashMap<>();
        params.put("username", DemoApplication.getInstance().getUserName());
        params.put("id",id);
        LK_OkHttpUtil.getOkHttpUtil().post(Connector.LEAVESTATE, params, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object entity, int code) {
                PostOkDTO dto= ( PostOkDTO) entity;
                // Only a status of exactly "ok" counts as success; any other status shows "操作失败"
                // and leaves the list unchanged.
                if (dto.getStatus().equals("ok")){
                    ToastUtils.getInstance().show("操作完成");
                    // Sets the static flag on AttendanceActivity to true; this adapter never sets
                    // it back to false.
                    AttendanceActivity.ATTENDANCEQJ=true;
                    // A pending entry (state "2") stays in place as "3" and only that row is
                    // redrawn. Any other entry is removed and the whole list is refreshed, because
                    // every later row's position moves up by one.
                    if (zt.equals("2")){
                        list.get(i).setState("3");
                        notifyItemChanged(i);
                    }else {
                        list.remove(i);
                        notifyDataSetChanged();
                    }

                }else{
                    ToastUtils.getInstance().show("操作失败");
                    }
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onError(int code, Exception e) {
                // Shows the code returned by the request utility so the user can report it.
                ToastUtils.getInstance().show("错误提示："+code);
                MyProgressDialog.getInstance().dismiss();
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures get a generic network message; the list stays as it was.
                ToastUtils.getInstance().show("网络出现问题");
                MyProgressDialog.getInstance().dismiss();
            }
        });
    }
}
