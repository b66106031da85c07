/*
 * Lists the children in one morning-check statistic, with the row format chosen by TJ. Every item
 * shows name and class.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.com.valnevik.appui.jyhd.base.DirectorBodyCheckDetailsDTO.RerurnValueBean;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;
import java.util.Locale;

/**
 * 园所晨检统计的名单：每个幼儿一行（姓名班级）；TJ 为 2（未检）时只写“未检”，
 * 否则写体温、症状和检查时间
 */
public class DirectorBodyCheckDetailsAdapter extends AttendanceRowAdapter<RerurnValueBean> {

    /**
     * Fixed per adapter, so every row in one list uses the same format.
     */
    private int TJ;

    public DirectorBodyCheckDetailsAdapter(Activity activity, List<RerurnValueBean> list, int TJ, OnRecyclerViewItemClickListener listener) {
        super(activity, list, listener);
        this.TJ = TJ;
    }

    @Override
    void bind(RerurnValueBean bean, TextView name, TextView state) {
        name.setText(bean.getChildName() + "（" + bean.getClassName() + "）");
        if (TJ == 2) {
            state.setText("未检");
        } else {
            // Temperature is shown to one decimal place, and null symptoms become "无症状".
            // Characters 11 to 16 of checkTimeString are the HH:mm part of a "yyyy-MM-dd HH:mm…"
            // string, which must be at least 16 characters long. Example: 36.5 with no symptoms at
            // 08:15 gives "36.5℃  无症状  08:15".
            state.setText(String.format(Locale.CHINA, "%.1f℃  %s  %s", bean.getTemperature(),
                    bean.getSymptomNames() == null ? "无症状" : bean.getSymptomNames(), bean.getCheckTimeString().substring(11, 16)));
        }
    }
}
