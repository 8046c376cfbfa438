/*
 * Shows one product's detail page: an image carousel, prices, title, the chosen specs and
 * quantity, delivery text, an address picker and an HTML description in a WebView. A bottom popup
 * lets the user pick spec values and a quantity, and then buy. The fragment is filled from a
 * product model passed in through setCustomerProduct. It must be set before doAction runs, and
 * later calls refresh both the page and the popup. Picking a spec value finds the matching SKU and
 * asks the host GoodsDetailActivity to load it, which leads back into setCustomerProduct. A local
 * broadcast reopens the popup with fresh views.
 */
package com.ralbetor.deli.module.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.module.home.adapter.SelectAttrAdapter;
import com.ralbetor.deli.module.home.adapter.SelectAttrChildAdapter;
import com.ralbetor.deli.utils.AddressPickTask;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.GlideImageLoader;
import com.gartavio.gartavio_business.HomeEngineData.Models.AttrValues;
import com.gartavio.gartavio_business.HomeEngineData.Models.MultiIamgeKeyList;
import com.gartavio.gartavio_business.HomeEngineData.Models.ProSpecAttrList;
import com.gartavio.gartavio_business.HomeEngineData.Models.QWProDataModels;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_common.utils.UIUtil;
import com.gartavio.gartavio_uikit.browse.ImageBrowseIntent;
import com.gartavio.gartavio_uikit.widget.SlideDetailsLayout;
import com.socks.library.KLog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Goods detail: images and description.
 */
@SuppressLint("ValidFragment")
public class DetailFragment extends BaseFragment {

    private Banner mBanner;
    private TextView tv_detail_price, tv_detail_old_price, tv_good_detail_title, tv_good_detail_note, tv_good_detail_sale_count;
    private TextView tv_good_detail_select_attrs, tv_good_detail_address, tv_good_detail_state, tv_good_detail_time;
    private LinearLayout ll_good_detail_select_attrs, ll_good_detail_address;
    private ViewStub stub_good_detail_parts, stub_good_detail_recommend;
    private FrameLayout mFrameLayout;
    private RecyclerView rcv_parts,rcv_recommend;

    private SlideDetailsLayout mSlideDetailsLayout;
    private NestedScrollView mScrollView;
    private WebView mWebView;

    /**
     * Extra carousel images from the current model. The main image is not part of this array.
     */
    private MultiIamgeKeyList[] bannerList;
    /**
     * Carousel URLs: the main image at index 0, then one entry per extra image. The click handler
     * passes the carousel position straight into this list, so both must keep the same order.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Set only by the one-argument constructor. It is used to inflate the popup and to dim the
     * window behind it.
     */
    private Activity mContext;
    /**
     * Current product model. initServiceProduct and the popup read it without a null check, so it
     * must be set before the views are filled.
     */
    private QWProDataModels response;

    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;

    /**
     * Null means the selector popup must be inflated again. Otherwise the existing one is shown
     * again as it was left.
     */
    private PopupWindow popupWindow;
    private SelectAttrAdapter attrAdapter;
    /**
     * Quantity field inside the popup. It stays null until the popup is first built, which is why
     * getSkuNum falls back to "1".
     */
    private TextView etNumber;
    private ImageView ivSelectAttr;
    private TextView tvSelectAttrPrice, tvSelectAttrStock, tvStockEmpty;
    private TextView sku_stock;
    private ImageButton btn_home_backtop;
    private LinearLayout llSelectButtons;
    /**
     * True between doAction and onDestroyView. setCustomerProduct only touches views while this is
     * set.
     */
    private boolean viewsReady;

    public DetailFragment() {
    }

    /**
     * Keeps the given activity in mContext, which the popup code needs.
     */
    @SuppressLint("ValidFragment")
    public DetailFragment(Activity context) {
        mContext = context;
    }

