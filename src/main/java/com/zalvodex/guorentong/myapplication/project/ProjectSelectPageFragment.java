/*
 * Shows one tab of the project list for a given state and loads it from the server ten items at a
 * time through the shared httpClient. It supports pull-to-refresh, loads the next page when
 * scrolled to the end, and shows a panel for the loading, empty and error states. The owning
 * activity must call setState and set detailMode before onActivityCreated, because the recycler
 * setup and every request read them. onActivityCreated inflates the footer, wraps a
 * ProjectLessonIntermediary in the header/footer adapter, binds the listeners and fetches page 1.
 * pageNum, loading and totalCount are shared between the scroll listener and the response
 * handlers. An item click either opens a detail web page or broadcasts the project back to the
 * activity.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

public class ProjectSelectPageFragment extends BaseFragment implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    @BindView(R.id.rv_lesson)
    public RecyclerView recyclerView;
    @BindView(R.id.srl_lesson)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;

    // 加载进度条
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    // 空容器
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    // 空信息
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_empty)
    public TextView mTvEmpty;

    public RecyclerViewHeaderFooterAdapter adapter;
    public ProjectLessonIntermediary intermediary;

    public TextView footerMessage;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;
    public LinearLayoutManager layoutManager;

    /**
     * Sent as pageSize with every request; each page asks for up to this many projects.
     */
    public static final int PAGE_SIZE = 10;
    public List<Project> projects = new ArrayList<>();
    /**
     * Taken from the latest response for the current page; the scroll listener compares it with
     * projects.size() to decide whether more pages exist.
     */
    public int totalCount;
    /**
     * Counts from 1. loadNextPage raises it before a request, and a failed later page lowers it
     * again.
     */
    public int pageNum = 1;
    /**
     * The scroll listener sets this before loadNextPage and finishLoading clears it, so no second
     * page is requested while one is in flight.
     */
    public boolean loading = false;
    /**
     * -1 means no state parameter is sent, so the server returns every project.
     */
    public int state;
    public View footerView;
    public Context context12;
    public boolean detailMode = false;



    private void bindListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();

                // Example: 10 content rows and no header give itemCount 10; stopping with row 9
                // visible while totalCount is 25 loads page 2. The footer is left out of
                // itemCount, so reaching the last content row is enough.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= (itemCount - 1) && !loading && totalCount > projects.size() && projects.size() > 0) {
                    loading = true;
                    loadNextPage();
                } else if (totalCount == projects.size()) {
                    showNoMoreFooter();
                }
            }
        });

        intermediary.setItemClickListener(this);
    }

    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    private void finishLoading() {
        loading = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The current list is handed to the intermediary again because a first-page response assigns a
     * new list object to projects.
     */
    private void refreshList() {
        if (projects != null) {
            hideEmptyView();
            intermediary.refreshData(projects, "" + state);
            adapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    /**
     * Hides the empty panel and its spinner after 300 ms, and does nothing if the bound views are
     * gone by then.
     */
    private void hideEmptyDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyView();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.project_select_layout;
    }


    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context12);

        // The intermediary gets the initial list and the state as a string; refreshList later
        // updates both.
        intermediary = new ProjectLessonIntermediary(context12, projects, "" + state);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            // The footer is attached once, so initFooter must run first or footerView would still
            // be null.
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initFooter() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);
    }

    private void showNoContent() {
        setNoContentState();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true unless the visible row count equals all rows including header and footer.
     * Example: rows 0 to 5 visible gives 6; totalCount 3 plus 1 footer gives 4, so the list does
     * not fit on screen and this returns true.
     */
    private boolean isListScrollable() {
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1) !=
                (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }

    private void loadNextPage() {
        // The page number is raised before the request so that requestProjects sends it and
        // records it as requestedPage.
        pageNum++;
        showFooterLoading();
        requestProjects();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void requestProjects() {
        // The full-panel loading state is shown only while the list is empty, so paging and
        // refreshing over loaded data keep the rows visible.
        if (projects == null || projects.size() == 0) {
            showLoadingState();
        }
        // Without a client, any loading state shown above stays on screen.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        // Captured so the handlers can tell whether pageNum has moved on. For example, if the user
        // refreshes back to page 1 while page 3 is loading, the page 3 response is dropped.
        final int requestedPage = pageNum;
        params.put("pageSize", PAGE_SIZE);
        if (state != -1) {
            params.put("state", state);
        }
        params.add("platformId", "13145854983311");
        String token = User.getInstance().getUserToken(context12);
        // The current user token is set as a header on the shared client before each request.
        httpClient.addHeader("u-token", token);
        // Detail mode reads from the project-selection list URL; otherwise the user's own project
        // list is used.
        String url = detailMode ? ApiUrls.getInstance().projectSelectFirstPageUrl(context12)
                : ApiUrls.getInstance().getMyProjectListUrl(context12);
        httpClient.get(url, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A response for a page other than the current one is outdated and ignored.
                    if (requestedPage != pageNum) {
                        return;
                    }
                    String responseString = new String(responseBody);
                    // totalCount is taken from every current response, including empty ones, and
                    // drives the paging check in the scroll listener.
                    totalCount = ResponseParser.parseTotalCount(responseString);
                    List<Project> subProjects = ResponseParser.parseProjects(responseString);
                    // A null or empty page ends loading, empties the list when it is the first
                    // page, shows the no-content message and returns before hideEmptyDelayed is
                    // scheduled.
                    if (subProjects == null || subProjects.size() == 0) {
                        finishLoading();
                        if (pageNum == 1 && projects != null) {
                            projects.clear();
                            refreshList();
                            showEmpty();
                        }
                        showNoContent();
                        return;
                    }
                    finishLoading();
                    if (projects != null) {
                        if (pageNum == 1) {
                            // Page 1 replaces the list with the parsed one, and later pages append
                            // to it. Example: after page 2, 10 plus 10 gives 20 rows.
                            projects = subProjects;
                        } else {
                            projects.addAll(subProjects);
                        }
                    }
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also runs when parsing threw, because the exception is caught above.
                hideEmptyDelayed();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                int length = 0;
                if (bytes != null) {
                    length = bytes.length;
                }
                // Rolls back a failed next page so the next scroll retries it. Example:
                // loadNextPage moved from 2 to 3 and the request failed, so pageNum goes back to
                // 2. Page 1 is never lowered.
                if (requestedPage == pageNum && pageNum > 1) {
                    pageNum--;
                }
                try {
                    // This shows the retry button and the offline image. finishLoading then clears
                    // the loading flag so a later scroll can try again, and any exception here is
                    // swallowed.
                    showLoadFailed();
                    finishLoading();
                } catch (Exception e) {
                }
            }
        });
    }

    private void setNoContentState() {
        if (mTvEmpty == null) {
            return;
        }
        mTvEmpty.setText(getString(R.string.no_content_new));
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
    }

    private void showEmpty() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterLoading() {
        if (footerContainer != null) {
            // The footer is shown only when the list is longer than the screen; otherwise it stays
            // invisible but keeps its space.
            if (isListScrollable()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if(footerLoader!=null){
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingState() {
        net_freshButton.setVisibility(View.GONE);
        showEmpty();

        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }


    private void showLoadFailed() {
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }

        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoMoreFooter() {
        if (footerContainer != null) {
            if (isListScrollable()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if(footerLoader!= null){
            footerLoader.setVisibility(View.GONE);
        }

        if(footerMessage!=null){
            footerMessage.setText(R.string.no_more_data);
        }

    }

    /**
     * Stops the pull spinner at once and restarts from page 1; when the response arrives it
     * replaces the list.
     */
    private void reload() {
        stopRefreshing();
        pageNum = 1;
        requestProjects();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initRecyclerView, which builds the layout manager and intermediary
        // with this context.
        context12 = getActivity();
        initFooter();
        initRecyclerView();
        bindListeners();
        reload();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.net_fresh) {
            // The retry button on the error panel reloads from page 1.
            reload();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Adapter positions count header rows, so they are subtracted to get the index into
        // projects.
        int modPostion = position - adapter.getHeaderCount();
        Project project = projects.get(modPostion);
        long projectId = project.getId();
        String publishState = project.getPublishState();
        // Only projects whose publishState is "1" or empty can be opened; any other value shows
        // the "under carriage" toast.
        if ("1".equals(publishState) || TextUtils.isEmpty(publishState)) {
            // Detail mode with a real id opens the web detail page; otherwise, including detail
            // mode with id -1, the project is broadcast for the activity to return.
            if (detailMode && projectId != -1){
                Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
                intent.putExtra("projectID", projectId);
                intent.putExtra("Events",R.string.project_simple_detail);
                startActivity(intent);
            }else{
                //发送定制广播
                Intent intent=new Intent();
                intent.setAction("PROJECT_CLICKED");
                intent.putExtra("project",project);
                // setPackage limits delivery to this app, and the permission string is the same
                // one the activity registers with.
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent,"broadcast.permission");
            }
        } else {
            StringUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Must be called before onActivityCreated, because initRecyclerView and requestProjects read
     * it.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onRefresh() {
        stopRefreshing();
        pageNum = 1;
        requestProjects();
    }
}
