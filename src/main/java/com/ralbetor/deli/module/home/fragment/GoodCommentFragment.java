/*
 * Shows a product's review statistics and a list of its reviews, filtered by three tabs that send
 * type codes "0", "4" and "5" to the same appraise request. setCustomerProduct must supply the
 * product first, because every request reads its SKU from response. doAction loads the statistics
 * and the current page. Each tab tap clears all tab selections, selects itself and reloads from
 * page 1, while pull-to-refresh reloads page 1 of the current tab. Results reach commentAdapter
 * only while isInflate is false; an empty or failed load shows ll_empty instead.
 */
package com.ralbetor.deli.module.home.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.module.home.adapter.GoodCommentAdapter;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.HomeEngineData.Models.HomeResponse;
import com.gartavio.gartavio_business.HomeEngineData.Models.QWProDataModels;
import com.gartavio.gartavio_common.utils.ObjectUtils;

public class GoodCommentFragment extends BaseFragment {
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_good_comment;
    }

    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    private RecyclerView commentRecyclerView;

    private GoodCommentAdapter commentAdapter;

    private TextView tvTGScore;
    private TextView tvTagAll;
    private TextView tvTagAdd;
    private TextView tvTagPic;

    private ViewStub mViewStub;
    /**
     * Results are shown only while this is false.
     */
    private boolean isInflate = false;

    /**
     * Source of the SKU for every request; null until setCustomerProduct is called.
     */
    private QWProDataModels response;

    /**
     * nowPage is 1-based. totalPage is not updated in this class, so it stays 1.
     */
    private int nowPage = 1;
    private int totalPage = 1;

    /**
     * Page size, passed to the request as a string.
     */
    private final String PAGE_SHOW = "10";

    public GoodCommentFragment() {
    }

    private LinearLayout ll_empty;

    /**
     * Filter code sent with each request: "0" for all reviews, "4" and "5" for the other two tabs.
     */
    private String type = "0";

    @Override
    protected void assignViews(View v) {
        super.assignViews(v);

        mViewStub = v.findViewById(R.id.stub_good_comment);
        // Inflated before the inflate listener is registered, so isInflate is set only if the stub
        // inflates again after registration.
        mViewStub.inflate();

        tvTGScore = v.findViewById(R.id.tv_totalgoodscore);
        tvTagAll = v.findViewById(R.id.tv_good_comment_tag_all);
        tvTagPic = v.findViewById(R.id.tv_good_comment_tag_pic);
        tvTagAdd = v.findViewById(R.id.tv_good_comment_tag_add);
        ll_empty = v.findViewById(R.id.ll_empty);

        commentRecyclerView = v.findViewById(R.id.rv_good_detail_comment);
        mPtrClassicFrameLayout = v.findViewById(R.id.ptr_good_comment);

        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflate = true;
            }
        });

        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_6dp_vertical_trasparent));
        commentRecyclerView.addItemDecoration(divider);

        commentAdapter = new GoodCommentAdapter(getActivity());

        // Starts on the all-reviews tab.
        resetState();
        tvTagAll.setSelected(true);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Load-more is off, so the listener below runs only if it is enabled elsewhere.
        mPtrClassicFrameLayout.setLoadMoreEnable(false);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh always restarts from page 1 and keeps the current tab's type.
                nowPage = 1;
                getAppraise();
            }
        });
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the check. With totalPage at 1, page 2 fails the
                // check and no request is sent, but nowPage stays at 2.
                nowPage++;
                if (nowPage <= totalPage) {
                    getAppraise();
                }
            }
        });

        tvTagAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                tvTagAll.setSelected(true);
                nowPage = 1;
                type = "0";
                getAppraise();
            }
        });
        tvTagPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                tvTagPic.setSelected(true);
                type = "4";
                nowPage = 1;
                getAppraise();
            }
        });
        tvTagAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                tvTagAdd.setSelected(true);
                type = "5";
                nowPage = 1;
                // This tab uses getProductAppendAppraise, which skips the refresh completion and
                // the empty check.
                getProductAppendAppraise();
            }
        });

    }

    private void getProductAppendAppraise() {
        // Same request as getAppraise with the current type. Results are passed to the adapter
        // even when empty, and errors are ignored.
        HomeEngineData.getProductAppraise(response.getSkuNo(), type, nowPage, PAGE_SHOW, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                HomeResponse homeResponse = (HomeResponse) qwBaseObject;

                if (!isInflate) {
                    ll_empty.setVisibility(View.GONE);
                    commentAdapter.setData(homeResponse.getData().getResults());
                    commentRecyclerView.setAdapter(commentAdapter);
                } else {
                    // While isInflate is true, the empty view is shown and the list is not
                    // updated.
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {

            }
        });
    }

    @Override
    protected void doAction() {
        // The statistics and the list load as two independent requests; either may finish first.
        getProductAppraiseStatistics();
        getAppraise();
    }

    private void getAppraise() {
        HomeEngineData.getProductAppraise(response.getSkuNo(), type, nowPage, PAGE_SHOW, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                HomeResponse homeResponse = (HomeResponse) qwBaseObject;
                // refreshComplete runs on success and on error, so the pull-to-refresh indicator
                // always stops.
                mPtrClassicFrameLayout.refreshComplete();
                if (!isInflate) {
                    // An empty result shows ll_empty and leaves the adapter's current data in
                    // place.
                    if (ObjectUtils.isNotEmpty(homeResponse.getData().getResults())) {
                        ll_empty.setVisibility(View.GONE);
                        commentAdapter.setData(homeResponse.getData().getResults());
                        commentRecyclerView.setAdapter(commentAdapter);
                    } else {
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {
                mPtrClassicFrameLayout.refreshComplete();
                ll_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Once the tab is shown, a new SKU's statistics and first page are loaded.
     */
    public void setCustomerProduct(QWProDataModels response) {
        this.response = response;
        // Without a view, the product is only stored and no request is made.
        if (getView() != null) {
            nowPage = 1;
            doAction();
        }
    }

    /**
     * Clears all three tabs so the caller can select exactly one.
     */
    public void resetState() {
        tvTagAll.setSelected(false);
        tvTagAdd.setSelected(false);
        tvTagPic.setSelected(false);
    }

    private void getProductAppraiseStatistics() {
        // Fills in the score label and the count shown on each tab; failures leave the current
        // text as it is.
        HomeEngineData.getProductAppraiseStatistics(response.getSkuNo(), new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                HomeResponse homeResponse = (HomeResponse) qwBaseObject;
                // The score gets a percent sign, and each tab name is followed by its count in
                // parentheses.
                tvTGScore.setText("好评率: " + homeResponse.getData().getTotalGoodScore() + " %");
                tvTagAll.setText("全部 (" + homeResponse.getData().getProductAppraiseTotalNum() + ")");
                tvTagAdd.setText("追评 (" + homeResponse.getData().getTotalAppendNum() + ")");
                tvTagPic.setText("有图 (" + homeResponse.getData().getTotalPicNum() + ")");
            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {

            }
        });
    }
}
