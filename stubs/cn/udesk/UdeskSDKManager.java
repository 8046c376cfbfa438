// Stand-in for cn.udesk.UdeskSDKManager (customer-service chat SDK, not served by any registry here): entryChat only logs.
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Log.i("Udesk", "entryChat " + sdkToken);
    }
}
