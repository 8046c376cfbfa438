/*
 * Draws five stars in a row, grey, and covers each in orange up to how much of the rating falls on
 * it. onMeasure takes the height from the spec, or 14 dp when it is free, and the width as five
 * star sizes with quarter-size gaps. onDraw rebuilds one star path inside a height-by-height
 * square and draws it five times, shifted by size plus gap. setRating only stores the value and
 * redraws.
 */
package com.gartavio.gartavio_uikit.widget.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, the first rating of them filled (a fraction fills part of a star). Stars are as
 * tall as the view, 14dp when its height wraps.
 */
public class RatingBarView extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = resolveSize((int) (14 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        // Example: size 28 px gives 28 × 5 + 7 × 4 = 168 px, a gap of size / 4 between stars.
        setMeasuredDimension(resolveSize(size * STARS + size / 4 * (STARS - 1), widthMeasureSpec), size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        star.reset();
        // Ten points, 36° apart from the top, alternating outer radius size / 2 and inner radius
        // size / 5, make a five-pointed star.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? size / 2 : size / 5;
            float x = size / 2 + (float) (r * Math.cos(angle));
            float y = size / 2 + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        for (int i = 0; i < STARS; i++) {
            canvas.save();
            // The step size × 1.25 matches the size / 4 gap used in onMeasure.
            canvas.translate(i * size * 1.25f, 0);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // Example: rating 3.5 gives star 3 a fill of 0.5 (left half orange) and star 4 none;
            // ratings outside 0–5 are clamped per star.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // The clip lives inside save/restore, so it never carries over to the next star.
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(Color.rgb(255, 180, 0));
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }
}
