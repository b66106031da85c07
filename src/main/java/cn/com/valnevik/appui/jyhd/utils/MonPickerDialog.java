/*
 * A DatePickerDialog that hides the day column by finding the platform's internal "day" view id.
 * It keeps its title on the chosen year and month.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年月的日期框：隐藏“日”列，标题显示所选年月。
 * 需要滚轮样式的主题（R.style.MyDialogTime，datePickerMode=spinner），日历样式没有“日”列可隐藏。
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
        super(context, theme, listener, year, month, day);
        View dayView = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        // When no such view is found, the dialog still works and simply shows the day column.
        if (dayView != null) {
            dayView.setVisibility(View.GONE);
        }
        setTitle(year, month);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        setTitle(year, month);
    }

    private void setTitle(int year, int month) {
        // DatePicker months are zero-based, so month 2 of 2024 is shown as "2024年3月".
        setTitle(year + "年" + (month + 1) + "月");
    }
}
