/*
 * Shows one product's detail page. The product uuid comes from the launching intent, and the
 * screen asks the server for the product's details. A non-empty reply inflates the content stub,
 * hides the empty-state image, wires the title bar and bottom bar, and fills three fragments shown
 * in a tab-indicated pager. The bottom bar opens customer-service chat, the cart, favorites or an
 * add-to-cart broadcast, and sends a logged-out user to login instead. The fields `response`,
 * `fragments`, `isFavorite` and `alertView` are shared state that later clicks and callbacks read,
 * so nothing that uses them may run before a detail reply has been received.
 */
package com.ralbetor.deli.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseActivity;
import com.ralbetor.deli.module.shoppingcart.fragment.ShoppingCartFragment;
import com.ralbetor.deli.module.home.fragment.DetailFragment;
import com.ralbetor.deli.module.home.fragment.GoodCommentFragment;
import com.ralbetor.deli.module.home.fragment.GoodDetailFragment;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.PopupwindowCustomized;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.HomeEngineData.Models.ProductResponse;
import com.gartavio.gartavio_business.PurchaseEngineData.PurchaseEngineData;
import com.gartavio.gartavio_business.Utils.QWStorage;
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
import com.socks.library.KLog;

import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity {
    /**
     * Set to true by the stub's inflate listener, so `getDetail` inflates the stub only on the
     * first successful reply; `ViewStub.inflate` cannot be called a second time once the stub has
     * left its parent.
     */
    private boolean isInflate;
    private ViewStub mViewStub;
    private ImageView mImageView;
    private boolean isFormWb;
    private FrameLayout flMessage;
    private TextView tvMessageBadge;
    private ImageView imgBack;
    private ImageView imgShare;
    private LinearLayout llTitle;
    private ImageView ivMore;

    /**
     * Passes the uuid under the key "productUuid", which `assignViews` reads back; the string is
     * forwarded to the detail request exactly as given.
     */
    public static void startProductDetailActivity(Context context, String productUuid) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productUuid", productUuid);
        context.startActivity(intent);
    }

    private CustomViewPager mViewPager;
    private ScrollIndicatorView mScrollIndicatorView;
    private IndicatorViewPager indicatorViewPager;
    private String uuid;
    private String promotionUuid;
    private LinearLayout llCustomerService;
    private LinearLayout llCart;
    private LinearLayout llCollect;
    private TextView tvAddCart;
    /**
     * Holds the product's favorite state. It is set from `hasFavorite` when the page loads, and
     * afterwards changes only inside the success callbacks of the create and delete favorite
     * requests.
     */
    private boolean isFavorite;

    public static final int TYPE_NORMAL = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_product_detail;
    }


    @Override
    protected void assignViews() {
        super.assignViews();
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 1, true);
        // The uuid must be read before `getDetail` runs, because the request below uses it.
        uuid = getIntent().getStringExtra("productUuid");
        mViewStub = findViewById(R.id.stub_good_detail);
        // The listener is registered before any inflate, so `isInflate` reliably shows whether the
        // stub has already been replaced.
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener(){

            @Override
            public void onInflate(ViewStub viewStub, View view) {
                isInflate = true;
            }
        });
        // This empty-state image stays visible until a non-empty detail reply hides it. After a
        // request error it remains on screen.
        mImageView = findViewById(R.id.iv_good_detail_empty);
        getDetail(uuid);
    }

    @Override
    protected void doAction() {

    }

    /**
     * Runs from the detail success callback, after the stub is inflated, because every view it
     * looks up lives in the inflated layout. `getDetail` then uses `tvAddCart`, `iv_collect` and
     * `tv_collect` right after this returns.
     */
    private void initContentView() {
        imgBack = findViewById(R.id.iv_good_detail_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        flMessage = findViewById(R.id.fl_good_detail_message);
        tvMessageBadge = findViewById(R.id.tv_good_detail_message_badge);
        imgShare = findViewById(R.id.iv_good_detail_share);
        llTitle = findViewById(R.id.ll_good_detail_title);
        ivMore = findViewById(R.id.iv_good_detail_more);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupwindowCustomized.showPopupWindow(ProductDetailActivity.this,ivMore);
            }
        });
        mScrollIndicatorView = findViewById(R.id.siv_good_detail);
        mViewPager = findViewById(R.id.cvp_good_detail);
        llCustomerService = findViewById(R.id.ll_good_detail_customer_service);
        llCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users enter the chat, using the SDK's default config and a value read
                // through `PreferenceHelper`. Everyone else goes to the web login with the
                // "viewType_detail" marker.
                if (UserDataCenter.isLogin()){
                    UdeskSDKManager.getInstance().entryChat(getApplicationContext(), UdeskConfig.createDefualt(), PreferenceHelper.readString(getApplicationContext(),
                            "init_base_name", "sdktoken"));
                }else {
                    CommonData.jumpH5Login(ProductDetailActivity.this,"viewType_detail");
                }

            }
        });
        llCart = findViewById(R.id.ll_good_detail_cart);
        llCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserDataCenter.isLogin()){
                    // The cart fragment's tag is stored under "FragmentName" and also passed to
                    // `MainActivity`, so both the stored value and the launch argument name the
                    // cart page.
                    QWStorage.setStringValue("FragmentName", ShoppingCartFragment.TAG);
                    MainActivity.actionStart(ProductDetailActivity.this, ShoppingCartFragment.TAG);
                }else {
                    CommonData.jumpH5Login(ProductDetailActivity.this,"viewType_detail");
                }

            }
        });
        llCollect = findViewById(R.id.ll_good_detail_collect);
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `isFavorite` decides whether the product's SKU is deleted from or added to the
                // favorites. The flag itself changes only when the server call succeeds, so a
                // failed call leaves it as it was.
                if (isFavorite){
                    iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_selected));
                    tv_collect.setTextColor(getResources().getColor(R.color.red));
                    if (UserDataCenter.isLogin()){
                        // `response` was assigned before `initContentView` ran, so its data is
                        // available whenever this click fires.
                        delProductFavorite(response.getData().getSkuNo());
                    }else {
                        CommonData.jumpH5Login(ProductDetailActivity.this,"viewType_detail");
                    }
                }else {
                    iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_normal));
                    tv_collect.setTextColor(getResources().getColor(R.color.cl_666666));
                    if (UserDataCenter.isLogin()){
                        createProductFavorite(response.getData().getSkuNo());
                    }else {
                        CommonData.jumpH5Login(ProductDetailActivity.this,"viewType_detail");
                    }
                }
            }
        });
        // These two views are looked up after the listener is attached but before any click can
        // happen. `getDetail` styles them as soon as this method returns.
        iv_collect = findViewById(R.id.iv_collect);
        tv_collect = findViewById(R.id.tv_collect);
        tvAddCart = findViewById(R.id.tv_good_detail_add_cart);
        tvAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserDataCenter.isLogin()){
                    // Adding to the cart does not call the server here. It sends the local
                    // broadcast "android.intent.action.attribute" to listeners inside this app's
                    // process.
                    LocalBroadcastManager.getInstance(ProductDetailActivity.this).sendBroadcast(new Intent("android.intent.action.attribute"));
                }else {
                    CommonData.jumpH5Login(ProductDetailActivity.this,"viewType_detail");
                }

            }
        });
        //viewPager 设置标题指示器
        toolBarHeight = AndroidUtil.dpToPx(48.0f, this);
        ColorBar slideBar = new ColorBar(this, getResources().getColor(R.color.home_title_color), 8);
        slideBar.setWidth(AndroidUtil.dpToPx(26, this));
        mScrollIndicatorView.setScrollBar(slideBar);

        // Selected tab titles use `home_title_color` and unselected ones use `gainsboro`, both at
        // size 14.
        mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, R.color.home_title_color, R.color.gainsboro).setSize(14, 14));

        // A limit of 3 keeps every page of the three-tab pager alive, so switching tabs does not
        // recreate the fragments.
        mViewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        indicatorViewPager.setPageOffscreenLimit(3);
        ScrollIndicatorViewAdapter scrollAdapter = new ScrollIndicatorViewAdapter(getSupportFragmentManager());
        indicatorViewPager.setAdapter(scrollAdapter);
    }

    /**
     * The 48dp toolbar height converted to pixels. `setScrollIndicatorTranslate` uses it to turn a
     * fraction into a scroll distance.
     */
    public int toolBarHeight;
    private ProductResponse response;
    /**
     * The index order is 0 `DetailFragment`, 1 `GoodDetailFragment`, 2 `GoodCommentFragment`,
     * matching the tab titles. `getFragmentForPage` and `getOrgTitle` both cast entries by these
     * indexes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Sends three requests: the product detail, the user login info (whose callbacks do nothing)
     * and the expected days. Only the detail reply changes the screen.
     */
    public void getDetail(final String uuid) {

        HomeEngineData.productDetail(uuid, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
              //   接口成功返回
                response = (ProductResponse) qwBaseObject;
                // An empty reply leaves the empty-state image in place and the stub uninflated.
                if (ObjectUtils.isNotEmpty(response)){
                    if (!isInflate) {
                        mViewStub.inflate();
                    }
                    mImageView.setVisibility(View.GONE);
                    initContentView();
                    // A goods status of "0" or "2" hides the add-to-cart button. Any other status
                    // leaves it visible.
                    if(response.getData().getGoodsStatus().equals("0")){
                      tvAddCart.setVisibility(View.GONE);
                    }
                    if (response.getData().getGoodsStatus().equals("2")){
                        tvAddCart.setVisibility(View.GONE);
                    }
                    // Only a `hasFavorite` value of "1" counts as favorited. Any other value shows
                    // the normal icon and grey text.
                    if (response.getData().getHasFavorite().equals("1")){
                        isFavorite = true;
                        iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_selected));
                        tv_collect.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        isFavorite = false;
                        iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_normal));
                        tv_collect.setTextColor(getResources().getColor(R.color.cl_666666));
                    }
                    // Each fragment is created, added at its fixed index and then given its part
                    // of the product data: the product, the description, attribute list and item
                    // number, or the product for comments.
                    fragments.add(new DetailFragment(ProductDetailActivity.this));
                    fragments.add(new GoodDetailFragment());
                    fragments.add(new GoodCommentFragment());
                    ((DetailFragment) fragments.get(0)).setCustomerProduct(response.getData());
                    ((GoodDetailFragment) fragments.get(1)).setDesc(response.getData().getProductDesc());
                    ((GoodDetailFragment) fragments.get(1)).setdto(response.getData().getNoSpecAttrDTOList());
                    ((GoodDetailFragment) fragments.get(1)).setNum(response.getData().getItemNum());
                    ((GoodCommentFragment) fragments.get(2)).setCustomerProduct(response.getData());
                    // The view record is written only after a non-empty detail reply has been
                    // displayed.
                    HomeEngineData.addCustomerViewRecord(uuid);
                }
            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {
            }
        });
        HomeEngineData.getUserLoginInfo(new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
            }
            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {
            }
        });
        HomeEngineData.getExpectedDays();
    }


    /**
     * The offset is multiplied by the toolbar height and truncated to an int. For example, an
     * offset of 0.5 with a 144 px toolbar (48dp at density 3) scrolls the title row 72 px.
     */
    public void setScrollIndicatorTranslate(float offset) {
        int translate = (int) (offset * toolBarHeight);
        llTitle.scrollTo(0,translate);
    }


    private class ScrollIndicatorViewAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Tab titles meaning product, details and reviews. There are three titles to match the
         * three entries in `fragments`.
         */
        private String[] CONTENT = new String[]{"商品", "详情", "评价"};

        public ScrollIndicatorViewAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The `tab_top` layout is inflated only when no view is recycled. Its root is cast to
            // a `TextView`.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(CONTENT[position]);
            // The tab width is the measured text width plus 8dp of padding. For example, 84 px of
            // text plus 24 px (8dp at density 3) gives 108 px.
            textView.setWidth(getTextWidth(textView) + AndroidUtil.dpToPx(8, ProductDetailActivity.this));
            return convertView;
        }

        /**
         * Returns 0 for a null view. Otherwise it returns the right edge of the text's glyph
         * bounds, so the left bearing is included. For example, bounds with left 2 and width 82
         * give 84.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Pages come straight from the shared list, so position 0, 1 or 2 needs those entries
            // to be present.
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as unchanged makes the pager keep its existing fragments when
            // it is notified of a data change.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
    private TextView tv_collect;
    private ImageView iv_collect;

    //添加收藏
    private void createProductFavorite(String skuNo){
        // On success the selected icon and red text are shown, a "favorited" toast appears and the
        // flag becomes true. Errors are ignored, so the icon and flag stay as they were.
        HomeEngineData.createProductFavorite(skuNo, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_selected));
                tv_collect.setTextColor(getResources().getColor(R.color.red));
                UIUtil.toast(ProductDetailActivity.this,"收藏成功");
                isFavorite = true;
            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {

            }
        });
    }

    //取消收藏
    private void delProductFavorite(String skuNo){
        // On success the normal icon and grey text are restored, the flag becomes false and a
        // "removed" toast appears. Errors change nothing.
        HomeEngineData.delProductFavorite(skuNo, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                iv_collect.setBackground(getResources().getDrawable(R.mipmap.icon_favor_normal));
                tv_collect.setTextColor(getResources().getColor(R.color.cl_666666));
                isFavorite = false;
                UIUtil.toast(ProductDetailActivity.this,"取消收藏");
            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {

            }
        });
    }


    /**
     * 是否有限购
     */
    public void cheakBuyPermission(String skuNo) {
        // A reply whose data equals the string "true" marks the customer as purchase-restricted,
        // which offers the wish list instead. Any other reply goes on to choosing an accounting
        // title.
        HomeEngineData.cheakBuyPermission(skuNo,new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                KLog.e("是否有限购"+qwBaseObject.getData());
                //是否有限购
                if (qwBaseObject.getData().equals("true"))
                {
                    //有限购
                    alertView = new AlertView("提示", "您是限购客户，无法将商品加入购物车如需购买，加入心愿单审批通过即可下单",
                            "取消", new String[]{"加入心愿单"}, null, ProductDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener(){
                        public void onItemClick(Object o,int position){
                            // Position -1 is the "取消" cancel button and only closes the dialog.
                            // Position 0 is "加入心愿单", which closes the dialog and submits the wish.
                            if (position==-1){
                                alertView.dismiss();
                            }
                            if (position==0){
                                alertView.dismiss();
                                createProductWish();
                            }
                        }
                    });
                    alertView.setCancelable(true);
                    alertView.show();
                }else {
                    //无限购
                    getOrgTitle();
                }
            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {

            }
        });
    }
    /**
     * 获取会计科目
     */
    private void getOrgTitle(){
            // The titles and codes are copied into parallel arrays, so the index of the tapped
            // title picks its code. With titles [A, B] and codes [C1, C2], tapping index 1 sends
            // C2.
            HomeEngineData.getOrgTitle(new QWBusinessObjectListener() {
                @Override
                    public void onSuccessListener(QWBaseObject qwBaseObject) {
                    CategoryResponse response = (CategoryResponse) qwBaseObject;
                    if (ObjectUtils.isNotEmpty(response)&&ObjectUtils.isNotNull(response.getData())){
                        final String[] accountTitles = new  String[response.getData().length];
                        final String[] accountTitleCodes = new  String[response.getData().length];
                        for (int i = 0 ; i<response.getData().length;i++){
                            accountTitles[i] = response.getData()[i].getAccountTitle();
                            accountTitleCodes[i] = response.getData()[i].getAccountTitleCode();
                        }
                        alertView = new AlertView("选择会计科目", "", "确定", null, accountTitles, ProductDetailActivity.this, AlertView.Style.ActionSheet,new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                alertView.dismiss();
                                // The code sent to the cart is the tapped title's; "确定" (-1) only
                                // closes the sheet.
                                if (position < 0) {
                                    return;
                                }
                                // Adds the SKU with the quantity chosen in `DetailFragment`, suit
                                // flag "2", an empty promotion uuid, the chosen title code and the
                                // goods price.
                                addCart(ProductDetailActivity.this.response.getData().getSkuNo(),((DetailFragment)fragments.get(0)).getSkuNum(),"2","",accountTitleCodes[position],ProductDetailActivity.this.response.getData().getGoodsPrice());
                            }
                        });
                        alertView.setCancelable(true);
                        alertView.show();
                    }else {
                        // With no titles returned, the SKU is added at once with an empty
                        // accounting code.
                        addCart(ProductDetailActivity.this.response.getData().getSkuNo(),((DetailFragment)fragments.get(0)).getSkuNum(),"2","","",ProductDetailActivity.this.response.getData().getGoodsPrice());
                    }
                }
                @Override
                    public void onErrorListener(QWBaseObject qwBaseObject) {
                }
            });
    }

    /*
     *
     *         加入购物车
     *         */
    private void addCart(String skuNo, String skuNum, String suitFlag, String promotionUuid, String accountTitleCode, String addPrice){
        // On success it shows a toast and broadcasts "android.intent.action.addcart" to in-process
        // listeners. Failures produce no message.
        PurchaseEngineData.addSku(skuNo, skuNum, suitFlag, promotionUuid, accountTitleCode, addPrice, new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                UIUtil.toast(ProductDetailActivity.this,"加入购物车成功");
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("android.intent.action.addcart"));
            }
            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {
            }
        });
    }
    /**
     * Shared so each dialog's listener can dismiss the dialog that created it. Every new dialog
     * replaces the reference.
     */
    private AlertView alertView;
    //提交心愿单
    private void createProductWish(){
         // A return code of "1" counts as success. Any other code shows the failure toast, and a
         // request error shows the server message, or the fallback text when no object arrives.
         HomeEngineData.createProductWish(response.getData().getSkuNo(),new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                if (qwBaseObject.getReturn_code().equals("1")){
                    UIUtil.toast(ProductDetailActivity.this,"加入心愿单成功");
                }else{
                    UIUtil.toast(ProductDetailActivity.this,"加入心愿单失败");
                }
            }
            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {
                UIUtil.toast(ProductDetailActivity.this,qwBaseObject != null ? qwBaseObject.getMessage() : "加入心愿单失败");
            }
        });
    }
}
