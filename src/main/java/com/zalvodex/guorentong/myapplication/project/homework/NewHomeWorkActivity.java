/*
 * Shows one project item's homework submissions as a paged list, with a study-progress header
 * above it. Each load starts in loadStudyProgress: on success it stores projectState, updates the
 * title and progress views, then calls reloadHomeWork, which fetches page 1 through
 * loadHomeWorkList. The mode codes 7 (first load), 8 (pull-to-refresh) and 9 (next page) pass
 * through both loaders and decide which loading, refresh and footer views change. Scrolling to the
 * end fetches further pages into homeWorkItems. Row taps go through startHomeworkActivity, which
 * uses projectState, exam type, resit progress, resit state and button state to either open
 * HomeworkDescActivity or show a toast.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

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
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.examination.WithDrawBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.api.ApiClientManager;
import app.project.HomeworkDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Also acts as the withdraw dialog's listener, so a finished withdraw request reloads progress and
 * then the list.
 */
public class NewHomeWorkActivity extends BaseLoadingActivity implements View.OnClickListener, WithDrawBottomSheetDialogFragment.OnRequestFinishedListener {

    /**
     * Sent as the pageSize parameter on every list request, so each page asks for up to 10
     * submissions.
     */
    public static final int pageSize = 10;
    //RecyclerView适配器
    public RecyclerViewHeaderFooterAdapter adapter;
    //RecyclerView的LinearLayoutManager
    public LinearLayoutManager layoutManager;
    //作业列表项的适配器
    public NewHomeWorkIntermediary intermediary;
    /**
     * Starts empty and is handed to the intermediary when it is built. Modes 7 and 8 replace this
     * reference with the server's list, so refreshList passes the current list to the intermediary
     * again.
     */
    public List<HomeWorkListBean.DataBean> homeWorkItems = new ArrayList<>();
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public View footerView;
    /**
     * One-based page index. loadNextPage raises it before sending the request, and a failed mode-9
     * request lowers it again so the same page is asked for next time.
     */
    public int pageNum = 1;
    /**
     * Set by the scroll listener before a next-page request and cleared in finishLoading, so one
     * scroll cannot send two page requests at once.
     */
    public boolean loading = false;
    public HomeWorkListBean homeWorkList;
    /**
     * Read from the "toFlag" extra with a default of 46. Value 61 picks the research-result
     * fallback title; in startHomeworkActivity every value other than 46 is passed on as fromTag
     * 61.
     */
    public int fromFlag;
    public StudyProgressBean studyProgress;
    public String assessNumTimes;
    public String userFinishNum;
    public int userPercentage;
    public String userHour;
    public BackReasonBottomSheetDialogFragment backReasonDialog;
    public String title;
    public ExaminationContent examination;
    public long itemId;
    public long segmentId;
    public String projectId;
    /**
     * Stays -1 until progress succeeds. With -1, no case in the non-resit branch of
     * startHomeworkActivity matches, so tapping a non-resit row opens nothing until then.
     */
    public int projectState = -1;
    /**
     * The server's total submission count, parsed from the page info. The scroll listener compares
     * it with homeWorkItems.size() to decide whether more pages exist.
     */
    public int totalCount;
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    public String placeholder;
    /**
     * Replaced with a new client on every progress and list request, so it holds only the most
     * recent one.
     */
    public AsyncHttpClient httpClient5;
    public String itemTitle;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.rv_discuss)
    public RecyclerView rvHomework;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;

    /**
     * Retry restarts the whole chain in mode 7: progress with the loading view, then the list from
     * page 1.
     */
    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        refreshProgress(7);
    }

    /**
     * After a withdraw request finishes, reloads progress in mode 7 so the row's new state and the
     * counts come back together.
     */
    @Override
    public void onRequestFinished() {
        loadStudyProgress(7);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        finish();
    }

    /**
     * Pull-to-refresh runs mode 8. Only the refresh indicator is stopped; the loading view is not
     * shown.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        refreshProgress(8);
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps so only one tip dialog opens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(v.getId()==R.id.iv_attention) {
            // The tip dialog needs the loaded progress data, so nothing opens while that data is
            // absent.
            if (studyProgress.getData().getData() != null) {
                HomeworkDialogHelper.getInstance().showProjectTipDialog(this, studyProgress.getData().getData(), examination.getType());
            }
        }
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
    public void onCreate(Bundle savedInstanceState) {
        setDetailMode(0);
        setDetailViewEnabled(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // projectId comes from the stored user, not the intent, and is kept as a string for the
        // request parameters and the detail intent.
        projectId = String.valueOf(User.getInstance().getProjectID(this));
        if (intent != null) {
            fromFlag = getIntent().getIntExtra("toFlag", 46);
            // The parcelable supplies segmentId, itemId and title. itemId and the exam type are
            // later sent with the list and progress requests, so all loading depends on this
            // extra.
            examination = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examination.getSegmentId();
            itemId = examination.getId();
            title = examination.getTitle();
        }
        // Order matters: initView reads title and fromFlag set above, initFooter must create
        // footerView before initAdapter attaches it, and bindListeners needs the intermediary that
        // initAdapter creates.
        initView();
        initFooter();
        initAdapter();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        backReasonDialog = null;
        super.onDestroy();
        // The shared helper is released after the base teardown, so its state does not carry over
        // to the next screen that uses the singleton.
        HomeworkDialogHelper.getInstance().release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so coming back from HomeworkDescActivity
        // reloads progress and then page 1 of the list.
        loadStudyProgress(7);
    }

    private void initView() {
        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);//隐藏标题下的线条
        // The title from the intent takes priority. If it is empty, fromFlag 61 picks the
        // research-result title and any other value the homework title.
        if (!StringUtils.isEmpty(title)) {
            itemTitle = String.format(getString(R.string.item_title), title);
            titleText.setText(itemTitle);
        } else {
            if (fromFlag == 46) {
                titleText.setText(getString(R.string.course_title_homework));
            } else if (fromFlag == 61) {
                titleText.setText(getString(R.string.course_title_research_result));
            } else {
                titleText.setText(getString(R.string.course_title_homework));
            }
        }
        // Fills the progress views with zero counts until loadStudyProgress replaces them with
        // server values.
        HomeworkDialogHelper.getInstance().showStudyProgressCounts(this, examination.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
    }

    private void bindListeners() {
        ivAttention.setOnClickListener(this);
        rvHomework.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //获取最后一个可见的itemPosition
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // The count covers the header and content rows but not the footer. For example,
                // with no header and 10 items, itemCount is 10, so a last visible position of 9
                // (last item) or 10 (footer) counts as reaching the end.
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // A page is requested only when scrolling has stopped at the end, no request is
                // running, the server reports more items than are held, and at least one page is
                // already shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastItemPosition >= itemCount - 1) && !loading
                        && totalCount > homeWorkItems.size() && homeWorkItems.size() > 0) {
                    loading = true;
                    // 加载更新项
                    loadNextPage();
                } else if (totalCount == homeWorkItems.size()) {
                    showFooterNoMore();
                }
            }
        });
        intermediary.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The click position is used directly as an index into homeWorkItems, so the two
                // must stay in step.
                HomeWorkListBean.DataBean dataBean = homeWorkItems.get(position);
                int btnDisplay = dataBean.getBtnDisplay();
                int resitState = dataBean.getResitState();
                int resitProgress = dataBean.getResitProgress();
                int examType = dataBean.getExamType();
                startHomeworkActivity(dataBean, btnDisplay, resitState, resitProgress, examType);
            }
        });
        intermediary.setOnOperatorClickListener(new NewHomeWorkIntermediary.OnOperatorClickListener() {
            @Override
            public void onOperatorClick(View view, HomeWorkListBean.DataBean dataBean, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                int btnDisplay = dataBean.getBtnDisplay();
                int resitState = dataBean.getResitState();
                int resitProgress = dataBean.getResitProgress();
                int examType = dataBean.getExamType();
                // Both large buttons open the detail screen the same way as a row tap. The small
                // buttons act only on btnDisplay 1 (withdraw dialog) and 3 (back-reason sheet);
                // other values do nothing.
                switch (view.getId()) {
                    case R.id.tv_big_operator:
                        startHomeworkActivity(dataBean, btnDisplay, resitState, resitProgress, examType);
                        break;
                    case R.id.tv_big_operator2:
                        startHomeworkActivity(dataBean, btnDisplay, resitState, resitProgress, examType);
                        break;
                    case R.id.tv_small_operator:
                        if (btnDisplay == 1) {
                            showWithDrawDialog(segmentId + "", itemId + "", dataBean.getExamResourceId());
                        } else if (btnDisplay == 3) {
                            String backReason = dataBean.getBackReason();
                            // The sheet is kept in backReasonDialog, which onDestroy clears.
                            backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(backReason);
                            backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                        break;
                    case R.id.tv_small_operator2:
                        if (btnDisplay == 1) {
                            showWithDrawDialog(segmentId + "", itemId + "", dataBean.getExamResourceId());
                        } else if (btnDisplay == 3) {
                            String backReason = dataBean.getBackReason();
                            backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(backReason);
                            backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Setting this activity as the listener is what connects a completed withdraw to
     * onRequestFinished and the reload.
     */
    private void showWithDrawDialog(String segId, String itemId, String examResourceId) {
        WithDrawBottomSheetDialogFragment fragment = WithDrawBottomSheetDialogFragment.newInstance(segId, itemId, examResourceId);
        fragment.setListener(this);
        fragment.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * setData is needed because modes 7 and 8 swap homeWorkItems for a new list object, which the
     * intermediary would not otherwise see.
     */
    private void refreshList() {
        if (homeWorkItems != null) {
            intermediary.setData(homeWorkItems);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }

    /**
     * 初始化FooterView
     */
    private void initFooter() {
        // Inflated without a parent, because the header/footer adapter adds it to the list itself.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new NewHomeWorkIntermediary(this, homeWorkItems);
        rvHomework.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            //设置Footer
            adapter.addFooterView(footerView);
        }
        rvHomework.setAdapter(adapter);
    }

    /**
     * True when the visible rows do not match every row the list has. For example, first fully
     * visible 0 and last visible 5 gives 6 rows; 5 items plus 0 headers plus 1 footer is also 6,
     * so the result is false and the footer is set invisible because everything fits on screen.
     */
    private boolean needsFooter() {
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    /**
     * 根据项目状态、补考状态和按钮状态打开作业详情页或给出提示
     */
    private void startHomeworkActivity(HomeWorkListBean.DataBean dataBean, int btnDisplay, int resitState, int resitProgress, int examType) {
        // All extras are added before the branching, but the intent is started only in branches
        // that call startActivity; the other branches only show a toast.
        Intent intent = new Intent(this, HomeworkDescActivity.class);
        if (fromFlag == 46) {
            intent.putExtra("fromTag", 46);
        } else {
            intent.putExtra("fromTag", 61);
        }
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", segmentId + "");
        intent.putExtra("itemId", itemId + "");
        intent.putExtra("itemType", examination.getType());
        intent.putExtra("examResourceId", dataBean.getExamResourceId());
        intent.putExtra("submitExamId", dataBean.getId());
        intent.putExtra("resitState", resitState);
        intent.putExtra("resitProgress", resitProgress);
        intent.putExtra("projectState", projectState);//取值：0未开始 1进行中 2已结束 默认值‐1
        // examType 2 is the resit exam, handled in the else branch by resit progress first. All
        // other types depend only on projectState and btnDisplay.
        if (examType != 2) {//补考外的情况判断
            switch (projectState) {
                case 0://未开始
                    StringUtils.showToast(this, getString(R.string.project_stage_no_start));
                    break;
                case 1://进行中
                    // In an ongoing project, btnDisplay maps to questionState as 0→48, 1→49, 2→51,
                    // 3→53. For 3 the back reason is also passed.
                    switch (btnDisplay) {
                        case 0:
                            intent.putExtra("questionState", 48);
                            startActivity(intent);
                            break;
                        case 1:
                            intent.putExtra("questionState", 49);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.putExtra("questionState", 51);
                            startActivity(intent);
                            break;
                        case 3:
                            intent.putExtra("homeWorkBackReason", dataBean.getBackReason());
                            intent.putExtra("questionState", 53);
                            startActivity(intent);
                            break;
                    }
                    break;
                case 2://已结束
                    // In an ended project, btnDisplay 0 and 3 only show the out-of-date toast; 1
                    // and 2 still open the detail screen.
                    switch (btnDisplay) {
                        case 0:
                            StringUtils.showToast(this, getString(R.string.project_stage_out_date));
                            break;
                        case 1:
                            intent.putExtra("questionState", 49);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.putExtra("questionState", 51);
                            startActivity(intent);
                            break;
                        case 3:
                            StringUtils.showToast(this, getString(R.string.project_stage_out_date));
                            break;
                    }
                    break;
            }
        } else {//补考下的状态判断
            // Resit progress 0 always shows the not-started toast. Values 1 and 2 then check
            // projectState; other values do nothing.
            switch (resitProgress) {//补考进度
                case 0:
                    StringUtils.showToast(this, getString(R.string.after_hand_no_start));
                    break;
                case 1:
                    switch (projectState) {
                        case 0://未开始
                            StringUtils.showToast(this, getString(R.string.project_stage_no_start));
                            break;
                        case 1://进行中
                            // resitState 1 always opens with questionState 48, whatever btnDisplay
                            // is.
                            if (resitState == 1) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else {
                                switch (btnDisplay) {
                                    case 0:
                                        intent.putExtra("questionState", 48);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                        break;
                                    case 3:
                                        intent.putExtra("homeWorkBackReason", dataBean.getBackReason());
                                        intent.putExtra("questionState", 53);
                                        startActivity(intent);
                                        break;
                                }
                            }
                            break;
                        case 2://已结束
                            // With resit progress 1, an ended project behaves the same as an
                            // ongoing one, so the resit can still be opened.
                            if (resitState == 1) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else {
                                switch (btnDisplay) {
                                    case 0:
                                        intent.putExtra("questionState", 48);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                        break;
                                    case 3:
                                        intent.putExtra("homeWorkBackReason", dataBean.getBackReason());
                                        intent.putExtra("questionState", 53);
                                        startActivity(intent);
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                case 2:
                    switch (projectState) {
                        case 0://未开始
                            StringUtils.showToast(this, getString(R.string.project_stage_no_start));
                            break;
                        case 1://进行中
                            if (resitState == 1) {
                                intent.putExtra("questionState", 48);
                                startActivity(intent);
                            } else {
                                switch (btnDisplay) {
                                    case 0:
                                        intent.putExtra("questionState", 48);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                        break;
                                    // Here btnDisplay 3 opens with questionState 48 and no back
                                    // reason, unlike the other ongoing branches, which use 53.
                                    case 3:
                                        intent.putExtra("questionState", 48);
                                        startActivity(intent);
                                        break;
                                }
                            }
                            break;
                        case 2://已结束
                            // With resit progress 2 and an ended project, only btnDisplay 1 and 2
                            // open the detail screen; resitState 1 and btnDisplay 0 or 3 show the
                            // resit-ended toast.
                            if (resitState == 1) {
                                StringUtils.showToast(this, getString(R.string.after_hand_end));
                            } else {
                                switch (btnDisplay) {
                                    case 0:
                                        StringUtils.showToast(this, getString(R.string.after_hand_end));
                                        break;
                                    case 1:
                                        intent.putExtra("questionState", 49);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("questionState", 51);
                                        startActivity(intent);
                                        break;
                                    case 3:
                                        StringUtils.showToast(this, getString(R.string.after_hand_end));
                                        break;
                                }
                            }
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Any dialog already showing is dismissed first, so only one is shown at a time. The new one
     * closes only through its button, because outside touches are turned off.
     */
    private void showHomeworkDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_homework, null);
        dialogBuilder.setContent(customView);//设置弹窗主体内容
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 下一页
     */
    private void loadNextPage() {
        // The page number goes up before the request, and a failure lowers it again. For example,
        // showing page 2, this asks for page 3; if that fails, pageNum goes back to 2.
        pageNum++;
        showFooterLoading();
        loadHomeWorkList(9);
    }

    /**
     * Shows the "no more data" text without the spinner. needsFooter decides whether the footer is
     * visible or only keeps its space.
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (needsFooter()) {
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

    private void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 展示底部正在加载
     */
    private void showFooterLoading() {
        // Uses the same needsFooter rule as showFooterNoMore, so the footer does not appear when
        // every row already fits on screen.
        if (footerLayout != null) {
            if (needsFooter()) {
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
     * 完成加载
     */
    private void finishLoading() {
        // Clearing loading here lets the next scroll to the end request another page.
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any refresh goes through progress first, because the list reload runs only after progress
     * succeeds.
     */
    private void refreshProgress(int mode) {
        loadStudyProgress(mode);
    }

    /**
     * Starts again from page 1. The mode passes through, so mode 8 or 7 then replaces the list
     * instead of adding to it.
     */
    private void reloadHomeWork(int mode) {
        pageNum = 1;
        loadHomeWorkList(mode);
    }

    // mode：7 首次加载 8 下拉刷新 9 加载更多
    private void loadHomeWorkList(int mode) {
        // Only the first load shows the full loading view. Refresh and paging use their own
        // indicators.
        if (mode == 7) {
            showLoading();
        }
        httpClient5 = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("projectId", projectId);
        params.put("itemId", itemId);
        // The user token goes in the "u-token" header on each new client.
        httpClient5.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient5.get(ApiUrls.getInstance().projectCenterHomeworkUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] rawJsonData, final Throwable throwable) {
                // Ignores responses that arrive after the activity is closing, so no views of a
                // finished screen are touched.
                if (NewHomeWorkActivity.this.isFinishing() || NewHomeWorkActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    if (mode == 8) {
                        stopRefreshing();
                    }
                    if (mode == 9) {
                        // Undoes the raise from loadNextPage, so the next scroll asks for the same
                        // page again.
                        pageNum--;
                    }
                    // The failure body is read as BaseBean. Outside paging, a server message switches
                    // to the empty state showing that message, with saveLayout hidden. Otherwise, or
                    // when parsing throws, the error view is shown except while paging (mode 9),
                    // where the list stays and only the footer is hidden.
                    BaseBean baseBean = JsonUtil.fromJson(new String(rawJsonData), BaseBean.class);
                    if (mode != 9 && !StringUtils.isEmpty(baseBean.getMessage())) {
                        showEmpty();
                        errorText.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (mode != 9) {
                            showNetFail();
                        }
                        finishLoading();
                    }
                } catch (Exception e) {
                    if (mode != 9) {
                        showNetFail();
                    }
                    finishLoading();
                }
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] rawJsonResponse) {
                if (NewHomeWorkActivity.this.isFinishing() || NewHomeWorkActivity.this.isDestroyed()) {
                    return;
                }

                try {
                    hideLoading();
                    stopRefreshing();
                    String response = new String(rawJsonResponse);
                    homeWorkList = JsonUtil.fromJson(response, HomeWorkListBean.class);
                    // A missing or non-numeric total throws here. The catch then undoes a mode-9
                    // page raise and clears loading.
                    totalCount = Integer.parseInt(homeWorkList.getPage().getTotalCount());
                    List<HomeWorkListBean.DataBean> newCommentList = homeWorkList.getData();
                    // In any mode, an empty page switches to the empty state, even when earlier
                    // pages are already shown.
                    if (newCommentList == null || newCommentList.size() == 0) {
                        showEmptyState();
                    } else {
                        finishLoading();
                        if (homeWorkItems != null) {
                            // Modes 7 and 8 replace the list with the server page; mode 9 adds the
                            // page to the end.
                            if (mode == 8 || mode == 7) {
                                homeWorkItems = newCommentList;
                            } else {
                                homeWorkItems.addAll(newCommentList);
                            }
                        }
                        refreshList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A mode-9 response that cannot be parsed lowers pageNum, so the same page is
                    // asked for again.
                    if (mode == 9) {
                        pageNum--;
                    }
                    finishLoading();
                }
            }
        });
    }

    private void loadStudyProgress(final int mode) {
        if (mode == 7) {
            showLoading();
        }
        httpClient5 = ApiClientManager.getInstance(this).createClient();
        // Clears the helper's earlier state before new progress data arrives.
        HomeworkDialogHelper.getInstance().release();
        // The exam type is sent as a Long, together with the examination's id.
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient5, Long.valueOf(examination.getType()), examination.getId(), new StudyProgressCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] rawJsonResponse, Throwable throwable) {
                if (NewHomeWorkActivity.this.isFinishing() || NewHomeWorkActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    if (mode == 8) {
                        stopRefreshing();
                    }
                    BaseBean baseBean = JsonUtil.fromJson(new String(rawJsonResponse), BaseBean.class);
                    // Unlike the list loader, a server message here shows the empty state in every
                    // mode, including 9.
                    if (!StringUtils.isEmpty(baseBean.getMessage())) {
                        showEmpty();
                        errorText.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (mode != 9) {
                            showNetFail();
                        }
                        finishLoading();
                    }
                } catch (Exception e) {
                    if (mode != 9) {
                        showNetFail();
                    }
                    finishLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
                if (NewHomeWorkActivity.this.isFinishing() || NewHomeWorkActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    String response = new String(rawJsonResponse);
                    Gson gson = new Gson();
                    studyProgress = gson.fromJson(response, StudyProgressBean.class);
                    // If the server does not report success, only the loading view is hidden and
                    // the list is not loaded at all.
                    if (studyProgress.isSuccess()) {
                        userPercentage = studyProgress.getData().getData().getUserPercentage();
                        assessNumTimes = studyProgress.getData().getData().getAssessNumTimes();
                        userHour = studyProgress.getData().getData().getUserHour();
                        userFinishNum = studyProgress.getData().getData().getUserFinishNum();
                        projectState = studyProgress.getData().getData().getProjectState();
                        // The intermediary gets the new project state and the list redraws, so row
                        // buttons match it before the list itself reloads.
                        intermediary.setProjectState(projectState);
                        if (homeWorkItems != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The server title replaces the intent title. When it is empty, the exam
                        // title is used, not the fromFlag choice made in initView.
                        title = studyProgress.getData().getData().getTitle();
                        if (!StringUtils.isEmpty(title)) {
                            itemTitle = String.format(getString(R.string.item_title), title);
                            titleText.setText(itemTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_exam));
                        }
                        // The score icon is only ever made visible here, never hidden, based on
                        // the stored user flag.
                        if (User.getInstance().getShowScoreFlag(NewHomeWorkActivity.this)) {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        HomeworkDialogHelper.getInstance().showStudyProgress(NewHomeWorkActivity.this, studyProgress.getData().getData(), examination.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        // The list reload is chained after a successful progress load with the
                        // same mode, so rows are always drawn with the current projectState.
                        reloadHomeWork(mode);
                    } else {
                        hideLoading();
                    }
                } catch (Exception e) {
                    hideLoading();
                }
            }
        });
    }
}
