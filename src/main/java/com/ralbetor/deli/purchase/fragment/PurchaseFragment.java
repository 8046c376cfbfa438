/*
 * Shows a paged product search list that can be sorted, filtered by category, brand and price
 * range, searched by keyword and switched between a two-column grid and a one-column list, and
 * lets a product be opened or put in the cart. assignViews wires the views and reads the
 * arguments, then doAction loads page 1. Every sort tab, keyword search, filter choice or cleared
 * search box sets the shared query fields (sort, order, price bounds, category, brand, keyword),
 * resets nowPage to 1 and calls getData again. getData replaces the list for page 1 and appends
 * later pages, with nowPage and totalPage driving the load-more footer. The cart button runs a
 * chain of requests: a purchase-restriction check, which either offers a wish list entry or goes
 * on to an accounting title choice and then the add-to-cart call.
 */
package com.ralbetor.deli.purchase.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.home.activity.ProductDetailActivity;
import com.ralbetor.deli.purchase.adapter.PurchaseHomeAllAdapter;
import com.ralbetor.deli.purchase.adapter.PurchaseListConditionAdapter;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.DefaultLoadMoreViewFooter1;
import com.ralbetor.deli.utils.GridDividerItemDecoration;
import com.ralbetor.deli.utils.PtrClassicDefaultHeader1;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.PurchaseEngineData.PurchaseEngineData;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PuSkuListModel;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PurchaseResponse;
import com.gartavio.gartavio_business.Utils.QWStorage;
import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.gartavio.gartavio_common.utils.UIUtil;
import com.gartavio.gartavio_uikit.widget.Alertview.AlertView;
import com.gartavio.gartavio_uikit.widget.Alertview.OnItemClickListener;
import com.gartavio.gartavio_uikit.widget.loading.LoadingDialog;
import com.socks.library.KLog;

public class PurchaseFragment extends BaseFragment {
    public static String TAG = PurchaseFragment.class.getName();

    /**
     * Argument keys written by newInstance and read back in assignViews; both sides must use the
     * same constant for each value.
     */
    public final static String INTENT_TYPE_KEYWORD = "searchkey";
    public static final String INTENT_TYPE_SEARCH_TYPE = "searchType";
    public static final String INTENT_TYPE_FRONT_CATEGORY_UUID = "categoryUuid";
    public static final String INTENT_TYPE_BRAND_UUID = "brandUuid";
    // 当前页码
    private int nowPage = 1;
    /**
     * Starts at 2 so a load-more is allowed before any response arrives; each non-empty response
     * recomputes it from the total count.
     */
    private int totalPage = 2;
    // 当前页面展示数量
    private final int PAGE_SHOW = 10;
    private int type = 1;
    /**
     * Sort code sent with every search; the tabs set "1", "2", "3" or "4" as listed in the
     * new-items case, and clearing the search box returns it to "1".
     */
    private String mSortBy = "1";
    /**
     * Order for the price sort; it starts as "desc", so the first price tap switches it to "asc".
     */
    private String mSortType = "desc";
    /**
     * Price bounds sent with every search; "0" is what a blank price field and the reset button
     * both store.
     */
    private String mOriginalPriceStart ="0";
    private String mOriginalPriceEnd = "0";
    // 前台类目UUID
    private String mFrontCategoryUuid = "";
    // 品牌UUID
    private String mBrandUuid = "";
    // 搜索类型，4 为关键字搜索
    private String mSearchType;
    // 搜索的关键字
    private String mKeyword;

    /**
     * Dimming overlay shown behind the filter panel; tapping it closes the panel, and the panel's
     * dismiss listener hides it again.
     */
    private View mask;
    // 商品列表RecyclerView
    private RecyclerView mRecyclerView;
    private PurchaseListConditionAdapter listConditionAdapter;
    private DividerItemDecoration decoration;
    /**
     * Filter panel, null until the first filter tap builds it, then reused for every later
     * opening.
     */
    private PopupWindow popupWindow;

    private GridLayoutManager gridLayoutManager;
    /**
     * Both layout managers are kept as fields so the style toggle swaps between the same two
     * instances instead of building new ones.
     */
    private GridLayoutManager gridSimpleLayoutManager;
    private PurchaseHomeAllAdapter goodAdapter;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Wrapper set on the RecyclerView around goodAdapter; the span lookups compare layout
     * positions with its getItemCountHF().
     */
    private RecyclerAdapterWithHF withHF;
    private PurchaseResponse response;
    /**
     * Latest filter categories, read when the filter panel is first built.
     */
    private CategoryResponse cateResponse;

