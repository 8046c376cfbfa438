/*
 * Shows a paged, sortable and filterable product list with a search box and an add-to-cart flow.
 * Search, sort tabs, the filter popup and load-more all change shared fields such as nowPage,
 * mSortBy, mSortType, the price range, category and brand uuids, keyword and search type. Each
 * then calls getData, which goes through query to the presenter; results come back through the
 * View callbacks dealPurchaseList and showError. Every new query sets nowPage to 1 first, and
 * load-more advances it. A cart tap runs a chain of calls: a purchase-restriction check, then an
 * account-title choice, then the cart request.
 */
package com.ralbetor.deli.module.purchase.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ralbetor.deli.BaseApplication;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseRVFragment;
import com.ralbetor.deli.dagger.AppComponent;
import com.ralbetor.deli.dagger.DaggerMainComponent;
import com.ralbetor.deli.http.bean.PurchaseData;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.module.purchase.adapter.PurchaseHomeAllAdapter;
import com.ralbetor.deli.module.purchase.adapter.PurchaseListConditionAdapter;
import com.ralbetor.deli.module.purchase.contract.PurchaseContract;
import com.ralbetor.deli.module.purchase.presenter.PurchasePresenter;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.DefaultLoadMoreViewFooter1;
import com.ralbetor.deli.utils.GridDividerItemDecoration;
import com.ralbetor.deli.utils.InputMethodUtil;
import com.ralbetor.deli.utils.PtrClassicDefaultHeader1;
import com.ralbetor.deli.utils.StringUtils;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.PurchaseEngineData.PurchaseEngineData;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PuSkuListModel;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.gartavio.gartavio_common.utils.UIUtil;
import com.gartavio.gartavio_uikit.widget.Alertview.AlertView;
import com.gartavio.gartavio_uikit.widget.Alertview.OnItemClickListener;
import com.gartavio.gartavio_uikit.widget.loading.LoadingDialog;
import com.socks.library.KLog;

import java.util.HashMap;

public class PurchaseFragment extends BaseRVFragment<PurchasePresenter> implements PurchaseContract.View {



    /**
     * Fully qualified class name, kept as a public static string for callers that need a tag.
     */
    public static String TAG = "com.ralbetor.deli.module.purchase.fragment.PurchaseFragment";

    /**
     * Argument keys written by newInstance and read back in configViews; the two methods must use
     * the same constants.
     */
    public static final String INTENT_TYPE_SEARCH_TYPE = "searchType";
    public static final String INTENT_TYPE_BRAND_UUID = "brandUuid";
    public static final String INTENT_TYPE_FRONT_CATEGORY_UUID = "categoryUuid";
    public static final String INTENT_TYPE_KEYWORD = "searchkey";

    @BindView(R.id.ll_err)
    LinearLayout ll_err;
    /**
     * 返回
     */
    @BindView(R.id.iv_goods_list_scan)
    ImageView ivBack;

    /**
     * Pages are 1-based; 1 means the next response replaces the list instead of appending to it.
     */
    private int nowPage = 1;
    /**
     * Starts at 2 only as a placeholder; each successful non-empty response recomputes it from
     * totalNum.
     */
    private int totalPage = 2;
    /**
     * Page size sent with every request and used as the divisor when totalPage is rounded up.
     */
    private final int PAGE_SHOW = 10;
    private String mKeyword;

    public PurchaseFragment() {

    }


    /**
     * The last list response, stored on success and also on error by loadError.
     */
    private PurchaseData response;

    /**
     * Packs the four filter values into the arguments bundle; configViews reads them when the
     * views are set up. The keyword is only picked up when searchType is "4".
     */
    public static PurchaseFragment newInstance(String searchType, String keyword, String categoryUuid, String brandUuid) {
        Bundle args = new Bundle();
        args.putString(INTENT_TYPE_SEARCH_TYPE, searchType);
        args.putString(INTENT_TYPE_KEYWORD, keyword);
        args.putString(INTENT_TYPE_FRONT_CATEGORY_UUID, categoryUuid);
        args.putString(INTENT_TYPE_BRAND_UUID, brandUuid);
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the Dagger component and injects this fragment, which supplies the presenter that
     * query calls.
     */
    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerMainComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.frag_purchase;
    }

