/*
 * Preference keys, view-type names and action strings kept as shared constants. CLEAR_SP_KEY lists
 * TOKEN and JSON_USERINFO, which UserDataCenter.clearData writes as null.
 */
package com.gartavio.gartavio_business.Utils;

/**
 * Description: Key 的常量类
 */
public class KeyConstant {

    // JS传入的用户信息
    public static final String JSON_USERINFO = "json_userinfo";
    // 是否登录字段
    public static final String IS_LOGIN = "isLogin";

    //服务器分配的 token
    public static final String TOKEN = "token";
    //用户输入的用户名（手机号）
    public static final String USERNAME = "user";
    //用户输入的密码
    public static final String PASSWORD = "password";
    //文章标题
    public static final String TITLE = "title";

    public static final String FIRST_PRIVACY = "first_privacy";
// 需要在切换账号时，清空的字段
    public static final String[] CLEAR_SP_KEY = {TOKEN, JSON_USERINFO};

    //视图跳转类型（用于启动原生类确定启动的视图类型）
    public static final String VIEW_TYPE_DETAIL = "viewType_detail";
    public static final String VIEW_TYPE_BASKET = "viewType_basket";
    public static final String VIEW_TYPE_MINE = "viewType_mine";
    public static final String VIEW_TYPE_PURCHASE = "viewType_purchase";
    public static final String VIEW_TYPE_LOGIN_VIEW_COMPANY_PRICE = "viewType_loginViewCompanyPrice";

    //分类
    public static final String CATEGORY = "category";

    /**
     * UserDataCenter.getUserAgent appends this text, then the app version name, to a user-agent
     * string.
     */
    public static final String JS_USER_AGENT = "&deli-android=";

    /**
     * Android matches intent actions by exact string, so senders and receivers must use these same
     * values.
     */
    public static final String OPEN_ATTRIBUTE= "android.intent.action.attribute";

    public static final String ADD_CART= "android.intent.action.addcart";

}
