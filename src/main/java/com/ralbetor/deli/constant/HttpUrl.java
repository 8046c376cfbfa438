/*
 * Server address constants and relative API paths for the shop. HTTP_BASE_URL is read from a
 * system property once, when the class initializes, and falls back to the built-in host when the
 * property is unset. The chat and privacy entries are full page addresses. Every entry from
 * GET_EXPECTED_DAYS down is a path beginning with /h5web/ that holds no host of its own, so it
 * only forms a complete address once joined onto a base such as HTTP_BASE_URL.
 */
package com.ralbetor.deli.constant;

public class HttpUrl {
    /** The shop server; the system property "deli.server" points it elsewhere (README). */
    public static final String HTTP_BASE_URL = System.getProperty("deli.server", "https://m.mall.example");
    public static final String HTTP_CHAT_H5 = "https://customer.mall.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=7";
    public static final String H5_WEB_PRIVACY = "https://m.mall.example/h5/privacyInfo";
public static final String GET_EXPECTED_DAYS = "/h5web/getExpectedDays"; //应用API-获取预计送货天数
public static final String CHECK_BUY_PERMISSION = "/h5web/cheakBuyPermission"; //应用API-验证购买资格
public static final String CREATE_PRODUCT_WISH = "/h5web/createProductWish"; //应用API-添加商品求购
public static final String GET_USER_LOGIN_INFO = "/h5web/getUserLoginInfo"; //应用API-获取登录用户的信息
public static final String CREATE_PRODUCT_FAVORITE = "/h5web/createProductFavorite"; //应用API-添加商品收藏
public static final String DEL_COLLECTION_GOODS = "/h5web/delProductFavoriteBySkuNo"; //应用API-删除商品收藏
public static final String ADD_CUSTOMER_VIEW_RECORD = "/h5web/addCustomerViewRecord"; //应用API-添加浏览足迹
/***********************************************************************商城相关api*****************************************************************************/
public static final String QUERY_HOME_DATA = "/h5web/index";
public static final String QUERY_PRODUCT_DETAIL = "/h5web/getProductDetailBySkuNo";
public static final String QUERY_MINE_DATA = "/h5web/mine";

    public static final String QUERY_PRODUCT = "/h5web/productList";

    public static final String QUERY_PURCHASE_LIST = "/h5web/search4Customer";
}
