/*
 * Supplies wheel item Views by index and an empty-item View, each given a convertView and parent,
 * plus the item count and DataSetObserver registration.
 */
package com.melroza.circledemo.cjwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{
	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

	int getItemsCount();
}
