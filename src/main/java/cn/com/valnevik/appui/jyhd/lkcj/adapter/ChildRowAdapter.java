/*
 * Base class for the child-list adapters: subclasses say where a name and a sex are stored, and
 * getView applies them to the row. ArrayAdapter is built with the layout only, so the root of
 * item_cj_child must itself be a TextView.
 */
package cn.com.valnevik.appui.jyhd.lkcj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import cn.com.valnevik.appui.R;

import com.yuyh.library.imgsel.utils.ChangeThemeColorUtils;

/**
 * 晨检页左侧的幼儿列表：每行一个姓名（男孩蓝字、女孩红字），选中的一行用主题的选中色作背景
 */
abstract class ChildRowAdapter<T> extends ArrayAdapter<T> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectItem is called. A value of -1 or
     * one past the end highlights no row.
     */
    private int selectItem;

    ChildRowAdapter(Context context, List<T> list) {
        super(context, R.layout.item_cj_child, list);
    }

    /** 幼儿姓名 */
    abstract String name(T item);

    /** 性别：1 男 0 女 */
    abstract int sex(T item);

    /**
     * Changing this value does not redraw anything, so the caller must call notifyDataSetChanged
     * for the highlight to move.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        T item = getItem(position);
        row.setText(name(item));
        // Only sex 1 gets the first colour. Every other value, unknown ones included, gets the
        // second.
        row.setTextColor(sex(item) == 1 ? Color.parseColor("#167bcd") : Color.parseColor("#e4507f"));
        row.setBackgroundColor(position == selectItem
                ? getContext().getResources().getColor(ChangeThemeColorUtils.getInstance().getCjBjColor()) : Color.TRANSPARENT);
        return row;
    }
}
