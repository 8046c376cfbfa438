/*
 * Fills a fixed three-row filter panel: row 0 holds minimum and maximum price fields, row 1 a
 * three-column category grid, and row 2 a three-column brand grid. Text watchers copy the trimmed
 * price text into adapter fields. Taps in the nested grids store the chosen category or brand uuid
 * and pass it to the OnItemClickListener. setData supplies the model array that both grids and
 * their tap handlers index into, along with the current selections. The adapter keeps the
 * last-bound holders and nested adapters, and setNullSy, setmFrontCategoryUuid and setmBrandUuid
 * update those directly.
 */
package com.ralbetor.deli.purchase.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetor.deli.R;
import com.ralbetor.deli.module.purchase.holder.ConditionChildViewHolder;
import com.ralbetor.deli.module.purchase.holder.ConditionViewHolder;
import com.gartavio.gartavio_business.Base.QWDataModels;
import com.gartavio.gartavio_business.Utils.QWStorage;
import com.gartavio.gartavio_common.utils.AndroidUtil;
import com.gartavio.gartavio_common.utils.ObjectUtils;

import java.util.ArrayList;

public class PurchaseListConditionAdapter extends RecyclerView.Adapter {

    /**
     * Each type equals its row position, because getItemViewType returns the position and
     * getItemCount is 3.
     */
    private final int TYPE_PRICE = 0;
    private final int TYPE_CATEGORY = 1;
    private final int TYPE_BRAND = 2;
    private Context context;
    private ConditionViewHolder conditionViewHolderOriginalPrice;//原价
    private ConditionViewHolder conditionViewHolder;//分类
    private ConditionChildViewHolder conditionChildViewHolder;//品牌
    private QWDataModels[] models;
    /**
     * A bound of "0" means no bound and is shown as an empty field.
     */
    private String mOriginalPriceStart = "0";
    private String mOriginalPriceEnd = "0";

    private String mFrontCategoryUuid = "";//前台分类uuid

    public PurchaseListConditionAdapter(Context context) {
        this.context = context;
    }

