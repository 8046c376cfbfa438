/*
 * Robolectric tests that drive the app through AppDriver from the home screen into SearchActivity.
 * They type keywords, tap suggestions, history chips and buttons, and check the
 * ProductListActivity that opens. They also check the keyword history that HistoryUtil reads back.
 * home() opens the home screen with privacy already agreed, and assertSearched checks the screen a
 * search lands on. The @Before method runs before each test, so every test starts with AppDriver's
 * server set up.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.gartavio.gartavio_sdk.DB.HistoryUtil;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.home.activity.SearchActivity;
import com.ralbetor.deli.utils.QWStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J7: search from the home search bar, with the server's suggestions and the stored history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    @Test
    public void suggestionsSearchStoresHistoryChipsSearchAgainAndDeleteClears() {
        AppDriver app = home().tap("navigation_search");
        assertTrue(app.top() instanceof SearchActivity);
        // With no stored keywords, the history area shows the empty-history text.
        assertNotNull(app.find("暂无搜索记录"));

        app.type("search_ed", "复印");
        // assertEquals on the whole list checks both the count and the order: "复印" matches exactly
        // these two suggestions, in this order.
        assertEquals(Arrays.asList("优品A4复印纸70g(500张)", "晨星A4复印纸80g(500张)"), AppDriver.texts(app.find("search_rv")));
        app.tap("晨星A4复印纸80g(500张)");
        assertSearched(app, "晨星A4复印纸80g(500张)", "晨星A4复印纸80g(500张)");
        // Tapping a suggestion searches it and stores it as the first history entry.
        assertEquals(Arrays.asList("晨星A4复印纸80g(500张)"), HistoryUtil.queryValues(app.app()));

        app.backTo(SearchActivity.class);
        // Back on the search screen, the history chips list the stored keyword and the empty text
        // is gone.
        assertEquals(Arrays.asList("晨星A4复印纸80g(500张)"), AppDriver.texts(app.find("history_fgv")));
        assertTrue(app.find("暂无搜索记录") == null);
        // The search button searches the typed keyword; the product listed for it has a different
        // name from the keyword.
        app.type("search_ed", "笔记本").tap("search_tv");
        assertSearched(app, "笔记本", "卓越皮面笔记本A5");
        // The newest keyword comes first in the history.
        assertEquals(Arrays.asList("笔记本", "晨星A4复印纸80g(500张)"), HistoryUtil.queryValues(app.app()));

        app.backTo(SearchActivity.class);
        app.tap("晨星A4复印纸80g(500张)");
        assertSearched(app, "晨星A4复印纸80g(500张)", "晨星A4复印纸80g(500张)");
        // Searching a keyword that is already stored neither duplicates it nor moves it to the
        // front, so "笔记本" stays first.
        assertEquals(Arrays.asList("笔记本", "晨星A4复印纸80g(500张)"), HistoryUtil.queryValues(app.app()));

        app.backTo(SearchActivity.class);
        app.tap("search_delete");
        assertTrue(HistoryUtil.queryValues(app.app()).isEmpty());
        // Delete empties both the stored history and the chip views.
        assertEquals(0, ((ViewGroup) app.top().findViewById(R.id.history_fgv)).getChildCount());
        assertNotNull(app.find("暂无搜索记录"));
    }

    /** A blank keyword is refused by the button and the keyboard; the keyboard's search stores and searches; clearing hides the suggestions. */
    @Test
    public void blankKeywordIsRefusedKeyboardSearchesAndClearingHidesSuggestions() {
        AppDriver app = home().tap("navigation_search");
        // A keyword of two spaces counts as blank, so the button refuses it with a toast.
        app.type("search_ed", "  ").tap("search_tv");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assertion can only pass on a toast shown by the
        // keyboard's search action.
        ShadowToast.reset();
        app.enter("search_ed");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof SearchActivity);
        // Neither refused search opened the product list or stored a keyword.
        assertTrue(HistoryUtil.queryValues(app.app()).isEmpty());

        app.type("search_ed", "胶带");
        assertNotNull(app.find("search_rv"));
        app.type("search_ed", "");
        // Emptying the field removes the suggestion list, so find no longer finds it.
        assertTrue(app.find("search_rv") == null);

        app.type("search_ed", "胶带");
        app.enter("search_ed");
        assertSearched(app, "胶带", "恒力工业胶带");
        assertEquals(Arrays.asList("胶带"), HistoryUtil.queryValues(app.app()));
    }

    /**
     * The home screen of a user who agreed to the privacy dialog (J4) on an earlier start: that dialog's agree button
     * drops a tap on the same view within 500 ms of SystemClock, which Robolectric restarts for every test.
     */
    private static AppDriver home() {
        AppDriver app = new AppDriver();
        // Storing "first_privacy" under the key first_privacy is what agreeing to the privacy
        // dialog leaves behind (see HomeTest), so the home screen opens with no dialog.
        QWStorage.putStringValue(app.app(), "first_privacy", "first_privacy");
        // waitFor(2000) lets the splash pass, and the guide's start button sits on page 1.
        return app.launch().waitFor(2000).scroll("guide_viewpager", 1).tap("img_start");
    }

    private static void assertSearched(AppDriver app, String keyword, String listed) {
        assertTrue(app.top() instanceof ProductListActivity);
        Intent intent = app.top().getIntent();
        // A search from this screen must start the product list with search type "4" and the
        // keyword as searched.
        assertEquals("4", intent.getStringExtra(ProductListActivity.INTENT_TYPE_SEARCH_TYPE));
        assertEquals(keyword, intent.getStringExtra(ProductListActivity.INTENT_TYPE_KEYWORD));
        assertNotNull(app.find(listed));
    }

}
