/*
 * Draws text with a white outline by drawing it twice. The first pass uses the layout with the
 * paint switched to a white stroke. The second is the normal TextView draw with fill style and
 * colour restored.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带白色描边的文字
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先用描边画一遍文字，再按原来的颜色正常画在上面
        TextPaint paint = getPaint();
        int color = paint.getColor();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width follows the text size, so 32px text gets a 4px outline.
        paint.setStrokeWidth(getTextSize() / 8);
        paint.setColor(Color.WHITE);
        canvas.save();
        // Offsets the canvas the same way TextView places its layout, so the outline lines up with
        // the filled text.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
        // Both style and colour must be restored before super.onDraw, or the visible text would
        // come out as a white outline only.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        super.onDraw(canvas);
    }
}
