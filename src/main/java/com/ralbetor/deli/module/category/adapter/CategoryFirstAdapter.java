/*
 * Lists first-level categories as text rows. The row at selectPosition gets white background and
 * default-colour text; the other rows are grey. Binding stores the bound row's name under the
 * "category" storage key whenever that key is empty. A tap stores the tapped name there and moves
 * the selection. With a listener set, the tap is handed to it and the adapter does not redraw, so
 * the listener must refresh the list to move the highlight; without a listener the adapter redraws
 * itself.
 */
package com.ralbetor.deli.module.category.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.gartavio.gartavio_business.Base.QWDataModels;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_common.utils.ObjectUtils;

/**
 * @file CategoryFirstAdapter.java
 * <p>
 * 一级分类Adapter
 */
public class CategoryFirstAdapter extends RecyclerView.Adapter {
    private Context context;
    private QWDataModels[] models;
    private int selectPosition = 0;
    /**
     * Row height in pixels applied to each text. 0 keeps the layout's own height.
     */
    private int itemHeight = 0;
    private OnItemClickListener listener;

    public CategoryFirstAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_first, parent, false);
        return new ContentViewHolder(view);
    }

    /**
     * Context.getDrawable, used for the backgrounds, needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        final QWDataModels model = models[position];
        contentViewHolder.firstText.setText(model.getCategoryName());
        if (itemHeight != 0) {
            contentViewHolder.firstText.setHeight(itemHeight);
        }

        // Store a default category when none has been stored yet
        if (!ObjectUtils.isNotEmpty(QWStorage.getStringValue(context, "category", ""))) {
            QWStorage.setStringValue("category", models[position].getCategoryName());
        }
        if (selectPosition == position) {
            contentViewHolder.firstText.setTextColor(context.getResources().getColor(R.color.color_def));
            contentViewHolder.firstText.setBackground(context.getDrawable(R.color.white));
        } else {
            contentViewHolder.firstText.setTextColor(context.getResources().getColor(R.color.cl_333333));
            contentViewHolder.firstText.setBackground(context.getDrawable(R.color.cl_fff3f3f3));
        }
        contentViewHolder.firstText.setSelected(selectPosition == position);

        contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectPosition takes the holder's current adapter position, while the listener
                // receives the position captured at bind time. The two differ only if rows moved
                // without a rebind.
                selectPosition = holder.getAdapterPosition();
                QWStorage.setStringValue("category", model.getCategoryName());
                if (listener != null) {
                    listener.itemClick(holder, position);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null model array gives no rows, so binding is never reached before setModel.
        return models != null ? models.length : 0;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setModel(QWDataModels[] models) {
        this.models = models;
        notifyDataSetChanged();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView firstText;

        ContentViewHolder(View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.tv_category_item_first);
        }
    }

    public interface OnItemClickListener {
        void itemClick(RecyclerView.ViewHolder holder, int position);
    }
}
