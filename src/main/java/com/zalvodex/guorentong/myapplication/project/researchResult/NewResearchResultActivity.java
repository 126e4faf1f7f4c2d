/*
 * Shows a paged list loaded from the project-center homework endpoint for one item, next to a
 * study-progress summary (rate bar, required, finished and hour counts). onCreate reads the passed
 * ExaminationContent and then builds the footer, the RecyclerView and the listeners, in that
 * order. onStart loads page one and the progress summary. requestList serves first load (7), pull
 * refresh (8) and load-more (9), and the type decides whether the reply replaces or extends
 * dataList and how a failure is shown. The scroll listener and the response handlers share
 * loadingMore, pageNum and totalCount, which keep at most one load-more request running.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.WithDrawActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import app.project.HomeworkDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;

import http.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewResearchResultActivity extends BaseLoadingActivity implements View.OnClickListener{

    @BindView(R.id.rv_discuss)
    public RecyclerView rvResearch;

    @BindView(R.id.tv_rate)
    public TextView tvRate;

    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    @BindView(R.id.tv_require)
    public TextView tvRequire;

    @BindView(R.id.tv_finish)
    public TextView tvFinish;

    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;

    public String title;
    public long itemId;
    public String projectId;
    public long segmentId;
    public ExaminationContent examination;
    public ResearchResultIntermediary intermediary;
    public LinearLayoutManager layoutManager;
    /**
     * Shared with intermediary. First-load and refresh replies replace this reference with the
     * reply's own list, so the adapter only sees the new list once refreshList hands it over
     * through setData.
     */
    public List<HomeWorkListBean.DataBean> dataList = new ArrayList<>();
    public RecyclerViewHeaderFooterAdapter adapter;
    public static final int pageSize = 10;     // 每次请求10条数据
    public int pageNum = 1;    // 请求的页数
    /**
     * Set to true by the scroll listener just before loadNextPage. It is cleared by hideFooter,
     * which the response handlers call on their success, empty, exception and failure paths while
     * the activity is alive.
     */
    public boolean loadingMore = false;    // 是否正在加载更多
    public int totalCount; // 数据的总数
    public String itemTitle;
    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    /**
     * Stays null until a progress reply reports isSuccess. onClick checks it before opening the
     * tip dialog.
     */
    public StudyProgressBean studyProgress;
    public HomeWorkListBean homeWorkList;

    private void setListeners() {
        ivAttention.setOnClickListener(this);
        rvResearch.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();     // 获取屏幕上最后一个条目的索引
                // itemCount counts headers and content but not the footer, so reaching itemCount -
                // 1 means the last real row is on screen; the footer's position also passes the >=
                // test. Example: no header, 10 rows, totalCount 25 gives itemCount 10, so once
                // scrolling goes idle with position 9 or 10 visible, page 2 is requested.
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // The dataList.size() > 0 condition stops load-more from starting before the first
                // page has arrived or after an empty first reply.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastPosition >= (itemCount - 1)
                        && !loadingMore
                        && totalCount > dataList.size()
                        && dataList.size() > 0) {
                    // Set before the request so that further idle events cannot start a second
                    // page load.
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    showFooterNoMore();
                }
            }

        });

        intermediary.setOperateListener(new ResearchResultIntermediary.OperateListener() {
            @Override
            public void onOperate(View v, MineOrderListBean.DataBean data, int position) {
                // Rapid repeated taps are dropped.
                if (ClickUtils.isFastClick()){
                    return;
                }
                // Neither target screen is given any extras, so the clicked row's data and
                // position are not passed on.
                switch (v.getId()) {
                    case R.id.tv_big_operator:
                        Intent intent =new Intent(NewResearchResultActivity.this,ResearchResultDescActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tv_small_operator:
                        Intent intent1 =new Intent(NewResearchResultActivity.this,WithDrawActivity.class);
                        startActivity(intent1);

                        break;

                }

            }
        });
    }

    private void refreshList() {
        if (dataList != null) {
            // setData is required because first-page loads swap the dataList reference.
            // notifyDataSetChanged then redraws the wrapping adapter, footer included.
            intermediary.setData(dataList);
            adapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    private void hideFooter() {
        // Resetting loadingMore here is what lets the scroll listener start the next load.
        // INVISIBLE keeps the footer's space in the list.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化脚布局
     */
    private void initFooter() {
        // Inflated without a parent and attached later as the adapter footer, so this must run
        // before initRecyclerView.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The intermediary starts with the initially empty list. The header/footer adapter wraps
        // it, and its header and footer counts feed the scroll and footer calculations.
        intermediary = new ResearchResultIntermediary(this, dataList);
        rvResearch.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        rvResearch.setAdapter(adapter);
    }

    private boolean shouldShowFooter() {
        // 屏幕上可见条目的数量
        int firstPosition = layoutManager.findLastVisibleItemPosition()
                - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        // The computed value is the number of visible positions. Example: no header, one footer,
        // totalCount 5, positions 0 to 5 on screen gives 5 - 0 + 1 = 6, which equals 5 + 0 + 1, so
        // this returns false and the footer stays invisible because everything fits. With 30 rows
        // and positions 0 to 7 visible, 8 differs from 31 and the footer is shown.
        if (firstPosition != totalCount + adapter.getHeaderCount() + adapter.getFooterCount()) {
            // 如果相同就隐藏脚布局
            return true;
        } else {
            return false;
        }
    }


    private void loadNextPage() {
        // pageNum is advanced before the request. onFailure for type 9 steps it back, so the same
        // page is retried on the next scroll.
        pageNum++;
        showFooterLoading();
        requestList(9);
    }

    /**
     * 重新加载data
     */
    private void reloadAll(int requestType) {
        // Resets paging and also refreshes the progress summary. Used by retry (7) and pull
        // refresh (8).
        pageNum = 1;
        requestList(requestType);
        requestStudyProgress();

    }

    /**
     * 获取完成作业列表数据(第一页)
     */
    private void fetchFirstPage(int requestType) {
        // Does not request progress; onStart requests it separately.
        pageNum = 1;
        requestList(requestType);

    }

    /**
     * requestType: 7 首次加载, 8 下拉刷新, 9 加载更多
     */
    private void requestList(final int requestType) {
        if (requestType == 7) {
            showLoading();
        }

        // The request sends the current pageNum, so callers set it before calling.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("projectId", projectId);
        params.put("itemId", itemId);

        // The token header is put on the shared httpClient on every call.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().projectCenterHomeworkUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Replies that arrive after the screen is closing are dropped.
                if (!NewResearchResultActivity.this.isFinishing() && !NewResearchResultActivity.this.isDestroyed()) {
                    try {
                        hideLoading();
                        stopRefreshing();
                        String data = new String(responseBody);
                        homeWorkList = JsonUtil.fromJson(data, HomeWorkListBean.class);
                        // totalCount comes from the reply's page info as a string. A non-numeric
                        // value throws NumberFormatException, which the catch below handles by
                        // hiding the footer, leaving the list untouched.
                        totalCount = Integer.parseInt(homeWorkList.getPage().getTotalCount());
                        List<HomeWorkListBean.DataBean> resultBeans = homeWorkList.getData();
                        // An empty first page shows the empty view, and an empty load-more page
                        // only hides the footer. Both return before the list is touched.
                        if (resultBeans == null || resultBeans.size() == 0) {
                            if (requestType == 9) {
                                hideFooter();
                            } else {
                                // 空视图
                                showEmpty();
                            }
                            return;
                        }
                        hideFooter();
                        if (dataList != null) {
                            // Only load-more (9) appends. Types 7 and 8 swap in the reply's list,
                            // so earlier pages are dropped: after pages 1 and 2 (20 rows), a pull
                            // refresh leaves only the 10 rows of page 1.
                            if (requestType != 8 && requestType != 7) {
                                dataList.addAll(resultBeans);
                            } else {
                                dataList = resultBeans;
                            }
                        }
                        refreshList();     // 刷新数据
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideFooter();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!NewResearchResultActivity.this.isFinishing() && !NewResearchResultActivity.this.isDestroyed()) {
                    try {
                        // A failed first load or refresh shows the error layout. A failed
                        // load-more keeps the list and undoes loadNextPage's pageNum++.
                        if (requestType != 9) {
                            showErrorLayout();
                        } else {
                            pageNum--;
                        }
                        hideFooter();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * 请求课程的完成情况
     */
    private void requestStudyProgress() {
        // Uses examination's type and id, so examination must already be set by onCreate.
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient, Long.valueOf(examination.getType()),
                examination.getId(), new StudyProgressCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (!NewResearchResultActivity.this.isFinishing() && !NewResearchResultActivity.this.isDestroyed()) {
                            try {
                                String data = new String(responseBody);
                                Gson gson = new Gson();
                                StudyProgressBean result = gson.fromJson(data, StudyProgressBean.class);
                                // The summary and studyProgress are updated only for a successful
                                // response.
                                if (result.isSuccess()) {
                                    // The values sit two data levels deep. Any exception here is
                                    // swallowed, which leaves both the summary and studyProgress
                                    // unchanged.
                                    int userPercentage = result.getData().getData().getUserPercentage();
                                    String assessNumTimes = result.getData().getData().getAssessNumTimes();
                                    String userHour = result.getData().getData().getUserHour();
                                    String userFinishNum =result.getData().getData().getUserFinishNum();
                                    studyProgress = result;
                                    updateSummary(userPercentage, assessNumTimes, userHour, userFinishNum);
                                }

                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // A failed request leaves the previously shown summary in place.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
    }

    /**
     * 展示进度条相关信息
     */
    @SuppressLint("StringFormatMatches")
    private void updateSummary(int percent, String examContent, String xueshi, String finishContnt) {
        // Lint's format-argument check is suppressed for these string resources. The arguments
        // arrive as assessNumTimes for tvRequire, userFinishNum for tvFinish and userHour for
        // tvAchieve.
        HomeworkDialogHelper.getInstance().animateProgressWithText(percent, pbRate, tvRate);
        tvRequire.setText(String.format(getString(R.string.exam_count), examContent));
        tvFinish.setText(String.format(getString(R.string.finish_count), finishContnt));
        tvAchieve.setText(String.format(getString(R.string.achieve_hour), xueshi));
    }



    /**
     * 展示加载更多的脚布局
     */
    private void showFooterLoading() {
        // Visibility follows shouldShowFooter, so when the whole list fits on screen the loading
        // text stays hidden.
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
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
     * 展示没有更多数据的脚布局
     */
    private void showFooterNoMore() {
        // Same visibility rule as the loading footer. Here the loader is removed with GONE so only
        // the message shows.
        if (footerLayout != null) {
            if (shouldShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }

        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    private void initView() {
        lineView.setVisibility(View.GONE);
        // A non-empty title is wrapped in the item_title format; otherwise the default
        // research-result title is used.
        if (!StringUtils.isEmpty(title)) {
            itemTitle = String.format(getString(R.string.item_title), title);
            titleText.setText(itemTitle);
        } else {
            titleText.setText(getString(R.string.course_title_research_result));
        }
        ivAttention.setOnClickListener(this);

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retry uses type 7, so the loading view is shown again.
        reloadAll(7);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull refresh uses type 8, which replaces the list without showing the loading view.
        reloadAll(8);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()){
            return ;
        }
        switch (view.getId()) {
            case R.id.iv_attention:
                // 学习进度尚未返回时不弹窗
                if (studyProgress != null) {
                    // The dialog receives the nested data of the stored progress reply and the
                    // exam type.
                    HomeworkDialogHelper.getInstance().showProjectTipDialog(this,studyProgress.getData().getData(),
                            examination.getType());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // projectId comes from the stored user, not from the intent.
        projectId = String.valueOf(User.getInstance().getProjectID(this));
        if (intent != null) {
            // 获取传递过来的数据
            examination = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            // The ExaminationContent extra has to be supplied. Its id, segment id and title are
            // copied here, and later requests read examination itself.
            segmentId = examination.getSegmentId();
            itemId = examination.getId();
            title = examination.getTitle();
        }

        // initFooter must precede initRecyclerView (the footer is added to the adapter), and
        // initRecyclerView must precede setListeners (it creates intermediary, layoutManager and
        // adapter).
        initView();
        initFooter();
        initRecyclerView();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared HomeworkDialogHelper instance drives the progress animation and the tip
        // dialog; it is released when this screen is destroyed.
        HomeworkDialogHelper.getInstance().release();

    }


    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads page one with the loading view and re-requests progress. The two
        // requests complete independently, each checking whether the activity is still alive.
        fetchFirstPage(7);   // 获取列表数据(第一页)
        requestStudyProgress();
    }
}
