/*
 * Binds the category list and highlights one selected category. A row counts as selected when its
 * UUID equals the remembered UUID, or when its name equals a "category" name held in QWStorage. On
 * a name match, the stored name is cleared, the listener is called once as if the row had been
 * tapped, and the row's UUID becomes the remembered one, so later binds keep it selected through
 * the UUID alone. A tap reports the position, remembers that row's UUID and rebinds every row so
 * only one stays highlighted.
 */
package com.ralbetor.deli.purchase.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetor.deli.R;
import com.gartavio.gartavio_business.Base.QWDataModels;
import com.gartavio.gartavio_business.Utils.QWStorage;
import com.gartavio.gartavio_common.utils.ObjectUtils;

/**
 * 分类adapter
 */
public class PurchaseCateAdapter extends RecyclerView.Adapter<PurchaseCateAdapter.CateViewHodler> {

    private Context context;
    private QWDataModels[] model;
    private OnItemClickListener listener;
    //不为空代表选择中的
    private String mFrontCategoryUuid;


    public PurchaseCateAdapter(Context context, QWDataModels[] model, String frontCategoryUuid, OnItemClickListener listener) {
        this.context = context;
        this.model = model;
        // Null or empty becomes "", so the equals call in onBindViewHolder never runs on null.
        this.mFrontCategoryUuid = TextUtils.isEmpty(frontCategoryUuid)==true ? "" : frontCategoryUuid;
        this.listener = listener;
    }

    @Override
    public CateViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_cate, parent, false);
        return new CateViewHodler(view);
    }

    @Override
    public void onBindViewHolder(final CateViewHodler holder, int position) {
        holder.textView.setText(model[position].getCategoryName());
        // Example: a stored name "Tea" and a row named "Tea" select that row even when the UUIDs
        // differ. Both branches set the text colour and selected state, so recycled rows lose any
        // old highlight.
        if(!(mFrontCategoryUuid.equals(model[position].getCategoryUuid()))
                &&!(QWStorage.getStringValue(context,"category","").equals(model[position].getCategoryName()))){
            holder.textView.setTextColor(context.getResources().getColor(R.color.default_gray_6));
            holder.textView.setSelected(false);
        }else {
            holder.textView.setTextColor(Color.WHITE);
            holder.textView.setSelected(true);
            //如果记住按品牌分类得值进去
            if(ObjectUtils.isNotEmpty(QWStorage.getStringValue(context,"category",""))){
                // 清空sp里面值
                QWStorage.setStringValue("category","");
                // Called during binding, so the listener runs from inside the RecyclerView's
                // layout pass. Because the stored name is cleared first, it fires only once.
                listener.itemClick(position);
            }
            mFrontCategoryUuid = model[position].getCategoryUuid();
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(position);
                mFrontCategoryUuid = model[position].getCategoryUuid();
                // Rebinding all rows is needed because the previously highlighted row has to be
                // redrawn unselected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return model.length;
    }


    class CateViewHodler extends RecyclerView.ViewHolder {
        private final TextView textView;

        public CateViewHodler(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_store_all_condition_condition);
        }
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    public void setmFrontCategoryUuid(String mFrontCategoryUuid) {
        // Uses the same null-to-"" rule as the constructor, then rebinds so the new selection
        // shows.
        this.mFrontCategoryUuid = TextUtils.isEmpty(mFrontCategoryUuid)==true ? "" : mFrontCategoryUuid;
        notifyDataSetChanged();
    }
}
