/*
 * Builds a whole dialog in code in the constructor; show, dismiss and setCancelable then act only
 * on that one Dialog. Every title, message and button line goes through addText. Its position
 * argument makes a line either plain text (-2) or a button that reports that position to the
 * listener. Style decides where the buttons go, and the sheet's cancel button gets its own rounded
 * box.
 */
package com.gartavio.gartavio_uikit.widget.Alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * A dialog built in code: Alert is a centred box with a row of buttons (cancel first), ActionSheet
 * a bottom sheet with one row per button and the cancel button apart below. The callback gets -1
 * for cancel and 0.. for the destructive then the other buttons.
 */
public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final Context context;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        boolean sheet = style == Style.ActionSheet;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackground(rounded());
        // -2 marks title and message as plain text. Null or empty strings add nothing.
        addText(box, title, 17, Color.BLACK, true, -2);
        addText(box, msg, 14, Color.DKGRAY, false, -2);
        // In sheet style the buttons go straight into the vertical box, one full-width row each.
        // In Alert style a new LinearLayout is created, horizontal by default, so the buttons
        // share one row.
        LinearLayout buttons = box;
        if (!sheet) {
            buttons = new LinearLayout(context);
            box.addView(buttons);
            // Cancel is added first, so it sits leftmost in the row and reports -1.
            if (!TextUtils.isEmpty(cancel)) {
                addText(buttons, cancel, 16, Color.GRAY, false, -1);
            }
        }
        // Counts across both groups. For example, destructive {"Delete"} and others
        // {"Edit","Share"} give Delete 0, Edit 1 and Share 2.
        int position = 0;
        for (String[] group : new String[][]{destructive, others}) {
            // A null group is skipped by the loop condition.
            for (int i = 0; group != null && i < group.length; i++) {
                // position++ is evaluated even when addText skips an empty string. With others
                // {"", "OK"}, OK therefore reports 1.
                addText(buttons, group[i], 16, group == destructive ? Color.RED : Color.rgb(0, 122, 255), false, position++);
            }
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // A transparent window background lets the rounded white boxes show their corners.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (sheet) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(box);
            // Without a cancel string the sheet has only the box, and nothing reports -1.
            if (!TextUtils.isEmpty(cancel)) {
                LinearLayout cancelBox = new LinearLayout(context);
                cancelBox.setBackground(rounded());
                addText(cancelBox, cancel, 16, Color.rgb(0, 122, 255), true, -1);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(8);
                root.addView(cancelBox, lp);
            }
            root.setPadding(dp(8), dp(8), dp(8), dp(8));
            dialog.setContentView(root);
            // Anchored to the bottom and as wide as the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialog.setContentView(box);
            // The alert box takes four fifths of the screen width; on a 1080-pixel-wide screen
            // that is 864.
            window.setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setCancelable(boolean cancelable) {
        // Controls both the back key and touches outside the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Adds a line of text; a position other than -2 makes it a button (weighted in a row).
     */
    private void addText(LinearLayout parent, String text, int sp, int color, boolean bold, final int position) {
        // Null and empty strings create no view; for buttons the caller's index was still used.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), dp(12), dp(12), dp(12));
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // In a horizontal row, width 0 with weight 1 splits the row evenly between buttons. In a
        // vertical box each line spans the full width.
        LinearLayout.LayoutParams lp = parent.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position != -2) {
            // A click only calls the listener; the dialog stays open until dismiss is called.
            tv.setOnClickListener(v -> listener.onItemClick(AlertView.this, position));
        }
        parent.addView(tv, lp);
    }

    private GradientDrawable rounded() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // Used for both the main box and the sheet's cancel box.
        bg.setCornerRadius(dp(10));
        return bg;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel; for example, 12 dp at density 2.625 is 31.5 + 0.5, which
        // becomes 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
