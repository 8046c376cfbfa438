/*
 * Implements AppComponent by linking Dagger provider factories. The Builder collects the modules
 * and build() checks them. The constructor then calls initialize(), which wires a Context provider
 * from AppModule and an Api provider that draws on an OkHttpClient provider from ApiModule. Each
 * getter just calls get() on its provider, and nothing here caches the result, so whether repeated
 * calls share an instance is decided by the module factories.
 */
package com.ralbetor.deli.dagger;

import android.content.Context;

import com.ralbetor.deli.http.module.ApiModule;
import com.ralbetor.deli.http.module.ApiModule_ProvideOKHttpClientFactory;
import com.ralbetor.deli.http.module.ApiModule_ProvideServiceFactory;
import com.ralbetor.deli.http.module.AppModule;
import com.ralbetor.deli.http.module.AppModule_ProvideContextFactory;
import com.ralbetor.deli.http.retrofit.Api;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<OkHttpClient> provideOKHttpClientProvider;

  private Provider<Api> provideServiceProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);

    this.provideOKHttpClientProvider =
        ApiModule_ProvideOKHttpClientFactory.create(builder.apiModule);

    // This must run after provideOKHttpClientProvider is assigned, or the service factory would be
    // handed null in place of the client provider.
    this.provideServiceProvider =
        ApiModule_ProvideServiceFactory.create(builder.apiModule, provideOKHttpClientProvider);
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public Api getApi() {
    return provideServiceProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private Builder() {}

    public AppComponent build() {
      // AppModule has no fallback, so build() fails fast. A missing ApiModule is instead created
      // with its no-argument constructor.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