    /**
     * onCreateViewHolder fills this slot and returns it, so it only ever holds the most recently
     * created holder.
     */
    private RecyclerView.ViewHolder viewHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The category and brand rows inflate the same layout and differ only in their holder
        // class.
        switch (viewType) {
            case TYPE_PRICE:
                //价格区间viewholder
                viewHolder = new ConditionViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_store_all_condition_price, parent, false));
                break;
            case TYPE_CATEGORY:
                //分类viewholder
                viewHolder = new ConditionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_title, parent, false));

                break;
            case TYPE_BRAND:
                //品牌viewholder
                viewHolder = new ConditionChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_title, parent, false));
                break;
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the row position, which is also its view type.
        switch (getItemViewType(position)) {
            case TYPE_PRICE:
                //价格区间
                // A holder bound before keeps the watchers it was given then.
                boolean watched = holder == conditionViewHolderOriginalPrice;
                conditionViewHolderOriginalPrice = (ConditionViewHolder) holder;
                // On a holder that already has watchers, this setText fires them, so a stored "0"
                // is written back as an empty string.
                conditionViewHolderOriginalPrice.getEtMin().setText("0".equals(mOriginalPriceStart) ? "" : mOriginalPriceStart);
                conditionViewHolderOriginalPrice.getEtMax().setText("0".equals(mOriginalPriceEnd) ? "" : mOriginalPriceEnd);
                // Returning here keeps one watcher per field; a newly bound holder falls through
                // and gets its own pair.
                if (watched) {
                    break;
                }
                conditionViewHolderOriginalPrice.getEtMin().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The trimmed text is stored on every edit, and the next bind refills the
                        // fields from it; clearing a field stores an empty string, not "0".
                        mOriginalPriceStart = s.toString().trim();
                    }
                });
                conditionViewHolderOriginalPrice.getEtMax().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mOriginalPriceEnd = s.toString().trim();
                    }
                });

                break;
            case TYPE_CATEGORY:
                //分类，前台类目
                 conditionViewHolder = (ConditionViewHolder) holder;
                conditionViewHolder.getTvTitle().setText("分类");
                conditionViewHolder.getRcv_category().setPadding(0, 0, AndroidUtil.dpToPx(10, context), AndroidUtil.dpToPx(10, context));
                conditionViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(context, 3));
                conditionViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                cateAdapter = new PurchaseCateAdapter(context, models, mFrontCategoryUuid, new PurchaseCateAdapter.OnItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        // The tapped index is saved under CATE_POSITION and mapped to a uuid
                        // through models, which must still be the array the grid was built with.
                        QWStorage.setIntValue("CATE_POSITION", position);
                        mFrontCategoryUuid = models[position].getCategoryUuid();
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onFrontCategoryUuid(mFrontCategoryUuid);
                    }
                });
                conditionViewHolder.getRcv_category().setAdapter(cateAdapter);
                break;
            case TYPE_BRAND:
                conditionChildViewHolder = (ConditionChildViewHolder) holder;

                // The brand row is filled only when stored category data is present; otherwise
                // nothing on it is set during this bind.
                if (ObjectUtils.isNotEmpty(QWStorage.getCategoryData(context))) {
                    conditionChildViewHolder.getTvTitle().setText("品牌");
                    conditionChildViewHolder.getRcv_category().setVisibility(View.VISIBLE);
                    conditionChildViewHolder.getRcv_category().setPadding(0, 0, AndroidUtil.dpToPx(10, context), AndroidUtil.dpToPx(10, context));
                    conditionChildViewHolder.getRcv_category().setLayoutManager(new GridLayoutManager(context, 3));
                    conditionChildViewHolder.getRcv_category().setNestedScrollingEnabled(false);
                    // The adapter is built with the full models array; when a tap happens, its
                    // categoryPosition says which category's brands it is listing.
                    cateChildAdapter = new PurchaseCateChildAdapter(context, models, mBrandUuid, new PurchaseCateChildAdapter.OnItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            // The category whose brands the grid shows.
                            int catePosition = cateChildAdapter.categoryPosition;
                            // For example, a categoryPosition of 2 with a tapped position of 0
                            // selects the first brand of the third category.
                            mBrandUuid = models[catePosition].getBrandList()[position].getBrandUuid();
                            if (mOnItemClickListener != null)
                                mOnItemClickListener.onBrandUuid(mBrandUuid);
                        }
                    });
                    conditionChildViewHolder.getRcv_category().setAdapter(cateChildAdapter);
                }

                break;
        }

    }

    /**
     * Stores the new data and selections, then rebinds all three rows so both grids are rebuilt
     * from them.
     */
    public void setData(QWDataModels[] models, String mFrontCategoryUuid, String mBrandUuid) {
        this.models = models;
        this.mFrontCategoryUuid = mFrontCategoryUuid;
        this.mBrandUuid = mBrandUuid;
        notifyDataSetChanged();

    }

    /**
     * Hides the brand row's title and grid; it uses the stored holder, so the brand row must have
     * been bound first.
     */
    public void setNullSy() {
        conditionChildViewHolder.getTvTitle().setText("");
        conditionChildViewHolder.getRcv_category().setVisibility(View.GONE);;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private String mBrandUuid = "";//品牌uuid


    /**
     * Returns the last price-row holder bound, or null before row 0 has been bound.
     */
    public ConditionViewHolder getConditionViewHolderOriginalPrice() {
        return conditionViewHolderOriginalPrice;
    }

    /**
     * Updates the stored selection and, once the category grid exists, pushes the selection into
     * it without rebinding the panel.
     */
    public void setmFrontCategoryUuid(String mFrontCategoryUuid) {
        this.mFrontCategoryUuid = mFrontCategoryUuid;
        if (cateAdapter != null) {
            cateAdapter.setmFrontCategoryUuid(mFrontCategoryUuid);
        }
    }

    private PurchaseCateAdapter cateAdapter;

    private PurchaseCateChildAdapter cateChildAdapter;

    /**
     * When the brand grid exists, this also clears the brand row's title before passing the
     * selection on.
     */
    public void setmBrandUuid(String mBrandUuid) {
        this.mBrandUuid = mBrandUuid;
        if (cateChildAdapter != null) {
            conditionChildViewHolder.getTvTitle().setText("");
            cateChildAdapter.setmBrandUuid(mBrandUuid);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnAllConditionClickListener {
        void onConditionClick(ArrayList<Boolean> booleans);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the uuid chosen in the brand or category grid; calls are skipped while no listener
     * is set.
     */
    public interface OnItemClickListener {
        void onBrandUuid(String brandUuid);

        void onFrontCategoryUuid(String categoryUuid);
    }
}
