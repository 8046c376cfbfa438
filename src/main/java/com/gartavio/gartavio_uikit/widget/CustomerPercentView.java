/*
 * Draws a rounded bar with a filled background, an outline and a front fill whose width is a
 * fraction of the view width. Colours and the starting fraction come from XML attributes in the
 * constructor, and setPercent changes the fraction later. Each onDraw paints the three layers in
 * that order, so the front fill covers the outline wherever they overlap.
 */
package com.gartavio.gartavio_uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.gartavio.gartavio_uikit.R;

/**
 * 需要用到百分比的地方可以用这个
 */
public class CustomerPercentView extends View {
    private Paint backgroundPaint;
    /**
     * A default of 0 is fully transparent, so without the attribute only the outline and the front
     * fill show.
     */
    private int defaultBackgroundColor = 0;

    private Paint strokePaint;
    private int defaultStrokeColor = 0xffffdd3d;

    private Paint frontPaint;
    private int defaultFrontColor = 0xffffdd3d;

    private float defaultPercent = 1f;
    private RectF rectF = new RectF();

    public CustomerPercentView(Context context) {
        this(context, null);
    }

    public CustomerPercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerPercentView);
        defaultBackgroundColor = typedArray.getColor(R.styleable.CustomerPercentView_background_color, defaultBackgroundColor);
        defaultStrokeColor = typedArray.getColor(R.styleable.CustomerPercentView_stroke_color, defaultStrokeColor);
        defaultFrontColor = typedArray.getColor(R.styleable.CustomerPercentView_front_color, defaultFrontColor);
        float percent = typedArray.getFloat(R.styleable.CustomerPercentView_cpv_percent, defaultPercent);
        // Values above 1 from XML are cut to 1; values below 0 pass through as given.
        if (Float.compare(percent, 1f) > 0) {
            defaultPercent = 1f;
        } else {
            defaultPercent = percent;
        }
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(defaultBackgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(defaultStrokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Outline two pixels wide with no anti-aliasing set, unlike the background paint.
        strokePaint.setStrokeWidth(2f);

        frontPaint = new Paint();
        frontPaint.setColor(defaultFrontColor);
        frontPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        //画背景
        rectF.set(1, 1, w, h);
        canvas.drawRoundRect(rectF, h / 2, h / 2, backgroundPaint);
        //画边框
        canvas.drawRoundRect(rectF, h / 2, h / 2, strokePaint);
        //画比例
        rectF.set(1, 1, w * defaultPercent, h);
        canvas.drawRoundRect(rectF, h / 2, h / 2, frontPaint);
    }

    //0.0f-1.0f
    public void setPercent(float percent) {
        // Stores the value as given, without the upper limit the constructor applies, and redraws.
        this.defaultPercent = percent;
        invalidate();
    }
}
