package com.gartavio.gartavio_sdk.http;

import android.content.Context;

/**
 * Holds the application context for starting screens from places without an Activity.
 */
public class NoHttp {
    private static Context context;

    public static void initialize(Context context) {
        NoHttp.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
