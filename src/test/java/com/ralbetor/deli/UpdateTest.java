/*
 * Tests of the update check MainActivity runs when it starts, of the download it offers, and of
 * the download's failure paths. The system property deli.version sets the version the check
 * reports: 1.1.0 brings an upgrade offer, while 1.0.0 shows nothing. downloadEnd waits until the
 * progress dialog has been shown and closed, then reads the label of notification 1234. Two later
 * downloads call UpdateVersion.update directly with a model parsed by Gson, to reach a missing
 * file and an unreachable server.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartavio.gartavio_business.HomeEngineData.Models.UpdateAppInfoModel;
import com.google.gson.Gson;
import com.ralbetor.deli.module.category.fragment.CategoryFragment;
import com.ralbetor.deli.module.shoppingcart.fragment.ShoppingCartFragment;
import com.ralbetor.deli.utils.UpdateVersion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** J15: the update check at the main screen's start, the download with its package check, and the failure paths. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * JUnit makes a new instance for each test, so this holds the property's value from before the
     * test changes it; restore puts that value back, or clears the property when it was unset.
     */
    private final String served = System.getProperty("deli.version");

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    @After
    public void restore() {
        if (served == null) {
            System.clearProperty("deli.version");
        } else {
            System.setProperty("deli.version", served);
        }
    }

    /** The download's end: the progress dialog shown and closed again, and the notification's label. */
    private String downloadEnd(AppDriver app) {
        // Both conditions are needed: a ProgressDialog that was shown and is no longer showing
        // marks the download's end.
        app.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        NotificationManager manager = app.app().getSystemService(NotificationManager.class);
        FrameLayout parent = new FrameLayout(app.app());
        // The notification's content view is applied into a throwaway parent, which turns it into
        // real views whose label can be read.
        TextView label = shadowOf(manager).getNotification(1234).contentView.apply(app.app(), parent).findViewById(R.id.update_logo_label);
        return label.getText().toString();
    }

    @Test
    public void newerVersionDownloadsAndDeletesAnApkThatIsNotThisApp() {
        System.setProperty("deli.version", "1.1.0");
        AppDriver app = new AppDriver();
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        app.settle().until(() -> app.find("升级") != null);
        // The screen text is the assertion's message, so a failure shows what was on screen.
        assertTrue(app.text(), app.text().contains("检测到新版本v1.1.0"));
        app.tap("升级");
        assertEquals("下载完成", downloadEnd(app));
        // The stand-in serves a placeholder, not this app's package: the package check deletes it, no installer opens.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "anshida/1.1.0.apk").exists());
        assertTrue(app.top() instanceof MainActivity);

        // A download the server cannot give closes the progress dialog too.
        ShadowDialog.reset();
        // Gson's fromJson(String) parses leniently, so unquoted names and single-quoted values are
        // accepted; the URL points at the server given by deli.server, at a file it does not have.
        new UpdateVersion(app.top()).update(new Gson().fromJson("{currentVersion:'1.2.0',updateDesc:'x',updateFlag:'1',downloadUrl:'"
                + System.getProperty("deli.server") + "/download/missing.apk'}", UpdateAppInfoModel.class));
        app.settle().tap("升级");
        // A missing file gives "连接服务器失败", while an unreachable server below gives "下载失败".
        assertEquals("连接服务器失败", downloadEnd(app));

        // Nor can a server that does not answer: the notification tells so.
        ShadowDialog.reset();
        new UpdateVersion(app.top()).update(new Gson().fromJson("{currentVersion:'1.2.0',updateDesc:'x',updateFlag:'1',"
                + "downloadUrl:'http://127.0.0.1:1/1.2.0.apk'}", UpdateAppInfoModel.class));
        app.settle().tap("升级");
        assertEquals("下载失败", downloadEnd(app));
    }

    @Test
    public void optionalUpdateAsksForStorageBeforeTheDownload() {
        System.setProperty("deli.version", "1.1.0");
        AppDriver app = new AppDriver();
        // With all-files access refused through the app-op, tapping 升级 asks for that access before
        // any download starts.
        shadowOf(app.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.app().getApplicationInfo().uid, app.app().getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        app.settle().until(() -> app.find("升级") != null).find("升级").performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the settings page asked for is no screen of the app's
        // The access request is started for a result, with the all-files access settings action.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(app.top()).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void sameVersionShowsNothingAndLeavesTheMainScreenUsable() {
        System.setProperty("deli.version", "1.0.0");
        AppDriver app = new AppDriver();
        MainActivity.actionStart(app.app(), CategoryFragment.TAG);
        app.settle();
        // Every dialog shown since the start must be closed again.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        // No cover view is left over the screen.
        assertNull(app.top().findViewById(R.id.cover));
        // Switching tabs still works, which shows the main screen takes taps.
        app.tap("tab_cart");
        assertTrue(((MainActivity) app.top()).getSupportFragmentManager().findFragmentByTag(ShoppingCartFragment.TAG).isVisible());
    }
}
