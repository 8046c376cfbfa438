/*
 * Robolectric tests of the home tab's feed, its empty and failure states, the privacy dialog, and
 * where the home banners lead. setHome changes one field of what the server returns for the home
 * feed; the tests that use it restore the field in finally, so changes do not outlast the test.
 * /stub/fail makes the feed's next load fail. tapBanner clicks the banner page on screen, and
 * closeToMain finishes activities until MainActivity is on top again. home() walks from the first
 * start through the guide to the home tab and agrees to the privacy dialog.
 */
package com.ralbetor.deli.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralbetor.deli.AppDriver;
import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.home.fragment.OtherFragment;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment;
import com.ralbetor.deli.utils.QWStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** J3 the home tab's feed and its states, J4 the privacy dialog, and the routes of the home banners. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    private static void setHome(String field, Object json) throws Exception {
        // URL-encoding keeps the JSON's quotes, brackets and Chinese text intact in the query
        // string.
        AppDriver.serverGet("/stub/home?" + field + "=" + URLEncoder.encode(json.toString(), StandardCharsets.UTF_8));
    }

    /** From the app's first start to the home tab, the privacy dialog agreed. */
    private static AppDriver home() {
        // On a first start the privacy dialog shows over the home tab, and tapping "同意" agrees to
        // it.
        return new AppDriver().launch().waitFor(2000).scroll("guide_viewpager", 1).tap("img_start").tap("同意");
    }

    private static void tapBanner(AppDriver app, int position) {
        // The banner view's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) app.top().findViewById(R.id.banner)).getChildAt(0);
        // Jumping without smooth scrolling lets the pager settle on the page at once.
        pager.setCurrentItem(position, false);
        app.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too; only the page whose left edge
            // equals the scroll offset is on screen. With page width w, item 2 scrolls to 2w, and
            // the child at left 2w is clicked.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        app.settle();
    }

    /** Closes the screens opened over the main screen. */
    private static void closeToMain(AppDriver app) {
        // MainActivity must be under the screens being closed; settle after each finish lets the
        // next activity come to the top.
        while (!(app.top() instanceof MainActivity)) {
            app.top().finish();
            app.settle();
        }
    }

    @Test
    public void feedShowsTheServersItemsRefreshesAndRetriesAfterAFailure() throws Exception {
        AppDriver app = home();
        // app.text() joins the visible texts with newlines, so this checks the nav names and their
        // order.
        assertTrue(app.text(), app.text().contains("采购专区\n得力品牌\n书写工具\n工业品\n消息中心\n"));
        app.scroll("rcv_index", 3);
        assertTrue(app.text(), app.text().contains("品牌推荐\n热销单品\n"));
        app.scroll("rcv_index", 7);
        assertTrue(app.text(), app.text().contains("办公文具\n办公设备\n工业品\n书写工具\n纸品本册\n优品中性笔0.5mm 黑色\n"));
        app.tap("btn_home_backtop"); // the feed's top (a screen this tall shows the button again at once)
        assertTrue(app.text().contains("消息中心"));

        JsonArray nav = AppDriver.serverGet("/stub/home").getAsJsonArray("nav");
        // The deep copy leaves nav untouched for the restore in finally; index 4 is the fifth nav
        // name, "消息中心".
        JsonArray changed = nav.deepCopy();
        changed.get(4).getAsJsonObject().addProperty("name", "站内消息");
        try {
            setHome("nav", changed);
            app.pull("srLayout");
            assertTrue(app.text(), app.text().contains("工业品\n站内消息\n"));
            // An empty nav list puts the feed in its empty state, which shows "暂无数据".
            setHome("nav", new JsonArray());
            app.pull("srLayout");
            assertTrue(app.text(), app.text().contains("暂无数据"));
        } finally {
            setHome("nav", nav);
        }
        // Tapping the empty view reloads the feed, which now has the restored nav.
        app.tap("暂无数据");
        assertTrue(app.text(), app.text().contains("工业品\n消息中心\n"));

        // After a failure with code 0 the feed shows "服务繁忙" with a retry button and drops its
        // items. The retry below loads again, so this failure does not hold for the retry's
        // request.
        AppDriver.serverGet("/stub/fail?action=index&code=0");
        app.pull("srLayout");
        assertTrue(app.text(), app.text().contains("服务繁忙\n重试\n"));
        assertFalse(app.text().contains("消息中心"));
        app.tap("重试");
        assertTrue(app.text(), app.text().contains("工业品\n消息中心\n"));

        AppDriver.serverGet("/stub/fail?action=index&code=500");
        app.pull("srLayout");
        // A failure with code 500 shows the HTTP status in the error text.
        assertTrue(app.text(), app.text().contains("HTTP 500"));
        app.tap("重试");
        assertTrue(app.text(), app.text().contains("消息中心"));
    }

    @Test
    public void privacyDialogOnTheFirstVisitUntilAgreedThenThePermissionIsAsked() {
        // No privacy agreement is stored, so the dialog shows once the guide is left.
        AppDriver app = new AppDriver().launch().waitFor(2000).scroll("guide_viewpager", 1).tap("img_start");
        // The policy link opens WebViewActivity with viewType "privacy"; closing it returns to the
        // main screen with the dialog still up.
        app.tap("查看隐私政策");
        assertTrue(app.top() instanceof WebViewActivity);
        assertEquals("privacy", app.top().getIntent().getStringExtra("viewType"));
        closeToMain(app);
        app.tap("不同意");
        // Declining closes the dialog for now, without storing an agreement.
        assertNull(app.find("tv_privacy_agree"));

        // The guide is not shown again, but since nothing was agreed the dialog appears again on
        // this launch.
        app = new AppDriver().launch().waitFor(2000);
        assertTrue(app.top() instanceof MainActivity);
        // All-files access is refused, so agreeing asks for it.
        shadowOf(app.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.app().getApplicationInfo().uid, app.app().getPackageName(), AppOpsManager.MODE_ERRORED);
        app.find("同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ask = shadowOf(app.top()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.intent.getAction());
        // The access request also reaches the application's list of started activities, as the
        // same intent.
        assertEquals(ask.intent, shadowOf(app.app()).getNextStartedActivity());
        // A cancelled result while access is still refused gives the permission toast, yet the
        // agreement is stored all the same.
        shadowOf(app.top()).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("权限未开启,请在设置里面检查权限.", ShadowToast.getTextOfLatestToast());
        assertEquals("first_privacy", QWStorage.getStringValue(app.app(), "first_privacy", ""));

        shadowOf(app.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.app().getApplicationInfo().uid, app.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With access allowed and the agreement stored, a new launch shows no dialog.
        app = new AppDriver().launch().waitFor(2000);
        assertTrue(app.top() instanceof MainActivity);
        assertNull(app.find("tv_privacy_agree"));
    }

    @Test
    public void bannersRouteByTheirUrl() throws Exception {
        JsonArray banner = AppDriver.serverGet("/stub/home").getAsJsonArray("banner");
        // A fourth banner without a type, whose URL is a product list path with searchkey "笔", is
        // added to a copy.
        JsonArray more = banner.deepCopy();
        JsonObject noType = new JsonObject();
        noType.addProperty("imgurl", "banner-4");
        noType.addProperty("bannerUrl", "/h5/productList?searchkey=笔");
        more.add(noType);
        AppDriver app;
        try {
            setHome("banner", more);
            // The home is loaded while the longer list is served, so the app keeps four banners
            // after the restore in finally.
            app = home();
        } finally {
            setHome("banner", banner);
        }
        tapBanner(app, 0);
        Bundle list = app.top().getIntent().getExtras();
        assertTrue(app.top() instanceof ProductListActivity);
        // The four extras are joined with spaces in one assertion: a missing extra prints "null",
        // and an empty one leaves two spaces side by side. For example, "3 恒力  b4" has an empty
        // category.
        assertEquals("2 书写工具 c11 ", list.getString("searchType") + " " + list.getString("searchkey") + " "
                + list.getString("categoryUuid") + " " + list.getString("brandUuid"));
        closeToMain(app);
        tapBanner(app, 1);
        list = app.top().getIntent().getExtras();
        assertEquals("3 恒力  b4", list.getString("searchType") + " " + list.getString("searchkey") + " "
                + list.getString("categoryUuid") + " " + list.getString("brandUuid"));
        closeToMain(app);
        tapBanner(app, 3);
        list = app.top().getIntent().getExtras();
        // The untyped banner passes only its searchkey; type and brand are missing and category is
        // empty.
        assertEquals("null 笔  null", list.getString("searchType") + " " + list.getString("searchkey") + " "
                + list.getString("categoryUuid") + " " + list.getString("brandUuid"));
        closeToMain(app);

        // Logged out, the purchase banner opens a WebViewActivity with viewType
        // "viewType_purchase"; logging in from there brings up the purchase tab.
        tapBanner(app, 2);
        assertTrue(app.top() instanceof WebViewActivity);
        assertEquals("viewType_purchase", app.top().getIntent().getStringExtra("viewType"));
        app.login("13800000001", "123456");
        MainActivity main = (MainActivity) app.top();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(PurchaseFragment.TAG).isVisible());
        app.tap("tab_home");
        tapBanner(app, 2);
        // Logged in, the same banner selects the purchase tab in the MainActivity already open
        // rather than starting a new screen.
        assertTrue(app.top() == main && main.findViewById(R.id.tab_purchase).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(PurchaseFragment.TAG).isVisible());
    }

    @Test
    public void categoryTabsComeBackAfterARecreateAndBearACategoryWithNoSubcategories() throws Exception {
        AppDriver app = new AppDriver();
        // The server's index response is stored as pro_home in the "home" preferences before the
        // fragment is created, and "打印设备" is checked from it after the recreate.
        app.app().getSharedPreferences("home", 0).edit().putString("pro_home", AppDriver.serverGet("/h5web/index").toString()).commit();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OtherFragment(1, host.get())).commitNow();
        // recreate destroys the activity and builds it again, so the fragment comes back from
        // saved state.
        host.recreate();
        app.settle();
        assertTrue(AppDriver.texts(host.get().getWindow().getDecorView()).contains("打印设备"));

        // A top category whose twoCategory list is empty; the test has no assertion here and
        // passes if adding the fragment throws nothing.
        app.app().getSharedPreferences("home", 0).edit()
                .putString("pro_home", "{\"data\":{\"oneCategory\":[{\"name\":\"办公文具\",\"twoCategory\":[]}]}}").commit();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OtherFragment(0, app.app())).commitNow();
    }
}
