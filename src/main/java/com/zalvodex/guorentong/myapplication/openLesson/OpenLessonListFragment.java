/*
 * Shows a paginated list of the user's open-class lessons for one study state, fetched page by
 * page from the server and drawn through a course adapter wrapped in a header/footer adapter.
 * Setup runs in onActivityCreated in a fixed order: views are found, the footer is inflated, the
 * list and adapters are built, listeners are attached, then page 1 is requested. Pull-to-refresh
 * and the refresh button reset pageNum to 1, while the scroll listener increments it when the user
 * stops at the end of the list. Each response either replaces dataList or appends to it, and one
 * shared empty container switches between waiting, empty, error and hidden states.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

/**
 * 授课列表
 */

public class OpenLessonListFragment extends BaseLazyFragment implements View.OnClickListener,
        RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public RelativeLayout listContainer;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public RelativeLayout emptyContainer;
    public ProgressBar emptyLoader;
    public TextView emptyText;
    public Button refreshButton;
    //outer layer rela
    public RelativeLayout background;

    /**
     * Holds the most recently parsed response; only read inside onSuccess.
     */
    public MyOpenLessonListBean lessonBean;
    /**
     * Rows handed to the adapter; the page-1 response replaces it and later pages append to it, so
     * its size is the number of rows loaded so far and is compared against totalCount.
     */
    public List<MyOpenLessonListBean.DataBean> dataList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public OpenClassMyCourseIntermediary courseAdapter;
    /**
     * Total rows on the server, taken from the last response's page info; decides whether another
     * page exists and whether the list fits on screen.
     */
    public int totalCount;
    /**
     * 1-based page index sent as pageNum; reset to 1 on refresh and incremented before each
     * next-page request.
     */
    public int pageNum = 1;
    /**
     * Rows requested per page, sent as pageSize.
     */
    public static final int PAGE_SIZE = 10;
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;
    /**
     * Set true by the scroll listener before a next-page request and cleared in finishLoadMore, so
     * repeated idle scroll events at the bottom cannot start a second request while one is
     * pending.
     */
    public boolean loading = false;//request loading state

    public FragmentActivity activity;

    /**
     * Study state sent as studyState and passed to the adapter; stays -1 unless set through
     * setLessonType or restored from saved state.
     */
    public int lessonType = -1;

    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", lessonType);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity=getActivity();
        // A recreated fragment takes its type from the saved "type" entry, falling back to -1;
        // this has to happen before initRecyclerView, which hands lessonType to the adapter.
        if (savedInstanceState != null) {
            lessonType = savedInstanceState.getInt("type",-1);
        }
        bindViews();
        initFooterView();
        initRecyclerView();
        // Listeners are attached after initRecyclerView because they use courseAdapter,
        // layoutManager and headerFooterAdapter built there.
        bindListeners();
        refreshFirstPage();
    }

    /**
     * bind views.
     */
    private void bindViews() {
        listContainer = (RelativeLayout) rootView.findViewById(R.id.recycle_view_layoutid);
        background = (RelativeLayout) rootView.findViewById(R.id.rela_background);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson);
        emptyContainer = (RelativeLayout) rootView.findViewById(R.id.vg_empty_container);
        emptyLoader = (ProgressBar) rootView.findViewById(R.id.pb_empty_loader);
        emptyText = (TextView) rootView.findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        refreshButton = (Button) rootView.findViewById(R.id.net_fresh);
    }

    /**
     * 初始化脚布局
     */
    private void initFooterView() {
        // Inflated with no parent so it can be handed to the header/footer adapter as a standalone
        // footer row.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * 初始化列表视图
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        courseAdapter = new OpenClassMyCourseIntermediary(activity, dataList, lessonType);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The course adapter is wrapped so the footer appears as an extra row after the content
        // rows; positions reported by the RecyclerView therefore include any header rows.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }

        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * bind listeners.
     * 接口回调
     */
    private void bindListeners() {
        refreshButton.setOnClickListener(this);
        //视图回收处理，自定义相关类时需实现bind的子布局holder接口onViewRecycled(RecyclerView.ViewHolder holder)
        recyclerView.setRecyclerListener(this);
        swipeRefresh.setOnRefreshListener(this);
        //滑动监听处理
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();
                //判断是否滑到列表尾

                int adapterSize = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemIndex >= adapterSize - 1 &&
                        !loading && totalCount > dataList.size() && dataList.size() > 0) {
                    loading = true;
                    loadNextPage();//加载下一页数据
                } else if (totalCount == dataList.size()) {
                    showNoMoreData();
                }
            }
        });
        courseAdapter.setOnItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    /**
     * fill data to recyclerview.
     * 更新列表
     */
    private void updateList() {
        // Hides the empty container and hands the current list and lessonType to the course
        // adapter; the refresh is notified through the wrapper adapter that the RecyclerView
        // actually holds.
        if (dataList != null) {
            //去新加载动画，添加数据更新
            hideEmptyContainer();
            courseAdapter.setData(dataList, lessonType);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    /**
     * 显示空页面视图
     */
    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空页面视图
     */
    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * request first page data.
     */
    private void refreshFirstPage() {
        // Ends the pull-to-refresh spinner at once, before the request returns; rows already shown
        // stay until the page-1 response replaces dataList.
        stopRefreshing();
        pageNum = 1;
        requestData();
    }

    /**
     * stop refreshing.
     */
    private void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * request data.
     */
    private void requestData() {
        // The full-screen waiting state appears only when nothing is loaded yet, so next-page
        // loads and refreshes over an existing list keep the rows visible.
        if (this.dataList == null || this.dataList.size() == 0) {
            showWaiting();
        }
        // With no httpClient available nothing is requested.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("studyState", lessonType);

        // Every request carries the current user's token in the u-token header.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(ApiUrls.getInstance().openCourseMyLessonMenuUrl(activity),params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                // Responses arriving after the fragment is detached are ignored, since getString
                // and the fragment's views would no longer be usable.
                if (!isAdded()) return;
                try {
                    String jsonString = new String(rawJsonResponse);// json转字符串
                    listContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    lessonBean = gson.fromJson(jsonString, MyOpenLessonListBean.class);
                    // totalCount arrives as a string; a missing page object or a non-numeric value
                    // throws, is caught below, and leaves dataList unchanged.
                    totalCount = Integer.parseInt(lessonBean.getPage().getTotalCount());
                    List<MyOpenLessonListBean.DataBean> tempList = lessonBean.getData();
                    // A first page with no rows clears the list and shows the empty state; an empty
                    // later page only ends loading. Both return before the delayed loader hide.
                    if (tempList == null || tempList.size() == 0) {
                        //没有新数据
                        finishLoadMore();
                        if (pageNum == 1) {
                            dataList.clear();
                            courseAdapter.setData(dataList, lessonType);
                            headerFooterAdapter.notifyDataSetChanged();
                            showEmptyState();
                        }
                        return;
                    }
                    finishLoadMore();
                    if (dataList != null) {
                        //第一页刷新
                        if (pageNum == 1) {
                            dataList = tempList;
                        } else {//加载第二页、三页、。。。
                            dataList.addAll(tempList);
                        }
                    }
                    updateList();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                    finishLoadMore();
                    return;
                }
                // Runs after a normal update, so the empty loader is hidden 300 ms later.
                hideEmptyLoaderDelayed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
                if (!isAdded()) return;
                // A failed request swaps the list area for the error message and refresh button,
                // and finishLoadMore clears loading so another load can start.
                showLoadError();
                finishLoadMore();
            }
        });
    }

    /**
     * show empty state.
     */
    private void showEmptyState() {
        // Shows the no-content text and icon and hides the spinner; listContainer keeps the
        // visibility set earlier in onSuccess.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        setEmptyText();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * show widget check for network issues.
     */
    private void showLoadError() {
        if (emptyText != null) {
            // The error state hides the whole list area and shows the empty container with the
            // refresh button, whose click reloads from page 1.
            listContainer.setVisibility(View.GONE);
            showEmptyContainer();
            refreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 设置空页面默认文本
     */
    private void setEmptyText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

    }

    /**
     * show foot view.
     */
    private void showFooterLoading() {
        // The footer is made visible only if the list does not already fit on screen; it is then
        // set to the loading text with its spinner.
        if (footerContainer != null) {
            if (canLoadMore()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tell if we can load more.
     * 是否可以加载更多数据
     */
    private boolean canLoadMore() {
        //是否充满了可视区域
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Compares the rows on screen with the rows the adapter would hold once everything is
        // loaded, header and footer included. Example: totalCount 3, no header and one footer
        // gives 4; if positions 0 to 3 are all on screen the counts match, so the method returns
        // false and the footer stays invisible.
        int visibleItemCount = lastVisibleItemPosition - firstCompletelyVisibleItemPosition + 1;
        int totalItemCount = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return visibleItemCount != totalItemCount;
    }

    /**
     * load next page.
     */
    private void loadNextPage() {
        // pageNum is advanced before the request so requestData sends the next page index.
        pageNum++;
        showFooterLoading();
        requestData();
    }

    /**
     * hide foot view after load data finishing.
     */
    private void finishLoadMore() {
        // Called after every response; clears the flag that lets the scroll
        // listener start another page, and hides the footer.
        loading = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * no need to load more.
     */
    private void showNoMoreData() {
        // Uses the same visibility rule as showFooterLoading, but hides the spinner and shows the
        // no-more-data text.
        if (footerContainer != null) {
            if (canLoadMore()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * hide empty loader after delayed.
     * 延迟隐藏空页面的loading视图
     */
    private void hideEmptyLoaderDelayed() {
        // Posts to a Handler on the calling thread's Looper; after 300 ms it hides the empty
        // container and its spinner, and does nothing if emptyText was never bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) return;
                hideEmptyContainer();
                if (emptyLoader != null) {
                    emptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * show waiting animation before loading data.
     */
    private void showWaiting() {
        // Hides any refresh button left from an earlier error, then shows the loading text without
        // an icon and the spinner in the empty container.
        refreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Fast repeated clicks are ignored; only the refresh button reloads, while other views
        // routed here, such as emptyText, are just tracked.
        if (!ClickUtils.isFastClick()) {
            if (v.getId() == R.id.net_fresh) {
                refreshFirstPage();
            }
        }
        // The click is reported to Sensors Data analytics even when it was filtered out as a fast
        // click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The position includes header view position, you need to subtract it.
        position -= headerFooterAdapter.getHeaderCount();
        // Example: with one header row, adapter position 3 maps to dataList index 2; that row's
        // course id then opens OpenCourseStudyActivity.
        MyOpenLessonListBean.DataBean dataBean = dataList.get(position);

        //跳转到课程学习页
      OpenCourseStudyActivity.Companion.launch(getActivity(),dataBean.getCourseId());
    }

    @Override
    public void onRefresh() {
        // Same steps as refreshFirstPage: spinner off, back to page 1, reload.
        stopRefreshing();
        pageNum = 1;
        requestData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_open_lesson_list;
    }
}
