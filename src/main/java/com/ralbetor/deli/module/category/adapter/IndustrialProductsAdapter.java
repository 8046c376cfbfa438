/*
 * Shows an array of attributes as a single-select list of category labels. A label is highlighted
 * when its uuid matches the current selection or its name equals the stored "category" string. The
 * selected uuid lives in mFrontCategoryUuid and changes on a tap, on a call to
 * setFrontCategoryUuid, or during binding when a stored name match is found; each tap or setter
 * call triggers a full rebind. Taps and stored-name matches report the item position to the
 * listener.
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
import com.ralbetor.deli.http.bean.ScreenData;
import com.ralbetor.deli.utils.StringUtils;
import com.ralbetor.deli.utils.QWStorage;

public class IndustrialProductsAdapter extends RecyclerView.Adapter<IndustrialProductsAdapter.CateViewHodler> {
    private OnItemClickListener listener;

    private Context context = null;
    private ScreenData.Attribute[] model;

    /**
     * Uuid of the highlighted item, kept as an empty string when null or empty input is given.
     */
    private String mFrontCategoryUuid;

    public IndustrialProductsAdapter(Context context, ScreenData.Attribute[] model, String frontCategoryUuid, OnItemClickListener listener) {
        super();
        this.context = context;
        this.model = model;
        this.mFrontCategoryUuid = TextUtils.isEmpty(frontCategoryUuid) ? "" : frontCategoryUuid;
        this.listener = listener;
    }

    @Override
    public CateViewHodler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_cate, viewGroup, false);
        return new CateViewHodler(convertView);
    }

    @Override
    public void onBindViewHolder(final CateViewHodler hodler, final int position) {
        hodler.textView.setText(model[position].getCategoryName());
        // 选中条件：uuid 匹配，或名称与存储的 "category" 相同
        if (!StringUtils.isEquals(mFrontCategoryUuid, model[position].getUuid()) && !StringUtils.isEquals(QWStorage.getStringValue(context, "category", ""), model[position].getCategoryName())) {
            hodler.textView.setTextColor(context.getResources().getColor(R.color.default_gray_6));
            hodler.textView.setSelected(false);
        } else {
            try {
                hodler.textView.setTextColor(Color.WHITE);
                hodler.textView.setSelected(true);
                // A stored name match is consumed once: the stored value is cleared and the
                // listener is told the position, so later binds select by uuid alone. Example: a
                // stored "Tools" matching item 2 is cleared, itemClick(2) is called, and the uuid
                // becomes item 2's.
                if (StringUtils.isNotEmpty(QWStorage.getStringValue(context, "category", ""))) {
                    //清空主分类
                    QWStorage.setStringValue("category", "");
                    listener.itemClick(position);
                }
                mFrontCategoryUuid = model[position].getUuid();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A tap always reports the position, even for the item already selected, then moves the
        // selection to that item and redraws every row.
        hodler.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(position);
                mFrontCategoryUuid = model[position].getUuid();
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

    /**
     * Replaces the selection from outside and redraws all rows.
     */
    public void setFrontCategoryUuid(String frontCategoryUuid) {
        this.mFrontCategoryUuid = TextUtils.isEmpty(frontCategoryUuid) ? "" : frontCategoryUuid;
        notifyDataSetChanged();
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
}
