/*
 * Status bar helpers that change the window of the given Activity.
 */
package com.gartavio.gartavio_common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtils {

    /** Lets the content reach under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // insets from changing when bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Colours the status bar, darkened by alpha (0-255), with dark or light icons. */
    public static void setColor(Activity activity, int color, int alpha, boolean darkIcons) {
        Window window = activity.getWindow();
        // a scales each channel. For example, alpha 0 gives a = 1 and keeps the colour, alpha 255
        // gives black, and alpha 128 gives a ≈ 0.498, so red 200 becomes 99.
        float a = 1 - alpha / 255f;
        // The colour's own alpha is kept; only red, green and blue are darkened.
        window.setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
        View decor = window.getDecorView();
        // Starts from the current flags, so flags set elsewhere, such as those from
        // setTransparent, survive. Only the light-status-bar bit is toggled, and it takes effect
        // from API 23.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
