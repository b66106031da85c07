package com.melroza.circledemo.utils;

import android.content.Context;

public class DensityUtil {

    /** dp 转 px（四舍五入） */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
