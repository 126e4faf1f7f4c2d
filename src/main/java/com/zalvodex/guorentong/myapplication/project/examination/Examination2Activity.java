/*
 * Shows a paged list of a learner's exams in a project, under a study-progress header, and routes
 * a tap on a row to a toast, an info dialog or the exam description screen. Each load first
 * requests study progress over an async HTTP client. On success it fills the title and progress
 * widgets, stores the project state and centralization flag, then asks ExamListViewModel for the
 * list, whose LiveData observer refreshes exams and the adapter. Starting an exam goes through a
 * confirm dialog, a timed fake progress dialog, then a facial-state query on
 * ExamFaceRecognizedViewModel. Its observers either open ExaminationDescV2Activity directly or
 * require face verification first through FaceRecognizedUtils, with the selectedExam and resitMode
 * fields carrying the choice across these asynchronous steps.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import app.util.StringUtils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseData;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils;
import com.zalvodex.guorentong.myapplication.util.ProgressDialog;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.project.StudyProgressRequester;
import app.project.StudyProgressCallback;
import app.project.HomeworkDialogHelper;

import app.api.ApiClientManager;

/**
 * refreshLayout, titleText, errorText, saveLayout and lineView are not declared here and come from
 * the superclass chain, along with the loading, empty and network-failure states that the
 * callbacks below switch between.
 */
public class Examination2Activity extends BaseLoadingActivity implements View.OnClickListener {
    /**
     * Of these constants, VALUE_ZERO and VALUE_ONE are the ones compared in showExamTimeDialog
     * against the exam count, resit mode and score mode of a row.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_FIVE = 5;
    public static final int FLAG_FIVE = 5;

    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_achieve)
    TextView tvAchieve;
    @BindView(R.id.pb_rate)
    CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.rv_discuss)
    RecyclerView rvExamination;
    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    private ImageView imageRight;
    //考试内容
    private ExaminationContent examinationContent;
    private ImageView imageLeft;
    //标题
    private String courseTitle;
    private String displayTitle;

    //项目进度详情
    private StudyProgressBean studyProgressBean;
    //答题类型
    private String fromFlag;
    //项目id 分类id segmentId, 讨论id itemId, classId id
    private String projectId;
    /**
     * Copied from the study-progress response. A value of 1 makes handleExamEntry show the
     * no-permission dialog instead of the confirm dialog, so no exam can be started from this
     * screen.
     */
    private int centralizationExam;
    private String segmentId;
    private String itemId;
    private String classId;
    //网络请求
    private AsyncHttpClient httpClient;
    private ExamListViewModel examListViewModel;
    private ExamFaceRecognizedViewModel faceViewModel;
    private BaseObserver.LOADING_STYLE loadingStyle; // 加载样式
    private int resitMode;  //考试类型（0考试，1重考，2补考）
    /**
     * Set from each study-progress response and both sent with the exam-list request and passed to
     * intermediary.setSelectedIndex. It holds 0 until the first progress response arrives.
     */
    private int projectState; //项目状态
    private String itemType;
    //弹框
    private CustomBVideoDialog dialog;
    private CustomBVideoDialog.Builder dialogBuilder;

    private ProgressDialog progressDialog;
    private ValueAnimator progressAnimator;
    private FaceRecognizedUtils faceRecognizedUtils;
    /**
     * Stops a second facial-state request while one is in flight. It is set true when
     * fetchFacialState is sent and cleared by the facial-state observer and the message observer
     * in initData.
     */
    private boolean loadingFacialState = false;
    /**
     * True from faceRecognizedUtils.start until a token failure, verify failure or result
     * callback, so repeated taps on the verify button do not start a second session.
     */
    private boolean faceVerifyStarted = false;
    /**
     * Created together with faceRecognizedUtils and added to the activity lifecycle. onDestroy
     * removes it again.
     */
    private FullLifecycleObserverAdapter lifecycleObserver;
    private ExaminationListBean examinationListBean;

    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Supplies the exam rows to RecyclerViewHeaderFooterAdapter and reports row-view clicks. It
     * gets the exams list in its constructor and again through setExams on each refresh.
     */
    private Examination2Intermediary intermediary;
    private LinearLayoutManager layoutManager; //LinearLayoutManager
    /**
     * Replaced as a whole, not appended to, by the exam-list observer whenever a non-empty page
     * arrives. A null or empty page keeps the previous contents.
     */
    private List<ExamListResponseDataX> exams = new ArrayList<>(); // 考试集合
    private ExamListResponseDataX selectedExam; // 所选考试

