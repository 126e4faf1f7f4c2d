package com.zalvodex.guorentong.myapplication;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Calls loadData each time a visible hint arrives after view creation, not just once.
 */
public abstract class BaseLazyFragment1 extends BaseFragment {

    public boolean isVisibleToUser = false;
    public boolean isViewCreated = false;
    public SparseArray<View> views;

    @Override
    public abstract int getLayoutResId();

    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflates rootView, binds views and builds the headers; initViews2 runs after
        // all of that.
        super.onCreateView(inflater, container, savedInstanceState);
		views = new SparseArray<>();
        initViews2();
        isViewCreated = true;
        loadIfReady();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean visibility) {
        // A true hint before view creation is remembered, and loadData then runs from
        // onCreateView. isViewCreated is reset in onDestroyView, so true hints do not load without a
        // view.
        if (visibility) {
            isVisibleToUser = true;
            loadIfReady();
        } else {
            isVisibleToUser = false;
        }
        super.setUserVisibleHint(visibility);
    }

    public abstract void initViews2();

    // Loads only once the view exists and the fragment is visible
    private void loadIfReady() {
        if (isVisibleToUser && isViewCreated) {
            loadData();
        }
    }
}
