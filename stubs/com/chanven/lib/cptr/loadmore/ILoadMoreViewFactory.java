// Stand-in for the com.chanven.lib.cptr API (not served by any registry here): makes the load-more footer of PtrClassicFrameLayout.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.View;

public interface ILoadMoreViewFactory {

    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {

        /** Makes the footer view shown below the list items. */
        View init(Context context);

        void showNormal();

        void showLoading();

        void showNomore();
    }
}
