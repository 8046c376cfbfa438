/*
 * Returns layout id 0 and an empty doAction, adding no screen content or behaviour of its own.
 */
package com.ralbetor.deli.module.home.activity;

import com.ralbetor.deli.base.BaseActivity;

public class LoginActivity extends BaseActivity {
    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void doAction() {

    }
}
