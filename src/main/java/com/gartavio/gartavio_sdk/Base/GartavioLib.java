package com.gartavio.gartavio_sdk.Base;

import android.content.Context;

/**
 * The application context for code that has none at hand; set by BaseApplication.
 */
public class GartavioLib {
    public static Context CONTEXT;
}
