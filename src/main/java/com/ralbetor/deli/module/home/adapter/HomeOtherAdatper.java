/*
 * Feeds an array of products into rows built by HomeOtherViewHolder from the item_other layout.
 * Unlike the other product adapters, the data arrives through setResponse rather than the
 * constructor. Binding shows the image or a fallback icon, the product name, and either the VIP
 * price or the old price, depending on the two login checks. A tap on the VIP label starts the H5
 * login flow, and a tap on the image opens the product detail screen.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.module.home.holder.HomeOtherViewHolder;
import com.ralbetor.deli.utils.CommonData;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexProductDetailModel;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_business.Utils.UserDataCenter;

public class HomeOtherAdatper extends RecyclerView.Adapter<HomeOtherViewHolder> {

    private Context mContext;
    /**
     * Null until setResponse is called; getItemCount treats null as empty.
     */
    private IndexProductDetailModel[] response;

    /**
     * Only stores the array without calling notifyDataSetChanged, so callers must refresh the
     * adapter themselves or set the data before it is laid out.
     */
    public void setResponse(IndexProductDetailModel[] respons){
        this.response = respons;
    }
    public HomeOtherAdatper(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public HomeOtherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HomeOtherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_other,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeOtherViewHolder viewHolder, final int i) {
        // An empty or null image path skips Glide and shows the no-image icon directly.
        if (TextUtils.isEmpty(response[i].getImgurl())){
            viewHolder.getIv_other_hot().setImageResource(R.mipmap.ic_noimg);
        }else {
            Glide.with(mContext).load("https://m.mall.example/h5web/api/h5/image/"+response[i].getImgurl()).placeholder(R.mipmap.ic_load).error(R.mipmap.ic_noimg).into(viewHolder.getIv_other_hot());
        }
        viewHolder.getTv_other_name().setText(response[i].getProductName());
        // Requires both the session login state and the persisted "ISLOGIN" value equal to "true";
        // any other stored value shows the old price and keeps the VIP label visible.
        if (UserDataCenter.isLogin() && QWStorage.getStringValue("ISLOGIN","").equals("true")){
            viewHolder.getTv_other_vip().setVisibility(View.GONE);
            viewHolder.getTv_other_price().setText("￥"+response[i].getVipPice());
        }else {
            viewHolder.getTv_other_vip().setVisibility(View.VISIBLE);
            viewHolder.getTv_other_price().setText("￥"+response[i].getOldPrice());
        }
        // Bound on every call because the holder may carry a listener from a previous position.
        viewHolder.getTv_other_vip().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonData.jumpH5Login(mContext, "viewType_loginViewCompanyPrice");
            }
        });
        viewHolder.getIv_other_hot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the array when clicked, not at bind time, using the captured position.
                GoodsDetailActivity.startProductDetailActivity(mContext,response[i].getUuid());
            }
        });

    }

    @Override
    public int getItemCount() {
        return response != null ? response.length : 0;
    }
}
