/*
 * Shows one top-level category from the cached home data: second-level category names become tabs,
 * and a two-column grid lists the products of the selected one. The position is kept in the
 * arguments bundle so a fragment restored through the no-argument constructor can read it again.
 * doAction reads QWStorage's home data, fills tabs and grid, and selecting a tab swaps the grid's
 * products in place.
 */
package com.ralbetor.deli.module.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.module.home.adapter.HomeOtherAdatper;
import com.ralbetor.deli.utils.GridDividerItemDecoration;
import com.google.android.material.tabs.TabLayout;
import com.gartavio.gartavio_business.HomeEngineData.Models.HomeResponse;
import com.gartavio.gartavio_business.HomeEngineData.Models.TwoCategoryModel;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.gartavio.gartavio_uikit.widget.ParticularTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint error for a fragment that has a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class OtherFragment extends BaseFragment {
    private ParticularTabLayout other_tab;
    private RecyclerView other_rv;
    private int position;
    private HomeOtherAdatper adapter;
    private TwoCategoryModel[] data;
    List<String> titles = new ArrayList<>();
    private Context mContext;

    public OtherFragment() {
    }

    /**
     * The context stored here is replaced by getContext in doAction; only the position survives
     * recreation through the arguments.
     */
    public OtherFragment(int position, Context context) {
        this.position = position;
        this.mContext = context;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.item_home_other;
    }

    @Override
    protected void assignViews(View rootView) {
        super.assignViews(rootView);
        other_tab = rootView.findViewById(R.id.other_tab);
        other_rv = rootView.findViewById(R.id.other_rv);
    }

    @Override
    protected void doAction() {
        // Requires arguments carrying "position", which only the two-argument constructor sets.
        position = getArguments().getInt("position");
        mContext = getContext();
        HomeResponse homeResponse = QWStorage.getHomeData(mContext);
        if (ObjectUtils.isNotEmpty(homeResponse)) {
            // position indexes the first-level category array, so it must be less than that
            // array's length.
            data = homeResponse.getData().getOneCategory()[position].getTwoCategory();
            // Old tabs and titles are cleared so that running doAction again does not add
            // duplicates.
            other_tab.removeAllTabs();
            titles.clear();
            for (TwoCategoryModel model : data) {
                titles.add(model.getName());
            }
            other_tab.setTitle(titles);
            other_rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
            other_rv.addItemDecoration(new GridDividerItemDecoration(mContext, 10, R.color.cl_f4f4f4));
            other_rv.setNestedScrollingEnabled(false);
            adapter = new HomeOtherAdatper(getContext());
            // The first subcategory is shown at start, or null when there are none.
            adapter.setResponse(data.length > 0 ? data[0].getProductDetail() : null);
            adapter.notifyDataSetChanged();
            other_rv.setAdapter(adapter);

            other_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab positions follow the order of data because the titles were built from it
                    // in that order.
                    adapter.setResponse(data[tab.getPosition()].getProductDetail());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }
}
