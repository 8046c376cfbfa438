/*
 * Shows third-level categories as image-and-name cells. Each image is loaded with Glide from the
 * mall's image path plus the model's imgUrl, or a no-image icon is shown when imgUrl is empty. A
 * tap on the image stores, under the "category" key, the name of the sibling whose uuid matches
 * the uuid given to setModel. It then opens either the product list for the tapped category or,
 * for the one category named 工业品, a web page.
 */
package com.ralbetor.deli.module.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.utils.StringUtils;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategorySubCategoryModel;
import com.ralbetor.deli.utils.QWStorage;

/**
 * @file CategoryThirdAdapter.java
 * <p>
 * 三级分类适配器
 */
public class CategoryThirdAdapter extends RecyclerView.Adapter {
    private Context context;
    private CategorySubCategoryModel[] models;
    private String uuid;

    public CategoryThirdAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_third, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        final CategorySubCategoryModel model = models[position];
        contentViewHolder.textView.setText(model.getCategoryName());
        // Glide shows ic_load while the image loads and ic_noimg if loading fails.
        if (!TextUtils.isEmpty(model.getImgUrl())) {
            Glide.with(context).
                    load("https://m.mall.example/h5web/api/h5/image/" + model.getImgUrl())
                    .placeholder(R.mipmap.ic_load)
                    .error(R.mipmap.ic_noimg)
                    .into(contentViewHolder.imageView);
        } else {
            contentViewHolder.imageView.setImageResource(R.mipmap.ic_noimg);
        }
        // Only the image takes taps; tapping the name text does nothing.
        contentViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If several siblings match, the last match's name is stored; if none match, the
                // stored value is unchanged. uuid must be non-null here, or equals is called on
                // null.
                for (int i = 0; i < models.length; i++) {
                    if (uuid.equals(models[i].getCategoryUuid())) {
                        QWStorage.setStringValue("category", models[i].getCategoryName());
                    }
                }
                if (StringUtils.isEquals("工业品", model.getCategoryName())) {
                    WebViewActivity.actionStart(context, "https://www.mall.example/h5/mroShoppingMall", "ShoppingMall");
                } else {
                    // Opens the product list with search type "2" and the tapped category's name
                    // and uuid, not those of the matched sibling stored above.
                    ProductListActivity.actionStart(context, "2", model.getCategoryName(), model.getCategoryUuid(), "", 1);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null model array gives no cells until setModel is called.
        return this.models != null ? this.models.length : 0;
    }

    public void setModel(CategorySubCategoryModel[] models,String uuid) {
        this.models = models;
        this.uuid = uuid;
        notifyDataSetChanged();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        ContentViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_category_third);
            textView = itemView.findViewById(R.id.tv_category_third);
        }
    }
}
