/*
 * Stand-in for the circle progress bar library, which no registry serves: a small working
 * replacement that shows its progress as a ring.
 */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A determinate progress bar, 0 to 100, drawn as a ring filled clockwise from the top.
 * ProgressBar's setProgress may be called from any thread.
 */
public class CircleProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x3329B6F6);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(0xFF29B6F6);
        canvas.drawArc(ring, -90, 360f * getProgress() / getMax(), false, paint);
    }
}
