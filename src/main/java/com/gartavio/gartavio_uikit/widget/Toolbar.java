package com.gartavio.gartavio_uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's toolbar, given to BaseActivity's setSupportActionBar.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
