/*
 * Checks the main screen's cart tab for a logged-out user: MainActivity starts on the cart
 * fragment, the log-in prompt is tapped and the user signs in on the web page. The test then reads
 * the count label. A permission check and a department pick on the purchase tab add one SKU. The
 * label, still owned by the now hidden cart fragment, must then show one more item.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment;
import com.ralbetor.deli.module.shoppingcart.fragment.ShoppingCartFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: the cart tab asks a logged-out user to log in, then shows the cart count, which follows addSku through the broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    @Before
    public void server() throws Exception {
        // Runs before each test so that the app's requests reach the server set up by
        // AppDriver.useStandInServer.
        AppDriver.useStandInServer();
    }

    @Test
    public void countFollowsAddSkuThroughTheBroadcast() throws Exception {
        AppDriver app = new AppDriver();
        MainActivity.actionStart(app.app(), ShoppingCartFragment.TAG);
        app.settle().tap("去登录").login("13800000001", "123456");
        FragmentManager fragments = ((MainActivity) app.top()).getSupportFragmentManager();
        ShoppingCartFragment cart = (ShoppingCartFragment) fragments.findFragmentByTag(ShoppingCartFragment.TAG);
        assertTrue(cart.isVisible());
        TextView count = cart.getView().findViewById(R.id.tv_cart_count);
        // The count arrives later; waiting for non-empty text keeps parseInt below from throwing
        // on a blank label.
        app.until(() -> count.getText().length() > 0);
        // Removing the label's fixed prefix leaves the number. For example, a label ending in 3
        // gives before = 3, and the wait below then expects the prefix followed by 4.
        int before = Integer.parseInt(count.getText().toString().replace("购物车商品数量：", ""));

        app.tap("tab_purchase");
        ((PurchaseFragment) fragments.findFragmentByTag(PurchaseFragment.TAG)).cheakBuyPermission("100101", "12.00");
        app.until(() -> app.find("行政部-办公用品") != null).tap("行政部-办公用品");
        // The cart fragment is hidden at this point, so reaching before + 1 shows the broadcast
        // updated it while it was off screen.
        app.until(() -> count.getText().toString().equals("购物车商品数量：" + (before + 1)));
        assertTrue(cart.isHidden());
        assertEquals("购物车商品数量：" + (before + 1), count.getText().toString());
    }
}
