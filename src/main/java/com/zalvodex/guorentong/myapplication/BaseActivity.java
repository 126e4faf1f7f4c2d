/*
 * Base class for the app's screens that sets up window chrome, request headers, shared status
 * views, an HTTP client and an image loader, and tears them down again. onCreate fixes the status
 * bar before super.onCreate, builds headers from the stored user, sets the subclass layout from
 * getLayoutId, inflates empty, error, loading and network-failure views, calls initViews and only
 * then binds ButterKnife. onStart and onResume each add a fresh client to a shared list, and
 * onDestroy disposes tracked work, cancels every listed client and removes the activity from the
 * activity stack. The loading dialog is shown and dismissed only while its owner activity is
 * alive.
 */
package com.zalvodex.guorentong.myapplication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar;
import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;
import app.util.ActivityManagerUtil;
import app.util.EventBusUtils;
import app.util.StatusHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiClientManager;
import app.api.DisposableManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Always the newest client from onCreate, onStart or onResume; set to null at the end of
     * onDestroy.
     */
    public AsyncHttpClient httpClient;
    // Every client made by onCreate, onStart and onResume, so onDestroy can cancel them all.
    private final List<AsyncHttpClient> clients = new ArrayList<>();
    /**
     * Built lazily by showLoadingDialog and reset to null after a successful dismissLoading, so
     * the next show builds a new dialog.
     */
    public Dialog loadingDialog;
    public ImageLoader imageLoader;
    /**
     * Disposed in onDestroy; RxJava disposes anything added to a disposed CompositeDisposable at
     * once.
     */
    public io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new CompositeDisposable(); 
    public boolean autoLoad = true;
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;
    /**
     * Created on the first showStatus call and reused afterwards.
     */
    public StatusHelper helper = null;
    /**
     * Filled once in onCreate from the user data stored at that moment and not refreshed while the
     * activity lives.
     */
    public Map<String, String> headers;
    public boolean lightStatusBar = true;
   
    /**
     * Assigned only on Lollipop and later; resetStatusBarColor and setStatusBarWhite check the
     * same version, so they never read it while it is null.
     */
    public Window window;
    public boolean pendingRefresh = false;
    /**
     * When true, onDestroy clears both caches of ImageLoader's shared singleton and stops it,
     * which affects every screen that uses it.
     */
    public boolean clearImageCache = true;
    public View emptyView;
    public View loadingView;
    public View errorView;
    public TextView loadingText;
    public TextView errorText;
    public TextView emptyText;

    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE = 3;
    public static final int INDEX_FOUR = 4;

    public View netFailView;
    public View retryView;
    public DisposableManager requestTracker = new DisposableManager();

    /**
     * Set to this in onCreate; until then showLoadingDialog cannot give the dialog an owner.
     */
    public Context context;
  
    /**
     * Works on the window's attribute object and writes it back with setAttributes, which applies
     * the change.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes: OR sets it and AND with its complement clears
        // it, so other flags keep their values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Acts only while the dialog is showing; if the owner is missing or finishing it returns and
     * keeps the reference.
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

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void setClearImageCache(boolean clear) {
        clearImageCache = clear;
    }

    public boolean isClearImageCache() {
        return clearImageCache;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Translucent status must be cleared and bar backgrounds drawn, or setStatusBarColor has no
     * visible effect; below Lollipop the call does nothing.
     */
    public void setStatusBarColorRes(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    public void setLightStatusBar(boolean light) {
        lightStatusBar = light;
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    /**
     * Passes the code straight to the helper, which is built for this activity on first use.
     */
    public void showStatus(int errorCode) {
        if (helper == null) {
            helper = new StatusHelper(this);
        }
        helper.setStatus(errorCode);
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void resetStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void setStatusBarWhite() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

   

    /**
     * Called by the retry view of the network-failure layout; the default does nothing.
     */
    public void onRetryClick(View view) {

    }

    /**
     * The dialog is built once; it gets an owner only when context is an Activity, which holds
     * only after onCreate.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressBar(this, R.style.progress_loading_dialog_style);
            if (context instanceof Activity) {
                loadingDialog.setOwnerActivity(this);
            }
        }

        if (loadingDialog != null) {
            Activity s = loadingDialog.getOwnerActivity();

            // Returns silently with no owner, for example when called before onCreate, or when the
            // activity is finishing.
            if (s == null || s.isFinishing()) {
                return;
            }

            loadingDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            View decorView = window.getDecorView();
            // These flags let the layout extend under the status bar; drawing bar backgrounds is
            // what makes the transparent colour take effect.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Older devices get a translucent status bar instead, and the window field stays null.
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
        super.onCreate(savedInstanceState);

      
        // context is set before the headers because each User getter takes it.
        context = this;
        // Headers sent with API requests
        headers = new HashMap<String, String>();
        headers.put("u-token", User.getInstance().getUserToken(this.context));
        headers.put("ufo-id", User.getInstance().getId(this.context));
        headers.put("ufo-un", User.getInstance().getAccount(this.context));
        headers.put("ufo-src", "grtapp");
        headers.put("platformId", "YOUR_PLATFORM_ID");
        headers.put("User-Agent", "grtapp,android-V1.0.0");

        // Runs after the window flags and headers are in place.
        setContentView(getLayoutId());

        

        // Paired with unregisterIfAnnotated in onDestroy.
        EventBusUtils.registerIfAnnotated(this);

        // Inflated without a parent, so none of these views is on screen until a subclass or
        // StatusHelper adds it.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        errorView = LayoutInflater.from(this).inflate(R.layout.error_view, null);
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);

        netFailView = LayoutInflater.from(this).inflate(R.layout.net_fail_view, null);
        loadingText = loadingView.findViewById(R.id.tv_loading);
        errorText = errorView.findViewById(R.id.tv_error);
        emptyText = emptyView.findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        retryView = netFailView.findViewById(R.id.net_fresh);
        // Forwards the click to onRetryClick, then reports it to the click tracker.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onRetryClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Runs before ButterKnife.bind, so views bound by ButterKnife are still null inside
        // initViews.
        initViews();
      
        ButterKnife.bind(this);
        
        httpClient = ApiClientManager.getInstance(getApplication()).createClient();
        // Kept in the list so onDestroy can cancel it even after onStart or onResume replace
        // httpClient.
        clients.add(httpClient);

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }

        // lightStatusBar is read only here, so subclasses must set it before calling
        // super.onCreate. Either call replaces the whole flag set above, dropping LAYOUT_STABLE.
        // Both branches keep content under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        // Paired with removeActivity at the end of onDestroy.
        ActivityManagerUtil.pushActivity(this);
       
    }

   

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestTracker.disposeAll();
        // The CompositeDisposable is separate from requestTracker, so both are cleared.
        disposables.dispose();
        // Clears the shared static only if it still points at this activity.
        if (AppUtils.context == this) {
            AppUtils.context = null;
        }

        EventBusUtils.unregisterIfAnnotated(this);

        // Dismisses directly, without dismissLoading's owner check, because the activity is
        // already being destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
           
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        // Passing true lets requests that are already running be interrupted.
        for (AsyncHttpClient client : clients) {
            client.cancelAllRequests(true);
        }
        clients.clear();
        httpClient = null;
       
        // ImageLoader is still stopped when caches are kept.
        if (imageLoader != null && clearImageCache) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
            imageLoader.stop();
        }
        imageLoader = null;
       
        ActivityManagerUtil.removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the analytics call in onResume.
        MobclickAgent.onPause(this);
       

    
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume adds another client: create, start and resume give three, and returning from
        // the background adds two more, for five.
        httpClient = ApiClientManager.getInstance(getApplication()).createClient();
        clients.add(httpClient);

        // onDestroy clears this static only if no other activity has replaced it.
        AppUtils.context = this;
        
        MobclickAgent.onResume(this);
    }

    

    @Override
    public void onStart() {
        super.onStart();
        // Like onResume, this adds a client that only onDestroy cancels.
        httpClient = ApiClientManager.getInstance(getApplication()).createClient();
        clients.add(httpClient);
      
    }
}
