/*
 * Runs the home screen of one training project: a header with project and class names, a wave
 * progress view and a scrolling latest-operation line sits above an expandable list of stages, and
 * each stage's children open a screen chosen by content type. Each onResume or pull-to-refresh
 * fires three independent HTTP loaders (stages, project info, latest operation), and during a
 * refresh they share requestCount so that refreshing clears after three responses. A successful
 * project-info load asks CompleteInfoViewModel for the student's required info; its observer
 * either opens the complete-info screen or calls checkAttest, and the sign-in record query runs
 * only once both attested and dataLoaded have been set. List scrolling drives the title bar's
 * opacity, its white or black icon set and the back-to-top button. onCreate must bind the activity
 * views and the list header before listeners are wired and before any loader callback writes to
 * them.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectAttestBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectClassName;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.openProject.CompleteInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.CompleteInfoViewModel;
import com.zalvodex.guorentong.myapplication.project.Journal.DailyRecordActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.project.courseandtest.CourseAndTestActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.homework.NewHomeWorkActivity;
import com.zalvodex.guorentong.myapplication.project.live.LiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare.OfflineAndResourceShareActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.project.signin.ProjectSignInUtils;
import com.zalvodex.guorentong.myapplication.project.studentgroup.StudentGroupHtml5Activity;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationActivity;
import com.zalvodex.guorentong.myapplication.project.studyrecord.StudyRecordActivity;
import com.zalvodex.guorentong.myapplication.util.ElvViewForScrollView;
import com.zalvodex.guorentong.myapplication.util.MarqueeView;
import com.zalvodex.guorentong.myapplication.util.WaveProgress;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar;

import app.project.AttestDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.ResponseParser;
import app.util.SensorsDataUtils;
import app.util.ShadowDrawable;
import app.util.StatusBarUtils2;
import app.util.StringUtils;

import http.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

import adapter.StageExpandableAdapter;

/**
 * 项目详情（项目首页）
 */
