package com.ralbetor.deli.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the last passed one is at least 500 ms old.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClickTime = -INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
