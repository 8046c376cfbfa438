/*
 * Short Toast shortcut; call it from a thread with a Looper, such as the main thread.
 */
package com.gartavio.gartavio_common.utils;

import android.content.Context;
import android.widget.Toast;

public class UIUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
