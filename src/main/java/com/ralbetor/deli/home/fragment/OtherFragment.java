/*
 * Shows one top-level category of the home payload that HomeFragment stored: one tab per
 * second-level category, plus a two-column product grid for the selected tab. The category
 * position travels in the arguments bundle, so it is restored even when the fragment is re-created
 * through the empty constructor. The FragmentManager field is set only by the two-argument
 * constructor. doAction reads the stored HomeResponse, rebuilds the tab titles, shows the first
 * tab's products and swaps the grid's list on each tab selection.
 */
package com.ralbetor.deli.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.module.home.adapter.HomeOtherAdatper;
import com.ralbetor.deli.utils.GridDividerItemDecoration;
import com.gartavio.gartavio_business.HomeEngineData.Models.HomeResponse;
import com.gartavio.gartavio_business.HomeEngineData.Models.TwoCategoryModel;
import com.gartavio.gartavio_business.Utils.QWStorage;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.gartavio.gartavio_uikit.widget.ParticularTabLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class OtherFragment extends BaseFragment {

    private ParticularTabLayout other_tab;
    private RecyclerView other_rv;
    private int index = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private FragmentManager manager;
    private HomeOtherAdatper adatper;
    /**
     * Second-level categories of the chosen top-level category, indexed by tab position.
     */
    private TwoCategoryModel data[];

    public OtherFragment() {
    }

    public OtherFragment(int index, FragmentManager manager) {
        this.index = index;
        this.manager = manager;
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.item_home_other;
    }

    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        other_tab = view.findViewById(R.id.other_tab);
        other_rv = view.findViewById(R.id.other_rv);
    }
    List<String> titles = new ArrayList<>();
    @Override
    protected void doAction() {
        // Taken from the arguments bundle, so the value set by the constructor survives
        // re-creation. It must lie within the stored oneCategory array.
        index = getArguments().getInt("index");
        HomeResponse response = QWStorage.getHomeData(getContext());
        if (ObjectUtils.isNotEmpty(response)) {

            data = response.getData().getOneCategory()[index].getTwoCategory();

            // Lists and tabs are cleared before refilling, so repeated calls do not duplicate
            // titles.
            other_tab.removeAllTabs();
            list_title.clear();
            fragments.clear();
            titles.clear();

            for (int i = 0; i < data.length; i++) {
                titles.add(data[i].getName());
            }

            other_tab.setTitle(titles);
            other_rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
            other_rv.addItemDecoration(new GridDividerItemDecoration(getContext(), 10, R.color.cl_f4f4f4));
            other_rv.setNestedScrollingEnabled(false);
            adatper = new HomeOtherAdatper(getContext());
            // With no second-level categories the grid gets null and no tabs are titled.
            adatper.setResponse(data.length > 0 ? data[0].getProductDetail() : null);
            adatper.notifyDataSetChanged();
            other_rv.setAdapter(adatper);
            other_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Titles were added in array order, so the tab position indexes data directly.
                    // The second tab shows data[1]'s products.
                    adatper.setResponse(data[tab.getPosition()].getProductDetail());
                    adatper.notifyDataSetChanged();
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
