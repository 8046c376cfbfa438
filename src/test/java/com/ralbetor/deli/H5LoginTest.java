/*
 * Checks the H5 login flow. A login prompt in the app opens the login web page. The page's JS
 * bridge, driven through AppDriver.login and logout or called directly, updates UserDataCenter and
 * the stored login flag and user JSON. The main screen's tabs are rebuilt for the new login.
 * CommonData.startAction routes product-list links to ProductListActivity with their query values
 * as extras and other links to the web page. The web client keeps the mall's own pages and hands
 * other sites and downloads to the system without crashing.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartavio.gartavio_business.Utils.KeyConstant;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment;
import com.ralbetor.deli.utils.AndroidInterface;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.QWStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: a login prompt opens the H5 login page, whose JS bridge signs the user in and out. */
@RunWith(RobolectricTestRunner.class)
public class H5LoginTest {

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    private static WebView page(AppDriver app) {
        // Fails the test unless the web page activity is on top, then returns its WebView.
        assertTrue(app.top() instanceof WebViewActivity);
        return app.top().findViewById(R.id.webview);
    }

    @Test
    public void loginPromptSignsInThroughTheBridgeAndLogoutClearsIt() throws Exception {
        AppDriver app = new AppDriver();
        MainActivity.actionStart(app.app(), PurchaseFragment.TAG);
        // When logged out, tapping the purchase tab's filter leads to the login page.
        app.settle().tap("筛选");
        assertEquals("https://m.mall.example/h5/login", shadowOf(page(app)).getLastLoadedUrl());

        app.login("13800000001", "123456");
        assertTrue(app.top() instanceof MainActivity);
        assertTrue(((MainActivity) app.top()).getSupportFragmentManager().findFragmentByTag(PurchaseFragment.TAG).isVisible());
        assertTrue(UserDataCenter.isLogin());
        assertFalse(UserDataCenter.getToken().isEmpty());
        // The login flag is stored as the string "true", not as a boolean.
        assertEquals("true", QWStorage.getStringValue("ISLOGIN", ""));
        assertTrue(QWStorage.getStringValue(KeyConstant.JSON_USERINFO, "").contains("13800000001"));

        WebViewActivity.actionStart(app.top(), "https://m.mall.example/h5/stationLatter?viewType=home", "");
        app.settle();
        ((AndroidInterface) shadowOf(page(app)).getJavascriptInterface("android")).logout();
        assertFalse(UserDataCenter.isLogin());
        assertEquals("", UserDataCenter.getToken());
        // Logout leaves the token and the login flag as empty strings.
        assertEquals("", QWStorage.getStringValue("ISLOGIN", ""));
        MainActivity.actionStart(app.app(), PurchaseFragment.TAG);
        app.settle().tap("筛选");
        assertEquals("https://m.mall.example/h5/login", shadowOf(page(app)).getLastLoadedUrl());
    }

    /** The main screen's tabs load once: after a login or a logout they are made afresh with the new login. */
    @Test
    public void tabsShowTheNewLoginsContentAfterLoginAndLogout() throws Exception {
        AppDriver app = new AppDriver();
        MainActivity.actionStart(app.app(), PurchaseFragment.TAG);
        // With no login, the purchase tab shows its empty-list text.
        app.settle().until(() -> app.find("暂无产品") != null);

        // Logs in from the cart tab's prompt, then returns to the purchase tab, which must now
        // list the buyer's products.
        app.tap("tab_cart").tap("去登录").login("13800000001", "123456").tap("tab_purchase");
        app.until(() -> app.find("优品中性笔0.5mm 黑色") != null);
        assertTrue(app.find("暂无产品") == null);

        WebViewActivity.actionStart(app.top(), "https://m.mall.example/h5/stationLatter?viewType=home", "");
        // Logs out on a web page, then goes back to the purchase tab, which must return to its
        // empty text.
        app.settle().logout().back().tap("tab_purchase");
        app.until(() -> app.find("暂无产品") != null);
        assertTrue(app.find("优品中性笔0.5mm 黑色") == null);
    }

    /** CommonData.startAction: a list link opens the product list by category (searchType 2) or brand, any other a web page. */
    @Test
    public void startActionRoutesListLinksToTheProductListAndOthersToAWebPage() {
        AppDriver app = new AppDriver();
        MainActivity.actionStart(app.app(), PurchaseFragment.TAG);
        app.settle();
        // The deli.server property holds the server's base address, so the links below point at
        // it.
        String host = System.getProperty("deli.server");
        CommonData.startAction(app.top(), host + "/h5/productList?searchType=2&searchkey=书写工具&categoryUuid=c11");
        app.settle();
        Intent list = app.top().getIntent();
        assertTrue(app.top() instanceof ProductListActivity);
        // Joins the extras with bars. A category link gives brandUuid as an empty string, since a
        // null would print as "null".
        assertEquals("2|书写工具|c11|", list.getStringExtra("searchType") + "|" + list.getStringExtra("searchkey") + "|"
                + list.getStringExtra("categoryUuid") + "|" + list.getStringExtra("brandUuid"));

        CommonData.startAction(app.top(), host + "/h5/productList?searchType=3&searchkey=恒力&brandUuid=b4");
        app.settle();
        list = app.top().getIntent();
        // A brand link likewise leaves categoryUuid empty.
        assertEquals("3|恒力||b4", list.getStringExtra("searchType") + "|" + list.getStringExtra("searchkey") + "|"
                + list.getStringExtra("categoryUuid") + "|" + list.getStringExtra("brandUuid"));

        CommonData.startAction(app.top(), host + "/h5/mroShoppingMall");
        app.settle();
        // A link other than the product list loads in the web page unchanged.
        assertEquals(host + "/h5/mroShoppingMall", shadowOf(page(app)).getLastLoadedUrl());
    }

    /** A page's links to other sites and its downloads go to the system's apps; none can crash the page. */
    @Test
    public void linksToOtherSitesAndDownloadsLeaveTheBridgedPage() {
        AppDriver app = new AppDriver();
        WebViewActivity.actionStart(app.app(), "https://m.mall.example/h5/stationLatter?viewType=home", "");
        app.settle();
        WebView page = page(app);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A page on the mall's own host stays in the WebView, so the method returns false.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://m.mall.example/h5/privacyInfo"));
        // With this set, Robolectric throws when an intent has no activity to handle it. The page
        // survives the next two calls only if the app handles that case.
        shadowOf(app.app()).checkActivities(true); // no app here opens an outside page or a blob address
        assertTrue(client.shouldOverrideUrlLoading(page, "https://www.other.example/page"));
        // A blob download must not take the web page off the top.
        shadowOf(page).getDownloadListener().onDownloadStart("blob:https://m.mall.example/f", "", "", "text/plain", 1);
        assertTrue(app.top() instanceof WebViewActivity);
    }
}
