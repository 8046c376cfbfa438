/*
 * Shows one product's detail page. configViews reads the product uuid from the launching intent
 * and asks the presenter for the product detail, the user login info and the expected days. The
 * first successful detail answer inflates the view stub, wires the bottom bar and builds a
 * three-tab pager backed by the shared fragments list. Every successful answer then refreshes the
 * favourite state and pushes the data into those fragments by fixed index. The purchase path runs
 * checkBuyPermission, then dealBuyPermission, then either a wish-list dialog or the account-title
 * sheet in getOrgTitle, and finally addCart; these handlers read the stored response, which the
 * first detail answer sets.
 */
package com.ralbetor.deli.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseRVActivity;
import com.ralbetor.deli.dagger.AppComponent;
import com.ralbetor.deli.dagger.DaggerMainComponent;
import com.ralbetor.deli.http.bean.BaseBean;
import com.ralbetor.deli.http.bean.CheckBuyPermissionData;
import com.ralbetor.deli.http.bean.CollectionGoodsData;
import com.ralbetor.deli.http.bean.ExpectedDaysData;
import com.ralbetor.deli.http.bean.ProductData;
import com.ralbetor.deli.http.bean.ProductWishData;
import com.ralbetor.deli.http.bean.UserLoginData;
import com.ralbetor.deli.module.home.contract.GoodsDetailContract;
import com.ralbetor.deli.module.home.fragment.DetailFragment;
import com.ralbetor.deli.module.home.fragment.GoodCommentFragment;
import com.ralbetor.deli.module.home.fragment.GoodDetailFragment;
import com.ralbetor.deli.module.home.presenter.GoodsDetailPresenter;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.module.shoppingcart.fragment.ShoppingCartFragment;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.PopupwindowCustomized;
import com.ralbetor.deli.utils.StringUtils;
import com.ralbetor.deli.utils.ToastUtil;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.PurchaseEngineData.PurchaseEngineData;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.gartavio.gartavio_common.utils.StatusBarUtils;
import com.gartavio.gartavio_common.utils.UIUtil;
import com.gartavio.gartavio_uikit.widget.Alertview.AlertView;
import com.gartavio.gartavio_uikit.widget.Alertview.OnItemClickListener;
import com.gartavio.gartavio_uikit.widget.CustomViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

/**
 * des:商品详情页
 */

public class GoodsDetailActivity extends BaseRVActivity<GoodsDetailPresenter>implements GoodsDetailContract.View {
    /**
     * Empty-state image shown until a valid detail arrives; it is hidden when the stub inflates.
     */
    private ImageView mImageView ;
    private ScrollIndicatorView mScrollIndicatorView;
    private CustomViewPager mViewPager ;
    private ImageView imgBack;
    private ImageView ivMore;
    private LinearLayout llTitle;

    /**
     * Filled once, in dealProductDetail, in the order DetailFragment, GoodDetailFragment,
     * GoodCommentFragment. Indexes 0, 1 and 2 are relied on by the adapter, by the casts in
     * dealProductDetail and by getOrgTitle.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    /**
     * Set to 48dp in pixels in initContentView and used as the full scroll range of the title bar.
     */
    public int toolBarHeight;
    private LinearLayout llCustomerService;//客服
    private LinearLayout llCart;
    private LinearLayout llCollect;
    private ImageView iv_collect;
    private TextView tv_collect;
    private TextView tvAddCart ;

    private IndicatorViewPager indicatorViewPager;
    /**
     * Product uuid from the "productUuid" extra. It is used for the detail query and the view
     * record, never replaced by a SKU.
     */
    private String uuid;

    /**
     * Chooses between cancel and add in the collect click. It is set from hasFavorite on each
     * detail answer and from the collection callbacks on success.
     */
    private boolean isFavorite;//是否为收藏状态
    /**
     * Kept in a field so the anonymous item listeners can dismiss the dialog they belong to. The
     * permission dialog and the account-title sheet share it.
     */
    private AlertView alertView ;
    private ViewStub mViewStub;
    /**
     * Set only by the stub's inflate listener and never reset, so the page is built once per
     * activity.
     */
    private boolean isInflate;
    /**
     * Last successful detail answer. The bar views exist only after one arrives, so their click
     * handlers can read it.
     */
    private ProductData response;


