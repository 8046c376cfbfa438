/*
 * Backs a filter panel made of fixed rows: a price range, then two list rows, plus an attribute
 * row when mFromType is not 0. With mFromType 0 the two list rows show collapsible office-goods
 * and industrial-goods lists from ScreenData; otherwise they show categories and brands from
 * FilterData. One of the setData overloads must run before binding, since the rows read screenData
 * or filterData directly. Row clicks update the shared selections mFrontCategoryUuid and
 * mBrandUuid and report them through OnItemClickListener. Choosing or clearing a category swaps in
 * brand and attribute lists cached as JSON in QWStorage; if nothing is cached, the listener is
 * asked to reload, and setBrandData and setAttributeData accept the new lists.
 */
package com.ralbetor.deli.module.category.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.http.bean.ScreenData;
import com.ralbetor.deli.module.category.viewholder.SortViewHolder;
import com.ralbetor.deli.module.purchase.holder.ConditionChildViewHolder;
import com.ralbetor.deli.module.purchase.holder.ConditionViewHolder;
import com.ralbetor.deli.utils.OnNoDoubleClickListener;
import com.ralbetor.deli.utils.QWStorage;
import com.ralbetor.deli.utils.StringUtils;
import com.google.gson.Gson;
import com.gartavio.gartavio_common.utils.AndroidUtil;

/**
 * 所有筛选条件的Adapter
 */
public class ProductListConditionAdapter extends RecyclerView.Adapter {
    /**
     * Each constant equals its row position, because getItemViewType returns the position; with
     * mFromType 0 only positions 0 to 2 exist, so TYPE_ATTRIBUTE is never created.
     */
    private final int TYPE_PRICE = 0;
    private final int TYPE_SORT = 1;
    private final int TYPE_BRAND = 2;
    private final int TYPE_ATTRIBUTE = 3;

    private Context context;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Only carries the new holder from the switch to the return in onCreateViewHolder.
     */
    private RecyclerView.ViewHolder viewHolder;
    /**
     * A value of 0 selects the three-row office and industrial layout; any other value selects the
     * four-row category, brand and attribute layout.
     */
    private int mFromType;
    /**
     * The category that reset() and a cleared category selection fall back to; its cached brand
     * and attribute lists are the ones reapplied then.
     */
    private String mOriginalCategoryUuid;
    /**
     * Holders are kept after binding so click callbacks, setBrandData, setAttributeData and reset
     * can change row visibility later; each stays null until its row is bound.
     */
    private SortViewHolder mViewHolderSort;
    private SortViewHolder mViewHolderBrand;
    private ConditionChildViewHolder mViewHolderAttribute;
    /**
     * Child adapters are rebuilt on every bind of their row and stay null before it, which is why
     * later updates test them with isNotEmptyObject first.
     */
    private AttributeAdapter mAdapterAttribute;
    private IndustrialProductsAdapter mAdapterIndustrial;
    private IndustrialProductsAdapter mAdapterOffice;
    private ProductListCateAdapter mAdapterSort;
    private ProductListBrandAdapter mAdapterBrand;
    /**
     * Read by the category, brand and attribute rows when mFromType is not 0; screenData is read
     * instead by the office and industrial rows when mFromType is 0.
     */
    private FilterData.Data filterData;
    private ScreenData.Data screenData;
    private ConditionViewHolder conditionViewHolderOriginalPrice;
    /**
     * "0" means no bound and is shown as an empty field, but the watchers store the field's
     * trimmed text, so a cleared field stores "" rather than "0".
     */
    private String mOriginalPriceStart = "0";
    private String mOriginalPriceEnd = "0";

    /**
     * 前台类目id
     */
    private String mFrontCategoryUuid = "";

    /**
     * 品牌id
     */
    private String mBrandUuid = "";

    /**
     * fromFrontCategory is true only for clicks in the office or industrial lists;
     * categoryInfoReload is true only when a chosen category lacks a cached brand list or a cached
     * attribute list.
     */
    public interface OnItemClickListener {
        /**
         * 类目点击
         *
         * @param frontCategoryUuid  商城所选的类目id
         * @param categoryInfoReload 类目信息是否重新获取——根据类目id来获取该类目下的品牌和属性
         * @param fromFrontCategory  是否来自  类目 父类
         */
        void onFrontCategoryUuid(String frontCategoryUuid, boolean categoryInfoReload, boolean fromFrontCategory);

