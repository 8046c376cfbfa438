/*
 * Login flag, token and user-agent helpers over the imported QWStorage; clearData resets the login
 * fields to a logged-out state.
 */
package com.gartavio.gartavio_business.Utils;

import android.content.Context;

import com.gartavio.gartavio_common.utils.AppUtils;
import com.ralbetor.deli.utils.QWStorage;

public class UserDataCenter {

    public static boolean isLogin() {
        return QWStorage.getBooleanValue(KeyConstant.IS_LOGIN, false);
    }


    public static String getToken() {
        return QWStorage.getStringValue(KeyConstant.TOKEN, "");
    }

    public static boolean setToken(String token) {
        // Storing a token also marks the user logged in, and the method returns true in every
        // case.
        QWStorage.setBooleanValue(KeyConstant.IS_LOGIN, true);
        QWStorage.setStringValue(KeyConstant.TOKEN, token);
        return true;
    }

    /**
     * 清除用户登录后的缓存数据
     */
    public static void clearData() {
        // 标记没有登录
        QWStorage.setBooleanValue(KeyConstant.IS_LOGIN, false);
        QWStorage.setStringValue(KeyConstant.USERNAME, "");
        QWStorage.setStringValue(KeyConstant.PASSWORD, "");
        QWStorage.setStringValue(KeyConstant.TITLE, "");

        for (String key : KeyConstant.CLEAR_SP_KEY) {
            // CLEAR_SP_KEY holds TOKEN and JSON_USERINFO, so both are written as null, not as ""
            // like the keys above.
            QWStorage.setStringValue(key, null);
        }
    }

    public static String getUserAgent(String userAgent, Context context) {
        // The result is userAgent, then KeyConstant.JS_USER_AGENT, then the app's version name,
        // with no other separator.
        return userAgent + KeyConstant.JS_USER_AGENT + AppUtils.getVersionName(context);
    }
}
