/*
 * Checks scanning from the home tab's iv_left button, using pictures set with AppDriver.camera,
 * for QR logins and for web links. scan asks the server's /stub/qr for a session, feeds its text
 * to the camera, taps iv_left and returns the session key. session then reads that key's record
 * from /stub/state, so each step can compare the server's state with the screen. The second test
 * also passes scan results straight to com.ralbetor.deli.home.fragment.HomeFragment through
 * onActivityResult.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.gartavio.gartavio_business.Utils.KeyConstant;
import com.google.gson.JsonObject;
import com.ralbetor.deli.module.home.activity.AuthQRLoginActivity;
import com.ralbetor.deli.module.home.fragment.HomeFragment;
import com.ralbetor.deli.module.mine.activity.WebViewActivity;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.QWStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5: the home tab's scan reads the camera's QR picture; a QR login is confirmed or declined on the server. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    /** Opens a QR session on the server and scans it from the home tab. */
    private static String scan(AppDriver app) throws Exception {
        JsonObject qr = AppDriver.serverGet("/stub/qr");
        // The picture is set before the home tab opens, so the tap on iv_left reads this text.
        AppDriver.camera(qr.get("text").getAsString());
        MainActivity.actionStart(app.app(), HomeFragment.TAG);
        app.settle().tap("iv_left");
        // Reaching AuthQRLoginActivity shows the text was read as a login code.
        assertTrue(app.top() instanceof AuthQRLoginActivity);
        return qr.get("key").getAsString();
    }

    private static JsonObject session(String key) throws Exception {
        // Each session's record sits under its key in the qr object of the server state. Its state
        // field moves from scanned to confirmed or cancelled, and a confirm also records mobile.
        return AppDriver.serverGet("/stub/state").getAsJsonObject("qr").getAsJsonObject(key);
    }

    @Test
    public void scannedQrLoginIsConfirmedOrDeclinedAndAMalformedCodeIsRefused() throws Exception {
        // The returning-user flag is set before any screen opens, so no privacy dialog blocks the
        // taps below.
        QWStorage.setStringValue(KeyConstant.FIRST_PRIVACY, KeyConstant.FIRST_PRIVACY); // a returning user: no privacy dialog
        AppDriver app = new AppDriver();
        String key = scan(app); // logged out: the confirm is refused and the screen stays
        app.tap("confirm_tv");
        assertEquals("授权登录失败,请重新扫描", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof AuthQRLoginActivity);
        // The refused confirm leaves the session at scanned on the server.
        assertEquals("scanned", session(key).get("state").getAsString());

        CommonData.jumpH5Login(app.top(), KeyConstant.VIEW_TYPE_PURCHASE);
        // jumpH5Login opens the login page from the current top activity, and login signs in
        // there.
        app.settle().login("13800000001", "123456");

        // A new session is opened because the previous key is still only scanned.
        key = scan(app);
        assertEquals("scanned", session(key).get("state").getAsString());
        app.tap("confirm_tv");
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", session(key).get("state").getAsString());
        // mobile records the account that confirmed the session.
        assertEquals("13800000001", session(key).get("mobile").getAsString());

        key = scan(app);
        app.tap("cancel_tv");
        assertEquals("cancelled", session(key).get("state").getAsString());

        AppDriver.camera("https://m.mall.example/h5/goods?identify=other");
        MainActivity.actionStart(app.app(), HomeFragment.TAG);
        app.settle().tap("iv_left");
        // A link whose identify value differs is not a login code: the app stays on MainActivity
        // and shows the format toast.
        assertTrue(app.top() instanceof MainActivity);
        assertEquals("二维码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedWebLinkOpensOnlyWhenItIsOnTheShopsServer() throws Exception {
        QWStorage.setStringValue(KeyConstant.FIRST_PRIVACY, KeyConstant.FIRST_PRIVACY);
        // shop is built from the deli.server system property, so it points at the server the test
        // runs against. other has the same path and query on another host.
        String shop = System.getProperty("deli.server") + "/h5/stationLatter?identify=deli";
        String other = "https://www.other.example/h5/stationLatter?identify=deli";
        AppDriver app = new AppDriver();
        AppDriver.camera(shop);
        MainActivity.actionStart(app.app(), HomeFragment.TAG);
        app.settle().tap("iv_left");
        assertTrue(app.top() instanceof WebViewActivity);
        AppDriver.camera(other);
        // back returns to the home tab, whose iv_left scans again, now reading the other link.
        app.back().tap("iv_left");
        assertTrue(app.top() instanceof MainActivity);
        assertEquals("二维码格式不正确", ShadowToast.getTextOfLatestToast());

        // The home package's fragment is hosted bare and given scan results directly, with no
        // camera involved.
        com.ralbetor.deli.home.fragment.HomeFragment old = com.ralbetor.deli.home.fragment.HomeFragment.newInstance();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, old).commitNow();
        old.onActivityResult(100, 100, new Intent().putExtra("result", other)); // what the scan hands back
        // A link off the shop's host starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        old.onActivityResult(100, 100, new Intent().putExtra("result", shop));
        // The shop's link starts WebViewActivity from the hosting activity.
        assertEquals(WebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
