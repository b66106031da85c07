/*
 * Lists the children on a school bus run and lets staff change each child's on/off-bus state. Each
 * row's state lives in the bean's OnOffBusType. onBindViewHolder turns that value into a status
 * image and decides which of the three action views appear. Tapping an action view shows a
 * progress dialog and passes the child id, a timestamp, an escort type and the wanted state code
 * to SchoolBusAttendanceUtils.upHttpBusState. setItemData is the separate entry point that writes
 * a state into the list and redraws one row.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.SchoolBusAttendanceActivity;
import cn.com.valnevik.appui.jyhd.base.BusData;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import cn.com.valnevik.appui.jyhd.utils.SchoolBusAttendanceUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.test.circlepublishdemo.ImageLoaderUtils;

import java.util.List;

public class SchoolBusNewAdapter extends RecyclerView.Adapter<SchoolBusNewAdapter.MyAdapterHolder> {
    /**
     * Rows bound by position; the adapter changes their OnOffBusType in place through setItemData.
     */
    private List<BusData.BusChildData.AttendanceListBean> list;
    /**
     * Supplies the inflater context, the image loader context, the progress dialog owner and the
     * RL flag that picks the escort type.
     */
    private SchoolBusAttendanceActivity activity;

    public SchoolBusNewAdapter(SchoolBusAttendanceActivity activity, List<BusData.BusChildData.AttendanceListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Replaces the whole list and redraws every row; a null list gives zero rows through
     * getItemCount.
     */
    public void setData(List<BusData.BusChildData.AttendanceListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * @Title: setItemData
     * @param: state 状态（1 上车，2 下车，3 重置）   index 位置
     * @Description: 刷新
     * @return:
     */
    public void setItemData(int state, int index) {
        // Request codes are mapped to stored values: 1 and 2 are stored unchanged, and 3 (reset)
        // stores 0, the value onBindViewHolder treats as no state yet. Any other code changes
        // nothing but still redraws the row.
        switch (state) {
            case 1:
                list.get(index).setOnOffBusType(1);
                break;
            case 2:
                list.get(index).setOnOffBusType(2);
                break;
            case 3:
                list.get(index).setOnOffBusType(0);
                break;

        }
        // Redraws only this row, so an index outside the list fails earlier, in list.get, with
        // IndexOutOfBoundsException.
        notifyItemChanged(index);

    }

    @Override
    public SchoolBusNewAdapter.MyAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.school_bus_new_attendance_item, viewGroup, false);
        return new MyAdapterHolder(v);
    }

    /**
     * Redraws only the row at item; no list data is changed here.
     */
    public void setData(int i, int item) {
        notifyItemChanged(item);
    }

    @Override
    public void onBindViewHolder(MyAdapterHolder holder, int position) {
        holder.name.setText(list.get(position).getChildName());
        UserInfoUtils.getInstance().setUserAvatar(list.get(position).getHeadImage(), holder.kaoqin_avatar);
        // Together with the click handlers this forms a cycle: state 0 shows only xc_cc, which
        // sends 1; state 1 shows xc_xc (sends 2) and xc_cz (sends 3); state 2 shows only xc_cz,
        // which sends 3 and so resets to 0.
        switch (list.get(position).getOnOffBusType()) {
            case 0:
                // The same drawable is given for all three image arguments, so the row shows wu
                // whatever the loader does.
                ImageLoaderUtils.display(activity, holder.state_new_kaoqin, R.drawable.wu, R.drawable.wu, R.drawable.wu);
                holder.xc_cc.setVisibility(View.VISIBLE);
                holder.xc_xc.setVisibility(View.GONE);
                holder.xc_cz.setVisibility(View.GONE);

                break;
            case 1:
                // The first drawable changes per state, while wu stays in the other two positions
                // in every case.
                ImageLoaderUtils.display(activity, holder.state_new_kaoqin, R.drawable.shangc, R.drawable.wu, R.drawable.wu);
                holder.xc_cc.setVisibility(View.GONE);
                holder.xc_xc.setVisibility(View.VISIBLE);
                holder.xc_cz.setVisibility(View.VISIBLE);
                break;
            case 2:
                ImageLoaderUtils.display(activity, holder.state_new_kaoqin, R.drawable.xiac, R.drawable.wu, R.drawable.wu);
                holder.xc_xc.setVisibility(View.GONE);
                holder.xc_cc.setVisibility(View.GONE);
                holder.xc_cz.setVisibility(View.VISIBLE);
                break;
        }


    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Holds the row views and attaches the three action listeners once per holder. The listeners
     * read the row position when tapped, so a recycled holder acts on its current row.
     */
    class MyAdapterHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView xc_cz;
        TextView xc_cc;
        TextView xc_xc;
        ImageView state_new_kaoqin;
        ImageView kaoqin_avatar;

        public MyAdapterHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            xc_cz = v.findViewById(R.id.xc_cz);
            xc_cc = v.findViewById(R.id.xc_cc);
            xc_xc = v.findViewById(R.id.xc_xc);
            state_new_kaoqin = v.findViewById(R.id.state_new_kaoqin);
            kaoqin_avatar = v.findViewById(R.id.kaoqin_avatar);
            xc_xc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog appears before the request is made; it is closed by code not in
                    // this adapter.
                    MyProgressDialog.getInstance().show(activity.getResources().getString(R.string.shujujiazai), activity);
                    int setEscortType;
                    // Escort type is 1 when the activity's RL flag is true and 2 otherwise; all
                    // three handlers compute it the same way.
                    if (activity.RL) {
                        setEscortType = 1;
                    } else {
                        setEscortType = 2;
                    }
                    // Sends state code 2 with the current time string from the utility; the row
                    // position goes along with the child id.
                    SchoolBusAttendanceUtils.getInstance().upHttpBusState(list.get(getAdapterPosition()).getChildId(), SchoolBusAttendanceUtils.getInstance().getTimeSecondString(), setEscortType, 2, getAdapterPosition());
                }
            });
            xc_cc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyProgressDialog.getInstance().show(activity.getResources().getString(R.string.shujujiazai), activity);
                    int setEscortType;
                    if (activity.RL) {
                        setEscortType = 1;
                    } else {
                        setEscortType = 2;
                    }
                    // Sends state code 1, the only action offered while a child's state is 0.
                    SchoolBusAttendanceUtils.getInstance().upHttpBusState(list.get(getAdapterPosition()).getChildId(), SchoolBusAttendanceUtils.getInstance().getTimeSecondString(), setEscortType, 1, getAdapterPosition());
                }
            });
            xc_cz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyProgressDialog.getInstance().show(activity.getResources().getString(R.string.shujujiazai), activity);
                    int setEscortType;
                    if (activity.RL) {
                        setEscortType = 1;
                    } else {
                        setEscortType = 2;
                    }
                    // Sends state code 3, which setItemData stores as 0.
                    SchoolBusAttendanceUtils.getInstance().upHttpBusState(list.get(getAdapterPosition()).getChildId(), SchoolBusAttendanceUtils.getInstance().getTimeSecondString(), setEscortType, 3, getAdapterPosition());
                }
            });
        }


    }
}
