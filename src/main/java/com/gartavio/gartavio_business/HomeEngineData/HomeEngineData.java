/*
 * Turns each server endpoint it knows into a static call on MKNetwork's shared instance. Each call
 * builds a fresh HashMap of string parameters, most of them with the current token, and posts it
 * with qw_Post. In the reply callback, the text is parsed into a response model chosen per
 * endpoint and handed to the caller's listener. getUserLoginInfo and getExpectedDays also write
 * returned data into QWStorage under "ISLOGIN" and "data_m", the only values these methods store
 * themselves. getExpectedDays and addCustomerViewRecord take no listener, so their callers see no
 * outcome.
 */
package com.gartavio.gartavio_business.HomeEngineData;

import com.gartavio.gartavio_business.Base.MKNetwork;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_business.HomeEngineData.Models.HomeResponse;
import com.gartavio.gartavio_business.HomeEngineData.Models.ProductResponse;
import com.gartavio.gartavio_business.HomeEngineData.Models.SuggesterResponse;
import com.gartavio.gartavio_business.UserEngineData.Models.ToKenResponse;
import com.ralbetor.deli.utils.QWStorage;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_sdk.Utils.GsonParseModelUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method posts to one endpoint. A return_code of "1" goes to onSuccessListener, and any other
 * code goes to onErrorListener with the same response object; a failed request (no answer, or not
 * a 2xx one) goes to onErrorListener with null. The token is read from
 * UserDataCenter when the request is built, so a later login does not change a request already
 * sent.
 */
