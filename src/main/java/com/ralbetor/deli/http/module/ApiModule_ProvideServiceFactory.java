/*
 * Dagger factory that supplies an Api by calling the module's provideService with an OkHttpClient
 * taken from the provider each time get runs. A null result is turned into a NullPointerException
 * carrying the given message rather than being returned. The static create method builds the
 * factory, and proxyProvideService calls the module directly without a provider.
 */
package com.ralbetor.deli.http.module;

import com.ralbetor.deli.http.retrofit.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideServiceFactory implements Factory<Api> {
    private final ApiModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public ApiModule_ProvideServiceFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Api get() {
        return Preconditions.checkNotNull(module.provideService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Api> create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new ApiModule_ProvideServiceFactory(module, okHttpClientProvider);
    }

    /**
     * Proxies {@link ApiModule#provideService(OkHttpClient)}.
     */
    public static Api proxyProvideService(ApiModule instance, OkHttpClient okHttpClient) {
        return instance.provideService(okHttpClient);
    }
}
