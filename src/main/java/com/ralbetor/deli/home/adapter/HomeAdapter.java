/*
 * Builds the home page as a fixed list of nine rows, one per section, where each row's position is
 * also its view type. A HomeResponse is stored through setHomeResponses. onCreateViewHolder
 * inflates a layout for each type, and onBindViewHolder hands off to onBindHomeViewHolder, which
 * reads the matching part of the response and fills the holder with a banner, a nested
 * RecyclerView or a tab pager. Click handlers read query parameters from server URLs with UrlUtil
 * and open ProductListActivity with a search type, a keyword, and either a category id or a brand
 * id. Instance fields keep the holders and child adapters bound most recently, and the banner
 * image list and the tab lists are cleared and refilled each time their rows bind.
 */
package com.ralbetor.deli.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.home.activity.ProductListActivity;
import com.ralbetor.deli.home.fragment.OtherFragment;
import com.ralbetor.deli.module.home.adapter.HomeFurnitureAdapter;
import com.ralbetor.deli.module.home.adapter.HomeHotAdapter;
import com.ralbetor.deli.module.home.adapter.HomePreferenceAdapter;
import com.ralbetor.deli.module.home.adapter.HomeSpecialAdapter;
import com.ralbetor.deli.module.home.holder.HomeBannerViewHolder;
import com.ralbetor.deli.module.home.holder.HomeCategoryViewHolder;
import com.ralbetor.deli.module.home.holder.HomeOtherViewHolder;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.GlideImageLoader;
import com.ralbetor.deli.utils.UrlUtil;
import com.gartavio.gartavio_business.HomeEngineData.Models.BrandImgModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.HomeResponse;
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

