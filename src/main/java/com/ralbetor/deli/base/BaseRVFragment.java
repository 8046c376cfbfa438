/*
 * Runs a fragment's setup per view: onCreateView records the activity and inflates the layout,
 * then onViewCreated binds views, injects through the subclass, attaches the presenter and calls
 * configViews then initData. When the view is destroyed the presenter is detached and the binding
 * released, so each new view attaches again.
 */
package com.ralbetor.deli.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.ralbetor.deli.BaseApplication;
import com.ralbetor.deli.dagger.AppComponent;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment with an injected presenter: bind views, inject, attach, then configViews and initData.
 */
public abstract class BaseRVFragment<T extends BaseContract.BasePresenter> extends Fragment {
    @Inject
    protected T mPresenter;
    protected Activity activity;
    protected Context mContext;
    private Unbinder unbinder;

    @LayoutRes
    public abstract int getLayoutResId();

    protected abstract void setupActivityComponent(AppComponent appComponent);

    public abstract void configViews();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is taken when the view is created, and both fields point to it.
        activity = getActivity();
        mContext = activity;
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before configViews, so bound fields are usable there.
        unbinder = ButterKnife.bind(this, view);
        // The subclass must inject mPresenter here, before attachView uses it.
        setupActivityComponent(BaseApplication.getInstance().getAppComponent());
        mPresenter.attachView(this);
        configViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before the views are unbound, tying it to the view's life, not
        // the fragment's.
        mPresenter.detachView();
        unbinder.unbind();
    }
}
