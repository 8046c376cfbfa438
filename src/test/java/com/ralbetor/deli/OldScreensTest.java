/*
 * Starts screens from the com.ralbetor.deli.home and com.ralbetor.deli.purchase packages under
 * Robolectric and checks what each shows from the server that AppDriver.useStandInServer sets up
 * before every test. Fragments go into a bare FragmentActivity through host. Activities start
 * through opens, with manifest checking on. The shows and rows helpers wait with app.until before
 * they assert, so data that arrives after a settle is still seen. The purchase test changes server
 * behaviour partway through with /stub/fail. The home-feed test rewrites /stub/home and puts the
 * full floor list back in a finally block.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import com.ralbetor.deli.home.activity.ProductDetailActivity;
import com.ralbetor.deli.home.activity.ProductListActivity;
import com.ralbetor.deli.home.fragment.HomeFragment;
import com.ralbetor.deli.home.fragment.OtherFragment;
import com.ralbetor.deli.purchase.fragment.PurchaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** J17: each screen of an older version, started directly, shows what it loads from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so this driver is shared only by
     * the helpers within one test.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    /** Waits until the view shows the text and asserts it. */
    private void shows(View root, String text) {
        app.until(() -> AppDriver.texts(root).contains(text));
        // The condition is checked again after the wait, so a text that never shows fails here,
        // and the message lists every text found under root.
        assertTrue(text + " in " + AppDriver.texts(root), AppDriver.texts(root).contains(text));
    }

    /** Starts the activity as Android would: only one the manifest declares. */
    private void opens(Intent intent, String text) {
        // With checkActivities on, the shadow application refuses an activity the manifest does
        // not declare, so a missing declaration fails the test instead of opening anyway.
        shadowOf(app.app()).checkActivities(true);
        // The intent is started from the application context, not from an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        app.app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.settle();
        shows(app.top().getWindow().getDecorView(), text);
    }

    private View host(Fragment fragment) {
        // setup() takes the bare activity through create, start and resume, so the fragment added
        // next gets its view at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's view is already inside
        // the decor view when host returns it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.getWindow().getDecorView();
    }

    /**
     * Depth-first, pre-order search for the first TextView whose whole text equals text. It
     * returns null when nothing matches, and callers chain performClick on the result, so the text
     * must be there.
     */
    private View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The loop condition also guards the cast: a view that is not a ViewGroup runs no
        // iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void rows(RecyclerView list, int n) {
        // getItemCountHF counts only the wrapped adapter's rows, leaving header and footer out. A
        // single page of 10 therefore gives 10 whether or not a footer shows.
        app.until(() -> ((RecyclerAdapterWithHF) list.getAdapter()).getItemCountHF() == n);
        assertEquals(n, ((RecyclerAdapterWithHF) list.getAdapter()).getItemCountHF());
    }

    private void toEnd(RecyclerView list) {
        // Scrolling to the top first makes each call a real move to the end, so two toEnd calls in
        // a row reach the end twice.
        list.scrollToPosition(0);
        app.settle();
        // Here getItemCount includes any footer, so the target is the very last row of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
    }

    /**
     * The old purchase list: whole pages only, a refused later page is asked for again, a filter pick starts at page 1,
     * a brand is taken from the grid shown.
     */
    @Test
    public void oldPurchaseListPages() throws Exception {
        // The list is tested signed in. The counts below are the buyer's: 10 on page 1 and 15 in
        // all.
        app.signIn("13800000001", "123456");
        View root = host(new PurchaseFragment());
        RecyclerView list = root.findViewById(R.id.rcv_goods_list);
        EditText box = root.findViewById(R.id.tv_goods_list_search_box);
        // Page 1 arrives asynchronously, so the search box is used only after the 10 rows are in.
        rows(list, 10);
        box.setText("笔"); // exactly 10 hits: one page, no load-more footer
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        // Plain getItemCount counts footer rows too, which is what lets this check see that no
        // footer is there.
        assertEquals(10, list.getAdapter().getItemCount());
        box.setText("");
        // Page 1 of the full list and the 笔 result both hold 10 rows, so this wait cannot tell
        // them apart. Only the full list can reach 15 in the load-more steps that follow.
        rows(list, 10);
        // From here the server refuses search4Customer. The first toEnd's page-2 request meets
        // that refusal, and reaching 15 after the second toEnd shows the page was asked for again.
        AppDriver.serverGet("/stub/fail?action=search4Customer&code=0");
        toEnd(list);
        toEnd(list);
        rows(list, 15);
        root.findViewById(R.id.tv_goods_list_screen).performClick();
        app.settle();
        // The filter opens as a popup window. The shadow application records the last one shown,
        // and its content view is searched by text below.
        View popup = shadowOf(app.app()).getLatestPopupWindow().getContentView();
        withText(popup, "办公设备").performClick(); // brands 晨星, 卓越, 优品
        rows(list, 3);
        box.setText("打印机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword combines with the category already picked, which leaves 1 row.
        rows(list, 1);
        withText(popup, "办公文具").performClick(); // no printer there: an empty page, the drawer stays as it was
        app.settle();
        RecyclerView drawer = popup.findViewById(R.id.rv_store_all_condition);
        // Position 2 of the drawer's list holds the brand grid. findViewHolderForAdapterPosition
        // returns only laid-out rows, so that row must be on screen.
        RecyclerView brands = drawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rv_take_out_home_condition);
        brands.getChildAt(0).findViewById(R.id.ll_img).performClick(); // the brand shown: 晨星
        // The box is cleared with no search action. The wait that follows passes only if the brand
        // picked from the grid was applied to the category picked last.
        box.setText("");
        rows(list, 3); // 晨星 in 办公文具
    }

    @Test
    public void eachOldScreenOpensWithItsData() throws Exception {
        // This must run before the OtherFragment line, which shows category text only from data
        // this fragment stored.
        shows(host(HomeFragment.newInstance()), "采购专区");
        shows(host(new OtherFragment(0, null)), "纸品本册"); // the home data HomeFragment stored; the manager goes unused
        // The detail screen is keyed by the productUuid extra, and the expected title is that
        // product's.
        opens(new Intent(app.app(), ProductDetailActivity.class).putExtra("productUuid", "100101"), "优品中性笔0.5mm 黑色");
        opens(new Intent(app.app(), ProductListActivity.class).putExtra("searchType", "4").putExtra("searchkey", "铅笔"), "晨星自动铅笔");
        // Only the purchase fragment is hosted signed in. The screens above are checked logged
        // out.
        app.signIn("13800000001", "123456");
        shows(host(new PurchaseFragment()), "优品中性笔0.5mm 黑色");
    }

    @Test
    public void oldHomeFeedAndCategoryTabsKeepToTheirData() throws Exception {
        // The full floor list is read first so that the finally block can put it back.
        JsonArray floors = AppDriver.serverGet("/stub/home").getAsJsonArray("floors");
        View home;
        try {
            // The home payload is cut to its first floor and sent URL-encoded as a JSON array in
            // the floors parameter.
            AppDriver.serverGet("/stub/home?floors=" + URLEncoder.encode("[" + floors.get(0) + "]", StandardCharsets.UTF_8));
            shows(home = host(HomeFragment.newInstance()), "采购专区");
        } finally {
            // Because the restore runs in finally, a failing shows does not leave the one-floor
            // payload on the server.
            AppDriver.serverGet("/stub/home?floors=" + URLEncoder.encode(floors.toString(), StandardCharsets.UTF_8));
        }
        RecyclerView feed = home.findViewById(R.id.rcv_index);
        feed.scrollToPosition(6); // the second floor's row, with one floor only
        app.settle();
        // This is null when position 6 is not laid out, so the one-floor feed must still have a
        // row at that index.
        assertNotNull(feed.findViewHolderForAdapterPosition(6));

        // The ActivityController is kept, unlike in host, because recreate below needs it.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        OtherFragment tabs = new OtherFragment(1, null);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().detach(tabs).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(tabs).commitNow(); // its view made again
        // A frequency of exactly 1 shows the rebuilt view holds the label once rather than adding
        // it again to what the first view made.
        assertEquals(1, Collections.frequency(AppDriver.texts(host.get().getWindow().getDecorView()), "打印设备"));
        // recreate rebuilds the activity through its whole lifecycle, and the label must show
        // again afterwards.
        host.recreate();
        shows(host.get().getWindow().getDecorView(), "打印设备");

        // commit writes synchronously, so the fragment hosted next reads this payload: one
        // category whose twoCategory list is empty.
        app.app().getSharedPreferences("home", 0).edit()
                .putString("pro_home", "{\"data\":{\"oneCategory\":[{\"name\":\"办公文具\",\"twoCategory\":[]}]}}").commit();
        // The step passes as long as hosting does not throw. There is no assertion.
        host(new OtherFragment(0, null)); // a category with no subcategories
    }
}
