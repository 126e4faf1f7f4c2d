/*
 * Base screen that inflates a subclass's content layout into a shared frame. The frame has a title
 * bar, an optional header, pull-to-refresh and four state views: empty, net-fail, loading and
 * error. Subclasses set immersive, detailMode, contentInDetail and detailViewEnabled before
 * initViews runs, because initViews reads them once to decide the padding and where the state
 * views go. The show* and LoadingController methods funnel into showLoading, showContent,
 * showEmptyState, showNetFail and showEmpty, which also set pull-to-refresh from
 * refreshWhenLoaded. A separate ProgressDialog path, guarded by the paused flag kept in
 * onResume/onPause, covers blocking loads.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ClickUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvodex.guorentong.myapplication.dialog.ProgressDialog;

import app.base.LoadingController;

import org.jetbrains.annotations.NotNull;

public abstract class BaseLoadingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LoadingController {

    public RelativeLayout settingTopLayout;
    public LinearLayout titleBackLayout;
    public TextView titleText;
    public RelativeLayout saveLayout;
    public TextView rightTopText;
    public ProgressDialog progressDialog;

    /**
     * Stays true until the first showLoading, which then copies the refresh layout's enabled state
     * into refreshWhenLoaded; initViews sets it back to true at its end.
     */
    public boolean firstLoading = true;
    /**
     * Enabled state that showLoading, showContent, showEmptyState and showEmpty give to
     * pull-to-refresh, while showNetFail always disables it; it starts true, so the showContent
     * call inside initViews enables refresh.
     */
    public boolean refreshWhenLoaded = true;

    public RelativeLayout detailLayout;

    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout llAllLayout;

    public FrameLayout contentLayout;
    public FrameLayout detailContainer;

    public FrameLayout contentHeadLayout;

    public View lineView;

    /**
     * Read only in initViews: the value 1 puts the empty, net-fail and loading views into
     * detailContainer, and any other value puts them into contentLayout.
     */
    public int detailMode;
    /**
     * When true at initViews time, initViews attaches the empty, net-fail and loading views
     * nowhere, and a subclass can place them with addLoadingViews.
     */
    public boolean contentInDetail;

    /**
     * When true at initViews time, errorView is added to detailContainer; otherwise initViews does
     * not attach it.
     */
    public boolean detailViewEnabled;
    /**
     * Set by showLoadingDialog when it shows the dialog and cleared by dismissLoading, which only
     * dismisses while it is true.
     */
    public boolean progressShowing;
    /**
     * Follows onPause/onResume so that showLoadingDialog does not start a dialog while the
     * activity is paused.
     */
    public boolean paused;

    /**
     * Read in initViews: false pads llAllLayout at the top by the status bar height and true
     * leaves it unpadded, so set it before initViews.
     */
    public boolean immersive = false;

    public View contentView;

    public boolean isContentInDetail() {
        return contentInDetail;
    }

    public void setContentInDetail(boolean contentInDetail) {
        this.contentInDetail = contentInDetail;
    }

    public void setDetailViewEnabled(boolean detailViewEnabled) {
        this.detailViewEnabled = detailViewEnabled;
    }

    public void setDetailMode(int detailMode) {
        this.detailMode = detailMode;
    }

    public int statusBarHeight;
    public View headView;
    public boolean headAttached = false;//是否加载顶部布局


    /**
     * Finds the shared frame's views, inflates the subclass content, places the state views
     * according to the flags, applies padding and header, and wires the listeners and
     * pull-to-refresh. It finishes in the content state.
     */
    @Override
    public void initViews() {
        super.initViews();

        llAllLayout =findViewById(R.id.ll_all);
        settingTopLayout =findViewById(R.id.setting_top);
        titleText =findViewById(R.id.title_name);
        titleBackLayout =findViewById(R.id.title_back);
        saveLayout =findViewById(R.id.save_layout);
        rightTopText =findViewById(R.id.right_top_textview);
        detailLayout = findViewById(R.id.rl_detail);
        contentHeadLayout=findViewById(R.id.fl_content_head);
        contentLayout=findViewById(R.id.fl_content);
        refreshLayout=findViewById(R.id.srl_base);
        detailContainer = findViewById(R.id.fl_detail);
        lineView = findViewById(R.id.view_line);

        Context context = BaseLoadingActivity.this;
        // Inflated with a null parent, so layout_ attributes on the root of the content layout are
        // ignored.
        contentView = LayoutInflater.from(context).inflate(getContentLayoutId(), null);
        // Added first so that the state views added later to the same FrameLayout draw above the
        // content.
        contentLayout.addView(contentView);

        if (detailViewEnabled) {
            detailContainer.addView(errorView);
        }

        if (!contentInDetail) {
            // Example: detailMode 1 with contentInDetail false attaches the three views to
            // detailContainer, so the states show in the detail area rather than over
            // contentLayout.
            if (detailMode == 1) {
                detailContainer.addView(emptyView);
                detailContainer.addView(netFailView);
                detailContainer.addView(loadingView);
            } else {
                contentLayout.addView(emptyView);
                contentLayout.addView(netFailView);
                contentLayout.addView(loadingView);
            }
        }

        if (!immersive) {
            statusBarHeight = StringUtils.getStatusBarHeight(BaseLoadingActivity.this);
            llAllLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        // A head layout id of 0, the default, means no header: the header frame is hidden and
        // headAttached stays false.
        if(getHeadLayoutId() != 0){
            headView = LayoutInflater.from(context).inflate(getHeadLayoutId(), null);
            contentHeadLayout.addView(headView);
            contentHeadLayout.setVisibility(View.VISIBLE);
            headAttached = true;
        }else{
            contentHeadLayout.setVisibility(View.GONE);
            headAttached = false;
        }

        setClickListeners();

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        refreshLayout.setOnRefreshListener(this);//下拉刷新监听器

        // Shows content with refresh taken from refreshWhenLoaded; firstLoading is then reset so
        // the next showLoading takes a fresh copy of the refresh layout's state.
        showContent();
        firstLoading = true;
    }

    /**
     * Lets a subclass attach the empty, net-fail and loading views to its own container, for
     * example when contentInDetail kept initViews from attaching them; a view that already has a
     * parent cannot be added again.
     */
    public void addLoadingViews(ViewGroup viewGroup) {
        viewGroup.addView(emptyView);
        viewGroup.addView(netFailView);
        viewGroup.addView(loadingView);
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public abstract int getContentLayoutId();

    /**
     * Override with a nonzero layout id to inflate a header into fl_content_head; initViews calls
     * it up to twice, so it should return the same value each time.
     */
    public int getHeadLayoutId(){
        return 0;
    }

    /**
     * Title-bar clicks are dropped when ClickUtils.isFastClick() returns true; otherwise they
     * reach the onTitleBackClick and onSaveClick hooks, which do nothing unless overridden.
     */
    public void setClickListeners() {
        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isFastClick()) {
                    return;
                }
                onTitleBackClick();
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LogUtils.e("right","-------------");
                onSaveClick();
            }
        });
    }

    public void onTitleBackClick() {
    }

    public void onSaveClick() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_loading;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * The pull-to-refresh gesture lands here and goes to onRefreshData; subclasses end the spinner
     * by calling stopRefreshing.
     */
    @Override
    public void onRefresh() {
        onRefreshData();
    }

    /**
     * The null check allows calls before initViews has found the refresh layout.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }


    public void onRefreshData() {
    }

    @Override
    public void showToast(@NotNull String text) {
        // Text that StringUtils.isEmpty reports as empty shows no toast.
        if(!StringUtils.isEmpty(text)){
            StringUtils.showToast(this,text);
        }
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }

    /**
     * Ending the loading state always returns to content, never to the empty or failure state.
     */
    public void hideLoading() {
        showContent();
    }

    public void onPageLoaded() {

    }

    public void onDataLoadFailed() {

    }

    /**
     * The net-fail view sits over content that stays visible, and pull-to-refresh is disabled
     * whatever refreshWhenLoaded holds.
     */
    public void showNetFail() {
        refreshLayout.setEnabled(false);
        contentView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * The empty view is likewise layered over content that stays visible.
     */
    public void showEmptyState() {
        refreshLayout.setEnabled(refreshWhenLoaded);
        contentView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingDialog(){
        // A new dialog instance replaces the field on every call, so dismissLoading acts on the
        // most recently created one.
        progressDialog = ProgressDialog.Companion.newInstance();

        if (!BaseLoadingActivity.this.isFinishing()) {
            if (progressDialog.getDialog() == null || !progressDialog.getDialog().isShowing()) {
                // Skipped while paused, and progressShowing then keeps its earlier value.
                if (!paused) {
                    if (!progressDialog.isAdded()) {
                        progressDialog.show(getSupportFragmentManager(), "progressDialog");
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(progressDialog).commit();
                    }
                    progressShowing = true;
                }
            }
        }
    }

    @Override
    public void dismissLoading(){
        // Once the activity is finishing, returns without touching the dialog or progressShowing.
        if (BaseLoadingActivity.this.isFinishing()) {
            return;
        }
        if (progressShowing) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressShowing = false;
        }
    }

    /**
     * Example: if a subclass disables refreshLayout after initViews, the first showLoading records
     * false into refreshWhenLoaded, and each later state method keeps refresh disabled; enabling
     * it again by hand is undone by the next state call.
     */
    public void showLoading() {
        if (firstLoading) {
            firstLoading = false;
            refreshWhenLoaded = refreshLayout.isEnabled();
        }
        refreshLayout.setEnabled(refreshWhenLoaded);
        // Unlike the net-fail and empty states, loading hides the content entirely.
        contentView.setVisibility(View.GONE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void restoreContent() {
        showContent();
    }

    public void showContent() {
        refreshLayout.setEnabled(refreshWhenLoaded);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }



    // Hides the content and shows only the error view
    public void showEmpty() {
        refreshLayout.setEnabled(refreshWhenLoaded);
        contentView.setVisibility(View.GONE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }


    /**
     * Builds image-loader options whose placeholder for an empty URI or a failed load depends on
     * flag: 0, 1 and 2 each have their own drawable, while 3, 4 and any other value use
     * bg_default_common. Every variant decodes as RGB_565 and caches in memory and on disk.
     */
    public DisplayImageOptions getImageOptions(int flag) {
        DisplayImageOptions options;

        switch (flag) {
            case 0://点播默认图
                options = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.play_video_default)
                        .showImageOnFail(R.drawable.play_video_default)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                break;
            case 1://项目默认图
                options = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.project_default)
                        .showImageOnFail(R.drawable.project_default)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                break;
            case 2://直播默认图
                options = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.live_default)
                        .showImageOnFail(R.drawable.live_default)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                break;
            case 3:
                options = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.bg_default_common)
                        .showImageOnFail(R.drawable.bg_default_common)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                break;
            case 4:
                options = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.bg_default_common)
                        .showImageOnFail(R.drawable.bg_default_common)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                break;
            default:
                options = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .showImageForEmptyUri(R.drawable.bg_default_common)
                        .showImageOnFail(R.drawable.bg_default_common)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
        }

        return options;

    }

    // LoadingController: what requests and view-model states ask of this screen
    @Override
    public void showLoadingLayout() {
        showLoadingView();
    }

    @Override
    public void hideLoadingLayout() {
        hideLoadingView();
    }

    @Override
    public void showContentLayout() {
        restoreContent();
    }

    @Override
    public void showEmptyLayout() {
        showEmptyState();
    }

    /**
     * Both error callbacks lead to the net-fail state; errorView is shown only by showEmpty, which
     * none of these methods calls.
     */
    @Override
    public void showErrorLayout() {
        showNetFail();
    }

    @Override
    public void showNetworkErrorLayout() {
        showNetFail();
    }
}
