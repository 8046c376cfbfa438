/*
 * Shows a paged product list that can be narrowed by keyword, sort order, category, brand, price
 * range and attributes, and starts the add-to-cart flow from each item. The search box, sort tabs
 * and filter drawer write shared fields (search type, sort, category, brand, price bounds and
 * selected attributes), and each calls getData, which sends them all to the presenter. The answers
 * come back through dealProductList, which either replaces the list or appends to it, depending on
 * nowPage. The drawer's rows come from dealGyoFirstCategory or dealGypFilterCondition, chosen by
 * the form type passed to actionStart. The cart button runs a chain of callbacks: a
 * purchase-permission check, then either a wish-list offer or an account-title choice, then the
 * add-to-cart call.
 */
package com.ralbetor.deli.module.category.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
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
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseRVActivity;
import com.ralbetor.deli.dagger.AppComponent;
import com.ralbetor.deli.dagger.DaggerMainComponent;
import com.ralbetor.deli.http.bean.Attribute;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.http.bean.ProductListData;
import com.ralbetor.deli.http.bean.ScreenData;
import com.ralbetor.deli.module.category.adapter.ProductListConditionAdapter;
import com.ralbetor.deli.module.category.contract.ProductListContract;
import com.ralbetor.deli.module.category.presenter.ProductListPresenter;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.module.purchase.adapter.PurchaseHomeAllAdapter;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.DefaultLoadMoreViewFooter1;
import com.ralbetor.deli.utils.GridDividerItemDecoration;
import com.ralbetor.deli.utils.PtrClassicDefaultHeader1;
import com.ralbetor.deli.utils.QWStorage;
import com.ralbetor.deli.utils.StringUtils;
import com.google.gson.Gson;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.PurchaseEngineData.PurchaseEngineData;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PuSkuListModel;
import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.gartavio.gartavio_common.utils.UIUtil;
import com.gartavio.gartavio_uikit.widget.Alertview.AlertView;
import com.gartavio.gartavio_uikit.widget.Alertview.OnItemClickListener;
import com.gartavio.gartavio_uikit.widget.loading.LoadingDialog;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that fulfils the product-list view contract, so the presenter's answers arrive through
 * the deal and showError methods below.
 */
public class ProductListActivity extends BaseRVActivity<ProductListPresenter> implements ProductListContract.View {

    public static String TAG = ProductListActivity.class.getName();

    private EditText tvSearchBox;
    private TextView tvSortCondition;
    private TextView tvSortPrice;
    private TextView tvSortNew;
    private TextView tvSortSale;
    private TextView tvSortAll;
    private ImageView ivSort;
    private ImageView ivBack;
    private ImageView iv_price_up;
    private ImageView iv_price_down;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerAdapterWithHF withHF;
    private GridLayoutManager gridLayoutManager;
    private PurchaseHomeAllAdapter goodAdapter;
    private LinearLayout ll_err;
    private ImageButton btn_home_backtop;
    /**
     * Last successful list response; showError overwrites it with an empty object.
     */
    private ProductListData response;
    private DividerItemDecoration decoration;

