/*
 * Splash screen that waits two seconds, then routes by app version. If the version name saved
 * under QWConstants.STORAGE_KEY_VERSION equals the running app's version name, it opens
 * MainActivity; otherwise it opens GuideActivity. When no version is stored, the empty default is
 * compared instead.
 */
package com.ralbetor.deli.module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseActivity;
import com.gartavio.gartavio_business.Base.QWConstants;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_common.utils.AppUtils;
import com.gartavio.gartavio_common.utils.StatusBarUtils;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_start;
    }

    @Override
    protected void doAction() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.transparent), 1, false);
        Activity activity = StartActivity.this;
        // Posted to the main looper with a 2000 ms delay. The splash is finished after either
        // route, so Back does not return to it.
        new Handler(getMainLooper()).postDelayed(() -> activity.runOnUiThread(() -> {
            //判断版本号是否相同
            if (QWStorage.getStringValue(activity, QWConstants.STORAGE_KEY_VERSION, "").equals(AppUtils.getVersionName(StartActivity.this))) {
                MainActivity.actionStart(StartActivity.this, "");

            } else {
                startActivity(new Intent(StartActivity.this, GuideActivity.class));
            }
            activity.finish();
        }), 2000);
    }
}
