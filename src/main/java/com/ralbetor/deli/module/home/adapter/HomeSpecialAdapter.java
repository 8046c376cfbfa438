/*
 * Shows special-topic banners from an array. A tap on a banner hands its URL to
 * CommonData.startAction. Because getItemViewType returns the position itself, each position has
 * its own view type, so a holder created for position 0 is never rebound to another position. That
 * lets onBindViewHolder enlarge the first banner without resetting the others. Each holder records
 * its template height when created, and the first banner's height is always derived from that
 * value.
 */
package com.ralbetor.deli.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralbetor.deli.R;
import com.ralbetor.deli.utils.CommonData;
import com.gartavio.gartavio_business.HomeEngineData.Models.IndexSpecialModel;

public class HomeSpecialAdapter extends RecyclerView.Adapter<HomeSpecialAdapter.ViewHodler> {

    private Context mContext;
    /**
     * Created once in the constructor from the context, so onCreateViewHolder reuses one inflater.
     */
    private LayoutInflater mInflater;
    private IndexSpecialModel[] models;

    public HomeSpecialAdapter(Context mContext, IndexSpecialModel[] models) {
        this.mContext = mContext;
        this.models = models;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 加载布局
        View view = mInflater.inflate(R.layout.item_home_special,null);
        return new ViewHodler(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHodler viewHodler, final int i) {
        if (i == 0){
            ViewGroup.LayoutParams layoutParams = viewHodler.getIv_special().getLayoutParams();
            // Derived from the stored template height rather than the current one, so rebinding
            // gives the same result. For example, a template height of 100 becomes 100 * 2 + 5 =
            // 205.
            layoutParams.height = viewHodler.height * 2 + 5;
            viewHodler.getIv_special().setLayoutParams(layoutParams);
        }

        // No placeholder or error image is set, so the view shows whatever Glide delivers for the
        // special image path.
        Glide.with(mContext).load("https://m.mall.example/h5web/api/h5/image/" + models[i].getSpecialImg()).into(viewHodler.getIv_special());
        //单击监听
        viewHodler.getIv_special().setOnClickListener((v) -> CommonData.startAction(mContext, models[i].getUrl()));
    }

    @Override
    public int getItemCount() {
        // A null array gives zero banners, so binding never dereferences it.
        return models != null ? models.length : 0;
    }


    /**
     * Keeps the banner image, the root layout and the image's layout height as read when the view
     * was inflated.
     */
    class ViewHodler extends RecyclerView.ViewHolder{

        private ImageView iv_special;
        private LinearLayout ll_root;
        // the template height, so that a bound-again first banner is not enlarged twice
        private int height;

        public ViewHodler(@NonNull View view) {
            super(view);
            // 找控件
            iv_special = view.findViewById(R.id.iv_special);
            ll_root = view.findViewById(R.id.ll_root);
            // Read before any bind can change it, so it holds the XML value the first-banner
            // formula builds on.
            height = iv_special.getLayoutParams().height;
        }

        public ImageView getIv_special() {
            return iv_special;
        }

        public LinearLayout getLl_root() {
            return ll_root;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position becomes a distinct view type, so holders are not shared across positions
        // and each is created for exactly one index.
        return position;
    }

}
