/*
 * Shows a two-page guide in a ViewPager, built from two inflated layouts in assignViews. The start
 * button on the second page stores the app's version name under the version storage key, opens
 * MainActivity with an empty tag and closes the guide. doAction does nothing, so all setup happens
 * in assignViews.
 */
package com.ralbetor.deli.module.home.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseActivity;
import com.ralbetor.deli.module.home.adapter.GuidePagerAdapter;
import com.gartavio.gartavio_business.Base.QWConstants;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    /**
     * Page order follows insertion order: view_guide_two first, view_guide_three second.
     */
    private ArrayList<View> viewArrayList = new ArrayList<View>();
    private ViewPager viewPager;
    private List<ImageView> dots = new ArrayList<>();
    private LinearLayout.LayoutParams mDotParams;
    private LinearLayout linear_dot;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_guide;
    }

    @Override
    protected void assignViews() {
        super.assignViews();

        // Inflated without a parent, so the pager adapter is the one that attaches each page.
        View firstPage = LayoutInflater.from(this).inflate(R.layout.view_guide_two, null, false);
        viewArrayList.add(firstPage);
        View secondPage = LayoutInflater.from(this).inflate(R.layout.view_guide_three, null, false);

        secondPage.findViewById(R.id.img_start).setOnClickListener(v -> {
            // The version is saved before MainActivity starts, so the stored value is in place
            // when the next screen runs.
            QWStorage.setStringValue(QWConstants.STORAGE_KEY_VERSION, AppUtils.getVersionName(this));

            MainActivity.actionStart(GuideActivity.this, "");
            finish();
        });
        viewArrayList.add(secondPage);

        linear_dot = findViewById(R.id.linear_dot);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(viewArrayList);

        viewPager = findViewById(R.id.guide_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // The adapter gets its full page list before it is set on the pager.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void doAction() {

    }
}
