/*
 * Lets a signed-in user approve or refuse a login that was started by scanning a QR code. The
 * code's identifier and the user token arrive as intent extras read in doAction, and both request
 * methods send them to the network layer as the key and token parameters. Confirming calls
 * towCodeLoginSuccess, which closes the screen only when the server returns a success code. The
 * back icon, the cancel button and the hardware back key all go through cancelQRLogin, which
 * closes the screen whatever the response.
 */
package com.ralbetor.deli.module.home.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetor.deli.R;
import com.ralbetor.deli.base.BaseActivity;
import com.google.gson.Gson;
import com.gartavio.gartavio_business.Base.MKNetwork;
import com.gartavio.gartavio_common.utils.UIUtil;
import com.gartavio.gartavio_sdk.http.BaseResponseObject;

import java.util.HashMap;

public class AuthQRLoginActivity extends BaseActivity {

    private TextView confirm_tv, cancel_tv;
    private ImageView auth_back_iv;
    /**
     * Assigned in doAction rather than assignViews, so it is null until then; the click listeners
     * read the field when tapped, not when registered.
     */
    private String qrid;
    private String token;

    @Override
    protected void assignViews() {
        super.assignViews();
        auth_back_iv = findViewById(R.id.auth_back_iv);
        confirm_tv = findViewById(R.id.confirm_tv);
        cancel_tv = findViewById(R.id.cancel_tv);
        //取消视为拒绝登陆
        auth_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelQRLogin(qrid);
            }
        });
    }

    @Override
    protected void doAction() {
        qrid = getIntent().getStringExtra("qrid");
        token = getIntent().getStringExtra("token");
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the request when the extra was absent or empty and keeps the screen open,
                // so the user can still leave through a refusal.
                if (TextUtils.isEmpty(qrid)) {
                    UIUtil.toast(AuthQRLoginActivity.this, "令牌失效,请返回重试");
                    return;
                }
                towCodeLoginSuccess(qrid);
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelQRLogin(qrid);
            }
        });
    }

    /**
     * 确认授权登录
     *
     * @param qrId 二维码标识
     */
    private void towCodeLoginSuccess(String qrId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", qrId);
        map.put("token", token);
        MKNetwork.getInstance().get("towCodeLoginSuccess", map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                // Success depends on the parsed return_code being exactly the string "1"; any
                // other value shows the failure toast and leaves the screen open for another try.
                BaseResponseObject baseResponseObject = new Gson().fromJson(result, BaseResponseObject.class);
                if (baseResponseObject.getReturn_code().equals("1")) {
                    UIUtil.toast(AuthQRLoginActivity.this, "授权登录成功");
                    finish();
                } else {
                    UIUtil.toast(AuthQRLoginActivity.this, "授权登录失败,请重新扫描");
                }
            }

            @Override
            public void onError() {
                UIUtil.toast(AuthQRLoginActivity.this, "授权登录失败,请重新扫描");
            }
        });
    }

    /**
     * 拒绝登录
     *
     * @param qrId 二维码标识
     */
    private void cancelQRLogin(String qrId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("key", qrId);
        map.put("token", token);
        MKNetwork.getInstance().get("cancelQRLogin", map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks finish, so the screen closes whether or not the refusal reached
                // the server.
                finish();
            }

            @Override
            public void onError() {

                finish();
            }
        });
    }

    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelQRLogin(qrid);
            // Returning true consumes the back key, so the default finish does not run; the
            // activity closes later, from the refusal callback. Other keys return false without
            // reaching the superclass.
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_authlogin;
    }
}
