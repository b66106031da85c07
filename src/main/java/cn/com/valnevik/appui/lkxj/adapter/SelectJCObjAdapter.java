/*
 * BaseAdapter over a list of inspection objects, showing each name. The row at the selected index
 * gets a grey background and all others white.
 */
package cn.com.valnevik.appui.lkxj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.lkxj.bean.QuYuBean;

import java.util.List;

/**
 * 检查对象（区域）列表，选中的一行（setSelectItme，-1 为没有）底色加深。
 */
public class SelectJCObjAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list itself, not a copy. Changes to it show after notifyDataSetChanged.
     */
    private final List<QuYuBean.RerurnValueBean> list;
    private int selected = -1;

    public SelectJCObjAdapter(Context context, List<QuYuBean.RerurnValueBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Does not call notifyDataSetChanged. The caller must refresh for the new highlight to appear.
     */
    public void setSelectItme(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_window, parent, false);
        }
        TextView name = convertView.findViewById(R.id.popup_item_name);
        name.setText(list.get(position).getName());
        // Sets the background on every bind, so a recycled row does not keep the previous row's
        // highlight.
        convertView.setBackgroundColor(position == selected ? Color.parseColor("#DDDDDD") : Color.WHITE);
        return convertView;
    }
}
