/*
 * Fragment counterpart of the loading base. initViews works against rootView: it inflates the
 * subclass content into fl_content and stacks the empty, net-fail and loading views above it
 * unless skipLoadingViews is set. It also pads for the status bar unless immersive is set, and
 * adds an optional header. The state methods toggle those views' visibility, checking each view
 * for null. There is no pull-to-refresh or error view here, and the loading state keeps the
 * content visible beneath the loading view instead of hiding it.
 */
package com.zalvodex.guorentong.myapplication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ClickUtils;
import app.util.StringUtils;

import app.base.LoadingController;

import org.jetbrains.annotations.NotNull;

public abstract class BaseLoadingFragment extends BaseLazyFragment implements LoadingController {
    public LinearLayout titleBackLayout;
    public RelativeLayout saveLayout;
    public TextView rightTopText;

    public TextView titleText;

    public RelativeLayout llAllLayout;

    public FrameLayout contentContainer;

    public FrameLayout headContainer;

    public RelativeLayout settingTopLayout;

    /**
     * Must be set before initViews; when true the state views are not attached, and
     * addLoadingViews can place them in another container.
     */
    public boolean skipLoadingViews = false;


    public boolean immersive = false;

    public View contentView;

    public void setSkipLoadingViews(boolean skipLoadingViews) {
        this.skipLoadingViews = skipLoadingViews;
    }

    /**
     * Each view is added only if it is non-null; adding one that already has a parent, as after
     * initViews has attached them, throws.
     */
    public void addLoadingViews(ViewGroup viewGroup) {
        if (netFailView != null) viewGroup.addView(netFailView);
        if (loadingView != null) viewGroup.addView(loadingView);
        if (emptyView != null) viewGroup.addView(emptyView);
    }

    public boolean isImmersive() {
        return immersive;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public abstract int getContentLayoutId();

    public int statusBarHeight;
    public View headView;
    public boolean headAttached = false;//是否加载顶部布局

    /**
     * A nonzero id inflates a header into fl_content_head; 0 hides that frame and leaves
     * headAttached false.
     */
    public int getHeadLayoutId(){
        return 0;
    }

    @Override
    public void initViews() {

        llAllLayout = rootView.findViewById(R.id.ll_all);
        settingTopLayout =rootView.findViewById(R.id.setting_top);
        titleText = rootView.findViewById(R.id.title_name);
        titleBackLayout = rootView.findViewById(R.id.title_back);
        saveLayout = rootView.findViewById(R.id.save_layout);
        rightTopText = rootView.findViewById(R.id.right_top_textview);
        headContainer = rootView.findViewById(R.id.fl_content_head);
        contentContainer = rootView.findViewById(R.id.fl_content);

        contentView = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), null);
        contentContainer.addView(contentView);

        if(!skipLoadingViews){
            contentContainer.addView(emptyView);
            contentContainer.addView(netFailView);
            contentContainer.addView(loadingView);
        }

        if (!immersive) {
            statusBarHeight = StringUtils.getStatusBarHeight(getActivity());
            llAllLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        if(getHeadLayoutId() != 0){
            headView = LayoutInflater.from(getActivity()).inflate(getHeadLayoutId(), null);
            headContainer.addView(headView);
            headContainer.setVisibility(View.VISIBLE);
            headAttached = true;
        }else{
            headContainer.setVisibility(View.GONE);
            headAttached = false;
        }

        setClickListeners();
        // Setup ends with the content visible and every state view hidden.
        restoreContent();
    }

    public void onTitleBackClick() {
    }

    public void onSaveClick() {
    }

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
                onSaveClick();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base_loading;
    }

    /**
     * Empty body: toasts asked for through this class show nothing unless a subclass overrides it.
     */
    @Override
    public void showToast(@NotNull String msg) {
    }

    /**
     * Loading is shown through showEmpty, which makes the loading view visible above the content.
     */
    public void showLoadingView() {
        showEmpty();
    }

    /**
     * Goes through refreshContent to restoreContent, so ending loading always returns to plain
     * content.
     */
    public void hideLoadingView() {
        refreshContent();
    }

    /**
     * Net-fail, like the empty state, keeps the content visible with its own view on top and the
     * loading view hidden.
     */
    public void showNetFail() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (netFailView != null) {
            netFailView.setVisibility(View.VISIBLE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showEmptyState() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (netFailView != null) {
            netFailView.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void restoreContent() {
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }

            if (netFailView != null) {
                netFailView.setVisibility(View.GONE);
            }

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
    }

    public void refreshContent() {
        restoreContent();
    }

    // Shows the loading view over the content
    public void showEmpty() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (netFailView != null) {
            netFailView.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void onPageLoaded() {

    }

    public void onDataLoadFailed() {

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
     * Error and network-error callbacks both use the net-fail view, since this class has no
     * separate error view.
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
