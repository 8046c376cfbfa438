/*
 * Backs a fixed three-row filter panel: row 0 holds minimum and maximum price inputs, row 1 a
 * three-column grid of categories and row 2 a three-column grid of brands. Callers pass the
 * category array and the current selections through setData, which rebinds every row. Taps in the
 * nested grids update the selected category or brand UUID and forward it to the registered
 * OnItemClickListener. The price fields write their trimmed text straight into the adapter's price
 * strings, which start as "0" and show as empty inputs. A category tap also stores its index in
 * QWStorage.
 */
package com.ralbetor.deli.module.purchase.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.module.purchase.holder.ConditionChildViewHolder;
import com.ralbetor.deli.module.purchase.holder.ConditionViewHolder;
import com.gartavio.gartavio_business.Base.QWDataModels;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_common.utils.ObjectUtils;

import java.util.ArrayList;

public class PurchaseListConditionAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Holder made by the latest onCreateViewHolder call; it only serves as that method's return
     * slot.
     */
    private RecyclerView.ViewHolder viewHolder;
    private QWDataModels[] models;
    /**
     * conditionViewHolderOriginalPrice is the price row's holder, returned by
     * getConditionViewHolderOriginalPrice; conditionViewHolder is the category row's holder.
     */
    private ConditionViewHolder conditionViewHolder, conditionViewHolderOriginalPrice;
    /**
     * Brand row holder, kept after binding so setNullSy and setmBrandUuid can reach its title and
     * grid.
     */
    private ConditionChildViewHolder conditionChildViewHolder;
    private PurchaseCateAdapter cateAdapter;
    private PurchaseCateChildAdapter cateChildAdapter;
    private PurchaseListConditionAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * View types equal row positions because getItemViewType returns the position itself, so
     * position 0 is price, 1 is category and 2 is brand.
     */
    private final int TYPE_PRICE = 0, TYPE_CATEGORY = 1, TYPE_BRAND = 2;
    /**
     * A price bound of "0" means unset and shows as an empty input; empty UUID strings mean
     * nothing is selected.
     */
    private String mOriginalPriceStart = "0", mOriginalPriceEnd = "0", mFrontCategoryUuid = "", mBrandUuid = "";

    public PurchaseListConditionAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Category and brand rows inflate the same title layout but wrap it in different holder
        // classes.
        switch (viewType) {
            case TYPE_PRICE:
                viewHolder = new ConditionViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_store_all_condition_price, parent, false));
                break;
            case TYPE_CATEGORY:
                viewHolder = new ConditionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_title, parent, false));
                break;
            case TYPE_BRAND:
                viewHolder = new ConditionChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_title, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Since the view type equals the position, the row is chosen purely by its index.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_PRICE:
                conditionViewHolderOriginalPrice = (ConditionViewHolder) holder;
                // A stored "0" shows as an empty field; for example, start "0" and end "200" leave
                // the minimum blank and show 200 as the maximum.
                conditionViewHolderOriginalPrice.getEtMin().setText("0".equals(mOriginalPriceStart) ? "" : mOriginalPriceStart);
                conditionViewHolderOriginalPrice.getEtMax().setText("0".equals(mOriginalPriceEnd) ? "" : mOriginalPriceEnd);
                conditionViewHolderOriginalPrice.getEtMin().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stores the trimmed text on every edit, so clearing the field leaves an
                        // empty string rather than "0".
                        mOriginalPriceStart = s.toString().trim();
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
                    public void afterTextChanged(Editable s) {
                        // Like the minimum, the maximum keeps the latest trimmed text, which is
                        // empty when the field is cleared.
                        mOriginalPriceEnd = s.toString().trim();
                    }
                });
                break;
            case TYPE_CATEGORY:
                conditionViewHolder = (ConditionViewHolder) holder;
                conditionViewHolder.getTvTitle().setText("分类");
                // Adds 10dp of right and bottom padding, converted to pixels for the current
                // screen density.
                conditionViewHolder.getRcv_category().setPadding(0, 0, AndroidUtil.dpToPx(10, context), AndroidUtil.dpToPx(10, context));
                conditionViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(context, 3));
                // Nested scrolling is off so the grid moves with the outer list instead of
                // scrolling on its own.
                conditionViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                // Each bind builds a new category adapter from the current models and the selected
                // category UUID.
                cateAdapter = new PurchaseCateAdapter(context, models, mFrontCategoryUuid, new PurchaseCateAdapter.OnItemClickListener() {
                    @Override
                    public void itemClick(int categoryPosition) {
                        // The chosen category index is kept in QWStorage under "CATE_POSITION". The
                        // next brand grid reads it back to show that category's brands.
                        QWStorage.setIntValue("CATE_POSITION", categoryPosition);
                        // The tapped index maps straight into models, so the grid's positions must
                        // follow the order of the models array.
                        mFrontCategoryUuid = models[categoryPosition].getCategoryUuid();
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onFrontCategoryUuid(mFrontCategoryUuid);
                        }
                    }
                });
                conditionViewHolder.getRcv_category().setAdapter(cateAdapter);

                break;
            case TYPE_BRAND:
                conditionChildViewHolder = (ConditionChildViewHolder) holder;
                // The brand row is filled only when QWStorage holds category data; otherwise it
                // keeps whatever title and grid it already had.
                if (ObjectUtils.isNotEmpty(QWStorage.getCategoryData(context))) {
                    conditionChildViewHolder.getTvTitle().setText("品牌");
                    conditionChildViewHolder.getRcv_category().setVisibility(View.VISIBLE);
                    conditionChildViewHolder.getRcv_category().setPadding(0, 0, AndroidUtil.dpToPx(10, context), AndroidUtil.dpToPx(10, context));
                    conditionChildViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(context, 3));
                    conditionChildViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    cateChildAdapter = new PurchaseCateChildAdapter(context, models, mBrandUuid, new PurchaseCateChildAdapter.OnItemClickListener() {
                        @Override
                        public void itemClick(int brandPosition) {
                            // The category whose brands the grid shows.
                            int cate_position = cateChildAdapter.catePosition;
                            // The brand comes from the brand list of the category at
                            // cate_position; for example, catePosition 1 and brandPosition 2 give
                            // models[1].getBrandList()[2].
                            mBrandUuid = models[cate_position].getBrandList()[brandPosition].getBrandUuid();
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onBrandUuid(mBrandUuid);
                            }
                        }
                    });
                    conditionChildViewHolder.getRcv_category().setAdapter(cateChildAdapter);
                }
                break;
            default:
                break;
        }


    }

    @Override
    public int getItemCount() {
        // There are always three rows: price, category and brand.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row has its own type, so positions 0, 1 and 2 map to TYPE_PRICE, TYPE_CATEGORY and
        // TYPE_BRAND.
        return position;
    }

    /**
     * Replaces the models and both selections, then rebinds all three rows, which builds new grid
     * adapters and rewrites the price fields from the stored bounds.
     */
    public void setData(QWDataModels[] models, String uuid, String brandUuid) {
        this.models = models;
        this.mFrontCategoryUuid = uuid;
        this.mBrandUuid = brandUuid;
        notifyDataSetChanged();
    }

    /**
     * Blanks the brand title and hides its grid, using the holder kept from the last brand bind,
     * so the brand row must have been bound first.
     */
    public void setNullSy() {
        conditionChildViewHolder.getTvTitle().setText("");
        conditionChildViewHolder.getRcv_category().setVisibility(View.GONE);
    }

    /**
     * Updates the stored category UUID and, once the category grid exists, passes it to that
     * grid's adapter without a full rebind.
     */
    public void setmFrontCategoryUuid(String mFrontCategoryUuid) {
        this.mFrontCategoryUuid = mFrontCategoryUuid;
        if (null != cateAdapter) {
            cateAdapter.setmFrontCategoryUuid(mFrontCategoryUuid);
        }
    }

    /**
     * Updates the stored brand UUID; when the brand grid exists, it also blanks the brand title
     * and passes the UUID to the grid's adapter.
     */
    public void setmBrandUuid(String mBrandUuid) {
        this.mBrandUuid = mBrandUuid;
        if (null != cateChildAdapter) {
            conditionChildViewHolder.getTvTitle().setText("");
            cateChildAdapter.setmBrandUuid(mBrandUuid);
        }
    }

    /**
     * Returns null until the price row has been bound.
     */
    public ConditionViewHolder getConditionViewHolderOriginalPrice() {
        return conditionViewHolderOriginalPrice;
    }

    public interface OnAllConditionClickListener {
        void onConditionClick(ArrayList<Boolean> status);
    }

    // ================================== 点击接口回调 =====================================////
    public interface OnItemClickListener {
        /**
         * Called with the category UUID after a category tap.
         */
        void onFrontCategoryUuid(String uuid);

        /**
         * Called with the brand UUID after a brand tap.
         */
        void onBrandUuid(String brandUuid);
    }

    /**
     * The listener may be null, because both tap handlers check it before calling.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
