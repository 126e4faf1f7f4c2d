/*
 * Shows one project stage's required or elective course list as a paged, filterable list. The mode
 * comes from the type in the incoming ExaminationContent: "1" is required and "2" is elective.
 * onCreate binds views and view models, then registers a broadcast receiver. Each onStart preloads
 * categories, reloads page 1, the module filter and study progress. Filter picks come back as
 * broadcasts that replace currentClick and restart paging, while scrolling to the end fetches and
 * appends further pages. Tapping a course runs either a VR URL request or an entrance check, and a
 * passed check opens the course. These steps share courses, pageNum, totalCount, loadingMore,
 * currentClick and categoryId.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import app.util.StringUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicBean;
import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryData;
import com.zalvodex.guorentong.myapplication.bean.EntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.Request_Course_Module;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.RequiredElectiveIntermediary;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar;
import com.zalvodex.guorentong.myapplication.widget.NewCustomDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.WrapContentLinearLayoutManager;
import com.zalvodex.guorentong.myapplication.widget.floatbutton.widget.FloatViewLayout;

import adapter.PopupListAdapter;

import app.api.ApiClientManager;

import filter.FilterItem;
import filter.FilterPopup;

import floatview.FloatViewCallback;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import app.project.HomeworkDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.ResponseParser;

/**
 * The activity is its own listener for view clicks, recycled rows, pull-to-refresh and course row
 * taps, so the click, refresh and item handlers below all run on this instance and share its
 * fields.
 */