/**
 * The constants 0 to 8 serve both as view types and as adapter positions, so their values set the
 * order of the sections on screen.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /** 首页Banner广告 */
    public static final int HOME_PAGE_BANNER = 0;
    /** 首页导航 */
    public static final int HOME_PAGE_CATEGORY = 1;
    /** 首页特别推荐 */
    public static final int HOME_PAGE_SPECIAL = 2;
    /** 首页品牌 */
    public static final int HOME_PAGE_PREFERENCE = 3;
    /** 首页热销单品 */
    public static final int HOME_PAGE_HOT = 4;
    /** 首页家具 */
    public static final int HOME_PAGE_FURNITURE = 5;
    /** 首页设备设施 */
    public static final int HOME_PAGE_FACILITY = 6;
    /** 首页其它商品 */
    public static final int HOME_PAGE_OTHER = 7;
    /** 首页底部 */
    public static final int HOME_PAGE_FOOTER = 8;
    /**
     * Each case of onCreateViewHolder assigns this field, and the method returns it.
     */
    private RecyclerView.ViewHolder viewHolder;

    /* banner广告 */
    private HomeBannerViewHolder bannerViewHolder;
    /**
     * Full image URLs for the banner, rebuilt from the response's banner models each time the
     * banner row binds.
     */
    private List<String> images = new ArrayList<>();
    /* 导航&特别推荐 */
    private HomeCategoryViewHolder categoryViewHolder;
    /* 其它商品 */
    private HomeOtherViewHolder otherViewHolder;
    /* 特价推荐 */
    private HomeSpecialAdapter specialAdapter;
    /* 导航 */
    private HomeCategoryAdapter categoryAdapter;
    /* 品牌 */
    private HomePreferenceAdapter preferenceAdapter;
    /* 热销单品 */
    private HomeHotAdapter hotAdapter;
    /* 家具 */
    private HomeFurnitureAdapter furnitureAdapter;

    /**
     * Starts as an empty response, but every bind calls getData() on it, so loaded data is
     * expected to be set through setHomeResponses before the rows bind.
     */
    private HomeResponse responses = new HomeResponse();

    private Context mContext;

    /**
     * Tab pages for the other-goods row. Index i here and in list_title both belong to the i-th
     * top-level category.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();

    /**
     * Passed to each OtherFragment and to the FragmentPagerAdapter that hosts those pages.
     */
    FragmentManager manager;

    public HomeResponse getResponses() {
        return responses;
    }

    /**
     * Only swaps the reference and makes no notify call, so rows show the new data once they are
     * rebound.
     */
    public void setHomeResponses(HomeResponse responses) {
        this.responses = responses;
    }

    public HomeAdapter(Context mContext, FragmentManager fm) {
        this.mContext = mContext;
        this.manager = fm;
    }

    /**
     * Category, special, brand, hot, furniture and facility rows share HomeCategoryViewHolder, and
     * the hot, furniture and facility rows also share one layout. The other-goods row and the
     * footer share HomeOtherViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HOME_PAGE_BANNER: {
                /*首页Banner广告*/
                viewHolder = new HomeBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_banner, parent, false));
                break;
            }
            case HOME_PAGE_CATEGORY: {
                /*首页导航*/
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_category, parent, false));
                break;
            }
            case HOME_PAGE_SPECIAL: {
                /*首页特别推荐*/
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_special, parent, false));
                break;
            }
            case HOME_PAGE_PREFERENCE: {
                /*首页品牌*/
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_recommend, parent, false));
                break;
            }
            case HOME_PAGE_HOT: {
                /*首页热销单品*/
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_preference, parent, false));
                break;
            }
            case HOME_PAGE_FURNITURE: {
                /*首页家具*/
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_preference, parent, false));
                break;
            }
            case HOME_PAGE_FACILITY: {
                /*首页设备设施*/
                viewHolder = new HomeCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_preference, parent, false));
                break;
            }
            case HOME_PAGE_OTHER: {
                /*首页其它商品*/
                viewHolder = new HomeOtherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_other, parent, false));
                break;
            }
            case HOME_PAGE_FOOTER: {
                /*首页底部*/
                viewHolder = new HomeOtherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_index_footer, parent, false));
                break;
            }
            default:
                break;
        }
        return viewHolder;
    }


    /**
     * Because getItemViewType returns the position, the type passed on equals the position; for
     * example, position 4 binds the hot-items row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindHomeViewHolder(viewHolder, getItemViewType(position));
    }

    /**
     * Each case casts the holder to the class that onCreateViewHolder made for the same type. The
     * footer type falls to the default branch and binds nothing.
     */
    protected void onBindHomeViewHolder(RecyclerView.ViewHolder iHolder, int type) {

        switch (type) {

            case HOME_PAGE_BANNER: {

                /*首页Banner广告*/
                final IndexBannerModel[] models = getResponses().getData().getBanner();
                // Clearing first stops a rebind from appending a second copy of every image.
                images.clear();
                // Keeps the banner order, so a click position maps straight back to
                // models[position]. Each image path is appended to a fixed image base address.
                for (IndexBannerModel model : models) {
                    images.add("https://m.shop.example/h5web/api/h5/image/" + model.getImgurl());
                }

                // All settings are applied before start(), which begins auto-play with a 4000 ms
                // slide interval and centred indicator dots.
                bannerViewHolder = (HomeBannerViewHolder) iHolder;

                // 自定义的图片加载器
                bannerViewHolder.getBanner().setImageLoader(new GlideImageLoader());
                //设置图片集合
                bannerViewHolder.getBanner().setImages(images);
                //设置轮播动画效果
                bannerViewHolder.getBanner().setBannerAnimation(Transformer.DepthPage);
                //设置自动轮播
                bannerViewHolder.getBanner().isAutoPlay(true);
                //设置间隔时间
                bannerViewHolder.getBanner().setDelayTime(4000);
                //设置指示器的位置，小点在中间
                bannerViewHolder.getBanner().setIndicatorGravity(BannerConfig.CENTER);
                //开始轮播
                bannerViewHolder.getBanner().start();

                //Banner点击事件
                bannerViewHolder.getBanner().setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // A banner URL that contains searchkey opens the product list filtered by
                        // its parameters. Any other banner opens the unfiltered list for a
                        // logged-in user and the login page otherwise.
                        if (models[position].getBannerUrl().contains("searchkey")) {
                            String url = models[position].getBannerUrl();
                            // Search type 2 passes categoryUuid with an empty brand, and any other
                            // type passes an empty category with brandUuid. For example,
                            // searchType=2&searchkey=x&categoryUuid=c opens the list with (2, x,
                            // c, empty).
                            if ("2".equals(UrlUtil.parse(url).params.get("searchType"))) {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"), UrlUtil.parse(url).params.get("searchkey"), UrlUtil.parse(url).params.get("categoryUuid"), "");
                            } else {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"), UrlUtil.parse(url).params.get("searchkey"), "", UrlUtil.parse(url).params.get("brandUuid"));
                            }
                        } else {
                            if (UserDataCenter.isLogin()) {
                                ProductListActivity.actionStart(mContext, "", "", "", "");
                            } else {
                                CommonData.jumpH5Login(mContext, "viewType_purchase");
                            }
                        }
                    }
                });
                break;
            }

            case HOME_PAGE_CATEGORY: {

                /*首页导航*/
                final IndexNavModel[] category = getResponses().getData().getNav();
                categoryViewHolder = (HomeCategoryViewHolder) iHolder;
                // Five columns. Nested scrolling is turned off so the inner grid moves with the
                // outer list instead of scrolling by itself.
                categoryViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(mContext, 5));
                categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                // A new child adapter is built on every bind, so the grid follows the response
                // that is current at bind time.
                categoryAdapter = new HomeCategoryAdapter(mContext, category);
                categoryViewHolder.getRcv_category().setAdapter(categoryAdapter);

                break;
            }

            case HOME_PAGE_SPECIAL: {

                /*首页特别推荐*/
                final IndexSpecialModel[] special = getResponses().getData().getSpecial();
                categoryViewHolder = (HomeCategoryViewHolder) iHolder;
                // A two-column staggered grid lets special-offer cells of different heights pack
                // tightly in each column.
                categoryViewHolder.getRcv_category().setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                specialAdapter = new HomeSpecialAdapter(mContext, special);
                categoryViewHolder.getRcv_category().setAdapter(specialAdapter);

                break;
            }

            case HOME_PAGE_PREFERENCE: {

                // Only the first brand floor is shown. When there are no brand floors, the holder
                // keeps its inflated layout with no title or grid.
                if (ObjectUtils.isNotEmpty(getResponses().getData().getGoodBrand())) {

                    /*首页品牌*/
                    final BrandImgModel[] preference = getResponses().getData().getGoodBrand()[0].getBrandImg();
                    categoryViewHolder = (HomeCategoryViewHolder) iHolder;
                    // The row title comes from the floor's name, not from the layout.
                    categoryViewHolder.getTv_item_title().setText(getResponses().getData().getGoodBrand()[0].getFloorName());
                    categoryViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(mContext, 5));
                    categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    preferenceAdapter = new HomePreferenceAdapter(mContext, preference);
                    categoryViewHolder.getRcv_category().setAdapter(preferenceAdapter);

                }
                break;
            }

            case HOME_PAGE_HOT: {

                // Only the first hot-items floor is used, and its products scroll in a single
                // horizontal row.
                if (ObjectUtils.isNotEmpty(getResponses().getData().getHeatSingel())) {

                    /*首页热销单品*/
                    final IndexProductDetailModel[] hot = getResponses().getData().getHeatSingel()[0].getProductDetail();
                    categoryViewHolder = (HomeCategoryViewHolder) iHolder;
                    categoryViewHolder.getTv_item_title().setText(getResponses().getData().getHeatSingel()[0].getFloorName());
                    // This local variable hides the FragmentManager field only inside this block.
                    LinearLayoutManager manager= new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    categoryViewHolder.getRcv_category().setLayoutManager(manager);
                    categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    hotAdapter = new HomeHotAdapter(mContext, hot);
                    categoryViewHolder.getRcv_category().setAdapter(hotAdapter);

                }
                break;
            }

            case HOME_PAGE_FURNITURE: {

                // Floor 0 of the floor list fills the furniture row; the facility row reads floor
                // 1.
                if (ObjectUtils.isNotEmpty(getResponses().getData().getFloorList())) {

                    /*首页家具*/
                    final IndexProductDetailModel[] furniture = getResponses().getData().getFloorList()[0].getProductDetail();
                    categoryViewHolder = (HomeCategoryViewHolder) iHolder;
                    categoryViewHolder.getTv_item_title().setText(getResponses().getData().getFloorList()[0].getFloorName());

                    categoryViewHolder.getTv_title_more().setVisibility(View.GONE);
                    categoryViewHolder.getTv_title_more().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // Shows the floor's ad image above the grid. Its URL is built by appending the
                    // image path to the image base address.
                    categoryViewHolder.getIv_item_ad().setVisibility(View.VISIBLE);
                    Glide.with(mContext).load("https://m.shop.example/h5web/api/h5/image/" + getResponses().getData().getFloorList()[0].getAdImgurl()).into(categoryViewHolder.getIv_item_ad());
                    categoryViewHolder.getIv_item_ad().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is read again at click time, so it comes from the response
                            // set at that moment, not the one present at bind.
                            String url = getResponses().getData().getFloorList()[0].getFloorImageUrl();
                            // Uses the same routing as the banner: search type 2 sends
                            // categoryUuid, and any other type sends brandUuid.
                            if ("2".equals(UrlUtil.parse(url).params.get("searchType"))) {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"), UrlUtil.parse(url).params.get("searchkey"), UrlUtil.parse(url).params.get("categoryUuid"), "");
                            } else {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"), UrlUtil.parse(url).params.get("searchkey"), "", UrlUtil.parse(url).params.get("brandUuid"));
                            }
                        }
                    });
                    // Three columns of floor products.
                    categoryViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(mContext, 3));
                    categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    furnitureAdapter = new HomeFurnitureAdapter(mContext, furniture);
                    categoryViewHolder.getRcv_category().setAdapter(furnitureAdapter);

                }
                break;
            }

            case HOME_PAGE_FACILITY: {

                // The facility row reads floor index 1, so it needs at least two floors.
                if (ObjectUtils.isNotEmpty(getResponses().getData().getFloorList())
                        && getResponses().getData().getFloorList().length > 1) {

                    /*设备设施*/
                    final IndexProductDetailModel[] facility = getResponses().getData().getFloorList()[1].getProductDetail();
                    categoryViewHolder = (HomeCategoryViewHolder) iHolder;
                    categoryViewHolder.getTv_item_title().setText(getResponses().getData().getFloorList()[1].getFloorName());
                    categoryViewHolder.getTv_title_more().setVisibility(View.GONE);
                    categoryViewHolder.getTv_title_more().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                    categoryViewHolder.getIv_item_ad().setVisibility(View.VISIBLE);
                    Glide.with(mContext).load("https://m.shop.example/h5web/api/h5/image/" + getResponses().getData().getFloorList()[1].getAdImgurl()).into(categoryViewHolder.getIv_item_ad());
                    categoryViewHolder.getIv_item_ad().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same click routing as the furniture ad, applied to floor 1 and read
                            // again at click time.
                            String url = getResponses().getData().getFloorList()[1].getFloorImageUrl();
                            if ("2".equals(UrlUtil.parse(url).params.get("searchType"))) {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"), UrlUtil.parse(url).params.get("searchkey"), UrlUtil.parse(url).params.get("categoryUuid"), "");
                            } else {
                                ProductListActivity.actionStart(mContext, UrlUtil.parse(url).params.get("searchType"), UrlUtil.parse(url).params.get("searchkey"), "", UrlUtil.parse(url).params.get("brandUuid"));
                            }
                        }
                    });
                    categoryViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(mContext, 3));
                    categoryViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    // Reuses HomeFurnitureAdapter and overwrites the furnitureAdapter field, so
                    // once both rows have bound, the field holds the facility adapter.
                    furnitureAdapter = new HomeFurnitureAdapter(mContext, facility);
                    categoryViewHolder.getRcv_category().setAdapter(furnitureAdapter);

                }
                break;
            }

            case HOME_PAGE_OTHER: {

                /*首页其它商品*/
                if (ObjectUtils.isNotEmpty(getResponses().getData().getOneCategory())) {

                /*底部分类导航*/
                    final IndexOneCategoryModel[] other = getResponses().getData().getOneCategory();
                    otherViewHolder = (HomeOtherViewHolder) iHolder;
                    // Fixed mode gives every tab an equal share of the width, with no horizontal
                    // scrolling.
                    otherViewHolder.getTabLayout().setTabMode(TabLayout.MODE_FIXED);
                    // Both lists are cleared before refilling so a rebind does not add duplicate
                    // tabs and pages.
                    list_title.clear();
                    fragments.clear();
                    for (int i = 0; i < other.length; i++) {
                        list_title.add(other[i].getName());
                        fragments.add(new OtherFragment(i,manager));
                    }
                    // A tab with no custom view gets one inflated the first time it is selected or
                    // unselected. Selection turns its text bold, and unselection turns it back to
                    // normal.
                    otherViewHolder.getTabLayout().setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {

                            if (tab.getCustomView() == null) {
                                tab.setCustomView(R.layout.custom_tab_layout_text);
                            }
                            // android.R.id.text1 must exist in the custom tab layout. The tab's
                            // text colour list is copied onto it so the selected and unselected
                            // colours still apply.
                            final TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                            textView.setTextColor(otherViewHolder.getTabLayout().getTabTextColors());
                            textView.setTypeface(Typeface.DEFAULT_BOLD);
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            if (tab.getCustomView() == null) {
                                tab.setCustomView(R.layout.custom_tab_layout_text);
                            }
                            final TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                            //取消选中时要使粗体效果消失
                            textView.setTypeface(Typeface.DEFAULT);

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });

                    // The pager adapter reads the shared lists when it is called. Page count
                    // equals title count, and getItem returns the fragment already built at that
                    // index.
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

                    // Builds one tab per pager page, using getPageTitle for the labels, which here
                    // are the category names.
                    otherViewHolder.getTabLayout().setupWithViewPager(otherViewHolder.getNs_pager());
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always nine rows, one per type from 0 to 8, whatever the response holds. Rows guarded by
        // an emptiness check bind nothing when their data is empty.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