    @Override
    protected void assignViews(View v) {
        super.assignViews(v);
        mScrollView = v.findViewById(R.id.sv_good_detail);
        mSlideDetailsLayout = v.findViewById(R.id.sdl_good_detail);
        mBanner = v.findViewById(R.id.banner_good_detail);
        tv_detail_price = v.findViewById(R.id.tv_detail_price);
        tv_detail_old_price = v.findViewById(R.id.tv_detail_old_price);
        tv_good_detail_title = v.findViewById(R.id.tv_good_detail_title);
        tv_good_detail_note = v.findViewById(R.id.tv_good_detail_note);
        tv_good_detail_sale_count = v.findViewById(R.id.tv_good_detail_sale_count);
        tv_good_detail_select_attrs = v.findViewById(R.id.tv_good_detail_select_attrs);
        tv_good_detail_address = v.findViewById(R.id.tv_good_detail_address);
        tv_good_detail_state = v.findViewById(R.id.tv_good_detail_state);
        tv_good_detail_time = v.findViewById(R.id.tv_good_detail_time);
        ll_good_detail_select_attrs = v.findViewById(R.id.ll_good_detail_select_attrs);
        ll_good_detail_address = v.findViewById(R.id.ll_good_detail_address);
        stub_good_detail_parts = v.findViewById(R.id.stub_good_detail_parts);
        stub_good_detail_recommend = v.findViewById(R.id.stub_good_detail_recommend);
        mFrameLayout = v.findViewById(R.id.fl_good_detail_bottom);

        rcv_parts=v.findViewById(R.id.rcv_parts);
        rcv_recommend=v.findViewById(R.id.rcv_recommend);
        btn_home_backtop=v.findViewById(R.id.btn_home_backtop);
        // The cast requires the banner's parent to be a LinearLayout. Setting the height to the
        // screen width in pixels makes the carousel as tall as the screen is wide.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        params.height = AndroidUtil.getScreenWidth(getActivity());
        mBanner.setLayoutParams(params);

        mSlideDetailsLayout.setOnSlideChangeListener(new SlideDetailsLayout.OnSlideChangeListener() {
            @Override
            public void onSlideChange(float percent, float magic) {
                // The ratio is clamped to 1 before it reaches the host. For example, percent 0.3
                // with magic 0.6 gives 0.5, and percent 0.9 with magic 0.6 gives 1.5, which is
                // passed as 1. The host activity must be a GoodsDetailActivity.
                float scale = Math.abs(percent / magic);
                if (Float.compare(scale, 1f) > 0) {
                    ((GoodsDetailActivity) getActivity()).setScrollIndicatorTranslate(1f);
                } else {
                    ((GoodsDetailActivity) getActivity()).setScrollIndicatorTranslate(scale);
                }
            }
        });
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The old popup is dropped first, so the simulated tap below inflates a new one
                // from the current model instead of reshowing the stale one.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                ll_good_detail_select_attrs.performClick();
            }
        };
    }

    @Override
    protected void doAction() {
        // The WebView must exist before initServiceProduct, which loads the description into it.
        // viewsReady is set last, so a model arriving earlier only gets stored.
        initWebView();
        initServiceProduct();
        viewsReady = true;
    }

    private void initWebView() {
        // Built on the application context and added into the bottom frame. onDestroyView removes
        // and destroys it.
        mWebView = new WebView(getActivity().getApplicationContext());  // product description
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mFrameLayout.addView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links inside the description are not followed
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.requestFocus();
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // On every progress update, the back-to-top button is shown and its listener is set again.
        // A tap scrolls the description to the top, closes the slide-up detail part and scrolls
        // the main page to the top.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                btn_home_backtop.setVisibility(View.VISIBLE);
                btn_home_backtop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWebView.scrollTo(0,0);
                        mSlideDetailsLayout.smoothClose(true);
                        mScrollView.smoothScrollTo(0,0);

                    }
                });
            }
        });
    }

    /**
     * The receiver listens while the page is in front: registered here, unregistered in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        broadcastManager.registerReceiver(receiver, new IntentFilter("android.intent.action.attribute"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // broadcastManager is only set in assignViews, so it can still be null here if that never
        // ran.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Fills every main-page view from the model. It runs once from doAction and again for each new
     * model from setCustomerProduct, so each step replaces what the previous call showed.
     */
    private void initServiceProduct() {
        // banner image carousel
        bannerList = response.getMultiIamgeKeyList();
        // Clearing first keeps repeated calls from appending a second copy of every URL.
        images.clear();
        mBanner.setImageLoader(new GlideImageLoader());
        images.add("https://m.shop.example/h5web/api/h5/image/" + response.getMainImageCenterKey());
        for (MultiIamgeKeyList item : bannerList) {
            images.add("https://m.shop.example/h5web/api/h5/image/" + item.getCenterImageKey());
        }
        mBanner.setImages(images);
        mBanner.setBannerAnimation(Transformer.DepthPage);
        mBanner.isAutoPlay(true);
        // The carousel advances every 4000 ms.
        mBanner.setDelayTime(4000);
        mBanner.setIndicatorGravity(7);
        mBanner.setBannerStyle(2);
        mBanner.start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ImageBrowseIntent.showUrlImageBrowse(getContext(), images, position);
            }
        });

        tv_detail_price.setText(response.getCustomerUnitPrice());

        // The prices are compared as text, so "10" and "10.0" count as different and the
        // struck-through old price would show.
        if (response.getCustomerUnitPrice().equals(response.getGoodsPrice())) {
            tv_detail_old_price.setVisibility(View.GONE);
        } else {
            tv_detail_old_price.setVisibility(View.VISIBLE);
            tv_detail_old_price.setText("\u00a5 " + response.getGoodsPrice());
            tv_detail_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tv_good_detail_title.setText(response.getProductName());
        tv_good_detail_note.setText(response.getRecommendation());
        tv_good_detail_sale_count.setText("\u5546\u54c1\u7f16\u53f7: " + response.getSkuNo());
        String str = "";

        // Label layout: every spec value but the last, each followed by a space, then two spaces,
        // the quantity, two spaces and the last value. For example, Red and L with quantity 1 give
        // "Red   1  L", and a single value L gives "1  L". With no values the label is not set.
        if (response.getSpecAttrDTOList().length > 1) {
            for (int i = 0; i < response.getSpecAttrDTOList().length-1; i++) {
                String e = response.getSpecAttrDTOList()[i].getAttrValueName();
                str = str + e + " ";
            }
            tv_good_detail_select_attrs.setText(str + "  "+getSkuNum()+ "  " + response.getSpecAttrDTOList()[response.getSpecAttrDTOList().length-1].getAttrValueName());
        } else if (response.getSpecAttrDTOList().length == 1) {
            tv_good_detail_select_attrs.setText(getSkuNum() + "  "+ response.getSpecAttrDTOList()[0].getAttrValueName());
        }
        // The delivery estimate is read from storage under "data_m", with an empty default.
        tv_good_detail_time.setText("\u73b0\u8d2723\u70b9\u4e0b\u5355,\u9884\u8ba1 " + QWStorage.getStringValue("data_m", "") + " \u9001\u8fbe");
        // The stock-state text is only shown to a logged-in user and is hidden otherwise.
        if (UserDataCenter.isLogin()) {
            tv_good_detail_state.setText("\u6709\u8d27");
        } else {
            tv_good_detail_state.setVisibility(View.GONE);
        }

        // opens the spec and quantity selector popup
        ll_good_detail_select_attrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap and then reused until hidePopupWindow or the
                // broadcast receiver clears it.
                if (popupWindow == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_attr, null);
                    initSelectAttrPopView(view);
                    showBottomPopupWindow(view);
                } else {
                    popupWindow.showAtLocation(mSlideDetailsLayout, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // address picker
        ll_good_detail_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCityPickerView();
            }
        });
        // product description HTML
        if(!TextUtils.isEmpty(response.getProductDesc())){
            // The style prefix scales every image to the view's width and removes margins. The
            // HTML is handed over as it is, so a "#" or "%" in it stays text.
            mWebView.loadDataWithBaseURL(null, ("<head><style>img{max-width:100% !important; width:100%; height:auto;}"+"img,p{margin:0;padding:0}</style></head>")+ response.getProductDesc(), "text/html", "UTF-8", null);
        }

    }


    /**
     * Sets up the address picker.
     */
    private void initCityPickerView() {
        // Each tap creates and runs a new picker task, with both province and county columns
        // visible. A failure shows a toast. A pick writes the three area names, separated by
        // spaces, into the address row.
        AddressPickTask task = new AddressPickTask(getActivity());
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                UIUtil.toast(getActivity(), "\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                KLog.e("\u5730\u5740id\uff1a" + province.getAreaId() + " " + city.getAreaId() + " " + county.getCityId());
                tv_good_detail_address.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
            }
        });
        task.execute("\u5317\u4eac", "", "\u5317\u4eac");
    }


    /**
     * Returns the selected quantity.
     */
    public String getSkuNum() {
        if(etNumber==null){
            return "1";
        }else {
            return etNumber.getText().toString();
        }
    }


    /**
     * The incoming model takes over the previous model's map of picked values, so the
     * default-selection step in the popup sees a non-empty map and keeps the user's picks. The
     * popup refresh relies on the popup views and attrAdapter already existing.
     */
    public void setCustomerProduct(QWProDataModels response) {
        if (this.response != null) { // the values picked so far stay picked for the SKU they chose
            response.setSelectAttrModel(this.response.getSelectAttrModel());
        }
        this.response = response;
        if (viewsReady) {
            initServiceProduct();
            getSelectSpecPrice();
        }
    }

    /**
     * Refreshes the popup header and the spec list from the current model without rebuilding the
     * popup.
     */
    private void getSelectSpecPrice() {
        if (!TextUtils.isEmpty(response.getMainImageBigKey())) {
            String imgeUrl = "https://m.shop.example/h5web/api/h5/image/" + response.getMainImageBigKey();
            Glide.with(getActivity()).load(imgeUrl).into(ivSelectAttr);
        }
        tvSelectAttrStock.setText("\u5546\u54c1\u7f16\u53f7:" + response.getSkuNo());
        tvSelectAttrPrice.setText("\u00a5" + response.getCustomerUnitPrice());
        // Stock is shown when both login checks pass and the show-way is "1". When they do not
        // both pass, it is shown for show-way "2". These branches only ever make the stock view
        // visible.
        if (UserDataCenter.isLogin() && QWStorage.getStringValue("ISLOGIN", "").equals("true")) {
            if (response.getStockShowWay().equals("1")) {
                sku_stock.setVisibility(View.VISIBLE);
                sku_stock.setText("\u5e93\u5b58 " + response.getStock());
            }
        } else {
            if (response.getStockShowWay().equals("2")) {
                sku_stock.setVisibility(View.VISIBLE);
                sku_stock.setText("\u5e93\u5b58 " + response.getStock());
            }
        }

        // The adapter gets the new selection map and SKU list, so it can mark the picked values.
        attrAdapter.setSelectAttrList(response.getSelectAttrModel(), response.getSuAttrList());
        attrAdapter.setSelectName(response.getGoodsAttrName());
    }


    // spec selector popup
    private void initSelectAttrPopView(View view) {
        ImageView ivClose = view.findViewById(R.id.iv_cart_select_attr_close);
        RecyclerView rvSelectAttr = view.findViewById(R.id.rv_cart_select_attr);

        ImageView minus = view.findViewById(R.id.sku_minus);
        etNumber = view.findViewById(R.id.sku_number);
        ImageView plus = view.findViewById(R.id.sku_plus);
        ivSelectAttr = view.findViewById(R.id.iv_cart_select_attr_good);
        tvSelectAttrPrice = view.findViewById(R.id.tv_cart_select_attr_price);
        tvSelectAttrStock = view.findViewById(R.id.tv_cart_select_attr_stock);
        TextView tvSubmit = view.findViewById(R.id.tv_cart_select_attr_add_cart);
        tvStockEmpty = view.findViewById(R.id.tv_cart_select_attr_stock_empty);
        sku_stock = view.findViewById(R.id.sku_stock);           // stock display
        llSelectButtons = view.findViewById(R.id.ll_cart_select_attr_btn);

        if (response != null) {
            if (!TextUtils.isEmpty(response.getMainImageBigKey())) {
                String imgeUrl = "https://m.shop.example/h5web/api/h5/image/" + response.getMainImageBigKey();
                Glide.with(view.getContext()).load(imgeUrl).into(ivSelectAttr);
            }
            tvSelectAttrStock.setText("\u5546\u54c1\u7f16\u53f7:" + response.getSkuNo());
            tvSelectAttrPrice.setText("\u00a5" + response.getCustomerUnitPrice());
            KLog.e(UserDataCenter.isLogin()+"\u5e93\u5b58: "+response.getStockShowWay());
            if (UserDataCenter.isLogin() && QWStorage.getStringValue("ISLOGIN", "").equals("true")) {
                if (response.getStockShowWay().equals("1")) {
                    sku_stock.setVisibility(View.VISIBLE);
                    sku_stock.setText("\u5e93\u5b58 " + response.getStock());
                }
            } else {
                if (response.getStockShowWay().equals("2")) {
                    sku_stock.setVisibility(View.VISIBLE);
                    sku_stock.setText("\u5e93\u5b58 " + response.getStock());
                }
            }
        }
        // Stock must be an integer string, or parseInt throws. With stock 0 or less, the quantity
        // starts at 0, the buy buttons are hidden and the out-of-stock notice is shown.
        if (Integer.parseInt(response.getStock())>0) {
            etNumber.setText("1");
        } else {
            etNumber.setText("0");
            llSelectButtons.setVisibility(View.GONE);
            tvStockEmpty.setVisibility(View.VISIBLE);
        }
        // default selection: first value of each spec attribute
        if (response.getSpecAttrList() != null && response.getSelectAttrModel().size() == 0) {
            for (ProSpecAttrList list : response.getSpecAttrList()) {
                response.getSelectAttrModel().put(list.getAttrShowName(), list.getAttrValues()[0]);
            }
        }
        attrAdapter = new SelectAttrAdapter(getActivity(), response.getSpecAttrList(), new SelectAttrChildAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position, String key, AttrValues attr) {
                // The chosen value replaces the old one under its attribute key, so the map holds
                // one value per attribute.
                response.getSelectAttrModel().put(key, attr);
                StringBuffer buffer = new StringBuffer();
                // The uuids are joined with "-" and the trailing "-" is cut off. For example, a1
                // and b2 give "a1-b2-", then "a1-b2", which splits back into [a1, b2]. The map is
                // never empty here, so the cut is safe. A uuid that contains "-" itself would be
                // split into pieces.
                for (Map.Entry<String, AttrValues> entry : response.getSelectAttrModel().entrySet()) {
                    buffer.append(entry.getValue().getValueUuid());
                    buffer.append("-");
                }
                String value = buffer.substring(0, buffer.length() - 1);
                String[] value_arr = value.split("-");
                KLog.e("\u83b7\u53d6\u76f8\u5e94\u89c4\u683c\u7684\u4fe1\u606f\uff1a"+value+"\u957f\u5ea6\u4e3a "+value_arr.length);
                KLog.e("\u6253\u5370value\u503c: "+value);
                // The SKU is the one whose spec list holds every picked value's uuid; its detail is
                // requested once.
                for (int i = 0; i < response.getSuAttrList().length; i++) {
                    List<String> skuValues = new ArrayList<>();
                    for(int j =0;j<response.getSuAttrList()[i].getSpecAttrDTOList().length;j++){
                        skuValues.add(response.getSuAttrList()[i].getSpecAttrDTOList()[j].getAttrValueUuid());
                    }
                    // The first SKU whose spec uuids include every picked uuid wins. Extra uuids
                    // on the SKU side do not prevent a match. If no SKU matches, nothing is
                    // requested.
                    if (skuValues.containsAll(Arrays.asList(value_arr))) {
                        // reload the detail for the matching SKU
                        ((GoodsDetailActivity) getActivity()).getDetail(response.getSuAttrList()[i].getSkuNo());
                        break;
                    }
                }
            }
        });
        attrAdapter.setSelectAttrList(response.getSelectAttrModel(), response.getSuAttrList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvSelectAttr.setLayoutManager(linearLayoutManager);
        rvSelectAttr.setAdapter(attrAdapter);

        ivClose.setOnClickListener(new View.OnClickListener() {  // close
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });
        // decrease quantity
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label updates below mirror the layout built in initServiceProduct, with the
                // new quantity in place of getSkuNum.
                int number = Integer.parseInt(etNumber.getText().toString());
                // Quantity never goes below 1. The label is rebuilt with the same layout used in
                // initServiceProduct; with no spec value it is left unchanged.
                if (number > 1) {
                    number--;
                    etNumber.setText(number + "");
                    String str = "";
                    if (response.getSpecAttrDTOList().length >1) {
                        for (int i = 0; i < response.getSpecAttrDTOList().length-1; i++) {
                            String e = response.getSpecAttrDTOList()[i].getAttrValueName();
                            str = str + e + " ";
                        }
                        tv_good_detail_select_attrs.setText(str + "  " + number + "  " + response.getSpecAttrDTOList()[response.getSpecAttrDTOList().length-1].getAttrValueName());
                    } else if (response.getSpecAttrDTOList().length == 1) {
                        tv_good_detail_select_attrs.setText(number + "  " + response.getSpecAttrDTOList()[0].getAttrValueName());
                    }
                }


            }
        });
        // increase quantity
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.parseInt(etNumber.getText().toString());
                // The quantity stops at the stock count. For example, with stock 3 and quantity 3,
                // the tap only shows a toast.
                if(number>=Integer.parseInt(response.getStock())){
                    UIUtil.toast(getActivity(),  "\u8d85\u8fc7\u5e93\u5b58");
                }else {
                    number++;
                    etNumber.setText(number + "");
                    String str = "";
                    if (response.getSpecAttrDTOList().length > 1) {
                        for (int i = 0; i < response.getSpecAttrDTOList().length-1; i++) {
                            String e = response.getSpecAttrDTOList()[i].getAttrValueName();
                            str = str + e + " ";
                        }

                        tv_good_detail_select_attrs.setText(str + "  "+number + "  " + response.getSpecAttrDTOList()[response.getSpecAttrDTOList().length-1].getAttrValueName());
                    } else if (response.getSpecAttrDTOList().length == 1) {

                        tv_good_detail_select_attrs.setText(number + "  " + response.getSpecAttrDTOList()[0].getAttrValueName());
                    }
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying needs both login checks. Otherwise the user is sent to the H5 login page.
                if (UserDataCenter.isLogin() && QWStorage.getStringValue("ISLOGIN", "").equals("true")) {
                    // The quantity can only exceed stock if the field was changed some other way,
                    // since the plus button already stops at stock.
                    if (Integer.parseInt(etNumber.getText().toString()) > Integer.parseInt(response.getStock())) {
                        UIUtil.toast(getActivity(), "\u5e93\u5b58\u4e0d\u8db3");
                        return;
                    } else {
                        if (response != null) {
                            // The popup is closed and cleared before the host checks buy
                            // permission for the current SKU.
                            hidePopupWindow();
                            ((GoodsDetailActivity) getActivity()).checkBuyPermission(response.getSkuNo());
                        }
                    }
                } else {  // not logged in, go to login
                    CommonData.jumpH5Login(getContext(), "viewType_loginViewCompanyPrice");
                }
            }
        });
    }

    /**
     * Shows the popup full-width at the bottom of the slide layout and dims the activity window
     * until it is dismissed. It stores the popup in popupWindow for reuse.
     */
    public void showBottomPopupWindow(View contentView) {
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, the popup takes key events, so Back closes it. Outside taps do not
        // close it. In both cases the dismiss listener restores full window alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); // transparent background
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupBottomUp);

        backgroundAlpha(mContext, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (response != null) {
                }
                backgroundAlpha(mContext, 1f);
            }
        });
        popupWindow.showAtLocation(mSlideDetailsLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dims the window behind the popup while it is shown.
     *
     * @param alpha
     *            0.0-1.0
     */
    private void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Nulling after dismiss makes the next tap on the spec row inflate a new popup.
     */
    private void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent before it is stopped and destroyed. Setting
        // viewsReady to false stops setCustomerProduct from touching the destroyed views.
        mFrameLayout.removeAllViews();
        mWebView.clearCache(true);
        mWebView.removeAllViews();
        mWebView.stopLoading();
        mWebView.destroy();
        mWebView = null;
        viewsReady = false;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_detail;
    }
}
