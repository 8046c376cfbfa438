/*
 * Opens the goods detail screen for a SKU, signing in first when a mobile is given, and checks it
 * against the server's data and state. The checks cover titles, prices, the drawn spec table,
 * comment tabs, spec picks that load other SKUs, favorites, cart and wish-list adds, and the more
 * menu. The detail helper presets the privacy flag, starts MainActivity, optionally signs in and
 * returns to it, then opens the detail from there. The state helper reads one user's entry from
 * /stub/state, so each tap's effect on the server can be asserted right after the tap.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartavio.gartavio_business.HomeEngineData.Models.ProductResponse;
import com.gartavio.gartavio_sdk.Utils.GsonParseModelUtil;
import com.gartavio.gartavio_uikit.browse.ImageBrowseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.module.home.activity.SearchActivity;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.module.shoppingcart.fragment.ShoppingCartFragment;
import com.ralbetor.deli.utils.QWStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/** J13 goods detail and J12 from the detail, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * Two accounts with different rights on the server. The adds below show the buyer picking a
     * department title, while the restricted account is offered the wish list.
     */
    private static final String BUYER = "13800000001", RESTRICTED = "13800000002";

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    /**
     * The main screen of a returning user (privacy agreed before: the dialog's button drops a tap within 500 ms of
     * the last by SystemClock, which restarts in every test), optionally signed in, then the SKU's detail as a list
     * row opens it.
     */
    private static AppDriver detail(String mobile, String skuNo) throws Exception {
        AppDriver app = new AppDriver();
        // Marks privacy as already agreed, so the launch never waits on the dialog's debounced
        // button.
        QWStorage.setStringValue("first_privacy", "first_privacy");
        MainActivity.actionStart(app.app(), "");
        app.settle();
        if (mobile != null) {
            app.signIn(mobile, "123456");
            // signIn can leave another screen on top; returning to MainActivity makes it the
            // detail's parent, which the later back-based checks rely on.
            app.backTo(MainActivity.class);
        }
        GoodsDetailActivity.startProductDetailActivity(app.top(), skuNo);
        return app.settle();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The user's entry in a part of the server's state (favorites, carts, cartTitles, wishes), {} if none. */
    private static JsonElement state(String part, String mobile) throws Exception {
        // Fetches the whole state on each call, so the value always reflects the server right
        // after the preceding tap.
        JsonElement e = AppDriver.serverGet("/stub/state").getAsJsonObject(part).get(mobile);
        return e == null ? new JsonObject() : e;
    }

    /** The texts a view draws (the spec table draws its cells). */
    private static String drawn(View view) {
        StringBuilder sb = new StringBuilder();
        // A Canvas that records only drawText calls, one trimmed text per line. The table's cells
        // therefore come out as a label line followed by its value line.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                sb.append(text.trim()).append('\n');
            }
        });
        return sb.toString();
    }

    @Test
    public void detailShowsTheServersSkuAndASpecTapLoadsTheOtherSkuInAllThreeTabs() throws Exception {
        AppDriver app = detail(BUYER, "100101");
        assertEquals("优品中性笔0.5mm 黑色", text(app, "tv_good_detail_title"));
        assertEquals("2.00", text(app, "tv_detail_price"));
        assertEquals("¥ 2.50", text(app, "tv_detail_old_price"));
        // The image pager's counter reads first of two images.
        assertTrue(app.text().contains("1/2\n")); // main image and one more
        assertEquals("1  黑色", text(app, "tv_good_detail_select_attrs"));
        // Each drawn cell is on its own line, so the item-number label and 100101 appear as
        // adjacent lines.
        assertTrue(drawn(app.tap("详情").tap("规格参数").find("table")).contains("商品货号\n100101"));
        assertTrue(app.tap("评价").text().contains("全部 (3)"));

        // Picking the other colour in the spec sheet loads SKU 100102. Its price is read in the
        // sheet before back closes the sheet.
        app.tap("商品").tap("ll_good_detail_select_attrs").tap("蓝色");
        assertEquals("¥2.10", text(app, "tv_cart_select_attr_price"));
        app.back();
        assertEquals("优品中性笔0.5mm 蓝色", text(app, "tv_good_detail_title"));
        assertEquals("2.10", text(app, "tv_detail_price"));
        assertTrue(drawn(app.tap("详情").find("table")).contains("商品货号\n100102"));
        // Splitting on the tab's label gives one more part than it has occurrences, so 1 means it
        // appears once and the tabs were reused, not added again.
        assertEquals(1, app.text().split("介绍商品").length - 1); // the tabs are not made again
        // The newly loaded SKU has four comments where 100101 had three, and the list holds all
        // four.
        assertTrue(app.tap("评价").text().contains("全部 (4)"));
        assertEquals(4, ((RecyclerView) app.find("rv_good_detail_comment")).getAdapter().getItemCount());
    }

    /** With two specs, each pick loads the SKU that holds every picked value, and the server is asked for it alone. */
    @Test
    public void specPicksLoadTheSkuOfAllPickedValues() throws Exception {
        AppDriver app = detail(null, "101701"); // 蓝色 A4
        // The number of detail requests already logged marks where this test's own requests begin.
        int asked = AppDriver.serverGet("/stub/state").getAsJsonArray("details").size();
        app.tap("ll_good_detail_select_attrs").tap("黑色");
        assertEquals("商品编号:101703", text(app, "tv_cart_select_attr_stock"));
        app.tap("B5");
        assertEquals("商品编号:101704", text(app, "tv_cart_select_attr_stock"));
        JsonArray details = AppDriver.serverGet("/stub/state").getAsJsonArray("details");
        // After that mark, only 101703 and 101704 were fetched, once each and in pick order.
        assertEquals("[\"101703\", \"101704\"]", details.asList().subList(asked, details.size()).toString());
    }

    @Test
    public void commentsFilterRefreshAndOpenTheirPictures() throws Exception {
        AppDriver app = detail(null, "100101").tap("评价");
        RecyclerView list = (RecyclerView) app.find("rv_good_detail_comment");
        // Each filter tab swaps the list's rows: one row with pictures, then one follow-up, then
        // all three again.
        app.tap("有图 (1)");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(app.text().contains("书写很顺滑，性价比高"));
        app.tap("追评 (1)");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(app.text().contains("出墨均匀 追评: 用了一个月依然好写"));
        app.tap("全部 (3)");
        assertEquals(3, list.getAdapter().getItemCount());

        // One time base serves down, move and up. Dragging from y=10 to y=600 at x=50 pulls the
        // comment list down by 590 pixels.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            app.find("ptr_good_comment").dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        // Before settle the list is still pulled down. After settle the refresh has finished and
        // the offset is back to 0.
        assertTrue(list.getTranslationY() > 0);
        app.settle();
        assertEquals(0f, list.getTranslationY(), 0f); // the refresh completes

        // Clicking the second picture of the first comment row must open the image browser.
        RecyclerView pictures = (RecyclerView) list.getChildAt(0).findViewById(R.id.rv_good_detail_comment_pic);
        pictures.getChildAt(1).findViewById(R.id.iv_good_detail_comment_pic).performClick();
        app.settle();
        assertTrue(app.top() instanceof ImageBrowseActivity);
    }

    /** The detail's attribute groups, as the server sends them, can be passed on in a Bundle (serialized). */
    @Test
    public void attributeGroupsSerialize() throws Exception {
        // Fetches the detail as JSON and parses it into the same model the app uses.
        String detail = AppDriver.serverGet("/h5web/getProductDetailBySkuNo?skuNo=100101").toString();
        // writeObject throws NotSerializableException if any object in the groups cannot be
        // serialized, which fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(
                GsonParseModelUtil.parseJson(detail, ProductResponse.class).getData().getNoSpecAttrDTOList());
    }

    @Test
    public void collectCartAndMoreMenuLoggedOutThenIn() throws Exception {
        AppDriver app = detail(null, "100101");
        // When logged out, the collect button opens the login web page instead of saving a
        // favorite.
        app.tap("ll_good_detail_collect");
        assertTrue(app.top() instanceof WebViewActivity);
        app.back(); // the login page's back key leads to the home tab
        assertTrue(app.top() instanceof MainActivity);
        // Back from the login page left the home tab on top, so the detail is opened again.
        GoodsDetailActivity.startProductDetailActivity(app.top(), "100101");
        app.settle().tap("ll_good_detail_cart");
        assertTrue(app.top() instanceof WebViewActivity);
        // Logging in on the page returns to the detail screen that asked for it.
        app.login(BUYER, "123456");
        assertTrue(app.top() instanceof GoodsDetailActivity);

        app.tap("ll_good_detail_collect");
        // Each tap toggles the favorite, and the server's favorites are checked after each tap.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(state("favorites", BUYER).toString().contains("100101"));
        app.tap("ll_good_detail_collect");
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(state("favorites", BUYER).toString().contains("100101"));

        app.tap("iv_good_detail_more").tap("搜索");
        assertTrue(app.top() instanceof SearchActivity);
        app.backTo(GoodsDetailActivity.class);
        app.tap("iv_good_detail_more").tap("站内信");
        assertTrue(app.top().getIntent().getStringExtra("baseUrl").endsWith("/h5/stationLatter"));
        app.backTo(GoodsDetailActivity.class);
        app.tap("iv_good_detail_more").tap("首页");
        assertTrue(app.top() instanceof MainActivity);

        GoodsDetailActivity.startProductDetailActivity(app.top(), "100101");
        app.settle().tap("iv_good_detail_more").tap("帮助"); // a new detail screen's menu; the chat page over https
        assertTrue(app.top().getIntent().getStringExtra("baseUrl").startsWith("https://"));
        app.backTo(GoodsDetailActivity.class);
        app.tap("ll_good_detail_cart");
        // From a detail screen, the cart button brings back the main screen with its cart tab
        // shown.
        assertTrue(((MainActivity) app.top()).getSupportFragmentManager().findFragmentByTag(ShoppingCartFragment.TAG).isVisible());
    }

    @Test
    public void addToCartFromTheDetailAsksPermissionThenTitleOrWish() throws Exception {
        AppDriver app = detail(null, "100102");
        app.tap("tv_good_detail_add_cart");
        assertTrue(app.top() instanceof WebViewActivity);
        app.login(BUYER, "123456");
        app.backTo(GoodsDetailActivity.class);

        JsonObject cart = state("carts", BUYER).getAsJsonObject();
        // The cart may already hold this SKU from an earlier step, so the check is by difference,
        // with 0 when the SKU is absent.
        int before = cart.has("100102") ? cart.get("100102").getAsInt() : 0;
        app.tap("tv_good_detail_add_cart"); // the popup opens again after the login page
        // One plus from the starting 1 makes 2, the amount added below.
        app.tap("sku_plus");
        assertEquals("2", text(app, "sku_number"));
        // Choosing a department title completes the add, and the server records both the quantity
        // and the title's code under the SKU.
        app.tap("tv_cart_select_attr_add_cart").tap("研发部-耗材");
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, state("carts", BUYER).getAsJsonObject().get("100102").getAsInt());
        assertEquals("6602", state("cartTitles", BUYER).getAsJsonObject().get("100102").getAsString());
        // A second add closed through the confirm button adds nothing, so the count stays at
        // before + 2.
        app.tap("tv_good_detail_add_cart").tap("tv_cart_select_attr_add_cart").tap("确定"); // the sheet's close
        assertEquals(before + 2, state("carts", BUYER).getAsJsonObject().get("100102").getAsInt());

        // With the restricted account, the same add path ends in the wish-list choice instead of a
        // department title.
        app.signIn(RESTRICTED, "123456");
        app.backTo(GoodsDetailActivity.class);
        app.tap("tv_good_detail_add_cart").tap("tv_cart_select_attr_add_cart").tap("加入心愿单");
        assertEquals("加入心愿单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(state("wishes", RESTRICTED).toString().contains("100102"));
    }

    /** A SKU without specs: the quantity buttons count; a failed permission check is told. */
    @Test
    public void quantityWithoutSpecsAndAFailedPermissionCheck() throws Exception {
        AppDriver app = detail(BUYER, "100401");
        // Starting at 1, two pluses make 3 and one minus brings it to 2.
        app.tap("ll_good_detail_select_attrs").tap("sku_plus").tap("sku_plus").tap("sku_minus");
        assertEquals("2", text(app, "sku_number"));
        // Makes the server fail cheakBuyPermission with code 500 before the add is tapped.
        AppDriver.serverGet("/stub/fail?action=cheakBuyPermission&code=500");
        app.tap("tv_cart_select_attr_add_cart");
        assertEquals("加入购物车失败", ShadowToast.getTextOfLatestToast());
    }
}
