/*
 * Shows a paged list of elective courses for the examination item passed in the intent, and lets
 * the user tick courses and send the chosen ids to the server. Each course page is fetched over
 * HTTP and parsed with Gson. Page 1 replaces the list and later pages append to it through the
 * adapter's load-more callback. Taps update the static checkedCourseStates map, the
 * selectedCourses list and a running totalDuration, which is shown as minutes against the required
 * hours. A three-column category popup sets categoryId and reloads page 1. A dialog fragment
 * reports back through the two listener interfaces.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.SelectiveCourseAdapter;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import adapter.CategoryAdapter;

import widget.CustomLoadMoreView;

/**
 * 选修课列表页面
 */
public class SelectiveChooseActivity extends BaseActivity implements View.OnClickListener, SelectedCourseDialogFragment.DismissListener, SelectedCourseDialogFragment.SelectedCourseListener {
    public LinearLayout backButton;
    public TextView titleView, tipView, rightTopView, categoryButton, timeTextView, confirmButton;
    public RelativeLayout saveLayout, topLayout, loginLayout, headerLayout, contentLayout, popLayout, detailLayout, emptyContainer, courseTimeLayout, courseSelectionLayout;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public TextView emptyTextView;
    public CircularProgressBar emptyLoader;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public boolean hasMore;
    /**
     * Sent as pageSize on every course request. The load-more check compares loadedCount with the
     * server's totalCount, not with this constant.
     */
    public static final int PAGE_SIZE = 10;
    public ProgressBar loadMoreProgress;

    public Button refreshButton;
    public SelectiveCourseAdapter courseAdapter;

