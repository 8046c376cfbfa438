/*
 * Shows brand images from an array given at construction. A tap on any image opens the product
 * list screen filtered to that brand. Binding loads the image through Glide with a loading
 * placeholder and a no-image error icon, or sets the no-image icon when the path is empty. The
 * click handler passes the brand name and uuid of the bound model to
 * ProductListActivity.actionStart.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.gartavio.gartavio_business.HomeEngineData.Models.BrandImgModel;

public class HomePreferenceAdapter extends RecyclerView.Adapter<HomePreferenceAdapter.HomePreViewHolder> {

    private Context mContext;
    /**
     * Null is allowed; getItemCount then reports 0 items.
     */
    private BrandImgModel[] models;

    public HomePreferenceAdapter(Context mContext, BrandImgModel[] models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public HomePreViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, so the RecyclerView can add the row and apply its own layout
        // params.
        return new HomePreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_pre,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomePreViewHolder homePreViewHolder, final int i) {
        // An empty path bypasses Glide entirely and uses the local fallback icon.
        if (TextUtils.isEmpty(models[i].getImgurl())){
            homePreViewHolder.getIv_pre().setImageResource(R.mipmap.ic_noimg);
        }else {
            Glide.with(mContext).load("https://m.mall.example/h5web/api/h5/image/"+models[i].getImgurl()).placeholder(R.mipmap.ic_load).error(R.mipmap.ic_noimg).into(homePreViewHolder.getIv_pre());
        }
        homePreViewHolder.getIv_pre().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal "3", the empty string and 0 are passed unchanged; the brand name and
                // uuid come from the model at the bound position.
                ProductListActivity.actionStart(mContext, "3", models[i].getBrandName(),
                        "", models[i].getUuid(), 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        return models != null ? models.length : 0;
    }

    /**
     * Holds only the single brand image view, looked up once per inflated row.
     */
    public class HomePreViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_pre;

        public HomePreViewHolder(@NonNull View view) {
            super(view);
            iv_pre = view.findViewById(R.id.iv_pre);
        }

        public ImageView getIv_pre() {
            return iv_pre;
        }
    }
}
