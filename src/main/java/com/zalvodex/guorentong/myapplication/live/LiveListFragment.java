/*
 * Shows a paged list of live courses from the server, with pull-to-refresh, a load-more footer and
 * a popup that filters by learning state. onActivityCreated binds views and builds the state
 * options, popup, footer and recycler in that order, and then attaches listeners. Every reload
 * path (view creation, onStart, refresh, a filter pick, the retry button) resets pageNum to 1 and
 * calls requestLiveList. Scrolling to the end raises pageNum and appends the next page. The
 * request callbacks, the scroll listener and the footer helpers all share courses, pageNum,
 * totalCount, isLoading and progressState.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.intermediary.LiveCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.EventBusUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import filter.FilterItem;
import filter.FilterMenuAdapter;
import filter.FilterPopup;

/**
 * 直播课程列表
 */
public class LiveListFragment extends BaseLoadingFragment implements RecyclerView.RecyclerListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Page size the server is asked for; requestLiveList sends the same value as the literal 10.
     */
    public static final int PAGE_SIZE = 10;


    public TextView categoryTextView; //标题

    public TextView filterTextView;  //过滤


    public SwipeRefreshLayout swipeRefreshLayout; //下拉刷新控制


    public RecyclerView recyclerView;  //课程列表RcyclerView


    public RelativeLayout listContainer;


    public LinearLayout filterLayout; //筛选弹窗


    public FrameLayout listFrame; //布局框架


    public LinearLayoutManager layoutManager; //线性布局管理器


    public LiveCourseIntermediary courseIntermediary; //rv

    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;


    /**
     * Set to true just before loadNextPage and cleared in finishLoadMore, so one idle scroll event
     * at the end cannot start a second page request while one is pending.
     */
    public boolean isLoading;  //防止无限重复加载

    /**
     * Total matching courses reported by the server; load-more stops once courses.size() reaches
     * it.
     */
    public int totalCount; //总条数

    /**
     * One-based page index; page 1 replaces courses and any later page is appended to it.
     */
    public int pageNum = 1; //当前页数

    public ArrayList<SearchListBean> rangeFilterList; //给筛选列表的数据
    public ArrayList<SearchListBean> stateFilterList; //给筛选列表的数据

    /**
     * Sent as the range parameter on every request; rangeFilterList offers codes "0" and "1", but
     * nothing shown here changes this value.
     */
    public String range = "1"; //筛选范围

    /**
     * Learning-state code sent as progressState; "-1" is the "all" entry of stateFilterList, and a
     * popup selection overwrites it with the chosen bean's code.
     */
    public String progressState = "-1"; //学习状态 默认全部

    /**
     * Backing list for the adapter; on page 1 a successful response swaps in the parsed list
     * object rather than copying into it.
     */
    public List<LiveCourse> courses = new ArrayList<>(); //课程列表

    public View footerView; //脚布局

    public View filterRootView; //筛选控件最外围

    public ViewGroup popupRootGroup; //筛选布局总布局

    public TextView footerMessageView;
    public ProgressBar footerProgressBar;
    public RelativeLayout footerLayout;

    public LinearLayout filterContentLayout;//筛选控件

    public RadioGroup stateRadioGroup;
    public RadioButton goingRadioButton; //进行中
    public RadioButton notStartedRadioButton; //未开始
    public RadioButton finishedRadioButton; //已结束
    public TextView stateTitleTextView; //选择

    public FilterPopup filterPopup;

    /**
     * Needs courseIntermediary and headerFooterAdapter to exist, so it must run after
     * initRecyclerView.
     */
    private void setupListListeners() {

        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                //当前显示的子条目的最后一个Position
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Counts course rows plus header and footer rows, so the position check passes
                // only when the last row is visible; isLoading and the totalCount comparison then
                // decide whether a page is fetched.
                int totalAllItemCount = courses.size() + headerFooterAdapter.getFooterCount() + headerFooterAdapter.getHeaderCount();
                // 如果当前状态为停止滑动  并且拉倒了所有显示条目的最后一个条目  同时  不是在加载新的那种状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastPosition >= totalAllItemCount - 1 && !isLoading
                        && totalCount > courses.size() && courses.size() > 0) {
                    // Set before the request so later idle events see the flag and do not fetch
                    // the same page again.
                    isLoading = true;
                    loadNextPage();
                } else if (totalCount == courses.size()) {
                    showFooterNoMore();
                }
            }


        });

        // Item clicks come back to onItemClick with adapter positions that still include header
        // rows.
        courseIntermediary.setItemClickListener(this);
    }

    private void resetStateFilter() {
        stateRadioGroup.clearCheck();
    }


    /**
     * Hands the current list to the intermediary, because on page 1 courses is a new object. It
     * then notifies the wrapping adapter so header and footer positions stay consistent.
     */
    private void refreshCourseAdapter() {
        if (courses != null) {
            courseIntermediary.setCourses(courses);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }

    /**
     * Clearing isLoading here is what lets the scroll listener request another page after a
     * success or a failure.
     */
    private void finishLoadMore() {
        isLoading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The popup reports picks through onSelect. Only the "orderBy" key, which onClick passes to
     * show, is acted on.
     */
    private void initFilterPopup() {
        filterPopup = FilterPopup.create(getActivity(), new FilterPopup.FilterActionListener() {

            @Override
            public void onItemSelected(Object bean, String selectName) {
                System.out.println("======" + bean + "=========" + selectName);
                if (selectName.equals("orderBy")) {
                    String type = ((SearchListBean) bean).code;
                    // For example, picking the entry whose code is "1" sets progressState to "1",
                    // and the list reloads from page 1 with that filter.
                    progressState = type + "";
                    reloadLiveList();
                }
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCheckedChanged(String key, boolean isChecked) {

            }


            @Override
            public void onItemClick(FilterItem filterItem, View view) {

            }
        });


        filterPopup.setBackgroundColor(R.color.white);

        filterPopup.setShowSelected(true);

        // These keys match the name and code fields filled on SearchListBean by
        // initStateFilterList.
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");

        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);

        filterPopup.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * Builds the four options shown in the filter popup, in display order: all, going, not started
     * and finished, each paired with the code sent to the server.
     */
    private void initStateFilterList() {
        stateFilterList = new ArrayList<>();
        SearchListBean bean1 = new SearchListBean();
        bean1.name = getString(R.string.all);
        bean1.code = "-1";

        SearchListBean bean2 = new SearchListBean();
        bean2.name = getString(R.string.going);
        bean2.code = "1";

        SearchListBean bean3 = new SearchListBean();
        bean3.name = getString(R.string.no_start);
        bean3.code = "0";

        SearchListBean bean4 = new SearchListBean();
        bean4.name = getString(R.string.finish);
        bean4.code = "2";

        stateFilterList.add(bean1);
        stateFilterList.add(bean2);
        stateFilterList.add(bean3);
        stateFilterList.add(bean4);
    }

    /**
     * Inflates a separate filter layout and preselects a radio button from progressState; any
     * value not listed in the switch clears the selection.
     */
    private void initStateFilterView() {
        popupRootGroup = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
        filterRootView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_live_filter, popupRootGroup, false);
        filterContentLayout = filterRootView.findViewById(R.id.ll_content);
        stateRadioGroup = filterRootView.findViewById(R.id.rg_project_state);
        goingRadioButton = filterRootView.findViewById(R.id.rb_select_going);
        notStartedRadioButton = filterRootView.findViewById(R.id.rb_select_no_start);
        finishedRadioButton = filterRootView.findViewById(R.id.rb_select_finish);
        stateTitleTextView = filterRootView.findViewById(R.id.tv_project_state_title);
        TextView mRestTextView = filterRootView.findViewById(R.id.tv_reset);
        TextView mOKTextView = filterRootView.findViewById(R.id.tv_ok);

        stateTitleTextView.setText(R.string.content_include);
        if (progressState != null) {
            switch (progressState) {
                case "1":
                    stateRadioGroup.check(R.id.rb_select_going);
                    break;
                case "3":
                    stateRadioGroup.check(R.id.rb_select_finish);
                    break;
                case "2":
                    stateRadioGroup.check(R.id.rb_select_no_start);
                    break;
                default:
                    stateRadioGroup.clearCheck();
                    break;
            }
        }

        mRestTextView.setOnClickListener(this);
        mOKTextView.setOnClickListener(this);
    }

    /**
     * Must run before initRecyclerView, which attaches footerView to the adapter.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessageView = footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    /**
     * Builds the two range options (all live and my live) with codes "0" and "1".
     */
    private void initRangeFilterList() {
        rangeFilterList = new ArrayList<>();
        SearchListBean bean1 = new SearchListBean();

        bean1.setName(getString(R.string.all_live));
        bean1.setCode("0");
        SearchListBean bean2 = new SearchListBean();
        bean2.setName(getString(R.string.my_live));
        bean2.setCode("1");
        rangeFilterList.add(bean1);
        rangeFilterList.add(bean2);
    }

    /**
     * Wraps courseIntermediary in a header/footer adapter so the footer row sits after the
     * courses; the null checks allow the views to be missing when this runs.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        courseIntermediary = new LiveCourseIntermediary(getActivity(), courses);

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
     * Reads from rootView, so it runs before addLoadingViews, which needs listFrame.
     */
    private void findLiveListViews() {
        listFrame = rootView.findViewById(R.id.fl_list);
        categoryTextView = rootView.findViewById(R.id.tv_live_category);
        filterTextView = rootView.findViewById(R.id.tv_filter);
        swipeRefreshLayout = rootView.findViewById(R.id.srl_lesson);
        recyclerView = rootView.findViewById(R.id.rv_lesson);
        listContainer = rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout = rootView.findViewById(R.id.ll_filter);

        filterTextView.setText("全部");
        filterTextView.setOnClickListener(this);
    }

    /**
     * Footer is shown only when the visible rows don't already cover every row. For example, with
     * totalCount 3, no header and an extra count of 1, total is 4; if rows 0 to 3 are all on
     * screen, endVisibility is 4 and the footer stays invisible.
     */
    private boolean isFooterNeeded() {
        int endVisibility = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int total = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return endVisibility != total;
    }

    /**
     * Raises the page before requesting; a failed request lowers pageNum again so the same page is
     * requested next time.
     */
    private void loadNextPage() {
        pageNum += 1;
        showFooterLoading();
        requestLiveList();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Params are built first, but no request goes out if httpClient is null or the user token is
     * empty.
     */
    private void requestLiveList() {
        if (courses == null || courses.size() == 0) {
            // The empty placeholder appears only while nothing is loaded yet, so load-more over an
            // existing list does not hide it.
            showEmpty();
        }
        if (pageNum == 1) {
            EventBusUtils.post(new EventMessage<>(43));
        }
        final int requestPage = pageNum;
        RequestParams params = new RequestParams();

        if (!StringUtils.isEmpty("433464365829283840")) {
            params.put("orgId", "433464365829283840");
        }
        // Page parameters come from pageNum and a fixed size of 10 (PAGE_SIZE).
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("range", range);
        // An empty or null progressState leaves the parameter out instead of sending a blank
        // value.
        if (progressState != null && !progressState.isEmpty()) {
            params.put("progressState", progressState);
        }
        params.put("platformId", "13145854983311");
        if (httpClient == null) {
            return;
        }
        if (StringUtils.isEmpty(User.getInstance().getUserToken(getActivity()))) {
            return;
        }
        // The token is added as a client header before each call, taken from the same User lookup
        // that guarded the request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(ApiUrls.getInstance().liveList2Url(getActivity()), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks can arrive after the fragment is detached; returning early avoids
                // touching its views then.
                if (!isAdded()) {
                    return;
                }
                try {
                    if (requestPage > 1 && requestPage == pageNum) {
                        pageNum -= 1;
                    }
                    showNetFail();
                    // Resets isLoading, so a later scroll to the end can retry.
                    finishLoadMore();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                if (requestPage != pageNum) {
                    return;
                }
                try {
                    refreshContent();
                    String success = new String(responseBody);
                    List<LiveCourse> newData;
                    listContainer.setVisibility(View.VISIBLE);
                    // totalCount is updated from every response, so the load-more check always
                    // uses the latest server total.
                    totalCount = ResponseParser.parseTotalCount(success);
                    // A progressState of "4" takes the parser's unfiltered course list; any other
                    // state goes through parseLiveCourses with the current code.
                    if (progressState.equals("4")) {
                        newData = ResponseParser.parseLiveCourses(success);
                    } else {
                        newData = ResponseParser.parseLiveCourses(success, progressState);
                    }
                    stopRefreshing();
                    finishLoadMore();
                    // An empty page shows the no-data view and returns before courses changes.
                    if (newData == null || newData.size() == 0) {
                        showEmptyState();
                        return;
                    }
                    if (courses != null) {
                        int mark = pageNum;
                        if (mark == 1) {
                            // Page 1 replaces the list outright, so a refresh or a new filter
                            // drops the earlier results.
                            courses = newData;
                        } else {
                            courses.addAll(newData);
                        }
                    }
                    refreshCourseAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetFail();
                    finishLoadMore();
                }
            }
        });
    }

    /**
     * Footer visibility follows isFooterNeeded, so the loading text is hidden when every row
     * already fits on screen.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isFooterNeeded()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as showFooterLoading, but the spinner is hidden and the end-of-list
     * message is shown.
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isFooterNeeded()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.no_more_data);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_live_list_header;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // First load, run once the base class has created the view.
        reloadLiveList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingTopLayout.setVisibility(View.GONE);
        // Order matters: views are bound, then the filter data and popup are built, then the
        // footer exists before the recycler adds it, and listeners come last.
        findLiveListViews();
        addLoadingViews(listFrame);
        initStateFilterList();
        initFilterPopup();
        initFooterView();
        initRecyclerView();
        setupListListeners();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are set before delegating to the base view creation; loading views are added
        // explicitly to listFrame in onActivityCreated.
        setImmersive(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Fast repeat clicks are ignored so the detail screen isn't opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions count header rows; subtracting the header count gives the index into
        // courses (with one header, position 1 maps to courses.get(0)).
        position = position - headerFooterAdapter.getHeaderCount();
        LiveCourse course = courses.get(position);
        ProjectLiveDetailH5Activity2.Companion.start(getActivity(), course.getId() + "", null, null, course.getLogoPath(),
                course.getName(), course.getOrgName(), 0x39);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onRefresh() {
        // Hides the pull spinner at once, so progress is shown through the footer and loading
        // views, not the spinner.
        stopRefreshing();
        pageNum = 1;
        requestLiveList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 each time the fragment starts, so returning to it shows fresh data.
        reloadLiveList();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            StudyFragment studyFragment = (StudyFragment) getParentFragment();
            // Sets a static field on StudyFragment and posts the same event message that page-1
            // requests post.
            StudyFragment.studyType = 0x4A;
            EventBusUtils.post(new EventMessage<>(43));
        }
    }

    /**
     * Same steps as onRefresh: hide the spinner, reset to page 1 and request again.
     */
    private void reloadLiveList() {
        stopRefreshing();
        pageNum = 1;
        requestLiveList();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                // Fresh popup and menu views are inflated on each tap; the popup also receives
                // stateFilterList, the anchor views and the "orderBy" key that onSelect checks.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
                // 筛选项数据
                View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
                filterPopup.show(StringUtils.getScreenWidth(getActivity()), StringUtils.getScreenHeight(getActivity()),
                        new FilterMenuAdapter(getActivity(), stateFilterList), view, menuView, filterLayout, filterTextView, "orderBy", true);

                break;

            case R.id.net_fresh:
                reloadLiveList();
                break;

            case R.id.tv_reset:
                resetStateFilter();
                // Clears only the radio group built by initStateFilterView; progressState and the
                // list stay unchanged until a new selection is made.
                break;

            case R.id.tv_ok:

                // Confirmation is left to the popup, which reports the choice back through
                // onSelect.
                filterPopup.confirm();
                break;

            default:
                break;
        }
        // Runs after the switch, so every click is reported to the tracking helper, including ids
        // the switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
