/*
 * Keeps at most one loading dialog in a static field: showDialog first dismisses any earlier one,
 * then builds a rounded translucent dark box with a spinner over white text and shows it. Taps
 * outside never close it; the back key does only when cancelable. dismiss hides the dialog if
 * still showing and drops the reference.
 */
package com.gartavio.gartavio_uikit.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One loading dialog at a time: a spinner over a message, built in code.
 */
public class LoadingDialog {
    /**
     * Holds the last dialog, and through it the Context it was built with, until dismiss.
     */
    private static Dialog dialog;

    /**
     * Replaces a dialog still showing. cancelable lets the back key close it.
     */
    public static void showDialog(Context context, String msg, boolean cancelable) {
        dismiss();
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in px; at density 2 this is 32 px, and the text gets half that above it.
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 204 of 255 makes the box about 80% opaque black.
        bg.setColor(Color.argb(204, 0, 0, 0));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the rounded box visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the dialog if one is showing; does nothing otherwise.
     */
    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The reference is cleared even if the dialog was already gone, so a later dismiss
            // does nothing.
            dialog = null;
        }
    }
}
