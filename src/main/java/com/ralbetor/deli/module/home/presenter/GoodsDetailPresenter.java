/*
 * Sends the goods-detail requests through the injected Api and passes each result to the
 * GoodsDetailContract view. Every method follows the same path. The request runs on an RxJava IO
 * thread, results are observed on the Android main thread, and the subscription goes to
 * addDisposable from RxPresenter. onNext then forwards the data to a matching deal method, but
 * only when StringUtils.isNotEmptyObject accepts mView. The methods differ only in how they handle
 * failure: some send null to the view, one calls showError, and the rest drop the error. The
 * requests are independent, so this class needs no call order.
 */
package com.ralbetor.deli.module.home.presenter;

import com.ralbetor.deli.base.RxPresenter;
import com.ralbetor.deli.http.bean.BaseBean;
import com.ralbetor.deli.http.bean.CheckBuyPermissionData;
import com.ralbetor.deli.http.bean.CollectionGoodsData;
import com.ralbetor.deli.http.bean.ExpectedDaysData;
import com.ralbetor.deli.http.bean.ProductData;
import com.ralbetor.deli.http.bean.ProductWishData;
import com.ralbetor.deli.http.bean.UserLoginData;
import com.ralbetor.deli.http.retrofit.Api;
import com.ralbetor.deli.module.home.contract.GoodsDetailContract;
import com.ralbetor.deli.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class GoodsDetailPresenter extends RxPresenter<GoodsDetailContract.View> implements GoodsDetailContract.Presenter<GoodsDetailContract.View> {


    /**
     * Assigned by the constructor from the Api that GoodsDetailPresenter_Factory takes from its
     * provider.
     */
    public Api api;
    @Inject
    public GoodsDetailPresenter(Api api) {
        this.api=api;
    }


    @Override
    public void createProductWish(String productId) {

        // subscribeOn moves the network call onto the IO scheduler, and observeOn brings every
        // callback back to the main thread, where the view may update its widgets.
        api.createProductWish(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductWishData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands this subscription to addDisposable in RxPresenter, as every
                        // request method in this class does.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ProductWishData data) {
                        // The wish data reaches the view only if
                        // StringUtils.isNotEmptyObject(mView) is true; otherwise the result is
                        // dropped.
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealProductWish(data);
                        }
                    }

                    // A failed request reaches the view as null.
                    @Override
                    public void onError(Throwable e) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealProductWish(null);
                        }
                    }

                    // Nothing happens on completion, because each response is handled fully in
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Unlike collectionGoods, a failed cancel is not reported: onError is empty, so
     * dealCancelCollectionGoods is called only with a received response.
     */
    @Override
    public void cancelCollectionGoods(String productId) {

        api.cancelCollectionGoods(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectionGoodsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CollectionGoodsData data) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealCancelCollectionGoods(data);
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

    /**
     * Mirrors cancelCollectionGoods with the same CollectionGoodsData type, but a failure reaches
     * dealCollectionGoods as null, so the view has to accept a null argument.
     */
    @Override
    public void collectionGoods(String productId) {

        api.collectionGoods(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CollectionGoodsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CollectionGoodsData data) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealCollectionGoods(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null can only mean failure here, because RxJava 2 never passes null to
                        // onNext.
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealCollectionGoods(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a view record for productId and passes the plain BaseBean response on; a failure
     * produces no view callback.
     */
    @Override
    public void addCustomerViewRecord(String productId) {

        api.addCustomerViewRecord(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            // The BaseBean is forwarded without inspection, so reading any status
                            // it carries is left to the view.
                            mView.dealCustomerViewRecord(data);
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

    /**
     * Fetches ExpectedDaysData for productId; if the request fails, dealExpectedDays is not
     * called.
     */
    @Override
    public void getExpectedDays(String productId) {
        api.getExpectedDays(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExpectedDaysData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ExpectedDaysData data) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            // ExpectedDaysData is passed on as received; its contents are not
                            // checked here.
                            mView.dealExpectedDays(data);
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

    /**
     * Takes no argument, so the Api call alone decides what is requested; errors never reach
     * dealUserLoginInfo.
     */
    @Override
    public void getUserLoginInfo() {
        api.getUserLoginInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLoginData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(UserLoginData data) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealUserLoginInfo(data);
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

    /**
     * productId and skuId go to the Api unchanged, and a successful ProductData goes to
     * dealProductDetail.
     */
    @Override
    public void queryProductDetail(String productId, String skuId) {
        api.queryProductDetail(productId,skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ProductData data) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealProductDetail(data);
                        }

                    }

                    // Its failure reaches the view through showError with the value 1.
                    @Override
                    public void onError(Throwable e) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.showError(e, 1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The permission result reaches the view; if the request fails, dealBuyPermission gets null.
     */
    @Override
    public void checkBuyPermission(String productId) {

        // Each call subscribes again and adds another Disposable, so repeated calls run as
        // separate requests with separate callbacks.
        api.checkBuyPermission(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckBuyPermissionData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(CheckBuyPermissionData data) {

                        // RxJava 2 never emits null, so a null argument to dealBuyPermission can
                        // only come from onError below.
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealBuyPermission(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealBuyPermission(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
