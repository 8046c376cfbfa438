// Stand-in for the com.chanven.lib.cptr API (not served by any registry here): pulling its content down past a threshold starts the PtrHandler's refresh.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    protected View header;
    private final int touchSlop;
    private final int threshold;
    private PtrHandler handler;
    private boolean pullToRefresh = true;
    private boolean dragging;
    private boolean refreshing;
    private float downY;
    private int offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull needed to refresh is a fixed 60dp here. In the library it is a ratio of the
        // header's height (1.2 by default).
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    /** false turns the pull gesture off. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    /** The view shown above the content while it is pulled down; a {@link PtrUIHandler} is told the pull state. */
    public void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, threshold));
        move(offset);
    }

    /**
     * This stub moves the content straight back with no animation. The library scrolls the header
     * away over a set duration.
     */
    public void refreshComplete() {
        refreshing = false;
        move(0);
    }

    /** The first child that is not the header. */
    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && pullToRefresh && !refreshing && handler != null
                        && handler.checkCanDoRefresh(this, getContentView(), header)) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    move((int) Math.min(Math.max(dy, 0) / 2, threshold * 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= threshold) {
                        refreshing = true;
                        move(threshold);
                        handler.onRefreshBegin(this);
                    } else {
                        move(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void move(int offset) {
        this.offset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            header.setTranslationY(offset - threshold);
            if (header instanceof PtrUIHandler) {
                ((PtrUIHandler) header).onUIPositionChange(this, offset, offset >= threshold, refreshing);
            }
        }
    }
}
