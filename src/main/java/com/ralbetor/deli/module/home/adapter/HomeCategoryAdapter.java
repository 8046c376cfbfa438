/*
 * Shows the home navigation entries as tiles: each has a name and an image loaded from the
 * image-host prefix plus the entry's img path. Tapping the image routes by the entry's name: one
 * fixed name switches MainActivity to the purchase fragment and clears the stored "category"
 * value; a second opens the product list in search mode "3" with the uuid taken from the entry's
 * URL; every other entry goes to CommonData.startAction with its URL.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.UrlUtil;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexNavModel;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_sdk.http.NoHttp;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeNavViewHolder> {

    private Context mContext;
    private IndexNavModel[] models;

    public HomeCategoryAdapter(Context context, IndexNavModel[] models) {
        this.mContext = context;
        this.models = models;
    }


    @Override
    public HomeNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeNavViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_nav, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeNavViewHolder holder, final int position) {
        holder.getTv_nav_list_item().setText(models[position].getName());
        // Shows a placeholder while loading and an error image if loading fails, center-cropped to
        // the tile.
        Glide.with(mContext).load("https://m.store.example/h5web/api/h5/image/" + models[position].getImg()).placeholder(R.mipmap.ic_load).error(R.mipmap.ic_noimg).centerCrop().into(holder.getIv_nav_list_item());
        holder.getIv_nav_list_item().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (models[position].getName().equals("采购专区")) {
                    // Switches MainActivity to the purchase fragment using the NoHttp context,
                    // then sets the stored "category" value to empty.
                    MainActivity.actionStart(NoHttp.getContext(), PurchaseFragment.TAG);
                    QWStorage.setStringValue("category","");
                } else if (models[position].getName().equals("得力品牌")) {
                    // The uuid query parameter of the entry's URL is passed as the fifth argument,
                    // with a final argument of 0 where HomeAdapter's calls pass 1.
                    ProductListActivity.actionStart(mContext,"3","得力","", UrlUtil.parse(models[position].getUrl()).params.get("uuid"),0);
                } else {
                    CommonData.startAction(mContext, models[position].getUrl());
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null models array gives zero tiles instead of failing.
        return models != null ? models.length : 0;
    }

    /**
     * Looks up the tile views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class HomeNavViewHolder extends RecyclerView.ViewHolder {

        TextView tv_nav_list_item;
        ImageView iv_nav_list_item;
        LinearLayout ll_nav_list_item;

        public HomeNavViewHolder(View itemView) {
            super(itemView);
            tv_nav_list_item = itemView.findViewById(R.id.tv_nav_list_item);
            iv_nav_list_item = itemView.findViewById(R.id.iv_nav_list_item);
            ll_nav_list_item = itemView.findViewById(R.id.ll_nav_list_item);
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
