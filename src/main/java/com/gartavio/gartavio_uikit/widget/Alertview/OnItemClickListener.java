package com.gartavio.gartavio_uikit.widget.Alertview;

public interface OnItemClickListener {
    /**
     * @param o        the AlertView
     * @param position -1 for the cancel button, else the button's index (destructive first, then
     *                 others)
     */
    void onItemClick(Object o, int position);
}