    private TextView tvSortCondition, tvSortPrice, tvSortNew, tvSortSale, tvSortAll;
    private ImageView iv_price_up, iv_price_down;
    private EditText tvSearchBox;
    private ImageView ivSort, ivBack;
    private ImageButton btn_home_backtop;
    private LinearLayout ll_err;
    /**
     * Starts false and is written only in onHiddenChanged; it gates the loading dialog and the
     * login redirect in getData.
     */
    private boolean isTop;

    /**
     * 创建实例，type 为 4 时按关键字搜索
     *
     * @return
     */
    public static PurchaseFragment newInstance(String type, String keywords, String categoryUuid, String brandUuid) {
        // The values are read back in assignViews; a null category or brand passed here replaces
        // the empty-string defaults of those fields with null.
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_TYPE_SEARCH_TYPE, type);
        bundle.putString(INTENT_TYPE_KEYWORD, keywords);
        bundle.putString(INTENT_TYPE_FRONT_CATEGORY_UUID, categoryUuid);
        bundle.putString(INTENT_TYPE_BRAND_UUID, brandUuid);
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the dialog currently built so its own click listener can dismiss it; each new dialog
     * replaces the reference.
     */
    private AlertView alertView;

    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        mRecyclerView = view.findViewById(R.id.rcv_goods_list);
        mask = view.findViewById(R.id.mask_good_list);

        tvSortCondition = view.findViewById(R.id.tv_goods_list_screen);//筛选
        tvSortPrice = view.findViewById(R.id.tv_goods_list_price);//价格
        tvSortNew = view.findViewById(R.id.tv_goods_list_new);//最新
        tvSortSale = view.findViewById(R.id.tv_goods_list_sale);//销量
        tvSortAll = view.findViewById(R.id.tv_goods_list_all);//综合

        tvSearchBox = view.findViewById(R.id.tv_goods_list_search_box);//搜索关键字

        ivSort = view.findViewById(R.id.iv_goods_list_message);//列表切换样式
        ivBack = view.findViewById(R.id.iv_goods_list_scan);//返回

        iv_price_up = view.findViewById(R.id.iv_price_up);//价格排序上
        iv_price_down = view.findViewById(R.id.iv_price_down);//价格排序下

        mPtrClassicFrameLayout = view.findViewById(R.id.ptr_good_list);
        btn_home_backtop = view.findViewById(R.id.btn_home_backtop);
        ll_err = view.findViewById(R.id.ll_err);

        // All tabs, the style toggle, the mask and the back button share one listener that
        // dispatches on the view id.
        tvSortAll.setOnClickListener(onClickListener);
        tvSortSale.setOnClickListener(onClickListener);
        tvSortPrice.setOnClickListener(onClickListener);
        tvSortCondition.setOnClickListener(onClickListener);
        ivSort.setOnClickListener(onClickListener);
        tvSortNew.setOnClickListener(onClickListener);
        mask.setOnClickListener(onClickListener);
        ivBack.setOnClickListener(onClickListener);

        // The 综合 tab starts highlighted to match the default mSortBy of "1".
        tvSortAll.setSelected(true);
        tvSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘点击搜索时触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the keyboard before searching; the focus check avoids asking for a
                    // window token when no view has focus.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    // A new keyword keeps the current sort, price bounds, category and brand; only
                    // the page returns to 1, so the list is replaced.
                    mKeyword = v.getText().toString().trim();
                    mRecyclerView.scrollToPosition(0);
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        tvSearchBox.addTextChangedListener(new EditChangedListener());

