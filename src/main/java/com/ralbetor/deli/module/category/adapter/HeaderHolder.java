/*
 * View holder for a list section header that looks up a title text view plus an arrow container
 * and arrow image once at construction, exposing them as public fields for whichever adapter binds
 * the header.
 */
package com.ralbetor.deli.module.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public LinearLayout llArrow;
    public ImageView ivArrow;
    public HeaderHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        titleView = itemView.findViewById(R.id.tv_title);
       llArrow =  itemView.findViewById(R.id.ll_attribute_arrow);
        ivArrow =  itemView.findViewById(R.id.iv_attribute_arrow);
    }
}
