// Stand-in for the com.chanven.lib.cptr API (not served by any registry here): PtrFrameLayout with the classic header and load-more at the end of its RecyclerView.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private String lastUpdateKey;
    private RecyclerView list;
    private OnLoadMoreListener loadMoreListener;
    /**
     * This stays null until setFooterView is called, so this stub shows no footer and gives no
     * loading feedback without a factory. The library falls back to its own default footer view.
     */
    private ILoadMoreViewFactory.ILoadMoreView footer;
    private View footerView;
    private boolean loadMoreEnable;
    private boolean loading;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderView(new PtrClassicDefaultHeader(context));
    }

    /** The header shows the time of the last refresh completed for objects of this one's class. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
        if (header instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) header).setLastUpdateTimeKey(lastUpdateKey);
        }
    }

    @Override
    public void setHeaderView(View header) {
        super.setHeaderView(header);
        if (header instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) header).setLastUpdateTimeKey(lastUpdateKey);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        findList();
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        footer = factory.madeLoadMoreView();
        footerView = footer.init(getContext());
        showFooter(loadMoreEnable);
    }

    /** On: the footer shows and reaching the list's end calls loadMore; off: no footer, no calls. */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        loading = false;
        showFooter(enable);
    }

    /** Ends a load; with hasMore false the footer says there is no more and loading stops. */
    public void loadMoreComplete(boolean hasMore) {
        loading = false;
        loadMoreEnable = hasMore;
        if (footer != null) {
            if (hasMore) {
                footer.showNormal();
            } else {
                footer.showNomore();
            }
        }
    }

    private void showFooter(boolean shown) {
        RecyclerView list = findList();
        // Load-more works here only for a RecyclerView whose adapter is a RecyclerAdapterWithHF.
        // The library also gives load-more to ListView and GridView content.
        if (footer == null || list == null || !(list.getAdapter() instanceof RecyclerAdapterWithHF)) {
            return;
        }
        if (shown) {
            footer.showNormal();
        }
        ((RecyclerAdapterWithHF) list.getAdapter()).setFooter(shown ? footerView : null);
    }

    private RecyclerView findList() {
        if (list == null) {
            list = findRecyclerView(getContentView());
            if (list != null) {
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (loadMoreEnable && !loading && loadMoreListener != null
                                && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0
                                && !recyclerView.canScrollVertically(1)) {
                            loading = true;
                            // Posted: this may run inside a layout pass, where the list must not change.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (footer != null) {
                                        footer.showLoading();
                                    }
                                    loadMoreListener.loadMore();
                                }
                            });
                        }
                    }
                });
            }
        }
        return list;
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
