/*
 * Connects the product list view to three Api queries: a paged product search with category, sort,
 * price, brand, keyword and attribute filters, a lookup of first-level categories, and the filter
 * conditions for one category. Each method builds its own Rx chain and registers the
 * subscription's Disposable through addDisposable. It then hands the result to the matching view
 * method. mView is read when a result arrives rather than when the query starts.
 */
package com.ralbetor.deli.module.category.presenter;

import com.ralbetor.deli.base.RxPresenter;
import com.ralbetor.deli.http.bean.FilterData;
import com.ralbetor.deli.http.bean.ProductListData;
import com.ralbetor.deli.http.bean.ScreenData;
import com.ralbetor.deli.http.retrofit.Api;
import com.ralbetor.deli.module.category.contract.ProductListContract;
import com.ralbetor.deli.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Each query runs on the io scheduler and delivers on the Android main thread. The result reaches
 * the view only while it is attached. A failed product query goes to showError; the filter
 * queries' errors and completion are ignored.
 */
public class ProductListPresenter extends RxPresenter<ProductListContract.View>
        implements ProductListContract.Presenter<ProductListContract.View> {

    /**
     * Set through the constructor; every query in this presenter goes through it.
     */
    public Api api;

    @Inject
    public ProductListPresenter(Api api) {
        this.api = api;
    }

    @Override
    public void queryProductList(String searchType, int nowPage, int pageShow, String frontCategoryUuid,
                                 String sortBy, String sortName, String sortType,
                                 String priceStart, String priceEnd, String brandUuid,
                                 String keyword, String attrJson) {
        // Arguments go to the Api in the order they arrive: nowPage and pageShow select the page,
        // and the string filters are passed on unchanged, so the caller decides which of them are
        // set.
        api.queryProductList(searchType, nowPage, pageShow, frontCategoryUuid,
                sortBy, sortName, sortType,
                priceStart, priceEnd, brandUuid,
                keyword, attrJson)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<ProductListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the inherited addDisposable as soon as it
                        // starts, before any result can arrive.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ProductListData productListData) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealProductList(productListData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            // The throwable is passed along with the fixed second argument 0 that
                            // this query always uses.
                            mView.showError(e, 0);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getGypFirstCategory() {
        // Same chain as queryProductList but with no parameters; a ScreenData result goes to
        // dealGyoFirstCategory.
        api.getGypFirstCategory()

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<ScreenData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ScreenData screenData) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealGyoFirstCategory(screenData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getGypFilterCondition(String categoryUuid) {
        // The category uuid is the only query input. Each call starts a new request and registers
        // its own Disposable, so calls for several categories can be in flight at once, and their
        // results reach dealGypFilterCondition in the order they arrive.
        api.getGypFilterCondition(categoryUuid)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<FilterData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(FilterData productFilterData) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealGypFilterCondition(productFilterData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
