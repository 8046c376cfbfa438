// Stand-in for the com.scwang.smartrefresh.layout 1.x API (not served by any registry here): the layout handed to OnRefreshListener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
