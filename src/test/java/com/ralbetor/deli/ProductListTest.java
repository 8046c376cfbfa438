/*
 * Runs the category module's product list, filter drawer and row cart icons end to end under
 * Robolectric, with taps and typing sent through AppDriver by view id name or by visible text. The
 * screen tests open MainActivity on the category tab and reach ProductListActivity either by
 * keyword search or through openPens. The static helpers then read the list: count gives data
 * rows, rows gives one text per laid-out row in adapter order, and scrollToEnd reaches the end to
 * trigger the next page. Two tests skip the screens and use bind to bind AttributeAdapter and
 * ProductListConditionAdapter rows directly, outside any RecyclerView.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.category.adapter.AttributeAdapter;
import com.ralbetor.deli.module.category.adapter.DescHolder;
import com.ralbetor.deli.module.category.adapter.HeaderHolder;
import com.ralbetor.deli.module.category.adapter.ProductListConditionAdapter;
import com.ralbetor.deli.module.category.fragment.CategoryFragment;
import com.ralbetor.deli.module.category.viewholder.SortViewHolder;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.utils.QWStorage;
import com.ralbetor.deli.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** J9, J10 and J12: the product list, its filter drawer, and adding to the cart from a row. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    /** J9: search, price sort both ways, load more to the last page, a new keyword, the empty state, a tap to the detail. */
    @Test
    public void keywordSearchSortsLoadsMoreAndOpensTheDetail() {
        AppDriver app = new AppDriver();
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        // Each driver call returns the driver, so the steps chain in order. tap takes an id name
        // here and a visible text in later steps.
        app.settle().tap("rl_category_search").type("search_ed", "中性笔").tap("search_tv");
        assertTrue(app.top() instanceof ProductListActivity);
        // The order follows adapter position, because rows sorts by it. All four hits are laid out
        // on this screen.
        assertEquals(List.of("优品中性笔0.5mm 黑色", "优品中性笔0.5mm 蓝色", "晨星速干中性笔0.38mm 黑色", "卓越按动中性笔 黑色"),
                rows(app, R.id.tv_store_all_grid_title));

        // The first price tap sorts high to low and the second low to high, as the two expected
        // lists show. The same four rows are read through their price view.
        app.tap("tv_goods_list_price");
        assertEquals(List.of("¥ 4.50", "¥ 3.20", "¥ 2.60", "¥ 2.50"), rows(app, R.id.tv_store_all_grid_price));
        app.tap("tv_goods_list_price");
        assertEquals(List.of("¥ 2.50", "¥ 2.60", "¥ 3.20", "¥ 4.50"), rows(app, R.id.tv_store_all_grid_price));

        app.type("tv_goods_list_search_box", ""); // a cleared box lists everything: 22 SKUs, 10 a page
        assertEquals(10, count(app));
        // Each scroll to the end adds one page: 10, then 20, then 22 = 2 × 10 + 2.
        scrollToEnd(app);
        assertEquals(20, count(app));
        scrollToEnd(app);
        assertEquals(22, count(app));
        // 22 rows at 10 a page make 3 pages, so this scroll must not load a fourth one.
        scrollToEnd(app);
        assertEquals(22, count(app));
        assertTrue(app.text().contains("已经加载完全部数据"));
        app.tap("btn_home_backtop"); // the list's top (a screen this tall shows the button again at once)
        RecyclerView list = app.top().findViewById(R.id.rcv_goods_list);
        // getChildAt(0) is the first laid-out row, so adapter position 0 means the list is at its
        // top.
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));

        // The list has reached page 3 before this new keyword, so the search must start paging
        // again.
        search(app, "打印机");
        assertEquals(List.of("晨星黑白激光打印机"), rows(app, R.id.tv_store_all_grid_title)); // page 1, not page 2
        search(app, "订书机");
        // A keyword with no hits must show the empty-state text.
        assertTrue(app.text().contains("暂无产品"));
        search(app, "碎纸");
        // Tapping the row's visible title opens that product.
        app.tap("卓越办公碎纸机");
        assertTrue(app.top() instanceof GoodsDetailActivity);
    }

    /** J10: the filter asks a logged-out user to log in; a price range and a brand narrow the list, reset restores it. */
    @Test
    public void filterByPriceAndBrandThenReset() throws Exception {
        // openPens runs on a new, logged-out driver, so the filter button leads to the login
        // WebViewActivity instead of the drawer.
        AppDriver app = openPens(new AppDriver());
        app.tap("tv_goods_list_screen");
        assertTrue(app.top() instanceof WebViewActivity);
        app.login("13800000001", "123456");
        // The pens list is opened again after login, so the filter is tried signed in.
        openPens(app);
        assertEquals(4, count(app));

        // A minimum price of 3 together with brand b2 must leave the single row expected below.
        app.tap("tv_goods_list_screen").type("et_store_all_condition_min", "3");
        all(app.screen(), R.id.ll_img).get(1).performClick(); // brands b1, b2, b3: b2 晨星
        app.tap("tv_store_all_condition_confirm");
        assertEquals(List.of("晨星速干中性笔0.38mm 黑色"), rows(app, R.id.tv_store_all_grid_title));

        app.tap("tv_goods_list_screen");
        all(app.screen(), R.id.ll_attribute_arrow).get(0).performClick(); // 颜色: 黑色, 蓝色
        // The settle lays out the 颜色 values before 蓝色 is tapped by its text. Reset then has to
        // undo that pick along with the price and the brand.
        app.settle().tap("蓝色").tap("tv_store_all_condition_reset");
        assertEquals(4, count(app));
        // After the reset, ll_err stays GONE, so the reload ends with rows, not an empty or error
        // panel.
        assertEquals(View.GONE, app.top().findViewById(R.id.ll_err).getVisibility());
        app.tap("tv_goods_list_screen");
        // Opening the drawer again shows that reset also emptied the minimum-price box.
        assertEquals("", ((EditText) app.find("et_store_all_condition_min")).getText().toString());
    }

    /** J12: a restricted buyer is offered the wish list; another buyer picks an accounting title and the cart grows. */
    @Test
    public void cartIconAddsAWishOrToTheCart() throws Exception {
        List<Intent> broadcasts = new ArrayList<>();
        AppDriver app = new AppDriver();
        // The receiver records every addcart broadcast sent through LocalBroadcastManager during
        // the test, for both accounts.
        LocalBroadcastManager.getInstance(app.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("android.intent.action.addcart"));

        openPens(app.signIn("13800000002", "123456"));
        app.tap("iv_store_all_grid_cart").tap("加入心愿单");
        assertTrue(app.text().contains("加入心愿单成功"));
        // The server state keeps wishes per account, and 100101 is the SKU of the row tapped.
        assertTrue(AppDriver.serverGet("/stub/state").getAsJsonObject("wishes").get("13800000002").toString().contains("100101"));

        openPens(app.signIn("13800000001", "123456"));
        // before is read from the server, so the check below counts only the adds made in this
        // test.
        int before = AppDriver.cartCount("13800000001");
        // After iv_goods_list_message the rows use the linear layout's cart icon. 研发部-耗材 is the
        // accounting title picked.
        app.tap("iv_goods_list_message").tap("iv_store_all_linear_cart").tap("研发部-耗材");
        assertTrue(app.text().contains("加入购物车成功"));
        app.waitFor(500).tap("iv_store_all_linear_cart").tap("确定"); // a tap apart from the last; the sheet's close
        // The second sheet is closed with 确定, so the cart grows by exactly 1.
        assertEquals(before + 1, AppDriver.cartCount("13800000001"));
        // There is exactly one broadcast: the cart add sent it, and the wish-list add sent none.
        assertEquals(1, broadcasts.size());
    }

    /** J10: reset after load more reloads the list from page 1. */
    @Test
    public void resetAfterLoadMoreStartsAtPageOne() throws Exception {
        AppDriver app = new AppDriver().signIn("13800000001", "123456");
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        app.settle().tap("rl_category_search").type("search_ed", "中性笔").tap("search_tv");
        app.type("tv_goods_list_search_box", ""); // all 22 SKUs, 10 a page
        scrollToEnd(app);
        assertEquals(20, count(app));
        // A reset made right after page 2 must drop the 20 loaded rows and request page 1 again,
        // giving 10 rows.
        app.tap("tv_goods_list_screen").tap("tv_store_all_condition_reset");
        assertEquals(10, count(app));
    }

    /** Page count: a total that is a multiple of the page size asks for no empty extra page. */
    @Test
    public void pageCountIsRoundedUp() {
        AppDriver app = new AppDriver();
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        app.settle().tap("rl_category_search").type("search_ed", "笔").tap("search_tv"); // 10 SKUs
        assertEquals(10, count(app));
        // 10 rows fill exactly one page, since ceil(10 / 10) = 1. This scroll must ask for nothing
        // more, which leaves the count at 10 and ll_err GONE.
        scrollToEnd(app);
        assertEquals(10, count(app));
        assertEquals(View.GONE, app.top().findViewById(R.id.ll_err).getVisibility());
    }

    /** Attribute keys stay apart past the tenth value; an attribute without values shows none. */
    @Test
    public void attributeKeysStayApartAndEmptyAttributesShowNoValues() {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Builds 12 values, v0 to v11, with a comma before each one but the first. Attributes
            // a and b both get these values, and c gets no valueNameList.
            values.append(i == 0 ? "" : ",").append("{\"name\":\"v").append(i).append("\"}");
        }
        FilterData.Properties[] props = new Gson().fromJson("[{\"attributeName\":\"a\",\"valueNameList\":[" + values + "]},"
                + "{\"attributeName\":\"b\",\"valueNameList\":[" + values + "]},{\"attributeName\":\"c\"}]", FilterData.Properties[].class);
        List<Integer> keys = new ArrayList<>();
        // The listener records only the key, so the test compares keys alone.
        AttributeAdapter adapter = new AttributeAdapter(new AppDriver().app(), props, (key, name, value) -> keys.add(key));
        // Collapsed, each attribute is one header row, giving 3.
        assertEquals(3, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(new AppDriver().app());
        ((HeaderHolder) bind(adapter, parent, 0)).llArrow.performClick(); // a: header 0, values 1-12
        ((HeaderHolder) bind(adapter, parent, 13)).llArrow.performClick(); // b: header 13, values 14-25
        // Two expanded attributes: 3 headers + 12 + 12 values = 27. c adds no rows.
        assertEquals(27, adapter.getItemCount());
        ((DescHolder) bind(adapter, parent, 12)).descView.performClick(); // a v11
        ((DescHolder) bind(adapter, parent, 15)).descView.performClick(); // b v1
        // Position 12 is a's v11 and position 15 is b's v1, and these two clicks must report
        // different keys.
        assertNotEquals(keys.get(0), keys.get(1));
        // Binding again reads selection back from the adapter's state: positions 12 and 15 are
        // selected, while 14, b's v0, next to the pick, is not.
        assertTrue(((DescHolder) bind(adapter, parent, 12)).descView.isSelected());
        assertTrue(((DescHolder) bind(adapter, parent, 15)).descView.isSelected());
        assertFalse(((DescHolder) bind(adapter, parent, 14)).descView.isSelected());
    }

    /** The drawer takes a cached category pick and a reset while its attribute row lies unbound below. */
    @Test
    public void cachedCategoryAndResetLeaveTheUnboundAttributeRow() {
        Context context = new AppDriver().app();
        for (String uuid : new String[]{"c1", "c2"}) {
            // Brand and attribute JSON are cached for c1 and c2 under the keys StringUtils builds,
            // so the pick of c2 below finds cached data.
            QWStorage.putScreenValue(context, StringUtils.getBrand(uuid), "[{\"brandUuid\":\"b1\"}]");
            QWStorage.putScreenValue(context, StringUtils.getAttribute(uuid), "[{\"attributeName\":\"a\"}]");
        }
        // The adapter starts on c1 and is then given one category, c2.
        ProductListConditionAdapter adapter = new ProductListConditionAdapter(context, 1, "c1");
        adapter.setData(new Gson().fromJson("{\"categoryList\":[{\"uuid\":\"c2\"}]}", FilterData.Data.class), "c1", "");
        FrameLayout parent = new FrameLayout(context);
        // Rows 0, 2 and 1 are bound, in that order. The attribute row is never bound in this test.
        bind(adapter, parent, 0);
        bind(adapter, parent, 2);
        RecyclerView categories = ((SortViewHolder) bind(adapter, parent, 1)).getRcv_category();
        bind(categories.getAdapter(), parent, 0).itemView.findViewById(R.id.tv_store_all_condition_condition).performClick(); // c2
        // The test passes if the pick and the reset do not throw. There is no assertion.
        adapter.reset();
    }

    private static RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, ViewGroup parent, int position) {
        // Creates and binds a holder the way a RecyclerView would, without layout. Each call makes
        // a new holder, so state read back comes from the adapter, not from a reused view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The category tab's first third-level category: 中性笔 (c111, four SKUs). */
    private static AppDriver openPens(AppDriver app) {
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        return app.settle().tap("iv_category_third");
    }

    private static void search(AppDriver app, String keyword) {
        // enter sends the box's search action after the keyword is typed.
        app.type("tv_goods_list_search_box", keyword).enter("tv_goods_list_search_box");
    }

    private static int count(AppDriver app) {
        RecyclerView list = app.top().findViewById(R.id.rcv_goods_list);
        // Counts data rows only; the load-more footer is left out.
        return ((RecyclerAdapterWithHF) list.getAdapter()).getItemCountHF();
    }

    private static void scrollToEnd(AppDriver app) {
        RecyclerView list = app.top().findViewById(R.id.rcv_goods_list);
        // The last position counts any footer, so the scroll reaches the very end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
    }

    /** The given text of the laid-out rows, in list order. */
    private static List<String> rows(AppDriver app, int id) {
        RecyclerView list = app.top().findViewById(R.id.rcv_goods_list);
        // A TreeMap keeps entries sorted by adapter position, because children need not be in
        // adapter order. A row without a view of that id is skipped.
        Map<Integer, String> byPosition = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                byPosition.put(list.getChildAdapterPosition(list.getChildAt(i)), text.getText().toString());
            }
        }
        return new ArrayList<>(byPosition.values());
    }

    private static List<View> all(View v, int id) {
        // Collects every view with the id in pre-order, the root included. Because ids repeat
        // across rows, index 1 in the callers means the second match in tree order.
        List<View> out = new ArrayList<>();
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

}
