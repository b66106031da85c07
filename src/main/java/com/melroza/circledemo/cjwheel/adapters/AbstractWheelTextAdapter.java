/*
 * Supplies text rows to WheelView. Subclasses provide getItemsCount and getItemText; this class
 * inflates itemResourceId, puts the text into the TextView chosen by itemTextResourceId and
 * returns the view. Observer registration is delegated to a DataSetObservable.
 */
package com.melroza.circledemo.cjwheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮的适配器：每项由 itemResource 布局生成，文字写进其中 id 为 itemTextResource 的 TextView
 * （为 0 时布局本身就是 TextView）；子类给出项数和每项的文字。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** 第 index 项的文字 */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null, and WheelView's rebuild skips null rows, so its
        // padding comes from getEmptyItem instead.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
        // When itemTextResourceId is 0 the inflated root itself is cast to TextView, so in that
        // case the layout's root must be a TextView.
        TextView text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        text.setText(getItemText(index));
        return view;
    }

    /** 首项之前、末项之后的空位 */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A plain empty View takes up a slot in the wheel without showing text; a convertView that
        // is passed in is reused as it is.
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