    private View footerView;  //加载更多View
    private TextView footerText; //加载更多
    private RelativeLayout footerLayout;//加载更多RelativeLayout
    private ProgressBar footerProgress; //加载更多进度

    /**
     * Reset to 1 by resetAndLoad and incremented by loadNextPage before each extra page request.
     */
    private int currentPage = 1; //当前页，默认为第一页
    /**
     * Compared with exams.size() to decide whether more pages remain, and with the adapter's full
     * row count in isListScrollable.
     */
    private int totalCount; //总数据量
    /**
     * Set by the scroll listener just before loadNextPage and cleared in hideFooter, so an idle
     * scroll at the bottom cannot queue a second page while this flag is up.
     */
    private boolean loadingMore = false; // 是否滑动加载
    private boolean initialLoad = true; //初始化页面

    /**
     * Layout ids handed to the base activity for the header area and the content area.
     */
    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    /**
     * 刷新列表数据
     */
    private void refreshList() {
        // Only a null exams reaches showEmptyState. An empty list still goes to the intermediary
        // and simply shows no rows.
        if (exams != null) {
            intermediary.setExams(exams);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }

    /* 隐藏加载更多 */
    private void hideFooter() {
        // Clearing loadingMore lets the scroll listener ask for another page. INVISIBLE, not GONE,
        // keeps the footer's space in the list.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 创建底部加载更多
     */
    private void createFooterView() {
        // Inflated without a parent, so the footer root's XML layout params are not applied. This
        // must run before initAdapter, which adds footerView to the adapter, and the three cached
        // children are used by showFooterLoading and showFooterNoMore.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerText = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter wraps the intermediary, so the footer added here sits after the exam rows.
        // The intermediary starts with the same list object held in exams.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        intermediary = new Examination2Intermediary(this, exams);
        rvExamination.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        rvExamination.setAdapter(adapter);
    }

    /**
     * 判断列表是否可滑动
     *
     * @return true 可滑动
     */
    private boolean isListScrollable() {
        // Counts rows on screen from the first fully visible to the last visible position. When
        // that equals every row (exams plus header and footer count), the whole list fits and the
        // method returns false. Example: positions 0 to 5 shown gives 6; with totalCount 5, no
        // header and one footer the total is 6, so it returns false.
        int shownSize = (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition()) + 1;
        return shownSize != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    /* 判断考试是否集中考试 */
    private void handleExamEntry(ExamListResponseDataX examListResponseDataX, final int examType) {
        // examType here is the join type (0 exam, 1 resit, 2 make-up) that handleExamStart derives
        // from the row state code. With centralizationExam at 1 only the no-permission dialog is
        // shown.
        if (centralizationExam == 1) {
            showNoExamPermissionDialog();
        } else {
            showExamConfirmDialog(examListResponseDataX, examType);
        }
    }

    /* 考试描述详情 */
    private void openExamDetail(ExamListResponseDataX examListResponseDataX, final int joinExamType) {
        // Builds a single intent with the project, segment and item ids plus the exam's member
        // count and resource id. It then adds questionState, submitExamId, examSubmitState and
        // examType according to joinExamType. Only questionState and the id used for submitExamId
        // differ between the branches.
        Intent intent = new Intent(this, ExaminationDescV2Activity.class);
        intent.putExtra("fromTag", 45);
        intent.putExtra("itemType", itemType);
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", segmentId + "");
        intent.putExtra("itemId", itemId + "");
        intent.putExtra("examMemberNum", examListResponseDataX.getMemberNum());
        intent.putExtra("examResourceId", examListResponseDataX.getExamResourceId());
        // 考试，重考，补考点击考试
        if (joinExamType == 0 || joinExamType == 1 || joinExamType == 2) {
            intent.putExtra("questionState", 48);
            intent.putExtra("submitExamId", examListResponseDataX.getRealExamPaperId());
            intent.putExtra("examSubmitState", examListResponseDataX.getExamState());
            intent.putExtra("examType", examListResponseDataX.getExamType());
            startActivity(intent);
        }
        // 考试，重考，补考点击查看
        else if (joinExamType == 3) {
            intent.putExtra("questionState", 49);
            intent.putExtra("submitExamId", examListResponseDataX.getId());
            intent.putExtra("examSubmitState", examListResponseDataX.getExamState());
            intent.putExtra("examType", examListResponseDataX.getExamType());
            startActivity(intent);
        }
        // 考试，重考，补考点击详情
        else if (joinExamType == 4) {
            intent.putExtra("questionState", 51);
            intent.putExtra("submitExamId", examListResponseDataX.getFinalScoreId());
            intent.putExtra("examSubmitState", examListResponseDataX.getExamState());
            intent.putExtra("examType", examListResponseDataX.getExamType());
            startActivity(intent);
        } else {
            // Any join type outside 0 to 4 only shows a toast and starts nothing.
            StringUtils.showToast(this, getString(R.string.out_date_no_response));
        }
    }

    /* 查看详情 */
    private void handleViewDetails(ExamListResponseDataX examListResponseDataX, final int examType) {
        // Maps a row state code to one of three results: the not-allowed toast, the view page
        // (join type 3) or the detail page (join type 4).
        switch (examType) {
            // 不允许查看
            case 4:
            case 5:
            case 7:
            case 10:
            case 13:
            case 17:
            case 19:
            case 23:
            case 26:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 3:
            case 11:
            case 18:
                openExamDetail(examListResponseDataX, 3);
                break;
            case 2:
            case 6:
            case 8:
            case 12:
            case 20:
            case 24:
            case 25:
                openExamDetail(examListResponseDataX, 4);
                break;
            case 15:
            case 16:
                // Codes 15 and 16 open the detail page only when a final-score id exists. Without
                // one the tap does nothing.
                if (!StringUtils.isEmpty(examListResponseDataX.getFinalScoreId())) {
                    openExamDetail(examListResponseDataX, 4);
                }
                break;
            default:
                // For any unlisted code a final-score id is required first. Then viewDetailsMode 0
                // opens the detail page, while null or any other value shows the not-allowed
                // toast. Without a final-score id nothing happens.
                Integer viewDetailsMode = examListResponseDataX.getViewDetailsMode();
                if (!StringUtils.isEmpty(examListResponseDataX.getFinalScoreId())) {
                    if (viewDetailsMode != null && viewDetailsMode == 0) {
                        openExamDetail(examListResponseDataX, 4);
                    } else {
                        StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                    }
                }
                break;
        }
    }

    /**
     * 项目加载加载更多数据
     */
    private void loadNextPage() {
        // The page counter is advanced before the footer spinner shows and the request goes out
        // with stage 9. fetchExamList treats stage 9 as a silent load without the full-page
        // loading layout.
        currentPage++;
        showFooterLoading();
        fetchExamList(9);
    }

    /**
     * 停止下拉刷新
     */
    private void hideRefresh() {
        // 停止刷新
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 初始化并加载第一页数据
     * stage=7 页面数据初始化界面
     * stage=8 刷新页面数据
     */
    private void resetAndLoad(int stage) {
        // On this path the list is reached only through study progress: fetchExamList is called
        // from the progress success callback, so a failed progress request leaves the list
        // unrequested.
        currentPage = 1;
        loadStudyProgress(stage);
    }

    /**
     * 获取考试列表（ViewModel 版本）
     *
     * @param stage 加载模式：7 初始加载；8 刷新；9 追加分页
     */
    private void fetchExamList(int stage) {
        // Only stage 7 shows the loading layout and uses the LAYOUT style. Stages 8 and 9 use
        // NONE, so the pull-to-refresh indicator or the footer is the only feedback. The result
        // arrives through the LiveData observers registered in initData, not as a return value.
        if (stage == 7) {
            showLoading();
            loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT;
        } else {
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
        }
        examListViewModel.requestExamList(ApiUrls.getInstance().projectCenterExamV2ListUrl(this), projectId, itemId, classId, projectState, loadingStyle);
    }

    /**
     * 获取项目进度
     *
     * @param stage 加载模式
     */
    private void loadStudyProgress(final int stage) {
        if (stage == 7) {
            showLoading();
        }
        //进行网络请求
        httpClient = ApiClientManager.getInstance(this).createClient();
        // 设置最大失败重试次数与单次连接超时时间
        httpClient.setMaxRetriesAndTimeout(3, 20000);
        // A new client is built for every call. The homework helper singleton is released before
        // the request, and its showStudyProgress is called again once a successful response
        // arrives.
        HomeworkDialogHelper.getInstance().release();
        // Long.valueOf needs itemType and itemId to be decimal strings. Otherwise it throws
        // NumberFormatException before any request is sent. itemType is the literal "6" for the
        // zhishizc entry.
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient, Long.valueOf(itemType), Long.valueOf(itemId), new StudyProgressCallback() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Activity 已销毁时不再处理
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Only a refresh (stage 8) has a pull-to-refresh indicator to stop.
                    if (stage == 8) {
                        stopRefreshing();
                    }
                    // new String throws NullPointerException when the failure carries no body. The
                    // catch then logs the status and error and shows the network-failure page,
                    // except for stage 9.
                    String data = new String(responseBody);
                    LogUtils.e("examination", "remoteProgressfail--" + data);
                    BaseBean errorResponse = JsonUtil.fromJson(data, BaseBean.class);
                    //显示错误信息，服务器错误信息
                    if (!StringUtils.isEmpty(errorResponse.getMessage())) {
                        showEmpty();
                        errorText.setText(errorResponse.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (stage != 9) {
                            showNetFail();
                        }
                        hideFooter();
                    }
                } catch (Exception e) {
                    LogUtils.e("examination", "remoteProgressfail--arg0--" + statusCode);
                    LogUtils.e("examination", "remoteProgressfail--arg3--" + (error == null ? null : error.getMessage()));
                    if (stage != 9) {
                        showNetFail();
                    }
                    hideFooter();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Activity 已销毁时不再处理
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The project record sits two levels deep as getData().getData(). A missing
                    // level or malformed JSON throws, and the catch shows the network-failure
                    // page.
                    String remoteProgress = new String(responseBody);
                    LogUtils.e("examination", "remoteProgress--" + remoteProgress);
                    Gson gson = new Gson();
                    studyProgressBean = gson.fromJson(remoteProgress, StudyProgressBean.class);
                    if (studyProgressBean.isSuccess()) {
                        courseTitle = studyProgressBean.getData().getData().getTitle();
                        centralizationExam = studyProgressBean.getData().getData().getCentralizationExam();
                        if (!StringUtils.isEmpty(courseTitle)) {
                            displayTitle = String.format(getString(R.string.item_title), courseTitle);
                            titleText.setText(displayTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_exam));
                        }
                        studyProgressBean.getData().getData().getUserPercentage();
                        //是否显示学习进度
                        if (User.getInstance().getShowScoreFlag(Examination2Activity.this)) {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        // projectState must be stored before fetchExamList, which sends it with
                        // the list request. The same value also sets the intermediary's selected
                        // index.
                        projectState = studyProgressBean.getData().getData().getProjectState();
                        HomeworkDialogHelper.getInstance().showStudyProgress(Examination2Activity.this, studyProgressBean.getData().getData(), itemType, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        intermediary.setSelectedIndex(projectState);
                        // The stage is passed through unchanged, so an initial load keeps its
                        // LAYOUT loading style and a refresh stays silent.
                        fetchExamList(stage);
                    } else {
                        // A response that parses but reports failure is handled like a parse
                        // error: the loading state is hidden and the network-failure page shown.
                        hideLoading();
                        if (stage == 8) {
                            stopRefreshing();
                        }
                        showNetFail();
                    }
                } catch (Exception e) {
                    hideLoading();
                    if (stage == 8) {
                        stopRefreshing();
                    }
                    showNetFail();
                }
            }
        });
    }

    /*考试、重考、补考弹窗 */
    private void showExamConfirmDialog(final ExamListResponseDataX exam, final int joinExamType) {
        int mExamOrgType = exam.getExamType();
        //防止重复弹出弹框
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        // A title is set only for join types 0 to 2. Any other value leaves the builder without
        // one.
        if (joinExamType == 0) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "考试"));
        } else if (joinExamType == 1) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "重考"));
        } else if (joinExamType == 2) {
            dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "补考"));
        }
        dialogBuilder.setTypeface(Typeface.DEFAULT);
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The exam and join type go into fields because the animator listener and the
                // facial-state observers run later and read them from there.
                selectedExam = exam;
                resitMode = joinExamType;
                int max = 20;
                int min = 1;
                // With Math.random() in [0, 1), seconds = (int)(random * 19 + 1) is a whole number
                // from 1 to 19. The fake progress animation therefore lasts 1 to 19 seconds; for
                // example, random 0.5 gives 10.5, which truncates to 10 s.
                int seconds = (int) (Math.random() * (max - min) + min);
                // The animator and progress dialog are created once and reused.
                // removeAllUpdateListeners below drops the previous run's listener, so each
                // confirmation leaves exactly one listener attached.
                if (progressAnimator == null) {
                    progressAnimator = new ValueAnimator();
                }
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.newInstance();
                }
                progressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");
                // setProgress设置值
                progressAnimator.removeAllUpdateListeners();
                ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Values run from 0 to 100 over the chosen duration. Only the frame that
                        // reports 100 closes the dialog and may send the facial-state query.
                        int tmpValue = (Integer) animation.getAnimatedValue();
                        LogUtils.e("joinExam", "animatedValue----" + tmpValue);
                        //获取进度条的值
                        if (progressDialog != null) {
                            progressDialog.setProgress(tmpValue);
                        }
                        if (tmpValue == 100) {
                            // 安全关闭进度弹窗
                            if (progressDialog != null) {
                                progressDialog.dismissAllowingStateLoss();
                            }
                            String examResourceId = Examination2Activity.this.selectedExam.getExamResourceId();
                            // 检查并获取人脸状态
                            if (!StringUtils.isEmpty(examResourceId) && !loadingFacialState) {
                                faceViewModel.fetchFacialState(ApiUrls.getInstance().examUserFacialStateUrl(Examination2Activity.this), projectId, itemId, examResourceId);
                                loadingFacialState = true;
                            }
                        }
                    }
                };
                progressAnimator.addUpdateListener(updateListener);
                progressAnimator.setIntValues(0, 100);
                progressAnimator.setDuration(seconds * 1000);
                progressAnimator.start();
                // Here dialog is the click parameter, which shadows the field. It closes the
                // confirm dialog while the animation keeps running.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // The two-button dialogs in this class pass 0 to createDialog and the single-button ones
        // pass 1.
        dialog = dialogBuilder.createDialog(0);
        // Touching outside does not close it, so only the buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示考试时间详情弹窗
     *
     * @param examNum      考试次数
     * @param resitMode    重考模式
     * @param scoreMode    成绩模式(最高分/最终)
     */
    @SuppressLint("StringFormatMatches")
    private void showExamTimeDialog(int examNum, int memberNum, int resitMode, int scoreMode) {
        // The field tracks one dialog at a time, so any dialog it holds is closed before the new
        // one replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_homework, null);
        TextView tv_score_desc = contentView.findViewById(R.id.tv_score_desc);
        TextView tv_study_time_desc = contentView.findViewById(R.id.tv_study_time_desc);
        tv_study_time_desc.setVisibility(View.VISIBLE);
        // The first line always shows the exam count and member count, and the second line is
        // hidden when examNum is 1. Example: examNum 3, resitMode 0, scoreMode 1 builds
        // important_tips plus no_pass_can_resit_exam plus highest_score_act_as_final_score.
        String examCountMsg = String.format(getString(R.string.exam_time_attention), examNum, memberNum);
        tv_score_desc.setText(examCountMsg);
        if (examNum == VALUE_ONE) {
            tv_study_time_desc.setVisibility(View.GONE);
        } else {
            // 考试次数不为1次时，显示重考及成绩说明
            String title = getString(R.string.important_tips);
            String resitStr;
            if (resitMode == VALUE_ZERO) {
                resitStr = title + getString(R.string.no_pass_can_resit_exam);
            } else {
                resitStr = title + getString(R.string.random_can_resit_exam);
            }
            String score;
            if (scoreMode == VALUE_ZERO) {
                score = resitStr + getString(R.string.final_score_act_as_final_score);
            } else {
                score = resitStr + getString(R.string.highest_score_act_as_final_score);
            }
            tv_study_time_desc.setText(score);
            tv_study_time_desc.setVisibility(View.VISIBLE);
        }
        dialogBuilder.setContent(contentView);
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The verify button works from the selectedExam and resitMode fields, which the confirm dialog
     * set before the facial-state query.
     */
    private void showFaceVerifyDialog(final ExamListResponseDataX exam, final int joinExamType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(Examination2Activity.this);
        dialogBuilder.setTitle("按照考试要求，考试前必须进行人脸验证");
        dialogBuilder.setTypeface(Typeface.DEFAULT);
        dialogBuilder.setPositiveButton("去验证", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String projectOrgId = User.getInstance().getProjectOrgId(Examination2Activity.this);
                        String id = selectedExam.getId();
                        // 初始化人脸识别助手
                        if (faceRecognizedUtils == null || lifecycleObserver == null) {
                            faceRecognizedUtils = new FaceRecognizedUtils(Examination2Activity.this, Examination2Activity.this);
                            faceRecognizedUtils.setCallback(new FaceRecognizedUtils.Callback() {

                                @Override
                                public void onTokenReady(@NotNull AliTokenResponseBean token) {
                                }

                                @Override
                                public void onTokenFailed(@Nullable String message) {
                                    faceVerifyStarted = false;
                                }

                                @Override
                                public void onResultReady(@NotNull CheckFacialResultResponseBean result) {
                                    // Every result clears faceVerifyStarted. A resultCode of 1, or
                                    // otherwise a verifyStatus of 1 in the data, dismisses the
                                    // verify dialog and opens the exam. Any other outcome leaves
                                    // the dialog up.
                                    faceVerifyStarted = false;
                                    Integer resultCode = result.getResultCode();
                                    if (resultCode != null && resultCode == 1) {
                                        dialog.dismiss();
                                        openExamDetail(selectedExam, resitMode);
                                    } else {
                                        Integer verifyStatus = result.getData().getVerifyStatus();
                                        if (verifyStatus != null && verifyStatus == 1) {
                                            dialog.dismiss();
                                            openExamDetail(selectedExam, resitMode);
                                        }
                                    }
                                }

                                @Override
                                public void onVerifyFailed(@Nullable String message) {
                                    faceVerifyStarted = false;
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                            faceRecognizedUtils.setOrgId(projectOrgId);
                            lifecycleObserver = new FullLifecycleObserverAdapter(Examination2Activity.this, faceRecognizedUtils);
                            getLifecycle().addObserver(lifecycleObserver);
                        }
                        // The flag keeps a second tap from starting another session while one
                        // runs. This button does not dismiss the dialog; it closes only on a
                        // passing result.
                        if (!faceVerifyStarted) {
                            faceRecognizedUtils.start(id, 3, projectId, 2);
                            faceVerifyStarted = true;
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // Declining only closes the dialog, and selectedExam keeps its value until the next
        // confirmation.
        dialogBuilder.setNegativeButton("暂不考试", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /* 底部加载更多 */
    private void showFooterLoading() {
        // The footer becomes visible only when the list is longer than the screen, so a short list
        // shows no loading row. The text and progress bar are updated either way.
        if (footerLayout != null) {
            //判断是否填充满屏幕
            if (isListScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /* 底部加载完毕 */
    private void showFooterNoMore() {
        // Uses the same visibility rule as showFooterLoading, but hides the spinner and shows the
        // no_more_data text.
        if (footerLayout != null) {
            //判断是否填充满屏幕
            if (isListScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /* 集中考试不可进入弹窗 */
    private void showNoExamPermissionDialog() {
        // Single-button dialog that replaces any open one. It is reached only when the project's
        // centralizationExam is 1.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("不可进入考试\n请联系培训管理人员");
        dialogBuilder.setTypeface(Typeface.DEFAULT);
        dialogBuilder.setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Registers each observer once in onCreate, with this activity as lifecycle owner. The loads
     * that onStart, retry and refresh start report their results through these observers.
     */
    private void initData() {
        examListViewModel.getUiState().observeStates(this, this);
        // 观察整页数据
        examListViewModel.getExamListLiveData().observe(this, new Observer<ExamListResponseBean>() {
            @Override
            public void onChanged(@Nullable ExamListResponseBean bean) {
                // 停止下拉刷新
                stopRefreshing();
                // A null bean ends here after the refresh stops, and the list stays as it was.
                if (bean == null) {
                    return;
                }
                // 服务器返回的考试列表数据
                List<ExamListResponseDataX> list = bean.getData().getData();
                if (list != null && list.size() > 0) {
                    exams = list;
                }
                refreshList();
            }
        });
        // An error only stops the refresh indicator. The list and footer are left as they were.
        examListViewModel.getErrorLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                stopRefreshing();
            }
        });
        faceViewModel.getUiState().observeStates(this, this);
        faceViewModel.getExamStateLiveData().observeEvent(this, new Observer<UserFacialStateResponseBean>() {
            @Override
            public void onChanged(@Nullable UserFacialStateResponseBean responseBean) {
                // responseBean.getData() must be non-null. A faceState of 1 or a missing faceState
                // opens the exam, and any other value asks for face verification.
                if (responseBean == null) {
                    return;
                }
                Integer face = responseBean.getData().getFaceState();
                if (face != null) {
                    if (face == 1) {
                        openExamDetail(selectedExam, resitMode);
                    } else {
                        showFaceVerifyDialog(selectedExam, resitMode);
                    }
                } else {
                    openExamDetail(selectedExam, resitMode);
                }
            }
        });
        faceViewModel.getMessageLiveData().observeEvent(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                // Clears the in-flight flag so another facial-state query can be sent, then shows
                // the message as a toast.
                loadingFacialState = false;
                StringUtils.showToast(Examination2Activity.this, msg);
            }
        });
        faceViewModel.getFacialStateLiveData().observeEvent(this, new Observer<UserFacialStateResponseBean>() {
            @Override
            public void onChanged(@Nullable UserFacialStateResponseBean responseBean) {
                LogUtils.e("mExamFaceRecognizedConfigViewModel", "UserFacialStateResponseBean===" + responseBean);
                // The in-flight flag is cleared before the null checks, so even an empty response
                // allows a new query.
                loadingFacialState = false;
                if (responseBean == null) {
                    return;
                }
                UserFacialStateResponseData data = responseBean.getData();
                if (data == null) {
                    return;
                }
                // facialCfg null or any value other than 1 opens the exam directly. With facialCfg
                // 1 the exam opens only when faceState is 1, and a null or other faceState shows
                // the verify dialog. Example: facialCfg 1, faceState 0 gives the verify dialog.
                Integer facialCfg = data.getFacialCfg();
                Integer faceState = data.getFaceState();
                if (facialCfg != null) {
                    if (facialCfg == 1) {
                        if (faceState != null) {
                            if (faceState == 1) {
                                openExamDetail(selectedExam, resitMode);
                            } else {
                                showFaceVerifyDialog(selectedExam, resitMode);
                            }
                        } else {
                            showFaceVerifyDialog(selectedExam, resitMode);
                        }
                    } else {
                        openExamDetail(selectedExam, resitMode);
                    }
                } else {
                    openExamDetail(selectedExam, resitMode);
                }
            }
        });
    }

    /**
     * Shows zero progress counts and the title from the intent until study progress arrives.
     * loadStudyProgress later replaces both with the server's values.
     */
    private void initView() {
        //是否显示提示
        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(courseTitle)) {
            displayTitle = String.format(getString(R.string.item_title), courseTitle);
            titleText.setText(displayTitle);
        } else {
            titleText.setText(getString(R.string.course_title_exam));
        }
        //学习进度
        HomeworkDialogHelper.getInstance().showStudyProgressCounts(this, itemType, 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
    }

    private void setupListeners() {
        ivAttention.setOnClickListener(this);
        // A next page is requested only when scrolling stops with the last row visible, nothing is
        // loading, totalCount exceeds the exams held and the list is not empty. Example: 10 exams,
        // no header, totalCount 25: stopping at position 9, or on the footer at 10, calls
        // loadNextPage.
        rvExamination.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // 滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore && totalCount > exams.size() && exams.size() > 0) {
                    loadingMore = true;
                    // 分页刷新数据
                    loadNextPage();
                } else if (totalCount == exams.size()) {
                    // Any other scroll event while totalCount equals the list size shows the
                    // no-more footer, and this includes both being 0.
                    showFooterNoMore();
                }
            }
        });
        intermediary.setExamClickListener(new Examination2Intermediary.OnExamClickListener() {
            @Override
            public void onExamClick(View view, ExamListResponseDataX model, int position) {
                // Fast repeated taps are dropped before the row's state code is read.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // 获取自定义状态值
                int myType = model.getCustomItemType();
                // The title and the big operator button start an exam, the final-score view opens
                // details, and the time row shows the attempts dialog. Taps on any other view are
                // ignored.
                switch (view.getId()) {
                    case R.id.tv_title:
                    case R.id.tv_big_operator:
                        // 考试权限判断与跳转
                        handleExamStart(model, myType);
                        break;
                    case R.id.tv_final_score:
                        // 查看详情
                        handleViewDetails(model, myType);
                        break;
                    case R.id.ll_exam_time:
                        // 显示考试时间弹窗
                        showExamTimeDialog(model.getExamNum(), model.getMemberNum(),
                                model.getResitMode(), model.getScoreMode());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /* 考试权限判断 */
    private void handleExamStart(ExamListResponseDataX examListResponseDataX, int examType) {
        // Row state codes lead to three outcomes: a toast, the view or detail page, or
        // handleExamEntry with join type 0 (code 2), 1 (codes 7 and 8) or 2 (code 16). Any
        // unlisted code, 22 or a negative value for example, shows the unknown-state toast.
        switch (examType) {
            case 0:
                StringUtils.showToast(this, getString(R.string.project_no_start));
                break;
            case 1:
                StringUtils.showToast(this, getString(R.string.exam_no_start));
                break;
            case 2:
                handleExamEntry(examListResponseDataX, 0);
                break;
            case 3:
                openExamDetail(examListResponseDataX, 3);
                break;
            case 4:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 5:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 6:
                openExamDetail(examListResponseDataX, 4);
                break;
            case 7:
                handleExamEntry(examListResponseDataX, 1);
                break;
            case 8:
                handleExamEntry(examListResponseDataX, 1);
                break;
            case 9:
                StringUtils.showToast(this, getString(R.string.exam_end));
                break;
            case 10:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 11:
                openExamDetail(examListResponseDataX, 3);
                break;
            case 12:
                openExamDetail(examListResponseDataX, 4);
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
                handleExamEntry(examListResponseDataX, 2);
                break;
            case 17:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 18:
                openExamDetail(examListResponseDataX, 3);
                break;
            case 19:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 20:
                openExamDetail(examListResponseDataX, 4);
                break;
            case 21:
                StringUtils.showToast(this, getString(R.string.make_up_exam_end));
                break;
            case 23:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            case 24:
                openExamDetail(examListResponseDataX, 4);
                break;
            case 25:
                openExamDetail(examListResponseDataX, 4);
                break;
            case 26:
                StringUtils.showToast(this, getString(R.string.exam_no_allow_look));
                break;
            default:
                // 未知状态
                StringUtils.showToast(this, getString(R.string.exam_unknow));
                break;
        }
    }

    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        resetAndLoad(7);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        //刷新进度
        resetAndLoad(8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailMode(0);
        setDetailViewEnabled(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            fromFlag = intent.getStringExtra("fromFlag");
            // The zhishizc entry passes the ids directly and fixes itemType to "6". Every other
            // entry must carry the ExaminationContent parcelable; without it examinationContent is
            // null and the next line throws.
            if (StringUtils.isEqual(fromFlag, "zhishizc")) {
                projectId = intent.getStringExtra("projectID");
                segmentId = intent.getStringExtra("segId");
                itemId = intent.getStringExtra("itemId");
                classId = intent.getStringExtra("classID");
                itemType = "6";
            } else {
                examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
                segmentId = examinationContent.getSegmentId() + "";
                itemId = examinationContent.getId() + "";
                courseTitle = examinationContent.getTitle();
                projectId = String.valueOf(User.getInstance().getProjectID(this));
                classId = String.valueOf(User.getInstance().getClassID(this));
                itemType = examinationContent.getType();
            }
        }
        // 初始化 ViewModel
        examListViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ExamListViewModel.class);
        faceViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ExamFaceRecognizedViewModel.class);
        // Order matters: observers first, then views, then the footer before initAdapter adds it,
        // and the listeners last because they use the intermediary that initAdapter creates.
        initData();
        initView();
        createFooterView();
        initAdapter();
        setupListeners();
    }

    @Override
    public void onDestroy() {
        // Stopping the animator keeps its listener from touching the progress dialog or sending
        // the facial-state query after the activity is gone.
        super.onDestroy();
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        if (lifecycleObserver != null) {
            getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        resetAndLoad(7);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat is still recorded with the analytics helper before the method returns.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // The tip dialog needs the nested progress record, so a tap before progress has loaded
            // does nothing.
            case R.id.iv_attention:
                //提示
                if (studyProgressBean != null && studyProgressBean.getData() != null && studyProgressBean.getData().getData() != null) {
                    HomeworkDialogHelper.getInstance().showProjectTipDialog(this, studyProgressBean.getData().getData(), itemType);
                }
                break;
            case R.id.tv_big_operator:
                Intent detail = new Intent(this, ExaminationDescV2Activity.class);
                detail.putExtra("fromTag", 45);
                startActivity(detail);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
