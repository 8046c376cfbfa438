/*
 * Lists category names as selectable tabs and reports taps to a listener by position. The selected
 * row is tracked by category uuid in mFrontCategoryUuid. A category name saved under the
 * "category" storage key also selects its row, once: binding that row clears the stored name and
 * fires the listener as if the row were tapped. Taps and setmFrontCategoryUuid change the uuid and
 * rebind every row, so only the new match shows as selected.
 */
package com.ralbetor.deli.module.purchase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.gartavio.gartavio_business.Base.QWDataModels;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_common.utils.ObjectUtils;

public class PurchaseCateAdapter extends RecyclerView.Adapter<PurchaseCateAdapter.CateViewHodler> {
    private Context context;
    /**
     * Categories shown one per row; a null array gives zero rows.
     */
    private QWDataModels[] model;
    /**
     * Never null, because the constructor and the setter turn null or empty input into an empty
     * string, so equals can be called on it directly.
     */
    private String mFrontCategoryUuid;

    private OnItemClickListener listener;

    public PurchaseCateAdapter(Context context, QWDataModels[] model,
                               String categoryUuid, OnItemClickListener listener) {
        this.context = context;
        this.model = model;
        this.mFrontCategoryUuid = TextUtils.isEmpty(categoryUuid) ? "" : categoryUuid;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CateViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_cate, parent, false);
        return new CateViewHodler(view);
    }

    @Override
    public void onBindViewHolder(CateViewHodler hodler, int position) {

        hodler.textView.setText(model[position].getCategoryName());
        // A row is selected when its uuid matches, or when its name equals the pending stored
        // category name.
        if(mFrontCategoryUuid.equals(model[position].getCategoryUuid()) || QWStorage.getStringValue(context, "category", "").equals(model[position].getCategoryName())){
            hodler.textView.setTextColor(Color.WHITE);
            hodler.textView.setSelected(true);

            // The stored name is cleared before the listener is notified, so later rebinds don't
            // fire it again.
            if (ObjectUtils.isNotEmpty(QWStorage.getStringValue(context, "category", ""))) {
                QWStorage.setStringValue("category", "");
                listener.itemClick(position);
            }

            // Adopting this row's uuid keeps it selected after the stored name is gone.
            mFrontCategoryUuid = model[position].getCategoryUuid();
        }else{
            hodler.textView.setTextColor(context.getResources().getColor(R.color.default_gray_6));
            hodler.textView.setSelected(false);
        }

        hodler.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemClick(position);

                mFrontCategoryUuid = model[position].getCategoryUuid();
                // A full rebind is needed so the previous selection loses its white text and
                // selected state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return model != null ? model.length : 0;
    }

    class CateViewHodler extends RecyclerView.ViewHolder {

        private final TextView textView;

        public CateViewHodler(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_store_all_condition_condition);
        }
    }

    public void setmFrontCategoryUuid(String categoryUuid) {
        mFrontCategoryUuid = TextUtils.isEmpty(categoryUuid) ? "" : categoryUuid;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
