/*
 * Fills the home navigation grid: each IndexNavModel becomes one cell showing its name and an
 * image loaded with Glide. A tap on the icon picks a destination by the item's name. One fixed
 * name opens the main screen on the purchase tab and clears the stored category. Another opens the
 * product list as a brand search using the uuid from the item's URL. Every other name is handed
 * with its URL to CommonData.startAction.
 */
package com.ralbetor.deli.home.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.home.activity.ProductListActivity;
import com.ralbetor.deli.purchase.fragment.PurchaseFragment;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.UrlUtil;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexNavModel;
import com.gartavio.gartavio_business.Utils.QWStorage;
import com.gartavio.gartavio_sdk.http.NoHttp;

/**
 * <pre>
 * 首页导航
 * </pre>
 */
public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeNavViewHolder> {

    /**
     * The array comes from the home response. A null array gives zero cells.
     */
    private IndexNavModel[] models;
    private Context mContext;

    public HomeCategoryAdapter(Context mContext, IndexNavModel[] models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public HomeNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeNavViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_nav, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeNavViewHolder holder, final int position) {

        // The image path is appended to the same image base address used by the home page, with
        // placeholder and error images.
        holder.getTv_nav_list_item().setText(models[position].getName());

        // 显示图片的配置
        Glide.with(mContext).load("https://m.shop.example/h5web/api/h5/image/" + models[position].getImg())
                .placeholder(R.mipmap.ic_load)
                .error(R.mipmap.ic_noimg)
                .centerCrop()
                .into(holder.getIv_nav_list_item());

        //图标点击事件
        holder.getIv_nav_list_item().setOnClickListener(new View.OnClickListener() {
            // The handler reads models[position] when tapped, using the position captured at bind.
            @Override
            public void onClick(View v) {

                // Matching is on the exact display name, so any other name falls through to the
                // generic URL branch.
                if (models[position].getName().equals("采购专区")) {
                    MainActivity.actionStart(NoHttp.getContext(), PurchaseFragment.TAG);
                    QWStorage.setStringValue("category", "");
                } else if (models[position].getName().equals("得力品牌")) {
                    // Search type 3 with a fixed keyword and no category. The brand id is the uuid
                    // query parameter of the item URL.
                    ProductListActivity.actionStart(mContext, "3", "得力", "", UrlUtil.parse(models[position].getUrl()).params.get("uuid"));
                } else {
                    CommonData.startAction(mContext, models[position].getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero cells instead of failing.
        return models != null ? models.length : 0;
    }
    
    /**
     * Looks up the three child views once, so each bind reuses them. This adapter does not read
     * the LinearLayout.
     */
    public  class HomeNavViewHolder extends RecyclerView.ViewHolder {
    
        TextView tv_nav_list_item;
        ImageView iv_nav_list_item;
        LinearLayout ll_nav_list_item;

        public HomeNavViewHolder(View view) {
            super(view);
            tv_nav_list_item = view.findViewById(R.id.tv_nav_list_item);
            iv_nav_list_item = view.findViewById(R.id.iv_nav_list_item);
            ll_nav_list_item = view.findViewById(R.id.ll_nav_list_item);
        }

        public TextView getTv_nav_list_item() {
            return tv_nav_list_item;
        }

        public LinearLayout getLl_nav_list_item() {
            return ll_nav_list_item;
        }

        public ImageView getIv_nav_list_item() {
            return iv_nav_list_item;
        }
    }
}
