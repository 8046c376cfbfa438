/*
 * Abstract activity base that binds a data-binding layout and runs a fixed startup sequence for
 * subclasses. onCreate sets the content view when getLayoutId returns a positive id, makes the
 * status bar transparent, creates the shared CompositeDisposable, pops any restored fragment back
 * stack, binds ButterKnife, then calls setupActivityComponent, attachView, configViews and
 * initData in that order. Subclasses can add RxJava subscriptions to mCompositeDisposable, which
 * onDestroy disposes.
 */
package com.ralbetor.deli.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.ralbetor.deli.BaseApplication;
import com.ralbetor.deli.dagger.AppComponent;
import com.gartavio.gartavio_common.utils.StatusBarUtils;

import io.reactivex.disposables.CompositeDisposable;

public abstract class Base2Activity<T extends ViewDataBinding> extends AutoLayoutActivity {

    public T binding;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void attachView();

    public abstract void configViews();

    public abstract void initData();


    protected abstract void setupActivityComponent(@NonNull AppComponent appComponent);
    /**
     * Created in onCreate before any subclass hook runs, so every hook from setupActivityComponent
     * onward can add to it.
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * 获取状态栏的高度
     *
     * @return 状态栏高度，取不到时为-1
     */
    public int getStatusBarHeight() {
        // Stays -1 when the platform has no status_bar_height dimension, because getIdentifier
        // then returns 0 and the lookup is skipped.
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 or below skips setContentView, leaving the subclass to set its own
        // content.
        if (getLayoutId() >= 1) { setContentView(getLayoutId()); }
        StatusBarUtils.setTransparent(this);
        mCompositeDisposable = new CompositeDisposable();
        if (savedInstanceState != null) { ///如果非首次创建，则移除之前所有的fragment
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        ButterKnife.bind(this);   //绑定butterKnife

        // The app-wide component from BaseApplication is handed over first, so attachView,
        // configViews and initData all run after setupActivityComponent has finished.
        setupActivityComponent(BaseApplication.getInstance().getAppComponent());
        attachView();
        configViews();
        initData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy with no finished onCreate, and a container already
        // disposed is left alone.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
        }
    }
}
