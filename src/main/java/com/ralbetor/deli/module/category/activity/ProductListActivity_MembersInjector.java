/*
 * Dagger members injector for ProductListActivity. injectMembers throws a NullPointerException for
 * a null activity, then passes the presenter provider to
 * BaseRVActivity_MembersInjector.injectMPresenter, which sets the presenter on the instance. The
 * activity adds no injected members of its own here.
 */
package com.ralbetor.deli.module.category.activity;

import com.ralbetor.deli.base.BaseRVActivity_MembersInjector;
import com.ralbetor.deli.module.category.presenter.ProductListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductListActivity_MembersInjector implements MembersInjector<ProductListActivity> {
    private final Provider<ProductListPresenter> mPresenterProvider;

    public ProductListActivity_MembersInjector(Provider<ProductListPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ProductListActivity> create(
            Provider<ProductListPresenter> mPresenterProvider) {
        return new ProductListActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ProductListActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is handed over rather than its value, so the base injector decides when the
        // presenter is obtained.
        BaseRVActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}
