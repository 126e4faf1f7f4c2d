/*
 * Base fragment that builds its view from getLayoutResId together with empty, loading and
 * network-failure views, and wires the retry button to onRetryClick. onCreateView then calls
 * initViews, registers for events, binds ButterKnife to the root, builds request headers from the
 * user and replaces the HTTP client. onDestroy undoes the binding, cancels requests and may clear
 * the shared image caches. Lifecycle and visibility callbacks are passed on to the fragment
 * tracking helper after the framework call.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar;

import app.util.EventBusUtils;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiClientManager;
import app.api.DisposableManager;

public abstract class BaseFragment extends Fragment {
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE = 9;
    public Context context;
    /**
     * true from the end of binding in onCreateView until onDestroy.
     */
    public boolean initialized = false;
    public ImageLoader imageLoader;
    public Button retryButton;
    public Map<String, String> headers;
    public boolean clearImageCache = true;
    public View emptyView;
    public View loadingView;
    public View netFailView;
    public LoadingProgressBar loadingDialog;

    /**
     * Replaced on each onCreateView, after the previous client's requests are cancelled.
     */
    public AsyncHttpClient httpClient;
    public Unbinder unbinder;
    public DisposableManager requestTracker = new DisposableManager();
    public View rootView;

    public abstract int getLayoutResId();

    /**
     * context is set in onCreateView, so before that the dialog has no owner and the call shows
     * nothing.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressBar(getActivity(),
                    R.style.progress_loading_dialog_style);
            if (context instanceof Activity) {
                loadingDialog.setOwnerActivity(getActivity());
            }
        }

        if (loadingDialog != null) {
            Activity s = loadingDialog.getOwnerActivity();

            if (s == null || s.isFinishing()) {
                return;
            }

            loadingDialog.show();
        }
    }

    public boolean isClearImageCache() {
        return clearImageCache;
    }

    /**
     * Does nothing when the owner is missing or finishing, and keeps the reference in that case.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                Activity s = loadingDialog.getOwnerActivity();

                if (s == null || s.isFinishing()) {
                    return;
                }

                loadingDialog.dismiss();

                loadingDialog = null;
            }
        }
    }

    public void setClearImageCache(boolean clear) {
        clearImageCache = clear;
    }

    public void initViews() {
    }

    /**
     * Called when the network-failure view's retry button is clicked; the default does nothing.
     */
    public void onRetryClick(View view) {

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without the container; the fragment manager attaches rootView after it is
        // returned.
        rootView = inflater.inflate(getLayoutResId(), null);
        emptyView = inflater.inflate(R.layout.empty_view, null);
        loadingView = inflater.inflate(R.layout.loading_view, null);
        netFailView = inflater.inflate(R.layout.net_fail_view, null);
        retryButton = (Button) netFailView.findViewById(R.id.net_fresh);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onRetryClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Runs before binding, context, headers and httpClient are set, so on the first call all
        // of these are still null inside initViews.
        initViews();
        EventBusUtils.registerIfAnnotated(this);

        // Kept so onDestroy can unbind it.
        unbinder = ButterKnife.bind(this, rootView);
        initialized = true;

        context = this.getActivity();
        // Headers sent with API requests
        headers = new HashMap<String, String>();
        headers.put("u-token", User.getInstance().getUserToken(context));
        headers.put("ufo-id", User.getInstance().getId(context));
        headers.put("ufo-un", User.getInstance().getAccount(context));
        headers.put("ufo-src", "grtapp");
        headers.put("platformId", "YOUR_PLATFORM_ID");
        headers.put("User-Agent", "grtapp,android-V1.0.0");

        // Only non-null when the view is created again, such as on return from the back stack.
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        // Uses the application singleton rather than getActivity, so the client does not depend on
        // the host activity.
        httpClient = ApiClientManager.getInstance(MyApplication.getInstance()).createClient();

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }

       
        return rootView;
    }

  

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, while the fragment is still in its destroy
        // callback.
        requestTracker.disposeAll();

        EventBusUtils.unregisterIfAnnotated(this);
        // unbinder is set only in onCreateView, so it is null if no view was ever created.
        // Bindings stay in place through onDestroyView until here.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;

        // Clears the shared ImageLoader singleton for the whole app when enabled.
        if (imageLoader != null && clearImageCache) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        }
        imageLoader = null;
       
        // Lets code checking initialized see that the view setup is no longer in place.
        initialized = false;
        super.onDestroy();

    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
       
    }

   
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);

       
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
