/*
 * Shrinks and fades ViewPager pages as they move away from the centre. A page at position 0 is
 * drawn at full size and opacity. A page one slot away or further is held at 0.7 scale and 0.5
 * alpha.
 */
package cn.com.valnevik.appui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩放动画
 *
 */

public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;


    @Override
    public void transformPage(View page, float position) {
        // Pages beyond one slot away are pinned to the minimum scale and alpha, matching the
        // values the in-range formulas reach at ±1.
        if (position < -1f|| position> 1f) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position <= 1f ) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // The scale is 1 - 0.3 * |position|: at -0.5 it is 0.85, and at ±1 it is 0.7.
            // scaleFactor is clamped to 0.7, so alpha only rises above 0.5 while |position| < 0.3:
            // at 0.1, alpha = 0.5 + (0.9 - 0.7) / 0.3 * 0.5 ≈ 0.83.
            if (position < 0) {
                //设置缩放效果
                float scaleX = 1 + 0.3f * position;
                page.setScaleX(scaleX);
                page.setScaleY(scaleX);
            } else {
                float scaleX = 1 - 0.3f * position;
                page.setScaleX(scaleX);
                page.setScaleY(scaleX);
            }
            // Fade the page
            //设置透明渐变
            page.setAlpha(MIN_ALPHA +
                    (scaleFactor  -  MIN_SCALE) /(1-MIN_SCALE) * (1f  -  MIN_ALPHA));

        }
    }

}