    /**
     * Backing list for the course adapter. A first-page response replaces it with the parsed list,
     * and later pages append to it, so click positions index directly into it.
     */
    public List<SelectiveCourse.DataBean> courses = new ArrayList<>();
    public View anchorView;
    /**
     * Static map from course id to selection state: true means selected and false means
     * deselected. An absent id means the course has never been tapped. It is cleared in onCreate
     * and on every successful first-page load, so it only reflects the current screen's taps.
     */
    public static Map<String, Boolean> checkedCourseStates = new HashMap<>();
    /**
     * Static list of chosen courses, kept in the order they were tapped. Its ids are joined with
     * commas when the choice is submitted.
     */
    public static List<SelectiveCourse.DataBean> selectedCourses = new ArrayList<>();
    /**
     * Sum of the selected courses' durations, each parsed as an int. The label shows totalDuration
     * / 60 using integer division, so 150 becomes 2.
     */
    public int totalDuration = 0;//课程总时长
    /**
     * This holds the number of courses loaded so far (courses.size()), not a
     * page index. Load-more continues while it is below totalCount. For example, with totalCount
     * 23, loads of 10, 10 and 3 give 23, and the next request calls loadMoreEnd.
     */
    public int loadedCount = 0;
    /**
     * Parsed from the page section of each course response. Load-more keeps going only while
     * loadedCount is below it.
     */
    public int totalCount = 0;
    public int selectedCount = 0;
    public PopupWindow categoryPopup;
    public ExaminationContent examinationContent;
    /**
     * A value of 0 means no filter: the categoryId parameter is then left out of the course
     * request.
     */
    public long categoryId;//当前选中的分类的id
    public SelectiveCategory categoryResponse;
    public List<SelectiveCategory.DataBean> categoryList, topCategories;
    /**
     * Lists shown in the third and second popup columns. Clicks on a higher column reassign them
     * from the category maps.
     */
    public List<SelectiveCategory.DataBean> thirdCategories = new ArrayList<>();
    public List<SelectiveCategory.DataBean> secondCategories = new ArrayList<>();
    /**
     * Keyed by the parent's id string. Each value is the child list shown in the next popup
     * column, with a synthetic "全部" entry first when the parent is a real category.
     */
    public Map<String, List<SelectiveCategory.DataBean>> secondCategoryMap, thirdCategoryMap;
    /**
     * Static page number of the last page that loaded successfully. It is set only in onSuccess,
     * so a failed page is requested again with the same number.
     */
    public static int pageNum = 1; //课程的页码
    @Override
    public int getLayoutId() {
        return R.layout.activity_selective_choose;
    }
    public ImageView maskImage, transparentMask ;
    public RelativeLayout rootLayout;
    public Activity activity;
    public SelectedCourseDialogFragment courseDialogFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // 加请求头
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.addHeader("User-Agent", "grtapp,android-V1.0.0");
        checkedCourseStates.clear();
        initView();
        initRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadFirstPage();
    }

    /**
     * 展示第一页选修课内容
     */
    private void loadFirstPage() {
        loadCoursePage(1);
    }

    /**
     * 初始化布局
     */
    @SuppressLint("StringFormatMatches")
    private void initView() {
        // Pushes the title bar down by the status bar height so it is not drawn underneath it.
        topLayout = (RelativeLayout) findViewById(R.id.setting_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(activity), 0, 0);
        topLayout.setLayoutParams(layoutParams);

        //intent传递必不可少的数据
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        titleView = (TextView) findViewById(R.id.title_name);
        backButton = (LinearLayout) findViewById(R.id.title_back);
        rightTopView = (TextView) findViewById(R.id.right_top_textview);
        saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
        loginLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        headerLayout = (RelativeLayout) findViewById(R.id.header_title_view);
        categoryButton = (TextView) findViewById(R.id.left_click_textView);
        popLayout = (RelativeLayout) findViewById(R.id.pop_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_lesson);
        emptyLoader = (CircularProgressBar) findViewById(R.id.pb_empty_loader);
        emptyTextView = (TextView) findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        refreshButton = (Button) findViewById(R.id.net_fresh);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);
        timeTextView = (TextView) findViewById(R.id.tv_course_time);//本地已选课时
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        courseTimeLayout = (RelativeLayout) findViewById(R.id.ll_course_time);
        courseSelectionLayout = (RelativeLayout) findViewById(R.id.rl_course_selection_info);
        transparentMask = (ImageView ) findViewById(R.id.iv_touming);//弹出已选课程时显示的遮盖
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load);

        refreshButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        courseTimeLayout.setOnClickListener(this);

        titleView.setText(R.string.select_lesson);
        categoryButton.setText(R.string.lesson_category);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        transparentMask.setVisibility(View.GONE);
        // Initial label: 0 selected minutes against the required count.
        timeTextView.setText(String.format(getResources().getString(R.string.select_lesson_all_time), 0, examinationContent.getAssessNumTimes()));
        //设置刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoursePage(1);//刷新当前页面，就是接口传进去的参数是第一页
            }
        });
    }

    /**
     * The adapter is built over the current courses list. Later pages reach it through setNewData
     * in showCourses, not through this reference.
     */
    private void initRecyclerView() {
        selectedCourses.clear();
        layoutManager = new LinearLayoutManager(activity);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            courseAdapter = new SelectiveCourseAdapter(SelectiveChooseActivity.this,
                    R.layout.item_selective_course,
                    courses);
            courseAdapter.setHasStableIds(true);
            recyclerView.setAdapter(courseAdapter);
            //设置方法为点击选中与不选中
            courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @SuppressLint("StringFormatMatches")
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Drops rapid repeat taps so one touch cannot toggle a course twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    SelectiveCourse.DataBean dataBean = courses.get(position);
                    // Only rows whose chkState is true can be toggled. Taps on any other row are
                    // ignored.
                    if (dataBean.isChkState()) {
                        // Three cases: an id not yet in the map becomes selected, true becomes
                        // false, and false becomes true. selectedCourses is kept in step, with an
                        // add or a remove each time.
                        if (checkedCourseStates == null || checkedCourseStates.get(dataBean.getId()) == null) {
                            checkedCourseStates.put(dataBean.getId(), true);
                            selectedCourses.add(dataBean);
                        } else if (checkedCourseStates.get(dataBean.getId())) {
                            checkedCourseStates.put(dataBean.getId(), false);
                            selectedCourses.remove(dataBean);
                        } else {
                            checkedCourseStates.put(dataBean.getId(), true);
                            selectedCourses.add(dataBean);
                        }
                        // Must run after the map is updated, because updateDuration reads the new
                        // state to decide whether to add or subtract.
                        updateDuration(dataBean);
                        // Whole minutes only: for example, totalDuration 130 shows as 2.
                        timeTextView.setText( String.format(getResources().getString(R
                                .string.select_lesson_all_time), totalDuration/60, examinationContent
                                .getAssessNumTimes()));
                        courseAdapter.notifyDataSetChanged();
                    }
                }
            });
            courseAdapter.setLoadMoreView(new CustomLoadMoreView());
            courseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Posting with zero delay moves the check to the next main-loop turn instead
                    // of running inside the adapter's scroll callback.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with totalCount 23 and loadedCount 20, page pageNum + 1
                            // is requested. With loadedCount 23, the footer is switched to its
                            // finished state.
                            if (loadedCount < totalCount) {
                                loadCoursePage(pageNum + 1);
                            } else {
                                courseAdapter.loadMoreEnd();
                            }
                        }
                    }, 0);
                }
            }, recyclerView);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 根据课程的选中状态增减已选课程总时长
     *
     * @param dataBean
     */
    private void updateDuration(SelectiveCourse.DataBean dataBean) {
        // Precondition: the map already holds a state for this id, because the Boolean is unboxed.
        // The duration must be an integer string, or parseInt throws. For example, selecting 45
        // and then 90 gives 135, and deselecting the 45 course leaves 90.
        String timeString = dataBean.getDuration();
        int oneCourseTime = Integer.parseInt(timeString);//每个课的时长
        if (checkedCourseStates.get(dataBean.getId())) {
            totalDuration += oneCourseTime;//总的课的时长
        } else {
            totalDuration -= oneCourseTime;//总的课的时长
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                loadCoursePage(1);
                break;
            case R.id.left_click_textView:
                requestCategories();
                break;
            case R.id.ll_course_time:
                // The selected-courses dialog opens only when at least one course is ticked.
                // Otherwise a toast explains why nothing happened.
                if (courses == null || selectedCourses.size() == 0) {
                    StringUtils.showToast(activity, getString(R.string.no_select_course));
                } else {
                    showCourseDialog();
                }
                break;
            case R.id.tv_confirm:
                showCompleteDialog();
                break;
            default:
                break;
        }
    }

    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.Builder dialogBuilder;

    //选课完成的弹窗
    public void showCompleteDialog() {
        if (courses == null || selectedCourses.size() == 0) {
            StringUtils.showToast(activity, getString(R.string.no_choose_course));
            return;
        }
        if (videoDialog != null) {
            videoDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(activity);
        dialogBuilder.setTitle(getString(R.string.select_complete));

        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts the upload. The dialog closes right away while the spinner
                // replaces the confirm button.
                submitCourses();
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton(getString(R.string.go_on_select_course), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                videoDialog.dismiss();
            }
        });
        videoDialog = dialogBuilder.createDialog(0);
        // Touches outside the dialog do not close it, so the user must pick confirm or continue
        // selecting.
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.show();
    }

    public TextView confirmButton1;
    /**
     * Sends the item, segment, project and comma-joined course ids in a POST request. On success
     * the activity finishes. On any result the confirm button comes back.
     */
    private void submitCourses() {
        showConfirmLoading();
        RequestParams params = new RequestParams();
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());
            params.put("segmentId", examinationContent.getSegmentId());
            params.put("projectId", User.getInstance().getProjectID(activity));
            String courseIds = "";
            // Joins ids without a trailing comma: for example, ids 12, 7 and 30 give "12,7,30".
            for (int i = 0; i < selectedCourses.size(); i++ ) {
                SelectiveCourse.DataBean dataBean = selectedCourses.get(i);
                if ( i == selectedCourses.size() - 1) {
                    courseIds += dataBean.getId();
                } else {
                    courseIds += dataBean.getId() + ",";
                }
            }
            params.put("courseIds", courseIds);
            httpClient.post(ApiUrls.getInstance().selectiveAddCourseUrl(activity), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] data) {
                    try {
                        // Callbacks that arrive after the activity is closing skip all UI work.
                        if (isDestroyed() || isFinishing()) return;
                        // Runs before parsing, so the confirm button reappears even if the body is
                        // not valid JSON and the catch block is reached.
                        showConfirmButton();
                        String result = new String(data);
                        JSONObject object = new JSONObject(result);
                        // getBoolean throws when the key is missing. The exception lands in the
                        // catch block and no toast is shown.
                        Boolean success = Boolean.valueOf(object.getBoolean("success"));
                        if (success ) {
                            StringUtils.showToast(activity, getString(R.string.add_success));
                            if (courseDialogFragment != null) {
                                courseDialogFragment.dismiss();
                            }
                            // The dialog fragment is dismissed first so it does not outlive the
                            // finishing activity.
                            finish();
                        } else {
                            StringUtils.showToast(activity, getString(R.string.add_fail_server));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int status, Header[] headers, byte[] data, Throwable error) {
                    try {
                        if (isDestroyed() || isFinishing()) return;
                        showConfirmButton();
                        StringUtils.showToast(activity, getString(R.string.add_fail_bad_net));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * The confirm button and the pb_load spinner take the same slot. These two helpers swap which
     * one is visible.
     */
    private void showConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
        loadMoreProgress.setVisibility(View.GONE);
    }

    private void showConfirmLoading() {
        confirmButton.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.VISIBLE);

    }

    /**
     * 加载课程，分页形式加载
     *
     * @param page
     */
    @SuppressLint("StringFormatMatches")
    private void loadCoursePage(final int page) {
        if (page == 1) {
            selectedCourses.clear();
            totalDuration = 0;
            timeTextView.setText(String.format(getResources().getString(R.string.select_lesson_all_time), totalDuration / 60, examinationContent
                    .getAssessNumTimes()));
            showLoading();
        }
        // Reset to true on every request. It becomes false only when a later page fails.
        canLoadMore = true;
        RequestParams params = new RequestParams();
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());
            // When categoryId is 0, no categoryId parameter is sent and the server's unfiltered
            // list is requested.
            if (categoryId != 0) {
                params.put("categoryId", categoryId);
            }
            //整型类型的参数
            params.put("pageSize", PAGE_SIZE);
            params.put("pageNum", page);
            params.put("segmentId", examinationContent.getSegmentId());
        }
        httpClient.get(ApiUrls.getInstance().selectiveCourseListUrl(this), params, new
                JsonResponseHandler() {
                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        try {
                            if (isFinishing() || isDestroyed()) return;
                            refreshLayout.setRefreshing(false);
                            // Recorded only now, so the next load-more asks for the page after the
                            // one that actually arrived.
                            pageNum = page;
                            String result = new String(body);
                            Gson gson = new Gson();
                            SelectiveCourse selectiveCourse = gson.fromJson(result, SelectiveCourse.class);
                            if (selectiveCourse.getData() != null ) {
                                // An empty page: if it is a later page, the footer shows that
                                // there is no more data. If it is page 1, the no-content panel is
                                // shown.
                                if  (selectiveCourse.getData().size() == 0) {
                                    if (page > 1) {
                                        courseAdapter.loadMoreEnd();
                                    } else {
                                        showEmptyContainer();
                                    }
                                } else {
                                    hideLoading();
                                    if (page == 1) {
                                        timeTextView.setText(String.format(getResources().getString(R
                                                .string.select_lesson_all_time), 0, examinationContent
                                                .getAssessNumTimes()));
                                        // A fresh first page drops every earlier tick, so the map
                                        // and list start empty for the new list.
                                        selectedCourses.clear();
                                        checkedCourseStates.clear();
                                    } else {
                                        // The total is rebuilt from selectedCourses after an
                                        // appended page, so the label matches the list. For
                                        // example, durations 60 and 120 give 180, which shows as
                                        // 3.
                                        int oneCourseTime;//每个课的时长
                                        totalDuration = 0;
                                        for (int i = 0; i < selectedCourses.size(); i++) {
                                            oneCourseTime = Integer.parseInt(selectedCourses.get(i).getDuration());
                                            totalDuration += oneCourseTime;//总的课的时长
                                        }
                                        timeTextView.setText(String.format(getResources().getString(R
                                                .string.select_lesson_all_time), totalDuration/60, examinationContent
                                                .getAssessNumTimes()));
                                    }
                                    if (courses != null ) {
                                        if (page == 1) {
                                            // The list is replaced rather than refilled.
                                            // showCourses then hands the new instance to the
                                            // adapter.
                                            courses = selectiveCourse.getData();
                                        } else {
                                            courses.addAll(selectiveCourse.getData());
                                            // This branch only runs with non-empty data, so
                                            // loadMoreComplete is the call that happens here.
                                            if (selectiveCourse.getData() != null && selectiveCourse.getData().size() > 0) {
                                                courseAdapter.loadMoreComplete();
                                            } else {
                                                courseAdapter.loadMoreEnd();
                                            }
                                        }
                                        // For example, with totalCount "23" after pages of 10 and
                                        // 10, loadedCount is 20 and one more request follows.
                                        totalCount = Integer.parseInt(selectiveCourse.getPage().getTotalCount());
                                        loadedCount = courses.size();
                                        showCourses(courses,page);
                                    }

                                }
                            } else {
                                showEmptyContainer();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(final int status, Header[] headers, byte[] body, Throwable error) {
                        try {
                            if (isFinishing() || isDestroyed()) return;
                            refreshLayout.setRefreshing(false);
                            // A failed later page sets the footer to its failed state, which the
                            // library lets the user tap to retry. A failed first page shows the
                            // failure panel with the refresh button and clears the selection.
                            if (page > 1) {
                                canLoadMore = false;
                                courseAdapter.loadMoreFail();
                            } else {
                                showLoadFailed();
                                selectedCourses.clear();
                                totalDuration = 0;
                                timeTextView.setText(String.format(getResources().getString(R
                                        .string.select_lesson_all_time), totalDuration/60, examinationContent
                                        .getAssessNumTimes()));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
        );
    }

    public boolean canLoadMore = true;
    /**
     * setNewData rebinds the adapter to the list. disableLoadMoreIfNotFullPage turns load-more off
     * when the rows do not fill the screen.
     */
    private void showCourses(List<SelectiveCourse.DataBean> courses, int page) {
        this.courses = courses;
        courseAdapter.setNewData(courses);
        courseAdapter.disableLoadMoreIfNotFullPage();
        //给adapter放好数据
    }

    /**
     * 可见条目数是否不等于课程总数加一
     */
    private boolean isNotAllItemsVisible() {
        // Visible count is the last visible position minus the first completely visible position,
        // plus one. It is compared with totalCount + 1. For example, with positions 0 to 9 and
        // totalCount 9, the result is 10 == 10, which is false.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount + 1;
    }

    /**
     * Reuses the empty panel: it shows the refresh button and puts the offline icon above the
     * failure text.
     */
    private void showLoadFailed() {
        if (emptyTextView != null) {
            refreshButton.setVisibility(View.VISIBLE);
            emptyTextView.setText(R.string.load_fail);
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }


    /**
     * 获取选修课分类内容
     */
    private void requestCategories() {
        // Fetched again on every tap of the category button. On success the tree is rebuilt and
        // the popup opens. A failure does nothing visible.
        RequestParams params = new RequestParams();
        if (examinationContent != null) {
            params.put("itemId", examinationContent.getId());
        }
        httpClient.get(ApiUrls.getInstance().selectiveCourseCategoryListUrl(this), params, new
                JsonResponseHandler() {
                    @Override
                    public void onSuccess(int status, Header[] headers, byte[] body) {
                        try {
                            if (isDestroyed() || isFinishing()) return;
                            String jsonstr = new String(body);
                            Gson gson = new Gson();
                            categoryResponse = gson.fromJson(jsonstr, SelectiveCategory.class);
                                // The flat list must be stored before buildCategoryTree, which
                                // reads categoryList. The popup then reads topCategories and both
                                // maps. If parsing or building throws, the catch block runs and
                                // the popup does not open.
                                categoryList = categoryResponse.getData();
                                buildCategoryTree();
                                showCategoryPopup(popLayout, categoryButton, topCategories, secondCategoryMap, thirdCategoryMap);
                                //右箭头变色
                                categoryButton.setTextColor(getResources().getColor(R.color
                                        .blue_4D83EF));
                                // The blue text and arrow mark the popup as open. The popup's
                                // dismiss listener restores the normal style.
                                categoryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R
                                        .drawable.blue_arrow, 0);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                    }
                }
        );

    }

    /**
     * Builds a three-level tree from the flat list by parentId, where "0" marks a top-level
     * category. For example, A(1, parent 0), B(2, parent 1) and C(3, parent 2) give top [全部, A],
     * second {"0": [], "1": [全部, B]} and third {"0": [], "2": [全部, C]}.
     */
    private void buildCategoryTree() {
        topCategories = new ArrayList<>();
        SelectiveCategory.DataBean allItemBean = new SelectiveCategory.DataBean();
        allItemBean.setId("0");
        allItemBean.setName("全部");
        allItemBean.setParentId("0");
        allItemBean.setSort(0);
        topCategories.add(allItemBean);
        secondCategoryMap = new HashMap<>();
        thirdCategoryMap = new HashMap<>();
        // With no categories, only the top "全部" entry and empty maps remain, and the popup shows
        // just that one row.
        if ( categoryList == null || categoryList.size() == 0) {
            return;
        }
        for ( SelectiveCategory.DataBean dataBean : categoryList) {
            if (dataBean.getParentId().equals("0")) {
                topCategories.add(dataBean);
            }
        }
        for (int i = 0;i < topCategories.size();i ++) {
            List<SelectiveCategory.DataBean> secondCategories = new ArrayList<>();
            for (int j = 0;j < categoryList.size();j ++) {
                if (categoryList.get(j).getParentId().equals(topCategories.get(i).getId())
                        && Long.valueOf(topCategories.get(i).getId()) != 0) {
                    secondCategories.add(categoryList.get(j));
                }
            }
            // Only real categories get a leading "全部" entry whose parentId points back to them.
            // The top-level "全部" keeps an empty list, so clicking it closes the popup.
            if (Long.valueOf(topCategories.get(i).getId()) != 0) {
                SelectiveCategory.DataBean allItemBean1 = new SelectiveCategory.DataBean();
                allItemBean1.setId("0");
                allItemBean1.setName("全部");
                allItemBean1.setParentId(topCategories.get(i).getId());
                allItemBean1.setSort(0);
                secondCategories.add(0, allItemBean1);
            }
            secondCategoryMap.put(topCategories.get(i).getId(), secondCategories);
        }

        // Every second-level entry, including each synthetic "全部", gets a third-level list. All
        // "全部" entries share the key "0" with an empty list, so later puts only overwrite one
        // empty list with another.
        for (String secondCategoryKey : secondCategoryMap.keySet()) {
            for (int k = 0;k < secondCategoryMap.get(secondCategoryKey).size();k ++) {
                List<SelectiveCategory.DataBean> thirdCategories = new ArrayList<>();
                for (int m = 0;m < categoryList.size();m ++) {
                    if (categoryList.get(m).getParentId().equals(secondCategoryMap.get(secondCategoryKey).get(k).getId())
                            && Long.valueOf(secondCategoryMap.get(secondCategoryKey).get(k).
                            getId()) != 0) {
                        thirdCategories.add(categoryList.get(m));
                    }
                }
                if (Long.valueOf(secondCategoryMap.get(secondCategoryKey).get(k).getId()) != 0) {
                    SelectiveCategory.DataBean allItemBean2 = new SelectiveCategory.DataBean();
                    allItemBean2.setId("0");
                    allItemBean2.setName("全部");
                    allItemBean2.setParentId(secondCategoryMap.get(secondCategoryKey).get(k)
                            .getId());
                    allItemBean2.setSort(0);
                    thirdCategories.add(0, allItemBean2);
                }
                thirdCategoryMap.put(secondCategoryMap.get(secondCategoryKey).get(k).getId(), thirdCategories);
            }
        }
    }

    /**
     * Three columns filled from the tree. Each click sets categoryId, then either fills and shows
     * the next column or closes the popup, relabels the button and reloads page 1. The second and
     * third adapters start on the field lists and are given new data through setData.
     */
    private void showCategoryPopup(View parentLayout, View anchorView1, List<SelectiveCategory.DataBean> firstCategories, final Map<String, List<SelectiveCategory.DataBean>> secondCategoryMap, final Map<String, List<SelectiveCategory.DataBean>> thirdCategoryMap) {
        View popup = LayoutInflater.from(this).inflate(R.layout.group_list, null, false);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        categoryPopup = new PopupWindow(popup, RelativeLayout.LayoutParams.MATCH_PARENT, metrics
                .heightPixels / 2);
        final ListView categoryListView = (ListView) popup.findViewById(R.id.lv_category);
        final ListView sonListView = (ListView) popup.findViewById(R.id.lv_son_category);
        final ListView grandsonListView = (ListView) popup.findViewById(R.id.lv_grandson_category);
        sonListView.setVisibility(View.INVISIBLE);
        grandsonListView.setVisibility(View.INVISIBLE);
        final CategoryAdapter categoryAdapter = new CategoryAdapter(activity, firstCategories, 0);
        final CategoryAdapter secondAdapter = new CategoryAdapter(activity, secondCategories, 1);
        final CategoryAdapter thirdAdapter = new CategoryAdapter(activity, thirdCategories, 2);
        sonListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sonListView.setAdapter(secondAdapter);
        grandsonListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        grandsonListView.setAdapter(thirdAdapter);
        //设置列表项的点击事件
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Set before the branch, so picking the top "全部" leaves categoryId at 0 and
                    // the reload is unfiltered.
                    categoryId = Long.valueOf(firstCategories.get(position).getId());
                    String itemName = firstCategories.get(position).getName();
                    categoryAdapter.setSelectedPosition(position);
                    secondCategories = secondCategoryMap.get(firstCategories.get(position).getId());
                    if (secondCategories != null && secondCategories.size() > 0) {
                        sonListView.setVisibility(View.VISIBLE);
                        secondAdapter.setData(secondCategories);
                        secondAdapter.notifyDataSetChanged();
                    } else {
                        categoryPopup.dismiss();
                        // The button reads "全部分类" instead of the bare "全部" when the unfiltered
                        // choice is made.
                        if (itemName.equals("全部")) {
                            itemName = "全部分类";
                        }
                        ((TextView)anchorView1).setText(itemName);
                        loadCoursePage(1);
                    }
            }
        });

        sonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryId = Long.valueOf(secondCategories.get(position).getId());
                String itemName1 = secondCategories.get(position).getName();
                secondAdapter.setSelectedPosition(position);
                thirdCategories = thirdCategoryMap.get(secondCategories.get(position).getId());
                // A "全部" entry stands for its parent: the filter and the label become the parent
                // top category's id and name.
                if (itemName1.equals("全部")) {
                    categoryId = Long.valueOf(secondCategories.get(position).getParentId());
                    for (int i = 0;i < firstCategories.size(); i++) {
                        if (secondCategories.get(position).getParentId().equals(firstCategories.get(i).getId())) {
                            itemName1 = firstCategories.get(i).getName();
                        }
                    }
                }
                // The "全部" entries map to an empty third list, so choosing one closes the popup
                // and reloads right away.
                if (thirdCategories != null && thirdCategories.size() > 0) {
                    grandsonListView.setVisibility(View.VISIBLE);
                    thirdAdapter.setData(thirdCategories);
                    thirdAdapter.notifyDataSetChanged();
                }else {
                    categoryPopup.dismiss();
                    ((TextView)anchorView1).setText(itemName1);
                    loadCoursePage(1);
                }

            }

        });
        grandsonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The third column is the last level, so any click there closes the popup.
                categoryPopup.dismiss();
                categoryId = Long.valueOf(thirdCategories.get(position).getId());
                String itemName2 = thirdCategories.get(position).getName();
                // "全部" here resolves to its second-level parent, and the label is looked up in the
                // current secondCategories.
                if (itemName2.equals("全部")) {
                    categoryId = Long.valueOf(thirdCategories.get(position).getParentId());
                    for (int i = 0;i < secondCategories.size(); i++) {
                        if (thirdCategories.get(position).getParentId().equals(secondCategories.get(i).getId())) {
                            itemName2 = secondCategories.get(i).getName();
                        }
                    }
                }
                thirdAdapter.setSelectedPosition(position);
                ((TextView)anchorView1).setText(itemName2);
                loadCoursePage(1);
            }
        });

        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryPopup.setFocusable(true);
        categoryPopup.setOutsideTouchable(true);
        // Setting a background drawable together with focusable and outside-touchable lets taps
        // outside close the popup.
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int halfWindowWidth = windowManager.getDefaultDisplay().getWidth() / 2;
        int halfPopupWindowWidth = categoryPopup.getWidth() / 2;
        //遮罩的位置，计算所在的位置
        int[] location = new int[2];
        anchorView1.getLocationInWindow(location);
        // Overwrites the in-window coordinates with on-screen ones, so the mask's offset uses the
        // screen position.
        anchorView1.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        //新建一个遮罩，添加打开popupwindow的时候的浅灰色的layout
        if (maskImage != null) {
            rootLayout.removeView(maskImage);
        }
        maskImage = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The mask starts below the anchor plus the popup layout's height. For example, with y 80,
        // anchor height 48 and layout height 40, the top margin is 168 pixels.
        params.setMargins(0, location[1] + anchorView1.getHeight() + parentLayout.getHeight(), 0,
                0);
        maskImage.setLayoutParams(params);
        maskImage.setBackgroundColor(getResources().getColor(R.color.black_30));
        rootLayout.addView(maskImage);//在根布局上添加view

        maskImage.setVisibility(View.VISIBLE);
        categoryPopup.showAsDropDown(parentLayout);
        //设置回调事件
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //消失的时候直接去掉遮罩
                maskImage.setVisibility(View.GONE);
                categoryButton.setTextColor(getResources().getColor(R.color.h3_black));
                categoryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                        .arrow_bottom, 0);
            }
        });
    }

    /**
     * Reuses the empty container as a loading panel: it hides the refresh button, removes the text
     * icon and shows the spinner.
     */
    private void showLoading(){
        refreshButton.setVisibility(View.GONE);
        showEmptyContainerView();
        if(emptyTextView != null){
            emptyTextView.setText(R.string.wait_for_loading);
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if(emptyLoader != null){
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showNoContentText() {
        if (emptyTextView != null) {
            emptyTextView.setText(getString(R.string.no_content_new));
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Returns early when emptyTextView is missing, and in that case the container is left as it
     * was.
     */
    private void hideLoading(){
        if(emptyTextView == null)
            return;
        hideEmptyContainer();
        if(emptyLoader != null){
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-content text and icon with the spinner hidden, for an empty first page or a
     * response with no data.
     */
    private void showEmptyContainer(){
        emptyContainer.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.VISIBLE);
        showNoContentText();
        if(emptyLoader != null){
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the height of the selection bar and the required count as a string. The transparent
     * mask stays visible until the fragment calls onDismiss.
     */
    private void showCourseDialog() {
        courseDialogFragment = SelectedCourseDialogFragment.newInstance(courseSelectionLayout.getHeight(), "" + examinationContent
                .getAssessNumTimes());
        courseDialogFragment.show(getSupportFragmentManager(), SelectedCourseDialogFragment
                .TAG);
        transparentMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        transparentMask.setVisibility(View.GONE);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onSelectedCoursesChanged(List<SelectiveCourse.DataBean> courses) {
        int oneCourseTime;//每个课的时长
        totalDuration = 0;
        for (String key : checkedCourseStates.keySet()) {
            System.out.println("Key = " + key);
            checkedCourseStates.put(key, false);
        }
        for (int i = 0; i < courses.size(); i++) {
            oneCourseTime = Integer.parseInt(courses.get(i).getDuration());
            totalDuration += oneCourseTime;//总的课的时长
        }
        for (String key : checkedCourseStates.keySet()) {
            for (int i = 0; i < courses.size(); i++) {
                if (key.equals(courses.get(i).getId())) {
                    checkedCourseStates.put(key, true);
                }
            }
        }
        // Redraws the rows so their check marks follow the updated map.
        courseAdapter.notifyDataSetChanged();
        timeTextView.setText(String.format(getResources().getString(R
                .string.select_lesson_all_time), totalDuration / 60, examinationContent
                .getAssessNumTimes()));
    }

    private void hideEmptyContainer(){
        if(emptyContainer != null){
            emptyContainer.setVisibility(View.GONE);
        }

    }

    private void showEmptyContainerView(){
        if(emptyContainer != null){
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
