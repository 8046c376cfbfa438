// Stand-in for cn.udesk.PreferenceHelper (customer-service chat SDK, not served by any registry here): reads a string from the named preferences file.
package cn.udesk;

import android.content.Context;

public class PreferenceHelper {

    public static String readString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
