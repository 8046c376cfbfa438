/*
 * Inflates getLayoutResID() without attaching it to the container, then calls assignViews with the
 * root and doAction, both before the view is returned. getView() is still null during them, so
 * they must use the root passed in.
 */
package com.ralbetor.deli.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类: inflates getLayoutResID(), then assignViews and doAction.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResID(), container, false);
        assignViews(view);
        doAction();
        return view;
    }

    protected abstract int getLayoutResID();

    protected void assignViews(View root) {
    }

    protected abstract void doAction();
}
