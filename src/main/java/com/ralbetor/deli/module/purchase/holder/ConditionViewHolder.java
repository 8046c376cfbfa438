/*
 * Holds one condition row's views, looked up once by id so an adapter can reuse them through the
 * getters.
 */
package com.ralbetor.deli.module.purchase.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetor.deli.R;

public class ConditionViewHolder extends RecyclerView.ViewHolder {

    private EditText etMin;
    private EditText etMax;
    private TextView tvTitle;
    private RecyclerView rcv_category;

    /**
     * Each lookup runs once per holder; an id missing from itemView's layout leaves its field
     * null.
     */
    public ConditionViewHolder(View itemView) {
        super(itemView);
        etMin = itemView.findViewById(R.id.et_store_all_condition_min);
        etMax = itemView.findViewById(R.id.et_store_all_condition_max);
        tvTitle = itemView.findViewById(R.id.tv_take_out_home_condition_title);
        // Nothing here sets an adapter or layout manager on this nested list; callers must
        // configure it.
        rcv_category = itemView.findViewById(R.id.rv_take_out_home_condition);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public EditText getEtMin() {
        return etMin;
    }

    public EditText getEtMax() {
        return etMax;
    }

    public RecyclerView getRcv_category() {
        return rcv_category;
    }
}
