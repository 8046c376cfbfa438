/*
 * Loads the home-screen data through the injected Api and hands it to the HomeContract view.
 * queryHomeData runs the request on an RxJava IO thread and delivers results on the Android main
 * thread. It registers the subscription with addDisposable and forwards the HomeData to
 * dealHomeData only when StringUtils.isNotEmptyObject accepts mView.
 */
package com.ralbetor.deli.module.home.presenter;

import com.ralbetor.deli.base.RxPresenter;
import com.ralbetor.deli.http.bean.HomeData;
import com.ralbetor.deli.http.retrofit.Api;
import com.ralbetor.deli.module.home.contract.HomeContract;
import com.ralbetor.deli.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * com.ralbetor.deli.module.home.presenter
 *
 */

public class HomePresenter extends RxPresenter<HomeContract.View> implements HomeContract.Presenter<HomeContract.View> {

    public Api api;

    @Inject
    public HomePresenter(Api api) {
        this.api = api;
    }


    @Override
    public void queryHomeData() {
        api.queryHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HomeData data) {

                        if (StringUtils.isNotEmptyObject(mView)) {
                            mView.dealHomeData(data);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (StringUtils.isNotEmptyObject(mView)) {
                            // The second argument here is 0, while
                            // GoodsDetailPresenter.queryProductDetail passes 1 to the same
                            // showError call.
                            mView.showError(e, 0);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
