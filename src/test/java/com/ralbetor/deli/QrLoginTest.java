package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavio.gartavio_business.Utils.KeyConstant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralbetor.deli.module.home.activity.AuthQRLoginActivity;
import com.ralbetor.deli.module.home.fragment.HomeFragment;
import com.ralbetor.deli.utils.CommonData;
import com.ralbetor.deli.utils.QWStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** J5: the home tab's scan reads the camera's QR picture; a QR login is confirmed or declined on the server. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    private static JsonObject server(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty("deli.server") + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Puts a QR picture of the text before the camera stand-in. */
    private static void camera(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty("deli.camera", file.getPath());
    }

    /** Opens a QR session on the server and scans it from the home tab. */
    private static String scan(AppDriver app) throws Exception {
        JsonObject qr = server("/stub/qr");
        camera(qr.get("text").getAsString());
        MainActivity.actionStart(app.app(), HomeFragment.TAG);
        app.settle().tap("iv_left");
        assertTrue(app.top() instanceof AuthQRLoginActivity);
        return qr.get("key").getAsString();
    }

    private static JsonObject session(String key) throws Exception {
        return server("/stub/state").getAsJsonObject("qr").getAsJsonObject(key);
    }

    @Test
    public void scannedQrLoginIsConfirmedOrDeclinedAndAMalformedCodeIsRefused() throws Exception {
        QWStorage.setStringValue(KeyConstant.FIRST_PRIVACY, KeyConstant.FIRST_PRIVACY); // a returning user: no privacy dialog
        AppDriver app = new AppDriver();
        String key = scan(app); // logged out: the confirm is refused and the screen stays
        app.tap("confirm_tv");
        assertEquals("授权登录失败,请重新扫描", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof AuthQRLoginActivity);
        assertEquals("scanned", session(key).get("state").getAsString());

        CommonData.jumpH5Login(app.top(), KeyConstant.VIEW_TYPE_PURCHASE);
        app.settle().login("13800000001", "123456");

        key = scan(app);
        assertEquals("scanned", session(key).get("state").getAsString());
        app.tap("confirm_tv");
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", session(key).get("state").getAsString());
        assertEquals("13800000001", session(key).get("mobile").getAsString());

        key = scan(app);
        app.tap("cancel_tv");
        assertEquals("cancelled", session(key).get("state").getAsString());

        camera("https://m.mall.example/h5/goods?identify=other");
        MainActivity.actionStart(app.app(), HomeFragment.TAG);
        app.settle().tap("iv_left");
        assertTrue(app.top() instanceof MainActivity);
        assertEquals("二维码格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
