/*
 * Abstract activity base whose onCreate drives a template of overridable hooks. beforeOnCreate
 * runs ahead of super.onCreate, intent extras go to getExtras, and when getLayoutResID is nonzero
 * the layout is set and setStatusBar, assignViews, toolbar setup, initWidget and registerListener
 * run in turn. doAction runs whether or not a layout was set, and afterwards the resource
 * configuration is reset to defaults.
 */
package com.ralbetor.deli.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.gartavio.gartavio_common.utils.StatusBarUtils;
import com.gartavio.gartavio_uikit.widget.Toolbar;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends AutoLayoutActivity {
    /**
     * Holds the extras stored by the default getExtras; stays null when the intent had none or a
     * subclass overrides getExtras.
     */
    protected Bundle mExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getExtras(extras);
        }
        if (getLayoutResID() != 0) {
            StatusBarUtils.setTransparent(this);
            setContentView(getLayoutResID());
            setStatusBar();
            assignViews();
            Toolbar toolbar = getToolbar();
            if (toolbar != null) {
                // A non-null toolbar becomes the action bar, and its navigation button finishes
                // the activity.
                setSupportActionBar(getToolbar());
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
            initWidget(savedInstanceState);
            registerListener();
        }
        doAction();

        //解决字体大小不随着系统的变化而变化
        Resources res = super.getResources();
        // setToDefaults puts fontScale at 1, which updateConfiguration then applies to the
        // resources from super.getResources.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    protected void setStatusBar() {
        StatusBarUtils.setTransparent(this);
    }


    /**
     * 取得bundle数据
     */
    protected void getExtras(Bundle bundle) {
        mExtras = bundle;
    }

    /**
     * 在super.onCreate()之前执行
     */
    protected void beforeOnCreate() {

    }

    protected void assignViews() {
    }

    /**
     * 取得Toolbar
     */
    protected Toolbar getToolbar() {
        return null;
    }

    protected void registerListener() {
    }

    /**
     * 获取布局资源id，为0时不设置布局
     */
    protected abstract int getLayoutResID();

    protected void initWidget(Bundle savedInstanceState) {

    }

    protected abstract void doAction();

}
