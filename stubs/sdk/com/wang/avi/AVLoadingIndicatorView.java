/* Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served by any registry): a loading
   indicator of three pulsing dots, usable in layouts; show() makes it visible, hide() removes it.
   It declares no custom attributes: give it only android: attributes in a layout. */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final long PERIOD = 750;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the layout constructor exists, so this view cannot be built in code from a Context
     * alone, unlike the library's view.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float maxRadius = Math.min(w / 6, h / 2);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // 每个点相位差 1/3 周期, 半径在 0.3 到 1 倍之间起伏
            double phase = ((now + i * PERIOD / 3) % PERIOD) / (double) PERIOD;
            float scale = (float) (0.65 + 0.35 * Math.cos(phase * 2 * Math.PI));
            canvas.drawCircle(getPaddingLeft() + maxRadius * (2 * i + 1), getPaddingTop() + h / 2, maxRadius * scale, paint);
        }
        postInvalidateDelayed(40);
    }
}
