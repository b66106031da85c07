/*
 * Shows one row per class with its name and how many children teachers and parents have evaluated.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.com.valnevik.appui.jyhd.base.DirectorEvaluateReportDTO.KinderBehaviorReportListBean.ClassEvaluationListBean;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 园长评价报表：每班一行（班名，老师、家长已评人数），点一行看这个班的评价
 */
public class DirectorEvaluateReportAdapter extends AttendanceRowAdapter<ClassEvaluationListBean> {

    public DirectorEvaluateReportAdapter(Activity activity, List<ClassEvaluationListBean> list, OnRecyclerViewItemClickListener listener) {
        super(activity, list, listener);
    }

    @Override
    void bind(ClassEvaluationListBean bean, TextView name, TextView state) {
        name.setText(bean.getClassName());
        // Both fractions share allCount as the denominator, e.g. 20 children, 18 by teachers and
        // 12 by parents give "老师已评18/20  家长已评12/20".
        state.setText("老师已评" + bean.getTeacherHasCount() + "/" + bean.getAllCount()
                + "  家长已评" + bean.getParentHasCount() + "/" + bean.getAllCount());
    }
}
