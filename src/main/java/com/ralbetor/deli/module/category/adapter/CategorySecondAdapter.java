/*
 * Shows second-level categories, each as a bold title over a three-column grid of its third-level
 * children, with an optional banner row first. The banner row exists only when topBannerUrl is not
 * empty. It takes position 0, and binding always collapses it to zero size and hides it. setModel
 * stores the categories together with the uuid that every nested CategoryThirdAdapter receives for
 * its click handling.
 */
package com.ralbetor.deli.module.category.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategorySubCategoryModel;
import com.gartavio.gartavio_common.utils.AndroidUtil;

/**
 * @file CategorySecondAdapter.java
 * <p>
 * 二级分类适配器
 */
public class CategorySecondAdapter extends RecyclerView.Adapter {
    private final int TYPE_AD = 0;
    private final int TYPE_CONTENT = 1;
    private Context context;
    private CategorySubCategoryModel[] models;
    private String topBannerUrl;
    /**
     * 10dp converted to pixels once, in the constructor. It is used for the grid's margins and its
     * top and right padding.
     */
    private int marginPixel;
    private String uuid;
    private String imageUuid;

    public CategorySecondAdapter(Context context) {
        this.context = context;
        marginPixel = AndroidUtil.dpToPx(10, context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_title, parent, false);
            return new ContentViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // A bound banner row is always hidden and shrunk, so no banner image is loaded into
            // it.
            adHolder.setVisibility(false);
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            final CategorySubCategoryModel model = models[position];
            contentHolder.title.setText(model.getCategoryName());
            TextPaint paint = contentHolder.title.getPaint();
            paint.setFakeBoldText(true);
            contentHolder.title.setTextColor(0xff333333);
            // A new GridLayoutManager and CategoryThirdAdapter are created on every bind, so a
            // recycled row does not keep the previous row's layout or children.
            contentHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            CategoryThirdAdapter adapter = new CategoryThirdAdapter(context);

            CategorySubCategoryModel[] subModels = model.getSubCategoryList();
            // When a category has no child list, the grid is set to GONE and any adapter it
            // already had is left in place.
            if (subModels != null) {
                adapter.setModel(subModels, uuid);
                contentHolder.recyclerView.setAdapter(adapter);
                contentHolder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                contentHolder.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: a banner URL and 4 categories give 5 rows. No URL and a null or empty array
        // give 0 rows.
        return (!TextUtils.isEmpty(topBannerUrl) ? 1 : 0) + (models != null && models.length > 0 ? models.length : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the banner, and only while a banner URL is set. Every other
        // position is a content row.
        if (position == 0 && !TextUtils.isEmpty(topBannerUrl)) {
            return TYPE_AD;
        } else {
            return TYPE_CONTENT;
        }
    }

    public void setModel(CategorySubCategoryModel[] models, String uuid) {
        this.models = models;
        this.uuid = uuid;
        notifyDataSetChanged();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recyclerView;

        ContentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_take_out_home_condition_title);
            recyclerView = itemView.findViewById(R.id.rv_take_out_home_condition);
            // The cast requires the grid's parent in item_recycler_title to be a LinearLayout. The
            // margins are set once per holder, not on each bind.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.setMargins(marginPixel, marginPixel, marginPixel, marginPixel);

            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setPadding(0, marginPixel, marginPixel, 0);
            // Nested scrolling is off, so the inner grid scrolls with the outer list instead of on
            // its own.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView banner;

        AdViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_category);
        }

        /**
         * Hiding sets GONE plus zero width and height in the RecyclerView params, so the row takes
         * no space. Showing restores full width and wrap-content height.
         */
        public void setVisibility(boolean visibility) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility) {
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }
}
