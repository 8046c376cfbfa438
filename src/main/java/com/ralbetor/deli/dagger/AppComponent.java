/*
 * Declares the Dagger component built from AppModule and ApiModule, exposing a Context and an Api
 * to components that depend on it, such as MainComponent.
 */
package com.ralbetor.deli.dagger;

import android.content.Context;

import com.ralbetor.deli.http.module.ApiModule;
import com.ralbetor.deli.http.module.AppModule;
import com.ralbetor.deli.http.retrofit.Api;

import dagger.Component;

@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {

    // provide一个Context
    Context getContext();

    // provide一个Api
    Api getApi();

}
