/*
 * Sets up process-wide state when the application starts: a static instance, the library context,
 * NoHttp, and one Dagger AppComponent that activities and fragments fetch through
 * getInstance().getAppComponent().
 */
package com.ralbetor.deli;

import android.app.Application;

import com.gartavio.gartavio_sdk.Base.GartavioLib;
import com.gartavio.gartavio_sdk.http.NoHttp;
import com.ralbetor.deli.dagger.AppComponent;
import com.ralbetor.deli.dagger.DaggerAppComponent;
import com.ralbetor.deli.http.module.AppModule;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private AppComponent appComponent;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        instance = this;
        GartavioLib.CONTEXT = this;
        NoHttp.initialize(this);
        // Built once per process; every later injection shares this component.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
