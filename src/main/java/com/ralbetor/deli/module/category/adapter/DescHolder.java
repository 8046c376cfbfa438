/*
 * ViewHolder that looks up the chip's TextView once when the holder is created. Binding code then
 * sets text through descView without searching the view tree again.
 */
package com.ralbetor.deli.module.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;

/**
 * Holds an item row's value chip (item_attribute_desc).
 */
public class DescHolder extends RecyclerView.ViewHolder {
    public TextView descView;

    public DescHolder(View itemView) {
        super(itemView);
        descView = itemView.findViewById(R.id.tv_attribute_desc);
    }
}
