/*
 * A ViewPager whose swiping can be turned off; while it is off, touches are neither intercepted
 * from children nor used to change pages.
 */
package com.gartavio.gartavio_uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean canScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolling is off this claims the event without calling ViewPager, so no drag ever
        // starts.
        return !canScroll || super.onTouchEvent(ev);
    }

    public void setScrollLeftAndRight(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
