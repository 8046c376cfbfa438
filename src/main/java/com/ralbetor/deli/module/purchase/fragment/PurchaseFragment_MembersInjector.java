/*
 * Dagger members injector for PurchaseFragment: it holds a provider of PurchasePresenter, and
 * injectMembers passes the fragment and that provider to
 * BaseRVFragment_MembersInjector.injectMPresenter.
 */
package com.ralbetor.deli.module.purchase.fragment;

import com.ralbetor.deli.base.BaseRVFragment_MembersInjector;
import com.ralbetor.deli.module.purchase.presenter.PurchasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class PurchaseFragment_MembersInjector implements MembersInjector<PurchaseFragment> {
  private final Provider<PurchasePresenter> mPresenterProvider;

  public PurchaseFragment_MembersInjector(Provider<PurchasePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PurchaseFragment> create(
      Provider<PurchasePresenter> mPresenterProvider) {
    return new PurchaseFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PurchaseFragment instance) {
    // A null fragment fails at once with a NullPointerException, before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseRVFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
