/*
 * Shows a privacy prompt with agree, refuse and check buttons that can be left only by tapping
 * agree or refuse. Tapping outside the dialog does not cancel it, and the back key is consumed.
 * The onAgree and onCheck methods do nothing here, so a subclass or anonymous subclass supplies
 * the real actions.
 */
package com.ralbetor.deli.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbetor.deli.R;
import com.ralbetor.deli.utils.ButtonUtils;

public class PrivacyShowDialog extends Dialog {

    public PrivacyShowDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_show);
        ButterKnife.bind(this);
        // Touches outside the window do not close the prompt.
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.tv_privacy_agree, R.id.tv_privacy_refuse, R.id.tv_privacy_check})
    public void onClick(View view) {
        // Repeated fast taps on the same view id are ignored.
        if (ButtonUtils.isNotFastDoubleClick(view.getId())) {
            switch (view.getId()) {
                case R.id.tv_privacy_agree:
                    // onAgree runs before dismiss, so the hook still sees the dialog open.
                    onAgree();
                    dismiss();
                    break;
                case R.id.tv_privacy_refuse:
                    dismiss();
                    break;
                case R.id.tv_privacy_check:
                    // Checking does not dismiss, so the prompt stays open afterward.
                    onCheck();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty hook; override it to act on agreement.
     */
    public void onAgree() {
    }

    public void onCheck() {
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the dialog cannot be closed with back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
