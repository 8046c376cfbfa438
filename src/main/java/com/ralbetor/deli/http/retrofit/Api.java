/*
 * Presenters make their network calls through this class. Each method forwards to the
 * Retrofit-generated ApiService and returns its Observable, and the request is sent only when that
 * Observable is subscribed. The token is read from UserDataCenter at the moment each method runs,
 * so a login or logout between calls changes what the next call sends. The home query and the two
 * filter queries send no token. queryPurchaseList sends the token its caller passes in, without
 * reading UserDataCenter.
 */
package com.ralbetor.deli.http.retrofit;

import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.ralbetor.deli.http.bean.BaseBean;
import com.ralbetor.deli.http.bean.CheckBuyPermissionData;
import com.ralbetor.deli.http.bean.CollectionGoodsData;
import com.ralbetor.deli.http.bean.ExpectedDaysData;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.http.bean.HomeData;
import com.ralbetor.deli.http.bean.ProductData;
import com.ralbetor.deli.http.bean.ProductListData;
import com.ralbetor.deli.http.bean.ProductWishData;
import com.ralbetor.deli.http.bean.PurchaseData;
import com.ralbetor.deli.http.bean.ScreenData;
import com.ralbetor.deli.http.bean.UserLoginData;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Wraps ApiService: adds the login token, sends page numbers as text and the attribute JSON as the body.
 */
public class Api {
    /**
     * The proxy that Retrofit builds in ApiModule; every request goes through it.
     */
    private final ApiService service;

    public Api(ApiService service) {
        this.service = service;
    }

    public Observable<HomeData> queryHomeData() {
        return service.queryHomeData();
    }

    public Observable<UserLoginData> getUserLoginInfo() {
        return service.getUserLoginInfo(UserDataCenter.getToken());
    }

    public Observable<ExpectedDaysData> getExpectedDays(String cityCode) {
        return service.getExpectedDays(cityCode, UserDataCenter.getToken());
    }

    public Observable<BaseBean> addCustomerViewRecord(String skuNo) {
        return service.addCustomerViewRecord(skuNo, UserDataCenter.getToken());
    }

    public Observable<CollectionGoodsData> collectionGoods(String skuNo) {
        return service.collectionGoods(skuNo, UserDataCenter.getToken());
    }

    public Observable<CollectionGoodsData> cancelCollectionGoods(String skuNo) {
        return service.cancelCollectionGoods(skuNo, UserDataCenter.getToken());
    }

    public Observable<ProductData> queryProductDetail(String skuNo, String cityCode) {
        return service.queryProductDetail(skuNo, cityCode, UserDataCenter.getToken());
    }

    public Observable<CheckBuyPermissionData> checkBuyPermission(String skuNo) {
        return service.checkBuyPermission(skuNo, UserDataCenter.getToken());
    }

    public Observable<ProductWishData> createProductWish(String skuNo) {
        return service.createProductWish(skuNo, UserDataCenter.getToken());
    }

    public Observable<ProductListData> queryProductList(String searchType, int nowPage, int pageShow,
                                                        String frontCategoryUuid, String sortBy, String sortName,
                                                        String sortType, String priceStart, String priceEnd,
                                                        String brandUuid, String keyword, String attrJson) {
        // A null attrJson becomes an empty string, so a JSON-typed body is always sent. A search
        // with no attribute filters, for example, sends an empty body rather than leaving the part
        // out.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                attrJson == null ? "" : attrJson);
        // Page values are turned into text here: nowPage 2 and pageShow 20 go out as "2" and "20".
        return service.queryProductList(searchType, String.valueOf(nowPage), String.valueOf(pageShow),
                frontCategoryUuid, sortBy, sortName, sortType, priceStart, priceEnd, brandUuid, keyword, body,
                UserDataCenter.getToken());
    }

    /**
     * The first-level category query and the filter query below add no token, so they can run
     * while logged out.
     */
    public Observable<ScreenData> getGypFirstCategory() {
        return service.getGypFirstCategory();
    }

    public Observable<FilterData> getGypFilterCondition(String categoryUuid) {
        return service.getGypFilterCondition(categoryUuid);
    }

    /**
     * Unlike queryProductList, the page values are already strings, no body is built, and the
     * caller's token is passed through unchanged.
     */
    public Observable<PurchaseData> queryPurchaseList(String searchType, String nowPage, String pageShow,
                                                      String frontCategoryUuid, String sortBy, String sortName,
                                                      String sortType, String priceStart, String priceEnd,
                                                      String brandUuid, String keyword, String token) {
        return service.queryPurchaseList(searchType, nowPage, pageShow, frontCategoryUuid, sortBy, sortName,
                sortType, priceStart, priceEnd, brandUuid, keyword, token);
    }
}
