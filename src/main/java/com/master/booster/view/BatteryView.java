/*
 * Draws a white battery outline with a cap on the right, and fills its inside from the left in
 * proportion to the stored percent. The fill is red at 20 % or below and green above. setPercent
 * clamps the value to 0..100 and redraws.
 */
package com.master.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled up to the charge percent.
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        // Clamps the value, so -5 becomes 0 and 130 becomes 100; the fill width formula depends on
        // this range.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The stroke is a twentieth of the height but never less than 2 px, so a small view still
        // shows an outline.
        float stroke = Math.max(2, h / 20);
        float capW = w / 10;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The outline is inset by half a stroke so the stroke stays inside the view, and it stops
        // short of the cap's width on the right.
        canvas.drawRect(stroke / 2, stroke / 2, w - capW - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap spans the middle third of the height at the right edge.
        canvas.drawRect(w - capW, h / 3, w, h * 2 / 3, paint);
        paint.setColor(percent <= 20 ? Color.RED : Color.GREEN);
        float inner = w - capW - 2 * stroke;
        // Fills from 1.5 strokes inside the edge. For example, w = 100 and h = 40 give stroke 2,
        // cap 10 and inner 86; at 50 % the fill runs from x = 3 to 3 + 43 - 2 = 44. At 100 % it
        // reaches 87, just inside the outline's inner edge at 88.
        canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + inner * percent / 100f - stroke, h - stroke * 1.5f, paint);
    }
}
