/*
 * Shows school-bus attendance per child: the name, two status bars and four action buttons. Which
 * buttons show, and which bars are lit, follows from the row's state code (0 not boarded, 1
 * boarded, 2 entered, 3 left) and its bus type (0 to 3). A button tap hands a change or reset
 * request to SchoolBusAttendanceUtils, with the child id, SAId, a code and the adapter position.
 * setData(state, position) updates a row's state and rebinds it.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.SchoolBusAttendanceDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.SchoolBusAttendanceUtils;

import java.util.List;

//校车考勤
public class SchoolBusListAdapter extends RecyclerView.Adapter<SchoolBusListAdapter.MyAdapterHolder> {
    private Activity activity;
    private List<SchoolBusAttendanceDTO.RerurnValueBean> list;

    public SchoolBusListAdapter(Activity activity, List<SchoolBusAttendanceDTO.RerurnValueBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * 更新list数据源
     */
    public void setData(List<SchoolBusAttendanceDTO.RerurnValueBean> list) {
        // Replaces the list reference outright, unlike an in-place refill, and redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.school_bus_attendance_item, parent, false);
        return new MyAdapterHolder(view);
    }

    /**
     * 更新list数据源
     */
    public void setData(int state,int position) {
        // A non-zero state is added to the current code, so boarded (1) plus 2 gives 3. A zero
        // resets the row to 0, not boarded.
        if (state!=0)
            list.get(position).setSchoolBusState(list.get(position).getSchoolBusState()+state);//更新状态码
        else
            list.get(position).setSchoolBusState(state);//更新状态码
        notifyItemChanged(position);
    }


    @Override
    public void onBindViewHolder(MyAdapterHolder holder, int position) {
        holder.name.setText(list.get(position).getChildName());//姓名

        //根据状态码显示View
        switch (list.get(position).getSchoolBusState()){
            case 0://未登车，显示登车，进园(灰色)，离园,未登车0,登车1，进园2，离园3
                holder.ruyuan_state.setBackgroundResource(R.drawable.huise_color);
                holder.liyuan_state.setBackgroundResource(R.drawable.huise_color);
                holder.ruyuan_qd.setVisibility(View.VISIBLE);
                holder.ruyuan_cz.setVisibility(View.GONE);
                holder.liyuan_qt.setVisibility(View.VISIBLE);
                holder.liyuan_cz.setVisibility(View.GONE);
                // In state 0, type 0 hides both tap buttons, type 2 hides only liyuan_qt, type 3
                // hides only ruyuan_qd, and type 1 keeps both.
                if (list.get(position).getSchoolBusType()==0){//校车的往返程都没有
                    holder.liyuan_qt.setVisibility(View.GONE);
                    holder.ruyuan_qd.setVisibility(View.GONE);
                }else if (list.get(position).getSchoolBusType()==1){//去程(都有)
                }else if (list.get(position).getSchoolBusType()==2){//返程
                    holder.liyuan_qt.setVisibility(View.GONE);
                }else if (list.get(position).getSchoolBusType()==3){//不需要签到
                    holder.ruyuan_qd.setVisibility(View.GONE);
                }
                break;
            // In state 1, reset and liyuan_qt show and the ruyuan bar lights. Types 0 and 2 hide
            // liyuan_qt, leaving only reset.
            case 1://登车，显示复位，进园(点亮)，离园
                holder.ruyuan_qd.setVisibility(View.GONE);
                holder.ruyuan_cz.setVisibility(View.VISIBLE);
                holder.liyuan_qt.setVisibility(View.VISIBLE);
                holder.liyuan_cz.setVisibility(View.GONE);
                holder.ruyuan_state.setBackgroundResource(R.drawable.ruyuan_color);
                holder.liyuan_state.setBackgroundResource(R.drawable.huise_color);
                if (list.get(position).getSchoolBusType()==0){
                    holder.liyuan_qt.setVisibility(View.GONE);
                }else if (list.get(position).getSchoolBusType()==1){//去程(都有)
                }else if (list.get(position).getSchoolBusType()==2){//返程
                    holder.liyuan_qt.setVisibility(View.GONE);
                }else if (list.get(position).getSchoolBusType()==3){//不需要签到
                }
                break;
            // In state 2, ruyuan_qd and liyuan_cz show and the liyuan bar lights. Types 0 and 3
            // hide ruyuan_qd, so type 3 in state 2 shows only liyuan_cz.
            case 2://进园，显示登车，离园(点亮)，复位
                holder.ruyuan_qd.setVisibility(View.VISIBLE);
                holder.ruyuan_cz.setVisibility(View.GONE);
                holder.liyuan_qt.setVisibility(View.GONE);
                holder.liyuan_cz.setVisibility(View.VISIBLE);
                holder.ruyuan_state.setBackgroundResource(R.drawable.huise_color);
                holder.liyuan_state.setBackgroundResource(R.drawable.liyuan_color);
                if (list.get(position).getSchoolBusType()==0){
                    holder.ruyuan_qd.setVisibility(View.GONE);
                }else if (list.get(position).getSchoolBusType()==1){//去程(都有)
                }else if (list.get(position).getSchoolBusType()==2){//返程
                }else if (list.get(position).getSchoolBusType()==3){//不需要签到
                    holder.ruyuan_qd.setVisibility(View.GONE);
                }
                break;
            // In state 3, both bars light and only ruyuan_cz shows. Type 0 hides it too, leaving
            // the row with no buttons.
            case 3://离园，显示复位
                holder.ruyuan_qd.setVisibility(View.GONE);
                holder.ruyuan_cz.setVisibility(View.VISIBLE);
                holder.liyuan_qt.setVisibility(View.GONE);
                holder.liyuan_cz.setVisibility(View.GONE);
                holder.ruyuan_state.setBackgroundResource(R.drawable.ruyuan_color);
                holder.liyuan_state.setBackgroundResource(R.drawable.liyuan_color);
                if (list.get(position).getSchoolBusType()==0){
                    holder.ruyuan_cz.setVisibility(View.GONE);
                }else if (list.get(position).getSchoolBusType()==1){//去程(都有)
                }else if (list.get(position).getSchoolBusType()==2){//返程
                }else if (list.get(position).getSchoolBusType()==3){//不需要签到
                }
                break;
        }
    }




    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView ruyuan_state;
        TextView liyuan_state;
        TextView ruyuan_qd;
        TextView ruyuan_cz;
        TextView liyuan_qt;
        TextView liyuan_cz;
        public MyAdapterHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            ruyuan_state = itemView.findViewById(R.id.ruyuan_state);
            liyuan_state = itemView.findViewById(R.id.liyuan_state);
            ruyuan_qd = itemView.findViewById(R.id.ruyuan_qd);
            ruyuan_cz = itemView.findViewById(R.id.ruyuan_cz);
            liyuan_qt = itemView.findViewById(R.id.liyuan_qt);
            liyuan_cz = itemView.findViewById(R.id.liyuan_cz);
            //给TextView添加Drawable
            Drawable icon_qd = activity.getResources().getDrawable(R.drawable.icon_qd);
            // 这一步必须要做,否则不会显示.
            icon_qd.setBounds(0, 0,27,27 );
            // setCompoundDrawables draws each drawable at its current bounds, which is why each
            // icon is given a fixed 27x27 box first.
            ruyuan_qd.setCompoundDrawables(icon_qd, null, null, null);
            //复位
            Drawable icon_cz = activity.getResources().getDrawable(R.drawable.icon_cz);
            // 这一步必须要做,否则不会显示.
            icon_cz.setBounds(0, 0,27,27 );
            // One Drawable instance is shared by both reset buttons, so any change to its bounds
            // or state shows on both.
            ruyuan_cz.setCompoundDrawables(icon_cz, null, null, null);
            liyuan_cz.setCompoundDrawables(icon_cz, null, null, null);
            //其他
            Drawable icon_qt = activity.getResources().getDrawable(R.drawable.icon_qt);
            // 这一步必须要做,否则不会显示.
            icon_qt.setBounds(0, 0,27,27 );
            liyuan_qt.setCompoundDrawables(icon_qt, null, null, null);

            // ruyuan_qd sends CHANGESCHOOLBUSSTATE with code 1 and true. liyuan_qt below sends
            // code 2. Both reset buttons send RESETSCHOOLBUSSTATE with code 0 and false.
            ruyuan_qd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchoolBusAttendanceUtils.getInstance().getHttpUpData(true, Connector.CHANGESCHOOLBUSSTATE,1,
                            list.get(getAdapterPosition()).getChildId(),list.get(getAdapterPosition()).getSAId(),getAdapterPosition());
                }
            });

            ruyuan_cz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list index, child id, SAId and the passed position all come from
                    // getAdapterPosition at tap time, not from the bind.
                    SchoolBusAttendanceUtils.getInstance().getHttpUpData(false, Connector.RESETSCHOOLBUSSTATE,0,
                            list.get(getAdapterPosition()).getChildId(),list.get(getAdapterPosition()).getSAId(),getAdapterPosition());
                }
            });

            liyuan_qt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchoolBusAttendanceUtils.getInstance().getHttpUpData(true,Connector.CHANGESCHOOLBUSSTATE,2,
                            list.get(getAdapterPosition()).getChildId(),list.get(getAdapterPosition()).getSAId(),getAdapterPosition());
                }
            });

            liyuan_cz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchoolBusAttendanceUtils.getInstance().getHttpUpData(false,Connector.RESETSCHOOLBUSSTATE,0,
                            list.get(getAdapterPosition()).getChildId(),list.get(getAdapterPosition()).getSAId(),getAdapterPosition());
                }
            });
        }
    }
}
