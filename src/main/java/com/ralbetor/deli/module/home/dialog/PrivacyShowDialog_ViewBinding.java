/*
 * Binds the privacy dialog's three buttons to its onClick method and undoes the binding. The
 * constructor finds each required view in the source view and gives it a butterknife
 * DebouncingOnClickListener that forwards the click to the dialog. unbind clears each listener and
 * drops the held references; a second call throws because the target is already null.
 */
package com.ralbetor.deli.module.home.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetor.deli.R;

public class PrivacyShowDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private PrivacyShowDialog target;

    private View view7f080341;
    private View view7f080342;
    private View view7f080343;

    @UiThread
    public PrivacyShowDialog_ViewBinding(PrivacyShowDialog target) {
        // Uses the window's decor view as the search root, so the dialog's content must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyShowDialog_ViewBinding(final PrivacyShowDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the text names the method for that error.
        view = Utils.findRequiredView(source, R.id.tv_privacy_agree, "method 'onClick'");
        view7f080341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_check, "method 'onClick'");
        view7f080342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_refuse, "method 'onClick'");
        view7f080343 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Guards against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners stops the views from holding the dialog through the anonymous
        // listener classes.
        view7f080341.setOnClickListener(null);
        view7f080341 = null;
        view7f080342.setOnClickListener(null);
        view7f080342 = null;
        view7f080343.setOnClickListener(null);
        view7f080343 = null;
    }
}
