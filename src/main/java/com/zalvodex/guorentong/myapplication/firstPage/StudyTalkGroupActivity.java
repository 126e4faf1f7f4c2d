/*
 * Shows a paged list of the user's study discussion groups and opens a group's page when a row is
 * tapped. onCreate builds the footer view, wires the RecyclerView to a header/footer adapter that
 * wraps StudyTalkGroupIntermediary, attaches listeners, then asks for page 1. requestTalkGroups is
 * the single network path used by the first load, pull-to-refresh, the retry button and scroll
 * paging. pageNum, totalCount, loadingMore and talkGroups are shared between the scroll listener
 * and the response callbacks, and together they decide whether another page is fetched or the
 * footer reports that there is no more data.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.StudyTalkGroup;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;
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
 * @description：谈课交流群
 */
public class StudyTalkGroupActivity extends BaseActivity implements View.OnClickListener,
        RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    //刷新按钮
    @BindView(R.id.net_fresh)
    Button net_freshButton;
    //标题返回View
    @BindView(R.id.title_back)
    View backView;
    //课程标题TextView
    @BindView(R.id.title_name)
    TextView courseTitleTextView;
    //刷新控件
    @BindView(R.id.study_talk_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    //recyclerview控件
    @BindView(R.id.study_talk_recyclerView)
    RecyclerView recyclerView;
    //提示布局
    @BindView(R.id.vg_empty_container)
    RelativeLayout mRlEmpty;
    //提示进度条
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    //提示信息TextView
    @BindView(com.zalvodex.guorentong.bbmg.R.id.tv_empty)
    TextView mTvEmpty;
    //底部View
    private View footerView;
    // 底部布局
    private RelativeLayout footerLayout;
    // 底部Tips
    private TextView footerTextView;
    // 底部进度图标
    private ProgressBar footerProgressBar;
    /**
     * Wraps intermediary and owns the footer rows, so its header count shifts every row position
     * relative to the indexes of talkGroups.
     */
    private RecyclerViewHeaderFooterAdapter recyclerAdapter;
    /**
     * Starts out reading the same list object as talkGroups; after a first-page response replaces
     * talkGroups, refreshTalkGroupList hands it the new list.
     */
    private StudyTalkGroupIntermediary intermediary;
    /**
     * Also queried by isListNotFull and the scroll listener to find which adapter positions are on
     * screen.
     */
    private LinearLayoutManager layoutManager;
    // 谈课交流群数据集合信息
    private List<StudyTalkGroup> talkGroups = new ArrayList<StudyTalkGroup>();
    // 谈课交流群总数
    private int totalCount;
    private Context context;
    // 分页大小
    public static final int PAGE_SIZE = 10;
    // 当前页码
    private int pageNum = 1;
    // 加载标志
    private boolean loadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.study_talkgroup_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below depend on their order: footerView must exist before initRecyclerView
        // hands it to the adapter, and intermediary must exist before bindListeners registers the
        // item click listener on it.
        super.onCreate(savedInstanceState);
        // Kept so the helpers and the anonymous callbacks can pass the activity as a Context.
        context = this;
        // 初始化底部View
        initFooterView();
        // 初始化RecyclerView
        initRecyclerView();
        // 绑定监听器
        bindListeners();
        // 请求网络，重新加载数据
        reloadTalkGroups();
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onRefresh() {
        // The swipe spinner is dismissed at once rather than when the response arrives; resetting
        // pageNum to 1 makes the response replace the list instead of being appended to it.
        stopRefreshing();
        pageNum = 1;
        requestTalkGroups();
    }


    @Override
    public void onItemClick(View view, int position) {
        // The row has already passed ClickUtils' repeat-tap check (a second check here would
        // always find the tap too fast)
        // position需要减去头部的数量
        position -= recyclerAdapter.getHeaderCount();
        StudyTalkGroup entity = talkGroups.get(position);
        if (entity != null) {
            Intent intent = new Intent(this, StudentGroupHtml5Activity.class);
            // The extra carries the resource id of the string, not its text.
            intent.putExtra("Events", R.string.classmate_group);
            // classId arrives as a string; Long.parseLong throws NumberFormatException if it is
            // null or not a plain integer.
            intent.putExtra("classID", Long.parseLong(entity.getClassId()));
            startActivity(intent);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tracking call also runs on this early-return path, so every tap is recorded whether
        // or not it is acted on.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.title_back) {
            // 返回
            finish();
        } else if (id == R.id.net_fresh) {
            // 重新刷新数据
            requestTalkGroups();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /****************************************************
     * 私有方法片段
     ****************************************************/
    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        intermediary = new StudyTalkGroupIntermediary(context, talkGroups);
        if (recyclerView != null) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        // The header/footer adapter delegates content rows to intermediary and places the footer
        // rows after them, which is why counts elsewhere add getHeaderCount and getFooterCount.
        recyclerAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (recyclerAdapter != null)
            recyclerAdapter.addFooterView(footerView);
        if (recyclerAdapter != null)
            recyclerAdapter.addFooterView(footerView);
        if (recyclerView != null)
            recyclerView.setAdapter(recyclerAdapter);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    /**
     * 判断列表内容是否超出一屏
     */
    private boolean isListNotFull() {
        // Counts rows on screen from the first fully visible one to the last visible one; for
        // example, first fully visible 0 and last visible 9 give 10.
        int lastCompletelyItem = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        // The number of rows the adapter would hold with every group loaded. With totalCount 8, no
        // header and one footer this is 9, and since 10 != 9 the method returns true and the
        // footer is made visible.
        int realItemSize = totalCount + recyclerAdapter.getHeaderCount() + recyclerAdapter.getFooterCount();
        return lastCompletelyItem != realItemSize;
    }

    /**
     * 加载下一页
     **/
    private void loadNextPage() {
        // pageNum moves first so requestTalkGroups asks for the following page, and because
        // pageNum is then above 1 the response is appended.
        pageNum++;
        showFooterLoading();
        requestTalkGroups();
    }

    /**
     * 初始化底部View
     */
    private void initFooterView() {
        // Inflated with no parent, so it is a standalone view handed to the adapter rather than
        // part of the activity layout.
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerTextView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * 停止刷新数据
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 请求网络，获取谈课交流群信息
     */
    private void requestTalkGroups() {
        // 是否需要显示loading框
        if (talkGroups == null || talkGroups.size() == 0) {
            // The full-screen loader only appears while nothing is listed, so paging or refreshing
            // over an existing list leaves the rows visible.
            showLoading();
        }
        // 网络客户端为空时不请求
        if (httpClient == null)
            return;
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // addHeader stores the header on httpClient itself, so it is also sent with later requests
        // made through that client.
        httpClient.addHeader("platformId", "YOUR_PLATFORM_ID");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().studyCommunicationGroupsUrl(context), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The callback arrives after the network call; skipping it once the activity is
                // finishing or destroyed keeps it from touching the views of a closed screen.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        String response = new String(responseBody);
                        // totalCount is refreshed from every response, and the scroll listener
                        // compares talkGroups.size() against it to decide whether more pages
                        // remain.
                        totalCount = ResponseParser.parseTotalCount(response);
                        // 谈课交流群列表信息
                        List<StudyTalkGroup> list = ResponseParser.parseStudyTalkGroups(response);
                        // An empty or missing list shows the no-content hint and returns early,
                        // leaving talkGroups unchanged.
                        if (list == null || list.size() == 0) {
                            showEmptyState();
                            hideFooter();
                            return;
                        }
                        // hideFooter also clears loadingMore, which lets the next scroll request
                        // another page.
                        hideFooter();
                        if (talkGroups != null) {
                            // Page 1 (first load, refresh, or retry after a reset) replaces the
                            // list wholesale; later pages are appended, so 10 held plus 10
                            // received gives 20.
                            if (pageNum == 1) {
                                talkGroups = list;
                            } else {
                                talkGroups.addAll(list);
                            }
                        }
                        // Passes the possibly new list object to intermediary before notifying,
                        // because after a page-1 response talkGroups is no longer the list
                        // intermediary was built with.
                        refreshTalkGroupList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (pageNum > 1)
                            pageNum--;
                        showLoadFailure();
                        hideFooter();
                        return;
                    }
                    // Runs once the response has been handled, so the loading overlay is dismissed.
                    hideLoading();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    // Shows the failure text with the retry button, and clears loadingMore through
                    // hideFooter so that scrolling can try again.
                    if (pageNum > 1)
                        pageNum--;
                    try {
                        //1.显示加载失败状态
                        showLoadFailure();
                        //2.隐藏底部
                        hideFooter();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * 显示加载界面的loading框
     **/
    private void showLoading() {
        //加载时隐藏错误时的网络连接。
        net_freshButton.setVisibility(View.GONE);
        // Shows the overlay with the waiting text and no icon, which replaces any failure or empty
        // image set earlier.
        showEmptyView();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            // All four zeros remove the left, top, right and bottom compound drawables.
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null)
            mPbEmptyLoader.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新列表显示
     **/
    private void refreshTalkGroupList() {
        if (talkGroups != null) {
            hideEmptyView();
            intermediary.setTalkGroups(talkGroups);
            recyclerAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    /**
     * 显示空的提示信息
     **/
    private void showEmptyState() {
        // Leaves the overlay container as it is and only swaps its text, icon and spinner, so on a
        // first load the waiting overlay turns into the no-content hint.
        showNoContentHint();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部FooterView为没有更多内容
     **/
    private void showFooterNoMoreData() {
        if (footerLayout != null) {
            // INVISIBLE rather than GONE keeps the footer's space in the list while it is not
            // shown.
            if (isListNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null)
            footerProgressBar.setVisibility(View.GONE);
        if (footerTextView != null)
            footerTextView.setText(R.string.no_more_data);
    }

    /**
     * 展示底部FooterView为正在加载状态
     *
     **/
    private void showFooterLoading() {
        if (footerLayout != null) {
            // Uses the same visibility rule as showFooterNoMoreData, then switches the text and
            // spinner to the loading state.
            if (isListNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerTextView != null) {
            footerTextView.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏提示
     *
     **/
    private void hideEmptyView() {
        if (mRlEmpty != null)
            mRlEmpty.setVisibility(View.GONE);
    }

    /**
     * 隐藏Footer
     *
     **/
    private void hideFooter() {
        // Called on both the success and failure paths, which is what re-enables scroll paging
        // after a request ends.
        loadingMore = false;
        if (footerLayout != null)
            footerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示提示（默认提示）
     *
     **/
    private void showNoContentHint() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 重新加载数据
     **/
    private void reloadTalkGroups() {
        // Same steps as onRefresh; this one is used for the first load from onCreate.
        stopRefreshing();
        pageNum = 1;
        requestTalkGroups();
    }

    /**
     * 隐藏等待进度框
     **/
    private void hideLoading() {
        // Hides the overlay 300 ms later through a Handler on the calling thread's Looper. The
        // mTvEmpty check skips the work if unbind has nulled the bound views in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null)
                    return;
                hideEmptyView();
                if (mPbEmptyLoader != null)
                    mPbEmptyLoader.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Unlike the other helpers, this uses the bound views without null checks, so they must
        // already be bound when onCreate reaches this call.
        courseTitleTextView.setText(R.string.study_talk_group);
        backView.setOnClickListener(this);
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // RecyclerView滚动监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibilItem = layoutManager.findLastVisibleItemPosition();
                int combineCount = recyclerAdapter.getContentItemCount() + recyclerAdapter.getHeaderCount();
                // 滚动停止且到达底部，并且还有未加载的数据时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibilItem >= combineCount - 1 && !loadingMore && totalCount > talkGroups.size() && talkGroups.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == talkGroups.size()) {
                    showFooterNoMoreData();
                }
            }
        });
        // Relies on initRecyclerView having created intermediary first.
        intermediary.setItemClickListener(this);
    }


    /**
     * 显示加载失败提示
     */
    private void showLoadFailure() {
        if (mTvEmpty != null) {
            // The retry button only appears when mTvEmpty is bound; tapping it calls
            // requestTalkGroups with the current pageNum.
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null)
            mPbEmptyLoader.setVisibility(View.GONE);
    }

    /**
     * 显示空View
     */
    private void showEmptyView() {
        // Shown by showLoading and refreshTalkGroupList, and hidden again by hideEmptyView or the
        // delayed hideLoading.
        if (mRlEmpty != null)
            mRlEmpty.setVisibility(View.VISIBLE);
    }

}
