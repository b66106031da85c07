/*
 * Converts dp to pixels with rounding: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.content.Context;

public class PixelUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
