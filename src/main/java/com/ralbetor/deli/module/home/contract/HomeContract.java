/*
 * Pairs one presenter call that loads the home screen data with the view callback that receives
 * the HomeData result.
 */
package com.ralbetor.deli.module.home.contract;

import com.ralbetor.deli.base.BaseContract;
import com.ralbetor.deli.http.bean.HomeData;

public interface HomeContract {

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void queryHomeData();
    }

    interface View extends BaseContract.BaseView {

        void dealHomeData(HomeData homeData);
    }
}
