/*
 * Shows one row per staff member, with name and position, and either a leave label or the arrival
 * and departure times.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.DirectorEmployeesAttendanceDTO.KinderAttendanceListBean.EmployeeAttendanceListBean;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 园长看职工考勤：每人一行（姓名职务、到园离园时间或请假），点一行看说明
 */
public class DirectorEmployeesAttendanceAdapter extends AttendanceRowAdapter<EmployeeAttendanceListBean> {

    public DirectorEmployeesAttendanceAdapter(Activity activity, List<EmployeeAttendanceListBean> list, OnRecyclerViewItemClickListener listener) {
        super(activity, list, listener);
    }

    @Override
    void bind(EmployeeAttendanceListBean bean, TextView name, TextView state) {
        name.setText(bean.getEmployeeName() + "（" + bean.getPosition() + "）");
        // askForLeave "1" 病假，"2" 事假，"0" 正常：显示到园、离园时间
        if (bean.getAskForLeave().equals("1")) {
            state.setText(activity.getString(R.string.bingjia));
        } else if (bean.getAskForLeave().equals("2")) {
            state.setText(activity.getString(R.string.shijia));
        } else {
            // A missing time shows as "--:--", e.g. only comeTime "08:00" gives "08:00 ~ --:--".
            state.setText((bean.getComeTime() != null ? bean.getComeTime() : "--:--") + " ~ "
                    + (bean.getGoTime() != null ? bean.getGoTime() : "--:--"));
        }
    }
}
