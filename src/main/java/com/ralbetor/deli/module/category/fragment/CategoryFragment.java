/*
 * Shows a two-column category browser: the first list holds top-level categories and the second
 * the subcategories of the chosen one. doAction wires the search bar to SearchActivity and builds
 * both lists. It calls getCategory only after that, because the load callback fills both adapters
 * and so needs them to exist. The loaded CategoryResponse is kept in a field that item clicks
 * later index by position. When the response holds no categories, an empty-state layout is shown
 * instead.
 */
package com.ralbetor.deli.module.category.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseFragment;
import com.ralbetor.deli.module.category.adapter.CategoryFirstAdapter;
import com.ralbetor.deli.module.category.adapter.CategorySecondAdapter;
import com.ralbetor.deli.module.home.activity.SearchActivity;
import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.CategoryEngineData;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_common.utils.ObjectUtils;

public class CategoryFragment extends BaseFragment {

    public static String TAG = CategoryFragment.class.getName();

    private RecyclerView firstRecyclerView;

    private RecyclerView secondRecyclerView;

    private RelativeLayout rlSearch;

    private CategoryFirstAdapter firstAdapter;

    private CategorySecondAdapter secondAdapter;

    /**
     * Null until the first successful load. The first-column click handler reads its data by
     * adapter position, so a click assumes the first adapter was filled from this same array.
     */
    CategoryResponse response;

    private LinearLayout llEmpty;

    /**
     * Attaches an empty argument Bundle, so the fragment needs no arguments to be created.
     */
    public static CategoryFragment newInstance() {
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.frag_category;
    }

    @Override
    protected void assignViews(View view) {
        super.assignViews(view);
        firstRecyclerView = view.findViewById(R.id.rv_category_first);
        secondRecyclerView = view.findViewById(R.id.rv_category_second);
        rlSearch = view.findViewById(R.id.rl_category_search);
        llEmpty = view.findViewById(R.id.ll_category_empty);
    }

    @Override
    protected void doAction() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.actionStart(getActivity());
            }
        });

        //第一列
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        firstAdapter = new CategoryFirstAdapter(getActivity());
        firstAdapter.setListener(new CategoryFirstAdapter.OnItemClickListener() {
            @Override
            public void itemClick(RecyclerView.ViewHolder holder, int position) {
                // Redraws every first-column row, then shows the second list, hides the empty
                // state and loads the clicked category's subcategories together with its uuid; a
                // click on position 2 reads response.getData()[2].
                firstAdapter.notifyDataSetChanged();
                secondRecyclerView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                secondAdapter.setModel(response.getData()[position].getSubCategoryList(), response.getData()[position].getCategoryUuid());
            }
        });
        firstRecyclerView.setAdapter(firstAdapter);

        //第二列
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondAdapter = new CategorySecondAdapter(getActivity());
        secondRecyclerView.setAdapter(secondAdapter);

        getCategory();
    }

    private void getCategory() {
        CategoryEngineData.getCategory(new QWBusinessObjectListener() {
            @Override
            public void onSuccessListener(QWBaseObject qwBaseObject) {
                response = (CategoryResponse) qwBaseObject;
                // With data present, the first column gets the whole array and the second column
                // starts on the category at index 0, so subcategories are visible before any
                // click.
                if (ObjectUtils.isNotEmpty(response.getData())) {
                    firstAdapter.setModel(response.getData());
                    llEmpty.setVisibility(View.GONE);
                    secondAdapter.setModel(response.getData()[0].getSubCategoryList(), response.getData()[0].getCategoryUuid());
                } else {
                    // Only the empty layout is switched on here; neither list is touched, so both
                    // keep whatever they held before.
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorListener(QWBaseObject qwBaseObject) {

            }
        });
    }
}
