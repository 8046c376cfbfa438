package com.gartavio.gartavio_uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * A TabLayout filled from a list of titles.
 */
public class ParticularTabLayout extends TabLayout {

    public ParticularTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one tab per title, in order.
     */
    public void setTitle(List<String> titles) {
        for (String title : titles) {
            addTab(newTab().setText(title));
        }
    }
}
