/*
 * MVP contract for the product list screen. The presenter's three queries mirror Api's
 * queryProductList, getGypFirstCategory and getGypFilterCondition, and the view receives each
 * typed result. Page numbers are ints here, whereas PurchaseContract's list query takes them as
 * strings.
 */
package com.ralbetor.deli.module.category.contract;

import com.ralbetor.deli.base.BaseContract;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.http.bean.ProductListData;
import com.ralbetor.deli.http.bean.ScreenData;

/**
 * The product list and its two filter sources; each query's result goes to the matching deal method.
 */
public interface ProductListContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void queryProductList(String searchType, int nowPage, int pageShow, String frontCategoryUuid,
                              String sortBy, String sortName, String sortType, String priceStart,
                              String priceEnd, String brandUuid, String keyword, String attrJson);

        void getGypFirstCategory();

        void getGypFilterCondition(String categoryUuid);
    }

    interface View extends BaseContract.BaseView {

        void dealProductList(ProductListData data);

        void dealGyoFirstCategory(ScreenData data);

        void dealGypFilterCondition(FilterData data);
    }
}
