/*
 * Builds the home screen as a fixed list of nine rows in which each row position is its own view
 * type: row 0 is the banner, 1 the navigation grid, 2 the special grid, 3 the brand row, 4 the hot
 * row, 5 and 6 the first two product floors, 7 the tabbed category pager and 8 the footer.
 * setHomeResponses replaces the shared HomeData and rebinds every row. onBindViewHolder then reads
 * the matching section of that data and fills the row, mostly by installing a fresh nested adapter
 * with its own layout manager. Click handlers on banners and floor ads read query parameters from
 * server URLs and then open ProductListActivity, post an event, or send a logged-out user to the
 * login page.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.http.bean.HomeData;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.home.fragment.OtherFragment;
import com.ralbetor.deli.module.home.holder.HomeBannerViewHolder;
import com.ralbetor.deli.module.home.holder.HomeCategoryViewHolder;
import com.ralbetor.deli.module.home.holder.HomeOtherViewHolder;
import com.ralbetor.deli.utils.BigDecimalUtil;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.EventBean;
import com.ralbetor.deli.utils.GlideImageLoader;
import com.ralbetor.deli.utils.UrlUtil;
import com.google.android.material.tabs.TabLayout;
import com.gartavio.gartavio_business.HomeEngineData.Models.BrandImgModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexBannerModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexNavModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexOneCategoryModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexProductDetailModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexSpecialModel;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Base text size of the tab labels in pixels, captured from the first tab that gets selected;
     * 0 means it has not been captured yet. Both tab listeners share it, so a selected label is
     * the base plus 5 and an unselected label goes back to the base.
     */
    private float size = 0.0f;

    /**
     * These constants are also the row positions, because getItemViewType returns the position
     * itself, so OTHER is 7 and FOOTER is 8 to match where those rows sit in the list.
     */
    public static final int HOME_PAGE_BANNER = 0;//banner

    public static final int HOME_PAGE_CATEGORY = 1;//category

    public static final int HOME_PAGE_SPECIAL = 2;//special

    public static final int HOME_PAGE_PREFERENCE = 3;//preference
    public static final int HOME_PAGE_HOT = 4;//hot
    public static final int HOME_PAGE_FURNITURE = 5;//furniture
    public static final int HOME_PAGE_FACILITY = 6;//facility
    public static final int HOME_PAGE_FOOTER= 8;//footer
    public static final int HOME_PAGE_OTHER = 7;//other

    /**
     * Banner image URLs, rebuilt on each bind of the banner row; image i always belongs to banner
     * model i.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Current home payload, replaced whole by setHomeResponses; every bind branch and every click
     * handler reads its section from here.
     */
    private HomeData responses = new HomeData();

    private HomeOtherViewHolder otherViewHolder;
    private HomeBannerViewHolder bannerViewHolder;
    private HomeCategoryViewHolder categoryViewHolder;
    private HomeCategoryAdapter categoryAdapter;
    private HomeSpecialAdapter specialAdapter;
    private HomePreferenceAdapter preferenceAdapter;
    private HomeHotAdapter hotAdapter;
    private HomeFurnitureAdapter furnitureAdapter;
    /**
     * Tab pages and tab titles for the OTHER row, kept index-aligned: entry j of each list comes
     * from the j-th one-category model, and the pager adapter reads both lists.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    /**
     * Holder last created by onCreateViewHolder; each case assigns it and the method returns it.
     */
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Fragment manager handed to the pager adapter built for the OTHER row.
     */
    FragmentManager manager;

    public HomeAdapter(Context context, FragmentManager supportFragmentManager) {
        this.mContext = context;
        this.manager = supportFragmentManager;
    }

    public HomeData getResponses() {
        return responses;
    }

    /**
     * Callers pass the whole payload, not one section; notifyDataSetChanged makes all nine rows
     * rebind from the new model.
     */
    public void setHomeResponses(HomeData model) {
        this.responses = model;
        notifyDataSetChanged();
    }


    /**
     * Picks the layout by row type. BANNER gets a banner holder, OTHER and FOOTER share
     * HomeOtherViewHolder with different layouts, and the other types use HomeCategoryViewHolder;
     * HOT, FURNITURE and FACILITY inflate the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HOME_PAGE_BANNER://banner
                viewHolder = new HomeBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_banner, parent, false));
                break;
            case HOME_PAGE_CATEGORY://category
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_category, parent, false));
                break;
            case HOME_PAGE_SPECIAL://special
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_special, parent, false));
                break;
            case HOME_PAGE_PREFERENCE://preference
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_recommend, parent, false));
                break;
            case HOME_PAGE_HOT://hot
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_preference, parent, false));
                break;
            case HOME_PAGE_FURNITURE://furniture
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_preference, parent, false));
                break;
            case HOME_PAGE_FACILITY://facility
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_preference, parent, false));
                break;
            case HOME_PAGE_OTHER://other
                viewHolder = new HomeOtherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_other, parent, false));
                break;
            case HOME_PAGE_FOOTER://footer
                viewHolder = new HomeOtherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_footer, parent, false));
                break;
        }
        return viewHolder;
    }


    /**
     * Dispatches on the row type, which equals the position. Each bind builds new nested adapters
     * and layout managers instead of updating existing ones. Branches guarded by isNotEmpty leave
     * the row's views as they are when their section is empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case HOME_PAGE_BANNER://banner
                final IndexBannerModel[] model = getResponses().getData().getBanner();
                // Cleared first so that binding the banner again does not append a second copy of
                // every image.
                images.clear();
                for (IndexBannerModel bannerModel : model) {
                    // Each banner's image path is appended to the fixed image-host prefix, in
                    // model order, so index i in the banner matches model[i] in the click
                    // listener.
                    images.add("https://m.store.example/h5web/api/h5/image/" + bannerModel.getImgurl());
                }
                bannerViewHolder = (HomeBannerViewHolder) holder;
                bannerViewHolder.getBanner().setImageLoader(new GlideImageLoader());
                //设置图片集合
                bannerViewHolder.getBanner().setImages(images);
                //设置banner动画效果
                bannerViewHolder.getBanner().setBannerAnimation(Transformer.DepthPage);
                //设置自动轮播
                bannerViewHolder.getBanner().isAutoPlay(true);
                //设置轮播时间
                bannerViewHolder.getBanner().setDelayTime(4000);
                //设置指示器位置（当banner模式中有指示器时）
                bannerViewHolder.getBanner().setIndicatorGravity(BannerConfig.CENTER);
                //banner设置方法全部调用完毕时最后调用
                bannerViewHolder.getBanner().start();
                //设置点击事件
                bannerViewHolder.getBanner().setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Routing by URL content: a URL containing "searchkey" opens a filtered
                        // product list; one containing "limit" posts a "limit" event for a
                        // logged-in user; any other URL opens an unfiltered product list for a
                        // logged-in user. In the last two cases a logged-out user is sent to the
                        // H5 login page instead.
                        if (model[position].getBannerUrl().contains("searchkey")) {
                            String url = model[position].getBannerUrl();
                            // searchType "2" passes categoryUuid as the fourth argument and an
                            // empty brand; any other searchType, including an absent one, passes
                            // brandUuid as the fifth argument and an empty category. Example: a
                            // URL with searchType=2, searchkey=pens and categoryUuid=abc leads to
                            // actionStart(context, "2", "pens", "abc", "", 1).
                            if ("2".equals(UrlUtil.parse(url).params.get("searchType"))) {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"),
                                        UrlUtil.parse(url).params.get("searchkey"),UrlUtil.parse(url).params.get("categoryUuid"), "",1 );
                            } else {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"),
                                        UrlUtil.parse(url).params.get("searchkey"),"", UrlUtil.parse(url).params.get("brandUuid"),1 );
                            }
                        } else if (model[position].getBannerUrl().contains("limit")) {
                            if (UserDataCenter.isLogin()) {
                                  // Posts an EventBean carrying "limit" on the default EventBus
                                  // for any subscriber that handles it.
                                  EventBus.getDefault().post(new EventBean<String>("limit"));
                            } else {
                                CommonData.jumpH5Login(mContext, "viewType_purchase");
                            }
                        } else{
                            if (UserDataCenter.isLogin()) {
                            ProductListActivity.actionStart(mContext, "","", "", "", 1);
                            } else {
                                CommonData.jumpH5Login(mContext, "viewType_purchase");
                            }
                        }
                    }
                });
                break;
            case HOME_PAGE_CATEGORY:////category
                final IndexNavModel[] nav_model = getResponses().getData().getNav();
                categoryViewHolder = (HomeCategoryViewHolder) holder;
                // A five-column grid; nested scrolling is turned off so that the inner grid
                // scrolls with the outer home list instead of separately.
                categoryViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(mContext, 5));
                categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                categoryAdapter = new HomeCategoryAdapter(mContext, nav_model);
                categoryViewHolder.getRcv_category().setAdapter(categoryAdapter);
                break;

            case HOME_PAGE_SPECIAL://special
                final IndexSpecialModel[] special_model = getResponses().getData().getSpecial();
                categoryViewHolder = (HomeCategoryViewHolder) holder;
                // A two-column vertical staggered grid lets special tiles of different heights
                // pack without gaps.
                categoryViewHolder.getRcv_category().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                specialAdapter = new HomeSpecialAdapter(mContext, special_model);
                categoryViewHolder.getRcv_category().setAdapter(specialAdapter);
                break;
            case HOME_PAGE_PREFERENCE://preference
                // Only the first goodBrand entry is used: its floorName becomes the row title and
                // its brand images fill a five-column grid.
                if(ObjectUtils.isNotEmpty(getResponses().getData().getGoodBrand())) {
                    final BrandImgModel[] preference_model = getResponses().getData().getGoodBrand()[0].getBrandImg();
                    categoryViewHolder = (HomeCategoryViewHolder) holder;
                    categoryViewHolder.getTv_item_title().setText(getResponses().getData().getGoodBrand()[0].getFloorName());
                    categoryViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(mContext, 5));
                    categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    preferenceAdapter = new HomePreferenceAdapter(mContext, preference_model);
                    categoryViewHolder.getRcv_category().setAdapter(preferenceAdapter);
                }

                break;
            case HOME_PAGE_HOT://hot
                if(ObjectUtils.isNotEmpty(getResponses().getData().getHeatSingel())){
                    // Only the first heatSingel entry is used; its products scroll sideways in a
                    // horizontal list under its floorName title.
                    final IndexProductDetailModel[] model_hot = getResponses().getData().getHeatSingel()[0].getProductDetail();
                    categoryViewHolder = (HomeCategoryViewHolder) holder;
                    categoryViewHolder.getTv_item_title().setText(getResponses().getData().getHeatSingel()[0].getFloorName());
                    LinearLayoutManager manager_horizontal= new LinearLayoutManager(mContext);
                    manager_horizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
                    categoryViewHolder.getRcv_category().setLayoutManager(manager_horizontal);
                    categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    hotAdapter = new HomeHotAdapter(mContext, model_hot);
                    categoryViewHolder.getRcv_category().setAdapter(hotAdapter);
                }

                break;
            case HOME_PAGE_FURNITURE://furniture
                // FURNITURE shows floorList[0] and FACILITY shows floorList[1]. Both hide the
                // "more" link, show the floor's ad image and fill a three-column grid with
                // HomeFurnitureAdapter.
                if(ObjectUtils.isNotEmpty(getResponses().getData().getFloorList())) {
                    final IndexProductDetailModel[] model_furniture_adapter = getResponses().getData().getFloorList()[0].getProductDetail();
                    categoryViewHolder = (HomeCategoryViewHolder) holder;
                    categoryViewHolder.getTv_item_title().setText(getResponses().getData().getFloorList()[0].getFloorName());
                    categoryViewHolder.getTv_title_more().setVisibility(View.GONE);
                    categoryViewHolder.getTv_title_more().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    categoryViewHolder.getIv_item_ad().setVisibility(View.VISIBLE);
                    // The ad image URL is the image-host prefix plus the floor's adImgurl.
                    Glide.with(mContext).load("https://m.store.example/h5web/api/h5/image/" + getResponses().getData().getFloorList()[0].getAdImgurl()).into(categoryViewHolder.getIv_item_ad());
                    categoryViewHolder.getIv_item_ad().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The target URL is read from the current payload when the click
                            // happens, not when the row is bound, so a later setHomeResponses
                            // changes where the click leads.
                            String url = getResponses().getData().getFloorList()[0].getFloorImageUrl();
                            // Same searchType rule as the banner: "2" routes by categoryUuid,
                            // anything else routes by brandUuid.
                            if ("2".equals(UrlUtil.parse(url).params.get("searchType"))) {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"),
                                        UrlUtil.parse(url).params.get("searchkey"),UrlUtil.parse(url).params.get("categoryUuid"), "",1 );
                            } else {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"),
                                        UrlUtil.parse(url).params.get("searchkey"),"", UrlUtil.parse(url).params.get("brandUuid"),1 );
                            }
                        }
                    });
                    categoryViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(mContext, 3));
                    categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    furnitureAdapter = new HomeFurnitureAdapter(mContext, model_furniture_adapter);
                    categoryViewHolder.getRcv_category().setAdapter(furnitureAdapter);
                }

                break;
            case HOME_PAGE_FACILITY://facility
                // The second floor needs at least two entries; the length check keeps index 1 in
                // range.
                if(ObjectUtils.isNotEmpty(getResponses().getData().getFloorList())
                        && getResponses().getData().getFloorList().length > 1){
                    final IndexProductDetailModel[] model_facility_adapter = getResponses().getData().getFloorList()[1].getProductDetail();
                    categoryViewHolder = (HomeCategoryViewHolder) holder;
                    categoryViewHolder.getTv_item_title().setText(getResponses().getData().getFloorList()[1].getFloorName());
                    categoryViewHolder.getTv_title_more().setVisibility(View.GONE);
                    categoryViewHolder.getTv_title_more().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    categoryViewHolder.getIv_item_ad().setVisibility(View.VISIBLE);
                    Glide.with(mContext).load("https://m.store.example/h5web/api/h5/image/" + getResponses().getData().getFloorList()[1].getAdImgurl()).into(categoryViewHolder.getIv_item_ad());
                    categoryViewHolder.getIv_item_ad().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Read at click time from floorList[1], the same floor this row
                            // displays.
                            String url = getResponses().getData().getFloorList()[1].getFloorImageUrl();
                            if ("2".equals(UrlUtil.parse(url).params.get("searchType"))) {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"),
                                        UrlUtil.parse(url).params.get("searchkey"),UrlUtil.parse(url).params.get("categoryUuid"), "",1 );
                            } else {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"),
                                        UrlUtil.parse(url).params.get("searchkey"),"", UrlUtil.parse(url).params.get("brandUuid"),1 );
                            }
                        }
                    });
                    categoryViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(mContext, 3));
                    categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    // The same furnitureAdapter field is reused for both floor rows, so it holds
                    // whichever of the two was bound last.
                    furnitureAdapter = new HomeFurnitureAdapter(mContext, model_facility_adapter);
                    categoryViewHolder.getRcv_category().setAdapter(furnitureAdapter);
                }
                break;
            case HOME_PAGE_OTHER://other
                if(ObjectUtils.isNotEmpty(getResponses().getData().getOneCategory())) {
                    final IndexOneCategoryModel[] model_one_category_model = getResponses().getData().getOneCategory();

                    otherViewHolder = (HomeOtherViewHolder) holder;
                    // Fixed mode gives every category tab an equal share of the tab bar's width.
                    otherViewHolder.getTabLayout().setTabMode(TabLayout.MODE_FIXED);
                    // Both lists are cleared before refilling so that a rebind does not add
                    // duplicate pages and titles.
                    list_title.clear();
                    fragments.clear();
                for (int j = 0; j < model_one_category_model.length; j++) {
                    list_title.add(model_one_category_model[j].getName());
                    // Each OtherFragment gets its index j, which ties the page to the tab at the
                    // same position.
                    fragments.add(new OtherFragment(j,mContext));

                }
               otherViewHolder.getTabLayout().setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The custom tab view is inflated on the first selection or unselection of
                        // that tab; its label is then found by android.R.id.text1 inside that
                        // layout.
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.custom_tab_layout_text);
                        }
                        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                        // The first selected label's size becomes the base. Example: a base of
                        // 42px gives 47px for a selected tab through floatAdd(size, 5), and 42px
                        // again once the tab is unselected.
                        if (size == 0) {
                            size = textView.getTextSize();
                        }
                        //彩色
                        textView.setTextColor(otherViewHolder.getTabLayout().getTabTextColors());
                        //加粗
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        //变大 大小在原来的基础上加5
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BigDecimalUtil.floatAdd(size, 5));
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                        // Same lazy inflation as in onTabSelected, so either callback can be the
                        // first to reach a tab.
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.custom_tab_layout_text);
                        }
                        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                        //恢复大小
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                        //普通
                        textView.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                    // A new pager adapter is built on each bind. getItem hands back the prebuilt
                    // fragment at that index, while the count and titles come from list_title, so
                    // the two lists must stay the same length.
                    otherViewHolder.getNs_pager().setAdapter(new FragmentPagerAdapter(manager) {
                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return list_title.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return list_title.get(position);
                    }
                });
                    // Called after the pager has its adapter, so the tabs are built from
                    // getPageTitle and stay in step with page swipes.
                    otherViewHolder.getTabLayout().setupWithViewPager(otherViewHolder.getNs_pager());
               }

                break;
            case HOME_PAGE_FOOTER://footer
                // The footer row has no data to bind; its inflated layout is shown as it is.
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always nine rows, whatever the payload holds; a row whose section is empty still shows
        // its inflated layout.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so a holder is never
        // recycled into a different row.
        return position;
    }


}
