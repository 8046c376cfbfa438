/*
 * Builds a ViewPager in code, pages it over the URL list from the Intent, and opens on the
 * requested position. Each page is a fresh ImageView made when the pager needs it and removed when
 * it drops out of the pager's range. Glide loads the image into each page, and a tap on one ends
 * the Activity.
 */
package com.gartavio.gartavio_uikit.browse;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pager over image URLs, loaded with Glide. A tap closes it.
 */
public class ImageBrowseActivity extends Activity {
    /**
     * Package-private keys that ImageBrowseIntent uses to fill the Intent this Activity reads.
     */
    static final String EXTRA_URLS = "urls";
    static final String EXTRA_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the order here matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The list must be present; a missing extra leaves urls null and getCount would throw.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's view is also its key object, so identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageBrowseActivity.this);
                // Every page closes the whole browser on tap.
                image.setOnClickListener(v -> finish());
                Glide.with(ImageBrowseActivity.this).load(urls.get(position)).fitCenter().into(image);
                // The page must be added to the container to show, and it fills the pager.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView above so pages out of range are released.
                container.removeView((View) object);
            }
        });
        // Set after setAdapter, since ViewPager selects nothing while it has no pages. A position
        // past the end is clamped to the last page.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        setContentView(pager);
    }
}