    /**
     * The extra key must match the one read in configViews.
     */
    public static void startProductDetailActivity(Context context , String productUuid) {
        Intent intent = new Intent(context , GoodsDetailActivity.class);
        intent.putExtra("productUuid" , productUuid) ;
        context.startActivity(intent);
    }

    @Override
    public void configViews() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 1, true);
        // The detail, login and expected-days requests all use this value.
        uuid=getIntent().getStringExtra("productUuid");

        mViewStub = findViewById(R.id.stub_good_detail);
        // A ViewStub can be inflated only once, because it leaves its parent. This flag stops
        // later detail answers from inflating it again.
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View inflated) {
                isInflate = true;
            }
        });

        mImageView = findViewById(R.id.iv_good_detail_empty) ;

        // Only requests are sent here; the page itself is built in dealProductDetail when the
        // answer arrives.
        getDetail(uuid);
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Fills mPresenter through the generated members injector before the presenter is used.
        DaggerMainComponent.builder()
                           .appComponent(appComponent)
                           .build()
                           .inject(this);
    }

    //viewpager和切换栏的适配器
    private class ScrollIndicatorViewAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{

        /**
         * Tab titles. The count must match the fragments list, because getFragmentForPage indexes
         * it directly.
         */
        private String[] CONTENT = new String[] { "商品", "详情", "评价"};

        ScrollIndicatorViewAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflates a tab view only when none is offered for reuse; a reused one is just
            // relabelled.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(CONTENT[position]);

            int width = getTextWidth(textView);
            // Tab width is the measured text width plus 8dp of padding.
            textView.setWidth(width + AndroidUtil.dpToPx(8, GoodsDetailActivity.this));
            return convertView;
        }
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Right edge of the drawn text measured from its origin. For example, bounds.left 1
            // and width 40 give 41 pixels.
            int width = bounds.left + bounds.width();
            return width;
        }


        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);

        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are never re-created on a data change, so the fragments are updated through
            // their setters instead.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    /**
     * Can run only after the stub is inflated, since every view found here lives inside it.
     */
    private void initContentView(){
        imgBack= findViewById(R.id.iv_good_detail_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llTitle= findViewById(R.id.ll_good_detail_title);
        ivMore= findViewById(R.id.iv_good_detail_more);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupwindowCustomized.showPopupWindow(GoodsDetailActivity.this ,ivMore);
            }
        });
        mScrollIndicatorView= findViewById(R.id.siv_good_detail);
        mViewPager= findViewById(R.id.cvp_good_detail);
        llCustomerService= findViewById(R.id.ll_good_detail_customer_service);
        llCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets the web chat page in WebViewActivity; anyone else is sent
                // to the H5 login with the "viewType_detail" marker.
                if(UserDataCenter.isLogin()){
                    WebViewActivity.actionStart(GoodsDetailActivity.this,
                            "https://chat.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=7", "chat_h5");

                }else{
                    CommonData.jumpH5Login(GoodsDetailActivity.this,"viewType_detail");
                }
            }
        });
        llCart=findViewById(R.id.ll_good_detail_cart);
        llCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserDataCenter.isLogin()){
                    // Stores the cart fragment tag under "FragmentName" and then opens
                    // MainActivity with the same tag.
                    QWStorage.setStringValue("FragmentName", ShoppingCartFragment.TAG) ;
                    MainActivity.actionStart(GoodsDetailActivity.this, ShoppingCartFragment.TAG);
                }else{
                    CommonData.jumpH5Login(GoodsDetailActivity.this,"viewType_detail");
                }
            }
        });
        llCollect= findViewById(R.id.ll_good_detail_collect);
        llCollect.setOnClickListener(new View.OnClickListener() {//添加取消收藏
            @Override
            public void onClick(View view) {
                // The icon changes at once, before the request. dealCollectionGoods or
                // dealCancelCollectionGoods then sets isFavorite and the icon when the server
                // answers "1".
                if(isFavorite){
                    //取消收藏
                    iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_selected));
                    tv_collect.setTextColor(getResources().getColor(R.color.red));
                    if(UserDataCenter.isLogin()){
                        mPresenter.cancelCollectionGoods(response.getData().getSkuNo());
                    }else{
                        CommonData.jumpH5Login(GoodsDetailActivity.this,"viewType_detail");
                    }
                }else{
                    //添加收藏
                    iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_normal));
                    tv_collect.setTextColor(getResources().getColor(R.color.cl_666666));
                    if(UserDataCenter.isLogin()){
                        mPresenter.collectionGoods(response.getData().getSkuNo());
                    }else{
                        CommonData.jumpH5Login(GoodsDetailActivity.this,"viewType_detail");
                    }
                }

            }
        });
        // Looked up after the collect listener is set, but before any click can reach it.
        iv_collect=findViewById(R.id.iv_collect);
        tv_collect=findViewById(R.id.tv_collect);
        tvAddCart = findViewById(R.id.tv_good_detail_add_cart) ;
        tvAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserDataCenter.isLogin()){

                    // Nothing is added to the cart here. The button only sends a local
                    // "android.intent.action.attribute" broadcast inside the app.
                    LocalBroadcastManager.getInstance(GoodsDetailActivity.this)
                            .sendBroadcast(new Intent("android.intent.action.attribute"));

                }else{
                    CommonData.jumpH5Login(GoodsDetailActivity.this , "viewType_detail");
                }

            }
        });

        toolBarHeight= AndroidUtil.dpToPx(48.0F,this);

        // Title-coloured slide bar under the selected tab, with height argument 8 and width 26dp.
        ColorBar indicator = new ColorBar(this, getResources().getColor(R.color.home_title_color), 8);
        indicator.setWidth(AndroidUtil.dpToPx(26,this));
        mScrollIndicatorView.setScrollBar(indicator);
        // Tab text moves between home_title_color and gainsboro; both sizes are 14, so only the
        // colour changes.
        mScrollIndicatorView
                .setOnTransitionListener(new OnTransitionTextListener()
                        .setColorId(this, R.color.home_title_color, R.color.gainsboro)
                        .setSize(14, 14));

        // A limit of 3 covers both neighbours of any of the three pages, so all the fragments stay
        // alive and the setters in dealProductDetail reach created pages.
        mViewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        indicatorViewPager.setPageOffscreenLimit(3);
        ScrollIndicatorViewAdapter scrollIndicatorViewAdapter = new ScrollIndicatorViewAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(scrollIndicatorViewAdapter);
    }

    /**
     * Fires three independent requests, so their answers may arrive in any order. Only the detail
     * answer builds the page.
     */
    public void getDetail(String uuid){

            mPresenter.queryProductDetail(uuid , "1");
            mPresenter.getUserLoginInfo();
            mPresenter.getExpectedDays("1");
    }

    @Override
    public void dealExpectedDays(ExpectedDaysData response) {
        // A failed or empty answer stores "" under "data_m", so no earlier value stays behind.
        if(StringUtils.isNotEmptyObject(response) && StringUtils.isEquals(response.getReturn_code(), "1")){
            QWStorage.setStringValue("data_m" ,response.getData()) ;
        }else{
            QWStorage.setStringValue("data_m" , "") ;
        }
    }

    //获取用户信息
    @Override
    public void dealUserLoginInfo(UserLoginData response) {
        // Only a return code of "1" updates "ISLOGIN"; any other answer keeps the stored value.
        if(StringUtils.isNotEmptyObject(response)){
            if (StringUtils.isEquals(response.getReturn_code(), "1")) {
                QWStorage.setStringValue("ISLOGIN", response.getData());
            }
        }
    }

    //添加收藏
    @Override
    public void dealCollectionGoods(CollectionGoodsData response) {
        // A return code of "1" is success; any other code, or a null answer, shows only the
        // failure toast and leaves isFavorite unchanged.
        if (StringUtils.isNotEmptyObject(response) && StringUtils.isEquals(response.getReturn_code(), "1")) {
            iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_selected));
            tv_collect.setTextColor(getResources().getColor(R.color.red));
            UIUtil.toast(GoodsDetailActivity.this, "收藏成功");
            isFavorite = true ;
        } else {
            UIUtil.toast(GoodsDetailActivity.this, "收藏失败");
        }

    }

    //取消收藏
    @Override
    public void dealCancelCollectionGoods(CollectionGoodsData response) {
        // On failure nothing is shown and isFavorite keeps its value.
        if(StringUtils.isNotEmptyObject(response)){
            if (StringUtils.isEquals(response.getReturn_code(), "1")) {
                iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_normal));
                tv_collect.setTextColor(getResources().getColor(R.color.cl_666666));
                isFavorite = false ;
                UIUtil.toast(GoodsDetailActivity.this , "取消收藏") ;
            }
        }

    }

    @Override
    public void dealCustomerViewRecord(BaseBean response) {

    }

    //获取详情
    @Override
    public void dealProductDetail(ProductData response) {
        // A null answer, a code other than "1" or empty data all count as a removed product: the
        // user sees the toast and the page closes.
        if(StringUtils.isNotEmptyObject(response) && StringUtils.isEquals(response.getReturn_code(), "1") && StringUtils.isNotEmptyObject(response.getData())){
            this.response = response ;
            // The first answer builds the page and its three tabs; a later SKU's answer (a spec
            // tap) only feeds the same tabs below.
            if(!isInflate){
                mViewStub.inflate();
                mImageView.setVisibility(View.GONE);

                initContentView() ;
                fragments.add(new DetailFragment(this));
                fragments.add(new GoodDetailFragment());
                fragments.add(new GoodCommentFragment());
            }

            // Status "0" or "2" hides the add-cart button. Later answers never show it again,
            // because no branch here sets it back to visible.
            if(this.response.getData().getGoodsStatus().equals("0")){
                //隐藏加入购物车按钮
                tvAddCart.setVisibility(View.GONE);
            }
            if(this.response.getData().getGoodsStatus().equals("2")){
                //隐藏加入购物车按钮
                tvAddCart.setVisibility(View.GONE);
            }
            // Any hasFavorite value other than "1" is treated as not collected.
            if (this.response.getData().getHasFavorite().equals("1")) {
                //如果已经收藏了
                isFavorite = true ;
                iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_selected));
                tv_collect.setTextColor(getResources().getColor(R.color.red));
            } else {
                isFavorite = false ;
                //如果没有收藏
                iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_normal));
                tv_collect.setTextColor(getResources().getColor(R.color.cl_666666));
            }

            ((DetailFragment)fragments.get(0)).setCustomerProduct(this.response.getData());
            ((GoodDetailFragment)fragments.get(1)).setDesc(this.response.getData().getProductDesc());
            ((GoodDetailFragment)fragments.get(1)).setdto(this.response.getData().getNoSpecAttrDTOList());
            ((GoodDetailFragment)fragments.get(1)).setNum(this.response.getData().getItemNum());
            ((GoodCommentFragment)fragments.get(2)).setCustomerProduct(this.response.getData());

            // Records a view for each successful detail answer; the answer, in
            // dealCustomerViewRecord, is ignored.
            mPresenter.addCustomerViewRecord(uuid);
        }else{
            ToastUtil.getInstance().textToast(this, "该商品已下架");
            finish();
        }

    }

    @Override
    public void dealProductWish(ProductWishData data) {
        // On a failure code the user sees the server's message; a null answer gets the fixed
        // failure text.
        if(StringUtils.isNotEmptyObject(data)){
            if (StringUtils.isEquals(data.getReturn_code(), "1")) {
                UIUtil.toast(GoodsDetailActivity.this, "加入心愿单成功");
            } else {
                UIUtil.toast(GoodsDetailActivity.this, data.getMessage());
            }
        }else{
            UIUtil.toast(GoodsDetailActivity.this, "加入心愿单失败");
        }
    }

    //滚动距离
    public void setScrollIndicatorTranslate(float percent){
        // The title bar scrolls up by percent of the toolbar height. With 48dp equal to 144px, a
        // percent of 0.5 gives a distance of 72.
        int distance=(int)(percent*toolBarHeight);
        llTitle.scrollTo(0,distance);

    }

    /**
     * Public entry for the purchase path; the answer arrives in dealBuyPermission.
     */
    public void checkBuyPermission(String skuNo){
        mPresenter.checkBuyPermission(skuNo);
    }

    @Override
    public void dealBuyPermission(CheckBuyPermissionData data) {
        // A data value of "true" marks a restricted customer, who is offered the wish list
        // instead. Any other value moves on to choosing an account title.
        if(StringUtils.isNotEmptyObject(data) && StringUtils.isEquals(data.getReturn_code(), "1")){
            if(StringUtils.isEquals(data.getData(), "true")){
                //显示弹窗
                alertView = new AlertView("提示", "您是限购客户，无法将商品加入购物车如需购买，加入心愿单审批通过即可下单", "取消", new String[]{"加入心愿单"}, null, this, AlertView.Style.Alert, new
                        OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o,int position){
                                // Position -1 is the "取消" button and 0 is "加入心愿单"; both close the
                                // dialog, and only 0 sends the wish request for the current SKU.
                                if (position == -1){
                                    alertView.dismiss();
                                }
                                if(position == 0){
                                    alertView.dismiss();
                                    //加入心愿单
                                    mPresenter.createProductWish(response.getData().getSkuNo());
                                }
                            }
                        });
                alertView.setCancelable(true) ;
                alertView.show();

            }else{
                getOrgTitle();
            }
        }else{
            UIUtil.toast(GoodsDetailActivity.this, "加入购物车失败");
        }
    }

    //选择会计科目
    private void getOrgTitle() {
        // The title and code arrays are filled index by index, so a tapped position maps to its
        // code. The add is sent only on a successful fetch; an error does nothing.
        HomeEngineData.getOrgTitle(new QWBusinessObjectListener<QWBaseObject>() {
            @Override
            public void onSuccessListener(QWBaseObject responseData) {
                CategoryResponse categoryResponse = (CategoryResponse) responseData;
                if(ObjectUtils.isNotEmpty(categoryResponse) && ObjectUtils.isNotNull(categoryResponse.getData())){
                    String[] account_titles = new String[categoryResponse.getData().length];
                    final String[] account_title_code = new String[categoryResponse.getData().length];
                    for(int i = 0 ; i < categoryResponse.getData().length ; i ++){
                        account_titles[i] = categoryResponse.getData()[i].getAccountTitle() ;
                        account_title_code[i] = categoryResponse.getData()[i].getAccountTitleCode();
                    }
                    alertView = new AlertView("选择会计科目", "", "确定", null, account_titles, GoodsDetailActivity.this, AlertView.Style
                            .ActionSheet, new
                            OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o,int position){
                                    alertView.dismiss();
                                    // The tapped title's index; "确定" (-1) only closes the sheet.
                                    if (position < 0) {
                                        return;
                                    }
                                    // The quantity comes from the DetailFragment at index 0, sent
                                    // with suit flag "2" and an empty promotion uuid.
                                    addCart(response.getData().getSkuNo() , ((DetailFragment)fragments.get(0)).getSkuNum() ,"2","",account_title_code[position], response.getData().getGoodsPrice());
                                }
                            });
                    alertView.setCancelable(true) ;
                    alertView.show();
                }else{
                    // With no titles to pick from, the SKU is added with an empty account-title
                    // code.
                    addCart(response.getData().getSkuNo() , ((DetailFragment)fragments.get(0)).getSkuNum() ,"2","","", response.getData().getGoodsPrice());
                }
            }
            @Override
            public void onErrorListener(QWBaseObject responseData) {

            }
        });
    }

    //加入购物车
    private void addCart(String skuNo, String skuNum, String suitFlag, String promotionUuid, String accountTitleCode, String addPrice ){
        // On success the user sees a toast and an "android.intent.action.addcart" local broadcast
        // goes out; errors are silent.
        PurchaseEngineData.addSku(skuNo, skuNum, suitFlag, promotionUuid, accountTitleCode, addPrice, new QWBusinessObjectListener<QWBaseObject>() {
            @Override
            public void onSuccessListener(QWBaseObject responseData) {
                UIUtil.toast(GoodsDetailActivity.this , "加入购物车成功") ;
                LocalBroadcastManager.getInstance(GoodsDetailActivity.this.getBaseContext())
                        .sendBroadcast(new Intent("android.intent.action.addcart"));
            }

            @Override
            public void onErrorListener(QWBaseObject responseData) {

            }
        });
    }


    @Override
    public void showError(Throwable e, int errorCode) {
        // Error code 1 counts as the product being unavailable: the calling thread pauses 750 ms,
        // then a toast shows and the page closes. All other codes are ignored.
        if (errorCode == 1) {
            try {
                Thread.sleep(750L);
            } catch (InterruptedException interruptedException) {
            }
            ToastUtil.getInstance().textToast(this, "该商品已下架");
            finish();
        }
    }

}
