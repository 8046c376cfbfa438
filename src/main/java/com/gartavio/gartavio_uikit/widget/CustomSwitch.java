/*
 * Draws a pill-shaped on/off switch whose white thumb slides between the ends and shows "Y" or
 * "N". One offset from 0 to 100 drives all drawing: onDraw turns it into the filled width and the
 * thumb position. A click runs a ValueAnimator that steps the offset through updateListener and
 * calls OnSelectChangeListener when it ends. Clicks are blocked while the animation runs.
 * setCheckState jumps straight to an end state without animating or notifying the listener.
 */
package com.gartavio.gartavio_uikit.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_uikit.R;

// 自定义开关样式
public class CustomSwitch extends View {
    private int backgroundColor;
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int selectBackgroundColor;
    private Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textHeight;

    private int circleRadius;

    private RectF rectF = new RectF();

    // 动画偏移量，[0,100]
    private int offset;
    /**
     * The XML attribute always overwrites this initial value, and its default is false.
     */
    private boolean checked = true;

    private Context context;

    /**
     * Shared by both directions' animators; every animated step stores the new offset and triggers
     * a redraw.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 每次更新，都更新当前偏移量的值
            offset = (Integer) animation.getAnimatedValue();
            invalidate();//每次valueAnimator中值改变时，就重新绘制
        }
    };

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Unset attributes fall back to a light grey track, a red fill and the unchecked state,
        // with the offset matched to that state.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitch);
        backgroundColor = attributes.getColor(R.styleable.CustomSwitch_cs_background_color, 0xffededed);
        selectBackgroundColor = attributes.getColor(R.styleable.CustomSwitch_cs_select_background_color, 0xffff5158);
        checked = attributes.getBoolean(R.styleable.CustomSwitch_cs_check_state, false);
        if (checked) {
            offset = 100;
        } else {
            offset = 0;
        }
        attributes.recycle();
        init();
        initListener();
    }

    private OnSelectChangeListener selectChangeListener;

    private void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a resting offset of 0 or 100 starts an animation; mid-way values start
                // nothing.
                if (offset == 0) {
                    // checked flips before the animation starts, so the label changes at once
                    // while the thumb is still sliding.
                    checked = true;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100).setDuration(100);
                    valueAnimator.addUpdateListener(updateListener);
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener hears the new state only after the thumb reaches the
                            // end, and clicks are enabled again then.
                            if (selectChangeListener != null) {
                                selectChangeListener.selectChange(true);
                            }
                            setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    valueAnimator.start();
                } else if (offset == 100) {
                    checked = false;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(100, 0).setDuration(100);
                    valueAnimator.addUpdateListener(updateListener);
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (selectChangeListener != null) {
                                selectChangeListener.selectChange(false);
                            }
                            setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    valueAnimator.start();
                }
                // Runs after either branch starts, so the click listener cannot fire again until
                // onAnimationEnd turns clicks back on.
                setClickable(false);
            }
        });
    }

    private void init() {

        // Faint translucent fill for a circle two pixels larger than the thumb, which gives the
        // thumb a thin shadow ring.
        strokePaint.setColor(0x11000000);
        strokePaint.setStyle(Paint.Style.FILL);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        selectPaint.setColor(selectBackgroundColor);
        selectPaint.setStyle(Paint.Style.FILL);

        circlePaint.setColor(0xffffffff);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(0xff999999);
        // selectPaint fills the track and also draws the "Y" label, so it needs centred text
        // alignment too.
        selectPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width;
        int height;
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        if (modeWidth == MeasureSpec.EXACTLY) {
            width = sizeWidth;
        } else if (modeWidth == MeasureSpec.AT_MOST) {
            // With a fixed height the width is capped at 1.5 times that height; for example, a
            // height of 60 with room for 200 gives a width of 90.
            if ((modeHeight == MeasureSpec.EXACTLY)) {
                width = sizeWidth > sizeHeight * 3 / 2 ? sizeHeight * 3 / 2 : sizeWidth;
            } else if (modeHeight == MeasureSpec.AT_MOST) {
                // With no fixed size on either axis, the switch takes 54dp by 36dp.
                width = AndroidUtil.dpToPx(90 - 36, context);
            } else {
                width = 0;
            }
        } else {
            width = 0;
        }

        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        } else if (modeHeight == MeasureSpec.AT_MOST) {
            if ((modeWidth == MeasureSpec.EXACTLY)) {
                // With a fixed width the height is capped at two thirds of it; for example, a
                // width of 90 gives at most 60.
                height = sizeHeight > sizeWidth * 2 / 3 ? sizeWidth * 2 / 3 : sizeHeight;
            } else if (modeWidth == MeasureSpec.AT_MOST) {
                height = AndroidUtil.dpToPx(36, context);
            } else {
                height = 0;
            }
        } else {
            height = 0;
        }

        // Leaves 5 pixels between the thumb and the top and bottom; a height of 72 gives a radius
        // of 31.
        circleRadius = (height / 2) - 5;

        setMeasuredDimension(width, height);
        // Integer division runs first, so a radius of 31 gives 15 times 3, a text size of 45.
        selectPaint.setTextSize(circleRadius / 2 * 3);
        textPaint.setTextSize(circleRadius / 2 * 3);

        Paint.FontMetricsInt fontMetrics = selectPaint.getFontMetricsInt();
        // Ascent is negative and descent positive, so their summed magnitude serves as the text
        // height for centring the label.
        textHeight = Math.abs(fontMetrics.ascent + fontMetrics.descent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // Turns the 0 to 100 offset into a fraction from 0.0 to 1.0.
        float percent = offset / 100f;

        rectF.set(0, 0, w, h);
        // The grey track always covers the full width, with corner radius h/2 giving round ends.
        canvas.drawRoundRect(rectF, h / 2, h / 2, backgroundPaint);

        if (offset != 0) {
            // The coloured fill grows from a circle of width h at offset 0 to the full width at
            // 100, so it always lies under the thumb.
            rectF.set(0, 0, h + (w - h) * percent, h);
            canvas.drawRoundRect(rectF, h / 2, h / 2, selectPaint);
        }

        // The thumb centre moves from h/2 to w - h/2; with w = 108, h = 72 and offset 50 it sits
        // at 36 + 18 = 54.
        float dx = h / 2 + (w - h) * percent;//初始偏移量+滑动距离
        float dy = h / 2;
        canvas.drawCircle(dx, dy, circleRadius + 2, strokePaint);
        canvas.drawCircle(dx, dy, circleRadius, circlePaint);

        if (checked) {
            // The baseline is lowered by half the text height so the glyph sits vertically centred
            // on the thumb.
            canvas.drawText("Y", dx, dy + textHeight / 2, selectPaint);
        } else {
            canvas.drawText("N", dx, dy + textHeight / 2, textPaint);
        }
    }

    /**
     * Sets the end position directly with no animation, and the change listener is not called.
     */
    public void setCheckState(boolean checked) {
        if (checked) {
            offset = 100;
        } else {
            offset = 0;
        }
        this.checked = checked;
        invalidate();
    }

    public boolean getCheckState() {
        return checked;
    }

    public void setSelectChangeListener(OnSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public interface OnSelectChangeListener {
        void selectChange(boolean checked);
    }
}
