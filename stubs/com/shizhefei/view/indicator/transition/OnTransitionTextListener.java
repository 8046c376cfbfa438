// Stand-in for the com.shizhefei.view.indicator API (not served by any registry here): colours and sizes the text of selected and other tabs.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class OnTransitionTextListener {

    private Integer selectColor;
    private Integer unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        selectColor = ContextCompat.getColor(context, selectColorId);
        unSelectColor = ContextCompat.getColor(context, unSelectColorId);
        return this;
    }

    /** Text sizes in sp. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** Styles a tab whose view is a TextView. */
    public void onTransition(View tab, boolean selected) {
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tab;
        if (selectColor != null) {
            textView.setTextColor(selected ? selectColor : unSelectColor);
        }
        if (selectSize > 0) {
            textView.setTextSize(selected ? selectSize : unSelectSize);
        }
    }
}
