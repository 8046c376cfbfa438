// Stand-in for the com.chanven.lib.cptr API (not served by any registry here): called when the list reaches its end.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
