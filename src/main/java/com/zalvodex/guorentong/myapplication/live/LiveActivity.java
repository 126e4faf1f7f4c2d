/*
 * Shows a paged list of live courses loaded from the server, with a range choice, a live-state
 * filter popup, keyword search and pull-to-refresh. Every reload path (onStart, pull-to-refresh, a
 * search result, a popup choice, the retry button) sets pageNum back to 1 and calls
 * requestCourses. Scrolling to the end while the server reports more rows adds 1 to pageNum and
 * calls it again. requestCourses builds its query from the shared fields rangeCode,
 * progressStateCode, searchTitle and pageNum, and a request serial lets only the newest response
 * touch the screen. onCreate must run its init steps in order, because setupRecyclerView needs the
 * footer view and bindListeners needs the intermediary and the adapter.
 */
package com.zalvodex.guorentong.myapplication.live;

import app.util.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ResponseParser;

import app.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import filter.FilterItem;
import filter.FilterMenuAdapter;
import filter.FilterPopup;

/**
 * 直播课程列表页面
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener
        , RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    /**
     * Sent as pageSize on every request. Whether more pages are fetched is decided by the server's
     * totalCount, not by this size.
     */
    public static final int PAGE_SIZE = 10; // 每页显示的数量

    /**
     * Keyword from the launching intent or from the search screen's result. When it is non-empty
     * it is sent as "name", passed to the intermediary, and shown in the result summary line.
     */
    public String searchTitle;

    public LinearLayout titleBackLayout; // 标题返回按钮
    public TextView titleName; // 标题名称
    public RelativeLayout saveLayout;
    public TextView rightTopText; // 标题右侧文字
    public TextView resultText;
    public RelativeLayout topLoginLayout;

    public SwipeRefreshLayout refreshLayout; // 下拉刷新控件
    public RecyclerView courseRecyclerView; // 课程列表
    public LiveCourseIntermediary courseIntermediary;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;

    public RelativeLayout footerLayout;
    public View footerView; // 添加到列表尾部的View
    public TextView footerMessage; // 提示消息 "加载中"，"无更多数据"
    public ProgressBar footerProgress; // 底部的进度条

    public Button netRefreshButton; // 网络刷新按钮

    public TextView emptyText2; // 提示网络错误或者是内容为空的文本控件
    public ProgressBar emptyProgress; // 加载进度条

    public RelativeLayout recycleViewLayout; // 列表布局
    public RelativeLayout emptyContainer; // 空布局或者未连接网络等提示的布局容器
    public TextView categoryText;
    public TextView filterText;
    public RadioGroup projectStateGroup;
    public RadioButton goingRadioButton;
    public RadioButton noStartRadioButton;
    public RadioButton finishRadioButton;
    public TextView projectStateTitle;

    public LinearLayout filterLayout; // 筛选布局
    public ArrayList<SearchListBean> categoryOptions; // 直播分类的选项
    public View filterPopupView;
    public LinearLayout filterContentLayout;
    public ViewGroup filterPopupRoot;
    public FilterPopup filterPopupHelper;

    /**
     * Rows currently backing the list. A page-1 response replaces this reference with the parsed
     * list and later pages append to it, so refreshCourseList hands the current reference to the
     * intermediary again.
     */
    public List<LiveCourse> courses = new ArrayList<>(); // 课程数据

    /**
     * Set just before loadNextPage and cleared only in hideFooterLoading, so further scroll-idle
     * events cannot start a second page while one is in flight.
     */
    public boolean isLoadingMore = false;
    /**
     * One-based page index sent as pageNum. Every reset sets it to 1, and loadNextPage adds 1
     * before sending.
     */
    public int pageNum = 1;
    /**
     * Incremented once per request and captured by that request's callbacks. For example, if a
     * page-2 request with serial 5 is still pending when a filter reload sends serial 6, the
     * serial-5 response is ignored.
     */
    private int requestSerial; // 最近一次请求的序号
    /**
     * Total matching rows, parsed from each successful response. It is compared with
     * courses.size() to choose between loading another page and showing the no-more-data footer.
     */
    public int totalCount;
    public ArrayList<SearchListBean> filterOptions;
    /**
     * Sent as "range". It takes the code of the chosen category option, "0" or "1", and starts as
     * "0" to match the initial all_live label.
     */
    public String rangeCode = "0";
    /**
     * Written from the checked radio button when the filter popup is confirmed, and read back by
     * initFilterView to restore that check when the popup is reopened.
     */
    public String progressStateCode = "-1"; // 直播状态：1=直播中 2=未开始 3=已结束，-1 表示全部

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the keyword before any request is made. The first load does not happen here; it
        // happens in onStart, which follows onCreate.
        super.onCreate(savedInstanceState);
        searchTitle = getIntent().getStringExtra("searchTitle");
        initView();
        initCategoryOptions(); // 初始化直播分类选项
        initFilterPopup(); // 初始化筛选弹窗
        initFooterView(); // 初始化footer
        setupRecyclerView(); // 为列表设置适配器
        bindListeners(); // 绑定监听器
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 each time the screen becomes visible, including on return from the detail
        // or search screens, using whatever range, state and keyword are current.
        resetAndReload();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new keyword. No request is sent here; the next reload picks the keyword
        // up.
        searchTitle = intent.getStringExtra("searchTitle");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 77 is the request code passed to startActivityForResult in the save_layout branch. The
        // keyword returned by the search screen replaces searchTitle, and page 1 is fetched with
        // it.
        if (resultCode == RESULT_OK && requestCode == 77) {
            searchTitle = data.getStringExtra("searchTitle");
            resetAndReload();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores rapid repeated taps so the detail screen is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions count header rows, so the header count is subtracted to index courses.
        // With one header, position 3 maps to courses.get(2).
        int relativePos = position - headerFooterAdapter.getHeaderCount();
        final LiveCourse course = courses.get(relativePos);

        // Opens the course detail screen, passing the id as a string along with the logo path,
        // name and organisation name; the two nulls and the trailing 57 are passed as they stand.
        ProjectLiveDetailH5Activity2.Companion.start(
                this,
                course.getId() + "",
                null,
                null,
                course.getLogoPath(),
                course.getName(),
                course.getOrgName(),
                57);
    }

    @Override
    public void onDestroy() {
        // Releases the popup helper reference before the base class tears down the activity.
        filterPopupHelper = null;
        super.onDestroy();
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch breaks out to the analytics call at the end, so each handled or unhandled
        // click is tracked.
        switch (v.getId()) {
            case R.id.tv_live_category:
                // 展示直播分类的选项
                View categoryPopupRootView = LayoutInflater.from(this)
                        .inflate(R.layout.pup_selectlist, null);
                View filterItemView = LayoutInflater.from(this)
                        .inflate(R.layout.search_param_item, null);
                filterPopupHelper.show(
                        StringUtils.getScreenWidth(this),
                        StringUtils.getScreenHeight(this),
                        new FilterMenuAdapter(this, categoryOptions),
                        categoryPopupRootView,
                        filterItemView,
                        filterLayout,
                        categoryText,
                        "orderBy",
                        true);
                break;
            case R.id.tv_filter:
                // The options are rebuilt and the popup view is re-inflated on every open, so
                // initFilterView can re-check the radio button that matches the current
                // progressStateCode.
                buildFilterOptions(); // 创建筛选选项
                initFilterView();
                // 展示筛选的选项
                filterPopupHelper.showCustomPopup(
                        StringUtils.getScreenWidth(this),
                        StringUtils.getScreenHeight(this),
                        filterPopupRoot,
                        filterPopupView,
                        filterLayout,
                        filterText,
                        "filter",
                        true);
                break;
            case R.id.title_back: // 标题栏返回按钮
                finish();
                break;
            case R.id.net_fresh: // 网络问题，显示空，刷新按钮
                resetAndReload();
                break;
            case R.id.tv_reset:
                // Only clears the radio checks. progressStateCode keeps its value until the panel
                // is confirmed with tv_ok.
                clearFilterChecks();
                break;
            case R.id.tv_ok:
                // The popup reports the panel as a "filter" choice, which reads the checked state
                // into progressStateCode.
                filterPopupHelper.confirm();
                break;
            case R.id.save_layout: // 跳转搜索页面
                Intent intent = new Intent(this, SearchActivity.class);
                // fromTag is 75 when no keyword is active and 76 when a search is refined. The
                // result comes back through onActivityResult under request code 77.
                if (StringUtils.isEmpty(searchTitle) == true) {
                    intent.putExtra("fromTag", 75);
                } else {
                    intent.putExtra("fromTag", 76);
                }
                startActivityForResult(intent, 77);
                break;
        }
        // Reports the clicked view to the analytics helper after the switch, whichever view it
        // was.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once rather than when the response arrives; after that
        // this does the same steps as resetAndReload.
        stopRefreshing();
        pageNum = 1;
        requestCourses();
    }

    ////////////////////// initView相关函数start ////////////////////

    /**
     * 初始化布局
     */
    private void initView() {
        resultText = findViewById(R.id.tv_result);
        saveLayout = findViewById(R.id.save_layout);
        rightTopText = findViewById(R.id.right_top_textview);
        // Shows the search entry in the title bar and hides the result summary, which appears only
        // after a keyword search returns rows.
        saveLayout.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        rightTopText.setText(null);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
        topLoginLayout = findViewById(R.id.top_relative_login);
        // Pushes the top bar down by the status bar height. The cast assumes the bar's parent is a
        // LinearLayout.
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLoginLayout
                .getLayoutParams();
        topLayoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        topLoginLayout.setLayoutParams(topLayoutParams);
        titleBackLayout = findViewById(R.id.title_back);
        titleBackLayout.setVisibility(View.VISIBLE); // 显示标题返回按钮
        titleName = findViewById(R.id.title_name);

        categoryText = findViewById(R.id.tv_live_category);
        filterText = findViewById(R.id.tv_filter);

        refreshLayout = findViewById(R.id.srl_lesson);
        courseRecyclerView = findViewById(R.id.rv_lesson);
        netRefreshButton = findViewById(R.id.net_fresh);

        // This id is resolved through the R class of the com.zalvodex.guorentong.bbmg package,
        // while every other id here uses this app's R.
        emptyText2 = findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        emptyProgress = findViewById(R.id.pb_empty_loader);

        recycleViewLayout = findViewById(R.id.recycle_view_layoutid);
        emptyContainer = findViewById(R.id.vg_empty_container);
        filterLayout = findViewById(R.id.ll_filter);

        titleName.setText(R.string.live);
        categoryText.setText(R.string.all_live);
        // Only the title-bar and popup-trigger clicks are bound here. The retry button, list and
        // refresh listeners are bound later in bindListeners.
        categoryText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
    }

    /**
     * 创建二级筛选选项
     */
    private void buildFilterOptions() {
        // Rebuilds the three state options on each filter open. The value that is sent to the
        // server comes from the popup's checked radio button, not from these codes.
        filterOptions = new ArrayList<>();
        SearchListBean bean1 = new SearchListBean();
        bean1.setName(getString(R.string.going));
        bean1.setCode("1");

        SearchListBean bean2 = new SearchListBean();
        bean2.setName(getString(R.string.no_start));
        bean2.setCode("0");

        SearchListBean bean3 = new SearchListBean();
        bean3.setName(getString(R.string.finish));
        bean3.setCode("2");

        filterOptions.add(bean1);
        filterOptions.add(bean2);
        filterOptions.add(bean3);
    }

    /**
     * 初始化筛选弹窗
     */
    private void initFilterPopup() {
        // Of the four callbacks, only onItemSelected does any work; the tag tells a range choice
        // from a filter confirmation.
        filterPopupHelper = FilterPopup
            .create(this, new FilterPopup.FilterActionListener() {
                @Override
                public void onItemSelected(Object item, String tag) {
                    // Prints each selection and its tag to standard output.
                    System.out.println("======" + item + "=========" + tag);
                    if(tag.equals("orderBy")) { // 内容类型
                        // The item is cast to SearchListBean and its code field is read directly.
                        // A new range always restarts from page 1.
                        rangeCode = ((SearchListBean)item).code + "";
                        resetAndReload();
                    }

                    if(tag.equals("filter")) { // 筛选
                        // Maps the checked button to a state code: going gives "1", not started
                        // gives "2", finished gives "3", and no check gives "-1", meaning all
                        // states.
                        switch (projectStateGroup.getCheckedRadioButtonId()){
                            case R.id.rb_select_going:
                                progressStateCode = "1";
                                break;
                            case R.id.rb_select_no_start:
                                progressStateCode = "2";
                                break;
                            case R.id.rb_select_finish:
                                progressStateCode = "3";
                                break;
                            default:
                                progressStateCode = "-1";
                                break;
                        }

                        resetAndReload();
                    }
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onCheckedChanged(String key, boolean selected) {

                }

                @Override
                public void onItemClick(FilterItem item, View views) {

                }
            });
        // Option names and codes are read under the "name" and "code" keys. The chosen entry stays
        // marked, using the selected text colour on a white background.
        filterPopupHelper.setBackgroundColor(R.color.white);
        filterPopupHelper.setShowSelected(true);
        filterPopupHelper.setNameKey("name");
        filterPopupHelper.setCodeKey("code");
        filterPopupHelper.setTextColor(R.color.gray_353535);
        filterPopupHelper.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopupHelper.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * 初始化直播分类的选项
     */
    private void initCategoryOptions() {
        // Two range options whose codes become rangeCode: "0" for all live courses and "1" for the
        // user's own.
        categoryOptions = new ArrayList<>();
        SearchListBean bean1 = new SearchListBean();
        bean1.setName(getString(R.string.all_live));
        bean1.setCode("0");
        SearchListBean bean2 = new SearchListBean();
        bean2.setName(getString(R.string.my_live));
        bean2.setCode("1");
        categoryOptions.add(bean1);
        categoryOptions.add(bean2);

    }

    private void initFilterView() {
        // Both views are inflated anew on each open. filterPopupView takes layout params from
        // filterPopupRoot but is not attached to it (false), which leaves attaching the view to
        // the popup helper.
        filterPopupRoot = (ViewGroup) LayoutInflater.from(LiveActivity.this)
                .inflate(R.layout.pup_selectlist, null);
        filterPopupView = LayoutInflater.from(LiveActivity.this)
                .inflate(R.layout.pup_live_filter, filterPopupRoot, false);
        filterContentLayout = filterPopupView.findViewById(R.id.ll_content);
        projectStateGroup = filterPopupView.findViewById(R.id.rg_project_state);
        goingRadioButton = filterPopupView.findViewById(R.id.rb_select_going);
        noStartRadioButton = filterPopupView.findViewById(R.id.rb_select_no_start);
        finishRadioButton = filterPopupView.findViewById(R.id.rb_select_finish);
        projectStateTitle = filterPopupView.findViewById(R.id.tv_project_state_title);
        TextView resetText = filterPopupView.findViewById(R.id.tv_reset);
        TextView okText = filterPopupView.findViewById(R.id.tv_ok);

        projectStateTitle.setText(R.string.content_include);
        // 根据当前直播状态设置选中项
        if(progressStateCode != null) {
            switch (progressStateCode) {
                case "1":
                    projectStateGroup.check(R.id.rb_select_going);
                    break;
                case "2":
                    projectStateGroup.check(R.id.rb_select_no_start);
                    break;
                case "3":
                    projectStateGroup.check(R.id.rb_select_finish);
                    break;
                default:
                    projectStateGroup.clearCheck();
                    break;
            }
        }

        // Both buttons route to onClick, where tv_reset clears the checks and tv_ok confirms the
        // panel.
        resetText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    private void initFooterView() {
        // The footer is inflated once and added to the adapter in setupRecyclerView. Its
        // visibility is then switched by updateFooter, showNoMoreData and hideFooterLoading.
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    /**
     * 为列表设置适配器
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // The intermediary receives the current courses reference. It is wrapped by the
        // header/footer adapter, which is the adapter set on the list, so change notifications go
        // to headerFooterAdapter.
        courseIntermediary = new LiveCourseIntermediary(this, courses);

        if (courseRecyclerView != null)
            courseRecyclerView.setLayoutManager(layoutManager);

        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseIntermediary);
        if (headerFooterAdapter != null) { // 添加footer
            headerFooterAdapter.addFooterView(footerView);
        }
        if (courseRecyclerView != null)
            courseRecyclerView.setAdapter(headerFooterAdapter);

        // 设置下拉刷新的颜色
        if (refreshLayout != null)
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    ////////////////////// initView相关函数end ////////////////////

    /**
     * 清除二级筛选框选中的值
     */
    private void clearFilterChecks() {
        // Only the UI is reset. A confirmation is still needed for progressStateCode to change.
        projectStateGroup.clearCheck();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        netRefreshButton.setOnClickListener(this);
        courseRecyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);

        courseRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked on every scroll-state change. With no headers and 10 content rows, count
                // is 10, and page 2 loads once row index 9 is visible while idle, provided
                // totalCount, say 25, exceeds 10 and no page is already loading.
                int position = layoutManager.findLastVisibleItemPosition();
                int count = headerFooterAdapter.getContentItemCount()
                        + headerFooterAdapter.getHeaderCount();

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && position >= count - 1
                        && !isLoadingMore
                        && totalCount > courses.size()
                        && courses.size() > 0) {
                    // 加载更多
                    isLoadingMore = true;
                    // Reached only when more rows remain on the server, so each page is requested
                    // once.
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    // 无更多数据
                    showNoMoreData();
                }
            }
        });
        // Row taps reach onItemClick, which converts the position before indexing courses.
        courseIntermediary.setItemClickListener(this);
        emptyText2.setOnClickListener(this);
    }

    /**
     * 重置并重新加载
     */
    private void resetAndReload() {
        // Called by onStart, the search result, popup choices and the retry button. courses is not
        // cleared here; the old rows stay until a page-1 response replaces them.
        stopRefreshing();
        pageNum = 1; // 重置
        requestCourses(); // 请求数据
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // The page number is raised before the request, so requestCourses sends the next page and
        // the response appends rather than replaces.
        pageNum += 1; // 递增
        // Switches the footer to the loading text and progress bar while the next page is fetched.
        updateFooter(); // 更新footer
        requestCourses(); // 向服务器请求
    }

    /**
     * 刷新课程列表
     */
    private void refreshCourseList() {
        if (courses != null) {
            hideEmptyContainer();
            // The keyword is passed along with the list, and the list is handed over again because
            // a page-1 response swaps the list object.
            courseIntermediary.setKeyword(searchTitle);
            courseIntermediary.setCourses(courses);
            headerFooterAdapter.notifyDataSetChanged();
        } else
            showEmptyContainer();
    }



    /**
     * 隐藏空布局区域
     */
    private void hideEmptyContainer() {
        if (emptyContainer != null)
            emptyContainer.setVisibility(View.GONE);
    }

    /**
     * 显示空布局区域
     */
    private void showEmptyContainer() {
        if (emptyContainer != null)
            emptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 停止刷新动作
     */
    private void stopRefreshing() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    /**
     * 显示无更多数据的界面
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            // When every row fits on screen, the footer is left invisible so the no-more-data text
            // appears only on a list that actually scrolls.
            if (isScrollable() == true) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerMessage != null)
            footerMessage.setText(R.string.no_more_data);
    }

    /**
     * 显示加载更多界面
     */
    private void updateFooter() {
        if (footerLayout != null) {
            if (isScrollable() == true) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null)
            footerMessage.setText(R.string.loading);
        if (footerProgress != null)
            footerProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部加载框
     */
    private void hideFooterLoading() {
        // Clearing the flag here lets the next idle scroll event load another page. Both the empty
        // and the failure paths call this.
        isLoadingMore = false; // 重置状态值
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断是否可以滑动
     */
    private boolean isScrollable() {
        // Counts rows from the first fully visible one to the last visible one, inclusive. With no
        // headers, one footer and totalCount 3, allCount is 4; if positions 0 to 3 are visible,
        // itemsCount is 4 and the list is treated as not scrollable.
        int itemsCount = layoutManager.findLastVisibleItemPosition() -
                layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int allCount = headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount() + totalCount;

        return (itemsCount) == allCount ? false : true;
    }

    /**
     * 显示加载中的界面
     */
    private void showLoading() {
        // Full-screen loading state. requestCourses uses it only while the list is empty, with the
        // retry button hidden and the progress bar shown.
        netRefreshButton.setVisibility(View.GONE);
        showEmptyContainer(); // 显示空布局
        if (emptyText2 != null) {
            emptyText2.setText(R.string.wait_for_loading);
            emptyText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyProgress != null)
            emptyProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载失败的状态
     */
    private void showLoadFailed() {
        if (emptyText2 != null) {
            // Hides the whole list layout, not just the rows. onSuccess makes it visible again
            // before parsing.
            recycleViewLayout.setVisibility(View.GONE);
            showEmptyContainer();
            netRefreshButton.setVisibility(View.VISIBLE); // 显示按钮
            emptyText2.setText(R.string.load_fail);
            emptyText2.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.offnet, 0, 0);
        }
        if (emptyProgress != null)
            emptyProgress.setVisibility(View.GONE);
    }

    /**
     * 显示没有内容的提示
     */
    private void showNoContent() {
        if (emptyText2 != null) {
            emptyText2.setText(getString(R.string.no_content_new));
            emptyText2.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 显示空白状态
     */
    private void showEmptyState() {
        // Shows the no-content message and icon with the progress bar hidden; the empty-result
        // branch of onSuccess uses it.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText2.setVisibility(View.VISIBLE);
        showNoContent();
        if (emptyProgress != null)
            emptyProgress.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载中的背景视图
     */
    private void hideLoading() {
        // Returns early without touching the container if the empty text view was not found.
        if (emptyText2 == null) {
            return;
        }
        hideEmptyContainer();
        if (emptyProgress != null)
            emptyProgress.setVisibility(View.GONE);
    }

    /**
     * 向服务器发送请求，拉取课程
     */
    private void requestCourses() {
        // The full-screen loading view is used only for an empty list; otherwise the existing rows
        // stay visible during the load.
        if (courses == null || courses.size() == 0) {
            showLoading(); // 显示加载中...
        }

        RequestParams params = new RequestParams();
        // orgId is added only when this constant string is non-empty.
        if(!StringUtils.isEmpty("433464365829283840")) {
            params.put("orgId", "433464365829283840"); // 机构ID
        }
        params.put("pageNum", pageNum); // 页码
        params.put("pageSize", PAGE_SIZE); // 每页显示的数量
        params.put("range", rangeCode); // 所有，我的
        // The state is sent whenever it is non-null and non-empty, so the default "-1" is sent as
        // well.
        if(progressStateCode != null && !progressStateCode.isEmpty()) {
            params.put("progressState", progressStateCode); // 直播中，未开始，已结束
        }
        params.put("platformId", "13145854983311"); // 平台ID
        // This check comes after the parameters are built. Without a client nothing is sent and
        // neither callback runs.
        if (httpClient == null) {
            return;
        }

        //如果进行了搜索,params中添加搜索条件
        if(searchTitle !=null&&!searchTitle.isEmpty()){
            params.put("name",searchTitle);
        }

        // Page and serial are captured when the request is sent, because the fields may have
        // changed by the time the response arrives.
        final int requestPage = pageNum;
        final int serial = ++requestSerial;
        // The user token header is set on the shared client again before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().liveList2Url(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Callbacks arriving after the screen is finishing or destroyed are ignored, so
                // destroyed views are not touched.
                if (isFinishing() == true || isDestroyed() == true) {
                    return; // 页面销毁，直接返回
                }
                if (serial != requestSerial) {
                    return;
                }
                // Any exception thrown while updating the failure views is caught and dropped.
                try {
                    showLoadFailed();
                    hideFooterLoading();
                } catch (Exception e2) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() == true || isDestroyed() == true) {
                    return; // 页面销毁，直接返回
                }
                if (serial != requestSerial) {
                    return;
                }
                try {
                    String temp = new String(responseBody);

                    recycleViewLayout.setVisibility(View.VISIBLE);
                    // totalCount is updated before the rows are parsed, so the next scroll check
                    // compares against the latest total.
                    totalCount = ResponseParser.parseTotalCount(temp);

                    List<LiveCourse> list;
                    // When progressStateCode is "4", the parser without a state argument is used;
                    // any other value is passed to the parser together with the response.
                    if(progressStateCode.equals("4")) {
                        list = ResponseParser.parseLiveCourses(temp);
                    } else {
                        list = ResponseParser.parseLiveCourses(temp, progressStateCode);
                    }
                    // An empty or null page shows the empty state and returns. On page 1 the old
                    // rows are dropped first.
                    if ( list == null
                            || list.size() == 0 ) { // 处理空布局的显示
                        hideFooterLoading();
                        if (requestPage == 1 && courses != null) {
                            courses.clear();
                            headerFooterAdapter.notifyDataSetChanged();
                        }
                        showEmptyState();
                        return;
                    }

                    // Hides the full-screen loading view and the footer, which also clears
                    // isLoadingMore for the next page.
                    hideLoading();
                    hideFooterLoading();

                    if (courses != null) {
                        if (requestPage == 1) { // 首次加载
                            // Page 1 swaps the reference to the parsed list instead of copying
                            // into it; refreshCourseList then gives the new list to the
                            // intermediary.
                            courses = list;
                        } else { // 加载更多
                            courses.addAll(list);
                        }
                    }
                    // The summary line is shown only when a keyword is active and the page
                    // returned rows.
                    if(searchTitle !=null && !searchTitle.isEmpty()){
                        resultText.setVisibility(View.VISIBLE);
                        highlightSearchResult();
                    }
                    refreshCourseList(); // 刷新课程列表
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailed();
                    hideFooterLoading();
                }
            }
        });
    }

    /**
     * 高亮显示搜索结果
     */
    private void highlightSearchResult() {


        // Nothing to highlight without a keyword, so the summary text is left unchanged.
        if (TextUtils.isEmpty(searchTitle)) {
            return;
        }

        // The keyword is cut to 20 characters before formatting. That same cut text is then
        // searched for in the result to place the span; for keyword "abc" and totalCount 12, the
        // span covers the three characters of the first "abc".
        String courseTitleCutted = SpanUtils.truncate(searchTitle, 20);
        String tempSearchResultText = String.format(this.getString(
                R.string.train_lesson_search_result_1_s_2_s),
                courseTitleCutted, totalCount);
        int start = tempSearchResultText.indexOf(courseTitleCutted);

        SpannableString spannableString = new SpannableString(tempSearchResultText);
        // Colours only the keyword part of the summary with color_f24724; the rest of the text
        // keeps the view's own colour.
        spannableString.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.color_f24724)),
                start, start + courseTitleCutted.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        resultText.setText(spannableString);

    }
}
