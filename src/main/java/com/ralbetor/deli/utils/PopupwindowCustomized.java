/*
 * Shows a drop-down menu anchored to a view, with rows for the help chat, the home screen, search
 * and in-site messages. showPopupWindow first hides the soft keyboard. It builds the window from
 * popupwindow_setting only when none exists yet or the existing one was inflated with a different
 * context, and keeps the window and its rows in static fields shared by every caller. Each call
 * then sets the window's touch behaviour, shows it below the anchor and attaches the row
 * listeners, and each listener opens a screen with the caller's context and dismisses the window.
 */
package com.ralbetor.deli.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.module.home.activity.SearchActivity;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_common.utils.AndroidUtil;

/**
 * Keeps the popup window and its child views in static fields. A call from the screen whose context
 * inflated them reuses them; a call from another screen inflates them afresh with its context.
 */
public class PopupwindowCustomized {
    private Context context;
    private static PopupWindow popupWindow;
    private static PopupWindow bottomPopupWindow;
    private static ImageView iv_no_new;
    private static ImageView iv_new;

    private static LinearLayout pop_ll_cart;
    private static LinearLayout pop_ll_help;
    private static LinearLayout pop_ll_news;
    private static LinearLayout pop_ll_home;
    private static LinearLayout pop_ll_search;
    private static LinearLayout ll_share;
    private static LinearLayout ll_shop;
    private static ImageView iv_collection;
    private static LinearLayout ll_collection;
    private static TextView tv_cancel;


    /**
     * parent is both the anchor and the view used to hide the keyboard, and its current height
     * sets the vertical offset, so it should already be laid out; a height of 0 gives an offset of
     * +10, placing the menu just under the anchor.
     */
    public static void showPopupWindow(final Context context, View parent) {
        AndroidUtil.mustHideSoft(context, parent);

        // The window is built once per screen. Later calls from that screen skip inflation and show
        // the same window, so changes made to these views persist between its shows.
        if (popupWindow == null || popupWindow.getContentView().getContext() != context) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popupwindow_setting, null);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            pop_ll_help = view.findViewById(R.id.pop_ll_help);
            pop_ll_home = view.findViewById(R.id.pop_ll_home);
            pop_ll_search = view.findViewById(R.id.pop_ll_search);
            pop_ll_news = view.findViewById(R.id.pop_ll_news);

            iv_no_new = view.findViewById(R.id.iv_no_new);
            iv_new = view.findViewById(R.id.iv_new);

            // WRAP_CONTENT in both directions sizes the window to the inflated layout, and
            // Animation_Dialog gives it the platform dialog enter and exit animation.
            popupWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // a touch outside the window or the back key dismiss it; without one, older platform
        // versions ignore outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // showAsDropDown puts the window's top at the anchor's bottom, and the negative offset
        // lifts it to 10 px below the anchor's middle; for a 100 px anchor the offset is -(50 -
        // 10) = -40, and integer division makes a 25 px anchor give -(12 - 10) = -2.
        popupWindow.showAsDropDown(parent
                , 0
                , -(parent.getHeight() / 2 - 10)
        );
        // Help needs a login: a logged-in user gets the chat web page, anyone else is sent to the
        // H5 login with viewType_detail, and the window closes either way.
        pop_ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserDataCenter.isLogin()) {
                    WebViewActivity.actionStart(context, "https://customer.shop.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=7", "chat_h5");
                } else {
                    CommonData.jumpH5Login(context, "viewType_detail");
                }
                popupWindow.dismiss();
            }
        });
        // 首页
        pop_ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // 搜索
        pop_ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                SearchActivity.actionStart(context);
                popupWindow.dismiss();
            }
        });
        // 站内信
        pop_ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserDataCenter.isLogin()) {
                    WebViewActivity.actionStart(context, "https://m.shop.example/h5/stationLatter", "");
                } else {
                    CommonData.jumpH5Login(context, "viewType_detail");
                }
                popupWindow.dismiss();
            }
        });
    }
}