        /**
         * 品牌选择
         *
         * @param brandUuid 品牌id
         */
        void onBrandUuid(String brandUuid);

        /**
         * 属性选择
         *
         * @param attributeKey  属性和属性值对应的key
         * @param attributeName 属性名称
         * @param valueName     属性值名称
         */
        void onAttribute(int attributeKey, String attributeName, String valueName);
    }

    /**
     * No rows can bind until a setData overload supplies the data for this fromType.
     */
    public ProductListConditionAdapter(Context context, int fromType, String categoryUuid) {
        this.context = context;
        mFromType = fromType;
        mOriginalCategoryUuid = categoryUuid;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the row position, so each position always gets its own layout; the two
        // list rows share one layout and holder class.
        switch (viewType) {
            case TYPE_PRICE:
                viewHolder = new ConditionViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_store_all_condition_price, parent, false));
                break;
            case TYPE_SORT:
                viewHolder = new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title_product_list_sort, parent, false));
                break;
            case TYPE_BRAND:
                viewHolder = new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title_product_list_sort, parent, false));
                break;
            case TYPE_ATTRIBUTE:
                viewHolder = new ConditionChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_title, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_PRICE:
                // A holder bound before keeps the watchers it was given then.
                boolean watched = holder == conditionViewHolderOriginalPrice;
                conditionViewHolderOriginalPrice = (ConditionViewHolder) holder;
                // The text is set before a first bind adds the watchers, so only a rebound
                // holder's watchers see this text.
                conditionViewHolderOriginalPrice.getEtMin().setText("0".equals(mOriginalPriceStart) ? "" : mOriginalPriceStart);
                conditionViewHolderOriginalPrice.getEtMax().setText("0".equals(mOriginalPriceEnd) ? "" : mOriginalPriceEnd);
                if (watched) {
                    break;
                }
                // Every edit writes the trimmed text back to the adapter fields, so typing " 12 "
                // stores "12" and a later rebind restores that text.
                conditionViewHolderOriginalPrice.getEtMin().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        mOriginalPriceStart = editable.toString().trim();
                    }
                });
                conditionViewHolderOriginalPrice.getEtMax().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        mOriginalPriceEnd = editable.toString().trim();
                    }
                });
                break;
            case TYPE_SORT:
                // The holder is kept so the arrow click below and other callbacks can reach this
                // row's views.
                mViewHolderSort = (SortViewHolder) holder;
                // Right and bottom padding of 10dp, a three-column grid, and nested scrolling off
                // so the list moves with the outer list instead of scrolling by itself.
                mViewHolderSort.getRcv_category().setPadding(0, 0, AndroidUtil.dpToPx(10, context), AndroidUtil.dpToPx(10, context));
                mViewHolderSort.getRcv_category().setLayoutManager(new GridLayoutManager(context, 3));
                mViewHolderSort.getRcv_category().setNestedScrollingEnabled(false);
                //办公物资、工业品 与其他页面 显示的数据不一致
                if (mFromType == 0) {
                    mViewHolderSort.getTvTitle().setText("办公物资");
                    if (StringUtils.isEmpty(screenData.getOfficeGoodsList())) {
                        mViewHolderSort.getLlSort().setVisibility(View.GONE);
                    } else {
                        mViewHolderSort.getLlSort().setVisibility(View.VISIBLE);
                    }
                    // The list starts collapsed on every bind; the arrow opens it.
                    mViewHolderSort.getRcv_category().setVisibility(View.GONE);
                    mViewHolderSort.getLayoutArrow().setVisibility(View.VISIBLE);
                    mViewHolderSort.getLayoutArrow().setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // If the list is hidden, the click shows it with an up arrow;
                            // otherwise it hides it with a down arrow.
                            boolean collapsed = mViewHolderSort.getRcv_category().getVisibility() == View.GONE;
                            mViewHolderSort.getRcv_category().setVisibility(collapsed ? View.VISIBLE : View.GONE);
                            mViewHolderSort.getImageArrow().setImageResource(collapsed ? R.mipmap.arrow_up : R.mipmap.arrow_down);
                        }
                    });
                    // The current mFrontCategoryUuid is passed as the highlighted entry.
                    mAdapterOffice = new IndustrialProductsAdapter(context, screenData.getOfficeGoodsList(), mFrontCategoryUuid, new IndustrialProductsAdapter.OnItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            // The clicked entry is found by position in the same array; the
                            // listener gets no reload flag and fromFrontCategory true, and the
                            // industrial list's highlight is cleared so only one of the two lists
                            // shows a selection.
                            mFrontCategoryUuid = screenData.getOfficeGoodsList()[position].getUuid();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onFrontCategoryUuid(mFrontCategoryUuid, false, true);
                            }
                            if (StringUtils.isNotEmptyObject(mAdapterIndustrial)) {
                                mAdapterIndustrial.setFrontCategoryUuid("");
                            }
                        }
                    });
                    mViewHolderSort.getRcv_category().setAdapter(mAdapterOffice);
                } else {
                    // The category list is always expanded here, with no arrow to collapse it.
                    mViewHolderSort.getTvTitle().setText("分类");
                    mViewHolderSort.getRcv_category().setVisibility(View.VISIBLE);
                    mViewHolderSort.getLayoutArrow().setVisibility(View.GONE);
                    if (StringUtils.isEmpty(filterData.getCategoryList())) {
                        mViewHolderSort.getLlSort().setVisibility(View.GONE);
                    } else {
                        mViewHolderSort.getLlSort().setVisibility(View.VISIBLE);
                    }
                    mAdapterSort = new ProductListCateAdapter(context, filterData.getCategoryList(), mFrontCategoryUuid, new ProductListCateAdapter.OnItemClickListener() {
                        @Override
                        public void itemClick(String frontCategoryUuid) {
                            // Cached brand and attribute lists are stored as JSON arrays and
                            // parsed with Gson.
                            Gson gson = new Gson();
                            //判断“分类”是否选择了某个类目
                            if (StringUtils.isEmpty(frontCategoryUuid)) {
                                //如果没有选择类目
                                //撤销了之前的已经选择的子类目，品牌也撤销掉之前的选择。重新获取第一级类目的品牌
                                String brand = QWStorage.getScreenValue(context, StringUtils.getBrand(mOriginalCategoryUuid), "");
                                if (StringUtils.isNotEmpty(brand)) {
                                    FilterData.Brand[] brands = gson.fromJson(brand, FilterData.Brand[].class);
                                    mBrandUuid = "";
                                    if (StringUtils.isEmptyObject(mAdapterBrand)) {
                                        // Until the brand row is bound there is nothing to update, as in setBrandData.
                                    } else if (StringUtils.isEmpty(brands)) {
                                        mViewHolderBrand.getLlSort().setVisibility(View.GONE);
                                    } else {
                                        mViewHolderBrand.getLlSort().setVisibility(View.VISIBLE);
                                        mAdapterBrand.setData(brands);
                                    }
                                }
                                //撤销之前的类目，属性也重新获取第一级类目所对应的属性
                                String attribute = QWStorage.getScreenValue(context, StringUtils.getAttribute(mOriginalCategoryUuid), "");
                                // Attributes are applied only when a cached list exists and the
                                // attribute row has been bound.
                                if (StringUtils.isNotEmpty(attribute) && StringUtils.isNotEmptyObject(mAdapterAttribute)) {
                                    FilterData.Properties[] propertiess = gson.fromJson(attribute, FilterData.Properties[].class);
                                    if (StringUtils.isEmpty(propertiess)) {
                                        mViewHolderAttribute.getLlTitle().setVisibility(View.GONE);
                                    } else {
                                        mViewHolderAttribute.getLlTitle().setVisibility(View.VISIBLE);
                                        mAdapterAttribute.setData(propertiess);
                                    }
                                }
                                // With the original category's lists applied from cache, the
                                // listener gets no reload flag.
                                mFrontCategoryUuid = mOriginalCategoryUuid;
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onFrontCategoryUuid(mFrontCategoryUuid, false, false);
                                }
                            } else {
                                //再次选择了某个类目
                                mFrontCategoryUuid = frontCategoryUuid;
                                // Both caches for the chosen category are read before either is
                                // applied, because applying either needs both.
                                String brand = QWStorage.getScreenValue(context, StringUtils.getBrand(mFrontCategoryUuid), "");
                                String attribute = QWStorage.getScreenValue(context, StringUtils.getAttribute(mFrontCategoryUuid), "");
                                //如果品牌和属性同时存在，就使用存在本地的数据；否则就重新获取
                                if (StringUtils.isNotEmpty(brand) && StringUtils.isNotEmpty(attribute)) {
                                    FilterData.Brand[] brands = gson.fromJson(brand, FilterData.Brand[].class);
                                    // A new category's brands replace the old ones, so any earlier
                                    // brand choice is dropped.
                                    mBrandUuid = "";
                                    if (StringUtils.isEmptyObject(mAdapterBrand)) {
                                        // Until the brand row is bound there is nothing to update, as in setBrandData.
                                    } else if (StringUtils.isEmpty(brands)) {
                                        mViewHolderBrand.getLlSort().setVisibility(View.GONE);
                                    } else {
                                        mViewHolderBrand.getLlSort().setVisibility(View.VISIBLE);
                                        mAdapterBrand.setData(brands);
                                    }
                                    FilterData.Properties[] propertiess = gson.fromJson(attribute, FilterData.Properties[].class);
                                    if (StringUtils.isEmptyObject(mAdapterAttribute)) {
                                        // Until the attribute row is bound there is nothing to update, as in setAttributeData.
                                    } else if (StringUtils.isEmpty(propertiess)) {
                                        mViewHolderAttribute.getLlTitle().setVisibility(View.GONE);
                                    } else {
                                        mViewHolderAttribute.getLlTitle().setVisibility(View.VISIBLE);
                                        mAdapterAttribute.setData(propertiess);
                                    }
                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onFrontCategoryUuid(mFrontCategoryUuid, false, false);
                                    }
                                } else {
                                    //本地没有相关数据，重新请求获取品牌、属性数据
                                    if (mOnItemClickListener != null) {
                                        // Here neither row is changed; for example, if the brand
                                        // list is cached but the attribute list is not, the
                                        // listener receives the uuid with reload true and
                                        // fromFrontCategory false.
                                        mOnItemClickListener.onFrontCategoryUuid(mFrontCategoryUuid, true, false);
                                    }
                                }
                            }
                        }
                    });
                    mViewHolderSort.getRcv_category().setAdapter(mAdapterSort);
                }
                break;
            case TYPE_BRAND:
                // The same row type carries either the industrial list or the brand list,
                // depending on mFromType.
                mViewHolderBrand = (SortViewHolder) holder;
                mViewHolderBrand.getRcv_category().setPadding(0, 0, AndroidUtil.dpToPx(10, context), AndroidUtil.dpToPx(10, context));
                mViewHolderBrand.getRcv_category().setLayoutManager(new GridLayoutManager(context, 3));
                mViewHolderBrand.getRcv_category().setNestedScrollingEnabled(false);
                //办公物资、工业品 与其他页面 显示的数据不一致
                if (mFromType == 0) {
                    // Mirrors the office row: collapsed at first, toggled by the arrow, hidden
                    // when the industrial list is empty.
                    mViewHolderBrand.getTvTitle().setText("工业品");
                    mViewHolderBrand.getRcv_category().setVisibility(View.GONE);
                    mViewHolderBrand.getLayoutArrow().setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(screenData.getgYPList())) {
                        mViewHolderBrand.getLlSort().setVisibility(View.GONE);
                    } else {
                        mViewHolderBrand.getLlSort().setVisibility(View.VISIBLE);
                    }
                    mViewHolderBrand.getLayoutArrow().setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            boolean collapsed = mViewHolderBrand.getRcv_category().getVisibility() == View.GONE;
                            mViewHolderBrand.getRcv_category().setVisibility(collapsed ? View.VISIBLE : View.GONE);
                            mViewHolderBrand.getImageArrow().setImageResource(collapsed ? R.mipmap.arrow_up : R.mipmap.arrow_down);
                        }
                    });
                    // A click here also clears the office list's highlight, keeping one selection
                    // across both lists.
                    mAdapterIndustrial = new IndustrialProductsAdapter(context, screenData.getgYPList(), mFrontCategoryUuid, new IndustrialProductsAdapter.OnItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            mFrontCategoryUuid = screenData.getgYPList()[position].getUuid();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onFrontCategoryUuid(mFrontCategoryUuid, false, true);
                            }
                            if (StringUtils.isNotEmptyObject(mAdapterOffice)) {
                                mAdapterOffice.setFrontCategoryUuid("");
                            }
                        }
                    });
                    mViewHolderBrand.getRcv_category().setAdapter(mAdapterIndustrial);
                } else {
                    mViewHolderBrand.getTvTitle().setText("品牌");
                    mViewHolderBrand.getRcv_category().setVisibility(View.VISIBLE);
                    mViewHolderBrand.getLayoutArrow().setVisibility(View.GONE);
                    if (StringUtils.isEmpty(filterData.getBrandList())) {
                        mViewHolderBrand.getLlSort().setVisibility(View.GONE);
                    } else {
                        mViewHolderBrand.getLlSort().setVisibility(View.VISIBLE);
                    }
                    // The stored mBrandUuid is the initial highlight, and each click updates it so
                    // a later rebind highlights the same brand.
                    mAdapterBrand = new ProductListBrandAdapter(context, filterData.getBrandList(), mBrandUuid, new ProductListBrandAdapter.OnItemClickListener() {
                        @Override
                        public void itemClick(String brandUuid) {
                            mBrandUuid = brandUuid;
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onBrandUuid(mBrandUuid);
                            }
                        }
                    });
                    mViewHolderBrand.getRcv_category().setAdapter(mAdapterBrand);
                }
                break;
            case TYPE_ATTRIBUTE:
                // This row exists only when mFromType is not 0, so it always reads filterData.
                mViewHolderAttribute = (ConditionChildViewHolder) holder;
                mViewHolderAttribute.getTvTitle().setText("属性");
                if (StringUtils.isEmpty(filterData.getPropertiesDTOList())) {
                    mViewHolderAttribute.getLlTitle().setVisibility(View.GONE);
                } else {
                    mViewHolderAttribute.getLlTitle().setVisibility(View.VISIBLE);
                }
                mViewHolderAttribute.getRcv_category().setPadding(0, 0, AndroidUtil.dpToPx(10, context), AndroidUtil.dpToPx(10, context));
                mViewHolderAttribute.getRcv_category().setLayoutManager(new GridLayoutManager(context, 3));
                mViewHolderAttribute.getRcv_category().setNestedScrollingEnabled(false);
                // Attribute clicks are passed on unchanged; the adapter keeps nothing from them.
                mAdapterAttribute = new AttributeAdapter(context, filterData.getPropertiesDTOList(), new AttributeAdapter.OnItemClickListener() {
                    @Override
                    public void itemClick(int key, String attributeName, String valueName) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAttribute(key, attributeName, valueName);
                        }
                    }
                });
                // This grid replaces the one set a few lines above; its span size lookup, built
                // from the attribute adapter, decides how many of the three columns each item
                // spans.
                GridLayoutManager gridLayoutManagerAttribute = new GridLayoutManager(context, 3);
                gridLayoutManagerAttribute.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapterAttribute, gridLayoutManagerAttribute));
                mViewHolderAttribute.getRcv_category().setLayoutManager(gridLayoutManagerAttribute);
                mViewHolderAttribute.getRcv_category().setAdapter(mAdapterAttribute);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Office and industrial mode has price, office and industrial rows; the other mode adds
        // the attribute row.
        return mFromType == 0 ? 3 : 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row a distinct type, so a holder is
        // never rebound at another position.
        return position;
    }

    /**
     * Replaces the data and both selections, then rebinds every row, which rebuilds the child
     * adapters with these selections highlighted.
     */
    public void setData(FilterData.Data data, String frontCategoryUuid, String brandUuid) {
        filterData = data;
        mFrontCategoryUuid = frontCategoryUuid;
        mBrandUuid = brandUuid;
        notifyDataSetChanged();
    }

    /**
     * Same as the FilterData overload, for the office and industrial mode.
     */
    public void setData(ScreenData.Data data, String frontCategoryUuid, String brandUuid) {
        screenData = data;
        mFrontCategoryUuid = frontCategoryUuid;
        mBrandUuid = brandUuid;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until the brand list row has been bound, and the brand adapter is only created
     * when mFromType is not 0. An empty array hides the row without replacing the adapter's
     * previous brands.
     */
    public void setBrandData(FilterData.Brand[] brands) {
        if (StringUtils.isNotEmptyObject(mAdapterBrand)) {
            mBrandUuid = "";
            if (StringUtils.isEmpty(brands)) {
                mViewHolderBrand.getLlSort().setVisibility(View.GONE);
            } else {
                mViewHolderBrand.getLlSort().setVisibility(View.VISIBLE);
                mAdapterBrand.setData(brands);
            }
        }
    }

    /**
     * Does nothing until the attribute row is bound; an empty array only hides the row and leaves
     * the old attributes in the adapter.
     */
    public void setAttributeData(FilterData.Properties[] propertiess) {
        if (StringUtils.isNotEmptyObject(mAdapterAttribute)) {
            if (StringUtils.isEmpty(propertiess)) {
                mViewHolderAttribute.getLlTitle().setVisibility(View.GONE);
            } else {
                mViewHolderAttribute.getLlTitle().setVisibility(View.VISIBLE);
                mAdapterAttribute.setData(propertiess);
            }
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // The price fields and the listener are not touched here; only the category selection and
        // the lists tied to it are restored.
        mFrontCategoryUuid = mOriginalCategoryUuid;
        if (mFromType == 0) {
            // In office and industrial mode both list adapters must already exist, which requires
            // both list rows to have been bound.
            mAdapterOffice.setFrontCategoryUuid(mFrontCategoryUuid);
            mAdapterIndustrial.setFrontCategoryUuid(mFrontCategoryUuid);
        } else {
            mAdapterSort.setFrontCategoryUuid(mFrontCategoryUuid);
            // The original category's cached lists are reapplied; with no cached brand list,
            // mBrandUuid keeps its current value.
            String brand = QWStorage.getScreenValue(context, StringUtils.getBrand(mFrontCategoryUuid), "");
            String attribute = QWStorage.getScreenValue(context, StringUtils.getAttribute(mFrontCategoryUuid), "");
            Gson gson = new Gson();
            if (StringUtils.isNotEmpty(brand)) {
                FilterData.Brand[] brands = gson.fromJson(brand, FilterData.Brand[].class);
                mBrandUuid = "";
                if (StringUtils.isEmptyObject(mAdapterBrand)) {
                    // Until the brand row is bound there is nothing to update, as in setBrandData.
                } else if (StringUtils.isEmpty(brands)) {
                    mViewHolderBrand.getLlSort().setVisibility(View.GONE);
                } else {
                    mViewHolderBrand.getLlSort().setVisibility(View.VISIBLE);
                    mAdapterBrand.setData(brands);
                }
            }
            // As in the category click, attributes need both a cached list and a bound attribute
            // row.
            if (StringUtils.isNotEmpty(attribute) && StringUtils.isNotEmptyObject(mAdapterAttribute)) {
                FilterData.Properties[] propertiess = gson.fromJson(attribute, FilterData.Properties[].class);
                if (StringUtils.isEmpty(propertiess)) {
                    mViewHolderAttribute.getLlTitle().setVisibility(View.GONE);
                } else {
                    mViewHolderAttribute.getLlTitle().setVisibility(View.VISIBLE);
                    mAdapterAttribute.setData(propertiess);
                }
            }
        }
    }

    /**
     * Returns null until the price row has been bound; after a rebind with a new holder it returns
     * the newest one.
     */
    public ConditionViewHolder getConditionViewHolderOriginalPrice() {
        return conditionViewHolderOriginalPrice;
    }

    /**
     * The listener may stay null; every callback checks for it before calling.
     */
    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
