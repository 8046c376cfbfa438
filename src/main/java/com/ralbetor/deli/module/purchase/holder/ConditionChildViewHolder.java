/*
 * Caches one condition row's title text, title container and nested list when the holder is built,
 * so an adapter can rebind the same views without looking them up again.
 */
package com.ralbetor.deli.module.purchase.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetor.deli.R;

/**
 * Holds a condition row's title and nested list; unlike ConditionViewHolder, it has no min and max
 * inputs.
 */
public class ConditionChildViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private RecyclerView rcv_category;
    private LinearLayout llTitle;

    public ConditionChildViewHolder(View itemView) {
        super(itemView);
        // If the inflated layout lacks one of these ids, its field stays null and the matching
        // getter returns null.
        tvTitle = itemView.findViewById(R.id.tv_take_out_home_condition_title);
        rcv_category = itemView.findViewById(R.id.rv_take_out_home_condition);
        llTitle = itemView.findViewById(R.id.ll_take_out_home_condition_title);

    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public RecyclerView getRcv_category() {
        return rcv_category;
    }

    public LinearLayout getLlTitle() {
        return llTitle;
    }
}
