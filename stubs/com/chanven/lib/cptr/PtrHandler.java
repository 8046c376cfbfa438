// Stand-in for the com.chanven.lib.cptr API (not served by any registry here): decides whether a pull may start and starts the refresh.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
