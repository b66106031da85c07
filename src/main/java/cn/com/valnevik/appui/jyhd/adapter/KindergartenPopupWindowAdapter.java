/*
 * Lists the kindergartens in the switch popup for group users, one row per KindergartenlistBean.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;

/**
 * 集团用户切换幼儿园弹窗的列表，每行一个幼儿园名
 */
public class KindergartenPopupWindowAdapter extends ArrayAdapter<LoginInfoDTO.KindergartenlistBean> {

    public KindergartenPopupWindowAdapter(Activity activity, List<LoginInfoDTO.KindergartenlistBean> list) {
        super(activity, R.layout.item_popup_window, R.id.popup_item_name, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses item_popup_window. The cast requires its root to be the
        // TextView, and the default text is replaced by the kindergarten name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getKgName());
        return view;
    }
}
