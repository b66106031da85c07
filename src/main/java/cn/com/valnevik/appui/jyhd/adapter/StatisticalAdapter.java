/*
 * Turns each statistic item into a row that names the check type and statistic type, with the
 * count over the total.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.CheckStatisticsDTO.RerurnValueBean;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 园所晨检统计：每种体检的已检、未检、异常各一行（如“晨检 异常  2/6人”），点一行看名单
 */
public class StatisticalAdapter extends AttendanceRowAdapter<RerurnValueBean> {

    public StatisticalAdapter(Activity activity, List<RerurnValueBean> list, OnRecyclerViewItemClickListener listener) {
        super(activity, list, listener);
    }

    @Override
    void bind(RerurnValueBean bean, TextView name, TextView state) {
        // Both codes are 1-based while the arrays are 0-based, so type 1 reads element 0. A code
        // of 0 or above the array length throws. For example HealthCheckType 1 with
        // StatisticalType 3 picks the first check type and the third statistic type.
        name.setText(activity.getResources().getStringArray(R.array.cj_check_types)[bean.getHealthCheckType() - 1] + " "
                + activity.getResources().getStringArray(R.array.statistical_types)[bean.getStatisticalType() - 1]);
        // For example Count 2 and AllCount 6 give "2/6人".
        state.setText(bean.getCount() + "/" + bean.getAllCount() + "人");
    }
}
