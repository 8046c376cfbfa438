/*
 * Stacks its children one layout-height apart and slides between the first two by translating
 * every child by one shared offset, from 0 (first page) to minus the height (second page), without
 * laying them out again. Interception takes a vertical drag past the touch slop only when the
 * first page can scroll no further down (pulling up) or the second can scroll no further up
 * (pulling down). onTouchEvent then drags the offset. On release it decides open from the
 * threshold and animates there. setOffset is where the offset is applied and the listener told.
 */
package com.gartavio.gartavio_uikit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-size pages stacked vertically. Pulling up at the end of the first page slides to the
 * second; pulling down at the top of the second slides back. A pull shorter than a fifth of the
 * height springs back.
 */
public class SlideDetailsLayout extends ViewGroup {

    public interface OnSlideChangeListener {
        /**
         * @param percent how far the pages have slid up, in px
         * @param magic   the distance of a full slide (the layout height), in px
         */
        void onSlideChange(float percent, float magic);
    }

    private OnSlideChangeListener listener;
    /**
     * Distance in px a finger must move before a drag is taken from the children.
     */
    private final int touchSlop;
    private boolean open;
    /**
     * Current translationY of every child, kept between minus the height and 0.
     */
    private float offset;
    private float downY;
    /**
     * Offset when the drag began; each move adds the finger's travel to it.
     */
    private float startOffset;
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideChangeListener(OnSlideChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Back to the first page, animated when smooth.
     */
    public void smoothClose(boolean smooth) {
        // open is cleared first so the next gesture is judged as from the first page even while
        // the slide back runs.
        open = false;
        slideTo(0, smooth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are taken from the specs whatever their mode, so each page is as large as the
        // space given.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i sits i heights down; the translation, not the layout, brings the second page
            // into view.
            int top = i * getHeight();
            child.layout(0, top, getWidth(), top + getHeight());
            // Keeps each child at the current slide position when layout runs.
            child.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two pages or during an animation, touches always go to the children.
        if (getChildCount() < 2 || (animator != null && animator.isRunning())) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // dy below minus the slop means the finger went up; canScroll(..., 1) asks whether the
            // first page still has content further down.
            boolean pullUp = !open && dy < -touchSlop && !canScroll(getChildAt(0), 1);
            boolean pullDown = open && dy > touchSlop && !canScroll(getChildAt(1), -1);
            if (pullUp || pullDown) {
                // The drag is restarted at the point of interception so the page does not jump by
                // the slop already travelled.
                downY = ev.getY();
                startOffset = offset;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                startOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: height 1000, startOffset 0, finger 300 px up: offset -300; clamping
                // stops it passing 0 or -1000.
                setOffset(Math.max(-getHeight(), Math.min(0, startOffset + ev.getY() - downY)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float threshold = getHeight() / 5f;
                // Example with height 1000, threshold 200: from closed it opens when offset <
                // -200; from open it stays open while offset < -800, so a pull down of under 200
                // px springs back.
                open = open ? offset < -getHeight() + threshold : offset < -threshold;
                slideTo(open ? -getHeight() : 0, true);
                return true;
        }
        return false;
    }

    /**
     * Checks the view and then each visible descendant, since the scrolling view may be nested
     * deep inside a page.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void slideTo(float target, boolean smooth) {
        // A running slide is cancelled so two animators never write the offset at once.
        if (animator != null) {
            animator.cancel();
        }
        if (!smooth) {
            setOffset(target);
            return;
        }
        // Runs 300 ms from the current offset, so a release mid-drag animates only the distance
        // left.
        animator = ValueAnimator.ofFloat(offset, target).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (listener != null) {
            // The listener gets the px slid up and the full slide distance on every change,
            // animation frames included.
            listener.onSlideChange(-offset, getHeight());
        }
    }
}
