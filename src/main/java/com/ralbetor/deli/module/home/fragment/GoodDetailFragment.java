/*
 * Shows a product's details in a three-tab pager, with one GDFragment page each for the
 * description, the item number with its attribute list, and a third page built with an empty
 * string. Each page's content is copied from the fields when assignViews builds it, so setdto and
 * setDesc should be called before then. After the views exist, setNum pushes desc, num and list
 * into the existing pages and refreshes the adapter. Because the adapter reports POSITION_NONE,
 * that refresh treats every page as changed.
 */
package com.ralbetor.deli.module.home.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.gartavio.gartavio_business.HomeEngineData.Models.NoSpecAttrDTOList;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailFragment extends BaseFragment {

    /**
     * Pages and tab titles are matched by index, and getCount reads only the title list, so both
     * lists must hold the same number of entries (three here).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> list_title = new ArrayList<>();
    private TabLayout tablayout;
    private ViewPager ns_pager;
    /**
     * Captured by setdto; it reaches the second page when views are built, or later through
     * setNum.
     */
    private NoSpecAttrDTOList[] list;
    private String desc;
    private String num;

    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        tablayout = view.findViewById(R.id.tablayout);
        ns_pager = view.findViewById(R.id.ns_pager);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        list_title.add("介绍商品");
        list_title.add("规格参数");
        list_title.add("报装售后");
        // The constructors get desc and num as they are at view creation, so a value not yet set
        // arrives as null.
        fragments.add(new GDFragment(0, desc));
        fragments.add(new GDFragment(1, num));
        fragments.add(new GDFragment(2, ""));
        // The child fragment manager is used because the pages are nested inside this fragment.
        ns_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return list_title.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return list_title.get(position);
            }

            // Returning POSITION_NONE makes notifyDataSetChanged treat every page as removed and
            // rebuild it, so the setContent calls in setNum show up on screen.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        tablayout.setupWithViewPager(ns_pager);
        ((GDFragment) fragments.get(1)).setdto(list);
    }

    @Override
    protected void doAction() {
        initView();
    }

    public void setdto(NoSpecAttrDTOList[] list) {
        this.list = list;
    }

    public void setDesc(String s) {
        this.desc = s;
    }

    /**
     * Set last for a product: once the pages exist (a later SKU), they are made again with its
     * description, item number and attributes.
     */
    public void setNum(String s) {
        this.num = s;
        // Before assignViews the list is empty, so the value is only stored and the constructors
        // read it later; setNum reads desc and list too, so set those first.
        if (!fragments.isEmpty()) {
            ((GDFragment) fragments.get(0)).setContent(desc);
            ((GDFragment) fragments.get(1)).setContent(num);
            ((GDFragment) fragments.get(1)).setdto(list);
            ns_pager.getAdapter().notifyDataSetChanged();
        }
    }

    private void initView() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_good_detail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
