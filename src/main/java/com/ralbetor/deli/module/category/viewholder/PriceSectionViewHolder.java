/*
 * Holds the views of one price-range row: a minimum and a maximum text field, a title and a nested
 * RecyclerView. Each is looked up once, when the holder is built, so an adapter can bind them
 * through the getters without searching the row again.
 */
package com.ralbetor.deli.module.category.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;

public  class PriceSectionViewHolder extends RecyclerView.ViewHolder {
    private TextView tvTitle;
    private RecyclerView rcv_category;
    private EditText etMin,etMax;

    /**
     * itemView must be the inflated row that carries these ids; findViewById gives null for any id
     * the row lacks, and the matching getter then returns null.
     */
    public PriceSectionViewHolder(@NonNull View itemView) {
        super(itemView);
        etMin= itemView.findViewById(R.id.et_store_all_condition_min);
        etMax= itemView.findViewById(R.id.et_store_all_condition_max);
        tvTitle = itemView.findViewById(R.id.tv_take_out_home_condition_title);
        rcv_category = itemView.findViewById(R.id.rv_take_out_home_condition);

    }

    public TextView getTvTitle() {
        return tvTitle;
    }
    public EditText getEtMin(){return etMin;}
    public EditText getEtMax(){return etMax;}

    public RecyclerView getRcv_category() {
        return rcv_category;
    }
}
