/*
 * Shows one row per class with its name and attendance counts. A tap passes that class's bean to
 * the listener.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.com.valnevik.appui.jyhd.base.DirectorChildrenAttendanceDTO.KinderAttendanceListBean.ClassAttendanceListBean;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 园长看幼儿考勤：每班一行（班名、人数、出勤率），点一行看这个班的明细
 */
public class DirectorChildrenAttendanceAdapter extends AttendanceRowAdapter<ClassAttendanceListBean> {

    public DirectorChildrenAttendanceAdapter(Activity activity, List<ClassAttendanceListBean> list, OnRecyclerViewItemClickListener listener) {
        super(activity, list, listener);
    }

    @Override
    void bind(ClassAttendanceListBean bean, TextView name, TextView state) {
        name.setText(bean.getClassName());
        // attendanceRate is appended exactly as delivered, e.g. 30, 25, 2, 3 and "83.33%" give
        // "共30人  到25人  退2人  假3人  83.33%".
        state.setText("共" + bean.getAllCount() + "人  到" + bean.getSignCount() + "人  退" + bean.getSignOutCount()
                + "人  假" + bean.getLeaveCount() + "人  " + bean.getAttendanceRate());
    }
}
