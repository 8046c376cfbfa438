package com.ralbetor.deli.utils;

import android.content.Context;

import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;

import java.util.Map;

public class CommonData {

    /**
     * Opens the H5 login page. viewType names the native view AndroidInterface returns to after the
     * page reports the login. WebViewActivity's back key compares its url with this exact string.
     */
    public static void jumpH5Login(Context context, String viewType) {
        WebViewActivity.actionStart(context, "https://m.mall.example/h5/login", viewType);
    }

    /**
     * Routes a home nav or special URL like the home banners: a URL with "searchkey" opens the
     * product list (searchType "2" by categoryUuid, any other by brandUuid); any other URL opens
     * as a web page.
     */
    public static void startAction(Context context, String url) {
        if (url.contains("searchkey")) {
            Map<String, String> params = UrlUtil.parse(url).params;
            if ("2".equals(params.get("searchType"))) {
                ProductListActivity.actionStart(context, params.get("searchType"), params.get("searchkey"), params.get("categoryUuid"), "", 1);
            } else {
                ProductListActivity.actionStart(context, params.get("searchType"), params.get("searchkey"), "", params.get("brandUuid"), 1);
            }
        } else {
            WebViewActivity.actionStart(context, url, "");
        }
    }
}
