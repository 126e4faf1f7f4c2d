/*
 * Shows a project item's courses and their after-course tests as a paged list, with a
 * study-progress header and an optional course-module filter. Each time the screen starts, it
 * fetches study progress over HTTP first. Only on success does it ask the list ViewModel for data:
 * code 7 loads the first page behind a loading layout, 8 does a pull refresh and 9 loads the next
 * page. ViewModel observers registered once in initData drive the taps. A course tap runs a chain
 * from entrance state to basic info before opening a study or web screen. A test tap either
 * explains the unmet study requirement or loads exam info into a bottom sheet. Fields such as
 * validResponse, studyProgress, projectState and examBottomSheet carry results from one callback
 * to the next, so later taps depend on earlier responses having arrived.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestCourseListBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListItem;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseData;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListData;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoCourse;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoExam;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationDescV2Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity;
import com.zalvodex.guorentong.myapplication.util.ProgressDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

import app.util.StringUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import app.project.StudyProgressRequester;
import app.project.StudyProgressCallback;
import app.project.HomeworkDialogHelper;

import app.api.ApiClientManager;

import filter.FilterItem;
import filter.FilterPopup;
import filter.FilterMenuAdapter;

/**
 * Implements View.OnClickListener so the score icon and the module label share one onClick. It
 * supplies its header and content layouts to the base class through getHeadLayoutId and
 * getContentLayoutId.
 */
public class CourseAndTestActivity extends BaseLoadingActivity implements View.OnClickListener {

    public static final int DEFAULT_PAGE_SIZE = 5;

