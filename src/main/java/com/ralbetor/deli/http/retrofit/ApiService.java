/*
 * Declares the Retrofit endpoints the app calls on its h5web backend: home data, login info,
 * expected days by city, categories and filter conditions, view records, favourites, the product
 * list and detail, the mine page, the purchase list, wishes and buy permission. Every method is a
 * POST whose arguments travel as URL query parameters, with a token sent on most calls. Only
 * queryProductList also carries a request body, its attrJson. Each call returns an RxJava
 * Observable of its response bean, so the request is made when that Observable is subscribed, and
 * the Retrofit instance's converter builds the bean from the body.
 */
package com.ralbetor.deli.http.retrofit;

import com.ralbetor.deli.http.bean.BaseBean;
import com.ralbetor.deli.http.bean.CheckBuyPermissionData;
import com.ralbetor.deli.http.bean.CollectionGoodsData;
import com.ralbetor.deli.http.bean.ExpectedDaysData;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.http.bean.HomeData;
import com.ralbetor.deli.http.bean.MineData;
import com.ralbetor.deli.http.bean.ProductData;
import com.ralbetor.deli.http.bean.ProductListData;
import com.ralbetor.deli.http.bean.ProductWishData;
import com.ralbetor.deli.http.bean.PurchaseData;
import com.ralbetor.deli.http.bean.ScreenData;
import com.ralbetor.deli.http.bean.UserLoginData;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @file ApiService.java
 * <p>
 * 网络请求相关接口
 */
public interface ApiService {

    /**
     * 首页接口
     */
    @POST("/h5web/index")
    Observable<HomeData> queryHomeData();
    /**
     * 获取个人或者企业登录信息
     *  token
     */
    @POST("/h5web/getUserLoginInfo")
    Observable<UserLoginData> getUserLoginInfo(
            @Query("token") String token);
    /**
     * 询调
     *  cityCode
     */
    @POST("/h5web/getExpectedDays")
    Observable<ExpectedDaysData> getExpectedDays(
            @Query("cityCode") String cityCode,
            @Query("token") String token);


    //分类
    /**
     * 获取一级分类
     */
    @POST("/h5web/getGYPFirstCategory")
    Observable<ScreenData> getGypFirstCategory();



    /**
     * 记录用户的某商品浏览记录
     *  skuNo
     */
    @POST("/h5web/addCustomerViewRecord")
    Observable<BaseBean> addCustomerViewRecord(
            @Query("skuNo") String skuNo,
            @Query("token") String token);


    /**
     * 收藏商品
     *  skuNo
     */
    @POST("/h5web/createProductFavorite")
    Observable<CollectionGoodsData> collectionGoods(
            @Query("skuNo") String skuNo,
            @Query("token") String token);


    /**
     * 获取类目和属性信息
     */
    @POST("/h5web/getGYPFilterCondition")
    Observable<FilterData> getGypFilterCondition(
            @Query("categoryUuid") String categoryUuid
    );

    /**
     * 取消收藏商品
     */
    @POST("/h5web/delProductFavoriteBySkuNo")
    Observable<CollectionGoodsData> cancelCollectionGoods(
            @Query("skuNo") String skuNo,
            @Query("token") String token);

    /**
     * 商品列表
     */
    @POST("/h5web/productList")
    Observable<ProductListData> queryProductList(
            @Query("searchType") String searchType,
            @Query("nowPage") String nowPage,
            @Query("pageShow") String pageShow,
            @Query("frontCategoryUuid") String frontCategoryUuid,
            @Query("sortBy") String sortBy,
            @Query("sortName") String sortName,
            @Query("sortType") String sortType,
            @Query("originalPriceStart") String originalPriceStart,
            @Query("originalPriceEnd") String originalPriceEnd,
            @Query("brandUuid") String brandUuid,
            @Query("keyword") String keyword,
            @Body RequestBody attrJson,
            @Query("token") String token);

    /**
     * 我的
     *  token
     */
    @POST("/h5web/mine")
    Observable<MineData> queryMineData(@Query("token") String token);


    /**
     * 商品详情
     *
     * @param skuNo    商品编号
     * @param cityCode 城市编号
     */
    @POST("/h5web/getProductDetailBySkuNo")
    Observable<ProductData> queryProductDetail(
            @Query("skuNo") String skuNo,
            @Query("cityCode") String cityCode,
            @Query("token") String token);

    /**
     * 购物车 - 购买清单
     *  token
     */
    @POST("/h5web/search4Customer")
    Observable<PurchaseData> queryPurchaseList(
            @Query("searchType") String searchType,
            @Query("nowPage") String nowPage,
            @Query("pageShow") String pageShow,
            @Query("frontCategoryUuid") String frontCategoryUuid,
            @Query("sortBy") String sortBy,
            @Query("sortName") String sortName,
            @Query("sortType") String sortType,
            @Query("originalPriceStart") String originalPriceStart,
            @Query("originalPriceEnd") String originalPriceEnd,
            @Query("brandUuid") String brandUuid,
            @Query("keyword") String keyword,
            @Query("token") String token);

    /**
     * Posts skuNo and token as query parameters to createProductWish and emits a ProductWishData
     * bean. Retrofit leaves out a query parameter whose value is null, so a null token or skuNo
     * sends the request without that parameter instead of failing before the call. The same holds
     * for the long argument lists of queryProductList and queryPurchaseList: every value there is
     * a String, so callers must format page numbers and price bounds themselves. An empty string
     * is still sent as a parameter with no value.
     */
    @POST("/h5web/createProductWish")
    Observable<ProductWishData> createProductWish(
            @Query("skuNo") String skuNo,
            @Query("token") String token);

    /**
     * 检查采购权限
     *  skuNo
     */
    @POST("/h5web/cheakBuyPermission")
    Observable<CheckBuyPermissionData> checkBuyPermission(
            @Query("skuNo") String skuNo,
            @Query("token") String token);

}
