/*
 * Lets the user pick a class for a project from a paged list and join it, then routes them into
 * the project according to its entrance state. onCreate reads selectClassTag from the intent: only
 * tag 4 builds the list and loads data, and every other tag just shows a fixed empty message.
 * fetchClassList requests page pageNum with PAGE_SIZE rows; refreshData and onRefresh reset
 * pageNum to 1, while the scroll listener calls loadNextPage when the list is idle at its end and
 * more rows remain. Tapping a row stores selectedClassId and opens a confirm dialog whose positive
 * button calls joinClass. On a successful join, projectId is checked against
 * EmojiFilter.fixedProjectInfoIds to choose between enterProjectOrInfo and enterProject, which
 * both query the entrance state and open a screen or show a toast by its type.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.JoinClassResultBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SelectClassListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.adapter.SelectClassIntermediary;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.EmojiFilter;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

/**
 * 选择班级Activity
 */
public class SelectClassActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener
{
    /**
     * Pull-to-refresh calls onRefresh, which reloads from page 1; the spinner is stopped at once
     * rather than when the response arrives.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;

    public LinearLayout titleBack;
    public TextView titleName;

    /**
     * The empty container holds the loading, empty and failure states; the retry button is shown
     * only by showLoadFailure and hidden again by showLoading.
     */
    public TextView emptyText5;
    public RelativeLayout emptyContainer;
    public ProgressBar emptyLoader;
    public Button retryButton;

    public RelativeLayout headerLayout;
    public RelativeLayout recycleViewLayout;

    /**
     * Sent as pageSize on each list request; pageNum is 1-based, raised by loadNextPage and reset
     * to 1 by refreshData and onRefresh. totalCount holds the server's total row count and decides
     * whether more pages exist.
     */
    public static final int PAGE_SIZE = 10;
    public int pageNum = 1;
    // 总条数
    public int totalCount;

    /**
     * The intermediary holds the rows and is wrapped by headerFooterAdapter, which is the adapter
     * actually set on the RecyclerView and the one notified of changes.
     */
    public SelectClassIntermediary intermediary;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * The footer shows "loading" or "no more data" under the rows; it is added to
     * headerFooterAdapter as its footer.
     */
    public View footerView;
    public TextView footerText;
    public ProgressBar footerLoader;
    public RelativeLayout footerContainer;
    public CustomBVideoDialog.Builder joinDialogBuilder;
    public CustomBVideoDialog joinDialog;

    /**
     * Stops the scroll listener from starting a second page request while one is pending; set true
     * before loadNextPage and cleared only in hideFooter.
     */
    public boolean loadingMore = false;
    /**
     * The rows on screen: a first-page response replaces this list with the parsed list, and later
     * pages are appended to it.
     */
    public List<SelectClassListBean.DataBean> dataList = new ArrayList<>();

    /**
     * Read from the intent extra; 4 loads the class list, 3 and 5 show their own empty messages,
     * and any other value (including the default -1) shows a generic one.
     */
    public int selectClassTag = -1;
    /**
     * Set from the intent only when selectClassTag is 4, so it stays -1 otherwise; it is sent with
     * the list, join and entrance-state requests.
     */
    public long projectId = -1;
    /**
     * Set by onItemClick and read later by the join dialog and the entrance-state callbacks, where
     * Long.valueOf turns it into a number.
     */
    public String selectedClassId;

