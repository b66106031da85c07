/*
 * Sets each ViewPager page's alpha from its position, blending from MINALPHA at the edges toward 1
 * at the centre.
 */
package cn.com.valnevik.appui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 透明渐变效果
 *
 */

public class AlphaTransformer implements ViewPager.PageTransformer {
    private float MINALPHA = 1f;

    public AlphaTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1f || position > 1f) {
            view.setAlpha(MINALPHA);
        } else if (position < 0) {
            // Position -0.5 gives MINALPHA + 0.5 * (1 - MINALPHA); with MINALPHA at 1 that term is
            // 0, so every branch yields alpha 1.
            view.setAlpha(MINALPHA + (1f + position) * (1f - MINALPHA));
        } else {
            view.setAlpha(MINALPHA + (1f - position) * (1f - MINALPHA));
        }
    }
}
