package com.ralbetor.deli.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.gartavio.gartavio_business.Utils.KeyConstant;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment;
import com.ralbetor.deli.module.shoppingcart.fragment.ShoppingCartFragment;

/**
 * JS bridge registered as "android" in WebViewActivity. Page calls arrive on a binder thread, so
 * each one runs its work on the UI thread.
 */
public class AndroidInterface {
    private final Activity activity;
    private final String viewType;

    public AndroidInterface(Activity activity, MyWebView webView, String viewType) {
        this.activity = activity;
        this.viewType = viewType;
    }

    /**
     * window.android.loginSuccess(token, userJson): stores the signed-in user, sets both login
     * flags, then returns to the native view named by viewType.
     */
    @JavascriptInterface
    public void loginSuccess(final String token, final String userInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserDataCenter.setToken(token);
                QWStorage.setStringValue(KeyConstant.JSON_USERINFO, userInfo);
                QWStorage.setStringValue("ISLOGIN", "true");
                goBack();
            }
        });
    }

    /**
     * window.android.logout(): clears the stored user and both login flags.
     */
    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserDataCenter.clearData();
                QWStorage.setStringValue("ISLOGIN", "");
            }
        });
    }

    /**
     * window.android.backToNative(): returns to the native view named by viewType.
     */
    @JavascriptInterface
    public void backToNative() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        });
    }

    /**
     * Purchase and basket open their MainActivity tab; detail, company price and any other type go
     * back to the page that opened the web view.
     */
    private void goBack() {
        if (KeyConstant.VIEW_TYPE_PURCHASE.equals(viewType)) {
            MainActivity.actionStart(activity, PurchaseFragment.TAG);
        } else if (KeyConstant.VIEW_TYPE_BASKET.equals(viewType)) {
            MainActivity.actionStart(activity, ShoppingCartFragment.TAG);
        }
        activity.finish();
    }
}
