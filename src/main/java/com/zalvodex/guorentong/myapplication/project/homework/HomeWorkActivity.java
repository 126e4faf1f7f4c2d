/*
 * Shows a paged list of homework items for the exam item passed in the intent, above a header of
 * study-progress figures. onCreate fills the header from the intent's ExaminationContent, wraps a
 * HomeWorkIntermediary in a header/footer adapter with a loading footer, registers listeners and
 * requests page 1. When scrolling stops at the last item, the next page is fetched;
 * pull-to-refresh reloads the progress and page 1. The fields pageNum, loadingMore, totalCount and
 * homeworkList are shared between the scroll listener and the response callbacks, which drop
 * replies for a page that is no longer current and step the page back after a failed next-page
 * load. Study progress is requested on every onStart and on refresh, and its reply replaces the
 * header values taken from the intent.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTest;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.HomeWorkIntermediary;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import app.project.HomeworkDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;

/**
 * The activity is its own listener for clicks, pull-to-refresh, view recycling and item clicks
 * from the intermediary. initView uses the bound views right after super.onCreate, so they must
 * already be bound by then.
 */
public class HomeWorkActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    public static final String TAG = HomeWorkActivity.class.getSimpleName();
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;

    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;

    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;

    @BindView(R.id.tv_rate)
    public TextView tvRate;

    @BindView(R.id.tv_require)
    public TextView tvRequire;

    @BindView(R.id.tv_finish)
    public TextView tvFinish;


    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;

    @BindView(R.id.blue_course_layout)
    public View courseProgressView;

    @BindView(R.id.setting_top)
    public View headerViewLayout;

    //网络出错的刷新
    @BindView(R.id.net_fresh)
    public Button net_freshButton;

    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 空界面
     */
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_empty)
    public TextView mTvEmpty;

    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    /**
     * Set to this activity at the start of onCreate, because initView, inflateFooter and
     * setupRecyclerView all read it.
     */
    public Context context;

    public LinearLayoutManager layoutManager;
    public View footerView;
    public RelativeLayout footerContainer;

    public TextView footerMessage;
    public ProgressBar footerLoader;

    /**
     * Rows shown in the list: page 1 replaces this object with the parsed list, and later pages
     * are appended to it.
     */
    public List<HomeworkTest> homeworkList = new ArrayList<>();

    //是否加载更多
    public boolean loadingMore = false;
    //数据总共数量
    public int totalCount;
    /**
     * One-based page being requested. It is incremented before a next-page request, reset to 1 on
     * refresh and decremented after a failed next page; replies are matched against it to drop
     * stale ones.
     */
    public int pageNum = 1;
    //每一页的数量
    public static final int PAGE_SIZE = 10;
    /**
     * Wraps the intermediary and adds the loading footer, so adapter positions include any header
     * rows and the footer.
     */
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Created only when the intent carried an ExaminationContent.
     */
    public HomeWorkIntermediary homeWorkIntermediary;
    /**
     * Null until the first study-progress reply has been parsed.
     */
    public StudyProgressBean studyProgress;

    /**
     * Read from the intent extra "ExaminationContent_Transmit" and may be null; the header, item
     * id and intermediary all depend on it.
     */
    public ExaminationContent examContent;

    @Override
    public int getLayoutId() {
        return R.layout.home_work_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // The order matters: initView reads examContent, which setupRecyclerView needs to build
        // the intermediary. The footer must be inflated before the adapter adds it, and
        // setListeners registers on the intermediary, so it must run after that is created.
        initView();
        inflateFooter();
        setupRecyclerView();
        setListeners();
        refreshData();
    }

    private void setListeners() {
        net_freshButton.setOnClickListener(this);

        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Checked only when the scroll state changes. Example: no header, 10 items loaded, last
        // visible position 9 ≥ 9, state idle, totalCount 25 > 10, so page 2 is loaded.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // The footer is left out of this count, so reaching the last content row is enough
                // to trigger paging.
                int itemAndHeaderCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= itemAndHeaderCount - 1
                        && !loadingMore
                        && totalCount > homeworkList.size()
                        && homeworkList.size() > 0) {

                    // Set before the request so that further idle events cannot start the same
                    // page twice; hideFooter clears it when the reply arrives.
                    loadingMore = true;

                    loadNextPage();
                } else if (totalCount == homeworkList.size()) {
                    // Reached on any state change once everything is loaded, which includes the
                    // case where totalCount and the list are both 0.
                    showNoMoreData();
                }
            }
        });
        // Dereferences homeWorkIntermediary, which exists only if examContent was supplied.
        homeWorkIntermediary.setListener(this);
    }

    private void initView() {
        //通过代码，设置顶部布局的margin，使其内容距离手机屏幕顶部有状态栏的高度
        RelativeLayout.LayoutParams params_top = (RelativeLayout.LayoutParams) headerViewLayout.getLayoutParams();
        params_top.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        headerViewLayout.setLayoutParams(params_top);
        // Hidden until a study-progress reply is parsed; loadStudyProgress makes it visible.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        examContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        if (examContent != null) {


            //按屏幕尺寸的比例设置进度区域的高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Height is about 11/81 of the screen width with integer arithmetic, e.g. width 1080 →
            // 11880 / 81 = 146 px.
            params.height = StringUtils.getScreenWidth(context) * 11 / 81;
            courseProgressView.setLayoutParams(params);


            courseTitleTextView.setText(examContent.getModelTile());
            // These values come from the intent and are overwritten by bindStudyProgress once the
            // progress reply arrives.
            current_progress_textview.setText("当前进度" + examContent.getUserPercentage() + "%");
            assessment_requirementsTextView.setText("考核要求" + examContent.getAssessNumTimes() + "个，已完成" + examContent.getUserScore() + "个，获得" + examContent.getUserHour() + "学时");
            progressBar.setProgress((int) examContent.getUserPercentage());


            // Fills the secondary progress views with zero counts until loadStudyProgress supplies
            // real figures.
            HomeworkDialogHelper.getInstance().showStudyProgressCounts(this, examContent.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);


            // The back button listener is registered only inside this branch.
            backView.setOnClickListener(this);
        }


    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //快速点击判断
        if (ClickUtils.isFastClick()) {
            // A fast repeat click is still reported to the analytics helper, but it triggers no
            // action.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {

            case R.id.title_back:
                finish();
                break;
            case R.id.iv_attention:
                // The icon becomes visible only after a progress reply is parsed, which is also
                // when studyProgress is assigned.
                if (studyProgress.getData().getData() != null) {
                    HomeworkDialogHelper.getInstance().showProjectTipDialog(this, studyProgress.getData().getData(), examContent.getType());
                }
                break;
            case R.id.net_fresh:
                // Retries the current page, which a failed next-page load has already stepped
                // back, and reloads the progress header.
                requestHomework();
                loadStudyProgress();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //加载下一页
    private void loadNextPage() {
        //下一页
        pageNum++;
        //显示正在加载信息
        showLoadingFooter();
        //请求课程列表信息
        requestHomework();
    }

    //刷新数据
    private void refreshData() {
        //停止下拉刷新控件
        stopRefreshing();
        //默认加载第一页
        pageNum = 1;
        //请求网络重新加载数据
        requestHomework();
    }

    /**
     * Called at the start of refreshData, so the pull spinner disappears when the request is sent,
     * not when the reply arrives.
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    private void requestHomework() {
        // The full-screen loading state appears only when nothing is listed yet, so paging past
        // page 1 relies on the footer instead.
        if (homeworkList == null || homeworkList.size() == 0) {
            //显示空布局
            showLoading();
        }

        // Without a client nothing is sent, and the loading state shown above stays on screen.
        if (httpClient == null) {
            return;
        }

        // Adds the user token as a header on the shared client before each list request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));

        RequestParams params = new RequestParams();

        if (examContent != null) {
            params.put("itemId", examContent.getId());
        }
        //页码
        params.put("pageNum", pageNum);
        //每页的大小
        params.put("pageSize", PAGE_SIZE);
        // Captures the page this request is for, so the callbacks can tell whether the user has
        // since refreshed or paged.
        final int requestPage = pageNum;
        httpClient.get(ApiUrls.getInstance().homeworkListUrl(context),
                params,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                        // 如果Activity已经不可用了(finish了或者被释放了)
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // Drops stale replies. Example: page 2 is in flight, the user refreshes
                        // and pageNum becomes 1, so the page-2 reply is ignored.
                        if (requestPage != pageNum) {
                            return;
                        }
                        try {
                            String res = new String(rawJsonResponse);
                            //通过json获得总共的数据量
                            totalCount = ResponseParser.parseTotalCount(res);

                            List<HomeworkTest> list = ResponseParser.parseHomeworkList(res);
                            // An empty page shows the no-content text. hideFooter also clears
                            // loadingMore so that paging can resume.
                            if (list == null || list.size() == 0) {
                                //没有内容
                                showNoContentState();
                                hideFooter();
                                return;
                            }
                            //隐藏加载更多数据布局
                            hideFooter();
                            if (homeworkList != null) {
                                // Checks the live pageNum, which matches requestPage because of
                                // the check above.
                                if (pageNum == 1) { // 第一页将数据直接替换原始数据
                                    homeworkList = list;
                                } else {// 其他页将数据插入原始数据之中
                                    homeworkList.addAll(list);
                                }
                            }
                            //确定列表中是否有数据
                            showList();
                        } catch (Exception e) {
                            // A parse failure shows the failed state with the retry button. It
                            // returns before hideLoading so the empty view stays visible.
                            e.printStackTrace();
                            showLoadFailed();
                            hideFooter();
                            return;
                        }
                        //隐藏加载布局
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, Throwable throwable) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // Rolls back only the page that failed. Example: page 3 fails → pageNum 2,
                        // so the next idle scroll asks for page 3 again; page 1 is never
                        // decremented.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                        // Any exception while updating the views is swallowed.
                        try {
                            //显示加载失败布局
                            showLoadFailed();
                            hideFooter();
                        } catch (Exception e) {
                        }
                    }
                });
    }


    //显示空布局
    private void showNoContentState() {
        // Sets the no-content text, then hides the spinner that showLoading turned on.
        showNoContent();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the text and its top icon; the empty container's visibility is left as it was.
     */
    private void showNoContent() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    //显示每加载一页的请求数据
    private void showList() {
        // Page 1 assigns a new list object to homeworkList, so the list is handed to the
        // intermediary again before the rows are redrawn.
        if (homeworkList != null) {
            //隐藏加载页面
            hideEmptyView();

            homeWorkIntermediary.setList(homeworkList);
            // The wrapper adapter is the one attached to the RecyclerView, so it is the one
            // notified.
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            //显示加载页面
            showEmpty();
        }
    }

    /**
     * Called from onStart, onRefresh and the retry button. It reads examContent's type and id, so
     * it depends on the intent extra.
     */
    private void loadStudyProgress() {


        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient, Long.valueOf(examContent.getType()), examContent.getId(), new StudyProgressCallback() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // 如果Activity已经不可用了(finish了或者被释放了)
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String res = new String(bytes);
                    Gson gson = new Gson();

                    // Any exception from parsing, binding or the nested getters ends in the
                    // load-failed toast below.
                    studyProgress = gson.fromJson(res, StudyProgressBean.class);
                    bindStudyProgress();
                    // Revealing the icon here is what lets the attention click open the tip dialog
                    // with this data.
                    ivAttention.setVisibility(View.VISIBLE);


                    // Replaces the zero counts set in initView with the parsed figures.
                    HomeworkDialogHelper.getInstance().showStudyProgress(HomeWorkActivity.this, studyProgress.getData().getData(), examContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                } catch (Exception e) {
                    StringUtils.showToast(context, getString(R.string.load_fail));
                }
            }
        });
    }

    /**
     * Takes the finished count from getUserFinishNum, while the intent-based text uses
     * getUserScore for the same slot.
     */
    private void bindStudyProgress() {
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + studyProgress.getData().getData().getAssessNumTimes() + "个，已完成" + studyProgress.getData().getData().getUserFinishNum() + "个，获得" + studyProgress.getData().getData().getUserHour() + "学时");

        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    /**
     * Rebuilds the header from the intent's ExaminationContent, using the same text format as
     * initView.
     */
    private void bindExamProgress() {
        current_progress_textview.setText("当前进度" + examContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examContent.getAssessNumTimes() + "个，已完成" + examContent.getUserScore() + "个，获得" + examContent.getUserHour() + "学时");

        progressBar.setProgress((int) examContent.getUserPercentage());
    }


    //帮助布局加载带有加载更多的布局
    private void inflateFooter() {

        //引入底部布局
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        //布局组件的初始化
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }


    private void setupRecyclerView() {

        // The same layout manager is handed to the wrapper adapter and is used for the visibility
        // checks in scrolling and shouldShowFooter.
        layoutManager = new LinearLayoutManager(context);
        if (examContent != null) {
            homeWorkIntermediary = new HomeWorkIntermediary(context, homeworkList, examContent.getType());
        }

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);

        }
        // Built even when homeWorkIntermediary is null, because there was no ExaminationContent.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, homeWorkIntermediary);


        if (headerFooterAdapter != null) {
            //添加底部布局
            headerFooterAdapter.addFooterView(footerView);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }


        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }

    }

    /**
     * Compares the number of rows on screen with the rows the full data would take. Example:
     * totalCount 5, no header, 1 footer → 6; if positions 0–5 are visible, 6 == 6 and false is
     * returned, so a list that fits on screen shows no footer.
     */
    private boolean shouldShowFooter() {
        int visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalItemCount = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return visibleItemCount != totalItemCount;
    }


    /**
     * Shows the footer spinner and loading text, but only makes the container visible when the
     * list does not fit on one screen.
     */
    private void showLoadingFooter() {
        if (footerContainer != null) {
            if (shouldShowFooter()) {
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

    //没有更多的数据
    private void showNoMoreData() {
        // Same visibility rule as the loading footer, with the spinner hidden and the no-more-data
        // text shown.
        if (footerContainer != null) {
            if (shouldShowFooter()) {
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


    //隐藏加载更多的数据
    private void hideFooter() {
        // Clearing loadingMore here re-enables scroll paging after every reply, whether it
        // succeeded, came back empty or failed.
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 显示空内容布局，同时显示加载提示
     */
    private void showLoading() {
        // Hides the retry button, which showLoadFailed may have shown after an earlier failure.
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

    /**
     * 显示空内容布局
     */
    private void showEmpty() {

        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空内容布局
     */
    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏加载提示
     */
    private void hideLoading() {
        // Waits 300 ms before hiding the empty view. The no-argument Handler posts to the looper
        // of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the work if the bound text view is gone.
                if (mTvEmpty == null) {
                    return;
                }

                hideEmptyView();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300L);
    }

    /**
     * The retry button and failure text are shown only when mTvEmpty exists. The container's
     * visibility is left unchanged.
     */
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


    /**
     * Nothing needs releasing when rows are recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }


    /**
     * Reloads both the progress header and page 1.
     */
    @Override
    public void onRefresh() {
        loadStudyProgress();
        refreshData();
    }

    @Override
    public void onItemClick(View view, int position) {

        //点击过快拦截
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions include header rows, so those are subtracted to index the list.
        // Example: 1 header, position 3 → index 2.
        int index = position - headerFooterAdapter.getHeaderCount();
        HomeworkTest homeworkTest = homeworkList.get(index);
    }


    /**
     * Runs on first launch as well as on every return, so the intent-based header values are
     * always refreshed from the server.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadStudyProgress();
    }
}
