// Stand-in for the com.shizhefei.view.indicator API (not served by any registry here): a coloured bar under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    /** @param height the bar's height in px */
    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    /** The bar's width in px; without it the bar is as wide as the tab. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Draws the bar centred under the tab spanning left..right, its bottom edge at bottom. */
    public void draw(Canvas canvas, int left, int right, int bottom) {
        float half = (width > 0 ? width : right - left) / 2f;
        float centre = (left + right) / 2f;
        canvas.drawRect(centre - half, bottom - height, centre + half, bottom, paint);
    }
}