public class ProjectActivity extends BaseLoadingActivity implements
        View.OnClickListener, ElvViewForScrollView.ScrollListener {
    /**
     * Set to this in onCreate and used as the Context for intents, resources and User lookups; it
     * is null before onCreate runs.
     */
    public Context context10;
    public LinearLayout backLayout; // 返回
    public RelativeLayout projectDetailLayout; // 项目详情布局
    public LinearLayout titleLayout,  totalProgressLayout; // 标题标题背景布局,表格，表格头
    public RelativeLayout latestOperaLayout;	// 最新操作布局、

    public ImageView descBackView; // 标题返回箭头图标
    public TextView studentGroupView, // 标题点进去同学圈
            notifyView, // 标题通知图标
            menuView, // 标题布局菜单菜单图标
            projectNameView, // 项目名字
            classNameView, // 班级名字
            restFlowView, // 剩余流量
            noticeMoreView; // 更多
    // 表格
    public View projectTopView, headerView, headerTopView;// 表格头布局

    // 菜单布局文字
    public TextView personDataView, learningFileView, certificateView;
    // 控件
    public ElvViewForScrollView projectListView;

    /**
     * A new popup is built each time the menu opens; onStop dismisses whichever one is showing.
     */
    public PopupWindow menuPopup; // 菜单布局

    public TextView stageNumView, noDataView;
    public LinearLayout backToTopLayout;
    /**
     * Group positions of the list index into this list; loadStages replaces it wholesale, and the
     * group-click detail fetch replaces single entries in place.
     */
    public ArrayList<ProjectStage> stages = new ArrayList<ProjectStage>();
    /**
     * Counts loader responses only while refreshing is true; it returns to 0 when it reaches
     * three.
     */
    public int requestCount = 0;
    public View learningFileDivider;
    public View certificateDivider;
    /**
     * Stays 0 until initView finds a stored project id other than -1, while onRefresh copies the
     * stored id without that check; the title and menu clicks do nothing while it is 0.
     */
    public long projectId = 0;
    public StageExpandableAdapter stageAdapter;
    /**
     * First visible list position, written by the scroll listener and read by computeScrollOffset
     * and by the back-to-top loop.
     */
    public int scrollPosition;
    public MarqueeView latestOperaMarquee;
    public LoadingProgressBar loadingBar;
    public ProjectSignInUtils signInUtils;
    /**
     * attested and dataLoaded gate signInUtils.queryRecord: whichever of checkAttest and
     * loadProjectInfo finishes second sees both true, clears its own flag and runs the query.
     */
    public boolean attested = false;
    public boolean dataLoaded = false;
    public int studyPct;
    public RelativeLayout headerLatestOperaLayout;
    public TextView headerNoDataView, headerNoticeMoreView, headerStageNumView;
    public LinearLayout headerTotalProgressLayout, headerNameLayout, headerTopLayout;
    public TextView headerProjectNameView, headerClassNameView, headerRestFlowView;
    /**
     * Screen size in pixels and dp, filled by initView from the display metrics.
     */
    public int screenHeightPx;
    public int screenWidthDp;
    public int screenHeightDp;
    public WaveProgress waveProgress, headerWaveProgress;
    /**
     * Header top height minus title bar height, measured after the first layout; while it is 0,
     * any positive scroll offset lands in onScrolled's fully opaque branch.
     */
    public int titleFadeDistance;
    public LinearLayout topLayout, nameLayout;
    /**
     * Holds the most recent rules dialog; showRulesDialog and onDestroy dismiss it.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    public String className;
    /**
     * Filled from the view model; a value of 1 makes openCompleteInfo pass 3 as its last launcher
     * argument instead of 1.
     */
    public int fillState;
    /**
     * attestState, realName and idCard are read from User in initView and passed on to
     * loadStudentInfo.
     */
    public int attestState;
    public String realName;
    public String idCard;
    public CompleteInfoViewModel completeInfoViewModel;
    public String orgId;
    public String updateTime;
    /**
     * Ties signInUtils to this activity's lifecycle; added in initSignInUtils and removed in
     * onDestroy.
     */
    public FullLifecycleObserverAdapter lifecycleObserver;
    public int messageState;
    public boolean perfect;
    /**
     * Set by onRefresh and cleared by the third counted loader response.
     */
    public boolean refreshing;
    /**
     * Defaults to 1, which hides the certificate entry in the menu; loadProjectInfo replaces it
     * with the server value.
     */
    public int showCert = 1;
    public boolean created = false;
    /**
     * onScrolled swaps these two icon resources between white and black versions, and
     * updateNotifyButton reads them through the getters below, so the notify icon follows the
     * title bar's current color.
     */
    public int newNoticeIcon = R.drawable.icon_new_notice_white;
    public int notifyIcon = R.drawable.icon_notify_white;

    private int getNewNoticeIcon() {
        return newNoticeIcon;
    }

    private int getNotifyIcon() {
        return notifyIcon;
    }
    /**
     * 计算ListView滚动的距离
     *
     * @return 距离
     */
    private int computeScrollOffset() {
        projectListView.getFirstVisiblePosition();
        // The offset is minus the first child's top plus scrollPosition times that child's height,
        // which treats every row as being as tall as the first visible one. Example: top -40 and
        // scrollPosition 0 give 40; top -40, scrollPosition 2 and height 300 give 40 + 600 + 1100
        // = 1740.
        View firstVisbleItem = projectListView.getChildAt(0);
        // With no child attached (empty list or not yet laid out) the offset is 0, which
        // onScrolled treats as not scrolled.
        if (firstVisbleItem == null) {
            return 0;
        }
        int top = firstVisbleItem.getTop();
        if (scrollPosition == 0) {
            return -top + scrollPosition * firstVisbleItem.getHeight();
        } else {
            return -top + scrollPosition * firstVisbleItem.getHeight() + 1100;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_project;
    }
    /**
     * loadingBar is only created by showLoadingBar, and this is called only from the stage-detail
     * callbacks that follow showLoadingBar, so it is not null here.
     */
    private void dismissLoadingBar() {
        if (loadingBar.isShowing()) {
            loadingBar.dismiss();
        }
    }

    /**
     * Opens the screen for one stage child. The steps are a fast-click guard, a stop when the
     * stage progress state is "0", a not-unlocked dialog for locked content in type "1" stages,
     * and then a dispatch on the content type string; types that match no branch do nothing.
     */
    private void openContentActivity(ProjectStage projectStage, ExaminationContent content) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // An empty or null progress state lets the click through; only the exact value "0" stops
        // it.
        String progressState = projectStage.getProgressState();
        if (TextUtils.isEmpty(progressState)) {

        } else {
            if ("0".equals(progressState)) {
                return;
            }
        }

        String type = projectStage.getType();
        if (!TextUtils.isEmpty(type)) {
            // For a type "1" stage, a child whose study state is "2" shows the not_unlocked text
            // in the rules dialog with tag "3", which uses the breakthrough_mode title, and no
            // screen opens.
            if ("1".equals(type) && "2".equals(content.getStudyState())) {
                Resources resources = context10.getResources();
                String txt = resources.getString(R.string.not_unlocked);
                showRulesDialog(context10, txt, "3");
                return;
            }
        }
        String contentType = content.getType();

        // Types "1" and "2" share the required/elective course screen, which gets both the content
        // and the whole stage.
        if ("1".equals(contentType) || "2".equals(contentType)) {//必修课
            Intent intent = new Intent(context10, RequiredElectiveCourseActivity.class);
            intent.putExtra("ExaminationContent_Transmit", content);
            intent.putExtra("projectStage", projectStage);
            context10.startActivity(intent);
        } else if ("4".equals(contentType)) {//作业
            Intent intent = new Intent(context10, NewHomeWorkActivity.class);
            // The homework and questionnaire branches open the same activity and differ only in
            // the toFlag value.
            intent.putExtra("toFlag", 46);
            intent.putExtra("itemId", content.getId());
            intent.putExtra("ExaminationContent_Transmit", content);
            intent.putExtra("projectState", projectStage.getProgressState());
            context10.startActivity(intent);
        } else if ("5".equals(contentType)) {// 问卷
            Intent intent = new Intent(context10, NewHomeWorkActivity.class);
            intent.putExtra("toFlag", 61);
            intent.putExtra("itemId", content.getId());
            intent.putExtra("ExaminationContent_Transmit", content);
            intent.putExtra("projectState", projectStage.getProgressState());
            context10.startActivity(intent);
        } else if ("6".equals(contentType)) {// 考试
            Intent intent = new Intent(context10, Examination2Activity.class);
            intent.putExtra("itemId", content.getId());
            intent.putExtra("ExaminationContent_Transmit", content);
            intent.putExtra("projectState", projectStage.getProgressState());
            context10.startActivity(intent);
        } else if ("3".equals(contentType)) {// 交流讨论
            Intent intent = new Intent(context10, CommunicationDiscussActivity.class);
            intent.putExtra("ExaminationContent_Transmit", content);
            intent.putExtra("projectState", projectStage.getProgressState());
            context10.startActivity(intent);
        } else if ("9".equals(contentType)) { // 日志
            Intent intent = new Intent(context10, DailyRecordActivity.class);
            intent.putExtra("ExaminationContent_Transmit", content);
            intent.putExtra("projectState", projectStage.getProgressState());
            context10.startActivity(intent);
        } else if ("7".equals(contentType) || "8".equals(contentType)) { // 离线资料／资源共享
            // Types "7" and "8" share one screen, and unlike the other branches they pass no
            // projectState.
            Intent intent = new Intent(context10, OfflineAndResourceShareActivity.class);
            intent.putExtra("ExaminationContent_Transmit", content);
            context10.startActivity(intent);
        } else if ("10".equals(contentType)) { // 直播
            Intent intent = new Intent(context10, LiveCourseActivity.class);
            intent.putExtra("ExaminationContent_Transmit", content);
            intent.putExtra("projectState", projectStage.getProgressState());
            context10.startActivity(intent);
        } else if ("11".equals(contentType)) { // 课库+测试
            // CourseAndTestActivity builds its own intent through its static start helper; this
            // and context10 are the same object here.
            CourseAndTestActivity.start(this, content, projectStage.getProgressState());
        }
    }
    /**
     * 设置每个阶段具体课程列表
     */
    private void setupStageList() {
        // Rebuilds the stage list from stages. With no stages it shows the no-data view and
        // returns before any adapter is set, so expandGroup(0) below is only reached with at least
        // one group.
        projectListView.setVisibility(View.VISIBLE);
        if (stages == null || stages.size() == 0) {
            // no data
            projectTopView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            return;
        }

        noDataView.setVisibility(View.GONE);
        // The header's copy of the stage-count view receives the count, formatted as a string into
        // the all_stage_num_two resource.
        headerStageNumView.setText(String.format(getString(R.string.all_stage_num_two), stages.size() + ""));

        // A new adapter is made on every successful stage load, so expansion state from an earlier
        // load is not kept.
        stageAdapter = new StageExpandableAdapter(stages, this);
        projectListView.setAdapter(stageAdapter);
        // 用来扩展展开列表
        projectListView.expandGroup(0); // 展开第一项
        stageAdapter.setLoading(true);
        projectListView
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {

                    }
                });
        // Children open only when the clicked stage already holds a non-empty content list;
        // returning false leaves the list's own click handling in place.
        projectListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ProjectStage projectStage = stages.get(groupPosition);
                List<ExaminationContent> examinationContentList = projectStage.getExaminationContentList();
                if (examinationContentList != null && examinationContentList.size() != 0) {
                    ExaminationContent content = examinationContentList.get(childPosition);
                    openContentActivity(projectStage, content);
                }
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return false;
            }
        });
        // With a single stage the group click returns true, which consumes it, so the only group,
        // expanded above, can never be collapsed.
        if (stages.size() == 1) {
            projectListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                @SensorsDataInstrumented
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                    return true;
                }
            });
        } else {
            // With several stages, expanding a group whose content list is still null fetches that
            // stage's detail; returning false lets the list expand or collapse the group itself.
            projectListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                @SensorsDataInstrumented
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Collapsing an expanded group needs no extra work; only the tracking call
                    // below runs.
                    if (parent.isGroupExpanded(groupPosition)) {
                    } else {
                        if (stages != null && stages.size() > groupPosition) {
                            if (stages.get(groupPosition).getExaminationContentList() == null) {
                                showLoadingBar();
                                // groupPosition is the effectively final listener parameter, so
                                // the callback writes the result back to the position that was
                                // clicked.
                                StudyProgressRequester.getInstance().requestStageDetail(ProjectActivity.this, httpClient, stages.get(groupPosition).getSegmentId(), groupPosition, new StudyProgressCallback() {
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable error) {
                                        dismissLoadingBar();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                                        ProjectStage projectStage = ResponseParser.parseProjectStage(new String(res));
                                        // The bounds are checked again because loadStages may have
                                        // replaced stages with a shorter list while this request
                                        // was in flight.
                                        if (stages != null && stages.size() > groupPosition) {
                                            stages.remove(groupPosition);
                                            stages.add(groupPosition, projectStage);
                                            stageAdapter.setLoading(true);
                                            stageAdapter.updateStage(projectStage, groupPosition);
                                            // Collapsing and then expanding the group makes the
                                            // list lay out its children again from the updated
                                            // adapter data.
                                            projectListView.collapseGroup(groupPosition);
                                            projectListView.expandGroup(groupPosition);
                                        }
                                        dismissLoadingBar();
                                    }
                                });
                            } else {
                                // Content already loaded for this stage, so the adapter is
                                // switched out of its loading state instead of fetching again.
                                stageAdapter.setLoading(false);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                    return false;
                }
            });
        }
        // 监听滚动
        projectListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the estimated offset plus 900 exceeds the
                // screen height; for example, with screenHeightPx 1920, an offset of 1100 gives
                // 2000, so the button shows.
                scrollPosition = firstVisibleItem;

                if (computeScrollOffset() + 900 > screenHeightPx) {
                    backToTopLayout.setVisibility(View.VISIBLE);
                } else {
                    backToTopLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 初始化项目详情头布局
     */
    private void initHeaderView() {
        // The header is inflated without a parent and uses the same ids as the activity layout,
        // but its views are separate objects, so the loaders write names, progress and the latest
        // operation to both copies.
        headerView = LayoutInflater.from(this).inflate(R.layout.project_detail_top,
                null);
        headerTopLayout = (LinearLayout) headerView.findViewById(R.id.ll_top);
        headerNameLayout = (LinearLayout) headerView.findViewById(R.id.ll_name);
        headerProjectNameView = (TextView) headerView.findViewById(R.id.project_name);
        headerClassNameView = (TextView) headerView.findViewById(R.id.class_name);
        headerWaveProgress = (WaveProgress) headerView.findViewById(R.id.waterView);
        headerTotalProgressLayout = (LinearLayout) headerView.findViewById(R.id.ll_total_progress);
        headerRestFlowView = (TextView) headerView.findViewById(R.id.tv_restflow);
        headerLatestOperaLayout = (RelativeLayout) headerView.findViewById(R.id.rl_latestopera);
        headerNoticeMoreView = (TextView) headerView.findViewById(R.id.noticeBulletinMore);
        latestOperaMarquee = (MarqueeView) headerView.findViewById(R.id.tv_latestopera);
        headerStageNumView = (TextView) headerView.findViewById(R.id.stage_num_textView);
        headerNoDataView = (TextView) headerView.findViewById(R.id.stage_noData_TextView);
        // The header is added here, in onCreate, before setupStageList sets any adapter; on older
        // platform versions a ListView only accepts header views before its adapter is set.
        projectListView.addHeaderView(headerView);
    }
    /**
     * The view model is scoped to this activity, and its observer fires after loadProjectInfo
     * calls loadStudentInfo. A non-null result with perfect true opens the complete-info screen
     * and registers this activity with the application; a null result, or perfect false, goes on
     * to checkAttest.
     */
    private void observeCompleteInfo() {
        completeInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CompleteInfoViewModel.class);
        completeInfoViewModel.getStudentRequired().observe(this, new Observer<CompleteInfoResponseStudentRequired>() {
            @Override
            public void onChanged(@Nullable CompleteInfoResponseStudentRequired required) {
                if (required != null) {
                    perfect = required.getPerfect();
                    fillState = required.getFillState();
                    String studentRequiredOrgId = required.getOrgId();
                    if (!StringUtils.isEmpty(studentRequiredOrgId)) {
                        // The org id from the student info is parsed to a long for the analytics
                        // helper only when it is not empty.
                        SensorsDataUtils.getInstance().setOrgId(Long.parseLong(studentRequiredOrgId));
                    }
                    if (perfect) {
                        CompleteInfoActivity.Launcher.start(ProjectActivity.this, projectId + "", 0, 2, 2);
                        ((MyApplication) getApplication()).addActivity(ProjectActivity.this);
                    } else {
                        checkAttest();
                    }
                } else {
                    checkAttest();
                }
            }
        });
        completeInfoViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
            }
        });
    }
    /**
     * Builds the sign-in helper and its lifecycle adapter once; a second call with both fields set
     * adds no duplicate observer.
     */
    private void initSignInUtils() {
        if (signInUtils == null || lifecycleObserver == null) {
            signInUtils = new ProjectSignInUtils();
            lifecycleObserver = new FullLifecycleObserverAdapter(this, signInUtils);
            getLifecycle().addObserver(lifecycleObserver);
        }
    }

    /**
     * Registers a one-shot layout listener on the header's top block, so titleFadeDistance is
     * measured only after real heights exist. Only then is this activity attached as the list's
     * scroll listener. Each successful project-info load adds a new one-shot listener.
     */
    private void observeHeaderLayout() {
        headerTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                headerTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int topHeight = headerTopLayout.getHeight();
                int titleHeight = titleLayout.getHeight();
                // Example: a 600 px header top and a 150 px title bar give a fade distance of 450
                // px.
                titleFadeDistance = topHeight - titleHeight;
                projectListView.setOnObservableScrollViewListener(ProjectActivity.this);
            }
        });
    }
    /**
     * Makes the status bar transparent and falls back to a fixed status bar color when the light
     * status bar style cannot be applied. From Android M on, the content is also laid out under
     * the status bar.
     */
    private void setupStatusBar() {
        StatusBarUtils2.setTranslucent(this, false);
        StatusBarUtils2.setStatusBarTransparent(this);
        if (!StatusBarUtils2.applyLightStatusBar(this, true)) {
            StatusBarUtils2.setStatusBarColor(this, 0x55000000);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    /**
     * State 0 picks the new-notice icon and 1 the plain notify icon; any other value leaves the
     * current background in place.
     */
    private void updateNotifyButton(int messageState) {
        if (messageState == 0) {
            notifyView.setBackgroundResource(getNewNoticeIcon());
        } else if (messageState == 1) {
            notifyView.setBackgroundResource(getNotifyIcon());
        }
    }
    /**
     * Only the header copy of the wave view is updated, and a progress of 0 leaves it unchanged.
     */
    private void updateProgressWave(int progress) {
        int normalColor = getResources().getColor(R.color.pickerview_timebtn_nor);
        int prepareColor = getResources().getColor(R.color.pickerview_timebtn_pre);
        if (progress != 0) {
            headerWaveProgress.setValue(progress, headerRestFlowView);
            headerWaveProgress.setWaveColor(normalColor, prepareColor);
        }
    }
    private void openCompleteInfo() {
        if (fillState == 1) {
            CompleteInfoActivity.Launcher.start(this, projectId + "", 3, 2, 3);
        } else {
            CompleteInfoActivity.Launcher.start(this, projectId + "", 3, 2, 1);
        }
    }
    /**
     * The three requests run independently and may answer in any order; the shared refresh counter
     * does not depend on their order.
     */
    private void refreshData() {
        loadStages();
        loadProjectInfo();
        loadLatestOperation();
    }
    //刷新、解析最新操作
    private void loadLatestOperation() {
        // Sets the user token header on the shared client before each request, so this and later
        // requests carry the current token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context10));
        String url = ApiUrls.getInstance().businessLatestOperaUrl(context10, User.getInstance()
                .getProjectID(context10));
        httpClient.get(url, null, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                try {
                    // The activity may be finishing or destroyed by the time the response arrives;
                    // the guard keeps callbacks from touching its views then.
                    if (!isFinishing() && !isDestroyed()) {
                        if (refreshing) {
                            // The three loaders share one counter while a pull-to-refresh is
                            // running. refreshing is cleared, and the counter reset, only once
                            // three counted responses have arrived, whether they succeed or fail.
                            requestCount++;
                            if (requestCount == 3) {
                                refreshing = false;
                                requestCount = 0;
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        if (refreshing) {
                            requestCount++;
                            if (requestCount == 3) {
                                refreshing = false;
                                requestCount = 0;
                            }
                        }
                        String res = new String(response);

                        String latestOpera = ResponseParser.parseMessage(res);
                        // A null parse result hides both copies of the latest-operation row;
                        // otherwise both show and the marquee text is replaced.
                        if (latestOpera != null) {
                            latestOperaLayout.setVisibility(View.VISIBLE);
                            headerLatestOperaLayout.setVisibility(View.VISIBLE);
                            latestOperaMarquee.setContent(latestOpera);
                            // The marquee's text distance is the screen width in dp from initView.
                            latestOperaMarquee.setTextDistance(screenWidthDp);
                        } else {
                            latestOperaLayout.setVisibility(View.GONE);
                            headerLatestOperaLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }
    //刷新、项目基本信息
    private void loadProjectInfo() {
        // Cleared so that a sign-in query waits for this response even if attestation already
        // succeeded.
        dataLoaded = false;
        httpClient.addHeader("u-token",
                User.getInstance().getUserToken(context10));
        String url = ApiUrls.getInstance().projectAndClassUrl(
                context10, User.getInstance().getProjectID(context10),
                User.getInstance().getClassID(context10));
        httpClient.get(url, null, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        if (refreshing) {
                            requestCount++;
                            if (requestCount == 3) {
                                refreshing = false;
                                requestCount = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        if (refreshing) {
                            requestCount++;
                            LogUtils.e("isRefreshComplete", "isRefreshComplete========" + requestCount);
                            if (requestCount == 3) {
                                refreshing = false;
                                requestCount = 0;
                            }
                        }
                        String res = new String(response);
                        ProjectClassName projectClassName = ResponseParser
                                .parseClassName(res);
                        if (projectClassName != null) {
                            className = projectClassName.getClassName();
                            String projectName = projectClassName.getProjectName();
                            String projectImage = projectClassName.getLogoImage();//logo
                            showCert = projectClassName.getShowCert();
                            int projectState = projectClassName.getProjectState();//项目状态
                            long startTime = projectClassName.getStartTime();
                            long endTime = projectClassName.getEndTime();
                            long timeMillis = new Date().getTime();

                            // A state of -1 is derived from the current time: before startTime
                            // gives 0, after endTime gives 2, and anything between gives 1.
                            // Example: start 1000, end 2000 and now 1500 give 1.
                            if (projectState == -1){
                                if (timeMillis < startTime){
                                    projectState = 0;
                                }else if (timeMillis > endTime){
                                    projectState = 2;
                                }else{
                                    projectState = 1;
                                }
                            }
                            orgId = projectClassName.getOrgId();
                            updateTime = projectClassName.getUpdateTime();

                            //消息图标字段
                            messageState = projectClassName.getMessageState();

                            //项目总进度数字
                            studyPct = projectClassName.getStudyPct();
                            // The org id is stored on User and kept in orgId, which the
                            // certification launch in checkAttest passes on.
                            User.getInstance().storeProjectOrgId(ProjectActivity.this, orgId);
                            projectNameView.setText(projectName);
                            headerProjectNameView.setText(projectName);
                            classNameView.setText(className);
                            headerClassNameView.setText(className);

                            // Project info reaches the sign-in helper before any queryRecord call,
                            // including the one checkAttest may make later.
                            signInUtils.setProjectInfo(projectId + "", orgId, projectState);
                            dataLoaded = true;
                            // If attestation already succeeded, the sign-in query runs now and
                            // dataLoaded is cleared so it does not run twice.
                            if (attested && dataLoaded) {
                                dataLoaded = false;
                                signInUtils.queryRecord();
                            }

                            //更新消息图标
                            updateNotifyButton(messageState);
                            //更新项目总进度表格
                            updateProgressWave(studyPct);

                            // The header is measured after its names and progress are set, since
                            // their content affects its height.
                            observeHeaderLayout();

                            // 项目信息加载完毕，加载学员信息并补全。
                            completeInfoViewModel.loadStudentInfo(ApiUrls.getInstance().projectStudentPerfectUrl(ProjectActivity.this), User.getInstance().getProjectID(context10) + "", attestState, realName, idCard, 4, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    //验证是否已认证
    private void checkAttest() {
        // Cleared at the start so that a stale success cannot trigger the sign-in query.
        attested = false;
        RequestParams params = new RequestParams();
        params.add("projectId", User.getInstance().getProjectID(context10) + "");
        httpClient.addHeader("u-token",
                User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().projectAttestUrl(this);

        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                try {
                    if (!isFinishing() && !isDestroyed()){
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        String res = new String(response);
                        ProjectAttestBean bean = JsonUtil.fromJson(res, ProjectAttestBean.class);
                        if (bean != null && bean.isSuccess()) {
                            // An isAttest value of 0 shows the attestation dialog: confirming
                            // opens the certification screen with this project's org and id, and
                            // closing leaves this screen through onBackPressed. Any other value
                            // counts as attested.
                            if (bean.getData().isAttest() == 0) {
                                AttestDialogHelper.getInstance().show(ProjectActivity.this, new AttestDialogHelper.AttestDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        CertificationActivity.Companion.start(ProjectActivity.this, 0, orgId, "", projectId + "", 2);
                                    }

                                    @Override
                                    public void close() {
                                        onBackPressed();
                                    }
                                });
                            } else {
                                attested = true;
                                // If project info already loaded, the sign-in query runs now and
                                // attested is cleared so loadProjectInfo does not run it again.
                                if (attested && dataLoaded) {
                                    attested = false;
                                    signInUtils.queryRecord();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    //刷新、各阶段列表信息
    private void loadStages() {
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context10));
        String url = ApiUrls.getInstance().stageListSegmentUrl(context10, User.getInstance().getProjectID(context10), User.getInstance().getClassID(context10));
        httpClient.get(url, null, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        if (refreshing) {
                            requestCount++;
                            if (requestCount == 3) {
                                refreshing = false;
                                requestCount = 0;
                            }
                        }
                        // On failure both the no-data view and the top block are shown, and the
                        // stage count and list are hidden.
                        if (noDataView != null) {
                            projectTopView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.VISIBLE);
                            stageNumView.setVisibility(View.GONE);
                        }
                        if (projectListView != null) {
                            projectListView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
            }
            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        if (refreshing) {
                            requestCount++;
                            if (requestCount == 3) {
                                refreshing = false;
                                requestCount = 0;
                            }
                        }
                        String res = new String(response);
                        // Replacing stages here can shorten the list under a pending stage-detail
                        // request; that callback checks the bounds before writing.
                        stages = ResponseParser.parseStageList(res);
                        setupStageList();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * Draws a rounded white background with a soft shadow; initView applies it to the back-to-top
     * button.
     */
    private void applyShadowStyle(LinearLayout shadowLayout) {
        ShadowDrawable.setShapeShadowBackground(shadowLayout, 3,
                getResources().getColor(R.color.white),// 背景色
                8, //圆角大小
                getResources().getColor(R.color.color_1f000000), //阴影颜色
                10, //阴影扩散的范围大小
                0, 0);
    }
    // 点击菜单按钮显示菜单布局
    private void showMenuPopup(TextView menuTextView) {
        // Builds a new focusable popup each time and drops it below the menu icon, shifted left by
        // 270 px. Its three entries go to this activity's onClick.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View menuPopuwindow = inflater.inflate(R.layout.live_public_popuwindow, null,
                false);
        menuPopup = new PopupWindow(menuPopuwindow, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        personDataView = (TextView) menuPopuwindow.findViewById(R.id.tvPersonData);
        learningFileView = (TextView) menuPopuwindow
                .findViewById(R.id.tvLearningfile);
        certificateView = (TextView) menuPopuwindow.findViewById(R.id.tvProjectCertificate);

        learningFileDivider = menuPopuwindow.findViewById(R.id.viewLearningfile);
        certificateDivider = menuPopuwindow.findViewById(R.id.viewProjectCertificate);

        menuPopup.showAsDropDown(menuTextView, -270, 0,
                Gravity.BOTTOM);
        personDataView.setOnClickListener(this);
        learningFileView.setOnClickListener(this);
        certificateView.setOnClickListener(this);

        // The certificate entry and its divider show only when showCert is not 1.
        if (showCert == 1) {
            certificateView.setVisibility(View.GONE);
            certificateDivider.setVisibility(View.GONE);
        } else {
            certificateView.setVisibility(View.VISIBLE);
            certificateDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress dialog is created on first use and reused afterwards.
     */
    private void showLoadingBar() {
        if (loadingBar == null) {
            loadingBar = new LoadingProgressBar(this, R.style.custom_dialog_style);
        }
        loadingBar.show();
    }

    /**
     * Routes every clickable view, in both the activity layout and the header, to onClick; it must
     * run after initView and initHeaderView have bound these fields.
     */
    private void init() {
        backLayout.setOnClickListener(this);
        studentGroupView.setOnClickListener(this);
        notifyView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        backToTopLayout.setOnClickListener(this);
        noticeMoreView.setOnClickListener(this);
        totalProgressLayout.setOnClickListener(this);//对总进度的操作
        projectNameView.setOnClickListener(this);//显示项目内容的webview
        classNameView.setOnClickListener(this);

        headerProjectNameView.setOnClickListener(this);
        headerClassNameView.setOnClickListener(this);
        headerTotalProgressLayout.setOnClickListener(this);
        headerNoticeMoreView.setOnClickListener(this);
    }
    /**
     * Binds the activity-level views, reads the stored user fields and computes the screen
     * metrics. The detail layout becomes visible only when a stored project id exists.
     */
    private void initView() {
        setupStatusBar();
        refreshLayout.setEnabled(false); // disable refresh
        settingTopLayout.setVisibility(View.GONE);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        projectDetailLayout = (RelativeLayout) findViewById(R.id.project_detail);
        titleLayout = (LinearLayout) findViewById(R.id.ll_project_title);

        //标题内容控件
        descBackView = (ImageView) findViewById(R.id.iv_desc_back);
        studentGroupView = (TextView) findViewById(R.id.tvStudentgroup);
        notifyView = (TextView) findViewById(R.id.tvNotify);
        menuView = (TextView) findViewById(R.id.tvGeadMenu);

        backToTopLayout = (LinearLayout) findViewById(R.id.ll_back_to_top);
        projectTopView = findViewById(R.id.ll_project_top);
        //上面一块儿布局
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        projectNameView = (TextView) findViewById(R.id.project_name);
        classNameView = (TextView) findViewById(R.id.class_name);

        waveProgress = (WaveProgress) findViewById(R.id.waterView);

        //最下面一块儿
        totalProgressLayout = (LinearLayout) findViewById(R.id.ll_total_progress);
        restFlowView = (TextView) findViewById(R.id.tv_restflow);
        latestOperaLayout = (RelativeLayout) findViewById(R.id.rl_latestopera);
        noticeMoreView = (TextView) findViewById(R.id.noticeBulletinMore);
        //阶段总数
        stageNumView = (TextView) findViewById(R.id.stage_num_textView);
        noDataView = (TextView) findViewById(R.id.stage_noData_TextView);

        projectListView = findViewById(R.id.elv);
        projectListView.setGroupIndicator(null);
        attestState = User.getInstance().getAttestState(this);
        realName = User.getInstance().getRealName(this);
        idCard = User.getInstance().getIdCard(this);
        long projectID = User.getInstance().getProjectID(context10);
        // A stored id of -1 leaves projectId at 0 and the detail layout as it is in the layout
        // file.
        if (projectID != -1) {
            projectId = projectID;
            projectDetailLayout.setVisibility(View.VISIBLE);
        }
        applyShadowStyle(backToTopLayout);

        // 屏幕宽
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        screenHeightPx = outMetrics.heightPixels;

        float density = outMetrics.density;

        // Pixels are converted to dp by dividing by density; for example, 1080 px at density 3.0
        // gives 360 dp.
        screenWidthDp = (int) (width / density);

        screenHeightDp = (int) (screenHeightPx / density);
    }
    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        refreshData();
        LogUtils.e("TAG", "netRefresh: -----");
    }
    @Override
    public void onScrolled(int dx, int dy, int oldDx, int oldDy) {
        // 根据scrollView的滚动距离，设置标题布局的透明度，由透明逐渐变为不透明
        int y = computeScrollOffset();
        if (y <= 0) {//scrollY是底部滑动的距离，如果底部没有滑动，滑动距离就是0
            // An alpha of 0 makes the title fully transparent, whatever the color channels are.
            titleLayout.setBackgroundColor(Color.argb((int) 0, 18, 82, 255));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            notifyIcon = R.drawable.icon_notify_white;
            newNoticeIcon = R.drawable.icon_new_notice_white;
            updateNotifyButton(messageState);
            descBackView.setBackgroundResource(R.drawable.back_white);
            studentGroupView.setBackgroundResource(R.drawable.icon_classmate_group_white);
            menuView.setBackgroundResource(R.drawable.icon_more_white);
        } else if (y > 0 && y < titleFadeDistance) {// 底部滑动的距离小于一定范围，此时可以接受透明度变化。
            // Alpha is offset / fadeDistance * 255; for example, offset 225 with distance 450
            // gives alpha 127.
            titleLayout.setBackgroundColor(Color.argb((int) (((float) y / (float) titleFadeDistance) * 255), 255, 255, 255));
        } else {// 底部滑动的距离大于透明度要变化的范围，直接设置透明度为1
            titleLayout.setBackground(getResources().getDrawable(R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            notifyIcon = R.drawable.icon_notify_black;
            newNoticeIcon = R.drawable.icon_new_notice_black;
            updateNotifyButton(messageState);
            // The header wave is refreshed from the stored percentage whenever the title becomes
            // opaque.
            updateProgressWave(studyPct);
            descBackView.setBackgroundResource(R.drawable.back_black);
            studentGroupView.setBackgroundResource(R.drawable.icon_classmate_group_black);
            menuView.setBackgroundResource(R.drawable.icon_more_black);

            int offset = 900;
            // The same rule as the list scroll listener: the button shows when the offset plus 900
            // exceeds the screen height in pixels.
            if (y + offset > screenHeightPx) {
                backToTopLayout.setVisibility(View.VISIBLE);
            } else {
                backToTopLayout.setVisibility(View.GONE);
            }
        }
    }
    //规则说明弹窗
    public void showRulesDialog(Context context, String bodyTxt, String typeTag) {
        // Any earlier rules dialog is dismissed, so at most one stays open. The tag picks the
        // title: "1" gives class info, "2" gives update rules with bodyTxt formatted into the
        // content, and "3" gives breakthrough mode. Any other tag leaves both texts as the layout
        // defines them.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.dialog_update_rules_layout, null);
        TextView name = view.findViewById(R.id.tv_dialog_name);
        TextView content = view.findViewById(R.id.tv_dialog_content);

        if (!StringUtils.isEmpty(typeTag)) {
            switch (typeTag) {
                case "1":
                    name.setText(context.getString(R.string.join_in_class));
                    content.setText(bodyTxt);
                    break;
                case "2":
                    name.setText(context.getString(R.string.pdate_rules_name));
                    // For tag "2", bodyTxt is the project's update time, inserted into the rules
                    // text.
                    String executeStr = String.format(context.getString(R.string.pdate_rules_content), bodyTxt);
                    content.setText(executeStr);
                    break;
                case "3":
                    name.setText(context.getString(R.string.breakthrough_mode));
                    content.setText(bodyTxt);
                    break;
            }
        }
        dialogBuilder.setContent(view);
        dialogBuilder.setPositiveButton(context.getString(R.string.knows), new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        // A touch outside does not close the dialog; only the positive button or back dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Fast repeat clicks are still reported to analytics and then ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Intent intent;
        String projectIdStr;
        switch (v.getId()) {
            case R.id.ll_total_progress://总进度那部分的点击弹窗显示说明
                // The total-progress block shows the update rules built from the server's update
                // time.
                showRulesDialog(context10, updateTime, "2");
                break;
            case R.id.class_name://班级那部分的点击弹窗显示说明
                showRulesDialog(context10, className, "1");
                break;
            case R.id.project_name:
                if (projectId != 0) {
                    intent = new Intent(this, Html5CurrencyActivity.class);
                    intent.putExtra("projectID", projectId);
                    intent.putExtra("Events", R.string.project_simple_introduce);//项目简介
                    startActivity(intent);
                }
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_back_to_top:
                // The list is scrolled up repeatedly until the scroll listener reports position 0.
                // The final call then removes any offset left within the first row.
                while (scrollPosition != 0) {
                    projectListView.scrollListBy(-Integer.MAX_VALUE);
                }
                projectListView.scrollListBy(-Integer.MAX_VALUE);
                backToTopLayout.setVisibility(View.GONE);
                break;
            case R.id.tvStudentgroup:// 标题班级同学圈
                intent = new Intent(this, StudentGroupHtml5Activity.class);
                intent.putExtra("Events", R.string.classmate_group);//同学群
                intent.putExtra("classID", User.getInstance().getClassID(context10));
                startActivity(intent);
                break;
            case R.id.tvNotify:

                // 点击通知按钮
                intent = new Intent(this, NoticeBulletinListActivity.class);
                intent.putExtra("notice_from_firstPage", 6);
                startActivity(intent);

                break;
            case R.id.tvGeadMenu:// 菜单item
                // The menu opens only once a project id is known.
                if (projectId != 0) {
                    showMenuPopup(menuView);
                }
                break;
            case R.id.tvPersonData:
                openCompleteInfo();
                break;
            case R.id.tvLearningfile:
                projectIdStr = projectId + "";
                String classIdStr = User.getInstance().getClassID(context10) + "";
                // The learning-file screen gets the current showCert value, along with "-1" as its
                // third argument.
                StudyRecordActivity.Companion.start(this, projectIdStr, classIdStr, "-1", showCert);
                break;
            case R.id.tvProjectCertificate:
                projectIdStr = projectId + "";
                String classIdStr2 = User.getInstance().getClassID(ProjectActivity.this) + "";
                ProjectCertificationActivity.launch(ProjectActivity.this, projectIdStr, classIdStr2);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        context10 = this;
        created = true;
        initView();
        initHeaderView();
        init();

        //验证是否签到
        initSignInUtils();

        observeCompleteInfo();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the marquee, closes any open dialogs, unregisters from the application's activity
        // list and detaches the sign-in lifecycle adapter.
        latestOperaMarquee.stop();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (loadingBar != null) {
            loadingBar.dismiss();
        }
        ((MyApplication) (getApplication())).removeActivity(ProjectActivity.class);
        getLifecycle().removeObserver(lifecycleObserver);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRefresh() {
        // Marks the refresh so the three loaders count their responses, and re-reads the project
        // id before they are sent.
        refreshing = true;
        projectId = User.getInstance().getProjectID(context10);
        refreshData();
        LogUtils.e("TAG", "onRefresh: -----");
    }
    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // With a saved state present, the activity views are bound again and the screen metrics
        // recomputed.
        if (savedInstanceState != null) {
            initView();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads stages, project info and the latest operation, so
        // changes made in child screens show up.
        refreshData();
        LogUtils.e("TAG", "onResume:---- ");
    }
    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        saveInstanceState.putString("type", "type");
        super.onSaveInstanceState(saveInstanceState);

    }
    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();
        // The menu popup is dismissed when the activity stops, so it is not left attached to a
        // stopped window.
        if (menuPopup != null && menuPopup.isShowing()){
            menuPopup.dismiss();
        }
    }
}
