/*
 * Caches the child views of a RecyclerView row: a TabLayout, a NoViewPager, an ImageView and three
 * TextViews. All six are found by id once in the constructor and returned by plain getters, so
 * binding code reuses them for every item this holder shows.
 */
package com.ralbetor.deli.module.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.google.android.material.tabs.TabLayout;
import com.gartavio.gartavio_uikit.widget.NoViewPager;

public class HomeOtherViewHolder extends RecyclerView.ViewHolder {

    private TabLayout tabLayout;
    private NoViewPager ns_pager;
    private ImageView iv_other_hot;
    private TextView tv_other_name,tv_other_price,tv_other_vip;
    public HomeOtherViewHolder(View itemView) {
        super(itemView);
        // The TabLayout comes from R.id.tablayout and the pager from R.id.ns_pager; any id missing
        // from the layout leaves the matching getter returning null.
        tabLayout=itemView.findViewById(R.id.tablayout);
        ns_pager=itemView.findViewById(R.id.ns_pager);
        iv_other_hot=itemView.findViewById(R.id.iv_other_hot);
        tv_other_name=itemView.findViewById(R.id.tv_other_name);
        tv_other_price=itemView.findViewById(R.id.tv_other_price);
        tv_other_vip=itemView.findViewById(R.id.tv_other_vip);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public NoViewPager getNs_pager() {
        return ns_pager;
    }

    public ImageView getIv_other_hot() {
        return iv_other_hot;
    }

    public TextView getTv_other_name() {
        return tv_other_name;
    }

    public TextView getTv_other_price() {
        return tv_other_price;
    }

    public TextView getTv_other_vip() {
        return tv_other_vip;
    }
}
