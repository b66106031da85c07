/*
 * Draws a 270° gauge: a grey background arc, a blue arc proportional to currentValues / maxValues,
 * and the value with its unit centred inside. Each setter stores its value and invalidates to
 * redraw. Only the two-argument constructor exists, so the view is created from XML.
 */
package cn.com.valnevik.appui.jyhd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度：270° 的弧，中间是当前数值，下面是单位文字（如“未签到（请假）人数”）
 */
public class ColorArcProgressBar extends View {

    /**
     * Android angles start at 3 o'clock and run clockwise, so 135° through 405° leaves the gap at
     * the bottom.
     */
    private static final float START = 135;
    private static final float SWEEP = 270;

    private float maxValues = 100;
    private float currentValues;
    private String unit = "";

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(10 * density);
        bgPaint.setColor(Color.rgb(230, 230, 230));
        // Copies stroke width, style and cap from the background paint, then changes only the
        // colour.
        progressPaint.set(bgPaint);
        progressPaint.setColor(Color.rgb(0, 172, 255));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = bgPaint.getStrokeWidth();
        // The stroke is centred on the oval, so shrinking by one stroke width keeps both halves
        // inside. A 300x200 view at density 2 has stroke 20, size 180 and the oval starting at
        // (60,10).
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, START, SWEEP, false, bgPaint);
        // Clamped to 0..1, with a non-positive max giving 0; 30 of 40 sweeps 202.5°.
        float ratio = maxValues > 0 ? Math.min(1, Math.max(0, currentValues / maxValues)) : 0;
        canvas.drawArc(oval, START, SWEEP * ratio, false, progressPaint);

        textPaint.setTextSize(size / 4);
        // The cast truncates, so 12.7 shows as "12". The baseline sits on the centre, so the
        // number rises above it.
        canvas.drawText(String.valueOf((int) currentValues), oval.centerX(), oval.centerY(), textPaint);
        textPaint.setTextSize(size / 12);
        canvas.drawText(unit, oval.centerX(), oval.centerY() + size / 6, textPaint);
    }
}
