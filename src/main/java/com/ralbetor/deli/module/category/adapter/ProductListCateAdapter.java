/*
 * Shows filter categories as text labels where one category uuid can be selected. The selected
 * label gets white text and the selected state, and the others are gray. A tap toggles the
 * selection and passes the new uuid, or an empty string when it is deselected, to the listener
 * before redrawing every row. setFrontCategoryUuid sets the selection from outside.
 */
package com.ralbetor.deli.module.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.utils.StringUtils;

public class ProductListCateAdapter extends RecyclerView.Adapter<ProductListCateAdapter.CateViewHolder> {

    private OnItemClickListener listener;
    private Context context = null;
    private FilterData.Category[] model;

    /**
     * Selected category uuid; an empty string means nothing is selected.
     */
    private String mFrontCategoryUuid;

    /**
     * 构造
     *
     * @param context 上下文
     * @param model   数据
     */
    public ProductListCateAdapter(Context context, FilterData.Category[] model, String uuid, OnItemClickListener listener) {
        super();
        this.context = context;
        this.model = model;
        this.mFrontCategoryUuid = StringUtils.isEmpty(uuid) ? "" : uuid;
        this.listener = listener;
    }


    @Override
    public CateViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_cate, viewGroup, false);
        return new CateViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final CateViewHolder holder, final int position) {
        holder.textView.setText(model[position].getCategoryName());
        // Selection is decided by uuid alone, with no stored-name fallback as in the industrial
        // products list.
        if (StringUtils.isEquals(mFrontCategoryUuid, model[position].getUuid())) {
            holder.textView.setTextColor(Color.WHITE);
            holder.textView.setSelected(true);
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.default_gray_6));
            holder.textView.setSelected(false);
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with category X selected, tapping X yields "" and tapping Y yields Y's
                // uuid. The listener is called without a check, so it must be non-null.
                if (StringUtils.isEquals(mFrontCategoryUuid, model[position].getUuid())) {
                    mFrontCategoryUuid = "";
                } else {
                    mFrontCategoryUuid = model[position].getUuid();
                }
                listener.itemClick(mFrontCategoryUuid);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        if (model != null) {
            return model.length;
        }
        return 0;
    }

    class CateViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public CateViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_store_all_condition_condition);
        }
    }

    public void setData() {

    }

    /**
     * Null or empty input clears the selection. The whole list is redrawn because the old and new
     * selected rows are not tracked by position.
     */
    public void setFrontCategoryUuid(String uuid) {
        this.mFrontCategoryUuid = TextUtils.isEmpty(uuid) ? "" : uuid;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void itemClick(String uuid);
    }
}
