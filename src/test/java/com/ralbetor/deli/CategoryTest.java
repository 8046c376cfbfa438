/*
 * Drives the category tab on a first launch: the privacy flag is preset and the guide pager is
 * swiped past. The first and second columns are then checked against the server's category tree.
 * Tapping a third-level image works in two steps: the name's TextView is found in the second
 * column, then the image in the same parent row is clicked. Each test then checks which activity
 * is on top and the extras or URL it was started with.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.home.activity.SearchActivity;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.utils.QWStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J8: the category tab's three levels from the server; a third-level image opens its product list or web page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    @Test
    public void firstLevelShowsItsChildrenAndThirdLevelOpensItsList() {
        AppDriver app = categoryTab();
        assertEquals(Arrays.asList("办公文具", "办公设备", "工业品"), AppDriver.texts(app.find("rv_category_first")));
        assertEquals(Arrays.asList("书写工具", "中性笔", "铅笔", "记号笔", "纸品本册", "复印纸", "笔记本"),
                AppDriver.texts(app.find("rv_category_second")));

        app.tap("办公设备");
        assertEquals(Arrays.asList("打印设备", "打印机", "碎纸机", "办公家具", "办公椅"), AppDriver.texts(app.find("rv_category_second")));
        tapImage(app, "碎纸机");
        assertTrue(app.top() instanceof ProductListActivity);
        Intent intent = app.top().getIntent();
        // Type 2 with uuid c212 ties the opened list to the tapped category, and the product name
        // checked next must come from that list.
        assertEquals("2", intent.getStringExtra(ProductListActivity.INTENT_TYPE_SEARCH_TYPE));
        assertEquals("c212", intent.getStringExtra(ProductListActivity.INTENT_TYPE_FRONT_CATEGORY_UUID));
        assertNotNull(app.find("卓越办公碎纸机"));
    }

    /** The third level named 工业品 opens the industrial mall's page; the tab's search bar opens the search. */
    @Test
    public void industrialCategoryOpensItsPageAndSearchBarOpensSearch() {
        AppDriver app = categoryTab().tap("工业品");
        tapImage(app, "工业品");
        assertTrue(app.top() instanceof WebViewActivity);
        assertEquals("https://www.mall.example/h5/mroShoppingMall", app.top().getIntent().getStringExtra("baseUrl"));

        // Goes back at most three times, so the loop cannot run forever if MainActivity never
        // returns to the top.
        for (int i = 0; i < 3 && !(app.top() instanceof MainActivity); i++) {
            app.back();
        }
        app.tap("rl_category_search");
        assertTrue(app.top() instanceof SearchActivity);
    }

    /** The main screen's category tab of a user past the guide and the privacy dialog (see SearchTest.home). */
    private static AppDriver categoryTab() {
        AppDriver app = new AppDriver();
        // Presetting this value keeps the privacy dialog from showing at launch.
        QWStorage.putStringValue(app.app(), "first_privacy", "first_privacy");
        // The guide pager must be on its second page before the start image can be tapped to reach
        // the main screen.
        return app.launch().waitFor(2000).scroll("guide_viewpager", 1).tap("img_start").tap("tab_category");
    }

    /** Taps the image of the third-level category with that name in the second column. */
    private static void tapImage(AppDriver app, String name) {
        View item = named(app.find("rv_category_second"), name);
        ((View) item.getParent()).findViewById(R.id.iv_category_third).performClick();
        app.settle();
    }

    private static View named(View root, String name) {
        // Only TextViews with the third-level id count, so a label of another kind with the same
        // text is never returned.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString()) && root.getId() == R.id.tv_category_third) {
            return root;
        }
        // Searches children depth-first and in order, and the first match wins. A null result
        // means the name is absent, and tapImage then fails on item.getParent().
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = named(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
