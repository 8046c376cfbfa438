/*
 * MVP contract for the purchase list. The presenter takes every paging, sort, price and search
 * argument as a string, token included, and PurchasePresenter passes them to Api unchanged.
 */
package com.ralbetor.deli.module.purchase.contract;

import com.ralbetor.deli.base.BaseContract;
import com.ralbetor.deli.http.bean.PurchaseData;

/**
 * queryPurchaseList's result is delivered to dealPurchaseList.
 */
public interface PurchaseContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void queryPurchaseList(String searchType, String nowPage, String pageShow, String frontCategoryUuid,
                               String sortBy, String sortName, String sortType, String originalPriceStart,
                               String originalPriceEnd, String brandUuid, String keyword, String token);
    }

    interface View extends BaseContract.BaseView {

        void dealPurchaseList(PurchaseData data);
    }
}
