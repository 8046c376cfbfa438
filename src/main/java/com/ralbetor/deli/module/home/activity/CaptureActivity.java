package com.ralbetor.deli.module.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralbetor.deli.base.BaseActivity;

import camera.DeviceCamera;

/**
 * QR scan: takes one picture from the camera and decodes it. A decoded text is returned with result
 * code 100 under the extra "result"; otherwise the activity finishes without a result.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void doAction() {
        String text = decode(DeviceCamera.takePicture());
        if (text != null) {
            setResult(100, new Intent().putExtra("result", text));
        }
        finish();
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
