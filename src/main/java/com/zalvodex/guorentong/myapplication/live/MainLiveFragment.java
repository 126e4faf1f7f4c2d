/*
 * Shows a paged, pull-to-refresh list of live courses fetched over HTTP, and switches between
 * loading, empty, error and list states. Every reload resets to page 1 and calls requestCourses.
 * Scrolling to the end bumps pageNum and requests again. onSuccess either replaces courses (page
 * 1) or appends to them, then pushes the list into courseIntermediary and the header/footer
 * adapter, and the server's totalCount decides whether more pages exist. A broadcast receiver,
 * registered in onActivityCreated and unregistered in onDestroy, changes the shared static range
 * and triggers a reload, while progressState survives recreation through the saved bundle under
 * "type".
 */
package com.zalvodex.guorentong.myapplication.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

/**
 * 功能：现场课
 */
public class MainLiveFragment extends BaseFragment implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, RecyclerView.RecyclerListener
        ,OnItemClickListener {

    @BindView(R.id.srl_lesson)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rv_lesson)
    public RecyclerView recyclerView;

    @BindView(R.id.net_fresh)
    public Button net_freshButton;  // 点击重新刷新

    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;

    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;

    @BindView(com.zalvodex.guorentong.bbmg.R.id.tv_empty)
    public TextView mTvEmpty;

    @BindView(R.id.rela_background)
    public View back_layout;

    @BindView(R.id.recycle_view_layoutid)
    public View recycle_view_Layout;

    public RelativeLayout footerContainer;
    public TextView footerMessage;
    public ProgressBar footerLoader;

    public LinearLayoutManager layoutManager;
    public LiveCourseIntermediary courseIntermediary;
    public RecyclerViewHeaderFooterAdapter adapter;

    /**
     * Activity captured in onActivityCreated; the layout manager, the request and the receiver
     * registration all use it, so it must be set before initRecyclerView and
     * registerCourseReceiver run.
     */
    public Context context18;
    /**
     * Total number of courses the server reports for the current range and progressState; it is
     * compared with courses.size() to decide whether another page exists.
     */
    public int totalCount;
    /**
     * Holds the pages loaded so far; on page 1 the reference is replaced by the parsed list, so
     * refreshCourseList has to hand the new list to courseIntermediary.
     */
    public List<LiveCourse> courses = new ArrayList<>();
    /**
     * One-based page index sent as pageNum; reloadCourses resets it and loadNextPage increments
     * it.
     */
    public int pageNum = 1;
    public static final int PAGE_SIZE = 10;
    /**
     * Stops a second next-page request while one is in flight; the scroll listener sets it and
     * only hideFooter clears it.
     */
    public boolean loadingMore = false;

    /**
     * Static, so a value set by the receiver is shared by every instance of this fragment and
     * outlives its recreation; it is sent as the range parameter.
     */
    public static String range = "0";    // 范围，默认是0
    public String progressState;  //  进度状态
    /**
     * 整个视图的footerView
     */
    public View footerView;

    //栏目改变之后刷新的问题
    public CourseModuleReceiver courseReceiver;

    @Override
    public void onRefresh() {
        reloadCourses();
    }

    /**
     * Order matters: the footer view must exist before initRecyclerView adds it to the adapter,
     * and courseIntermediary must exist before setListeners attaches the item listener.
     * progressState is read from the bundle before reloadCourses sends the first request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context18 = getActivity();
        registerCourseReceiver();
        initFooterView();
        initRecyclerView();
        setListeners();
        if (savedInstanceState != null){
            progressState = savedInstanceState.getString("type");
        }
        reloadCourses();
    }

    private void setListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Runs only on scroll-state changes, where 0 is idle. Example: no header, 10 data rows,
        // last visible 9, totalCount 25 and 10 courses, so pageNum goes to 2. Once every course is
        // loaded, the footer shows the no-more message instead.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The last data row sits at this count minus one, and the footer comes after it.
                final int dataItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == 0
                        && lastVisiblePosition >= dataItemCount - 1
                        && !loadingMore
                        && totalCount > courses.size()
                        && courses.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    showFooterNoMore();
                }
            }
        });
        courseIntermediary.setItemClickListener(this);

        mTvEmpty.setOnClickListener(this);
    }

    /**
     * 重新刷新列表
     */
    private void reloadCourses() {
        // Clears the swipe spinner at once rather than after the response, then resets to page 1
        // and redraws; the old courses stay listed until page 1 arrives and replaces them.
        stopRefreshing();
        pageNum = 1;
        adapter.notifyDataSetChanged();
        requestCourses();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.main_live_layout;
    }

    /**
     * 初始化footer的view视图
     */
    private void initFooterView() {
        footerView = LayoutInflater
                .from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context18);
        courseIntermediary = new LiveCourseIntermediary(context18, courses);
        if (recyclerView != null){

            recyclerView.setLayoutManager(layoutManager);
        }

        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
        if (adapter != null){

            adapter.addFooterView(footerView);
        }
        if (recyclerView != null)
        {
            recyclerView.setAdapter(adapter);
        }
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * Compares the rows on screen (last visible minus first completely visible, plus one) with
     * every row the adapter would hold for totalCount plus headers and footers. Example:
     * totalCount 10, one footer, 6 rows visible gives 6 != 11, so true and the footer shows; if
     * all 11 rows fit it is false.
     */
    private boolean isListNotFilled() {
        final int totalCount = layoutManager.findLastVisibleItemPosition()
                - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int adapterCount = this.totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        return totalCount != adapterCount;
    }

    private void loadNextPage() {
        // Called only from the scroll listener once loadingMore is set; the footer spinner stays
        // until the response calls hideFooter.
        pageNum++;
        showFooterLoading();
        requestCourses();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void requestCourses() {
        // The full-screen waiting state appears only while nothing is listed; next-page loads rely
        // on the footer spinner.
        if (courses == null || courses.size() == 0) {
            showWaitingState();
        }
        // httpClient comes from BaseFragment; when it is null no request goes out and the waiting
        // state stays up.
        if (httpClient == null) {
            return;
        }

        // The query carries the page, the fixed page size, the static range, the current
        // progressState (null until one is set or restored) and a fixed platformId.
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", PAGE_SIZE);
        requestParams.put("range", range);
        requestParams.put("progressState", progressState);
        requestParams.put("platformId", "13145854983311");

        // The user's token is set as a header on the client before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context18));
        httpClient.get(ApiUrls.getInstance().liveList2Url(context18), requestParams, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // The response can arrive after the fragment is detached, when its views can
                    // no longer be used, so both callbacks return early.
                    if (!isAdded())
                    {
                        return;
                    }
                    // hideFooter also resets loadingMore, so a failed next page can be requested
                    // again by scrolling.
                    showLoadError();
                    hideFooter();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (!isAdded())
                    {
                        return;
                    }
                    String resposeString = new String(responseBody);

                    recycle_view_Layout.setVisibility(View.VISIBLE);
                    //获取课程的总数
                    totalCount = ResponseParser.parseTotalCount(resposeString);
                    List<LiveCourse> resultCourses = ResponseParser.parseLiveCourses(resposeString,progressState);
                    // 如果为空或者课程的数量为0就显示空页面
                    if (resultCourses == null || resultCourses.size() == 0) {
                        // An empty page 1 clears the list and shows the empty state; an empty
                        // later page only ends the footer loading. Both return before
                        // postHideEmptyView.
                        hideFooter();
                        if (pageNum == 1) {
                            courses = new ArrayList<>();
                            refreshCourseList();
                            showEmptyState();
                        }
                        return;
                    } else {
                        hideFooter();
                    }
                    if (courses != null) {
                        // Page 1 replaces the list reference and later pages append; for example,
                        // page 2 with 10 items takes courses from 10 to 20.
                        if (pageNum == 1) {
                            courses = resultCourses;
                        } else {
                            courses.addAll(resultCourses);
                        }
                    }
                    refreshCourseList();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                    hideFooter();
                    return;
                }
                // Reached only after a merged page; it takes down the loading overlay after a
                // delay.
                postHideEmptyView();
            }
        });
    }

    // 设置加载中的text
    private void showWaitingState() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the current list reference to courseIntermediary, which matters once page 1 has
     * replaced it, then redraws every row.
     */
    private void refreshCourseList() {
        if (courses != null) {
            hideEmptyContainer();
            courseIntermediary.setCourses(courses);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    // 用户已请求完整页数的数据
    private void showFooterNoMore() {
        // The footer becomes visible only when the rows do not all fit on screen; otherwise it is
        // INVISIBLE and still takes its space.
        if (footerContainer != null) {
            if (isListNotFilled()) {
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

    // 隐藏foot
    private void hideFooter() {
        // Clearing loadingMore here is what lets paging continue after each response.
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    // 显示正在加载的效果
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (isListNotFilled()) {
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

    private void showLoadError() {
        // A failed next page keeps the loaded courses listed and steps back to the last page.
        if (pageNum > 1 && courses != null && courses.size() > 0) {
            pageNum--;
            return;
        }
        if (mTvEmpty != null) {
            // Hides the list area and shows the retry button with the offline icon; the next
            // successful response makes recycle_view_Layout visible again.
            recycle_view_Layout.setVisibility(View.GONE);
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }

    }

    // 显示无内容图标和文字
    private void showEmptyState() {
        mRlEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        setNoContentText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void postHideEmptyView() {
        // The Handler is tied to the calling thread's looper and runs the hide 300 ms later; the
        // mTvEmpty check skips it once the views have been unbound.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyContainer();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    private void setNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }

    }

    /**
     * No per-row work is done when rows are recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are ignored but still reported to the analytics helper, which every
        // path calls.
        if (ClickUtils.isFastClick())
        {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {

            // Only the retry button has an action; clicks on mTvEmpty, which is also registered,
            // are only tracked.
            case R.id.net_fresh:
                reloadCourses();  // 点击重新分页  重试
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick())
            return;
        // Adapter positions count header rows, so they are subtracted to index courses; with one
        // header, position 3 gives course 2.
        position = position - adapter.getHeaderCount();
        LiveCourse liveCourse = courses.get(position);
        Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
        // The detail screen receives a string resource id under "Events" and the course object
        // under "toLiveDetail".
        intent.putExtra("Events", R.string.live_detail);
        intent.putExtra("toLiveDetail",liveCourse);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back under the same "type" key in both onActivityCreated and onViewStateRestored.
        outState.putString("type",progressState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null){
            progressState = savedInstanceState.getString("type");
        }
    }

    public String getProgressState() {
        return progressState;
    }

    public void setProgressState(String progressState) {
        this.progressState = progressState;
    }

    /**
     * Acts only on items whose getCourseOrModuleType is "6": their getTypes value becomes the
     * shared range and the list reloads from page 1, and other items are ignored.
     */
    public class CourseModuleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports the broadcast to the analytics helper before handling it.
            PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
            RequiredElectiveClick requiredElectiveClick  = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            if ("6".equals(requiredElectiveClick.getCourseOrModuleType())) {
                range = requiredElectiveClick.getTypes();
                reloadCourses();
            }
        }
    }

    /**
     * Listens for the "courseModuleClicked" action, only from senders holding the
     * "broadcast.permission" permission; the null handler means onReceive runs on the main thread.
     */
    private void registerCourseReceiver() {
        if (courseReceiver != null) {
            return;
        }
        courseReceiver = new CourseModuleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("courseModuleClicked");
        context18.registerReceiver(courseReceiver, filter, "broadcast.permission", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same context it registered on; courseReceiver is non-null only
        // after registerCourseReceiver ran.
        if (courseReceiver != null)
        {
            context18.unregisterReceiver(courseReceiver);
        }
    }
}
