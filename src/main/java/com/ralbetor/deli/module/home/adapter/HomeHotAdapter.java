/*
 * Binds an array of products into rows of the same item layout used for hot items. Each row gets
 * an image, a name, a price and a label. Binding loads the image through Glide from the model's
 * image path, or sets a no-image icon when the path is empty. When both login checks pass it shows
 * the VIP price; otherwise it shows the old price and a label that opens the H5 login page. A tap
 * on the image opens the product detail screen for the model's uuid.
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

public class HomeHotAdapter extends RecyclerView.Adapter<HomeHotAdapter.HomeHotHolder> {
    private Context mContext;
    /**
     * Set once in the constructor; a null array yields zero items, so binding never indexes it.
     */
    private IndexProductDetailModel[] models;

    public HomeHotAdapter(Context mContext, IndexProductDetailModel[] models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public HomeHotHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the RecyclerView receives correctly
        // typed layout params and performs the attach itself.
        return new HomeHotHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_hot,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(final HomeHotHolder homeHolder, final int i) {
        if (TextUtils.isEmpty(models[i].getImgurl())){
            homeHolder.getIv_item_hot().setImageResource(R.mipmap.ic_noimg);
        }else {
            // The placeholder shows while loading and the error icon replaces it if the request
            // fails, so the row is never left with the previous item's image.
            Glide.with(mContext).load("https://m.mall.example/h5web/api/h5/image/"+models[i].getImgurl()).placeholder(R.mipmap.ic_load).error(R.mipmap.ic_noimg).into(homeHolder.getIv_item_hot());
        }

        homeHolder.getTv_hot_name().setText(models[i].getProductName());
        // The member price needs both the in-memory login state and the stored "ISLOGIN" flag
        // equal to "true"; a missing flag reads as "" and selects the guest branch.
        if (UserDataCenter.isLogin() && QWStorage.getStringValue("ISLOGIN","").equals("true")){
            homeHolder.getTv_hot_preferential().setVisibility(View.GONE);
            homeHolder.getTv_hot_price().setText("￥"+models[i].getVipPice());
        }else {
            homeHolder.getTv_hot_preferential().setVisibility(View.VISIBLE);
            homeHolder.getTv_hot_price().setText("￥"+models[i].getOldPrice());
        }

        // Reassigned on each bind since recycled holders keep old listeners; the captured i is the
        // position at bind time.
        homeHolder.getIv_item_hot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDetailActivity.startProductDetailActivity(mContext,models[i].getUuid());
            }
        });
        // Only reachable while the label is visible, which is the guest branch above.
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
     * Caches the four views found by id so onBindViewHolder avoids repeated lookups.
     */
    public class HomeHotHolder extends RecyclerView.ViewHolder{

        ImageView iv_item_hot;
        TextView tv_hot_name,tv_hot_price, tv_hot_preferential;

        public HomeHotHolder(@NonNull View itemView) {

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
