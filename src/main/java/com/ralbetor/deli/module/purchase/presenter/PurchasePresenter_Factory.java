/*
 * Dagger factory for PurchasePresenter. Each get builds a new presenter from the Api the provider
 * supplies, then runs the members injector over it before returning it.
 */
package com.ralbetor.deli.module.purchase.presenter;

import com.ralbetor.deli.http.retrofit.Api;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Written by hand in the shape of the Dagger-generated sibling factories (no annotation processor runs).
 */
public final class PurchasePresenter_Factory implements Factory<PurchasePresenter> {
  private final MembersInjector<PurchasePresenter> purchasePresenterMembersInjector;

  private final Provider<Api> apiProvider;

  public PurchasePresenter_Factory(
      MembersInjector<PurchasePresenter> purchasePresenterMembersInjector,
      Provider<Api> apiProvider) {
    this.purchasePresenterMembersInjector = purchasePresenterMembersInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public PurchasePresenter get() {
    // Member injection runs on the newly built presenter, so get calls never share an instance.
    return MembersInjectors.injectMembers(
        purchasePresenterMembersInjector, new PurchasePresenter(apiProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<PurchasePresenter> create(
      MembersInjector<PurchasePresenter> purchasePresenterMembersInjector,
      Provider<Api> apiProvider) {
    return new PurchasePresenter_Factory(purchasePresenterMembersInjector, apiProvider);
  }
}
