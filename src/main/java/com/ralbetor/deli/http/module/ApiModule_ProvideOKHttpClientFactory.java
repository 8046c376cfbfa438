/*
 * Dagger factory that returns ApiModule.provideOKHttpClient's result on each get. A null result
 * makes get throw a NullPointerException with the given message instead of returning null.
 */
package com.ralbetor.deli.http.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOKHttpClientFactory implements Factory<OkHttpClient> {
    private final ApiModule module;

    public ApiModule_ProvideOKHttpClientFactory(ApiModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(module.provideOKHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as calling the constructor, but typed as Factory for callers.
     */
    public static Factory<OkHttpClient> create(ApiModule module) {
        return new ApiModule_ProvideOKHttpClientFactory(module);
    }

}
