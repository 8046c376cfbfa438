/*
 * Robolectric tests of the start sequence. The first test launches StartActivity, lets 2000 ms
 * pass to reach GuideActivity, and leaves the guide for MainActivity with the home tab selected. A
 * second launch in the same test then goes straight to MainActivity. The second test starts
 * MainActivity through actionStart with a fragment tag from the application context. It checks
 * which fragment is visible and which tab is selected, including when a second start reaches a
 * running MainActivity.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;

import com.ralbetor.deli.module.category.fragment.CategoryFragment;
import com.ralbetor.deli.module.home.activity.GuideActivity;
import com.ralbetor.deli.module.home.activity.StartActivity;
import com.ralbetor.deli.module.shoppingcart.fragment.ShoppingCartFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 and J2: the splash leads to the guide on the first run of a version, and straight to the main screen later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    @Test
    public void guideOnFirstRunThenMainScreenDirectly() {
        AppDriver app = new AppDriver().launch();
        // Straight after launch, before any time passes, the splash is on top.
        assertTrue(app.top() instanceof StartActivity);
        app.waitFor(2000);
        assertTrue(app.top() instanceof GuideActivity);
        // The start button is on the guide's second page, at index 1.
        app.scroll("guide_viewpager", 1).tap("img_start");
        assertTrue(app.top() instanceof MainActivity);
        assertTrue(app.top().findViewById(R.id.tab_home).isSelected());

        // A fresh driver in the same test launches again; the guide seen above is remembered, so
        // MainActivity follows the splash directly.
        AppDriver again = new AppDriver().launch().waitFor(2000);
        assertTrue(again.top() instanceof MainActivity);
        assertTrue(again.top().findViewById(R.id.tab_home).isSelected());
    }

    /** J2: the main screen shows the tab of the TAG it is started with, also from the application context. */
    @Test
    public void mainScreenShowsTheTabOfItsTag() {
        AppDriver app = new AppDriver();
        // The start comes from the application context, not an activity; settle lets the activity
        // come up.
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        app.settle();
        FragmentManager fragments = ((MainActivity) app.top()).getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag(CategoryFragment.TAG).isVisible());

        app.tap("tab_cart");
        assertTrue(fragments.findFragmentByTag(ShoppingCartFragment.TAG).isVisible());
        // Switching tabs hides the category fragment rather than removing it, since it is still
        // found by its tag.
        assertTrue(fragments.findFragmentByTag(CategoryFragment.TAG).isHidden());
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        app.settle();
        // The check uses the fragment manager fetched before the second start. It passes only if
        // the MainActivity already running switches back to the category tab itself.
        assertTrue(fragments.findFragmentByTag(CategoryFragment.TAG).isVisible());
        assertTrue(app.top().findViewById(R.id.tab_category).isSelected());
    }
}
