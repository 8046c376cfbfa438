/*
 * Caches four child views of a RecyclerView row (a nested RecyclerView, two TextViews and an
 * ImageView) so an adapter can bind the row without repeating the lookups.
 */
package com.ralbetor.deli.module.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;

public class HomeCategoryViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView rcv_category;
    private TextView tv_item_title;
    private TextView tv_title_more;
    private ImageView iv_item_ad;
    public HomeCategoryViewHolder(View itemView) {
        super(itemView);
        // Each lookup runs once per holder; if an id is missing from the inflated layout, its
        // field and its getter stay null.
        rcv_category=itemView.findViewById(R.id.rcv_category);
        tv_item_title=itemView.findViewById(R.id.tv_item_title);
        tv_title_more=itemView.findViewById(R.id.tv_title_more);
        iv_item_ad=itemView.findViewById(R.id.iv_item_ad);
    }

    public RecyclerView getRcv_category() {
        return rcv_category;
    }

    public TextView getTv_item_title() {
        return tv_item_title;
    }

    public TextView getTv_title_more() {
        return tv_title_more;
    }

    public ImageView getIv_item_ad() {
        return iv_item_ad;
    }
}
