// Stand-in for the com.chanven.lib.cptr API (not served by any registry here): a header view told how far the content is pulled.
package com.chanven.lib.cptr;

public interface PtrUIHandler {

    /**
     * @param ready      releasing now starts a refresh
     * @param refreshing a refresh is running (it ends with {@link PtrFrameLayout#refreshComplete()})
     */
    void onUIPositionChange(PtrFrameLayout frame, int offset, boolean ready, boolean refreshing);
}
