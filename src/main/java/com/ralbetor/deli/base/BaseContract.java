/*
 * Pairs presenters that attach and detach a view with views that report errors.
 */
package com.ralbetor.deli.base;

public interface BaseContract {
    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        void showError(Throwable e, int flag);

    }
}
