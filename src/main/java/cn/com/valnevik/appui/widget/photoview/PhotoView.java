/*
 * An ImageView that fits its drawable centered in the view and lets the user zoom and pan it.
 * baseMatrix holds the fit-to-view transform and is rebuilt whenever the drawable or the view size
 * changes. suppMatrix collects the user's pinch, double-tap and drag changes. apply() combines the
 * two into drawMatrix and then shifts the image so that it stays inside the view. Touch events go
 * to a ScaleGestureDetector and, while no pinch is in progress, to a GestureDetector.
 */
package cn.com.valnevik.appui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先居中完整显示，双指缩放（1-4 倍），双击在 1 倍与 2 倍之间切换，
 * 放大后可拖动；单击交给 setOnClickListener 设的监听。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /** 居中完整显示的基础矩阵 */
    private final Matrix baseMatrix = new Matrix();
    /** 用户缩放、拖动 */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Limits the factor so that the zoom stays between 1 and MAX_SCALE. For example,
                // at zoom 3 a factor of 1.5 is reduced to 4/3, giving a zoom of 4.
                factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after a double tap has been ruled out, so a double tap does not also
                // count as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error, so a zoom of about 1 counts as not zoomed.
                // A zoomed image snaps back to fit; otherwise it doubles around the tap point.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the reverse of the finger's movement, so they are negated.
                // apply() then pulls the image back if the drag went past its edges.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时（布局里写了图片）字段还没初始化
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // baseMatrix depends on the view size, so a new size rebuilds it and also resets any zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Taps and drags are skipped during a pinch, so a two-finger zoom does not also pan the
        // image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the user's zoom, relative to the fitted image, not the total scale on screen.
        return values[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // Before layout the width is 0, and a drawable with no intrinsic size cannot be fitted. In
        // both cases baseMatrix stays the identity until setFrame runs again.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** 合成矩阵，并把图片拉回视图内（比视图小的一边居中） */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = fix(rect.left, rect.right, getWidth());
            float dy = fix(rect.top, rect.bottom, getHeight());
            // The correction is also added to suppMatrix, so later gestures start from the
            // corrected position.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private float fix(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // A side no larger than the view is centered. For example, view 1000 and image
            // spanning 100..700: (1000 − 600) / 2 − 100 = 100, which moves it to 200..800.
            return (viewSize - size) / 2 - start;
        }
        // A side larger than the view is only shifted when a gap shows at one edge. For example, a
        // span of 50..1550 moves by −50.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
