/*
 * Presenter for the purchase list. It forwards its arguments to Api.queryPurchaseList and
 * subscribes to the returned Observable. The subscription is registered through RxPresenter's
 * addDisposable. Success and error are dropped unless mView is non-empty when they arrive.
 */
package com.ralbetor.deli.module.purchase.presenter;

import com.ralbetor.deli.base.RxPresenter;
import com.ralbetor.deli.http.bean.PurchaseData;
import com.ralbetor.deli.http.retrofit.Api;
import com.ralbetor.deli.module.purchase.contract.PurchaseContract;
import com.ralbetor.deli.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Runs the purchase query on the io scheduler and delivers the result, or the error, on the main
 * thread while the view is attached.
 */
public class PurchasePresenter extends RxPresenter<PurchaseContract.View>
        implements PurchaseContract.Presenter<PurchaseContract.View> {

    public Api api;

    @Inject
    public PurchasePresenter(Api api) {
        this.api = api;
    }

    @Override
    public void queryPurchaseList(String searchType, String nowPage, String pageShow, String frontCategoryUuid,
                                  String sortBy, String sortName, String sortType, String originalPriceStart,
                                  String originalPriceEnd, String brandUuid, String keyword, String token) {
        api.queryPurchaseList(searchType, nowPage, pageShow, frontCategoryUuid, sortBy, sortName,
                sortType, originalPriceStart, originalPriceEnd, brandUuid, keyword, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PurchaseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable ties this request to the presenter's other
                        // subscriptions, so it can be cancelled with them.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PurchaseData purchaseData) {
                        // mView is checked on every callback, because the response can arrive
                        // after the view has gone.
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealPurchaseList(purchaseData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            // Errors reach the view with the code 0.
                            mView.showError(e, 0);
                        }
                    }

                    // Nothing is left to do on completion; the single response was handled in
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