public class HomeEngineData {
    /**
     * 获取首页数据
     * @param listener
     */
    public static void getIndex(final QWBusinessObjectListener listener) {
        // The map is left empty, so the index request, unlike the other calls here, carries no
        // token or other parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        // A new NetworkListener is built for each call and captures that call's listener, so
        // overlapping requests each report back to their own caller.
        MKNetwork.getInstance().qw_Post("index", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                // HomeResponse and CategoryResponse replies go through the model's own parseModel,
                // while ProductResponse, ToKenResponse and SuggesterResponse replies go through
                // GsonParseModelUtil.parseJson.
                HomeResponse response = HomeResponse.parseModel(r, HomeResponse.class);
                // The test is an exact string match, so a code such as "01" or "1 " takes the
                // onErrorListener branch.
                if (response.getReturn_code().equals("1")) {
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

    /**
     * 获取商品详情
     * @param skuNo
     * @param listener
     */
    public static void productDetail(String skuNo,final QWBusinessObjectListener listener){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        // cityCode is always the fixed string "1" here rather than a value from the caller;
        // getExpectedDays sends the same value.
        params.put("cityCode","1");
        params.put("token", UserDataCenter.getToken());
        MKNetwork.getInstance().qw_Post("getProductDetailBySkuNo", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                ProductResponse response = GsonParseModelUtil.parseJson(r, ProductResponse.class);
                if (response.getReturn_code().equals("1")) {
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
    /**
     *获取用户登录信息
     * @param listener
     */
    public static void getUserLoginInfo(final QWBusinessObjectListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the token is sent, and whatever comes back in data is what gets written to storage
        // below.
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("getUserLoginInfo", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {

                ToKenResponse response = GsonParseModelUtil.parseJson(r, ToKenResponse.class);
                if (response.getReturn_code().equals("1")) {
                    // The listener is called before "ISLOGIN" is written, so code inside
                    // onSuccessListener that reads that key still sees the value from the previous
                    // call.
                    listener.onSuccessListener(response);
                    // Storage is written only on code "1"; an error code or a failed request
                    // leaves the earlier "ISLOGIN" value in place.
                    QWStorage.setStringValue("ISLOGIN",response.getData());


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

    /**
     * 获取预计天数并存入本地
     */
    public static void getExpectedDays(){
        // Callers get no callback from this method; the result is read later from QWStorage under
        // "data_m".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserDataCenter.getToken());
        params.put("cityCode","1");

        MKNetwork.getInstance().qw_Post("getExpectedDays", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                ToKenResponse response = GsonParseModelUtil.parseJson(r, ToKenResponse.class);
                if (response.getReturn_code().equals("1")) {
                // A "1" reply stores its data under "data_m", replacing what was there.
                QWStorage.setStringValue("data_m",response.getData());
                } else {
                    // Any other code stores the empty string, so a rejected reply clears the
                    // earlier value instead of keeping it.
                    QWStorage.setStringValue("data_m","");
                }
            }

            // A failed request writes nothing, so "data_m" keeps whatever the last answered call
            // stored, or stays unset if no call has been answered.
            @Override
            public void onError() {

            }
        });

    }

    /**
     * 添加用户最近浏览
     * @param skuNo
     */
    public static void addCustomerViewRecord(String skuNo){
        // Both callbacks below are empty, so the caller learns neither success nor failure and the
        // reply is dropped.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("addCustomerViewRecord", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 获取首页热卖推荐
     * @param nowPage
     * @param pageShow
     * @param listener
     */
    public static void getHotSaleRecommend(int nowPage,String pageShow,final QWBusinessObjectListener listener){
        HashMap<String, String> params = new HashMap<String, String>();
        // String.valueOf turns nowPage into text, so page 2 is sent as "2". No range check is
        // made, so 0 or a negative page goes out as is. pageShow is passed through unchanged.
        params.put("nowPage", String.valueOf(nowPage));
        params.put("pageShow",pageShow);
        params.put("token", UserDataCenter.getToken());
        MKNetwork.getInstance().qw_Post("getHotSaleRecommend", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                // The hot-sale list comes back in the same HomeResponse model as getIndex.
                HomeResponse response = HomeResponse.parseModel(r, HomeResponse.class);
                if (response.getReturn_code().equals("1")) {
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

    /**
     * 收藏商品
     * @param skuNo
     * @param listener
     */
    public static void createProductFavorite(String skuNo,final QWBusinessObjectListener listener){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("createProductFavorite", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                // The reply is parsed as a ToKenResponse, the same model used by the favourite,
                // wish, cart-count and permission calls.
                ToKenResponse response = GsonParseModelUtil.parseJson(r, ToKenResponse.class);
                if (response.getReturn_code().equals("1")) {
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

    /**
     * 取消收藏
     * @param skuNo
     * @param listener
     */
    public  static void delProductFavorite(String skuNo, final QWBusinessObjectListener listener){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        params.put("token", UserDataCenter.getToken());

        // Removal posts to delProductFavoriteBySkuNo with exactly the skuNo and token parameters
        // that createProductFavorite sends.
        MKNetwork.getInstance().qw_Post("delProductFavoriteBySkuNo", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                ToKenResponse response = GsonParseModelUtil.parseJson(r, ToKenResponse.class);
                if (response.getReturn_code().equals("1")) {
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

    /**
     * 获取购物车数量
     * @param provincesName
     * @param cityName
     * @param listener
     */
    public static void getCartCount(String provincesName, String cityName, final QWBusinessObjectListener listener){
        HashMap<String, String> params = new HashMap<String, String>();
        // provincesName and cityName are sent under the keys "province" and "city". HashMap
        // accepts null, so a missing name is passed on to qw_Post instead of being rejected here.
        params.put("province",provincesName);
        params.put("city",cityName);
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("getCartCount", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                // The count comes back inside a ToKenResponse, so callers read it from that
                // model's data.
                ToKenResponse response = GsonParseModelUtil.parseJson(r, ToKenResponse.class);
                if (response.getReturn_code().equals("1")) {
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

    /**
     * 检查购买权限
     * @param skuNo
     * @param listener
     */
    public static void cheakBuyPermission(String skuNo,final QWBusinessObjectListener listener){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("cheakBuyPermission", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                ToKenResponse response = GsonParseModelUtil.parseJson(r, ToKenResponse.class);
                if (response.getReturn_code().equals("1")) {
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

    /**
     * 取OrgTitle获取归属组织抬头
     * @param listener
     */
    public static void getOrgTitle(final QWBusinessObjectListener listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("token", UserDataCenter.getToken());

        // Although the endpoint name mentions a customer uuid, the only parameter sent is the
        // token.
        MKNetwork.getInstance().qw_Post("getOrgAccountTitleByCustomerUuid", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                // Parsing into CategoryResponse makes data available as the QWDataModels array
                // declared on that class.
                CategoryResponse response = CategoryResponse.parseModel(r,CategoryResponse.class);
                if (response.getReturn_code().equals("1")) {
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

    /**
     * 取商品评价统计
     * @param skuNo
     * @param listener
     */
    public static void getProductAppraiseStatistics(String skuNo,final QWBusinessObjectListener listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        // Statistics are requested with skuNo and token only, and parsed into HomeResponse like
        // the index and hot-sale lists.
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("getProductAppraiseStatistics", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                HomeResponse response = HomeResponse.parseModel(r,HomeResponse.class);
                if (response.getReturn_code().equals("1")) {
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

    /**
     * 取商品评价列表
     * @param skuNo
     * @param recommendType
     * @param nowPage
     * @param pageShow
     * @param listener
     */
    public static void getProductAppraise(String skuNo, String recommendType, int nowPage,String pageShow, final QWBusinessObjectListener listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        params.put("recommendType",recommendType);
        // nowPage is converted as in getHotSaleRecommend, and recommendType and pageShow pass
        // through unchanged; these five keys match getProductAppendAppraise exactly.
        params.put("nowPage",String.valueOf(nowPage));
        params.put("pageShow",pageShow);
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("getProductAppraise", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                HomeResponse response = HomeResponse.parseModel(r,HomeResponse.class);
                if (response.getReturn_code().equals("1")) {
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
    // 取商品追加评价列表
    public static void getProductAppendAppraise(String skuNo,String recommendType,int nowPage,String pageShow,final QWBusinessObjectListener listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        params.put("recommendType",recommendType);
        params.put("nowPage",String.valueOf(nowPage));
        params.put("pageShow",pageShow);
        params.put("token", UserDataCenter.getToken());

        // This posts to the same "getProductAppraise" endpoint with the same five parameters as
        // getProductAppraise, so equal arguments produce the same request.
        MKNetwork.getInstance().qw_Post("getProductAppraise", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                HomeResponse response = HomeResponse.parseModel(r,HomeResponse.class);
                if (response.getReturn_code().equals("1")) {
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
    // 创建到货通知
    public static void createProductWish(String skuNo,final QWBusinessObjectListener listener){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("skuNo",skuNo);
        // A wish is registered with skuNo and token, and the acknowledgement is parsed as
        // ToKenResponse.
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("createProductWish", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                ToKenResponse response = GsonParseModelUtil.parseJson(r, ToKenResponse.class);
                if (response.getReturn_code().equals("1")) {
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
    // 取关键字匹配的商品
    public static void getSuggester(String keyword,final QWBusinessObjectListener listener){
        HashMap<String,String> params = new HashMap<String, String>();
        // The keyword is sent without trimming or length checks, so an empty string is posted like
        // any other.
        params.put("keyword",keyword);
        params.put("token", UserDataCenter.getToken());

        MKNetwork.getInstance().qw_Post("getSuggester", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String r) {
                // All reply handling sits inside the try, so a parse failure still reaches the
                // listener through the catch.
                try {
                    // A reply that is not a JSON object, or that has no data key, throws
                    // JSONException here and ends in the catch below, which reports null to
                    // onErrorListener.
                    JSONObject jsonObject = new JSONObject(r);
                    // When data is an empty string, neither listener is called: a reply of
                    // {"return_code":"1","data":""} ends the request with no callback at all.
                    if (!jsonObject.getString("data").isEmpty()){
                        // The text already parsed by org.json above is parsed again by Gson into
                        // SuggesterResponse, and return_code is checked only once data is known to
                        // be non-empty.
                        SuggesterResponse response = GsonParseModelUtil.parseJson(r, SuggesterResponse.class);
                        if (response.getReturn_code().equals("1")) {
                            listener.onSuccessListener(response);
                        } else {
                            listener.onErrorListener(response);
                        }
                    }
                } catch (JSONException e) {
                    // After logging, the listener gets null, the same value a failed request
                    // produces, so it cannot tell a malformed reply from a network failure.
                    e.printStackTrace();
                    listener.onErrorListener(null);
                }

            }

            @Override
            public void onError() {
                // A failed request reports null, as the catch above does for an unreadable reply.
                listener.onErrorListener(null);
            }
        });

    }
}
