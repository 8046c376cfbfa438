package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PuSkuListModel;
import com.ralbetor.deli.module.purchase.adapter.PurchaseHomeAllAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11 and J12 from its rows: the purchase tab lists the buyer's catalogue (search4Customer) with its filter drawer. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String BUYER = "13800000001";
    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    private void start() {
        app.launch().waitFor(2000).scroll("guide_viewpager", 1).tap("img_start").tap("同意");
    }

    private RecyclerView list() {
        return app.top().findViewById(R.id.rcv_goods_list);
    }

    private int rows() {
        return ((RecyclerAdapterWithHF) list().getAdapter()).getItemCountHF();
    }

    private void assertRows(int n) {
        app.until(() -> rows() == n);
        assertEquals(n, rows());
    }

    /** Scrolls to the list's end, where the tab loads the next page if there is one. */
    private void toEnd() {
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        app.settle();
    }

    private void search(String keyword) {
        EditText box = app.top().findViewById(R.id.tv_goods_list_search_box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    private View brand(int i) {
        RecyclerView rows = app.screen().findViewById(R.id.rv_store_all_condition);
        RecyclerView grid = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_take_out_home_condition);
        return grid.getChildAt(i).findViewById(R.id.ll_img);
    }

    private void pick(int brand) {
        brand(brand).performClick();
        app.settle();
    }

    private boolean bordered(View v) {
        return v.getBackground().getConstantState().equals(app.app().getDrawable(R.drawable.bg_border).getConstantState());
    }

    @Test
    public void tabListsTheBuyersCatalogueFiltersPagesAndAddsToCart() throws Exception {
        start();
        app.tap("tab_purchase").tap("tv_goods_list_screen").login(BUYER, "123456"); // the tab's login prompt
        app.tap("tv_goods_list_all");
        assertRows(10);
        assertFalse(app.text().contains("登录查看企业价")); // buyer prices
        toEnd();
        assertRows(15); // the buyer's catalogue: 15 of the shop's 18 SKUs

        search("笔"); // exactly 10 hits: page 1 replaces the list, and no empty page 2 is asked for
        assertRows(10);
        toEnd();
        assertRows(10);
        assertFalse(app.top().findViewById(R.id.ll_err).isShown());

        search("");
        toEnd();
        assertRows(15);
        app.tap("tv_goods_list_screen").tap("办公设备");
        assertRows(3);
        pick(0);
        assertRows(1);
        assertTrue(app.back().text().contains("晨星黑白激光打印机"));

        int before = AppDriver.cartCount(BUYER);
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(app.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("android.intent.action.addcart"));
        app.tap("iv_store_all_grid_cart").tap("研发部-耗材");
        assertTrue(app.text().contains("toast: 加入购物车成功"));
        app.tap("iv_goods_list_message").tap("iv_store_all_linear_cart").tap("行政部-办公用品");
        assertTrue(app.text().contains("toast: 加入购物车成功"));
        app.waitFor(500).tap("iv_store_all_linear_cart").tap("确定"); // a tap apart from the last; the sheet's close
        assertEquals(before + 2, AppDriver.cartCount(BUYER));
        assertEquals(2, broadcasts[0]);
    }

    /** A refused later page is asked for again at the next load more; rows added to an empty list show. */
    @Test
    public void aFailedLaterPageIsAskedForAgain() throws Exception {
        start();
        app.tap("tab_purchase").tap("tv_goods_list_screen").login(BUYER, "123456");
        app.tap("tv_goods_list_all");
        assertRows(10);
        AppDriver.serverGet("/stub/fail?action=search4Customer&code=500");
        toEnd(); // refused
        list().scrollToPosition(0);
        app.settle();
        toEnd();
        assertRows(15);

        PurchaseHomeAllAdapter adapter = new PurchaseHomeAllAdapter(app.app(), "", null);
        adapter.insertModels(new PuSkuListModel[]{new PuSkuListModel(), new PuSkuListModel()});
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * The filter opens after a failed first load (no false "in progress" block); only the picked brand is framed, and a
     * brand is taken from the grid shown, also when an empty page left the drawer as it was.
     */
    @Test
    public void filterOpensAfterAFailedLoadAndTakesTheBrandShown() throws Exception {
        start();
        app.tap("tab_purchase").tap("tv_goods_list_screen").login(BUYER, "123456"); // the first load failed ("51")
        app.tap("tv_goods_list_screen").tap("确定");
        assertRows(10);

        search("打印机");
        app.tap("tv_goods_list_screen").tap("办公设备"); // brands 晨星, 卓越, 优品
        pick(0);
        assertTrue(bordered(brand(0)));
        pick(1); // no 卓越 printer: an empty page, after which the drawer is not rebuilt
        assertFalse(bordered(brand(0)));
        assertTrue(bordered(brand(1)));
        assertFalse(bordered(brand(2)));

        app.tap("办公文具"); // no printer there either; the grid still shows 办公设备's brands
        pick(0);
        app.back();
        search("");
        assertRows(3); // 晨星 in 办公文具
    }
}
