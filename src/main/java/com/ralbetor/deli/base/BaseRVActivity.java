/*
 * Runs an activity's setup in a set order: content view, then injection through the subclass's
 * setupActivityComponent, then presenter attach, configViews and initData. The presenter is
 * detached in onDestroy.
 */
package com.ralbetor.deli.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.ralbetor.deli.BaseApplication;
import com.ralbetor.deli.dagger.AppComponent;

import javax.inject.Inject;

/**
 * Activity with an injected presenter: layout, inject, attach, then configViews and initData.
 */
public abstract class BaseRVActivity<T extends BaseContract.BasePresenter> extends AutoLayoutActivity {
    @Inject
    protected T mPresenter;

    @LayoutRes
    public abstract int getLayoutId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void configViews();

    public abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The subclass must inject mPresenter here; otherwise it is still null when attachView
        // runs next.
        setupActivityComponent(BaseApplication.getInstance().getAppComponent());
        mPresenter.attachView(this);
        configViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's view so it stops calling a destroyed activity.
        mPresenter.detachView();
    }
}
