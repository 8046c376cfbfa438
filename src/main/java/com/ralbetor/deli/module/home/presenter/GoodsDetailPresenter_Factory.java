/*
 * Builds GoodsDetailPresenter instances for Dagger. get() takes an Api from the provider,
 * constructs a presenter and runs the members injector over it before returning it. The static
 * create method wires these two dependencies into a factory.
 */
package com.ralbetor.deli.module.home.presenter;

import com.ralbetor.deli.http.retrofit.Api;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GoodsDetailPresenter_Factory implements Factory<GoodsDetailPresenter> {
    private final MembersInjector<GoodsDetailPresenter> goodsDetailPresenterMembersInjector;

    private final Provider<Api> apiProvider;

    public GoodsDetailPresenter_Factory(MembersInjector<GoodsDetailPresenter> goodsDetailPresenterMembersInjector, Provider<Api> apiProvider) {
        this.goodsDetailPresenterMembersInjector = goodsDetailPresenterMembersInjector;
        this.apiProvider = apiProvider;
    }

    @Override
    public GoodsDetailPresenter get() {
        // Each call builds a new presenter; this factory caches nothing.
        return MembersInjectors.injectMembers(goodsDetailPresenterMembersInjector, new GoodsDetailPresenter(apiProvider.get()));
    }

    public static Factory<GoodsDetailPresenter> create(MembersInjector<GoodsDetailPresenter> goodsDetailPresenterMembersInjector, Provider<Api> apiProvider) {
        return new GoodsDetailPresenter_Factory(goodsDetailPresenterMembersInjector, apiProvider);
    }
}
