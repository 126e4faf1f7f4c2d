/*
 * Shows the paged exam list for one project item, with a study-progress header above it. Each load
 * first requests study progress, whose title and project state fill the header. If that response
 * reports success, it then requests one page of five exams. A load is tagged 7 (first show or
 * retry), 8 (pull refresh) or 9 (next page), and the tag decides whether a page replaces or
 * extends examinationItems and how a failure is shown. Each received page goes through
 * classifyExamItems, which turns every exam's server flags into a customItemType code; the row
 * click handlers switch on that code to show a toast, open a confirm dialog, or start
 * HomeworkDescActivity with a question state.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.StringUtils;

import app.project.HomeworkDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;

import app.api.ApiClientManager;

import http.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The activity is the click listener only for views passed to setOnClickListener(this); in
 * setupListeners that is ivAttention alone, while row clicks go through the intermediary's own
 * listener.
 */
public class ExaminationActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Made visible in loadStudyProgress when the user's show-score flag is set; tapping it opens
     * the project tip dialog once studyProgress has data.
     */
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    /**
     * Holds the exam rows produced by intermediary plus the footer view that the wrapping adapter
     * appends after them.
     */
    @BindView(R.id.rv_discuss)
    public RecyclerView rvExamination;

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Parcelable read from the intent in onCreate. It supplies segmentId, itemId, the first title,
     * and the type sent with the progress request and to HomeworkDescActivity, so initView, every
     * load and every page launch dereference it.
     */
    public ExaminationContent examinationContent;
    /**
     * Builds the exam rows from the list it is given and reports row clicks; the header/footer
     * adapter wraps it, and it also receives projectState through setSelectedPosition.
     */
    public ExaminationIntermediary intermediary;
    public long segmentId;
    public long itemId;
    /**
     * Last progress response parsed in loadStudyProgress; stays null until the first one arrives,
     * which is why onClick checks it before use.
     */
    public StudyProgressBean studyProgress;

    /**
     * The one dialog kept at a time: both showExamTimeTips and showResitDialog dismiss the
     * previous one before building and showing a new one.
     */
    public CustomBVideoDialog dialog;
    public ImageView leftImage;
    public ImageView rightImage;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Rows handed to intermediary. Loads 7 and 8 replace it with the newly classified page, load 9
     * appends to it, and its size compared with totalCount decides whether scrolling asks for
     * another page.
     */
    public List<ExaminationListBean.DataBean> examinationItems = new ArrayList<>();
    public ExaminationListBean examinationListBean;
    /**
     * Total number of exams across all pages, parsed from the page info of each list response; it
     * is not the size of the current page.
     */
    public int totalCount;

    /**
     * Project state from the progress response. classifyExamItems uses it to pick the branch for
     * exams whose examType is not 2: 0 gives ITEM_TYPE_0, STATE_1 and STATE_2 have their own
     * trees, and any other value gives ITEM_TYPE_22.
     */
    public int projectState;
    public String projectId;
    public String itemTitle;
    public String displayTitle;
    /**
     * One-based page index sent as the pageNum parameter. nextPage raises it, a failed next-page
     * load lowers it again, and reloadData resets it to 1.
     */
    public int pageNum = 1;
    /**
     * Set when a next-page request starts and cleared by resetLoadingFooter, so the scroll
     * listener cannot start a second next-page request while one is pending.
     */
    public boolean isLoadingMore = false;
    public boolean canLoadMore = true;

    //项目状态
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;

    //重考模式 0 未通过才可以重考  1跟分数无关
    //统分模式 0 按最终分数计算  1取最高分记录
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_5_ALIAS = 5;

    //类型
    public static final int ITEM_TYPE_0 = 0;
    /**
     * The ITEM_TYPE values are the customItemType codes that classifyExamItems writes and both
     * click handlers read. ITEM_TYPE_22 is the fallback for flag combinations the tree does not
     * match: it reaches the default exam_unknow toast in handleExamStateClick and does nothing in
     * handleFinalScoreState.
     */
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public static final int ITEM_TYPE_6 = 6;
    public static final int ITEM_TYPE_7 = 7;
    public static final int ITEM_TYPE_8 = 8;
    public static final int ITEM_TYPE_9 = 9;


    public static final int ITEM_TYPE_10 = 10;
    public static final int ITEM_TYPE_11 = 11;
    public static final int ITEM_TYPE_12 = 12;
    public static final int ITEM_TYPE_13 = 13;
    public static final int ITEM_TYPE_14 = 14;
    public static final int ITEM_TYPE_15 = 15;
    public static final int ITEM_TYPE_16 = 16;
    public static final int ITEM_TYPE_17 = 17;
    public static final int ITEM_TYPE_18 = 18;
    public static final int ITEM_TYPE_19 = 19;
    public static final int ITEM_TYPE_20 = 20;
    public static final int ITEM_TYPE_21 = 21;
    public static final int ITEM_TYPE_22 = 22;
    public static final int ITEM_TYPE_23 = 23;
    public static final int ITEM_TYPE_24 = 24;
    public static final int ITEM_TYPE_25 = 25;
    public static final int ITEM_TYPE_26 = 26;

    /**
     * Footer inflated in initFooterView and added once to the adapter; footerLayout,
     * footerMessageText and footerProgressBar are looked up inside it, and the footer count it
     * adds is part of isPageNotFull's arithmetic.
     */
    public View footerRootView;
    //页脚布局
    public RelativeLayout footerLayout;
    public TextView footerMessageText;
    public ProgressBar footerProgressBar;

    /**
     * Used when examinationItems.size() equals totalCount. It puts the footer into its end-of-list
     * state by hiding the spinner and setting the no_more_data text, and shows the footer only
     * while isPageNotFull returns true.
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (isPageNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerMessageText != null) {
            footerMessageText.setText(R.string.no_more_data);
        }
    }

    /**
     * Replaced by a new client from ApiClientManager at the start of every progress request and
     * every list request; the list request adds the u-token header to the new client before
     * sending.
     */
    public AsyncHttpClient httpClient4;

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailMode(0);
        setDetailViewEnabled(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The project id comes from the user singleton rather than the intent, and is kept as a
        // string because it is sent both as a request parameter and as an intent extra.
        projectId = String.valueOf(User.getInstance().getProjectID(this));
        if (intent != null) {
            // The list, the header and every later load depend on this extra; the segment id, item
            // id and title read from it are cached in fields right away.
            examinationContent = (ExaminationContent) getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examinationContent.getSegmentId();
            itemId = examinationContent.getId();
            itemTitle = examinationContent.getTitle();
        }
        // Order matters: initView reads examinationContent; initFooterView must run before
        // initRecyclerView, which adds footerRootView to the adapter; setupListeners needs the
        // intermediary and adapter that initRecyclerView creates.
        initView();
        initFooterView();
        initRecyclerView();
        setupListeners();
    }

    /**
     * 适配器被初始化可以刷新数据。
     */
    private void refreshAdapter() {
        // Passes the current list to the intermediary and redraws all rows. This is needed after a
        // replace as well as after an append, because a replace makes examinationItems point to a
        // different list object. A null list shows the empty state instead.
        if (examinationItems != null) {
            intermediary.setDataList(examinationItems);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }

    /**
     * 监听滑动事件
     */
    private void setupListeners() {

        ivAttention.setOnClickListener(this);

        // Page requests are triggered only when scrolling stops, so a fling past several rows
        // causes at most one check.
        rvExamination.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // Example: with no header, 5 rows loaded and totalCount 12, totalItemCount is 5;
                // when the scroll stops on position 4 or on the footer at 5, page 2 is requested.
                // Once 12 rows are loaded, totalCount equals the size, so the else branch shows
                // the end-of-list footer. The size > 0 test keeps an empty list from requesting a
                // next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 && !isLoadingMore && totalCount > examinationItems.size() && examinationItems.size() > 0) {
                    isLoadingMore = true;
                    nextPage();
                } else if (totalCount == examinationItems.size()) {
                    //加载完全部数据
                    showNoMoreData();
                }
            }
        });

        // Row clicks go through the intermediary instead of the activity's onClick. Fast repeats
        // are dropped by ClickUtils, and the id of the tapped child chooses the action: the
        // exam-time area opens the tips dialog, the title and big button go to
        // handleExamStateClick, and the final-score view goes to handleFinalScoreState.
        intermediary.setExamClickListener(new ExaminationIntermediary.OnExamItemClickListener() {
            @Override
            public void onExamItemClick(View view, ExaminationListBean.DataBean bean, int position) {
                if (ClickUtils.isFastClick()) return;
                int btnDisplay = bean.getBtnDisplay();//按钮显示状态
                int examState = bean.getExamState();//考试状态

                int examType = bean.getExamType();//考试类型
                int showMode = bean.getViewDetailsMode();//查看模式
                int customItemType = bean.getCustomItemType();
                switch (view.getId()) {
                    case R.id.ll_exam_time:
                        showExamTimeTips(bean.getExamNum(), bean.getMemberNum(), bean.getResitMode(), bean.getScoreMode());
                        break;
                    case R.id.tv_big_operator:
                    case R.id.tv_title:
                        handleExamStateClick(bean, customItemType);
                        break;
                    case R.id.tv_final_score:
                        handleFinalScoreState(bean, customItemType);
                        break;
                }
            }
        });
    }

    /**
     * Maps the code set by classifyExamItems to one action. Codes 2, 7, 8 and 16 open the confirm
     * dialog for kind 0, 1, 1 and 2; codes 3, 11 and 18 open the paper with state 3; codes 6, 12,
     * 20, 24 and 25 open it with state 4; the rest show a toast. Example: code 8 opens
     * showResitDialog(bean, 1), whose confirm button opens the page with questionState 48.
     */
    private void handleExamStateClick(ExaminationListBean.DataBean bean, int customItemType) {
        switch (customItemType) {
            case 0:
                StringUtils.showToast(this, getString(R.string.project_no_start));
                break;
            case 1:
                StringUtils.showToast(this, getString(R.string.exam_no_start));
                break;
            case 2:
                showResitDialog(bean, 0);
                break;
            case 3:
                //查看试卷
                openHomeworkPage(bean, 3);
                break;
            //不能查看试卷
            case 4:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 5:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 6:
                //查看试卷
                openHomeworkPage(bean, 4);
                break;
            case 7:
                showResitDialog(bean, 1);
                break;
            case 8:
                showResitDialog(bean, 1);
                break;
            case 9:
                StringUtils.showToast(this, getString(R.string.exam_end));
                break;
            case 10:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 11:
                openHomeworkPage(bean, 3);
                break;
            case 12:
                openHomeworkPage(bean, 4);
                break;
            case 13:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 14:
                StringUtils.showToast(this, getString(R.string.exam_project_end));
                break;
            case 15:
                StringUtils.showToast(this, getString(R.string.make_up_exam_no_start));
                break;
            case 16:
                showResitDialog(bean, 2);
                break;
            case 17:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 18:
                openHomeworkPage(bean, 3);
                break;
            case 19:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 20:
                openHomeworkPage(bean, 4);
                break;
            case 21:
                StringUtils.showToast(this, getString(R.string.make_up_exam_end));
                break;
            case 23:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 24:
                openHomeworkPage(bean, 4);
                break;
            case 25:
                openHomeworkPage(bean, 4);
                break;
            case 26:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            default:
                StringUtils.showToast(this, getString(R.string.exam_unknow));
                break;
        }
    }

    /**
     * Uses the same codes as handleExamStateClick, with three differences: the codes listed first
     * do nothing here, code 7 shows a toast instead of a dialog, and code 8 opens the paper with
     * state 4 instead of a resit dialog. Codes without a case, such as 22, also do nothing.
     */
    private void handleFinalScoreState(ExaminationListBean.DataBean bean, int customItemType) {
        switch (customItemType) {
            //不需处理的
            case 0:
            case 1:
            case 2:
            case 9:
            case 14:
            case 15:
            case 16:
            case 21:
                break;
            //查看试卷,不能查看试卷
            case 3:
                openHomeworkPage(bean, 3);
                break;
            case 4:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 5:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 6:
                openHomeworkPage(bean, 4);
                break;
            case 7:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 8:
                openHomeworkPage(bean, 4);
                break;
            case 10:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 11:
                openHomeworkPage(bean, 3);
                break;
            case 12:
                openHomeworkPage(bean, 4);
                break;
            case 13:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 17:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 18:
                openHomeworkPage(bean, 3);
                break;
            case 19:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 20:
                openHomeworkPage(bean, 4);
                break;
            case 23:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 24:
                openHomeworkPage(bean, 4);
                break;
            case 25:
                openHomeworkPage(bean, 4);
                break;
            case 26:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
        }

    }

    private void initView() {
        // The helper sets the visibility of the attention icon and the achieved-score text; the
        // progress response can make the icon visible again later.
        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);
        // lineView and titleText are not declared here; they come from BaseLoadingActivity and the
        // header layout returned by getHeadLayoutId.
        lineView.setVisibility(View.GONE);
        //设置标题
        if (!StringUtils.isEmpty(itemTitle)) {
            // item_title is used as a format string with the item title as its only argument; an
            // empty or missing title falls back to the plain exam title resource.
            displayTitle = String.format(getString(R.string.item_title), itemTitle);
            titleText.setText(displayTitle);
        } else {
            titleText.setText(getString(R.string.course_title_exam));
        }
        // Fills the header with zeroed figures while progress is loading; loadStudyProgress later
        // replaces them through showStudyProgress.
        HomeworkDialogHelper.getInstance().showStudyProgressCounts(this, examinationContent.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
    }

    /**
     * 重置加载更多状态并隐藏页脚
     */
    private void resetLoadingFooter() {
        // Clearing isLoadingMore lets the scroll listener request the next page again; every
        // success path and most failure paths of a list load pass through here.
        isLoadingMore = false;
        if (footerLayout != null)
            footerLayout.setVisibility(View.INVISIBLE);
    }

    private void initFooterView() {
        // Inflated without a parent, because the adapter, not a layout container, decides where
        // the footer goes.
        footerRootView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerRootView.findViewById(R.id.footer_view);
        footerMessageText = (TextView) footerRootView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerRootView.findViewById(R.id.pb_foot_loader);
    }


    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The intermediary starts with the same list object as examinationItems; after a replacing
        // load, refreshAdapter hands it the new list.
        intermediary = new ExaminationIntermediary(this, examinationItems);
        rvExamination.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            // The footer is added before setAdapter, so it is the last row from the first layout
            // and getFooterCount includes it.
            adapter.addFooterView(footerRootView);
        }
        rvExamination.setAdapter(adapter);
    }

    /**
     * Counts the rows on screen from the last visible position back to the first fully visible
     * one, and compares that with all rows the full list would have. Example: 4 exams, no header
     * and 1 footer give 5 rows; if positions 0 to 4 are on screen, the counts match and the method
     * returns false, so the footer is hidden.
     */
    private boolean isPageNotFull() {
        int itemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int listState = totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
        if (itemCount == listState) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retry uses level 7, which shows the loading view again and replaces the list from page
        // 1.
        reloadData(7);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();

    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh uses level 8: the list is replaced from page 1 without the full-screen
        // loading view, and a failure stops the refresh indicator.
        reloadData(8);
    }

    /**
     * 下一页
     */
    private void nextPage() {
        // pageNum is raised before the request, lowered again if that page fails, and goes back
        // to 1 in reloadData.
        pageNum++;
        // A next-page load goes straight to the list request and skips progress, so classification
        // keeps using the projectState from the last progress response.
        showFooterLoading();
        loadExaminationList(9);
    }


    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from HomeworkDescActivity, so progress and
        // list are fetched again from page 1 after an exam is taken or viewed.
        reloadData(7);
    }


    private void reloadData(int loadState) {
        // The page is reset before the progress request because that request goes on to the list
        // load with the same level.
        pageNum = 1;
        loadStudyProgress(loadState);
    }

    /**
     * 加载考试列表
     *
     * @param level
     */
    private void loadExaminationList(final int level) {
        // Only level 7 shows the full-screen loading view; a refresh already shows its own
        // indicator and a next page shows the footer spinner.
        if (level == 7) {
            showLoading();
        }
        httpClient4 = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        // Each page holds at most five exams; the server's total count, not the page size, decides
        // when paging stops.
        params.put("pageNum", pageNum);
        params.put("pageSize", 5);
        params.put("projectId", projectId);
        params.put("itemId", itemId);
        // The user token is sent as a header on the client that was just created, so it applies to
        // this request only.
        httpClient4.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient4.get(ApiUrls.getInstance().projectCenterExamUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The response can arrive after the activity has begun finishing; returning early
                // keeps the callback from touching views that are being torn down.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    if (level == 8) {
                        stopRefreshing();
                    }
                    if (level == 9) {
                        // Lowering the page again makes the next scroll to the end request the
                        // same page that failed.
                        pageNum--;
                    }
                    // A null body makes this line throw, which sends the handling to the catch
                    // block and its network-failure path.
                    String remoteProgressfail = new String(responseBody);
                    LogUtils.e("examination", "remoteProgressfail--" + remoteProgressfail);

                    BaseBean errorResponse = JsonUtil.fromJson(remoteProgressfail, BaseBean.class);
                    // A failure body that carries a message replaces the content with the empty
                    // view showing that message and hides saveLayout; without a message, levels 7
                    // and 8 show the network-failure view instead.
                    if (!StringUtils.isEmpty(errorResponse.getMessage())) {
                        showEmpty();
                        errorText.setText(errorResponse.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (level != 9) {
                            showNetFail();
                        }
                        resetLoadingFooter();
                    }
                } catch (Exception e) {
                    LogUtils.e("examination", "remoteProgressfail--" + "arg0--" + statusCode);
                    LogUtils.e("examination", "remoteProgressfail--" + "arg3--" + error.getMessage());
                    if (level != 9) {
                        showNetFail();
                    }
                    resetLoadingFooter();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Any response that reaches parsing ends both the loading view and the refresh
                    // indicator, whatever the level.
                    hideLoading();
                    stopRefreshing();
                    String remoteProgress = new String(responseBody);
                    LogUtils.e("examination", "remoteProgress--" + remoteProgress);
                    examinationListBean = JsonUtil.fromJson(remoteProgress, ExaminationListBean.class);
                    // The total count arrives as a string; a missing page object or a non-numeric
                    // value throws, and the catch block below undoes the page step for a next-page
                    // load.
                    totalCount = Integer.parseInt(examinationListBean.getPage().getTotalCount());
                    List<ExaminationListBean.DataBean> temp = examinationListBean.getData();
                    // An empty or missing data array resets the footer instead of updating the
                    // list; outside a next-page load it also shows the no-data view.
                    if (temp == null || temp.size() == 0) {
                        resetLoadingFooter();
                        if (level != 9) {
                            showEmptyState();
                        }
                    } else {
                        resetLoadingFooter();
                        if (examinationItems != null) {
                            // Classification writes customItemType into the received beans and
                            // returns the same list. Example: on a load 9 for page 2 with 5 rows
                            // already present, 5 more are appended to make 10; on load 7 or 8, the
                            // list becomes those 5 rows.
                            List<ExaminationListBean.DataBean> classifiedItems = classifyExamItems(temp, projectState);
                            if (level == 8 || level == 7) {
                                examinationItems = classifiedItems;
                            } else {
                                examinationItems.addAll(classifiedItems);
                            }
                        }
                        refreshAdapter();
                    }
                } catch (Exception e) {
                    // Reached on bad JSON, a bad total count, or a non-numeric pass score thrown
                    // from classifyExamItems; the page step is undone only for a next-page load.
                    e.printStackTrace();
                    if (level == 9) {
                        pageNum--;
                    }
                    resetLoadingFooter();
                }
            }
        });
    }

    /**
     * 加载进度
     *
     * @param level
     */
    private void loadStudyProgress(final int level) {
        // This method is the entry point for levels 7 and 8; it passes the level on to
        // loadExaminationList so the later list load keeps the same display rules.
        if (level == 7) {
            showLoading();
        }
        httpClient4 = ApiClientManager.getInstance(this).createClient();
        // Up to three retries, with a 20000 ms timeout on this client.
        httpClient4.setMaxRetriesAndTimeout(3, 20000);
        HomeworkDialogHelper.getInstance().release();
        // The item type is sent as a Long together with the item id; the callback decides whether
        // the list is requested at all.
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient4, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new StudyProgressCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    if (level == 8) {
                        stopRefreshing();
                    }
                    String remoteProgressfail = new String(responseBody);
                    LogUtils.e("examination", "remoteProgressfail--" + remoteProgressfail);

                    BaseBean errorResponse = JsonUtil.fromJson(remoteProgressfail, BaseBean.class);
                    if (!StringUtils.isEmpty(errorResponse.getMessage())) {
                        showEmpty();
                        errorText.setText(errorResponse.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (level != 9) {
                            showNetFail();
                        }
                        resetLoadingFooter();
                    }
                } catch (Exception e) {
                    LogUtils.e("examination", "remoteProgressfail--" + "arg0--" + statusCode);
                    LogUtils.e("examination", "remoteProgressfail--" + "arg3--" + error.getMessage());
                    if (level != 9) {
                        showNetFail();
                    }
                    resetLoadingFooter();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String remoteProgress = new String(responseBody);
                    LogUtils.e("examination", "remoteProgress--" + remoteProgress);
                    Gson gson = new Gson();
                    studyProgress = gson.fromJson(remoteProgress, StudyProgressBean.class);
                    // A response without success only hides the loading view and the refresh
                    // indicator, and the list is not requested.
                    if (studyProgress.isSuccess()) {
                        //设置标题
                        itemTitle = studyProgress.getData().getData().getTitle();
                        // The title from the progress response replaces the one read from the
                        // intent, with the same format and the same fallback as in initView.
                        if (!StringUtils.isEmpty(itemTitle)) {
                            displayTitle = String.format(getString(R.string.item_title), itemTitle);
                            titleText.setText(displayTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_exam));
                        }
                        studyProgress.getData().getData().getUserPercentage();
                        if (User.getInstance().getShowScoreFlag(ExaminationActivity.this)) {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        // projectState must be stored before loadExaminationList runs, because
                        // classifyExamItems reads it for every exam that is not a make-up exam;
                        // starting the list load only from here keeps that order.
                        projectState = studyProgress.getData().getData().getProjectState();
                        HomeworkDialogHelper.getInstance().showStudyProgress(ExaminationActivity.this, studyProgress.getData().getData(), examinationContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        intermediary.setSelectedPosition(projectState);
                        loadExaminationList(level);
                    } else {
                        hideLoading();
                        stopRefreshing();
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed only ends the loading and refresh
                    // indicators; the list is not requested and no failure view is shown.
                    hideLoading();
                    stopRefreshing();
                }
            }
        });
    }

    /**
     * Picks a code for a row that needs a score-based choice. Example: examNum 3 and memberNum 1
     * with btnDisplay 2 and showMode 0 gives ITEM_TYPE_8, whose title click opens the resit
     * dialog. When examNum is at most memberNum, for example 1 and 1, only showMode counts: 0
     * gives ITEM_TYPE_6 and 1 gives ITEM_TYPE_5.
     */
    private void setItemTypeByScore(List<ExaminationListBean.DataBean> temp, int i, int btnDisplay, int showMode, int eaxmNum, int memberNum) {
        if (eaxmNum > memberNum) {
            switch (btnDisplay) {
                case 0:
                    switch (showMode) {
                        case 0:
                            temp.get(i).setCustomItemType(ITEM_TYPE_8);
                            break;
                        case 1:
                            temp.get(i).setCustomItemType(ITEM_TYPE_7);
                            break;
                        default:
                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                            break;
                    }
                    break;
                case 1:
                    switch (showMode) {
                        case 0:
                            temp.get(i).setCustomItemType(ITEM_TYPE_3);
                            break;
                        case 1:
                            temp.get(i).setCustomItemType(ITEM_TYPE_4);
                            break;
                        default:
                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                            break;
                    }
                    break;
                case 2:
                    switch (showMode) {
                        case 0:
                            temp.get(i).setCustomItemType(ITEM_TYPE_8);
                            break;
                        case 1:
                            temp.get(i).setCustomItemType(ITEM_TYPE_7);
                            break;
                        default:
                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                            break;
                    }
                    break;
                default:
                    temp.get(i).setCustomItemType(ITEM_TYPE_22);
                    break;
            }
        } else {
            switch (showMode) {
                case 0:
                    temp.get(i).setCustomItemType(ITEM_TYPE_6);
                    break;
                case 1:
                    temp.get(i).setCustomItemType(ITEM_TYPE_5);
                    break;
                default:
                    temp.get(i).setCustomItemType(ITEM_TYPE_22);
                    break;
            }
        }
    }

    /**
     * Walks a received page and writes a customItemType into each bean in place, then returns the
     * same list. Make-up exams (examType 2) branch on examState, resitState, btnDisplay and
     * viewDetailsMode; all other exams branch first on projectState. Unmatched combinations mostly
     * get ITEM_TYPE_22, but a few branches set nothing.
     */
    private List<ExaminationListBean.DataBean> classifyExamItems(List<ExaminationListBean.DataBean> temp, int projectState) {
        for (int i = 0; i < temp.size(); i++) {
            ExaminationListBean.DataBean bean = temp.get(i);
            int examState = bean.getExamState();
            int examType = bean.getExamType();
            int btnDisplay = bean.getBtnDisplay();
            int showMode = bean.getViewDetailsMode();//查看模式
            int resitMode = bean.getResitMode();
            int resitStatus = bean.getResitState();
            //考试类型为补考 补考就不管项目状态了
            if (examType == 2) {
                // examState 0 gives 15 for btnDisplay -1 or 0, and 24 or 23 by view mode for 2 or
                // 5. States 1 and 2 also depend on resitState. State 3, or any state without a
                // case, sets no code, so the bean keeps the customItemType it arrived with.
                switch (examState) {
                    case 0:
                        switch (btnDisplay) {
                            case -1:
                                temp.get(i).setCustomItemType(ITEM_TYPE_15);
                                break;
                            case 0:
                                temp.get(i).setCustomItemType(ITEM_TYPE_15);
                                break;
                            case 2:
                            case 5:
                                switch (showMode) {
                                    case 0:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_24);
                                        break;
                                    case 1:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_23);
                                        break;
                                    default:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;
                            default:
                                temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                break;
                        }
                        break;
                    case 1:
                        // With resitState 1, btnDisplay 4 and 5 choose codes by view mode (18/17
                        // and 20/19), and any other button value gives ITEM_TYPE_16; without
                        // resitState 1, the row is always ITEM_TYPE_16, which opens the make-up
                        // confirm dialog.
                        if (resitStatus == 1) {
                            switch (btnDisplay) {
                                case 4:
                                    switch (showMode) {
                                        case 0:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_18);
                                            break;
                                        case 1:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_17);
                                            break;
                                        default:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                case 5:
                                    switch (showMode) {
                                        case 0:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_20);
                                            break;
                                        case 1:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_19);
                                            break;
                                        default:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                default:
                                    temp.get(i).setCustomItemType(ITEM_TYPE_16);
                                    break;
                            }
                        } else {
                            temp.get(i).setCustomItemType(ITEM_TYPE_16);
                        }
                        break;
                    case 2:
                        if (resitStatus == 1) {
                            switch (btnDisplay) {
                                case 0:
                                    temp.get(i).setCustomItemType(ITEM_TYPE_21);
                                    break;
                                case 2:
                                    switch (showMode) {
                                        case 0:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_25);
                                            break;
                                        case 1:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_26);
                                            break;
                                        default:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                case 4:
                                    switch (showMode) {
                                        case 0:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_18);
                                            break;
                                        case 1:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_17);
                                            break;
                                        default:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                case 5:
                                    switch (showMode) {
                                        case 0:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_20);
                                            break;
                                        case 1:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_19);
                                            break;
                                        default:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                default:
                                    temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                    break;
                            }
                        } else {
                            switch (btnDisplay) {
                                case 0:
                                    temp.get(i).setCustomItemType(ITEM_TYPE_21);
                                    break;
                                case 2:
                                case 5:
                                    switch (showMode) {
                                        case 0:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_25);
                                            break;
                                        case 1:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_26);
                                            break;
                                        default:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                case 4:
                                    switch (showMode) {
                                        case 0:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_18);
                                            break;
                                        case 1:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_17);
                                            break;
                                        default:
                                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                default:
                                    temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                    break;
                            }
                        }
                        break;
                    case 3:
                        break;
                }
            } else {
                //正选考---进度划分
                switch (projectState) {
                    // Project state 0 gives ITEM_TYPE_0 to every non-make-up exam, whatever its
                    // own flags are.
                    case 0:
                        temp.get(i).setCustomItemType(ITEM_TYPE_0);
                        break;
                    case STATE_1:
                        // Under STATE_1, examState 0 gives ITEM_TYPE_1, 1 branches on btnDisplay,
                        // 2 gives codes 9 to 13 by button and view mode, and any other state gives
                        // 22. A btnDisplay outside 0 to 2 under examState 1 sets nothing.
                        switch (examState) {
                            case 0:
                                temp.get(i).setCustomItemType(ITEM_TYPE_1);
                                break;
                            case 1:
                                //判断btnDisplay
                                switch (btnDisplay) {
                                    case 0:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_2);
                                        break;
                                    case 1:
                                        switch (showMode) {
                                            case 0:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_3);
                                                break;
                                            case 1:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_4);
                                                break;
                                            default:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                                break;
                                        }
                                        break;
                                    case 2:
                                        // An empty pass score counts as 0, so any non-negative
                                        // final score passes; a non-numeric pass score throws
                                        // NumberFormatException out of this method, and the list
                                        // load's catch block handles it.
                                        int eaxmNum = bean.getExamNum();
                                        int memberNum = bean.getMemberNum();
                                        double finalScore = bean.getFinalScore();
                                        String passScoreStr = bean.getPassScore();
                                        Double passScore = 0d;
                                        if (!StringUtils.isEmpty(passScoreStr)) {
                                            passScore =
                                                    Double.valueOf(passScoreStr);
                                        }
                                        // resitMode 0 compares the score first. Example:
                                        // finalScore 80 with passScore "60" and showMode 0 gives
                                        // ITEM_TYPE_6. A score of 50 instead goes to
                                        // setItemTypeByScore, like every row with resitMode 1; any
                                        // other resitMode gives ITEM_TYPE_22.
                                        switch (resitMode) {
                                            case 0:
                                                if (finalScore >= passScore) {
                                                    switch (showMode) {
                                                        case 0:
                                                            temp.get(i).setCustomItemType(ITEM_TYPE_6);
                                                            break;
                                                        case 1:
                                                            temp.get(i).setCustomItemType(ITEM_TYPE_5);
                                                            break;
                                                        default:
                                                            temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                                            break;
                                                    }
                                                } else {
                                                    setItemTypeByScore(temp, i, btnDisplay, showMode, eaxmNum, memberNum);
                                                }
                                                break;
                                            case 1:
                                                setItemTypeByScore(temp, i, btnDisplay, showMode, eaxmNum, memberNum);
                                                break;
                                            default:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                                break;
                                        }
                                        break;
                                }
                                break;
                            case 2:
                                switch (btnDisplay) {
                                    case 0:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_9);
                                        break;
                                    case 1:
                                        switch (showMode) {
                                            case 0:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_11);
                                                break;
                                            case 1:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_10);
                                                break;
                                            default:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                                break;
                                        }
                                        break;
                                    case 2:
                                        switch (showMode) {
                                            case 0:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_12);
                                                break;
                                            case 1:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_13);
                                                break;
                                            default:
                                                temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                                break;
                                        }
                                        break;
                                    default:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;
                            default:
                                temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                break;
                        }
                        break;
                    // Under STATE_2, btnDisplay -1 or 0 gives ITEM_TYPE_14 (project-end toast),
                    // and 1 or 2 reuse the view-mode codes 10 to 13 from examState 2 of STATE_1.
                    case STATE_2:
                        switch (btnDisplay) {
                            case -1:
                                temp.get(i).setCustomItemType(ITEM_TYPE_14);
                                break;
                            case 0:
                                temp.get(i).setCustomItemType(ITEM_TYPE_14);
                                break;
                            case 1:
                                switch (showMode) {
                                    case 0:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_11);
                                        break;
                                    case 1:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_10);
                                        break;
                                    default:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;
                            case 2:
                                switch (showMode) {
                                    case 0:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_12);
                                        break;
                                    case 1:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_13);
                                        break;
                                    default:
                                        temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;
                            default:
                                temp.get(i).setCustomItemType(ITEM_TYPE_22);
                                break;
                        }
                        break;
                    default:
                        temp.get(i).setCustomItemType(ITEM_TYPE_22);
                        break;
                }
            }
        }
        return temp;
    }

    /**
     * 跳转页面
     *
     * @param question_state 跳转标识
     */
    private void openHomeworkPage(ExaminationListBean.DataBean bean, int question_state) {
        // Every launch carries fromTag 45, the item type, the project, segment and item ids as
        // strings, the whole bean, and its resource id; question_state only adds the remaining
        // extras.
        Intent intent = new Intent(this, HomeworkDescActivity.class);
        intent.putExtra("fromTag", 45);
        intent.putExtra("itemType", examinationContent.getType());
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", segmentId + "");
        intent.putExtra("itemId", itemId + "");
        intent.putExtra("examItemBean", bean);
        intent.putExtra("examResourceId", bean.getExamResourceId());
        intent.putExtra("submitExamId", bean.getId());
        // States 0, 1 and 2 (from the confirm dialog) become questionState 48, state 3 becomes 49,
        // and state 4 becomes 51; any other value shows a toast and starts nothing.
        switch (question_state) {
            case 0:
            case 1:
            case 2:
                intent.putExtra("questionState", 48);
                intent.putExtra("submitExamId", bean.getId());
                intent.putExtra("examSubmitState", bean.getExamState());
                intent.putExtra("examType", bean.getExamType());
                startActivity(intent);
                break;
            case 3:
                intent.putExtra("questionState", 49);
                intent.putExtra("submitExamId", bean.getId());
                intent.putExtra("examSubmitState", bean.getExamState());
                intent.putExtra("examType", bean.getExamType());
                startActivity(intent);
                break;
            case 4:
                intent.putExtra("questionState", 51);
                // State 4 overwrites the submitExamId set above with the bean's final-score id, so
                // the page opens the record behind the final score instead of the exam entry.
                intent.putExtra("submitExamId", bean.getFinalScoreId());
                intent.putExtra("examSubmitState", bean.getExamState());
                intent.putExtra("examType", bean.getExamType());
                startActivity(intent);
                break;
            default:
                StringUtils.showToast(this, getString(R.string.out_date_no_response));
                break;
        }
    }

    /**
     * The lint suppression covers format strings whose argument count lint cannot match;
     * exam_time_attention takes examNum and memberNum in that order.
     */
    @SuppressLint("StringFormatMatches")
    private void showExamTimeTips(int examNum, int memberNum, int resitMode, int scoreMode) {
        if (dialog != null) {
            dialog.dismiss();
        }

        CustomBVideoDialog.Builder builder = new CustomBVideoDialog.Builder(this);
        dialogBuilder = builder;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_homework, null);
        TextView tvTip1 = view
                .findViewById(R.id.tv_score_desc);
        TextView tvTip2 = view
                .findViewById(R.id.tv_study_time_desc);
        tvTip2.setVisibility(View.VISIBLE);

        tvTip1.setText(String.format(getString(R.string.exam_time_attention), examNum, memberNum));
        // With examNum 1, only the first line is shown. Otherwise the second line joins the
        // important-tips prefix, the resit rule (resitMode 0 or any other value) and the score
        // rule (scoreMode 0 or any other value); for example, 0 and 1 give the no-pass resit text
        // followed by the highest-score text.
        if (examNum == 1) {
            tvTip2.setVisibility(View.GONE);
        } else {
            String tips_no_pass = getString(R.string.important_tips);
            String tips_desc = "";
            if (resitMode == 0) {
                tips_desc = tips_no_pass + getString(R.string.no_pass_can_resit_exam);
            } else {
                tips_desc = tips_no_pass + getString(R.string.random_can_resit_exam);
            }
            if (scoreMode == 0) {
                tips_desc += getString(R.string.final_score_act_as_final_score);
            } else {
                tips_desc += getString(R.string.highest_score_act_as_final_score);
            }
            tvTip2.setText(tips_desc);
            tvTip2.setVisibility(View.VISIBLE);
        }
        builder.setContent(view);
        builder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog = builder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 显示重考dialog
     */
    private void showResitDialog(ExaminationListBean.DataBean bean, int customItemType) {
        int code = bean.getExamType();
        if (dialog != null) {
            dialog.dismiss();
        }

        CustomBVideoDialog.Builder builder = new CustomBVideoDialog.Builder(this);
        dialogBuilder = builder;
        //0考试1重考2补考
        switch (customItemType) {
            case 0:
                builder.setTitle(String.format(getString(R.string.exam_category_tips), "考试"));
                break;
            case 1:
                builder.setTitle(String.format(getString(R.string.exam_category_tips), "重考"));
                break;
            case 2:
                builder.setTitle(String.format(getString(R.string.exam_category_tips), "补考"));
                break;
        }
        dialogBuilder
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The bean and kind are captured when the dialog is built, so confirming
                        // opens the row that was tapped even if the list is reloaded while the
                        // dialog is open.
                        openHomeworkPage(bean, customItemType);
                        dialogInterface.dismiss();
                    }
                });
        dialogBuilder
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        dialog = builder.createDialog(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Counterpart of showNoMoreData for a pending next page: it sets the loading text and shows
     * the spinner, with the same footer visibility rule based on isPageNotFull.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isPageNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageText != null) {
            footerMessageText.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped. The tv_big_operator case opens HomeworkDescActivity with
        // only fromTag 45, without any exam extras.
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_big_operator:
                Intent intent = new Intent(this, HomeworkDescActivity.class);
                intent.putExtra("fromTag", 45);
                startActivity(intent);
                break;
            case R.id.iv_attention:
                // Shows the dialog only when studyProgress holds data from a progress response.
                if (studyProgress != null && studyProgress.getData() != null && studyProgress.getData().getData() != null) {
                    HomeworkDialogHelper.getInstance().showProjectTipDialog(this, studyProgress.getData().getData(), examinationContent.getType());
                }
                break;
            default:
                break;
        }
    }

}
