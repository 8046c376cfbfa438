/*
 * Implements MainComponent by building, once per component, a set of presenter providers and the
 * members injectors that hand those presenters to screens. Every presenter factory receives the
 * same GetApiProvider, which forwards to the parent AppComponent's getApi(), so each presenter
 * gets its Api from the application-level graph. Builder.build() insists an AppComponent was
 * supplied, and initialize() then wires each presenter provider before the injector that consumes
 * it. Each inject method runs the matching injector on the given instance and returns that same
 * instance.
 */
package com.ralbetor.deli.dagger;

import com.ralbetor.deli.MainActivity;
import com.ralbetor.deli.http.retrofit.Api;
import com.ralbetor.deli.module.category.activity.ProductListActivity;
import com.ralbetor.deli.module.category.activity.ProductListActivity_MembersInjector;
import com.ralbetor.deli.module.category.presenter.ProductListPresenter;
import com.ralbetor.deli.module.category.presenter.ProductListPresenter_Factory;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity;
import com.ralbetor.deli.module.home.activity.GoodsDetailActivity_MembersInjector;
import com.ralbetor.deli.module.home.fragment.HomeFragment;
import com.ralbetor.deli.module.home.fragment.HomeFragment_MembersInjector;
import com.ralbetor.deli.module.home.presenter.GoodsDetailPresenter;
import com.ralbetor.deli.module.home.presenter.GoodsDetailPresenter_Factory;
import com.ralbetor.deli.module.home.presenter.HomePresenter;
import com.ralbetor.deli.module.home.presenter.HomePresenter_Factory;
import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment;
import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment_MembersInjector;
import com.ralbetor.deli.module.purchase.presenter.PurchasePresenter;
import com.ralbetor.deli.module.purchase.presenter.PurchasePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private Provider<Api> getApiProvider;

  private Provider<PurchasePresenter> purchasePresenterProvider;

  private MembersInjector<PurchaseFragment> purchaseFragmentMembersInjector;

  private Provider<HomePresenter> homePresenterProvider;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private Provider<GoodsDetailPresenter> goodsDetailPresenterProvider;

  private MembersInjector<GoodsDetailActivity> goodsDetailActivityMembersInjector;

  private Provider<ProductListPresenter> productListPresenterProvider;

  private MembersInjector<ProductListActivity> productListActivityMembersInjector;

  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This has to come first, because every presenter factory below is passed this provider and
    // would otherwise receive null.
    this.getApiProvider = new GetApiProvider(builder.appComponent);

    // The no-op members injector means the presenter has nothing injected after construction; its
    // Api reaches it only through getApiProvider.
    this.purchasePresenterProvider =
        PurchasePresenter_Factory.create(MembersInjectors.<PurchasePresenter>noOp(), getApiProvider);

    // The injector keeps the presenter provider and asks it for a presenter on each injectMembers
    // call, so this assignment must follow the provider's.
    this.purchaseFragmentMembersInjector =
        PurchaseFragment_MembersInjector.create(purchasePresenterProvider);

    this.homePresenterProvider =
        HomePresenter_Factory.create(MembersInjectors.<HomePresenter>noOp(), getApiProvider);

    // Same order rule as the purchase pair: the presenter provider must be set before the injector
    // that uses it.
    this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(homePresenterProvider);

    this.goodsDetailPresenterProvider =
        GoodsDetailPresenter_Factory.create(
            MembersInjectors.<GoodsDetailPresenter>noOp(), getApiProvider);

    this.goodsDetailActivityMembersInjector =
        GoodsDetailActivity_MembersInjector.create(goodsDetailPresenterProvider);

    this.productListPresenterProvider =
        ProductListPresenter_Factory.create(
            MembersInjectors.<ProductListPresenter>noOp(), getApiProvider);

    this.productListActivityMembersInjector =
        ProductListActivity_MembersInjector.create(productListPresenterProvider);
  }

  @Override
  public MainActivity inject(MainActivity activity) {
    // MainActivity takes nothing from this graph, so a no-op injector is applied and the activity
    // comes back unchanged.
    MembersInjectors.<MainActivity>noOp().injectMembers(activity);
    return activity;
  }

  @Override
  public PurchaseFragment inject(PurchaseFragment fragment) {
    purchaseFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  @Override
  public HomeFragment inject(HomeFragment fragment) {
    homeFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  @Override
  public GoodsDetailActivity inject(GoodsDetailActivity activity) {
    goodsDetailActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public ProductListActivity inject(ProductListActivity activity) {
    productListActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public MainComponent build() {
      // The parent component has no default, unlike ApiModule in AppComponent's builder, so
      // build() fails fast instead of creating a graph whose Api lookups would hit null.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts the parent component's getApi() to a Provider, so each get() call goes back to the
   * AppComponent.
   */
  private static class GetApiProvider implements Provider<Api> {
    private final AppComponent appComponent;

    GetApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Api get() {
      // A null Api from the parent is rejected with a NullPointerException, because getApi() is
      // not marked @Nullable.
      return Preconditions.checkNotNull(
          appComponent.getApi(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
