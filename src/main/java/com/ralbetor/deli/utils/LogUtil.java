package com.ralbetor.deli.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "deli";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
