/*
 * Dagger MembersInjector that fills the mPresenter field of a BaseRVFragment from a Provider. The
 * object made by create keeps the provider, and injectMembers calls get on it for each injection,
 * so the provider decides whether presenters are shared. The static injectMPresenter does the same
 * assignment with a provider passed on each call.
 */
package com.ralbetor.deli.base;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseRVFragment_MembersInjector<T extends BaseContract.BasePresenter>
        implements MembersInjector<BaseRVFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseRVFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BaseContract.BasePresenter> MembersInjector<BaseRVFragment<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseRVFragment_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseRVFragment<T> instance) {
    // A null target fails at once with a NullPointerException, before the provider is asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static <T extends BaseContract.BasePresenter> void injectMPresenter(
      BaseRVFragment<T> instance, Provider<T> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
