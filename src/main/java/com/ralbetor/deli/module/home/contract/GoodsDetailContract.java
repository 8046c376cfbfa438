/*
 * Sets out the presenter and view pair for a product detail screen. The presenter starts a request
 * for each task, keyed by a product id, suNum or skuNo. The view gets each result back through its
 * matching deal method, which is passed the response bean for that call.
 */
package com.ralbetor.deli.module.home.contract;

import com.ralbetor.deli.base.BaseContract;
import com.ralbetor.deli.http.bean.BaseBean;
import com.ralbetor.deli.http.bean.CheckBuyPermissionData;
import com.ralbetor.deli.http.bean.CollectionGoodsData;
import com.ralbetor.deli.http.bean.ExpectedDaysData;
import com.ralbetor.deli.http.bean.ProductData;
import com.ralbetor.deli.http.bean.ProductWishData;
import com.ralbetor.deli.http.bean.UserLoginData;

public interface GoodsDetailContract{

    /**
     * Each request here has a matching deal callback on View that receives its result bean.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        /**
         * Needs both the product id and suNum; the other requests take only one key.
         */
        void queryProductDetail(String productId, String suNum);

        void collectionGoods(String suNum);

        void cancelCollectionGoods(String suNum);

        void addCustomerViewRecord(String suNum);

        void getUserLoginInfo();

        void checkBuyPermission(String suNum);

        void getExpectedDays(String skuNo);

        void createProductWish(String skuNo);
    }

    /**
     * Receives the response bean for each Presenter request, one callback per request.
     */
    interface View extends BaseContract.BaseView {

        void dealProductDetail(ProductData productData);

        void dealCollectionGoods(CollectionGoodsData collectionGoodsData);

        void dealCancelCollectionGoods(CollectionGoodsData collectionGoodsData);

        void dealCustomerViewRecord(BaseBean baseBean);

        void dealUserLoginInfo(UserLoginData userLoginData);

        void dealBuyPermission(CheckBuyPermissionData checkBuyPermissionData);

        void dealExpectedDays(ExpectedDaysData expectedDaysData);

        void dealProductWish(ProductWishData productWishData);
    }
}