    private AlertView alertView;
    /**
     * Intent extra keys; actionStart writes them and configViews reads them back.
     */
    public static final String INTENT_TYPE_SEARCH_TYPE = "searchType";
    public static final String INTENT_TYPE_KEYWORD = "searchkey";
    public static final String INTENT_TYPE_FRONT_CATEGORY_UUID = "categoryUuid";
    public static final String INTENT_TYPE_BRAND_UUID = "brandUuid";
    public static final String INTENT_TYPE_FROM = "formType";
    /**
     * Current page, starting at 1; sort, filter and search changes reset it to 1 so that the next
     * answer replaces the list.
     */
    private int nowPage = 1;
    /**
     * Starts at 2 so a load more can run before any response has set the real page count.
     */
    private int totalPage = 2;
    /**
     * Page size sent with every request and used to compute totalPage.
     */
    private final int PAGE_SHOW =10;
    /**
     * Search type sent to the presenter; picking a category or brand in the drawer changes it to
     * "2".
     */
    private String mSearchType;
    /**
     * Search type from the intent, restored by the drawer's reset button.
     */
    private String mOriginalSearchType;
    private String mKeyword;
    // 1 default, 2 sales, 3 newest, 4 price, 5 filter
    private String mSortBy = "1";
    // "asc" or "desc"
    private String mSortType = "desc";
    /**
     * Price bounds sent with each query; "0" stands for an empty field.
     */
    private String mOriginalPriceStart = "0";
    private String mOriginalPriceEnd = "0";
    /**
     * Category sent with each query; the drawer changes it, and mOriginalCategoryUuid keeps the
     * intent value for reset.
     */
    private String mCurrentCategoryUuid = "";
    private String mOriginalCategoryUuid = "";
    /**
     * Brand sent with each query; mOriginalBrandUuid keeps the intent value for reset.
     */
    private String mBrandUuid = "";
    private String mOriginalBrandUuid = "";
    /**
     * True until filter data arrives; while it is true, the filter tab only shows a toast.
     */
    private boolean isRequestHttp = true;
    // 0: filter by first-level categories, 1: filter by brand and attributes of the category
    private int mFormType = 0;
    /**
     * Selected attribute values, keyed by the attribute adapter's key for section and value.
     */
    private SparseArray<Attribute> mSelectAttribute = new SparseArray<>(16);
    /**
     * Created on the first filter-tab tap and reused afterwards, so the drawer keeps its adapter
     * and selections.
     */
    private PopupWindow popupWindow;
    private ProductListConditionAdapter mAdapterScreenSort;
    private View mask;
    private CategoryResponse cateResponse;
    /**
     * Drawer data for form type 1 (brands and attributes); screenData holds the data for form type
     * 0.
     */
    private  FilterData.Data filterData;
    private  ScreenData.Data screenData;


