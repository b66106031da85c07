/*
 * Thin wrapper that forwards dp-to-px conversion to PixelUtils.dip2px unchanged.
 */
package com.melroza.circledemo.utils;

import android.content.Context;

import cn.com.valnevik.appui.jyhd.utils.PixelUtils;

public class DensityUtil {

    /** dp 转 px（四舍五入），同 PixelUtils */
    public static int dip2px(Context context, float dpValue) {
        return PixelUtils.dip2px(context, dpValue);
    }
}
