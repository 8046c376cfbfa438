// Stand-in for the com.chanven.lib.cptr API (not served by any registry here): the classic header text (pull / release / refreshing, last update time).
package com.chanven.lib.cptr;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PtrClassicDefaultHeader extends TextView implements PtrUIHandler {

    private static final Map<String, Long> LAST_UPDATE = new HashMap<>();

    private String lastUpdateKey;
    private boolean wasRefreshing;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Refreshes completed under the same key share their last update time. */
    public void setLastUpdateTimeKey(String key) {
        lastUpdateKey = key;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset, boolean ready, boolean refreshing) {
        if (wasRefreshing && !refreshing && lastUpdateKey != null) {
            LAST_UPDATE.put(lastUpdateKey, System.currentTimeMillis());
        }
        wasRefreshing = refreshing;
        String text = refreshing ? "正在刷新..." : ready ? "释放立即刷新" : "下拉刷新";
        Long last = lastUpdateKey == null ? null : LAST_UPDATE.get(lastUpdateKey);
        if (last != null) {
            text += "\n上次更新: " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(last));
        }
        setText(text);
    }
}