    /**
     * Opens this screen. formType picks which filter data initData fetches, and keyword is read
     * back only when searchType is "4".
     */
    public static void actionStart(Context context, String searchType, String keyword,String goodsId,String brandUuid,int formType) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra(INTENT_TYPE_SEARCH_TYPE, searchType);
        intent.putExtra(INTENT_TYPE_KEYWORD, keyword);
        intent.putExtra(INTENT_TYPE_FRONT_CATEGORY_UUID, goodsId);
        intent.putExtra(INTENT_TYPE_BRAND_UUID, brandUuid);
        intent.putExtra(INTENT_TYPE_FROM, formType);
        context.startActivity(intent);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Dagger injection into this activity through the app component.
        DaggerMainComponent.builder()
                .appComponent(appComponent).build().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    public void configViews() {
        mRecyclerView = findViewById(R.id.rcv_goods_list);
        mask = findViewById(R.id.mask_good_list);
        tvSortCondition = findViewById(R.id.tv_goods_list_screen);
        tvSortPrice = findViewById(R.id.tv_goods_list_price);
        tvSortNew = findViewById(R.id.tv_goods_list_new);
        tvSortSale = findViewById(R.id.tv_goods_list_sale);
        tvSortAll = findViewById(R.id.tv_goods_list_all);
        tvSearchBox = findViewById(R.id.tv_goods_list_search_box);
        ivSort = findViewById(R.id.iv_goods_list_message);
        ivBack = findViewById(R.id.iv_goods_list_scan);
        iv_price_up = findViewById(R.id.iv_price_up);
        iv_price_down = findViewById(R.id.iv_price_down);
        mPtrClassicFrameLayout = findViewById(R.id.ptr_good_list);
        btn_home_backtop = findViewById(R.id.btn_home_backtop);
        ll_err = findViewById(R.id.ll_err);
        // Every sort tab, the filter tab, the layout toggle, the mask and the back icon share one
        // listener that switches on the view id.
        tvSortAll.setOnClickListener(onClickListener);
        tvSortSale.setOnClickListener(onClickListener);
        tvSortPrice.setOnClickListener(onClickListener);
        tvSortCondition.setOnClickListener(onClickListener);
        ivSort.setOnClickListener(onClickListener);
        tvSortNew.setOnClickListener(onClickListener);
        mask.setOnClickListener(onClickListener);
        ivBack.setOnClickListener(onClickListener);
        // The default sort is selected at start, matching mSortBy "1".
        tvSortAll.setSelected(true);

        // search from the keyboard's search action
        tvSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false leaves the
                // event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null&&getCurrentFocus()!=null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // The trimmed text becomes the keyword. An empty box sends an empty keyword
                    // rather than skipping the query.
                    mKeyword = v.getText().toString().trim();
                    // Page 1, so that the answer replaces the list.
                    nowPage = 1;
                    mRecyclerView.scrollToPosition(0);
                    getData(nowPage, PAGE_SHOW,mSortBy);
                }
                return false;
            }
        });
        tvSearchBox.addTextChangedListener(new EditChangedListener());

        // With no extras, the category, brand and search type keep their field defaults, and
        // mFormType stays 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mCurrentCategoryUuid = b.getString(INTENT_TYPE_FRONT_CATEGORY_UUID);
            mOriginalCategoryUuid = mCurrentCategoryUuid;
            mSearchType = b.getString(INTENT_TYPE_SEARCH_TYPE);
            mOriginalSearchType = mSearchType;
            mBrandUuid = b.getString(INTENT_TYPE_BRAND_UUID);
            mOriginalBrandUuid = mBrandUuid;
            // getInt gives 0 when the extra is missing, which selects first-level category
            // filtering.
            mFormType = b.getInt(INTENT_TYPE_FROM);
            if ("4".equals(mSearchType)){
                mKeyword = b.getString(INTENT_TYPE_KEYWORD);
                tvSearchBox.setText(mKeyword);
            }
        }
        // The back icon shows only when a search type was passed in.
        if (StringUtils.isEmpty(mSearchType)) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }

        // single-column list
        gridSimpleLayoutManager = new GridLayoutManager(this, 1);
        // Span lookup for the one-column list. It also toggles the back-to-top button by position
        // as rows are laid out, showing it from position 7 on.
        gridSimpleLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // While the adapter reports empty, every position takes the single span.
                if (goodAdapter.getEmpty()) return 1;
                btn_home_backtop.setVisibility(position >= 7 ? View.VISIBLE : View.GONE);
                if (position < withHF.getItemCountHF()) return 1;
                return 1;
            }
        });

        // two-column grid
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Span lookup for the two-column grid; back-to-top appears sooner, from position 5, since
        // two items share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Empty adapter: the position spans both columns, so the empty content fills the
                // row.
                if (goodAdapter.getEmpty()) return 2;
                btn_home_backtop.setVisibility(position >= 5 ? View.VISIBLE : View.GONE);
                // Positions below withHF.getItemCountHF() take one column; later positions span
                // both columns.
                if (position < withHF.getItemCountHF()) return 1;
                return 2;
            }
        });

        // Starts in grid mode; ivSort's selected state below records that, and the toggle reads
        // it.
        mRecyclerView.setLayoutManager(gridLayoutManager);
        decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_1dp_default_color));

        ivSort.setSelected(true);

        if (ivSort.isSelected()) {
            // Grid spacing decoration with a size of 10 and a light colour. It is added once here
            // and stays across later layout toggles.
            mRecyclerView.addItemDecoration(new GridDividerItemDecoration(this, 10, R.color.cl_f4f4f4));
        }
        // Tapping an item opens its detail page by SKU number; the cart button starts
        // checkBuyPermission with the SKU and its customer price.
        goodAdapter = new PurchaseHomeAllAdapter(this,mSearchType, new PurchaseHomeAllAdapter.OnItemClickListener() {

            @Override
            public void itemClick(PuSkuListModel model) {
                GoodsDetailActivity.startProductDetailActivity(ProductListActivity.this, model.getSkuNo());
            }

            @Override
            public void itemCartClick(PuSkuListModel model) {
                checkBuyPermission(model.getSkuNo(),model.getCustomerPrice());
            }
        });

        // The header/footer wrapper is the adapter the RecyclerView actually holds; the load-more
        // footer set below is shown through it.
        withHF = new RecyclerAdapterWithHF(goodAdapter);
        mRecyclerView.setAdapter(withHF);
        // Type 1 matches the grid layout; the toggle sets 0 for the list.
        goodAdapter.setType(1);


        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        // Load more stays off until dealProductList sees more pages than the current one;
        // pull-to-refresh is turned off.
        mPtrClassicFrameLayout.setLoadMoreEnable(false);
        mPtrClassicFrameLayout.setPullToRefresh(false);

        // Empty refresh handler, since pulling down starts nothing.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });

        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // nowPage is raised on every load-more call. Load more is turned off once the last
                // page has arrived, so it does not pass totalPage. A new sort, filter, search or
                // reset sets nowPage back to 1.
                nowPage++;
                // Requests only pages within totalPage. For example, with totalPage 3, the calls
                // ask for pages 2 and 3.
                if (nowPage <= totalPage) {
                    getData(nowPage, PAGE_SHOW, mSortBy);
                }
            }
        });

        mPtrClassicFrameLayout.setFooterView(new DefaultLoadMoreViewFooter1());
        mPtrClassicFrameLayout.setHeaderView(new PtrClassicDefaultHeader1(this));


        // Jumps to the top and hides itself; the span lookups show it again when the user scrolls
        // far enough.
        btn_home_backtop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                btn_home_backtop.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void initData() {
        // First page loads with the defaults or the intent values. Form type 0 fetches first-level
        // categories for the drawer; any other value fetches brands and attributes of the current
        // category.
        getData(nowPage, PAGE_SHOW, mSortBy);
        if (mFormType == 0){
            mPresenter.getGypFirstCategory();
        }else {
            mPresenter.getGypFilterCondition(mCurrentCategoryUuid);
        }
    }

    @Override
    public void dealGyoFirstCategory(ScreenData data) {
        // The data is kept for initConditionPopupView and pushed straight into the adapter when
        // the drawer already exists. Empty data leaves isRequestHttp true, so the filter tab stays
        // blocked.
        screenData = data.getData();
        if (StringUtils.isNotEmptyObject(screenData)){
            isRequestHttp = false;
            if (mAdapterScreenSort != null){
                mAdapterScreenSort.setData(screenData, mCurrentCategoryUuid,mBrandUuid);
            }
        }
    }

    @Override
    public void dealGypFilterCondition(FilterData data) {
        // Closes the loading dialog that a category tap in the drawer opens.
        LoadingDialog.dismiss();
        if (StringUtils.isNotEmptyObject(data)){
            if (StringUtils.isNotEmptyObject(data.getData())){
                // Only filter data unblocks the filter button; the drawer's rows read it.
                isRequestHttp = false;
                filterData = data.getData();
                // Brand and attribute rows are replaced only when the category differs from the
                // one the page opened with; for the original category, initConditionPopupView
                // fills them from filterData.
                if (!StringUtils.isEquals(mOriginalCategoryUuid, mCurrentCategoryUuid)){
                    mAdapterScreenSort.setBrandData(filterData.getBrandList());
                    mAdapterScreenSort.setAttributeData(filterData.getPropertiesDTOList());
                }
                // cache brands of the category
                String brandJson = new Gson().toJson(filterData.getBrandList());
                // Brand and attribute lists are stored as JSON under keys built from the category
                // id; onDestroy clears this stored screen data.
                QWStorage.putScreenValue(ProductListActivity.this, StringUtils.getBrand(mCurrentCategoryUuid), brandJson);
                // cache attributes of the category
                String attributeJson = new Gson().toJson(filterData.getPropertiesDTOList());
                QWStorage.putScreenValue(ProductListActivity.this, StringUtils.getAttribute(mCurrentCategoryUuid), attributeJson);
            }
        }
    }

    /**
     * Shows the loading dialog and turns the sort code into a server field name. It adjusts the
     * sort direction, serializes the chosen attributes and sends every filter field to the
     * presenter.
     */
    private void getData(int pageNum, int pageSize, String sortBy) {
        LoadingDialog.showDialog(this, "\u73a9\u547d\u52a0\u8f7d\u4e2d\u2026", true);

        // Codes "1" (default) and "5" (filter) send no sort field.
        String sortByFiled = "";
        if ("2".equals(sortBy)){
            sortByFiled = "sales";
        }else if ("3".equals(sortBy)){
            sortByFiled = "shelveTime";
        }else if ("4".equals(sortBy)){
            sortByFiled = "salePrice";
        }
        // For any sort except price, the direction is cleared to "" when a search type is set, and
        // to "desc" when none is. Price keeps the direction the price tab chose, for example "asc"
        // after one tap from "desc".
        if (!StringUtils.isEmpty(mSearchType)){
            if ("4".equals(sortBy)){
            }else {
                mSortType = "";
            }
        }else {
          if ("4".equals(sortBy)){
            }else {
              mSortType = "desc";
            }
        }
        String attributeJson = "";
        // SparseArray returns values in ascending key order, so the JSON list is ordered by
        // attribute, then value. With nothing selected, an empty string is sent instead of "[]".
        if (mSelectAttribute.size()>0){
            List<Attribute> list  = new ArrayList<>(16);
            for (int i = 0; i < mSelectAttribute.size(); i++) {
                list.add(mSelectAttribute.valueAt(i));
            }
           attributeJson = new Gson().toJson(list);
        }

        // Every filter field is sent on every page, so load more keeps the current filters.
        mPresenter.queryProductList(mSearchType, pageNum, pageSize, mCurrentCategoryUuid, sortBy,
                sortByFiled, mSortType, mOriginalPriceStart, mOriginalPriceEnd, mBrandUuid, mKeyword, attributeJson);

    }

    @Override
    public void dealProductList(ProductListData response) {
        LoadingDialog.dismiss();
        if (StringUtils.isNotEmptyObject(response)) {
            if (StringUtils.isEquals("1", response.getReturn_code())) {
                this.response = response;
                if (ObjectUtils.isNotEmpty(this.response.getData()) && ObjectUtils.isNotEmpty(this.response.getData().getSkuList())) {
                    ll_err.setVisibility(View.GONE);
                    // Page count is totalNum divided by the page size, rounded up. For example, 25
                    // results at 10 per page give 3 pages, and 20 give 2. The first successful
                    // response replaces the starting value of 2.
                    totalPage = (this.response.getData().getTotalNum() + PAGE_SHOW - 1) / PAGE_SHOW;
                    // Page 1 replaces the adapter's items and ends any refresh.
                    if (nowPage <= 1) {
                        mPtrClassicFrameLayout.refreshComplete();
                        goodAdapter.setModels(this.response.getData().getSkuList());
                        // Load more turns on only when pages remain. For example, totalPage 3 and
                        // nowPage 1 enable it, while totalPage 1 leaves it off.
                        mPtrClassicFrameLayout.setLoadMoreEnable((totalPage <= nowPage) ? false : true);
                    } else {
                        // A later page is appended; passing whether more pages remain lets the
                        // footer stop after the last one.
                        mPtrClassicFrameLayout.loadMoreComplete((totalPage <= nowPage) ? false : true);
                        goodAdapter.insertModels(this.response.getData().getSkuList());
                    }
                } else {
                    ll_err.setVisibility(View.VISIBLE);
                    // An empty later page ends load more.
                    if (nowPage > 1) {
                        mPtrClassicFrameLayout.loadMoreComplete(false);
                    }
                }

            } else if (StringUtils.isEquals("51", response.getReturn_code())){
                // not logged in
                CommonData.jumpH5Login(this,"viewType_purchase");

            }else {
                ll_err.setVisibility(View.VISIBLE);
                // A refused later page ends the footer's load and is asked for again at the next
                // load more.
                if (nowPage > 1) {
                    nowPage--;
                    mPtrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        } else {
            // A null response only shows the error view; nowPage is left as it was.
            ll_err.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showError(Throwable msg, int code) {
        // On a failed request, the loading dialog closes and the error view shows.
        response = new ProductListData();
        LoadingDialog.dismiss();
        // A failed later page ends the footer's load and is asked for again at the next load more.
        if (nowPage > 1) {
            nowPage--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }

        ll_err.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the highlight on all five tabs before the caller selects the active one.
     */
    private void resetState() {
        tvSortAll.setSelected(false);
        tvSortSale.setSelected(false);
        tvSortPrice.setSelected(false);
        tvSortNew.setSelected(false);
        tvSortCondition.setSelected(false);
    }

    /**
     * Builds the drawer's adapter and seeds it with the data for the current form type. It wires
     * the category, brand and attribute callbacks, which change only the fields, and the reset and
     * confirm buttons, which run the query.
     */
    private void initConditionPopupView(View conditionView) {
        RecyclerView rvCondition = conditionView.findViewById(R.id.rv_store_all_condition);
        TextView tvReset = conditionView.findViewById(R.id.tv_store_all_condition_reset);
        TextView tvConfirm = conditionView.findViewById(R.id.tv_store_all_condition_confirm);
        // The adapter gets the form type and the original category so it can tell which rows to
        // build.
        mAdapterScreenSort = new ProductListConditionAdapter(this, mFormType,mOriginalCategoryUuid);
        // Only the data matching the form type is given to the adapter; if it has not arrived yet,
        // dealGyoFirstCategory fills it in later.
        if (ObjectUtils.isNotEmpty(filterData) && mFormType == 1){
            mAdapterScreenSort.setData(filterData, mCurrentCategoryUuid,mBrandUuid);
        }
        if (ObjectUtils.isNotEmpty(screenData) && mFormType == 0){
            mAdapterScreenSort.setData(screenData, mCurrentCategoryUuid,mBrandUuid);
        }
        mAdapterScreenSort.setmOnItemClickListener(new ProductListConditionAdapter.OnItemClickListener() {

            @Override
            public void onFrontCategoryUuid(String categoryUuid,boolean isFilter,boolean isBusinessCategory) {
                mCurrentCategoryUuid = categoryUuid;
                mSearchType = "2";
                if (!isBusinessCategory){
                    mBrandUuid = "";
                }
                mSelectAttribute.clear();
               if (isFilter){
                   LoadingDialog.showDialog(ProductListActivity.this, "\u52a0\u8f7d\u4e2d\u2026", true);
                   mPresenter.getGypFilterCondition(mCurrentCategoryUuid);
               }
            }

            @Override
            public void onBrandUuid(String brandUuid) {
                mBrandUuid = brandUuid;
                mSearchType = "2";
            }

            @Override
            public void onAttribute(int attributeKey, String attributeName, String attributeValue) {
                // toggle the selected attribute
                if (mSelectAttribute.indexOfKey(attributeKey) >= 0){
                    mSelectAttribute.delete(attributeKey);
                }else {
                    Attribute sa = new Attribute();
                    sa.setSpecName(attributeName);
                    sa.setSpecValueName(attributeValue);
                    mSelectAttribute.put(attributeKey, sa);
                }
            }
        });
        // Restores the intent's category, brand and search type, clears the price bounds and
        // attributes, reloads page 1, then clears the adapter and its price fields before closing.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOriginalPriceStart = "0";
                mOriginalPriceEnd = "0";
                // Reset returns to the search type, category and brand the page was opened with,
                // clears the price bounds and attributes, and reloads from page 1.
                mCurrentCategoryUuid = mOriginalCategoryUuid;
                mBrandUuid = mOriginalBrandUuid;
                mSearchType = mOriginalSearchType;
                mSelectAttribute.clear();
                nowPage = 1;
                getData(nowPage, PAGE_SHOW, mSortBy);
                mAdapterScreenSort.reset();
                // The price holder may not exist yet, and its fields are cleared only when
                // present.
                if (mAdapterScreenSort.getConditionViewHolderOriginalPrice() != null) {
                    if (mAdapterScreenSort.getConditionViewHolderOriginalPrice().getEtMin() != null){
                        mAdapterScreenSort.getConditionViewHolderOriginalPrice().getEtMin().setText("");
                    }
                    if (mAdapterScreenSort.getConditionViewHolderOriginalPrice().getEtMax() != null){
                        mAdapterScreenSort.getConditionViewHolderOriginalPrice().getEtMax().setText("");
                    }
                }
                hidePopupWindow();
            }
        });
        // Applies the drawer's selections and reloads page 1. Price bounds are read only when the
        // price row's holder exists; otherwise the previous bounds are kept.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowPage = 1;
                if (mAdapterScreenSort.getConditionViewHolderOriginalPrice() != null) {
                    // Empty bounds become "0". For example, min "" and max "50" give a start of
                    // "0" and an end of "50".
                    String startPrice = mAdapterScreenSort.getConditionViewHolderOriginalPrice().getEtMin() == null ? "0" :
                            mAdapterScreenSort.getConditionViewHolderOriginalPrice().getEtMin().getText().toString().trim();
                    String endPrice = mAdapterScreenSort.getConditionViewHolderOriginalPrice().getEtMax() == null ? "" :
                            mAdapterScreenSort.getConditionViewHolderOriginalPrice().getEtMax().getText().toString().trim();
                    mOriginalPriceStart = StringUtils.isEmpty(startPrice) ? "0" : startPrice;
                    mOriginalPriceEnd = StringUtils.isEmpty(endPrice) ? "0" : endPrice;
                }
                getData(nowPage, PAGE_SHOW, mSortBy);
                hidePopupWindow();
            }
        });
        rvCondition.setLayoutManager(new LinearLayoutManager(this));
       rvCondition.setAdapter(mAdapterScreenSort);

    }

    /**
     * Shows the drawer on the right at full height, wrapping its width. It takes touches and
     * focus, outside touches close it, and it uses the PopupRight animation.
     */
    private void showConditionPopupWindow(View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is given a background drawable alongside the outside-touch setting.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupRight);
        // However the drawer closes, the dim mask hides with it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
            }
        });
        popupWindow.showAtLocation(mRecyclerView, Gravity.RIGHT, 0, 0);
    }
    /**
     * Watches the search box; only a change that leaves it empty does anything.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;

        private int editStart;

        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // search box cleared: reload the default list
            if (s.length() == 0) {
                mSortBy = "1";
                nowPage = 1;
                mKeyword = "";
                getData(nowPage, PAGE_SHOW, mSortBy);
                mRecyclerView.scrollToPosition(0);
                AndroidUtil.mustHideSoft(ProductListActivity.this, tvSearchBox);
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            temp = s;
        }

        public void afterTextChanged(Editable s) {
        }
    }
    /**
     * Closes the drawer only if it exists and is showing, so it can be called at any time.
     */
    public void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }
    /**
     * Assigned in configViews and used when the toggle switches to the one-column list.
     */
    private GridLayoutManager gridSimpleLayoutManager;
    /**
     * Handles every tab and icon tap. Each first scrolls to the top, then, for the sort tabs, sets
     * the sort code, resets to page 1, reloads and moves the highlight.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mRecyclerView.scrollToPosition(0);
            switch (v.getId()) {
                // Default sort; both price arrows go back to their unselected images.
                case R.id.tv_goods_list_all:
                    mSortBy = "1";
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW, mSortBy);
                    resetState();
                    tvSortAll.setSelected(true);
                    iv_price_up.setImageResource(R.mipmap.ic_g_up);
                    iv_price_down.setImageResource(R.mipmap.ic_g_down);
                    break;
                case R.id.iv_goods_list_message:
                    // switch between list and grid layout
                    if ((ivSort.isSelected())) {
                        ivSort.setSelected(false);
                        mRecyclerView.setLayoutManager(gridSimpleLayoutManager);
                        mRecyclerView.setPadding(0, 0, 0, AndroidUtil.dpToPx(10, ProductListActivity.this));
                        goodAdapter.setType(0);
                    } else {
                        ivSort.setSelected(true);
                        mRecyclerView.setLayoutManager(gridLayoutManager);
                        mRecyclerView.removeItemDecoration(decoration);
                        if (!goodAdapter.getEmpty()) {
                            mRecyclerView.setPadding(0, 0, 0, AndroidUtil.dpToPx(10, ProductListActivity.this));
                        }
                        goodAdapter.setType(1);
                    }
                    break;
                case R.id.iv_goods_list_scan:
                    finish();
                    break;
                case R.id.tv_goods_list_sale:
                    mSortBy = "2";
                    nowPage = 1;
                    getData(nowPage, PAGE_SHOW,mSortBy);
                    resetState();
                    tvSortSale.setSelected(true);
                    iv_price_up.setImageResource(R.mipmap.ic_g_up);
                    iv_price_down.setImageResource(R.mipmap.ic_g_down);
                    break;
                case R.id.tv_goods_list_price:
                    // Each tap flips the direction. Any value other than "desc", such as "" left
                    // by another sort, becomes "desc", and "desc" becomes "asc"; the lit arrow
                    // shows the new direction.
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
                    // The filter drawer needs the stored login flag to read "true"; otherwise the
                    // login page opens.
                    if (QWStorage.getStringValue("ISLOGIN", "").equals("true")) {
                        // filter data is still loading
                        if (isRequestHttp) {
                            Toast.makeText(ProductListActivity.this, "\u6b63\u5728\u8bf7\u6c42\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Sort code "5" is set, but the query runs only when confirm or reset is
                        // tapped in the drawer.
                        mSortBy = "5";
                        mask.setVisibility(View.VISIBLE);
                        mask.setBackgroundColor(0x66000000);
                        resetState();
                        iv_price_up.setImageResource(R.mipmap.ic_g_up);
                        iv_price_down.setImageResource(R.mipmap.ic_g_down);
                        tvSortCondition.setSelected(true);
                        // Later taps show the same popup again, keeping its earlier selections.
                        if (popupWindow != null) {
                            popupWindow.showAtLocation(mRecyclerView, Gravity.RIGHT, 0, 0);
                            return;
                        }
                        View conditionView = LayoutInflater.from(ProductListActivity.this).inflate(R.layout.layout_store_all_condition, null);
                        initConditionPopupView(conditionView);
                        showConditionPopupWindow(conditionView);
                    } else {
                        CommonData.jumpH5Login(ProductListActivity.this,"viewType_purchase");
                    }
                    break;
                case R.id.mask_good_list:
                    hidePopupWindow();
                    break;
            }
        }
    };

    /**
     * Asks whether the SKU may be bought. A "true" answer offers to add it to the wish list
     * instead; any other answer goes on to the account-title choice. The error callback does
     * nothing.
     */
    public void checkBuyPermission(String uuid,String price){
        HomeEngineData.cheakBuyPermission(uuid, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {

                KLog.e("\u662f\u5426\u6709\u9650\u8d2d"+ object.getData());
                // The check compares the answer's data with the string "true".
                if( object.getData().equals("true")){
                    alertView = new AlertView("\u63d0\u793a", "\u60a8\u662f\u9650\u8d2d\u5ba2\u6237\uff0c\u65e0\u6cd5\u5c06\u5546\u54c1\u52a0\u5165\u8d2d\u7269\u8f66\u5982\u9700\u8d2d\u4e70\uff0c\u52a0\u5165\u5fc3\u613f\u5355\u5ba1\u6279\u901a\u8fc7\u5373\u53ef\u4e0b\u5355", "\u53d6\u6d88",
                            new String[]{"\u52a0\u5165\u5fc3\u613f\u5355"}, null, ProductListActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // -1 is the cancel button
                            if (position == -1) {
                                alertView.dismiss();
                            }
                            // Position 0 is the single wish-list button.
                            if (position == 0) {
                                alertView.dismiss();
                                ProductListActivity.this.createProductWish(uuid);
                            }
                        }
                    });
                    alertView.setCancelable(true);
                    alertView.show();
                }else {
                    getOrgTitle(uuid,price);
                }
            }
            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });
    }


    /**
     * Adds the SKU to the wish list and shows one of two toasts, depending on whether the return
     * code is "1".
     */
    private void createProductWish(String uuid) {

        HomeEngineData.createProductWish(uuid, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                if (object.getReturn_code().equals("1")) {
                    UIUtil.toast(ProductListActivity.this, "\u52a0\u5165\u5fc3\u613f\u5355\u6210\u529f");
                } else {
                    UIUtil.toast(ProductListActivity.this, "\u52a0\u5165\u5fc3\u613f\u5355\u5931\u8d25");
                }
            }
            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });
    }


    /**
     * Fetches account titles. With any present, it asks the user to pick one before adding the SKU
     * to the cart; with none, it adds the SKU with an empty title code.
     */
    private void getOrgTitle(String uuid,String price) {
        HomeEngineData.getOrgTitle(new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                CategoryResponse cateResponse = (CategoryResponse) object;
                if (ObjectUtils.isNotEmpty(cateResponse) && ObjectUtils.isNotNull(cateResponse.getData())) {
                    // The two arrays are parallel: codes[i] holds the code for the title shown at
                    // titles[i].
                    String[] titles = new String[cateResponse.getData().length];
                    String[] codes = new String[cateResponse.getData().length];
                    for (int i = 0; i < cateResponse.getData().length; i++) {
                        titles[i] = cateResponse.getData()[i].getAccountTitle();
                        codes[i] = cateResponse.getData()[i].getAccountTitleCode();
                    }
                    alertView = new AlertView("\u9009\u62e9\u4f1a\u8ba1\u79d1\u76ee", "", "\u786e\u5b9a", null, titles, ProductListActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            alertView.dismiss();
                            // The popup closes before the SKU is sent to the cart with the tapped
                            // title's code; its close button (-1) only closes it.
                            if (position < 0) {
                                return;
                            }
                            // Adds a quantity of "1" with source "2" and the chosen title's code.
                            ProductListActivity.this.addCart(uuid, "1", "2", "", codes[position],price);

                        }
                    });
                    alertView.setCancelable(true);
                    alertView.show();
                } else {
                    ProductListActivity.this.addCart(uuid, "1", "2", "", "",price);
                }
            }
            @Override
            public void onErrorListener(QWBaseObject object) {

            }
        });

    }

    /**
     * Adds the SKU to the cart. On success it shows a toast and sends a local broadcast with the
     * add-cart action, so that other screens registered for it can respond.
     */
    private void addCart(String skuNo, String buyQty, String source, String remark, String accountTitleCode,String price) {

        PurchaseEngineData.addSku(skuNo, buyQty, source, "", accountTitleCode,price, new QWBusinessObjectListener() {

            @Override
            public void onSuccessListener(QWBaseObject object) {
                UIUtil.toast(ProductListActivity.this,"\u52a0\u5165\u8d2d\u7269\u8f66\u6210\u529f");
                LocalBroadcastManager.getInstance(ProductListActivity.this).sendBroadcast(new Intent("android.intent.action.addcart"));
            }

            @Override
            public void onErrorListener(QWBaseObject object) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the stored brand and attribute data that dealGypFilterCondition saved for this
        // screen.
        QWStorage.clearScreenInfo(this);
    }


}