public class RequiredElectiveCourseActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;
    public ImageView attentionImage;
    public RelativeLayout rootLayout;
    public FrameLayout dialogContainer;
    public ListView dialogListView;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    @BindView(com.zalvodex.guorentong.bbmg.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;
    @BindView(R.id.course_choose)
    public View popView;
    @BindView(R.id.layout_abnormal)
    public RelativeLayout layoutAbnormal;
    @BindView(R.id.tv_abnormal)
    public TextView tvAbnormal;
    public LinearLayoutManager layoutManager;
    public RequiredElectiveIntermediary courseIntermediary;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerTextView;
    public ProgressBar footerProgressBar;
    public ExaminationContent examinationContent;
    public ProjectStage projectStage;
    /**
     * Starts as the list handed to the intermediary in setupRecyclerView. A page-1 response
     * replaces the reference, so refreshCourseList must pass the current list to the intermediary
     * again after each load.
     */
    public List<RequiredElectiveCourse> courses = new ArrayList<>();
    /**
     * Sent as pageSize on every list request. The server's totalCount, not this constant, decides
     * when paging stops.
     */
    public static final int PAGE_SIZE = 10;
    public static final String TAG = RequiredElectiveCourseActivity.class.getSimpleName();
    /**
     * Paging cursor. loadNextPage raises it before a request, and a failed more-load lowers it
     * again. Refresh, reloadFromStart and the module receiver set it back to 1.
     */
    public int pageNum = 1;//页码
    /**
     * Total rows the server reports for the current filter. The scroll listener compares it with
     * courses.size() to decide between loading another page and showing the no-more-data footer.
     */
    public int totalCount;
    /**
     * Set true by the scroll listener just before loadNextPage and cleared by resetLoadingMore.
     * While true, further scroll-end events start no second page request.
     */
    public boolean loadingMore = false;
    /**
     * Filled from examinationContent.getType() in initView. "1" selects the required-course flow,
     * "2" the elective flow, and any other value loads no list.
     */
    public String courseType;
    public Activity activity;
    /**
     * The active filter: status types, module and required/elective flag. It stays null until the
     * first reloadFromStart builds a default whose types "-1" means all statuses. The list loaders
     * and showAllCoursesFilter dereference it, so it must be set first.
     */
    public RequiredElectiveClick currentClick = null;
    /**
     * Modules from loadModuleFilter. The right tab opens the module list from this only when it is
     * non-empty.
     */
    public List<Request_Course_Module> modules = new ArrayList<>();
    /**
     * Elective category tree from the category view model. An empty list makes the left tab fetch
     * categories before showing the popup.
     */
    public List<ThreeLevelLinkageBean> categoryList = new ArrayList<>();
    public CourseModuleReceiver courseModuleReceiver;
    public Request_Course_Module selectedModule = null;
    public Toast toast;
    /**
     * Chosen elective category. It is sent as categoryId only when greater than 0, so the default
     * 0 lists every category.
     */
    public long categoryId;
    //头部
    @BindView(R.id.setting_top)
    public View headerView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.blue_course_layout)
    public View courseProgressView;
    public CustomProgressBar progressRateBar;
    public TextView rateTextView;
    @BindView(R.id.title_back)
    public View backView;
    public TextView requireTextView;
    public TextView finishTextView;
    public TextView achieveTextView;
    @BindView(R.id.left_click_textView)
    public TextView leftClickTextView;
    @BindView(R.id.center_click_textView)
    public TextView centerClickTextView;
    @BindView(R.id.right_click_textView)
    public TextView rightClickTextView;
    @BindView(R.id.rela_background)
    public RelativeLayout back_layout;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;
    public StudyProgressBean studyProgress;
    public CourseBasicBean.DataBean.CourseBean courseBean;
    public EntranceStateBean entranceState;
    /**
     * Numeric copy of courseType set together with it in initView. It is passed to the study
     * progress request.
     */
    public long courseTypeId;
    public CustomDialog dialog3 = null;
    public int[] sizes;
    public ImageView imageView;
    public LinearLayout courseChooseLayout;
    public FilterPopup categoryPopup;
    public boolean initialized = false;
    public View floatContentView;
    public View floatIconView;
    public FloatViewLayout floatView;
    public XxkCourseCategoryListViewModel categoryViewModel;
    public CourseVrUrlViewModel vrUrlViewModel;
    public LoadingProgressBar loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.requiredelective_layout;
    }

    /**
     * Shows a non-cancelable message dialog about mobile data. Each of its two buttons only
     * dismisses the dialog and reports the click to the analytics helper.
     */
    public static void showOpen4GDialog(Context context) {
        NewCustomDialog.Builder builder = new NewCustomDialog.Builder(context);
        builder.setMessage(context.getString(R.string.caution_open_4G_changer));
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        builder.setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        Dialog dialog = builder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Dispatches every click this activity listens for by view id. The analytics call at the end
     * runs for each handled id.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A second tap inside ClickUtils' fast-click window is dropped before any action, but it
        // is still reported to analytics before returning.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // The retry button reloads with the current filter and the current pageNum. It does
            // not reset paging the way onRefresh does.
            case R.id.net_fresh:
                if ("1".equals(courseType)) {//必修课
                    loadCompulsoryCourseList(currentClick);
                } else if ("2".equals(courseType)) {//选修课
                    loadElectiveCourseList(currentClick);
                }
                break;
            case R.id.iv_attention:
                // attentionImage starts hidden and is made visible only in the study-progress
                // success callback, after studyProgress has been assigned.
                if (studyProgress.getData().getData() != null) {
                    HomeworkDialogHelper.getInstance().showProjectTipDialog(this, studyProgress.getData().getData(), courseType);
                }
                break;
            // Left tab: any open filter list is closed and the left tab is highlighted while the
            // right one is reset. Required mode shows the status filter. Elective mode shows the
            // category popup, fetching the categories first when none are loaded yet.
            case R.id.left_click_textView:
                if (dialogContainer.getVisibility() == View.VISIBLE) {
                    dialogContainer.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                if ("1".equals(courseType)) {
                    showAllCoursesFilter();
                } else {
                    if (categoryList == null || categoryList.size() == 0) {
                        // This request passes 1 as its last argument where onStart passes 0. The
                        // observers open the category popup only when the returned data's operate
                        // state is 1.
                        categoryViewModel.requestXxkCourseCategories(
                                ApiUrls.getInstance().electiveCourseCatergoryListUrl(this),
                                examinationContent.getId() + "",
                                examinationContent.getSegmentId() + "",
                                1
                        );
                    } else {
                        showCategoryPopup();
                    }
                }
                break;
            // Right tab: in required mode it opens the module list, built only when modules exist
            // and carrying the current status types. In elective mode it closes the category popup
            // and opens the status filter.
            case R.id.right_click_textView:
                if (categoryPopup != null) {
                    categoryPopup.dismiss();
                }
                if (dialogContainer.getVisibility() == View.VISIBLE) {
                    dialogContainer.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
                rightClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                if ("1".equals(courseType)) {
                    RequiredElectiveClick req = new RequiredElectiveClick();
                    if (modules != null && modules.size() > 0) {
                        req.setTypes(currentClick.getTypes());
                        req.setCourseOrModuleType("2");
                        req.setCompulsoryOrElective("1".equals(courseType) ? "1" : "2");
                        req.setList(modules);
                        showFilterDialog(req);
                    }
                } else if ("2".equals(courseType)) {
                    categoryPopup.dismiss();
                    showAllCoursesFilter();
                }
                break;
            // Tapping the dimmed backdrop closes the in-page filter list and restores the tab
            // styles. The right tab is restyled only in required mode.
            case R.id.rela_background:
                if (dialogContainer.getVisibility() == View.VISIBLE) {
                    dialogContainer.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(true);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                if ("1".equals(courseType)) {
                    rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                    rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Setup order matters here. initView sets courseType, which decides whether the elective-only
     * popup and float view are built. The footer must exist before setupRecyclerView adds it, and
     * setupListeners uses the intermediary that setupRecyclerView creates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Both extras may be absent. initView configures the header and courseType only when
        // examinationContent is present, and without a courseType neither list loader runs.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        projectStage = getIntent().getParcelableExtra("projectStage");

        categoryViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(XxkCourseCategoryListViewModel.class);
        // Stores each non-null category result for later popup use. The popup opens right away
        // only when the result's operate state is 1.
        categoryViewModel.getCategories().observe(this, new Observer<ElectiveCourseCategoryData>() {
            @Override
            public void onChanged(@Nullable ElectiveCourseCategoryData categoryData) {
                if (categoryData == null) {
                    return;
                }
                categoryList = categoryData.getXxkCourseCategoryList();
                if (categoryData.getOperateState() == 1) {
                    showCategoryPopup();
                }
            }
        });
        // Separate stream for empty category results. It can open the popup but leaves
        // categoryList as it was.
        categoryViewModel.getEmptyCategories().observe(this, new Observer<ElectiveCourseCategoryData>() {
            @Override
            public void onChanged(@Nullable ElectiveCourseCategoryData categoryData) {
                if (categoryData.getOperateState() == 1) {
                    showCategoryPopup();
                }
            }
        });

        vrUrlViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(CourseVrUrlViewModel.class);
        // VR lookups end here. The loading dialog shown in onItemClick is closed first, and a null
        // bean or null data stops there. Otherwise the VR URL is opened with an ACTION_VIEW
        // intent.
        vrUrlViewModel.getGetVrUrl().observe(this, new Observer<CourseVrUrlResponseBean>() {
            @Override
            public void onChanged(@Nullable CourseVrUrlResponseBean bean) {
                dismissLoadingDialog();
                if (bean == null) {
                    return;
                }
                if (bean.getData() == null) {
                    return;
                }
                String url = bean.getData().getVrUrl();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                startActivity(intent);
            }
        });
        // A failed VR lookup closes the loading dialog and shows the server message. A fixed
        // fallback text is shown when that message is empty.
        vrUrlViewModel.getGetMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                dismissLoadingDialog();
                LogUtils.e("mCourseVrTokenViewModel", "error:msg:" + msg);
                if (TextUtils.isEmpty(msg)) {
                    StringUtils.showToast(RequiredElectiveCourseActivity.this, "VR课程获取失败");
                } else {
                    StringUtils.showToast(RequiredElectiveCourseActivity.this, msg);
                }
            }
        });

        initView();
        init();

        //选修课需要ui
        if (!"1".equals(courseType)) {
            setupCategoryPopup();
            setupFloatView();
        }

        setupFooterView();
        setupRecyclerView();
        setupListeners();


    }

    /**
     * Sets the status-bar offset for the header, then fetches the views not bound by annotation.
     * With an ExaminationContent present, it sizes the header blocks from the screen width, sets
     * the tab labels by mode and shows zero progress counts.
     */
    private void initView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(layoutParams);
        swipeRefreshLayout.setEnabled(true);
        progressRateBar = findViewById(R.id.pb_rate);
        rateTextView = findViewById(R.id.tv_rate);
        requireTextView = findViewById(R.id.tv_require);
        finishTextView = findViewById(R.id.tv_finish);
        achieveTextView = findViewById(R.id.tv_achieve);
        attentionImage = findViewById(R.id.iv_attention);
        courseChooseLayout = findViewById(R.id.course_choose);
        rootLayout = findViewById(R.id.rl_root);
        dialogContainer = findViewById(R.id.dialog_fra_id);
        dialogListView = findViewById(R.id.required_elective_courseDialog_listView);

        attentionImage.setVisibility(View.GONE);
        attentionImage.setOnClickListener(this);
        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, attentionImage, achieveTextView);
        if (examinationContent != null) {
            //设置头部高度
            RelativeLayout.LayoutParams courseProgressViewlayoutParams = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Height is screen width × 11 / 81 in integer math, multiplied before dividing to keep
            // precision. For a 1080 px screen: 11880 / 81 = 146 px.
            courseProgressViewlayoutParams.height = StringUtils.getScreenWidth(activity) * 11 / 81;
            courseProgressView.setLayoutParams(courseProgressViewlayoutParams);

            RelativeLayout.LayoutParams popViewlayoutParams = (RelativeLayout.LayoutParams) popView.getLayoutParams();
            // Same scheme for the filter bar. For a 1080 px screen: 1080 × 80 / 1330 = 86400 /
            // 1330 = 64 px.
            popViewlayoutParams.height = StringUtils.getScreenWidth(activity) * 80 / 1330;
            popView.setLayoutParams(popViewlayoutParams);

            // The assignment inside Long.valueOf sets courseType and courseTypeId in one step. A
            // non-numeric type would throw NumberFormatException here.
            courseTypeId = Long.valueOf(courseType = examinationContent.getType());//进入的课程是否必修课
            examinationContent.getModelTile();
            String titleName = examinationContent.getTitle();
            if (!StringUtils.isEmpty(titleName)) {
                // The item_title format receives the stage title. An empty title falls back to a
                // fixed heading for the mode.
                String title = String.format(getString(R.string.item_title), titleName);
                courseTitleTextView.setText(title);
            } else {
                courseTitleTextView.setText("1".equals(courseType) ? "我的课堂-必修课" : "我的课堂-选修课");
            }
            // Required mode: the left tab filters by status. The module tab starts hidden until
            // loadModuleFilter finds modules, and the center text is unused.
            if ("1".equals(courseType)) {//必修课
                leftClickTextView.setText("全部课程");
                rightClickTextView.setText("全部课程模块");
                centerClickTextView.setVisibility(View.INVISIBLE);
                rightClickTextView.setVisibility(View.GONE);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablePadding(StringUtils.dpToPx(activity, 5));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_bottom), null);


            } else {//选修课
                leftClickTextView.setText("课程分类");
                centerClickTextView.setVisibility(View.VISIBLE);
                centerClickTextView.setText("(已选0分钟)");
                rightClickTextView.setVisibility(View.VISIBLE);
                rightClickTextView.setText("全部课程");
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablePadding(StringUtils.dpToPx(activity, 5));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_bottom), null);
            }
            leftClickTextView.setOnClickListener(this);
            rightClickTextView.setOnClickListener(this);
            backView.setOnClickListener(this);

            back_layout.setOnClickListener(this);

            // Fills the progress header with zero counts until loadStudyProgress replaces them
            // with server values.
            HomeworkDialogHelper.getInstance().showStudyProgressCounts(this
                    , courseType
                    , 0
                    , 0
                    , 0
                    , 0
                    , 2
                    , requireTextView
                    , finishTextView
                    , achieveTextView
                    , progressRateBar
                    , rateTextView);
        }
    }


    /**
     * Builds the elective category popup. Only selections under the "category" key change state:
     * the left tab is relabeled, categoryId is set, and the list reloads from page 1.
     */
    private void setupCategoryPopup() {
        categoryPopup = FilterPopup.create(this, new FilterPopup.FilterActionListener() {
            @Override
            public void onItemSelected(Object object, String key) {
                System.out.println("======" + object + "=========" + key);

                if (key.equals("category")) {
                    ThreeLevelLinkageBean item = (ThreeLevelLinkageBean) object;
                    String title = item.name;
                    if (title != null) {
                        // Long names are cut to four characters plus an ellipsis. For example,
                        // "abcdef" shows as "abcd...", while a four-character name is shown whole.
                        if (title.length() > 4) {
                            leftClickTextView.setText(title.substring(0, 4) + "...");
                        } else {
                            leftClickTextView.setText(title);
                        }
                    }
                    // An item with id 0 selects its parent's id instead, so choosing it filters by
                    // the parent category.
                    if (item.getId() == 0) {
                        categoryId = item.parentId;
                    } else {
                        categoryId = item.id;
                    }
                    reloadFromStart();
                }
            }

            @Override
            public void onDismiss() {
                if ("1".equals(courseType)) {//必修课
                } else {//选修课
                }

            }

            @Override
            public void onItemClick(FilterItem item, View filterView) {

            }

            @Override
            public void onCheckedChanged(String key, boolean isShowing) {

            }


        });
        categoryPopup.setBackgroundColor(R.color.white);
        categoryPopup.setShowSelected(true);
        categoryPopup.setNameKey("name");
        categoryPopup.setCodeKey("code");
        categoryPopup.setTextColor(R.color.gray_353535);
        categoryPopup.setSelectedTextColor(R.color.blue_4D83EF);
        categoryPopup.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * Installs a fixed, non-draggable floating button with the offsets returned below. Its content
     * view is inflated when the float layout asks for it.
     */
    private void setupFloatView() {
        floatView = findViewById(R.id.layoutFloat);
        FloatViewCallback callback = new FloatViewCallback() {
            @Override
            public boolean isDraggable() {
                return false;
            }

            @Override
            public int getOffsetY() {
                return -8;
            }

            @Override
            public int getOffsetX() {
                return -13;
            }

            @Override
            public View getContentView() {
                floatContentView = LayoutInflater.from(RequiredElectiveCourseActivity.this)
                        .inflate(R.layout.layout_select_elective_course_float_view, null);
                floatIconView = floatContentView.findViewById(R.id.ivFloat);
                if ("1".equals(courseType)) {
                    floatIconView.setVisibility(View.GONE);
                } else {
                    floatIconView.setVisibility(View.VISIBLE);
                }
                return floatContentView;
            }

            @Override
            public void onClick(View view) {
                // A stage whose progress state is "2" only shows the stage-ended toast. Any other
                // state opens the course selection screen with the same ExaminationContent.
                if (projectStage.getProgressState().equals("2")) {
                    StringUtils.showToast(RequiredElectiveCourseActivity.this,
                            getString(R.string.stage_end));
                } else {
                    Intent intent = new Intent(RequiredElectiveCourseActivity.this, SelectiveChooseActivity.class);
                    intent.putExtra("ExaminationContent_Transmit", examinationContent);
                    startActivity(intent);
                }
            }
        };
        floatView.setmFloatView(callback);
    }

    /**
     * The receiver gets filter picks under the "courseModuleClicked" action. Because a broadcast
     * permission is given, only senders holding "broadcast.permission" can reach it. onDestroy
     * unregisters it.
     */
    private void init() {
        courseModuleReceiver = new CourseModuleReceiver();
        //创建对象IntentFilter
        IntentFilter filter = new IntentFilter();
        //指定BroadcastReceiver监听的Action(广播的条件)
        filter.addAction("courseModuleClicked");
        //注册BroadcastReceiver
        activity.registerReceiver(courseModuleReceiver, filter, "broadcast.permission", null);
    }

    /**
     * Runs on every return to this screen, so the list, modules and progress refresh after coming
     * back from a course. The category request here passes 0 where the left tab passes 1.
     */
    @Override
    public void onStart() {
        super.onStart();
        categoryViewModel.requestXxkCourseCategories(
                ApiUrls.getInstance().electiveCourseCatergoryListUrl(this),
                "" + examinationContent.getId(),
                "" + examinationContent.getSegmentId(),
                0);

        // On the first start this also creates the default currentClick, which the tab and refresh
        // handlers later dereference.
        reloadFromStart();
        loadModuleFilter();
        loadStudyProgress();
    }

    /**
     * Hides the filter overlay and popup when the screen stops, so neither is still open when the
     * user comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        back_layout.setVisibility(View.GONE);
        dialogContainer.setVisibility(View.GONE);
        if (categoryPopup != null) {
            categoryPopup.dismiss();
        }
    }

    /**
     * Unregisters the receiver registered in init and releases the popup and the shared dialog
     * helper. The receiver is unregistered only when it was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseModuleReceiver != null)
            activity.unregisterReceiver(courseModuleReceiver);
        if (categoryPopup != null) {
            categoryPopup.release();
        }
        HomeworkDialogHelper.getInstance().release();
    }

    /**
     * Maps the tapped adapter position to a course and opens it when the stage is in progress,
     * otherwise it shows a stage-ended toast. Fast repeat taps are ignored.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions count header rows. With one header, a tap at position 3 reads
        // courses.get(2).
        int dataPosition = position - headerFooterAdapter.getHeaderCount();
        if (courses != null && courses.size() != 0) {
            RequiredElectiveCourse course = courses.get(dataPosition);
            course.setExaminationContent(examinationContent);
            int type = course.getCoursewareType();
            int code = course.getCoursewareCode();
            String url = course.getCoursewareAddress();
            String projectState = (projectStage != null ? projectStage.getProgressState() : "");
            if ("1".equals(projectState)) {//阶段进行中
                User.getInstance().getVideoStatus(activity);
                // Courseware type 1 with code 1 takes the VR path. Every other course first goes
                // through the entrance check, and each path shows the loading dialog its callback
                // later closes.
                if ((type == 1) && (code == 1)) {
                    showLoadingDialog();
                    vrUrlViewModel.requestCourseVrUrl(ApiUrls.getInstance().courseVrUrl(this), url,
                            "" + User.getInstance().getProjectID(activity));
                } else {
                    showLoadingDialog();
                    checkEntranceState(course);//查询准入标准
                }
            } else {
                StringUtils.showToast(activity, "阶段已结束");
            }
        }
    }

    /**
     * Pull-to-refresh closes any filter overlay, refreshes modules and progress, stops the spinner
     * at once, and reloads page 1 with the current filter. currentClick is already set by the
     * onStart reload before a refresh can start.
     */
    @Override
    public void onRefresh() {
        if (dialogContainer.getVisibility() == View.VISIBLE) {
            dialogContainer.setVisibility(View.GONE);
            back_layout.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
        }

        loadModuleFilter();
        loadStudyProgress();
        hideRefreshIndicator();
        pageNum = 1;
        if ("1".equals(courseType)) {//必修课
            loadCompulsoryCourseList(currentClick);
        } else if ("2".equals(courseType)) {//选修课
            loadElectiveCourseList(currentClick);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Requests one elective page with the item, stage, category and status filters. The
     * full-screen loader is shown only while the list is empty, so later pages and refreshes keep
     * the current rows visible.
     */
    private void loadElectiveCourseList(RequiredElectiveClick currentClick2) {
        if (courses == null || courses.size() == 0) {
            showLoading();
        }
        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());//项目ID
            params.put("segmentId", examinationContent.getSegmentId());//阶段ID
        }
        if (categoryId > 0)
            params.put("categoryId", categoryId);//分类ID
        // The constant-first equals tolerates a null types value. Both "-1" and null omit the
        // types parameter, so every status is returned.
        if ("-1".equals(currentClick2.getTypes()) || currentClick2.getTypes() == null) {//全部课程或者null
        } else {
            params.put("types", currentClick2.getTypes());//学习状态
        }
        String url = ApiUrls.getInstance().electiveCourseListUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Response callbacks can arrive after the screen closes. This early return keeps
                // them from touching released views.
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()
                ) {
                    return;
                }

                try {
                    layoutAbnormal.setVisibility(View.GONE);
                    String result = new String(responseBody);
                    //获取总数
                    totalCount = ResponseParser.parseTotalCount(result);
                    List<RequiredElectiveCourse> requiredCourses = ResponseParser.parseCourses(result, courseType);
                    // For example, an extra of {"courseTime":"45"} makes the center label read
                    // "(已选45分钟)". A missing value yields an empty number in the label.
                    String courseTime = parseCourseTime(result);//选修课场景下选课时长
                    // An empty first page shows the empty state, and an empty later page only ends
                    // the loading-more state. Both return before the existing rows are changed.
                    if ((requiredCourses == null || requiredCourses.size() == 0)) {//没有数据
                        if (pageNum > 1) {
                            resetLoadingMore();
                        } else {
                            showEmptyState();
                        }
                        return;
                    }
                    hideLoading();
                    resetLoadingMore();
                    // Page 1 replaces the list, which drops stale rows from an earlier filter,
                    // while later pages append to it.
                    if (courses != null) {
                        if (pageNum == 1) {
                            courses = requiredCourses;
                        } else {
                            courses.addAll(requiredCourses);
                        }
                    }
                    if (courseType.equals("2")) {
                        centerClickTextView.setText("(已选" + courseTime + "分钟)");
                    }
                    refreshCourseList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()
                ) {
                    return;
                }
                try {
                    // A failed more-load rolls the page back. If page 3 fails, pageNum returns to
                    // 2 and the next scroll-end asks for page 3 again.
                    if (loadingMore && pageNum > 1) {
                        pageNum--;
                    }
                    // The error body is parsed for a server message, which is shown in the
                    // abnormal banner. An empty message, or a body that cannot be parsed, falls
                    // back to the generic load-failed state.
                    BaseBean baseBean = JsonUtil.fromJson(new String(responseBody), BaseBean.class);
                    if (!StringUtils.isEmpty(baseBean.getMessage())) {
                        layoutAbnormal.setVisibility(View.VISIBLE);
                        tvAbnormal.setText(baseBean.getMessage());
                        resetLoadingMore();
                    } else {
                        showLoadFailed();
                        resetLoadingMore();
                    }
                } catch (Exception e) {
                    showLoadFailed();
                    resetLoadingMore();
                }

            }
        });
    }

    /**
     * Switches the footer to the no-more-data text without a spinner. The footer is shown only
     * when the rows overflow the screen, so short lists get no footer.
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (hasUnseenItems()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerTextView != null) {
            footerTextView.setText(R.string.no_more_data);
        }
    }

    /**
     * Ends the more-load state and hides the footer. Success, empty pages and every failure branch
     * call it, so the scroll listener can fire again.
     */
    private void resetLoadingMore() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the full-screen empty container and its spinner. It returns early when the empty text
     * view is not bound.
     */
    private void hideLoading() {
        if (mTvEmpty == null) {
            return;
        }
        hideEmptyContainer();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void hideEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the footer spinner and loading text before a next-page request. As in showNoMoreData,
     * the footer stays hidden when all rows already fit on screen.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (hasUnseenItems()) {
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
     * Pushes the current courses reference into the intermediary and redraws through the
     * header/footer adapter. A null list shows the empty container instead.
     */
    private void refreshCourseList() {
        if (courses != null) {
            hideEmptyContainer();
            courseIntermediary.setCourses(courses);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    /**
     * Advances pageNum before the request. The mode-specific failure handler lowers it again when
     * this load fails.
     */
    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        if ("1".equals(courseType)) {//必修课
            loadCompulsoryCourseList(currentClick);
        } else if ("2".equals(courseType)) {//选修课
            loadElectiveCourseList(currentClick);
        }
    }

    /**
     * Reads extra.courseTime from the response. It returns an empty string when extra or
     * courseTime is missing or null, or when the JSON is malformed.
     */
    private String parseCourseTime(String json) {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("extra")) {
                JSONObject extraObject = jsonObject.getJSONObject("extra");
                if (!extraObject.isNull("courseTime")) {
                    str = extraObject.getString("courseTime");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    private void hideRefreshIndicator() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Required-course counterpart of loadElectiveCourseList. It sends no category but may send a
     * module id, and it has no selected-minutes label. Paging, empty and failure handling work the
     * same way.
     */
    private void loadCompulsoryCourseList(RequiredElectiveClick currentClick2) {

        if (courses == null || courses.size() == 0) {
            showLoading();
        }
        Request_Course_Module moduleClick = currentClick2.getRequest_Course_Module();
        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());//项目ID
            params.put("segmentId", examinationContent.getSegmentId());//阶段ID
        }
        if ("-1".equals(currentClick2.getTypes()) || currentClick2.getTypes() == null) {//全部课程或者null
        } else {
            params.put("types", currentClick2.getTypes());//学习状态
        }

        // A module whose id is -1 sends no moduleId, so courses from all modules are listed.
        if (moduleClick != null && moduleClick.getId() != -1L) {
            long moduleId = moduleClick.getId();
            params.put("moduleId", moduleId);//模块ID
        }

        String url = ApiUrls.getInstance().requestCourseListUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()
                ) {
                    return;
                }
                try {
                    layoutAbnormal.setVisibility(View.GONE);
                    String result = new String(responseBody);
                    //获取总数
                    totalCount = ResponseParser.parseTotalCount(result);
                    List<RequiredElectiveCourse> requiredCourses = ResponseParser.parseCourses(result, courseType);
                    // An empty first page shows the empty state, and an empty later page only ends
                    // the loading-more state. Both leave the current rows as they are.
                    if ((requiredCourses == null || requiredCourses.size() == 0)) {//没有数据
                        if (pageNum > 1) {
                            resetLoadingMore();
                        } else {
                            showEmptyState();
                        }
                        return;
                    }
                    hideLoading();
                    resetLoadingMore();
                    if (courses != null) {
                        if (pageNum == 1) {
                            courses = requiredCourses;
                        } else {
                            courses.addAll(requiredCourses);
                        }
                    }
                    refreshCourseList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()
                ) {
                    return;
                }
                try {
                    if (loadingMore && pageNum > 1) {
                        pageNum--;
                    }
                    BaseBean baseBean = JsonUtil.fromJson(new String(responseBody), BaseBean.class);
                    if (!StringUtils.isEmpty(baseBean.getMessage())) {
                        layoutAbnormal.setVisibility(View.VISIBLE);
                        tvAbnormal.setText(baseBean.getMessage());
                        resetLoadingMore();
                    } else {
                        showLoadFailed();
                        resetLoadingMore();
                    }
                } catch (Exception e) {
                    showLoadFailed();
                    resetLoadingMore();
                }

            }
        });
    }

    /**
     * Creates one loading dialog lazily and reuses it for every later course open.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingProgressBar(this, R.style.custom_dialog_style);
        }
        loadingDialog.show();
    }

    /**
     * Expects showLoadingDialog to have run first, since loadingDialog stays null until then. An
     * already hidden dialog is left alone.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Asks the server whether the course may be entered. A result code of 0 continues to
     * openCourseDetail, and any other code shows the network-failure toast. The loading dialog is
     * closed before either outcome.
     */
    private void checkEntranceState(RequiredElectiveCourse Course) {
        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();

        ExaminationContent session = Course.getExaminationContent();
        // orgId carries the examination content id, the same value sent as itemId in list
        // requests, and the course id goes into the URL path.
        params.put("orgId", session.getId());
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("segId", session.getSegmentId());
        params.put("type", 1);
        String url = ApiUrls.getInstance().courseEntranceUrl(activity, Course.getId());//课程id
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()
                ) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    entranceState = gson.fromJson(result, EntranceStateBean.class);
                    if (entranceState.getResultCode() == 0) {
                        openCourseDetail(Course);
                    } else {
                        StringUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.network_fail));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()
                ) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                    StringUtils.showToast(RequiredElectiveCourseActivity.this, baseBean.getMessage());
                } catch (Exception e) {
                    StringUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.network_fail));
                }
            }
        });
    }

    /*
           判断是否有未显示完的条目。
           如果没有，就不显示loading；否则，显示loading。
            */
    private boolean hasUnseenItems() {
        // Compares the visible row span with every row the full result would need. For example,
        // totalCount 5 with no header and 1 footer needs 6 rows: a span of positions 0–5 gives 6,
        // so false and the footer stays hidden; a span of 0–4 gives 5, so true.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    /**
     * Wires the retry button, recycler and refresh callbacks, plus end-of-list paging.
     * setupRecyclerView must run first because the last line uses courseIntermediary.
     */
    private void setupListeners() {
        net_freshButton.setOnClickListener(this);

        recyclerView.setRecyclerListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The row count excludes the footer, so stopping on the last course row is enough
                // to trigger. For example, with totalCount 23 and 20 rows loaded, pageNum goes
                // from 2 to 3. After 3 more rows, the next idle state sees 23 == 23 and shows no
                // more data.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                //滚动停止 & 到达最后一项 & 当前没有正在加载更多 & 当前的条目总数小于实际的总数
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition >= itemCount - 1
                        && !loadingMore && totalCount > courses.size()
                        && courses.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    showNoMoreData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        courseIntermediary.setItemClickListener(this);
    }


    /**
     * The intermediary renders the course list, and the header/footer adapter wraps it and appends
     * the footer. setupFooterView must have run, or a null footer would be added.
     */
    private void setupRecyclerView() {
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courseIntermediary = new RequiredElectiveIntermediary(activity, courses);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
        if (headerFooterAdapter != null) {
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
     * Inflates the paging footer without a parent. setupRecyclerView attaches it to the adapter.
     */
    private void setupFooterView() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerTextView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * Reloads the module list for the current item. The right tab is shown when modules exist,
     * hidden in required mode when none do, and kept visible in elective mode, where it is the
     * status filter. Failures are ignored, leaving the earlier modules in place.
     */
    private void loadModuleFilter() {
        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());
        }
        String url = ApiUrls.getInstance().allCourseModuleUrl(activity);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()
                ) {
                    return;
                }
                try {
                    String result = new String(responseBody);
                    modules = ResponseParser.parseModules(result);//取出所有课程模块的数据，放在模块filter里面
                    if (modules != null && modules.size() > 0) {
                        rightClickTextView.setVisibility(View.VISIBLE);
                    } else if ("1".equals(courseType)) {
                        rightClickTextView.setVisibility(View.GONE);
                    } else {
                        rightClickTextView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Clears the shared dialog helper's state, then requests progress by course type and item id.
     * On success the header counts are filled, and the attention icon appears only when the user's
     * score flag is set. A failure leaves the header unchanged.
     */
    private void loadStudyProgress() {
        httpClient = ApiClientManager.getInstance(this).createClient();
        HomeworkDialogHelper.getInstance().release();
        StudyProgressRequester.getInstance().requestStudyProgress(
                this,
                httpClient,
                courseTypeId,
                examinationContent.getId(),
                new StudyProgressCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()) {
                            return;
                        }
                        String result = new String(body);
                        Gson gson = new Gson();
                        studyProgress = gson.fromJson(result, StudyProgressBean.class);
                        if (User.getInstance().getShowScoreFlag(RequiredElectiveCourseActivity.this)) {
                            attentionImage.setVisibility(View.VISIBLE);
                        }
                        HomeworkDialogHelper.getInstance().showStudyProgress(RequiredElectiveCourseActivity.this
                                , studyProgress.getData().getData()
                                , courseType
                                , requireTextView
                                , finishTextView
                                , achieveTextView
                                , progressRateBar
                                , rateTextView);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {

                    }
                });

    }

    /**
     * Builds a status filter request. The current module is kept unless it is the "全部课程模块" entry,
     * so picking a status does not drop an active module filter. currentClick must be non-null
     * here.
     */
    private void showAllCoursesFilter() {
        RequiredElectiveClick req = new RequiredElectiveClick();
        Request_Course_Module moduleClick = currentClick.getRequest_Course_Module();
        if (moduleClick != null) {
            if (!"全部课程模块".equals(moduleClick.getName())) {
                req.setRequest_Course_Module(moduleClick);
            }
        }
        req.setCourseOrModuleType("1");
        req.setCompulsoryOrElective(!"1".equals(courseType) ? "2" : "1");
        showFilterDialog(req);
    }

    /**
     * Inflates fresh content views each time and shows the category tree anchored under the filter
     * bar at full screen size. The "category" key passed here is the one onItemSelected checks.
     * categoryPopup exists only in elective mode.
     */
    private void showCategoryPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        View detailView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);
        // 展示popupWindow 参数
        categoryPopup.showLinkagePopup(StringUtils.getScreenWidth(this), StringUtils.getScreenHeight(this), categoryList, contentView, detailView, courseChooseLayout, leftClickTextView, "category", true);
    }

    /**
     * Applies the same unselected tab style the click handlers set inline: dark text and a down
     * arrow.
     */
    public void setUnselectedStyle(TextView view) {
        view.setTextColor(getResources().getColor(R.color.h3_black));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
    }

    /**
     * Restarts paging at page 1 with the current filter. Existing rows stay until the page-1
     * response replaces them.
     */
    private void reloadFromStart() {
        hideRefreshIndicator();
        pageNum = 1;
        // First load: build an all-statuses default filter. Only required mode resets the left
        // label, since elective mode's left tab shows the category.
        if (currentClick == null) {
            RequiredElectiveClick defaultClick = new RequiredElectiveClick();
            defaultClick.setCompulsoryOrElective(courseType);
            defaultClick.setCourseOrModuleType("1");
            defaultClick.setTypes("-1");
            if ("1".equals(courseType)) { //必修课
                leftClickTextView.setText("全部课程");
            }
            currentClick = defaultClick;
        } else {
            // Later loads relabel the status tab from types: "-1" all, "0" studying, "1" not
            // studied, "2" completed. Required mode labels the left tab and elective mode the
            // right tab, and a null or empty types value leaves the label unchanged.
            boolean isRequired = "1".equals(courseType);
            String type = currentClick.getTypes();
            if (type != null && !type.isEmpty()) {
                if (isRequired) {
                    switch (type) {
                        case "-1":
                            leftClickTextView.setText("全部课程");
                            break;
                        case "0":
                            leftClickTextView.setText("学习中");
                            break;
                        case "1":
                            leftClickTextView.setText("未学习");
                            break;
                        case "2":
                            leftClickTextView.setText("已完成");
                            break;
                        default:
                            leftClickTextView.setText("全部课程");
                            break;
                    }
                } else { //选修课
                    switch (type) {
                        case "-1":
                            rightClickTextView.setText("全部课程");
                            break;
                        case "0":
                            rightClickTextView.setText("学习中");
                            break;
                        case "1":
                            rightClickTextView.setText("未学习");
                            break;
                        case "2":
                            rightClickTextView.setText("已完成");
                            break;
                        default:
                            rightClickTextView.setText("全部课程");
                            break;
                    }
                }
            }
        }
        if ("1".equals(courseType)) {//必修课
            loadCompulsoryCourseList(currentClick);
        } else if ("2".equals(courseType)) {//选修课
            loadElectiveCourseList(currentClick);
        }
    }

    /**
     * Full-screen loading state: the retry button is hidden, and the empty container shows the
     * waiting text with a spinner and no image.
     */
    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty-result state for page 1. Unlike the other state helpers, it uses mRlEmpty and mTvEmpty
     * without null checks.
     */
    private void showEmptyState() {
        mRlEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.VISIBLE);
        showNoContentText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContentText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.no_content,
                    0,
                    0);
            mTvEmpty.getVisibility();
        }
    }

    /**
     * Shows the retry button, failure text and offline image. It does not change the container's
     * visibility, so the state appears only where showLoading has already shown the container.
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

    private void showEmptyContainer() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the course's basic data, then checks that it is published with state "1" and not
     * expired. A course without a third-party URL opens the in-app study screen with its source.
     * Otherwise a web course screen opens with a timing parameter bean.
     */
    private void openCourseDetail(RequiredElectiveCourse course) {
        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("segId", course.getExaminationContent().getSegmentId());
        String url = ApiUrls.getInstance().courseBasicUrl(activity, course.getId());//课程id
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String result = new String(responseBody);
                    CourseBasicBean courseBasic = new Gson().fromJson(result, CourseBasicBean.class);
                    RequiredElectiveCourseActivity.this.courseBean = courseBasic.getData().getCourse();
                    if (!RequiredElectiveCourseActivity.this.courseBean.getPublishState().equals("1")) {
                        StringUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.no_publish_under_carriage));
                    } else if (RequiredElectiveCourseActivity.this.courseBean.isIsExpire()) {
                        StringUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.out_of_date));
                    } else {
                        if (TextUtils.isEmpty(RequiredElectiveCourseActivity.this.courseBean.getThirdCourseUrl())) {
                            ProjectCourseStudyActivity.Launcher.start(RequiredElectiveCourseActivity.this, RequiredElectiveCourseActivity.this.courseBean.getSource(), course);
                            return;
                        }
                        String url = RequiredElectiveCourseActivity.this.courseBean.getThirdCourseUrl();
                        Intent intent = new Intent(activity, ICourseActivity.class);
                        intent.putExtra("title", R.string.third_course);
                        // The fixed tags 71 and 68 and the zero video id are passed through
                        // unchanged to the web course screen.
                        intent.putExtra("fromTag", 71);
                        intent.putExtra("htmlUrl", url);
                        intent.putExtra("courseName", course.getName());
                        ExaminationContent examinationContent = course.getExaminationContent();
                        VideoTimingParamBean bean = new VideoTimingParamBean();
                        bean.setCourseId(course.getId());
                        bean.setItemId(examinationContent.getId());
                        bean.setSegId(examinationContent.getSegmentId());
                        bean.setVideoIdLong(0L);
                        bean.setOpenClassTag(68);
                        intent.putExtra("aiCourseTimingParam", bean);
                        activity.startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (RequiredElectiveCourseActivity.this.isFinishing() || RequiredElectiveCourseActivity.this.isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                    StringUtils.showToast(RequiredElectiveCourseActivity.this, baseBean.getMessage());
                } catch (Exception e) {
                    StringUtils.showToast(RequiredElectiveCourseActivity.this, getString(R.string.network_fail));
                }
            }
        });
    }

    /**
     * Receives picks from the filter lists as a serialized RequiredElectiveClick. The pick becomes
     * currentClick, the tab labels are updated and the list restarts at page 1. The overlay is
     * closed and pull-to-refresh re-enabled.
     */
    public class CourseModuleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            currentClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            String types = currentClick.getCompulsoryOrElective();//必修课还是选修课
            String clicked = currentClick.getStr();//点击项的文字
            selectedModule = currentClick.getRequest_Course_Module();
            if ("1".equals(courseType)) {//必修课
                if (!TextUtils.isEmpty(clicked)) {
                    leftClickTextView.setText(clicked);
                }
                if (selectedModule != null) {
                    String moduleName = selectedModule.getName();
                    if (!TextUtils.isEmpty(moduleName)) {
                        rightClickTextView.setText(moduleName);
                    }
                }
            } else {//选修
                if (!TextUtils.isEmpty(clicked)) {
                    rightClickTextView.setText(clicked);
                }
            }
            // Emptying both the list and the intermediary makes the loader see an empty list, so
            // the full-screen loader shows instead of stale rows.
            if (courses != null)
                courses.clear();
            courseIntermediary.clearCourses();
            hideRefreshIndicator();
            pageNum = 1;
            // The load is chosen by the pick's own required/elective flag, not by this screen's
            // courseType.
            if ("1".equals(types)) {
                loadCompulsoryCourseList(currentClick);
            } else if ("2".equals(types)) {//选修
                loadElectiveCourseList(currentClick);
            }
            back_layout.setVisibility(View.GONE);
            dialogContainer.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Shows the in-page filter list over a dimmed backdrop and disables pull-to-refresh while it
     * is open. Type "1" builds status options and type "2" builds one option per module. Any
     * option click resets both tab styles.
     */
    public void showFilterDialog(RequiredElectiveClick d) {
        back_layout.setVisibility(View.VISIBLE);
        dialogContainer.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(false);
        dialogListView.setDivider(null);
        PopupListAdapter Adapter1 = new PopupListAdapter(activity);
        if (d.getCourseOrModuleType().equals("1")) {
            List<RequiredElectiveClick> clicks = new ArrayList<>();
            Resources res = activity.getResources();
            String[] names = res.getStringArray(R.array.course_click_left);

            for (int i = 0; i < names.length; i++) {
                RequiredElectiveClick req = new RequiredElectiveClick();
                req.setCompulsoryOrElective(d.getCompulsoryOrElective());
                req.setCourseOrModuleType(d.getCourseOrModuleType());
                req.setStr(names[i]);
                // Status codes follow string-array order minus one: entries 0, 1, 2, 3 get types
                // "-1", "0", "1", "2". The first entry is the all-statuses option.
                req.setTypes(String.valueOf(i - 1));
                if (d.getRequest_Course_Module() != null) {
                    req.setRequest_Course_Module(d.getRequest_Course_Module());
                }
                clicks.add(req);
            }
            Adapter1.setDialog(dialog3);
            Adapter1.setData(clicks);
            dialogListView.setAdapter(Adapter1);
        } else if (d.getCourseOrModuleType().equals("2")) {
            List<Request_Course_Module> clicks = d.getList();
            List<RequiredElectiveClick> clicks2 = new ArrayList<>();
            // Each module option keeps the current status types, so choosing a module does not
            // reset the status filter.
            for (Request_Course_Module c : clicks) {
                RequiredElectiveClick req = new RequiredElectiveClick();
                req.setCompulsoryOrElective(d.getCompulsoryOrElective());
                req.setCourseOrModuleType(d.getCourseOrModuleType());
                req.setRequest_Course_Module(c);
                req.setTypes(d.getTypes());
                clicks2.add(req);
            }
            Adapter1.setDialog(dialog3);
            Adapter1.setData(clicks2);
            dialogListView.setAdapter(Adapter1);
        }
        Adapter1.setOnOptionClickListener(new PopupListAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(View v) {
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            }
        });
    }

}
