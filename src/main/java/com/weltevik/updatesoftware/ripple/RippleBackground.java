/*
 * Draws three filled circles behind its children once startRippleAnimation runs. A repeating
 * three-second animator goes from 0 to 1 and forces a redraw on every frame. onDraw turns that
 * single value into three rings a third of a cycle apart, each widening and fading as it goes.
 * Detaching from the window cancels the animator.
 */
package com.weltevik.updatesoftware.ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A layout that, once startRippleAnimation() is called, draws rings growing from its centre and
 * fading out behind its children.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF29B6F6);
        // A RelativeLayout skips onDraw by default; without this line no ring would ever be drawn.
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame asks for a redraw so that onDraw reads the new animated value.
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // Runs before the children are drawn, so the rings stay behind them.
    @Override
    protected void onDraw(Canvas canvas) {
        // Before startRippleAnimation runs, nothing is drawn.
        if (animator == null) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // For example, at an animated value of 0.5 the rings sit at 0.5, 0.833 and 1.167 % 1 =
            // 0.167 of the radius. Their alpha is then 80, 26 and 133, so the largest ring is the
            // faintest.
            float grown = ((Float) animator.getAnimatedValue() + (float) i / RINGS) % 1f;
            // Setting the alpha replaces the colour's own full alpha for each ring.
            paint.setAlpha((int) (160 * (1f - grown)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * grown, paint);
        }
    }
}