        //解析传参
        if (getArguments() != null) {
            // These overwrite the field defaults only when arguments exist; without them category
            // and brand stay empty and the search type stays null.
            mFrontCategoryUuid = getArguments().getString(INTENT_TYPE_FRONT_CATEGORY_UUID);//前台类目
            mSearchType = getArguments().getString(INTENT_TYPE_SEARCH_TYPE);//类型

            mBrandUuid = getArguments().getString(INTENT_TYPE_BRAND_UUID);

            Log.e(">>>>>>>>>", "INTENT_TYPE_SEARCH_TYPE:" + mSearchType);
            //关键字搜索
            if ("4".equals(mSearchType)) {
                // The keyword is taken only for search type "4"; setting the box text fires
                // EditChangedListener, which reloads only when the text is empty.
                mKeyword = getArguments().getString(INTENT_TYPE_KEYWORD);
                tvSearchBox.setText(mKeyword);
            }
        }

        // The back button shows only when a search type was passed in the arguments.
        if (TextUtils.isEmpty(mSearchType)) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }

        // One-column layout for the list style; with a single span every item fills its row.
        gridSimpleLayoutManager = new GridLayoutManager(getContext(), 1);
        gridSimpleLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span lookups run during layout, after goodAdapter is assigned further down; an
                // empty adapter's placeholder takes the whole row.
                if (goodAdapter.getEmpty()) {
                    return 1;
                }
                // In list style the back-to-top button stays hidden while layout is at positions 0
                // to 6 and appears from position 7.
                btn_home_backtop.setVisibility(position < 7 ? View.GONE : View.VISIBLE);
                //根据热销商品还是广告位来管理
                return position < withHF.getItemCountHF() ? 1 : 1;
            }
        });
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (goodAdapter.getEmpty()) {
                    return 2;
                }
                // In grid style the button appears once layout reaches position 5, which is the
                // second item of the third two-column row.
                btn_home_backtop.setVisibility(position < 5 ? View.GONE : View.VISIBLE);
                //根据热销商品还是广告位来管理
                return position < withHF.getItemCountHF() ? 1 : 2;
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_1dp_default_color));

        // Grid style is the default; the grid decoration added here is never removed by the style
        // toggle, so it stays for both styles.
        ivSort.setSelected(true);//默认2列显示
        if (ivSort.isSelected()) {
            mRecyclerView.addItemDecoration(new GridDividerItemDecoration(getContext(), 10, R.color.cl_f4f4f4));
        }

        // Tapping an item opens its detail page by SKU number; its cart button starts the
        // purchase-permission chain with the SKU number and customer price.
        goodAdapter = new PurchaseHomeAllAdapter(getContext(), mSearchType, new PurchaseHomeAllAdapter.OnItemClickListener() {
            @Override
            public void itemClick(PuSkuListModel model) {
                ProductDetailActivity.startProductDetailActivity(getContext(), model.getSkuNo());
            }

            @Override
            public void itemCartClick(PuSkuListModel model) {
                cheakBuyPermission(model.getSkuNo(), model.getCustomerPrice());
            }
        });
        withHF = new RecyclerAdapterWithHF(goodAdapter);
        mRecyclerView.setAdapter(withHF);
        // Type 1 matches the grid style; the style toggle switches it to 0 for the list style and
        // back.
        goodAdapter.setType(1);

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Load more stays off until the first page reports more pages; pull to refresh is switched
        // off and its handler does nothing.
        mPtrClassicFrameLayout.setLoadMoreEnable(false);
        mPtrClassicFrameLayout.setPullToRefresh(false);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });

        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // nowPage is raised before the check, so with totalPage 3 a pull at page 3 makes
                // it 4 and sends no request; a failed page is stepped back in getData's error
                // callback.
                nowPage++;
                if (nowPage <= totalPage) {
                    getData(nowPage, PAGE_SHOW, mSortBy);
                }
            }
        });
        mPtrClassicFrameLayout.setFooterView(new DefaultLoadMoreViewFooter1());
        mPtrClassicFrameLayout.setHeaderView(new PtrClassicDefaultHeader1(getContext()));

        btn_home_backtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //置顶
                mRecyclerView.scrollToPosition(0);
                // Hidden at once; the span lookup shows it again when layout reaches far enough
                // down.
                btn_home_backtop.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void doAction() {
        // First load with the starting state: page 1, sort "1", plus any category, brand and
        // keyword from the arguments.
        getData(nowPage, PAGE_SHOW, mSortBy);
    }

    /**
     * The nowPage parameter shadows the field, so both callbacks work with the page that was
     * requested even if the field has moved on since.
     */
    private void getData(int nowPage, int page_show, String sortBy) {
        if (isTop) {
            // The dialog shows only while the fragment is visible; both callbacks dismiss it
            // either way.
            LoadingDialog.showDialog(getContext(), "玩命加载中…", true);
        }
        PurchaseEngineData.search4Customer(mSearchType, nowPage, page_show, mFrontCategoryUuid,
                sortBy, "", mSortType, mOriginalPriceStart, mOriginalPriceEnd,
                mBrandUuid, mKeyword, new QWBusinessObjectListener() {
                    @Override
                    public void onSuccessListener(QWBaseObject object) {
                        response = (PurchaseResponse) object;

                        if (ObjectUtils.isNotEmpty(response.getData()) &&
                                ObjectUtils.isNotEmpty(response.getData().getSkuList())) {
                            ll_err.setVisibility(View.GONE);
                            // Filter categories are fetched again after every non-empty page,
                            // keeping the panel and stored data current.
                            getScreenCategory();
                            // Worked example: 25 results with PAGE_SHOW 10 give 3 pages and 20
                            // give 2: the division rounds up.
                            totalPage = (response.getData().getTotalNum() + PAGE_SHOW - 1) / PAGE_SHOW;
                            if (nowPage <= 1) {//首页数据
                                // Page 1 replaces the list and enables load more only when more
                                // pages exist: 8 results give totalPage 1, so it stays off.
                                mPtrClassicFrameLayout.refreshComplete();
                                goodAdapter.setModels(response.getData().getSkuList());
                                mPtrClassicFrameLayout.setLoadMoreEnable(totalPage > nowPage);
                            } else {//上拉加载更多拿数据
                                // Later pages append; totalPage > nowPage tells the footer whether
                                // another page remains, so page 3 of 3 passes false and loading
                                // stops.
                                mPtrClassicFrameLayout.loadMoreComplete(totalPage > nowPage);
                                goodAdapter.insertModels(response.getData().getSkuList());
                            }

                        } else {
                            // An empty result shows the error view but leaves the earlier items in
                            // the adapter; an empty later page ends load more.
                            ll_err.setVisibility(View.VISIBLE);
                            if (nowPage > 1) {
                                mPtrClassicFrameLayout.loadMoreComplete(false);
                            }
                        }
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onErrorListener(QWBaseObject object) {
                        response = (PurchaseResponse) object;
                        LoadingDialog.dismiss();
                        // A failed later page ends the footer's load and is asked for again at the
                        // next load more.
                        if (nowPage > 1) {
                            PurchaseFragment.this.nowPage = nowPage - 1;
                            mPtrClassicFrameLayout.loadMoreComplete(true);
                        }
                        // Return code "51" sends the user to the H5 login, but only while this
                        // fragment is visible. When hidden, for any other code, or for a failed
                        // request (null), the error view is shown.
                        if (isTop && object != null && "51".equals(object.getReturn_code())) {
                            CommonData.jumpH5Login(getContext(), "viewType_purchase");
                        } else {
                            response = (PurchaseResponse) object;
                            ll_err.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Every click first scrolls to the top, including the mask, back and style-toggle clicks.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRecyclerView.scrollToPosition(0);
            switch (v.getId()) {
                case R.id.mask_good_list:
                    hidePopupWindow();
                    break;
                case R.id.tv_goods_list_screen://筛选
                    // The filter panel needs the stored login flag to equal the string "true";
                    // otherwise the H5 login page opens instead.
                    if (QWStorage.getStringValue("ISLOGIN", "").equals("true")) {
                        mask.setVisibility(View.VISIBLE);
                        mask.setBackgroundColor(0x66000000);
                        // Opening the filter clears the tab highlights and greys both price arrows
                        // before highlighting the filter tab; the current sort code stays in
                        // effect.
                        resetState();
                        iv_price_up.setImageResource(R.mipmap.ic_g_up);
                        iv_price_down.setImageResource(R.mipmap.ic_g_down);
                        tvSortCondition.setSelected(true);
                        if (popupWindow != null) {
                            // A panel built on an earlier tap is shown again with its earlier
                            // selections.
                            popupWindow.showAtLocation(mRecyclerView, Gravity.RIGHT, 0, 0);
                        } else {
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_store_all_condition, null);
                            initConditionPopupView(view);
                            showConditionPopupWindow(view);
                        }
                    } else {
                        CommonData.jumpH5Login(getContext(), "viewType_purchase");
                    }

                    break;
                case R.id.tv_goods_list_price://价格
                    // "desc" becomes "asc" with the up arrow highlighted; anything else becomes
                    // "desc" with the down arrow highlighted, so each tap flips the order.
                    if ("desc".equals(mSortType)) {
                        mSortType = "asc";
                        iv_price_up.setImageResource(R.mipmap.ic_b_up);
                        iv_price_down.setImageResource(R.mipmap.ic_g_down);
                    } else {
                        mSortType = "desc";
                        iv_price_up.setImageResource(R.mipmap.ic_g_up);
                        iv_price_down.setImageResource(R.mipmap.ic_b_down);
                    }

                    // mSortType is changed only here; search4Customer sends it with the price
                    // sort alone.
                    mSortBy = "4";

                    // Every sort change restarts at page 1, which makes getData replace the list
                    // rather than append.
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);

                    // The request goes out before the highlight changes; its response arrives
                    // later through the callback.
                    resetState();
                    tvSortPrice.setSelected(true);
                    break;
                case R.id.tv_goods_list_new://最新
                    //3  最新  2  销量   4 价格    1  综合  默认 1
                    mSortBy = "3";

                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);

                    resetState();
                    tvSortNew.setSelected(true);

                    iv_price_up.setImageResource(R.mipmap.ic_g_up);
                    iv_price_down.setImageResource(R.mipmap.ic_g_down);

                    break;
                case R.id.tv_goods_list_sale://销量
                    mSortBy = "2";

                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);

                    resetState();
                    tvSortSale.setSelected(true);

                    iv_price_up.setImageResource(R.mipmap.ic_g_up);
                    iv_price_down.setImageResource(R.mipmap.ic_g_down);

                    break;
                case R.id.tv_goods_list_all://综合
                    mSortBy = "1";
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);

                    resetState();
                    tvSortAll.setSelected(true);

                    iv_price_up.setImageResource(R.mipmap.ic_g_up);
                    iv_price_down.setImageResource(R.mipmap.ic_g_down);
                    break;
                // A selected ivSort means the grid. Switching to list uses the one-span manager
                // and adapter type 0; switching back restores the grid manager and type 1, adding
                // 10 dp bottom padding only when items exist.
                case R.id.iv_goods_list_message://切换显示样式
                    if (ivSort.isSelected()) {
                        ivSort.setSelected(false);
                        mRecyclerView.setLayoutManager(gridSimpleLayoutManager);
                        mRecyclerView.setPadding(0, 0, 0, AndroidUtil.dpToPx(10, getContext()));
                        goodAdapter.setType(0);
                    } else {
                        ivSort.setSelected(true);
                        mRecyclerView.setLayoutManager(gridLayoutManager);
                        mRecyclerView.removeItemDecoration(decoration);
                        if (!goodAdapter.getEmpty()) {
                            mRecyclerView.setPadding(0, 0, 0, AndroidUtil.dpToPx(10, getContext()));
                        }
                        goodAdapter.setType(1);
                    }
                    break;
                case R.id.iv_goods_list_scan://返回
                    // Closes the host activity; this button is visible only when a search type was
                    // passed.
                    getActivity().finish();
                    break;
            }
        }
    };

    /**
     * 重置标题栏及数据状态
     */
    private void resetState() {
        // Clears all five tab highlights; each caller then selects the active tab and sets the
        // price arrows itself.
        tvSortAll.setSelected(false);
        tvSortSale.setSelected(false);
        tvSortPrice.setSelected(false);
        tvSortNew.setSelected(false);
        tvSortCondition.setSelected(false);
    }


    /**
     * Fetches the filter categories into cateResponse and saves them through QWStorage; failures
     * are ignored, leaving the previous cateResponse.
     */
    private void getScreenCategory() {
        PurchaseEngineData.getScreenCategory(new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                cateResponse = (CategoryResponse) object;
                if (ObjectUtils.isNotEmpty(cateResponse.getData())) {
                    // The panel adapter receives the new data only while the panel is open; a
                    // panel built later reads cateResponse during its setup.
                    if (popupWindow != null && popupWindow.isShowing() && listConditionAdapter != null) {
                        listConditionAdapter.setData(cateResponse.getData(), mFrontCategoryUuid,mBrandUuid);
                    }

                    if (ObjectUtils.isNotEmpty(cateResponse.getData())) {
                        QWStorage.setCategoryData(getActivity(), cateResponse.getData());
                    }
                }
            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });
    }

    /**
     * 初始化筛选PopupWindow
     */
    private void initConditionPopupView(View view) {
        // Builds the filter panel's contents once; its listeners write the shared query fields
        // directly and reload page 1.
        RecyclerView rvCondition = view.findViewById(R.id.rv_store_all_condition);
        TextView tvReset = view.findViewById(R.id.tv_store_all_condition_reset);
        TextView tvConfirm = view.findViewById(R.id.tv_store_all_condition_confirm);

        listConditionAdapter = new PurchaseListConditionAdapter(getContext());
        //筛选类目
        if (ObjectUtils.isNotEmpty(cateResponse)) {
            listConditionAdapter.setData(cateResponse.getData(), mFrontCategoryUuid,mBrandUuid);
        }
        listConditionAdapter.setmOnItemClickListener(new PurchaseListConditionAdapter.OnItemClickListener() {
            @Override
            public void onFrontCategoryUuid(String id) {
                // Choosing a category clears the brand and reloads at once, without waiting for
                // the confirm button; choosing a brand keeps the category.
                mFrontCategoryUuid = id;
                mBrandUuid = "";
                nowPage = 1;
                getData(nowPage, PAGE_SHOW, mSortBy);
            }

            @Override
            public void onBrandUuid(String id) {
                mBrandUuid = id;
                nowPage = 1;
                getData(nowPage, PAGE_SHOW, mSortBy);
            }
        });

        //重置事件
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restores every filter default, reloads page 1, clears the adapter's
                // selections and price inputs, then closes the panel; the sort code and order stay
                // unchanged.
                mOriginalPriceStart = "0";
                mOriginalPriceEnd = "0";
                mFrontCategoryUuid = "";
                mBrandUuid = "";
                nowPage = 1;
                getData(nowPage, PAGE_SHOW, mSortBy);

                listConditionAdapter.setmFrontCategoryUuid("");
                listConditionAdapter.setmBrandUuid(null);
                // The price holder and each of its inputs are checked separately, since any of
                // them may be null.
                if (listConditionAdapter.getConditionViewHolderOriginalPrice() != null) {
                    if (listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMin() != null) {
                        listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMin().setText("");
                    }
                    if (listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMax() != null) {
                        listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMax().setText("");
                    }
                }

                hidePopupWindow();

            }
        });

        //确定事件
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or blank price field becomes "0": min "50" with a blank max sends
                // start "50" and end "0". Category and brand were already applied when tapped.
                nowPage = 1;
                if (listConditionAdapter.getConditionViewHolderOriginalPrice() != null) {
                    String min = listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMin() == null ?
                            "0" : listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMin().getText().toString().trim();
                    String max = listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMax() == null ?
                            "" : listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMax().getText().toString().trim();

                    mOriginalPriceStart = TextUtils.isEmpty(min) ? "0" : min;
                    mOriginalPriceEnd = TextUtils.isEmpty(max) ? "0" : max;
                }

                getData(nowPage, PAGE_SHOW, mSortBy);

                hidePopupWindow();
            }
        });
        rvCondition.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCondition.setAdapter(listConditionAdapter);
    }

    /**
     * 显示类目条件筛选
     */
    private void showConditionPopupWindow(View view) {
        // Full-height panel anchored to the right edge, as wide as its content.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);//滑动
        // A background drawable with outside touch enabled lets a tap outside the panel dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupRight);
        // Every dismissal, whether from the mask, an outside tap, reset or confirm, hides the mask
        // here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
            }
        });
        popupWindow.showAtLocation(mRecyclerView, Gravity.RIGHT, 0, 0);//滑动
    }

    /**
     * 隐藏类目筛选
     */
    public void hidePopupWindow() {
        // Does nothing when the panel was never built or is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 记录当前页面是否可见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called only when a show or hide transaction changes the hidden state, so isTop stays
        // false until the first such change.
        if (hidden) {
            isTop = false;
        } else {
            isTop = true;
        }
    }

    /**
     * Watches the search box: once the text becomes empty the keyword is cleared and the default
     * list reloads; non-empty edits wait for the keyboard's search action.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp; //监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 清空搜索框时恢复默认列表
            if (s.length() == 0) {
                // Price bounds, category and brand are left as they were; only the sort, page and
                // keyword are reset, and the tab highlights are not changed.
                mSortBy = "1";
                nowPage = 1;
                mKeyword = "";
                getData(nowPage, PAGE_SHOW, mSortBy);
                mRecyclerView.scrollToPosition(0);
                AndroidUtil.mustHideSoft(getContext(), tvSearchBox);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.frag_purchase;
    }

    /**
     * 购买权限验证
     *
     * @param uuid
     * @param price
     */
    public void cheakBuyPermission(final String uuid, final String price) {
        // Server data "true" marks a restricted customer, who gets a dialog offering the wish list
        // instead; any other value continues to getOrgTitle and the cart. Request errors show
        // nothing.
        HomeEngineData.cheakBuyPermission(uuid, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                KLog.e("是否有限购" + object.getData());
                if (object.getData().equals("true")) {
                    alertView = new AlertView("提示", "您是限购客户，无法将商品加入购物车" +
                            "如需购买，加入心愿单审批通过即可下单", "取消", new String[]{"加入心愿单"}, null,
                            getContext(), AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // -1 is the cancel button and 0 the single "加入心愿单" button; only 0
                            // sends the wish list request.
                            if (position == -1) {
                                alertView.dismiss();//关闭alertView
                            }
                            if (position == 0) {
                                alertView.dismiss();//关闭alertView
                                createProductWish(uuid);
                            }

                        }
                    });
                    alertView.setCancelable(true);
                    alertView.show();
                } else {
                    getOrgTitle(uuid, price);
                }
            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });

    }

    /**
     * 加入心愿单
     *
     * @param skuNo
     */
    private void createProductWish(String skuNo) {
        // Return code "1" toasts success and any other code toasts failure; request errors show
        // nothing.
        HomeEngineData.createProductWish(skuNo, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                if (object.getReturn_code().equals("1")) {
                    UIUtil.toast(getActivity(), "加入心愿单成功");
                } else {
                    UIUtil.toast(getActivity(), "加入心愿单失败");
                }

            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });
    }

    /**
     * 获取会计科目后加入购物车
     *
     * @param uuid
     * @param price
     */
    private void getOrgTitle(final String uuid, final String price) {

        // Titles and codes fill parallel arrays by index, so the tapped sheet position picks the
        // matching code; with null title data the item is added with an empty code.
        HomeEngineData.getOrgTitle(new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                CategoryResponse titleResponse = (CategoryResponse) object;
                if (ObjectUtils.isNotEmpty(titleResponse) && ObjectUtils.isNotNull(titleResponse.getData())) {
                    final String[] accountTitle = new String[titleResponse.getData().length];
                    final String[] accountTitleCode = new String[titleResponse.getData().length];
                    for (int i = 0; i < titleResponse.getData().length; i++) {
                        accountTitle[i] = titleResponse.getData()[i].getAccountTitle();
                        accountTitleCode[i] = titleResponse.getData()[i].getAccountTitleCode();
                    }
                    alertView = new AlertView("选择会计科目", "", "确定", null, accountTitle, getContext(),
                            AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            alertView.dismiss();//关闭alertView
                            // The code is the tapped title's; "确定" (-1) only closes the sheet.
                            // Quantity "1" and source "2" are fixed.
                            if (position < 0) {
                                return;
                            }
                            addCart(uuid, "1", "2", "", accountTitleCode[position], price);
                        }
                    });
                    alertView.setCancelable(true);
                    alertView.show();

                } else {
                    addCart(uuid, "1", "2", "", "", price);
                }
            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });
    }

    /**
     * Adds the SKU and, on success, toasts and sends a local broadcast with action
     * "android.intent.action.addcart" to receivers registered with LocalBroadcastManager; errors
     * show nothing.
     */
    private void addCart(final String uuid, String qty, String source, String remark, String accountTitleCodes, String price) {
        PurchaseEngineData.addSku(uuid, qty, source, "", accountTitleCodes, price, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                //发送广播
                UIUtil.toast(getContext(), "加入购物车成功");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("android.intent.action.addcart"));
            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });
    }


}