    /**
     * Wires listeners, reads the arguments, builds both grid managers and the adapters, and sets
     * up the refresh frame. The span lookups refer to goodAdapter and withHF, which are created
     * further down this method; they are only called once layout runs, and by then both exist.
     */
    @Override
    public void configViews() {
        tvSortAll.setOnClickListener(onClickListener);
        tvSortSale.setOnClickListener(onClickListener);
        tvSortPrice.setOnClickListener(onClickListener);
        tvSortCondition.setOnClickListener(onClickListener);
        ivSort.setOnClickListener(onClickListener);
        tvSortNew.setOnClickListener(onClickListener);
        mask.setOnClickListener(onClickListener);
        ivBack.setOnClickListener(onClickListener);
        tvSortAll.setSelected(true);

        tvSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query. It takes the trimmed text as the
                // keyword and restarts from page 1. Returning false leaves the default action
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodUtil.closeSoftKeyboard(activity);
                    mKeyword = v.getText().toString().trim();
                    mRecyclerView.scrollToPosition(0);
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);
                }
                return false;
            }
        });

        tvSearchBox.addTextChangedListener(new EditChangedListener());

        Bundle arguments = getArguments();
        if (arguments != null) {
            mFrontCategoryUuid = arguments.getString(INTENT_TYPE_FRONT_CATEGORY_UUID);
            mSearchType = arguments.getString(INTENT_TYPE_SEARCH_TYPE);
            mBrandUuid = arguments.getString(INTENT_TYPE_BRAND_UUID);

            // The keyword argument is only read and shown in the box when the search type is "4".
            // Any other type starts with no keyword.
            if ("4".equals(mSearchType)){
                mKeyword = arguments.getString(INTENT_TYPE_KEYWORD);
                tvSearchBox.setText(mKeyword);
            }
        }

        // The back arrow appears only when a search type was passed in, and it finishes the host
        // activity.
        if (TextUtils.isEmpty(mSearchType)){
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }

        gridSimpleLayoutManager = new GridLayoutManager(getContext(), 1);   //创建布局管理，同一列显示1个，默认垂直向上滚动
        gridSimpleLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //内容为空时占满整行
                if(goodAdapter.getEmpty()){
                    return 1;
                }
                //展示回到顶部
                btn_home_backtop.setVisibility(position >= 7 ? View.VISIBLE : View.GONE);

                // In the one-column manager, both branches give 1, so every cell spans the single
                // column.
                return position < withHF.getItemCountHF() ? 1 : 1;
            }
        });

        gridLayoutManager = new GridLayoutManager(getContext(), 2);   //创建布局管理，同一列显示2个，默认垂直向上滚动
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //内容为空时占满整行
                if(goodAdapter.getEmpty()){
                    return 2;
                }
                //展示回到顶部
                btn_home_backtop.setVisibility(position >= 5 ? View.VISIBLE : View.GONE);

                // In two columns, positions below withHF.getItemCountHF() take one of the two
                // spans, so two items share a row. Any later position, such as the load-more
                // footer, spans both.
                return position < withHF.getItemCountHF() ? 1 : 2;
            }
        });

        // The list starts as a two-column grid, which matches ivSort being selected just below and
        // the adapter type 1 set after the adapter is attached.
        mRecyclerView.setLayoutManager(gridLayoutManager);
        decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_1dp_default_color));

        ivSort.setSelected(true);
        if (ivSort.isSelected()) {
            mRecyclerView.addItemDecoration(new GridDividerItemDecoration(getContext(), 10, R.color.cl_f4f4f4));
        }

        // A cart-icon tap starts the permission check for that SKU and its customer price. A row
        // tap opens the detail screen by SKU number.
        goodAdapter = new PurchaseHomeAllAdapter(getContext(), mSearchType, new PurchaseHomeAllAdapter.OnItemClickListener() {
            @Override
            public void itemCartClick(PuSkuListModel model) {
                cheakBuyPermission(model.getSkuNo(),model.getCustomerPrice());
            }

            @Override
            public void itemClick(PuSkuListModel puSkuListModel) {
                GoodsDetailActivity.startProductDetailActivity(getContext(), puSkuListModel.getSkuNo());
            }
        });
        // The adapter is wrapped so the refresh frame can add its header and footer; the span
        // lookups ask this wrapper for its count.
        withHF = new RecyclerAdapterWithHF(goodAdapter);
        mRecyclerView.setAdapter(withHF);
        goodAdapter.setType(1);

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Load more stays off until dealPurchaseList learns from the first page that more pages
        // exist. Pull-to-refresh is off, and its handler does nothing.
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
                // The page counter is advanced before the bound check. For example, with totalPage
                // 3 and nowPage 3 it becomes 4, no request is sent, and it stays at 4 until
                // something resets it to 1.
                nowPage++;
                if (nowPage <= totalPage) {
                    getData(nowPage, PAGE_SHOW, mSortBy);
                }
            }
        });

        mPtrClassicFrameLayout.setFooterView(new DefaultLoadMoreViewFooter1());
        mPtrClassicFrameLayout.setHeaderView(new PtrClassicDefaultHeader1(getContext()));

        btn_home_backtop.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Jumps back to the first item and hides the button until the span lookup shows it
                // again.
                mRecyclerView.scrollToPosition(0);
                btn_home_backtop.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void initData() {
        // The first load uses the field defaults: page 1, sort "1", sort type "desc", prices "0".
        getData(nowPage, PAGE_SHOW, mSortBy);
    }

    /**
     * Becomes true only through onHiddenChanged(false). It gates both the loading dialog and the
     * jump to the login page, so neither happens while the fragment is hidden or before it is
     * first shown.
     */
    private boolean isTop;


    /**
     * Sends every current filter field. The sort name is passed as "", so query works it out from
     * sortBy.
     */
    private void getData(int page, int pageShow, String sortBy) {
        if (isTop){
            LoadingDialog.showDialog(getContext(), "玩命加载中…", true);
        }
        query(mSearchType, page, pageShow, mFrontCategoryUuid, sortBy, "", mSortType, mOriginalPriceStart, mOriginalPriceEnd, mBrandUuid, mKeyword);
    }

    private void query(String searchType, int nowPage, int pageShow, String frontCategoryUuid, String sortBy, String sortName, String sortType, String originalPriceStart, String originalPriceEnd, String brandUuid, String keyword) {
        HashMap<String, String> map = new HashMap<>();
        String sortN = "";

        // Maps sort codes to field names: "2" to sales, "3" to shelveTime, "4" to salePrice. Any
        // other code, such as "1" or the filter's "5", falls back to the given sortName, which
        // getData passes as "".
        if ("2".equals(sortBy)) {
            sortN = "sales";
        } else if ("3".equals(sortBy)) {
            sortN = "shelveTime";
        } else if ("4".equals(sortBy)) {
            sortN = "salePrice";
        } else{
            sortN = sortName;
        }

        // Sort direction depends on search type. With a search type set, only a price sort sends
        // mSortType and other sorts send "". Without one, other sorts send "desc". For example,
        // searchType "2" with sortBy "2" sends "", while no searchType with sortBy "2" sends
        // "desc".
        String sortT = "";
        if (!TextUtils.isEmpty(searchType)) {
            map.put("searchType", searchType);
                if ("4".equals(sortBy)) {
                sortT = sortType;
            }
        } else {
            if ("4".equals(sortBy)) {
                sortT = sortType;
            } else{
                sortT = "desc";
            }

        }

        map.put("nowPage", String.valueOf(nowPage));
        map.put("pageShow", String.valueOf(pageShow));
        map.put("frontCategoryUuid", frontCategoryUuid);
        map.put("sortBy", sortBy);
        map.put("sortName", sortN);
        map.put("sortType", sortT);
        map.put("originalPriceStart", originalPriceStart);
        map.put("originalPriceEnd", originalPriceEnd);

        map.put("brandUuid", brandUuid);
        map.put("keyword", keyword);
        map.put("token", UserDataCenter.getToken());

        // Page numbers go to the presenter as strings, together with the derived sort name and
        // direction and the current token.
        mPresenter.queryPurchaseList(searchType, String.valueOf(nowPage), String.valueOf(pageShow), frontCategoryUuid, sortBy, sortN, sortT, originalPriceStart, originalPriceEnd, brandUuid, keyword, UserDataCenter.getToken());
    }

    @Override
    public void dealPurchaseList(PurchaseData response) {
        // Return code "1" is the only success. Anything else goes to loadError, where "51" can
        // lead to the login page.
        if (StringUtils.isEquals(response.getReturn_code(),"1")) {
            this.response = response;
            if (ObjectUtils.isNotEmpty(this.response.getData()) && ObjectUtils.isNotEmpty(this.response.getData().getSkuList())) {
                ll_err.setVisibility(View.GONE);
                // Each successful, non-empty page also refreshes the filter categories in the
                // background.
                getScreenCategory();
                // The page count rounds up, so a totalNum of 25 at 10 per page gives 3 pages and
                // 20 gives 2; load more stays on while totalPage is greater than nowPage.
                totalPage = (this.response.getData().getTotalNum() + PAGE_SHOW - 1) / PAGE_SHOW;
                // The first page replaces the adapter contents and turns load more on only if more
                // pages exist. For example, totalNum 25 gives totalPage 3, which is greater than
                // 1, so load more is enabled. Later pages append and tell the footer whether any
                // remain.
                if (nowPage <= 1) {
                    mPtrClassicFrameLayout.refreshComplete();
                    goodAdapter.setModels(this.response.getData().getSkuList());
                    mPtrClassicFrameLayout.setLoadMoreEnable(totalPage > nowPage);
                } else {
                    mPtrClassicFrameLayout.loadMoreComplete(totalPage > nowPage);
                    goodAdapter.insertModels(this.response.getData().getSkuList());
                }
            } else {
                // A success with no data or an empty SKU list shows the error view instead of
                // changing the list.
                ll_err.setVisibility(View.VISIBLE);
                // An empty later page ends load more.
                if (nowPage > 1) {
                    mPtrClassicFrameLayout.loadMoreComplete(false);
                }
            }
            // The loading dialog is dismissed on every success path, whether or not it was shown.
            LoadingDialog.dismiss();
        } else{
            loadError(response);
        }
    }

    /**
     * Reacts only to the box becoming empty; typed text waits for the IME search action.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the text as it was before each change.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box resets the sort to "1", the page to 1 and the keyword to "",
            // reloads, scrolls to the top and hides the keyboard, all without a search action.
            if (s.length() == 0){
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

    /**
     * Built on the first filter tap and reused after that; the mask is shown again by the click
     * handler each time.
     */
    private PopupWindow popupWindow;

    /**
     * Stays null until the popup is first built, so getScreenCategory only pushes categories into
     * it once it exists.
     */
    private PurchaseListConditionAdapter listConditionAdapter;

    /**
     * Both managers are built once in configViews, and the layout toggle swaps between them.
     */
    private GridLayoutManager gridSimpleLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private PurchaseHomeAllAdapter goodAdapter;

    private RecyclerAdapterWithHF withHF;

    @BindView(R.id.ptr_good_list)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    @BindView(R.id.rcv_goods_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_goods_list_sale)
    TextView tvSortSale;

    @BindView(R.id.tv_goods_list_price)
    TextView tvSortPrice;

    @BindView(R.id.tv_goods_list_screen)
    TextView tvSortCondition;  // 筛选

    @BindView(R.id.tv_goods_list_all)
    TextView tvSortAll; // 综合

    @BindView(R.id.tv_goods_list_search_box)
    EditText tvSearchBox;

    @BindView(R.id.tv_goods_list_new)
    TextView tvSortNew; // 新品

    @BindView(R.id.iv_goods_list_message)
    ImageView ivSort;   // 排版图标

    @BindView(R.id.iv_price_up)
    ImageView iv_price_up;

    @BindView(R.id.iv_price_down)
    ImageView iv_price_down;

    @BindView(R.id.mask_good_list)
    View mask;

    private DividerItemDecoration decoration;

    @BindView(R.id.btn_home_backtop)
    ImageButton btn_home_backtop;

    private String mSortBy = "1";
    /**
     * Flipped between "desc" and "asc" by the price tab and sent only for a price sort, or through
     * query's rules above.
     */
    private String mSortType = "desc"; // 排序类型，默认降序
    /**
     * "0" is what is sent when the price fields are left blank or cleared by the filter's reset.
     */
    private String mOriginalPriceStart = "0";
    private String mOriginalPriceEnd = "0";

    /**
     * Comes from the arguments and becomes "2" once a category or brand is picked in the filter.
     */
    private String mSearchType;
    private String mFrontCategoryUuid = "";
    private String mBrandUuid = "";

    /**
     * True while the category request is in flight; a filter tap in that window only shows a toast
     * and returns.
     */
    private boolean isRequestHttp = false;
    private CategoryResponse cateResponse;

    /**
     * Fetches the filter categories and keeps them in cateResponse, so a popup built later can be
     * seeded from them. It passes them to the condition adapter if one exists and stores non-empty
     * data in QWStorage.
     */
    private void getScreenCategory() {

        isRequestHttp = true;
        PurchaseEngineData.getScreenCategory(new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                cateResponse = (CategoryResponse) object;
                isRequestHttp = false;
                if (ObjectUtils.isNotEmpty(cateResponse.getData())){
                    if (listConditionAdapter != null){
                        listConditionAdapter.setData(cateResponse.getData(), mFrontCategoryUuid, mBrandUuid);
                    }

                    if (ObjectUtils.isNotEmpty(cateResponse.getData()))
                        QWStorage.setCategoryData(BaseApplication.getInstance(), cateResponse.getData());
                }
            }

            @Override
            public void onErrorListener(QWBaseObject object) {
                isRequestHttp = false;
            }
        });
    }


    /**
     * Routes a transport failure through the same path as a failed return code, using a new empty
     * PurchaseData.
     */
    @Override
    public void showError(Throwable e, int errorCode) {
        loadError(new PurchaseData());
    }

    private void loadError(PurchaseData responses) {
        this.response = responses;
        LoadingDialog.dismiss();
        // A failed later page ends the footer's load and is asked for again at the next load more.
        if (nowPage > 1) {
            nowPage--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        // The login page opens only when the fragment is visible and the code is "51". Any other
        // failure just shows the error view.
        if (isTop && "51".equals(responses.getReturn_code())){
            CommonData.jumpH5Login(getContext(), "viewType_purchase");
        } else{
            ll_err.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the tabs, the layout icon, the mask and the back arrow. Every tap scrolls to the
     * top before the switch runs.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //每次点击一键置顶
            mRecyclerView.scrollToPosition(0);
            switch (v.getId()) {
                // Each sort tab sets its code, restarts from page 1, fetches, then clears every
                // tab and highlights only its own. It also restores both price arrows to their
                // ic_g icons.
                case R.id.tv_goods_list_all:
                    mSortBy = "1";
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);
                    resetState();
                    tvSortAll.setSelected(true);
                    iv_price_up.setImageResource(R.mipmap.ic_g_up);
                    iv_price_down.setImageResource(R.mipmap.ic_g_down);
                    break;
                case R.id.tv_goods_list_sale:
                    // 排序：1、综合，2、销量，3、新品，4、价格，5、筛选
                    mSortBy = "2";
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);
                    resetState();
                    tvSortSale.setSelected(true);
                    iv_price_up.setImageResource(R.mipmap.ic_g_up);
                    iv_price_down.setImageResource(R.mipmap.ic_g_down);
                    break;
                case R.id.tv_goods_list_price:
                    // Each tap flips the direction from the current value. From the default
                    // "desc", the first tap gives "asc" with the up arrow on ic_b_up, and the next
                    // tap goes back to "desc" with the down arrow on ic_b_down.
                    if ("desc".equals(mSortType)) {
                        mSortType = "asc";
                        iv_price_up.setImageResource(R.mipmap.ic_b_up);
                        iv_price_down.setImageResource(R.mipmap.ic_g_down);
                    } else {
                        mSortType = "desc";
                        iv_price_up.setImageResource(R.mipmap.ic_g_up);
                        iv_price_down.setImageResource(R.mipmap.ic_b_down);
                    }
                    mSortBy = "4";
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);
                    resetState();
                    tvSortPrice.setSelected(true);
                    break;
                case R.id.tv_goods_list_new:
                    mSortBy = "3";
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);
                    resetState();
                    tvSortNew.setSelected(true);
                    iv_price_up.setImageResource(R.mipmap.ic_g_up);
                    iv_price_down.setImageResource(R.mipmap.ic_g_down);
                    break;
                case R.id.tv_goods_list_screen:

                    // The filter needs the stored ISLOGIN value to be "true"; otherwise the login
                    // page opens.
                    if (QWStorage.getStringValue("ISLOGIN","").equals("true")){
                        if (isRequestHttp){
                            Toast.makeText(getActivity(), "正在请求中，请稍后再试", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // This only records sort "5" and sends no request. Later fetches from the
                        // popup carry it, and query turns it into an empty sort name.
                        mSortBy = "5";
                        mask.setVisibility(View.VISIBLE);
                        // Darkens the list with a translucent black overlay while the popup is
                        // open.
                        mask.setBackgroundColor(0x66000000);
                        resetState();
                        iv_price_up.setImageResource(R.mipmap.ic_g_up);
                        iv_price_down.setImageResource(R.mipmap.ic_g_down);
                        tvSortCondition.setSelected(true);
                        // The popup is reused once built. The first tap inflates its layout, sets
                        // it up and shows it.
                        if (popupWindow != null) {
                            popupWindow.showAtLocation(mRecyclerView, Gravity.RIGHT, 0, 0);
                        } else {
                            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_store_all_condition, null);
                            initConditionPopupView(contentView);
                            showConditionPopupWindow(contentView);
                        }
                    }else{
                        CommonData.jumpH5Login(getContext(), "viewType_purchase");
                    }



                    break;
                // 排版图标按钮
                case R.id.iv_goods_list_message:
                    // The icon's selected state means two columns. Leaving it sets one column,
                    // 10dp bottom padding and adapter type 0. Returning removes the stored divider
                    // decoration, adds padding only when the list is not empty, and sets type 1.
                    if (ivSort.isSelected()) {
                        ivSort.setSelected(false);
                        mRecyclerView.setLayoutManager(gridSimpleLayoutManager);
                        mRecyclerView.setPadding(0,0,0,AndroidUtil.dpToPx(10,getContext()));
                        goodAdapter.setType(0);
                    } else {
                        ivSort.setSelected(true);
                        mRecyclerView.setLayoutManager(gridLayoutManager);
                        mRecyclerView.removeItemDecoration(decoration);
                        if (!goodAdapter.getEmpty()){
                            mRecyclerView.setPadding(0,0,0,AndroidUtil.dpToPx(10,getContext()));
                        }
                        goodAdapter.setType(1);
                    }
                    break;
                // Tapping the overlay closes the popup; its dismiss listener then hides the
                // overlay.
                case R.id.mask_good_list:
                    hidePopupWindow();
                    break;
                case R.id.iv_goods_list_scan:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears all five tab highlights; each caller then selects the one that applies.
     */
    private void resetState() {
        tvSortAll.setSelected(false);
        tvSortSale.setSelected(false);
        tvSortPrice.setSelected(false);
        tvSortNew.setSelected(false);
        tvSortCondition.setSelected(false);
    }

    /**
     * Builds the popup content. The condition adapter is seeded from cached categories if they
     * have already arrived, and its picks and the reset and confirm buttons all write to the
     * shared filter fields.
     */
    private void initConditionPopupView(View contentView) {
        RecyclerView rvCondition = contentView.findViewById(R.id.rv_store_all_condition);
        TextView reset = contentView.findViewById(R.id.tv_store_all_condition_reset);
        final TextView confirm = contentView.findViewById(R.id.tv_store_all_condition_confirm);

        listConditionAdapter = new PurchaseListConditionAdapter(getContext());

        // If categories have not arrived yet, getScreenCategory fills the adapter later, because
        // it now exists.
        if (ObjectUtils.isNotEmpty(cateResponse)) {
            listConditionAdapter.setData(cateResponse.getData(), mFrontCategoryUuid, mBrandUuid);
        }

        listConditionAdapter.setmOnItemClickListener(new PurchaseListConditionAdapter.OnItemClickListener() {
            @Override
            public void onFrontCategoryUuid(String frontCategoryUuid) {
                mFrontCategoryUuid = frontCategoryUuid;
                mBrandUuid = "";
                mSearchType = "2";
                nowPage = 1;
                getData(nowPage, PAGE_SHOW, mSortBy);
            }

            @Override
            public void onBrandUuid(String brandUuid) {
                mBrandUuid = brandUuid;
                mSearchType = "2";
                nowPage = 1;
                getData(nowPage, PAGE_SHOW, mSortBy);
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts the prices back to "0", clears category and brand, reloads, clears
                // the adapter's selection and both price fields, then closes the popup.
                mOriginalPriceStart = "0";
                mOriginalPriceEnd = "0";
                mFrontCategoryUuid = "";
                mBrandUuid = "";

                nowPage = 1;
                getData(nowPage, PAGE_SHOW, mSortBy);
                listConditionAdapter.setmFrontCategoryUuid("");
                listConditionAdapter.setmBrandUuid(null);

                // The price holder and its fields are checked for null before they are cleared.
                if (null != listConditionAdapter.getConditionViewHolderOriginalPrice()) {
                    if (null != listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMin()) {
                        listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMin().setText("");
                    }

                    if (null != listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMax()) {
                        listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMax().setText("");
                    }
                }

                hidePopupWindow();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reads the price range and reloads page 1 with the current sort, then
                // closes the popup.
                nowPage = 1;

                if (null != listConditionAdapter.getConditionViewHolderOriginalPrice()) {
                    String temin = "0";
                    if (null != listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMin()) {
                        temin = listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMin().getText().toString().trim();
                    }

                    String temax = "";
                    if (null != listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMax()) {
                        temax = listConditionAdapter.getConditionViewHolderOriginalPrice().getEtMax().getText().toString().trim();
                    }
                    // A blank field becomes "0". For example, min "" and max "50" send start "0"
                    // and end "50". Without a price holder, the previous values are kept.
                    mOriginalPriceStart = TextUtils.isEmpty(temin) ? "0" : temin;
                    mOriginalPriceEnd = TextUtils.isEmpty(temax) ? "0" : temax;
                }

                getData(nowPage, PAGE_SHOW, mSortBy);
                hidePopupWindow();
            }
        });

        rvCondition.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCondition.setAdapter(listConditionAdapter);
    }
    private AlertView alertView;
    /**
     * 展示弹层
     *
     * @param contentView
     */
    private void showConditionPopupWindow(View contentView) {
        // Sized to its content's width and the full height, and anchored to the right edge in
        // showAtLocation. Being focusable and outside-touchable lets a tap outside close it.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupRight);

        // Hides the overlay however the popup closes, whether by the mask, the back key or an
        // outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
            }
        });
        popupWindow.showAtLocation(mRecyclerView, Gravity.RIGHT, 0, 0);
    }

    /**
     * 关闭弹层
     */
    public void hidePopupWindow() {
        // Does nothing when the popup was never built or is already closed.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Tracks visibility only through hide and show changes. isTop therefore stays false until the
     * fragment is first hidden and shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            isTop = false;
        }else{
            isTop = true;
        }
    }

    /**
     * First step of the cart flow. A data value of "true" marks the user as restricted and offers
     * the wish list instead. Any other value moves on to choosing an account title.
     */
    public void cheakBuyPermission(final String skuNo, final String price) {
        HomeEngineData.cheakBuyPermission(skuNo, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                KLog.e("是否有限购"+object.getData());
                if (object.getData().equals("true")) {
                    alertView = new AlertView("提示", "您是限购客户，无法将商品加入购物车如需购买，加入心愿单审批通过即可下单", "取消", new String[]{"加入心愿单"}, null, getContext(), AlertView.Style.Alert,
                            new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position -1 comes from the cancel button "取消" and only
                                    // closes the alert. Position 0 is "加入心愿单" and adds the SKU to
                                    // the wish list.
                                    if (position == -1) {
                                        alertView.dismiss();
                                    }
                                    if (position == 0) {
                                        alertView.dismiss();
                                        createProductWish(skuNo);
                                    }
                                }
                            });
                    alertView.setCancelable(true);
                    alertView.show();
                } else {
                    getOrgTitle(skuNo, price);
                }
            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });

    }

    /**
     * Adds the SKU to the wish list and toasts success for return code "1" or failure for any
     * other code.
     */
    private void createProductWish(final String skuNo) {
        HomeEngineData.createProductWish(skuNo, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                // 返回码：1 加入成功
                // 返回码：其他 加入失败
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
     * Second step of the cart flow. It builds parallel arrays so a tapped title's index picks its
     * code. For example, with three titles, tapping position 1 sends codes[1].
     */
    private void getOrgTitle(final String skuNo, final String price) {
        HomeEngineData.getOrgTitle(new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                CategoryResponse categoryResponse = (CategoryResponse) object;
                if (ObjectUtils.isNotEmpty(categoryResponse) && ObjectUtils.isNotNull(categoryResponse.getData())) {
                    // When data is present, all entries become sheet options, even if the array is
                    // empty.
                    final String[] titles = new String[categoryResponse.getData().length];
                    final String[] codes = new String[categoryResponse.getData().length];
                    for (int i = 0; i < categoryResponse.getData().length; i++) {
                        titles[i] = categoryResponse.getData()[i].getAccountTitle();
                        codes[i] = categoryResponse.getData()[i].getAccountTitleCode();

                    }
                    alertView = new AlertView("选择会计科目", "", "确定", null, titles, getContext(), AlertView.Style.ActionSheet,
                            new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    alertView.dismiss();
                                    // The tapped title's code; "确定" (-1) only closes the sheet.
                                    if (position < 0) {
                                        return;
                                    }
                                    addCart(skuNo, "1", "2", "", codes[position], price);
                                }
                            });
                    alertView.setCancelable(true);
                    alertView.show();
                } else {
                    // Without a response or data, the item goes straight to the cart with an empty
                    // title code.
                    addCart(skuNo, "1", "2", "", "", price);
                }
            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });
    }

    /**
     * Final step of the cart flow. It adds one unit with type "2" and sends an empty remark
     * whatever remark is passed in.
     */
    private void addCart(final String skuNo, String buyQty, String type, String remark, String accountTitleCode, String price) {
        PurchaseEngineData.addSku(skuNo, buyQty, type, "", accountTitleCode, price, new QWBusinessObjectListener() {

            @Override
            public void onSuccessListener(QWBaseObject object) {
                UIUtil.toast(getContext(), "加入购物车成功");
                // Receivers registered with LocalBroadcastManager for
                // "android.intent.action.addcart" learn that the cart changed.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("android.intent.action.addcart"));//发送添加成功的广播

            }

            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });

    }

}
