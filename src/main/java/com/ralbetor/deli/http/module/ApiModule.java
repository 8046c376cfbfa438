/*
 * Dagger module that builds the HTTP stack. A default OkHttpClient is passed into provideService,
 * which builds Retrofit on HttpUrl.HTTP_BASE_URL with the RSA Gson converter and the RxJava2 call
 * adapter, then wraps the generated ApiService in Api.
 */
package com.ralbetor.deli.http.module;

import com.ralbetor.deli.constant.HttpUrl;
import com.ralbetor.deli.http.retrofit.Api;
import com.ralbetor.deli.http.retrofit.ApiService;
import com.ralbetor.deli.http.retrofit.RsaGsonConverterFactory;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@Module
public class ApiModule {

    @Provides
    public OkHttpClient provideOKHttpClient() {
        // The method is unscoped, so each request for a client builds a new one.
        return new OkHttpClient.Builder().build();
    }

    @Provides
    public Api provideService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.HTTP_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(new RsaGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return new Api(retrofit.create(ApiService.class));
    }
}