    @BindView(R.id.rvCourseAndTest)
    public RecyclerView rvCourseAndTest;
    @BindView(R.id.ll_filter_menu)
    public LinearLayout llFilterMenu;
    @BindView(R.id.tv_module)
    public TextView tvModule;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.tv_rate)
    public TextView tvRate;


    /**
     * Rebuilt by the module-list observer with a leading all-modules entry. The module label opens
     * the menu only while this list is non-empty.
     */
    public List<SearchListBean> searchItems = new ArrayList<>(); // 筛选菜单数据列表
    public FilterPopup filterMenu;              // 筛选菜单弹窗组件
    public View popupView;                                         // 弹窗根布局视图
    public View searchParamView;                                   // 搜索参数视图
    /**
     * Set from the chosen filter entry's code and passed to loadFirstPage. It stays null until the
     * user picks an entry.
     */
    public String moduleCode;                                                // 模块代码（用于筛选）


    public List<ExamListResponseDataX> examList = new ArrayList<>();
    public CourseAndTestAdapter adapter;                   // 列表适配器
    public LinearLayoutManager layoutManager;                  // 线性布局管理器
    public int pageNumber = 1;
    public CourseAndTestListViewModel courseListViewModel;              // ViewModel实例
    public CourseAndTestModuleViewModel examinationContentViewModel;
    public boolean layoutShown = false;                    // 布局显示状态标记
    public ProgressDialog examProgressDialog;                      // 进度对话框
    public ValueAnimator progressAnimator;                         // 进度动画器
    public boolean firstLoad = true;                       // 首次加载标识
    public String contentTag;                                     // 内容标签
    public String contentId;
    /**
     * Replaced on every successful progress fetch. The list observer writes checkAssessment into
     * it and redraws the header from it, so both steps are skipped until a fetch has succeeded.
     */
    public StudyProgressBean studyProgress;                //项目修习进度
    /**
     * Copied from the progress response and stamped onto the exam info before the bottom sheet
     * opens.
     */
    public int projectState;
    /**
     * The segmentState extra parsed to an int; a missing extra gives 0.
     */
    public int segmentStateCode;
    public String projectId;
    public String segmentId;
    public String segmentState;
    public ExaminationContent examinationContent;

    public String contentType;
    public ExaminationListBean examinationList;

    public AsyncHttpClient httpClient3;

    public String classId;  //班级id
    public String contentTitle;
    public String displayTitle;
    public int centralizationExam;

    public int selectedPosition;
    public ImageView leftImage;
    public ImageView rightImage;

    public RelativeLayout loadingLayout;
    public TextView loadingText;
    public ProgressBar loadingProgressBar;
    public BaseObserver.LOADING_STYLE loadingStyle;

    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog currentDialog;

    public CourseTestExamInfoExam examInfo;
    /**
     * Created by the exam-info observer. startExamWithProgress dismisses it, so that method
     * expects a sheet to have been shown first.
     */
    public CourseTestBottomSheetDialogFragment examBottomSheet;

    /**
     * Last list response. The test-item click and the score icon read its item, so both assume a
     * list load has completed.
     */
    public CourseAndTestListResponseBean validResponse;
    public View headerView;

    public CourseEntranceStateViewModel entranceStateViewModel;
    public CourseTestExamInfoViewModel examInfoViewModel;
    public CourseAndTestExamInitViewModel examInitViewModel;
    public CourseBasicInfoViewModel basicInfoViewModel;


    /**
     * Registers observers on every ViewModel before any request is made, then asks for the module
     * list. The course list itself is requested later, from fetchStudyProgress, when onStart runs.
     * The observers are tied to this activity's lifecycle, so callbacks arrive only while it is at
     * least started.
     */
    private void initData() {
        // 观察课程列表
        courseListViewModel.getUiState().observeStates(this, this);
        courseListViewModel.getListResult().observe(this, new Observer<CourseAndTestListResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseAndTestListResponseBean examinationContentResponseBean) {
                // Ends any pull-refresh indicator before the data is applied, whichever request
                // code started the load.
                stopRefreshing();

                CourseAndTestListResponseData data = examinationContentResponseBean.getData();
                if (data != null) {
                    CourseAndTestListItem item = data.getItem();
                    if (item != null) {
                        ivAttention.setVisibility(View.VISIBLE);
                        // A null checkAssessment is stored as 0 in the progress bean. The header
                        // drawn below then reflects the list's current value rather than the one
                        // from the progress response.
                        int checkAssessment=item.getCheckAssessment() == null ? 0 : item.getCheckAssessment();
                        if (studyProgress != null) {
                            studyProgress.getData().getData().setCheckAssessment(checkAssessment);
                        }
                    }else{
                        ivAttention.setVisibility(View.GONE);
                    }
                }


                // Redraws the header only when a progress fetch has already succeeded; the helper
                // fills the given TextViews and bars.
                if (studyProgress != null) {
                    HomeworkDialogHelper.getInstance().showStudyProgress(CourseAndTestActivity.this,studyProgress.getData().getData(),contentType,tvRequire,tvFinish,tvAchieve,pbRate,tvRate);
                }

                // 保存响应数据
                validResponse = examinationContentResponseBean;
                // 刷新适配器数据
                courseListViewModel.onListLoaded(adapter, examinationContentResponseBean);
            }
        });

        // List errors only end the refresh indicator; no message is shown from this observer.
        courseListViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                stopRefreshing();
            }
        });

        examinationContentViewModel.getUiState().observeStates(this, this);
        // Fills the module menu entries from the module-list response; a null response is ignored.
        examinationContentViewModel.getModuleList().observe(this, new Observer<CourseAndTestModuleListResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseAndTestModuleListResponseBean response) {

                if (response == null) {
                    return;
                }

                List<CourseAndTestModuleListData> data = response.getData();

                // With no modules the label is hidden. searchItems is left as it was, so older
                // entries are not cleared, but the menu cannot be opened without the label.
                if (data == null || data.size() <= 0) {
                    tvModule.setVisibility(View.GONE);
                } else {
                    tvModule.setVisibility(View.VISIBLE);
                    // Cleared first so repeated deliveries do not duplicate entries. The first
                    // entry has an empty code; each later entry pairs a module name with its id as
                    // code. Example: modules A (id 11) and B (id 12) give three entries: all
                    // modules, A/11 and B/12.
                    searchItems.clear();
                    SearchListBean item = new SearchListBean();
                    item.setName("全部课程模块");
                    item.setCode("");
                    searchItems.add(item);
                    for (int i = 0; i < data.size(); i++) {
                        SearchListBean item2 = new SearchListBean();
                        item2.setName(data.get(i).getName());
                        item2.setCode(data.get(i).getId());
                        searchItems.add(item2);
                    }
                }
            }
        });

        examinationContentViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });

        examInfoViewModel.getUiState().observeStates(this, this);
        // Opens the exam bottom sheet once exam info arrives after a test tap.
        examInfoViewModel.getExamInfo().observe(this, new Observer<CourseTestExamInfoResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseTestExamInfoResponseBean dataBeanResponseBean) {

                // A missing response or data ends silently. A null exam means the paper is not
                // ready yet, so only the distributing notice is shown.
                if (dataBeanResponseBean == null || dataBeanResponseBean.getData() == null) {
                    return;
                }
                if (dataBeanResponseBean.getData().getExam() == null) {
                    //试卷正在分发，请稍后再打开
                    showExamDistributingDialog();
                    return;
                }else{
                    examInfo = dataBeanResponseBean.getData().getExam();
                    // The exam is stamped with the project state from progress and the segment
                    // state from the intent before the sheet sees it. A null server time is passed
                    // as 0.
                    examInfo.setProjectState(projectState);
                    examInfo.setSegmentState(segmentStateCode);
                    examBottomSheet = CourseTestBottomSheetDialogFragment.newInstance(examInfo, dataBeanResponseBean.getData().getNow()==null?0L:dataBeanResponseBean.getData().getNow());
                    examBottomSheet.show(getSupportFragmentManager(), "Dialog");
                }
            }
        });

        examInfoViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });


        entranceStateViewModel.getUiState().observeStates(this, this);
        // Second step of the course-tap chain, started from the clCourse branch of the item click.
        entranceStateViewModel.getEntranceState().observe(this, new Observer<CourseEntranceStateResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseEntranceStateResponseBean entranceStateResponseBean) {
                if (entranceStateResponseBean == null || entranceStateResponseBean.getData() == null) {
                    return;
                }

                // A null result code becomes -1, so only an explicit 0 continues into the
                // basic-info request. That request reuses the course id, source and item exam id
                // carried on the entrance response.
                int resultCode;
                if (entranceStateResponseBean.getResultCode() != null) {
                    resultCode = entranceStateResponseBean.getResultCode();
                } else {
                    resultCode = -1;
                }
                if (resultCode == 0) {
                    basicInfoViewModel.requestBasicInfo(ApiUrls.getInstance().courseBasicUrl(CourseAndTestActivity.this, entranceStateResponseBean.getCourseId()), segmentId, entranceStateResponseBean.getCourseId(), entranceStateResponseBean.getSource(),entranceStateResponseBean.getItemExamId());
                }
            }
        });

        entranceStateViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });

        basicInfoViewModel.getUiState().observeStates(this, this);
        // Last step of the course-tap chain; it decides which screen opens, or shows a toast
        // instead.
        basicInfoViewModel.getBasicInfo().observe(this, new Observer<CourseBasicInfoResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseBasicInfoResponseBean courseBasicInfoResponseBean) {
                if (courseBasicInfoResponseBean == null || courseBasicInfoResponseBean.getData() == null || courseBasicInfoResponseBean.getData().getCourse() == null) {
                    return;
                }

                CourseBasicInfoCourse course = courseBasicInfoResponseBean.getData().getCourse();
                // Only a publish state of "1" continues; anything else shows the not-published
                // toast and stops.
                if (!course.getPublishState().equals("1")) {
                    StringUtils.showToast(CourseAndTestActivity.this, CourseAndTestActivity.this.getString(R.string.no_publish_under_carriage));
                    return;
                }

                // A null expire flag counts as not expired.
                boolean expire = course.getExpire() != null ? course.getExpire() : false;
                if (expire) {
                    StringUtils.showToast(CourseAndTestActivity.this, CourseAndTestActivity.this.getString(R.string.out_of_date));
                } else {
                    // With no third-party URL, the exam-init request is sent and the study screen
                    // opens right away, without waiting for that request. No observer is
                    // registered on the exam-init ViewModel here.
                    if (TextUtils.isEmpty(course.getThirdCourseUrl())) {
                        examInitViewModel.requestExamInit(ApiUrls.getInstance().courseTestExamInitUrl(CourseAndTestActivity.this), contentId, projectId, classId,courseBasicInfoResponseBean.getItemExamId());
                        RequiredElectiveCourse requiredElectiveCourse = new RequiredElectiveCourse();
                        requiredElectiveCourse.setId(courseBasicInfoResponseBean.getCourseId());
                        requiredElectiveCourse.setLogoPath("");
                        requiredElectiveCourse.setExaminationContent(examinationContent);
                        ProjectCourseStudyActivity.start(CourseAndTestActivity.this, courseBasicInfoResponseBean.getSource(), requiredElectiveCourse);
                    }else{
                        // With a third-party URL, a web course screen is opened. The title extra
                        // is the string resource id, and the timing bean carries the course, item
                        // and segment ids with a zero video id.
                        Intent intent = new Intent(CourseAndTestActivity.this, ICourseActivity.class);
                        intent.putExtra("title", R.string.third_course);
                        intent.putExtra("fromTag", 71);
                        intent.putExtra("htmlUrl", course.getThirdCourseUrl());
                        intent.putExtra("courseName", course.getName());
                        VideoTimingParamBean timingParam = new VideoTimingParamBean();
                        timingParam.setCourseId(courseBasicInfoResponseBean.getCourseId());
                        timingParam.setItemId(examinationContent.getId());
                        timingParam.setSegId(examinationContent.getSegmentId());
                        timingParam.setVideoIdLong(0L);
                        timingParam.setOpenClassTag(68);
                        intent.putExtra("aiCourseTimingParam", timingParam);
                        startActivity(intent);
                    }
                }
            }
        });

        basicInfoViewModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
            }
        });

        // The module list is keyed by the item id from the intent; its result reaches the module
        // observer above.
        examinationContentViewModel.requestModuleList(ApiUrls.getInstance().allCourseModuleUrl(this), examinationContent.getId() + "");
    }

    /**
     * Sets the title from the intent's title or a default, and draws the header with zero progress
     * until the fetch fills it. It also inflates the popup and search-parameter views, which the
     * module menu reuses on every open.
     */
    private void initView() {
        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, ivAttention,tvAchieve);
        // Forced invisible after the helper call, whatever visibility the helper chose.
        tvAchieve.setVisibility(View.INVISIBLE);
        lineView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(contentTitle)) {
            displayTitle = String.format(getString(R.string.item_title), contentTitle);
            titleText.setText(displayTitle);
        } else {
            titleText.setText(getString(R.string.course_title_exam));
        }
        HomeworkDialogHelper.getInstance().showAchievedHourProgress(this,0,0,0,tvRequire,tvFinish,tvAchieve,pbRate,tvRate);
        popupView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        searchParamView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
    }

    private void initListeners() {
        ivAttention.setOnClickListener(this);
        tvModule.setOnClickListener(this);
        // Paging trigger. When scrolling stops and the list cannot move further down
        // (canScrollVertically(1) is false), the next page is requested unless the adapter's
        // footer state is 1. Pages load without refetching study progress.
        rvCourseAndTest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.e("rvCourseAndTest", "newState=" + newState);
                // 当滑动停止且不能再向下滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    LogUtils.e("rvCourseAndTest", "newState=SCROLL_STATE_IDLE1");
                    if (adapter != null && adapter.getFooterState() != 1) {
                        LogUtils.e("rvCourseAndTest", "newState=SCROLL_STATE_IDLE2");
                        loadNextPage();
                    }
                }
            }
        });

        // The clicked child view's id picks the branch: clCourse starts the entrance-state chain,
        // and clTest checks course progress first.
        adapter.setOnItemClickListener(new CourseAndTestAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(@Nullable View view, @Nullable CourseAndTestCourseListBean course, int position) {
                switch (view.getId()) {
                    case com.zalvodex.guorentong.myapplication.R.id.clCourse:
                        // A null or 0 thirdCourse flag means false; any other value means true and
                        // is sent as 1.
                        boolean thirdCourse = false;
                        if (course.getThirdCourse() != null) {
                            if (course.getThirdCourse() == 0) {
                                thirdCourse = false;
                            } else {
                                thirdCourse = true;
                            }
                        }

                        String courseId = course.getCourseId();
                        // An empty course id sends no request; a null item exam id is sent as an
                        // empty string.
                        if (!StringUtils.isEmpty(courseId)) {
                            entranceStateViewModel.requestEntranceState(ApiUrls.getInstance().courseEntranceUrl(CourseAndTestActivity.this, courseId), contentId, projectId, segmentId, courseId, thirdCourse ? 1 : 0,
                                    course.getItemExamId()==null?"":course.getItemExamId());
                        }
                        break;
                    case com.zalvodex.guorentong.myapplication.R.id.clTest:
                        if (course != null) {
                            // courseProgress is a numeric string parsed to int. A null value
                            // ignores the tap, and the test opens only at 100 or more.
                            String courseProgress = course.getCourseProgress();
                            if (courseProgress != null) {
                                int courseProgerssInt = Integer.parseInt(courseProgress);
                                CourseAndTestListResponseData data = validResponse.getData();
                                CourseAndTestListItem item = data.getItem();
                                if (item != null) {
                                    int progressPercentage = item.getProgressPercentage() == null ? -1 : item.getProgressPercentage();
                                    if (courseProgerssInt < 100) {
                                        // Builds the notice text in parts: the required
                                        // percentage, then a pass or submit clause depending on
                                        // whether creditRule is 1, then a no-more-accumulation
                                        // clause when checkAssessment is 1 and cumulativeHour is
                                        // not 0. Example: percentage 80, creditRule 1,
                                        // checkAssessment 1 and cumulativeHour 2 give the 80% text
                                        // plus the pass clause plus the accumulation clause. A
                                        // null percentage is shown as -1.
                                        String content = "课程时长完成" + progressPercentage + "%";
                                        int creditRule = item.getCreditRule() == null ? -1 : item.getCreditRule();
                                        if (creditRule == 1) {
                                            content += "，并且课后测验及格可获得课程学时";
                                        } else {
                                            content += "，并且课后测验提交可获得课程学时";
                                        }
                                        int checkAssessment = item.getCheckAssessment() == null ? -1 : item.getCheckAssessment();
                                        if (checkAssessment == 1) {
                                            int cumulativeHour = item.getCumulativeHour() == null ? -1 : item.getCumulativeHour();
                                            if (cumulativeHour == 0) {
                                                content = content + "";
                                            } else {
                                                content = content + "，达到考核要求不再累计";
                                            }

                                        }
                                        //课程学习未完成
                                        showStudyRequiredDialog(content);
                                    } else {
                                        // At 100 or more, exam info is loaded with the course
                                        // name. The exam-info observer then opens the bottom sheet
                                        // or the distributing notice.
                                        examInfoViewModel.loadExamInfo(ApiUrls.getInstance().courseTestInfoUrl(CourseAndTestActivity.this), contentId,projectId,classId,course.getItemExamId(),course.getCourseName());
                                    }
                                }


                            }
                        }
                        break;
                }
            }

        });
    }

    /**
     * 隐藏加载布局
     */
    public void hideLoadingLayout() {
        // Clears the shown flag even when no loading layout view exists.
        layoutShown = false;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化筛选菜单
     */
    private void initFilterMenu() {
        // The listener reacts only to selections tagged courseAndTestModules, the same tag passed
        // when the menu is shown. The chosen code is stored and the first page reloaded with code
        // 7, which shows the loading layout but does not refetch progress.
        filterMenu = FilterPopup.create(this,
                new FilterPopup.FilterActionListener() {
                    @Override
                    public void onItemSelected(Object itemData, String type) {
                        if (type.equals("courseAndTestModules")) {
                            SearchListBean searchListBean = (SearchListBean) itemData;
                            moduleCode = searchListBean.code;
                            loadCourseData(7);
                        }
                    }

                    @Override
                    public void onItemClick(FilterItem item, View position) {
                    }

                    @Override
                    public void onCheckedChanged(String type, boolean open) {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
        filterMenu.setBackgroundColor(R.color.white);
        // 配置筛选菜单样式
        filterMenu.setShowSelected(true);
        // These keys match the name and code fields of the SearchListBean entries built by the
        // module observer.
        filterMenu.setNameKey("name");  // 设置显示名字段
        filterMenu.setCodeKey("code");  // 设置标识码字段
        filterMenu.setTextColor(R.color.gray_353535); // 设置文字颜色
        filterMenu.setSelectedTextColor(R.color.blue_4D83EF);  // 设置选中颜色
        filterMenu.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * 初始化列表视图
     */
    private void initRecyclerView() {
        // 创建线性布局管理器
        layoutManager = new LinearLayoutManager(this);
        // 设置垂直方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 应用到RecyclerView
        rvCourseAndTest.setLayoutManager(layoutManager);
        // 初始化适配器
        adapter = new CourseAndTestAdapter(this, new ArrayList<>());
        // 设置适配器
        rvCourseAndTest.setAdapter(adapter);
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Goes straight to the list ViewModel with code 9, so the header progress is not refreshed
        // while paging.
        loadCourseData(9);
    }

    /**
     * Launcher that puts the item and segment state under the keys onCreate reads; a null
     * segmentState is later treated as "0".
     */
    public static void start(Context context, ExaminationContent examinationContent,String segmentState) {
        Intent starter = new Intent(context, CourseAndTestActivity.class);
        starter.putExtra("ExaminationContent_Transmit", examinationContent);
        starter.putExtra("segmentState", segmentState);
        context.startActivity(starter);
    }


    /**
     * Every list load started by onStart, retry or refresh passes through the progress fetch
     * first.
     */
    private void loadStudyProgressWithState(final int requestCode) {
        fetchStudyProgress(requestCode);
    }

    /**
     * 加载课程与测验列表数据（分页）
     */
    private void loadCourseData(int requestCode) {
        // Codes 9 and 8 load quietly with no loading layout. Any other code, in practice 7, shows
        // loading and restarts from the first page with the current module code. Example: code 8
        // calls refreshList, while code 7 calls loadFirstPage with the URL, item id, segment id
        // and moduleCode.
        if (requestCode == 9) {
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
            courseListViewModel.loadNextPage();
        } else if (requestCode == 8) {
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
            courseListViewModel.refreshList();
        } else {
            showLoading();
            loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT;
            courseListViewModel.loadFirstPage(ApiUrls.getInstance().projectCourseAndTestListUrl(this), contentId, segmentId, this.moduleCode);
        }
    }

    /**
     * 获取学习进度信息后再加载列表
     */
    private void fetchStudyProgress(final int requestCode) {
        // Only code 7 shows the loading view; refresh and paging keep the current screen.
        if (requestCode == 7) {
            showLoading();
        }
        // A new client is created for each fetch, retried up to 3 times with a 20000 ms timeout.
        httpClient3 = ApiClientManager.getInstance(this).createClient();
        httpClient3.setMaxRetriesAndTimeout(3, 20000);
        /*重置分数布局*/
        HomeworkDialogHelper.getInstance().release();
        // The attention icon stays hidden until a list response with an item shows it again.
        ivAttention.setVisibility(View.GONE);

        // contentType and contentId are parsed as longs, so a non-numeric value throws here before
        // any request is sent.
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient3, Long.valueOf(contentType), Long.valueOf(contentId), new StudyProgressCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks that arrive after the activity is finishing or destroyed are dropped,
                // so no view is touched.
                if (CourseAndTestActivity.this.isFinishing() || CourseAndTestActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    if (requestCode == 8) {
                        CourseAndTestActivity.this.stopRefreshing();
                    }
                    // The failure body is read as a BaseBean. A server message is shown in the
                    // empty view; otherwise the network-failure view appears unless paging. A null
                    // body or bad JSON throws and lands in the catch, which falls back the same
                    // way.
                    String str = new String(responseBody);
                    LogUtils.e("examination", "remoteProgressfail--" + str);
                    BaseBean remoteAssessmentBean = JsonUtil.fromJson(str, BaseBean.class);
                    if (!StringUtils.isEmpty(remoteAssessmentBean.getMessage())) {
                        CourseAndTestActivity.this.showEmpty();
                        CourseAndTestActivity.this.errorText.setText(remoteAssessmentBean.getMessage());
                        CourseAndTestActivity.this.saveLayout.setVisibility(View.GONE);
                    } else {
                        if (requestCode != 9) {
                            CourseAndTestActivity.this.showNetFail();
                        }
                        CourseAndTestActivity.this.hideLoadingLayout();
                    }

                } catch (Exception e) {
                    LogUtils.e("examination", "remoteProgressfail--arg0--" + statusCode);
                    LogUtils.e("examination", "remoteProgressfail--arg3--" + error.getMessage());
                    if (requestCode != 9) {
                        CourseAndTestActivity.this.showNetFail();
                    }
                    CourseAndTestActivity.this.hideLoadingLayout();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (CourseAndTestActivity.this.isFinishing() || CourseAndTestActivity.this.isDestroyed()) {
                    return;
                }
                try {
                    String str = new String(responseBody);
                    LogUtils.e("examination", "remoteProgress--" + str);
                    Gson gson = new Gson();
                    // Parsed with Gson. When the success flag is set, the title,
                    // centralizationExam and projectState are taken before the list load, so the
                    // header and exam stamping use fresh values.
                    studyProgress = gson.fromJson(str, StudyProgressBean.class);
                    if (studyProgress.isSuccess()) {

                        contentTitle = studyProgress.getData().getData().getTitle();
                        centralizationExam = studyProgress.getData().getData().getCentralizationExam();
                        if (!StringUtils.isEmpty(contentTitle)) {
                            displayTitle = String.format(getString(R.string.item_title), contentTitle);
                            titleText.setText(displayTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_course_test));
                        }
                        studyProgress.getData().getData().getUserPercentage();
                        projectState = studyProgress.getData().getData().getProjectState();

                        // The list is loaded with the same request code, so code 8 refreshes and
                        // code 7 reloads the first page.
                        loadCourseData(requestCode);


                    } else {
                        // On an unsuccessful response, loading and refresh indicators stop and,
                        // except when paging, the failure view appears. A parse error in the catch
                        // below does the same.
                        CourseAndTestActivity.this.hideLoading();
                        if (requestCode == 8) {
                            CourseAndTestActivity.this.stopRefreshing();
                        }
                        if (requestCode != 9) {
                            CourseAndTestActivity.this.showNetFail();
                        }
                    }
                } catch (Exception e) {
                    CourseAndTestActivity.this.hideLoading();
                    if (requestCode == 8) {
                        CourseAndTestActivity.this.stopRefreshing();
                    }
                    if (requestCode != 9) {
                        CourseAndTestActivity.this.showNetFail();
                    }
                }
            }
        });
    }

    // 课程未学完时的提示对话框
    private void showStudyRequiredDialog(String content) {
        // Any dialog still held in currentDialog is dismissed first, so only one notice is shown
        // at a time. Touching outside the new dialog does not close it.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("请先完成课程学习，再进行课后测验");
        dialogBuilder.setMessage(content);

        dialogBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Reports the button press to analytics after dismissing.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });


        currentDialog = dialogBuilder.createDialog(1);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();
    }

    // 试卷分发中的提示对话框
    private void showExamDistributingDialog() {
        // Same single-dialog pattern as the study notice: the previous dialog is dismissed and
        // replaced.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }

        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("试卷正在分发，请稍后再打开");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });


        currentDialog = dialogBuilder.createDialog(1);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();
    }

    // 点击"重试"按钮回调
    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retry reruns the full load with code 7, refetching progress first.
        loadStudyProgressWithState(7);
    }


    // 左上角"返回"按钮点击回调
    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();
    }

    // 点击屏幕刷新回调
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull refresh uses code 8: progress is refetched, then refreshList runs.
        loadStudyProgressWithState(8);
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_test_course_header;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Fast repeat clicks are ignored but still reported to analytics, just like handled clicks
        // at the end.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {

            case R.id.iv_attention:
                // Reads the item of the last list response, so a list load must have completed.
                CourseAndTestListResponseData data = validResponse.getData();
                CourseAndTestListItem item = data.getItem();
                if (item != null) {
                    HomeworkDialogHelper.getInstance().showScoreDialog(this, item.getHourConfig(), item.getProgressPercentage(), item.getCheckAssessment(),item.getCreditRule(),item.getCumulativeHour());
                }
                break;
            case R.id.tv_module:
                if (searchItems != null && searchItems.size() > 0) {
                    // The popup's two nested list views are hidden before showing. The menu is
                    // anchored on the filter bar and the module label, with the tag the filter
                    // listener checks.
                    View listView = popupView.findViewById(R.id.listview_son);
                    View listViewSon = popupView.findViewById(R.id.listview_grand_son);
                    listView.setVisibility(View.GONE);
                    listViewSon.setVisibility(View.GONE);
                    filterMenu.show(StringUtils.getScreenWidth(this), StringUtils.getScreenHeight(this), new FilterMenuAdapter(this, searchItems), popupView, searchParamView, llFilterMenu, tvModule, "courseAndTestModules", true);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These two base-class settings are made before super.onCreate runs.
        setDetailMode(0);
        setDetailViewEnabled(true);

        super.onCreate(savedInstanceState);

        // 获取从上一个页面传过来的Intent
        Intent intent = getIntent();
        // The item extra must be present, since its segment id, id, title and type are read right
        // away. A missing segmentState becomes "0" and is parsed to an int, so a non-numeric value
        // throws.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        segmentState = getIntent().getStringExtra("segmentState");
        segmentState=segmentState==null?"0":segmentState;
        segmentStateCode =Integer.parseInt(segmentState);
        segmentId = examinationContent.getSegmentId() + "";
        contentId = examinationContent.getId() + "";
        contentTitle = examinationContent.getTitle();
        // Project and class ids come from the stored user and are kept as strings for the
        // requests.
        projectId = User.getInstance().getProjectID(this) + "";
        classId = User.getInstance().getClassID(this) + "";
        contentType = examinationContent.getType();


        // Each ViewModel is scoped to this activity through NewInstanceFactory, so it keeps its
        // state across configuration changes.
        courseListViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(CourseAndTestListViewModel.class);

        examinationContentViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(CourseAndTestModuleViewModel.class);

        examInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseTestExamInfoViewModel.class);
        examInitViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseAndTestExamInitViewModel.class);
        entranceStateViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseEntranceStateViewModel.class);
        basicInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CourseBasicInfoViewModel.class);
        // Order matters here. Observers are registered and the module list requested first.
        // initRecyclerView must run before initListeners, which sets the item click listener on
        // the adapter it creates.
        initData();
        initView();
        initFilterMenu();
        initRecyclerView();
        initListeners();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the filter popup and resets the shared helper singleton, which
        // fetchStudyProgress also resets before each fetch.
        if (filterMenu != null) {
            filterMenu.release();
        }
        HomeworkDialogHelper.getInstance().release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start, including a return from the study or exam screens, refetches progress and
        // reloads the first page.
        loadStudyProgressWithState(7);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A dialog left showing is dismissed when the activity stops.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

    }

    public void openExamDescription(CourseTestExamInfoExam courseTestExamInfoExamX, String title) {
        // A null member number, submit state or exam type defaults to 0; the submit state is a
        // string parsed to int.
        int groupId = courseTestExamInfoExamX.getMemberNum() == null ? 0 : courseTestExamInfoExamX.getMemberNum();
        String paperCode = courseTestExamInfoExamX.getExamResourceId();
        int status = courseTestExamInfoExamX.getSubmitState() == null ? 0 : Integer.parseInt(courseTestExamInfoExamX.getSubmitState());
        int measurementModes = courseTestExamInfoExamX.getExamType() == null ? 0 : courseTestExamInfoExamX.getExamType();
        int viewDetailsMode = courseTestExamInfoExamX.getViewDetailsMode() == null ? 0 : courseTestExamInfoExamX.getViewDetailsMode();
        // Review is allowed only when viewDetailsMode is 0 and a title is given. An empty title
        // returns silently; any other mode shows the not-allowed toast.
        if (viewDetailsMode == 0) {
            if (StringUtils.isEmpty(title)) {
                return;
            }

            ExaminationDescV2Activity.startReviewPaper(CourseAndTestActivity.this, 78, contentType,
                    projectId, segmentId + "", contentId + "", groupId, paperCode, title, status, measurementModes);
        } else {
            StringUtils.showToast(CourseAndTestActivity.this, getResources().getString(R.string.exam_no_allow_look));
        }
    }

    public void startExamWithProgress(CourseTestExamInfoExam courseTestExamInfoExamX) {
        // The animation length is a random whole number of seconds from 1 to 19. Math.random() is
        // below 1, so its product with 19 floors to 0..18, and 1 is added. Example: 0.5 gives 9.5,
        // floored to 9, plus 1 is 10 seconds, or 10000 ms.
        int MAX_VALUE = 20;
        int MIN_VALUE = 1;
        // 生成1到19之间的随机整数
        int randomNumber = (int) (Math.random() * (MAX_VALUE - MIN_VALUE)) + MIN_VALUE;
        // 初始化 ValueAnimator
        if (progressAnimator == null) {
            // The animator and the progress dialog are created once and reused across calls.
            progressAnimator = new ValueAnimator();
        }
        // 判断 examProgressDialog 是否为空，避免重复创建
        if (examProgressDialog == null) {
            examProgressDialog = ProgressDialog.newInstance();
        }
        // 显示进度对话框
        examProgressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");
        // 清除所有监听器，避免重复添加
        progressAnimator.removeAllUpdateListeners();
        // 添加 ValueAnimator 的更新监听器
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // All earlier update listeners are removed before this one is added, so only this one
            // runs. Each frame pushes the animated value into the dialog.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画值
                int animatedValue = (int) animation.getAnimatedValue();
                LogUtils.e("joinExam", "animatedValue" + "----" + animatedValue);
                // 更新进度
                if (examProgressDialog != null) {
                    examProgressDialog.setProgress(animatedValue);
                }
                // 当进度达到 100% 时进入考试
                if (animatedValue == 100) {
                    // The final frame of an int animation from 0 to 100 delivers 100, so this
                    // branch runs at the end of each run. The dialog is dismissed allowing state
                    // loss, and the exam paper screen is started with the exam's ids, using 0 for
                    // null fields.
                    if (examProgressDialog != null) {
                        examProgressDialog.dismissAllowingStateLoss();
                    }
                    String paperCode = courseTestExamInfoExamX.getExamResourceId();
                    if (courseTestExamInfoExamX.getLastScore() != null) {
                        courseTestExamInfoExamX.getLastScore().doubleValue();
                    }
                    int status = courseTestExamInfoExamX.getSubmitState() == null ? 0 : Integer.parseInt(courseTestExamInfoExamX.getSubmitState());
                    int type = courseTestExamInfoExamX.getExamType() == null ? 0 : courseTestExamInfoExamX.getExamType();
                    String realExamPaperId = courseTestExamInfoExamX.getRealExamPaperId();
                    int groupId = courseTestExamInfoExamX.getMemberNum() == null ? 0 : courseTestExamInfoExamX.getMemberNum();
                    ExaminationDescV2Activity.startExamPaper(CourseAndTestActivity.this, 78, contentType, projectId, segmentId + "", contentId + "", groupId, paperCode, realExamPaperId, status, type);
                }
            }
        });
        // 设置动画值范围为 0 到 100
        progressAnimator.setIntValues(0, 100);
        // 动画持续时间为随机秒数
        progressAnimator.setDuration(randomNumber * 1000);
        // 启动动画
        progressAnimator.start();
        // The exam bottom sheet is dismissed right after the animation starts; it must have been
        // created by the exam-info observer.
        examBottomSheet.dismiss();
    }

    @Override
    public int getContentLayoutId() {
        // Content layout supplied to the base class.
        return R.layout.activity_course_and_test;
    }
}
