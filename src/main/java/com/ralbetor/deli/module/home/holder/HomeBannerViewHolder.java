/*
 * Keeps a reference to the Banner view found under R.id.banner in a RecyclerView row, looked up
 * once when the holder is built and returned by getBanner.
 */
package com.ralbetor.deli.module.home.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.youth.banner.Banner;

/**
 * 首页的轮播的holder
 *
 */
public class HomeBannerViewHolder extends RecyclerView.ViewHolder {

    private Banner banner;

    public HomeBannerViewHolder(View view) {
        super(view);
        banner = view.findViewById(R.id.banner);
    }

    public Banner getBanner() {
        return banner;
    }
}
