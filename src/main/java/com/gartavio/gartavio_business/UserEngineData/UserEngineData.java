/*
 * Static user-session helpers over QWStorage, for saved user objects and keys, and UserDataCenter,
 * for the token and login flag. getToken fetches a token with an empty request and stores it.
 * customerToLogin posts the mobile, password and current token, and on code "1" stores the new
 * token and login marks. The clear methods reset stored values, and the two getters read saved
 * objects back.
 */
package com.gartavio.gartavio_business.UserEngineData;

import com.gartavio.gartavio_business.Base.MKNetwork;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.UserEngineData.Models.QWCustomerModel;
import com.gartavio.gartavio_business.UserEngineData.Models.StoreUserModel;
import com.gartavio.gartavio_business.UserEngineData.Models.ToKenResponse;
import com.gartavio.gartavio_business.UserEngineData.Models.UserModel;
import com.gartavio.gartavio_business.UserEngineData.Models.UserResponse;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_sdk.Base.GartavioLib;
import com.gartavio.gartavio_sdk.Utils.GsonParseModelUtil;

import java.util.HashMap;

/**
 * Description: 用户数据引擎
 */
public class UserEngineData {


    /**
     * Each reply here counts as successful only when its return code equals this string.
     */
    private static final String SUCCESS = "1";
    private static UserModel userModel;

    /**
     * 清除 token，以便获取新的 token
     */
    public static void clearToken() {
        // Both values are overwritten with empty strings, not removed, so later reads see ""
        // rather than a default.
        QWStorage.setStringValue("token", "");
        QWStorage.setStringValue("sessionId", "");
    }

    /**
     * 清除用户相关内容，恢复到未登录之前的状态
     */
    public static void clearUserData() {
        // The stored object is read first, and the null write happens only when one exists, so an
        // empty store is left untouched.
        UserModel model = (UserModel) QWStorage.getObjectValue(GartavioLib.CONTEXT, "userModel");
        if (model != null) {
            QWStorage.setObjectValue(GartavioLib.CONTEXT, "userModel", null);
        }
    }

    public static UserModel getUserModel() {
        // Returns whatever is stored under "userModel", or null when nothing is stored; the cast
        // throws ClassCastException if another type was stored there.
        UserModel userModel = (UserModel) QWStorage.getObjectValue(GartavioLib.CONTEXT, "userModel");
        if (userModel != null) {
            return userModel;
        } else {
            return null;
        }
    }

    public static StoreUserModel getStoreUserModel() {
        // Same lookup under "storeUserModel"; null means no store user has been saved.
        StoreUserModel storeUserModel = (StoreUserModel) QWStorage.getObjectValue(GartavioLib.CONTEXT, "storeUserModel");
        if (storeUserModel != null) {
            return storeUserModel;
        } else {
            return null;
        }
    }

    public static void saveCustomerModel(QWCustomerModel customerModel) {
    }
    /**
     * 采购商登录
     * @param mobile   手机号
     * @param password 密码
     */
    public static void  customerToLogin(String mobile,String password){
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("mobile",mobile);
        map.put("password", password);
        map.put("token", UserDataCenter.getToken());
        // Only a return code of "1" changes state: the "ISLOGIN" string is set to "true", and
        // setToken stores the token and also sets the IS_LOGIN boolean. Other codes and network
        // errors change nothing and report nothing, since this method takes no listener.
        MKNetwork.getInstance().qw_Post("doLogin", true, map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                UserResponse response = UserResponse.parseModel(result, UserResponse.class);
                if (response.getReturn_code().equals(SUCCESS)) {
                    QWStorage.setStringValue("ISLOGIN","true");
                    UserDataCenter.setToken(response.getToken());
                    QWStorage.getBooleanValue("isLogin",true);

                }
            }

            @Override
            public void onError() {

            }
        });
    }
    /**
     * 获取token
     *  @param listener 回调监听
     *
     */
    public static void  getToken(final QWBusinessObjectListener listener){

        HashMap<String,String> map = new HashMap<String,String>();
        // No parameters are sent, not even the current token. On code "1" the token comes from
        // getData() and goes through setToken, which also writes IS_LOGIN true, before the
        // listener is told.
        MKNetwork.getInstance().qw_Post("getToken", true, map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                ToKenResponse response = GsonParseModelUtil.parseJson(result, ToKenResponse.class);
                if (response.getReturn_code().equals(SUCCESS)) {
                    UserDataCenter.setToken(response.getData());
                    listener.onSuccessListener(response);
                } else {
                    listener.onErrorListener(response);
                }
            }

            @Override
            public void onError() {
                listener.onErrorListener(null);
            }
        });
    }
}
