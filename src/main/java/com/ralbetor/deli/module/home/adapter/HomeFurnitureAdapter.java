/*
 * Displays a list of products from an array fixed at construction. Each row shows an image, a name
 * and a price, and the price depends on login state. onBindViewHolder reads the model at the bound
 * position and loads its image with Glide, or shows a local fallback. It then shows either the VIP
 * price or the old price. A tap on the image opens the product detail screen for that product's
 * uuid. A tap on the preferential label starts the H5 login flow.
 */
package com.ralbetor.deli.module.home.adapter;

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
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.utils.CommonData;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexProductDetailModel;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_business.Utils.UserDataCenter;

public class HomeFurnitureAdapter extends RecyclerView.Adapter<HomeFurnitureAdapter.HomeFurViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then returns 0, so onBindViewHolder is never reached with a null
     * array.
     */
    private IndexProductDetailModel[] models;

    public HomeFurnitureAdapter(Context mContext, IndexProductDetailModel[] models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public HomeFurViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the row gets the RecyclerView's layout
        // params but is added to the parent by the RecyclerView itself.
        return new HomeFurViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_hot,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(final HomeFurViewHolder homeHolder, final int i) {
        if (TextUtils.isEmpty(models[i].getImgurl())){
            // Clearing the holder's pending Glide request first stops an image load started for an
            // earlier item on this recycled view from finishing later and replacing the no-image
            // icon.
            Glide.with(mContext).clear(homeHolder.getIv_item_hot());
            homeHolder.getIv_item_hot().setImageResource(R.mipmap.ic_noimg);
        }else {
            Glide.with(mContext).load("https://m.mall.example/h5web/api/h5/image/"+models[i].getImgurl()).placeholder(R.mipmap.ic_load).error(R.mipmap.ic_noimg).into(homeHolder.getIv_item_hot());
        }
        homeHolder.getTv_hot_name().setText(models[i].getProductName());
        // Both checks must pass for the member price: the in-memory login state, and the persisted
        // "ISLOGIN" string being exactly "true". An absent flag defaults to "" and falls to the
        // guest branch.
        if (UserDataCenter.isLogin() && QWStorage.getStringValue("ISLOGIN","").equals("true")){
            // The prompt label is hidden because the member price is already being shown.
            homeHolder.getTv_hot_preferential().setVisibility(View.GONE);
            homeHolder.getTv_hot_price().setText("￥"+models[i].getVipPice());
        }else {
            // Guests keep the label visible so they can tap it to log in and see the member price.
            homeHolder.getTv_hot_preferential().setVisibility(View.VISIBLE);
            homeHolder.getTv_hot_price().setText("￥"+models[i].getOldPrice());
        }
        // Listeners are set again on every bind because holders are recycled; each one captures
        // the position i from the current bind.
        homeHolder.getIv_item_hot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDetailActivity.startProductDetailActivity(mContext,models[i].getUuid());
            }
        });
        homeHolder.getTv_hot_preferential().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonData.jumpH5Login(mContext, "viewType_loginViewCompanyPrice");
            }
        });

    }

    @Override
    public int getItemCount() {
        return models != null ? models.length : 0;
    }
    /**
     * Looks up the row's views once per inflated layout, so later binds only use the cached
     * references.
     */
    public class HomeFurViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_item_hot;
        TextView tv_hot_name,tv_hot_price, tv_hot_preferential;

        public HomeFurViewHolder(@NonNull View itemView) {

            super(itemView);
            iv_item_hot = itemView.findViewById(R.id.iv_item_hot);
            tv_hot_name = itemView.findViewById(R.id.tv_hot_name);
            tv_hot_price = itemView.findViewById(R.id.tv_hot_price);
            tv_hot_preferential = itemView.findViewById(R.id.tv_hot_preferential);
        }

        public TextView getTv_hot_name() {
            return tv_hot_name;
        }

        public TextView getTv_hot_price() {
            return tv_hot_price;
        }

        public TextView getTv_hot_preferential() {
            return tv_hot_preferential;
        }

        public ImageView getIv_item_hot() {
            return iv_item_hot;
        }
    }
}
