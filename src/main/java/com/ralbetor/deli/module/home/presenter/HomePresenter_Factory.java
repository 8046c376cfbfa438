/*
 * Supplies HomePresenter instances to Dagger. Each get() pulls an Api from the provider,
 * constructs a new presenter and passes it through the members injector before returning it.
 * create is the static way to build this factory from those two dependencies.
 */
package com.ralbetor.deli.module.home.presenter;

import com.ralbetor.deli.http.retrofit.Api;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> homePresenterMembersInjector;

  private final Provider<Api> apiProvider;

  public HomePresenter_Factory(
      MembersInjector<HomePresenter> homePresenterMembersInjector, Provider<Api> apiProvider) {
    this.homePresenterMembersInjector = homePresenterMembersInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public HomePresenter get() {
    // No instance is reused between calls.
    return MembersInjectors.injectMembers(
        homePresenterMembersInjector, new HomePresenter(apiProvider.get()));
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> homePresenterMembersInjector, Provider<Api> apiProvider) {
    return new HomePresenter_Factory(homePresenterMembersInjector, apiProvider);
  }
}
