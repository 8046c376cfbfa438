/*
 * Holds the views of one sort row: a title, a nested RecyclerView, an arrow image with its
 * container, and an outer layout. All are found once in the constructor and exposed through
 * getters, so an adapter can bind them and attach click handling without walking the view tree
 * again.
 */
package com.ralbetor.deli.module.category.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;

public  class SortViewHolder extends RecyclerView.ViewHolder {
    private TextView tvTitle;
    private RecyclerView rcv_category;
    private LinearLayout llArrow,llSort;
    private ImageView ivArrow;

    /**
     * itemView must be the inflated sort row; a missing id leaves its field null.
     */
    public SortViewHolder(@NonNull View itemView) {
        super(itemView);
        tvTitle =  itemView.findViewById(R.id.tv_product_list_sort);
        rcv_category = itemView.findViewById(R.id.recycler_product_list_sort);
        llArrow = itemView.findViewById(R.id.ll_product_list_sort_arrow);
        ivArrow =  itemView.findViewById(R.id.iv_product_list_sort_arrow);
        llSort = itemView.findViewById(R.id.ll_product_sort);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
    public LinearLayout getLayoutArrow(){return llArrow;}

    public ImageView getImageArrow(){return ivArrow;}
    public RecyclerView getRcv_category() {
        return rcv_category;
    }
    public LinearLayout getLlSort(){return llSort;}
}
