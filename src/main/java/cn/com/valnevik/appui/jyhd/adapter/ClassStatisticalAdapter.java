/*
 * Fills each class row with the class name and a summary of total, checked and abnormal children.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.com.valnevik.appui.jyhd.base.ClassStatisticalDTO.ResultBean;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 分班晨检统计：每班一行（班名，人数、已检、异常人数），点一行看这个班的体检记录
 */
public class ClassStatisticalAdapter extends AttendanceRowAdapter<ResultBean> {

    public ClassStatisticalAdapter(Activity activity, List<ResultBean> list, OnRecyclerViewItemClickListener listener) {
        super(activity, list, listener);
    }

    @Override
    void bind(ResultBean bean, TextView name, TextView state) {
        name.setText(bean.getClassName());
        // For example 30, 28 and 1 give "共30人  已检28人  异常1人".
        state.setText("共" + bean.getAllCount() + "人  已检" + bean.getCheckedCount() + "人  异常" + bean.getAbnormalCount() + "人");
    }
}