    public SelectClassListBean classListBean;
    /**
     * Taken from the response extra when present and handed to the intermediary with the rows; it
     * keeps its last value if a later response has no extra.
     */
    public int cardRestrict = 0;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_select_class;
    }

    /**
     * Init view
     */
    private void initView()
    {
        headerLayout = findViewById(R.id.top_relative_header);

        // Adds the status bar height as the header's top margin so the title bar is drawn below
        // the status bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        params.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        headerLayout.setLayoutParams(params);

        titleName = findViewById(R.id.title_name);
        titleBack = findViewById(R.id.title_back);
        recycleViewLayout = findViewById(R.id.recycle_view_layoutid);

        swipeRefreshLayout = findViewById(R.id.srl_class);
        recyclerView = findViewById(R.id.rv_class);
        retryButton = findViewById(R.id.net_fresh);

        // This id comes from a different R class than the other views on the screen.
        emptyText5 = findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        emptyLoader = findViewById(R.id.pb_empty_loader);
        emptyContainer = findViewById(R.id.vg_empty_container);

        titleName.setText(R.string.select_class);
        titleBack.setOnClickListener(this);
    }

    /**
     * Inflated with no parent; initRecyclerAdapter adds footerView to the adapter, so this must
     * run first.
     */
    private void initFooterView()
    {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerText = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = footerView.findViewById(R.id.footer_view);

    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra yields -1, which leads to the generic empty message below.
        selectClassTag = intent.getIntExtra("selectClassTag", -1);
        if (selectClassTag == 4)
        {
            projectId = intent.getLongExtra("projectID", -1);
        }

        // initView must run before either branch, because both use the views it looks up.
        initView();

        // 加载提示信息
        if (selectClassTag != 4)
        {
            // For tags other than 4 the footer, adapter and listeners are never set up, so the
            // screen only shows this message.
            showEmptyMessage(selectClassTag);
        }
        else
        {
            // Order matters: the footer must exist before the adapter adds it, and bindListeners
            // uses intermediary and headerFooterAdapter created by initRecyclerAdapter.
            initFooterView();
            initRecyclerAdapter();
            bindListeners();
            // 获取班级列表数据
            refreshData();
        }

    }

    /**
     * Show empty message
     *
     * @param tag tag
     */
    private void showEmptyMessage(int tag)
    {
        // Picks the message by tag: 3 gives no_create_class, 5 gives no_divide_class, and anything
        // else, e.g. -1, gives no_content_new; the loader is then hidden so only text remains.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText5.setVisibility(View.VISIBLE);

        if (emptyText5 != null)
        {
            if (tag == 3)
            {
                emptyText5.setText(getString(R.string.no_create_class));
            }
            else if (tag == 5)
            {
                emptyText5.setText(getString(R.string.no_divide_class));
            }
            else
            {
                emptyText5.setText(getString(R.string.no_content_new));
            }
        }

        if (emptyLoader != null)
        {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the first page comes back empty: shows the no_create_class text with the
     * no_content image above it and no spinner.
     */
    private void showEmptyPlaceholder()
    {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText5.setVisibility(View.VISIBLE);

        showNoCreateClassHint();

        if (emptyLoader != null)
        {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoCreateClassHint()
    {
        if (emptyText5 != null)
        {
            emptyText5.setText(getString(R.string.no_create_class));
            emptyText5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Hides the list layout and shows the retry button and offline image; it does not make the
     * empty container visible itself, so callers follow it with showEmptyContainer.
     */
    private void showLoadFailure()
    {
        if (emptyText5 != null)
        {
            recycleViewLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            emptyText5.setText(R.string.load_fail);
            emptyText5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }

        if (emptyLoader != null)
        {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the retry button, shows the container with the waiting text and spinner, and clears
     * any image left by the empty or failure states.
     */
    private void showLoading()
    {
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText5 != null)
        {
            emptyText5.setText(R.string.wait_for_loading);
            emptyText5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null)
        {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading()
    {
        // Hiding is delayed by 300 ms on a Handler bound to the calling thread's looper; if
        // emptyText5 is null the container is left as it is.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (emptyText5 == null)
                {
                    return;
                }

                hideEmptyContainer();

                if (emptyLoader != null)
                {
                    emptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Show footer loading
     */
    private void showFooterLoading()
    {
        if (footerContainer != null)
        {
            // The footer shows only when the rows do not all fit on screen (see shouldShowFooter);
            // otherwise it turns INVISIBLE, which keeps its space.
            boolean shouldShowFooter = shouldShowFooter();
            if (shouldShowFooter)
            {
                footerContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null)
        {
            footerText.setText(R.string.loading);
        }
        if (footerLoader != null)
        {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private boolean shouldShowFooter()
    {
        // Counts the rows on screen from the last visible position back to the first fully visible
        // one, inclusive.
        final int visibleCount = layoutManager.findLastVisibleItemPosition() - layoutManager.
                findFirstCompletelyVisibleItemPosition() + 1;

        // Compares that count with every row the adapter would have. With no header, one footer
        // and totalCount 5, positions 0 to 5 are visible: 6 equals 6, so this returns false. With
        // totalCount 25 and positions 0 to 7 visible, 8 differs from 26, so it returns true.
        int totalSize = headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount() + totalCount;
        //visible count is not equal totalCount
        return visibleCount != totalSize;
    }

    /**
     * Same visibility rule as showFooterLoading, but hides the spinner and shows the no-more-data
     * text.
     */
    private void showFooterNoMore()
    {
        if (footerContainer != null)
        {
            boolean shouldShowFooter = shouldShowFooter();

            if (shouldShowFooter)
            {
                footerContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (footerLoader != null)
        {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerText != null)
        {
            footerText.setText(R.string.no_more_data);
        }
    }

    private void hideFooter()
    {
        // Clearing the flag here is what lets the scroll listener request the next page after a
        // successful response.
        loadingMore = false;

        if (footerContainer != null)
        {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showEmptyContainer()
    {
        if (emptyContainer != null)
        {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide empty container
     */
    private void hideEmptyContainer()
    {
        if (emptyContainer != null)
        {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void refreshData()
    {
        // Stops the pull-to-refresh spinner before loading; the empty container's loader is the
        // only progress shown.
        stopRefresh();
        // reset the page number to 1
        pageNum = 1;
        // 从网络加载数据
        fetchClassList();
    }

    private void bindListeners()
    {
        // set retry button listener
        retryButton.setOnClickListener(this);
        // set view recycled listener
        recyclerView.setRecyclerListener(this);
        // set SwipeRefreshLayout listener
        swipeRefreshLayout.setOnRefreshListener(this);

        // Evaluated on every scroll state change. totalItemCount leaves out the footer, so being
        // at the footer also passes. Example: 10 rows, no header, last visible position 9 and
        // totalCount 23 gives 9 >= 9 and 23 > 10, so page 2 is requested. When totalCount equals
        // the row count, the footer switches to no-more-data.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = headerFooterAdapter.getContentItemCount()
                        + headerFooterAdapter.getHeaderCount();
                // 滑到底部并且屏幕空闲
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore && totalCount > dataList.size() && dataList.size() > 0)
                {
                    loadingMore = true;
                    loadNextPage();
                }
                else if(totalCount == dataList.size()){
                    showFooterNoMore();
                }

            }

        });

        // Row taps go to onItemClick; a tap on the empty text reaches onClick, where it matches
        // neither id and is only reported to the analytics helper.
        intermediary.setOnItemClickListener(this);

        emptyText5.setOnClickListener(this);
    }

    /**
     * Fetch the class list
     */
    private void fetchClassList()
    {
        // The full-screen loader is shown only while there are no rows, so loading a later page
        // leaves the list visible and uses the footer instead.
        if (dataList == null || dataList.size() == 0)
        {
            showLoading();
        }

        // Without a client the method returns after showLoading, so the loader stays on screen.
        if (httpClient == null)
            return;

        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // projectId is added only for tag 4 with an id from the intent, so other tags list classes
        // without a project filter.
        if (selectClassTag == 4 && projectId != -1)
        {
            params.put("projectId", projectId);
        }
        // The user token is set as a header on the shared client before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().getClassListUrl(this), params, new JsonResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Drops the result once the activity is finishing or destroyed, so no view is
                // touched after it goes away.
                if (isFinishing() || isDestroyed())
                {
                    return;
                }

                try
                {

                    showLoadFailure();
                    // Shows the failure text and retry button, and keeps the empty container that
                    // holds them visible.
                    showEmptyContainer();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    if (isFinishing() || isDestroyed())
                    {
                        return;
                    }

                    // The body is decoded with the platform's default charset before Gson parses
                    // it.
                    String result = new String(responseBody);

                    recycleViewLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    classListBean = gson.fromJson(result, SelectClassListBean.class);

                    SelectClassListBean.ExtraBean extraBean = classListBean.getExtra();
                    if (extraBean != null)
                    {
                        cardRestrict = extraBean.getCardRestrict();
                    }

                    // A missing page object or a non-numeric total count throws here and lands in
                    // the catch below.
                    totalCount = Integer.valueOf(classListBean.getPage().getTotalCount());
                    List<SelectClassListBean.DataBean> data = classListBean.getData();

                    // An empty page returns here, before hideLoading runs, so the placeholder
                    // stays on screen. A later page that comes back empty keeps the rows shown.
                    if (data == null || data.size() == 0)
                    {
                        hideFooter();
                        if (pageNum == 1)
                        {
                            showEmptyPlaceholder();
                        }
                        return;
                    }
                    hideFooter();

                    if (dataList != null)
                    {
                        //判断传递过来的list页面是不是等于1
                        if (pageNum == 1)
                        {
                            //页数等于1的时候设置datalist数据
                            dataList = data;
                        }
                        else
                        {
                            dataList.addAll(data);
                        }
                    }

                    // The rows are pushed to the adapter first; hideLoading then removes the empty
                    // container after its 300 ms delay.
                    updateList();

                    hideLoading();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A parse error shows the failure state only when no rows are on screen;
                    // otherwise the list already shown is kept.
                    if (dataList == null || dataList.size() == 0)
                    {
                        showLoadFailure();
                        showEmptyContainer();
                    }
                }

            }

        });

    }

    /**
     * Stop refresh
     */
    private void stopRefresh()
    {
        // Null-checked because onRefresh can be reached only when the layout exists, while
        // refreshData may run before any listener is bound.
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Update list
     */
    private void updateList()
    {
        // The wrapper adapter is the one notified, because it is the adapter the RecyclerView
        // holds, and it maps positions onto the intermediary's rows.
        if (dataList != null)
        {
            hideEmptyContainer();

            intermediary.setData(dataList, cardRestrict);

            headerFooterAdapter.notifyDataSetChanged();
        }
        else
        {
            showEmptyContainer();
        }
    }

    /**
     * Initialize recycler adapters
     */
    private void initRecyclerAdapter()
    {
        layoutManager = new LinearLayoutManager(this);

        // The intermediary starts with the still-empty dataList and cardRestrict 0; updateList
        // hands it the real rows later.
        intermediary = new SelectClassIntermediary(this, dataList, cardRestrict);

        if (recyclerView != null)
        {
            recyclerView.setLayoutManager(layoutManager);
        }

        // The wrapper needs the layout manager and the intermediary; the footer added next sits
        // after the content rows.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);

        if (headerFooterAdapter != null)
        {
            headerFooterAdapter.addFooterView(footerView);
        }

        if (recyclerView != null)
        {
            recyclerView.setAdapter(headerFooterAdapter);

        }
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }

    }

    /**
     * Load the next page
     */
    private void loadNextPage()
    {
        // The page number is raised before the fetch because fetchClassList reads pageNum to build
        // the request.
        pageNum++;
        showFooterLoading();
        fetchClassList();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int id = v.getId();
        // The retry button reloads from page 1 and the back arrow closes the screen; any other
        // view id does nothing here.
        if (id == R.id.net_fresh)
        {
            //网络重新加载
            refreshData();
        }
        else if (id == R.id.title_back)
        {
            // go back
            finish();
        }
        // Every click is reported to the analytics helper after it is handled, including ids that
        // matched no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Fast repeated taps are ignored, so the dialog is not opened twice.
        if (ClickUtils.isFastClick())
        {
            return;
        }
        // The position is used directly as an index into dataList.
        SelectClassListBean.DataBean dataBean = dataList.get(position);
        selectedClassId = dataBean.getId();

        showJoinDialog();
    }

    public void showJoinDialog()
    {
        // Any earlier dialog is dismissed first, and a new builder is made each time, so only one
        // join dialog is open at once.
        if (joinDialog != null)
        {
            joinDialog.dismiss();
        }
        joinDialogBuilder = new CustomBVideoDialog.Builder(this);
        joinDialogBuilder.setTitle(getString(R.string.entrance_class));
        joinDialogBuilder.setPositiveButton(getString(R.string.select_class_ok), new DialogInterface.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                // projectId and selectedClassId are read when the button is pressed, so they are
                // the values from the latest row tap.
                joinClass(projectId, selectedClassId);

                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        joinDialogBuilder.setNegativeButton(getString(R.string.select_class_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        joinDialog = joinDialogBuilder.createDialog(0);
        // Touches outside the dialog do not close it; its two buttons dismiss it.
        joinDialog.setCanceledOnTouchOutside(false);
        joinDialog.show();
    }

    /**
     * 加入班级，成功后跳转到项目入口
     */
    private void joinClass(final long projectId, final String classId)
    {
        // The spinner shown here is hidden by hideLoading in onSuccess, or replaced by the failure
        // state in onFailure.
        showLoading();

        final RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        // Long.valueOf throws NumberFormatException for a non-numeric class id; this happens
        // before the request is sent and outside any try.
        params.put("classId", Long.valueOf(classId));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(ApiUrls.getInstance().getJoinClassUrl(this), params, new JsonResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                if (isFinishing() || isDestroyed())
                {
                    return;
                }
                try
                {
                    // On failure the list layout is hidden and the retry button shown inside the
                    // container that showLoading left visible; hideFooter also clears loadingMore.
                    showLoadFailure();
                    hideFooter();
                }
                catch (Exception e)
                {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    if (isFinishing() || isDestroyed())
                    {
                        return;
                    }

                    String result = new String(responseBody);

                    // The list layout is shown again, since a join attempt made after an earlier
                    // failure may have left it hidden.
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    JoinClassResultBean joinClassResultBean = gson.fromJson(result, JoinClassResultBean.class);
                    // When isSuccess is false nothing further happens here apart from hideLoading.
                    if (joinClassResultBean.isSuccess())
                    {
                        StringUtils.showToast(SelectClassActivity.this, getString(R.string.join_class_success));
                        boolean isFixedProjectInfoId = false;
                        // Marks the project as matching when projectId equals any entry of
                        // EmojiFilter.fixedProjectInfoIds; matching projects take the route that
                        // can open ProjectInfoActivity.
                        for (int i = 0, len = EmojiFilter.fixedProjectInfoIds.length; i < len; i++)
                        {
                            if (EmojiFilter.fixedProjectInfoIds[i] == projectId)
                            {
                                isFixedProjectInfoId = true;
                            }
                        }
                        if (isFixedProjectInfoId)
                        {
                            enterProjectOrInfo();
                        }
                        else
                        {
                            enterProject();
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs even if parsing threw, but the early return for a finishing activity skips
                // it because that return is inside the try.
                hideLoading();

            }

        });

    }


    /**
     * Fetches the project's entrance state and acts on its type: 1, 3, 4 and 5 store the project
     * and open ProjectActivity, 10 opens ProjectInfoActivity, and 0, 2, 6, 7, 9 and any other
     * value show a toast.
     */
    private void enterProjectOrInfo()
    {
        showLoading();

        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String interfaceUrl = ApiUrls.getInstance().projectEnrollIndexHandleUrl(this);
        // The URL template is filled with projectId as a string, and projectId is also sent as a
        // query parameter.
        String interfaceUrlFormat = String.format(interfaceUrl, projectId + "");
        httpClient.get(interfaceUrlFormat, params, new JsonResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                if (isFinishing() || isDestroyed())
                {
                    return;
                }
                try
                {
                    hideLoading();
                    // The server message is read from the failure body; a null body makes the
                    // String constructor throw, and the empty catch then skips the toast.
                    String errorMsg = ResponseParser.parseMessage(new String(responseBody));
                    if (errorMsg != null && !errorMsg.isEmpty())
                    {
                        StringUtils.showToast(SelectClassActivity.this, errorMsg);
                    }
                }
                catch (Exception e)
                {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    if (isFinishing() || isDestroyed())
                    {
                        return;
                    }
                    hideLoading();

                    String result = new String(responseBody);
                    Gson gson = new Gson();

                    ProjectEntranceStateBean projectEntranceStateBean = gson.fromJson(result, ProjectEntranceStateBean.class);

                    // A response without data shows nothing beyond hiding the loader.
                    if (projectEntranceStateBean.getData() != null)
                    {
                        int projectEntranceStatus = projectEntranceStateBean.getData().getType();
                        /**
                         * 项目入口状态（0:查询项目时出错，1:正常，10:项目详情，
                         *                 6:项目删除，7:项目下架，9:项目未分配学生）
                         */
                        switch (projectEntranceStatus)
                        {
                            case 0:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                                break;
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                                // The project and class are stored before ProjectActivity starts,
                                // and this screen stays in the back stack.
                                User.getInstance().storeProject(SelectClassActivity.this, projectId, Long.valueOf(selectedClassId));
                                Intent intent = new Intent(SelectClassActivity.this, ProjectActivity.class);
                                startActivity(intent);
                                break;
                            case 10:
                                // Hands the returned entry id and name to ProjectInfoActivity
                                // together with projectId and selectedClassId.
                                ProjectInfoActivity.start(SelectClassActivity.this, projectId, selectedClassId, projectEntranceStateBean.getData().getId(), projectEntranceStateBean.getData().getName());
                                break;
                            case 2:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.dont_join_item));
                                break;
                            case 6:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.no_item_student));
                                break;
                            default:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                                break;
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }

        });

    }

    /**
     * Same request and routing as enterProjectOrInfo except that type 10 has no case of its own,
     * so it falls to the default process_fault toast.
     */
    private void enterProject()
    {
        showLoading();

        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String interfaceUrl = ApiUrls.getInstance().projectEnrollIndexHandleUrl(this);
        String interfaceUrlFormat = String.format(interfaceUrl, projectId + "");
        // Uses the same entrance-state URL and parameters as enterProjectOrInfo, filled with
        // projectId in the same way.
        httpClient.get(interfaceUrlFormat, params, new JsonResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                if (isFinishing() || isDestroyed())
                {
                    return;
                }
                try
                {
                    hideLoading();
                    String errorMsg = ResponseParser.parseMessage(new String(responseBody));
                    if (errorMsg != null && !errorMsg.isEmpty())
                    {
                        StringUtils.showToast(SelectClassActivity.this, errorMsg);
                    }
                }
                catch (Exception e)
                {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    if (isFinishing() || isDestroyed())
                    {
                        return;
                    }
                    hideLoading();

                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean projectEntranceStateBean = gson.fromJson(result, ProjectEntranceStateBean.class);

                    if (projectEntranceStateBean.getData() != null)
                    {
                        int projectEntranceStatus = projectEntranceStateBean.getData().getType();
                        /**
                         * 项目入口状态（0:查询项目时出错，1:正常，
                         *                 6:项目删除，7:项目下架，9:项目未分配学生）
                         */
                        switch (projectEntranceStatus)
                        {
                            case 0:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                                break;
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                                // Long.valueOf parses selectedClassId here as well; a parse error
                                // is swallowed by the empty catch below, so no screen opens.
                                User.getInstance().storeProject(SelectClassActivity.this, projectId, Long.valueOf(selectedClassId));

                                Intent intent = new Intent(SelectClassActivity.this, ProjectActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.dont_join_item));
                                break;
                            case 6:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.no_item_student));
                                break;
                            default:
                                StringUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                                break;
                        }
                    }

                }
                catch (Exception e)
                {
                }
            }

        });

    }

    /**
     * Registered as the RecyclerView's recycler listener but does nothing when a row view is
     * recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder)
    {

    }

    /**
     * Does the same as refreshData: the spinner stops at once and the list reloads from page 1,
     * replacing the rows on success.
     */
    @Override
    public void onRefresh()
    {
        stopRefresh();
        // reset the page number to 1
        pageNum = 1;
        // refresh data from network
        fetchClassList();
    }
}
