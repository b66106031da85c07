/*
 * Shows one row per child with the name and whether the teacher and the parent have evaluated this
 * month.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.com.valnevik.appui.jyhd.base.ChildEvaluationDTO;
import cn.com.valnevik.appui.jyhd.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 班级幼儿评价：每个幼儿一行（姓名，本月老师、家长是否已评），点一行去评价
 */
public class PingJiaAdapter extends AttendanceRowAdapter<ChildEvaluationDTO> {

    public PingJiaAdapter(Activity activity, List<ChildEvaluationDTO> list, OnRecyclerViewItemClickListener listener) {
        super(activity, list, listener);
    }

    @Override
    void bind(ChildEvaluationDTO child, TextView name, TextView state) {
        name.setText(child.getChildName());
        // For example teacher true and parent false give "老师已评  家长未评".
        state.setText("老师" + (child.isTeacherHas() ? "已评" : "未评") + "  家长" + (child.isParentHas() ? "已评" : "未评"));
    }
}
