/*
 * Shows a project's live courses as a paged list that can be filtered by live status. Every
 * onStart, retry or pull-to-refresh first fetches study progress through StudyProgressRequester;
 * on success that response sets the title, projectState and progress header, then reloads page 1
 * of the live list with the same load type. List responses replace or extend dataList, and the
 * header/footer adapter redraws it; scrolling to the bottom loads the next page. The integer load
 * type travels through the whole chain: 7 is the initial or retry load and shows the loading
 * layout, 8 is pull-to-refresh and stops the refresh indicator, and 9 is load-more, which only
 * touches the footer.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import app.api.ApiClientManager;

import app.project.HomeworkDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import filter.FilterItem;
import filter.FilterMenuAdapter;
import filter.FilterPopup;

/**
 * 项目直播课程列表页
 */
public class LiveCourseActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.view_height_line)
    public View viewHeightLine;
    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_live_menu)
    public TextView tvLiveMenu;


    /**
     * Filter options built in initMenuItems and handed to a new FilterMenuAdapter each time the
     * live menu is opened.
     */
    public List<SearchListBean> menuItems = new ArrayList<>();
    /**
     * Both views are inflated once in initHeaderViews and passed to filterMenu.show on every open.
     */
    public View selectListView;
    public View searchParamView;
    public FilterPopup filterMenu;


    public ExaminationContent examination;
    public long segmentId; // 标段ID
    public long itemId; // 项目（考试）ID
    public String itemTitle; // 项目名称
    public String formattedTitle;
    /**
     * Sent as the progressState query parameter; -1 matches the code of the "all lives" menu
     * entry, so the list starts unfiltered.
     */
    public int progressState = -1;

    public RecyclerViewHeaderFooterAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ProjectLiveCourseIntermediary intermediary;
    public View footerView;
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;

    // 学习进度信息
    public StudyProgressBean studyProgress;
    public ProjectLiveListBean liveListBean;
    /**
     * The same list object is handed to the intermediary at construction, but requestList can
     * replace this reference, so refreshList pushes the current list back with setDataList.
     */
    public List<ProjectLiveListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Server-reported total across all pages, compared with dataList.size() to decide whether more
     * pages exist; 0 when the response carries no total.
     */
    public int totalCount;
    public static final int pageSize = 10;
    /**
     * 1-based page index; loadMore increments it before requesting, and a failed load-more
     * decrements it so the same page is requested again.
     */
    public int pageNum = 1;
    /**
     * Guards against overlapping load-more requests; set in the scroll listener and cleared only
     * by hideFooter.
     */
    public boolean loading = false;
    /**
     * Project state as a string from the progress response; it starts at "0", so item clicks show
     * the not-started toast until progress has loaded.
     */
    public String projectState = "0";


    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_live_course_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retry re-runs the whole chain (progress, then the first list page) with the full loading
        // layout.
        loadDetail(7);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh uses type 8, so failures and successes stop the refresh indicator
        // instead of touching the loading layout.
        loadDetail(8);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeated click is still reported to tracking but otherwise ignored; every other
        // path also reaches the tracking call at the end.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {

            case R.id.tv_live_menu:
                // The "projectLiveMenu" tag passed here is what onItemSelected in initFilterMenu
                // checks before applying a choice.
                filterMenu.show(StringUtils.getScreenWidth(this), StringUtils.getScreenHeight(this),
                        new FilterMenuAdapter(this, menuItems), selectListView, searchParamView, llFliterMenu,
                        tvLiveMenu, "projectLiveMenu", true);
                break;

            case R.id.iv_attention:
                // studyProgress is only assigned once the progress request has succeeded, and the
                // icon stays hidden until then, so the tip dialog uses loaded data.
                if (studyProgress.getData().getData() != null) {
                    // 显示项目学习进度提示
                    HomeworkDialogHelper.getInstance().showProjectTipDialog(this, studyProgress.getData().getData(), examination.getType());
                }
                break;

            default:

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Detail mode and detail-view settings are applied before super.onCreate runs.
        setDetailMode(0);
        setDetailViewEnabled(true);
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // The ExaminationContent extra is required: its fields are read right away, and its
            // type and ids are used by the header, the progress request and item clicks.
            examination = getIntent().getParcelableExtra("ExaminationContent_Transmit");

            segmentId = examination.getSegmentId();
            itemId = examination.getId();
            itemTitle = examination.getTitle();
        }

        // The title shown here comes from the extra; it is replaced by the title in the progress
        // response once that arrives.
        if (!StringUtils.isEmpty(itemTitle)) { // 存在名称
            formattedTitle = String.format(getString(R.string.item_title), itemTitle);
            titleText.setText(formattedTitle);
        } else {
            titleText.setText(getString(R.string.course_title_live));
        }

        // Order matters: initFooter must run before initRecycler, which adds footerView to the
        // adapter, and the header needs examination from the block above.
        initHeaderViews();
        initMenuItems();
        initFilterMenu();
        initFooter();
        initRecycler();
        initData();
    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        // The popup is released and nulled before the base teardown; the dialog helper is released
        // after it.
        filterMenu.release();
        filterMenu = null;
        super.onDestroy();
        HomeworkDialogHelper.getInstance().release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including when returning from a course detail screen, so progress
        // and page 1 are always re-fetched.
        requestCourseDetail(7);
    }

    // 刷新列表
    private void refreshList() {
        // Hides the loading layout and redraws the adapter from the current dataList; the empty
        // layout is used only if the list reference is null.
        if (dataList != null) {
            hideLoading();
            intermediary.setDataList(dataList);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyLayout();
        }
    }

    // 隐藏Footer尾部视图
    private void hideFooter() {
        // Clearing loading here is what lets the scroll listener start the next page after any
        // load-more outcome.
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 初始化菜单列表
    private void initMenuItems() {
        // Menu entries are all lives (-1), in progress (1), starting soon (0) and ended (2); each
        // code is parsed into progressState when chosen.
        SearchListBean bean = new SearchListBean();
        bean.setName("全部直播");
        bean.setCode("-1");

        SearchListBean bean1 = new SearchListBean();
        bean1.setName("进行中");
        bean1.setCode("1");

        SearchListBean bean2 = new SearchListBean();
        bean2.setName("即将开始");
        bean2.setCode("0");

        SearchListBean bean3 = new SearchListBean();
        bean3.setName("已结束");
        bean3.setCode("2");

        menuItems.add(bean);
        menuItems.add(bean1);
        menuItems.add(bean2);
        menuItems.add(bean3);
    }

    // 初始化头部视图面板
    private void initHeaderViews() {
        // The attention icon is hidden here and only made visible after progress loads and the
        // user's show-score flag is set.
        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);

        lineView.setVisibility(View.GONE);

        selectListView = LayoutInflater.from(this)
                .inflate(R.layout.pup_selectlist, null);

        searchParamView = LayoutInflater.from(this)
                .inflate(R.layout.search_param_item, null);

        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);

        tvLiveMenu.setOnClickListener(this);

        // Fills the progress header with zero counts; showStudyProgress overwrites them with real
        // values after the progress request succeeds.
        HomeworkDialogHelper.getInstance().showStudyProgressCounts(this, examination.getType(), 0,
                0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);

        saveLayout.setVisibility(View.GONE);
    }

    // 初始化筛选菜单
    private void initFilterMenu() {

        filterMenu = FilterPopup.create(this, new FilterPopup.FilterActionListener() {
            @Override
            public void onItemSelected(Object data, String tag) {

                System.out.println("======" + data + "=========" + tag);

                // Only selections from the live menu change the filter, and each change restarts
                // paging from page 1 with the full loading layout.
                if (tag.equals("projectLiveMenu")) {

                    // The code string must be numeric; all four codes set in initMenuItems are.
                    progressState = Integer.parseInt(((SearchListBean) data).code);
                    reloadFirstPage(7);
                }
            }

            @Override
            public void onItemClick(FilterItem data, View selectView) {

            }

            @Override
            public void onCheckedChanged(String tag, boolean isCancel) {

            }

            @Override
            public void onDismiss() {

            }
        });

        // 设置弹出菜单列表的背景颜色
        filterMenu.setBackgroundColor(R.color.white);
        // 设置菜单项字段
        filterMenu.setShowSelected(Boolean.TRUE);
        // These keys name the SearchListBean fields the popup reads for display text and selection
        // code.
        filterMenu.setNameKey("name");
        filterMenu.setCodeKey("code");

        // 设置菜单列表菜单颜色
        filterMenu.setTextColor(R.color.gray_353535);
        // 设置菜单列表菜单的选中颜色
        filterMenu.setSelectedTextColor(R.color.blue_4D83EF);
        filterMenu.setSelectedBackgroundColor(R.color.white);

    }

    // 初始化Footer尾部视图
    private void initFooter() {
        // Inflated without a parent; initRecycler attaches it to the adapter as the only footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    // 初始化列表
    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        // The intermediary renders the rows and receives item clicks; the header/footer adapter
        // wraps it.
        intermediary = new ProjectLiveCourseIntermediary(this, dataList);

        rvDiscuss.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);
        rvDiscuss.setAdapter(adapter);
        rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int last = layoutManager.findLastVisibleItemPosition();

                // count excludes the footer, so reaching the last content row is enough. Example:
                // totalCount 25, 20 rows loaded, not loading, scroll stops at the last row, so
                // loadMore requests page 3.
                int count = adapter.getContentItemCount() + adapter.getHeaderCount();

                // 停止滚动且滑到底部时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last >= (count - 1) && !loading
                        && totalCount > dataList.size() && dataList.size() > 0) {
                    loading = true;
                    loadMore();
                } else if (totalCount == dataList.size()) {
                    // Reached when no load is started; once every row is loaded, the footer
                    // switches to the no-more-data message.
                    showFooterEnd();
                }
            }
        });

        intermediary.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Items open only when the project state is neither "2" (ended) nor "0" (not
                // started).
                if (StringUtils.isEqual(projectState, "2")) {
                    StringUtils.showToast(LiveCourseActivity.this, getString(R.string.segment_end));
                    return;
                }

                if (StringUtils.isEqual(projectState, "0")) {
                    StringUtils.showToast(LiveCourseActivity.this, getString(R.string.segment_no_start));
                    return;
                }

                // Adapter positions include headers, so the header count is subtracted to get the
                // dataList index.
                ProjectLiveListBean.DataBean bean = dataList.get(position - adapter.getHeaderCount());

                // The segment and item ids go to the detail screen as strings, with the clicked
                // course's id, logo, name and organisation.
                ProjectLiveDetailH5Activity2.Companion.start(
                        LiveCourseActivity.this,
                        bean.getId(),
                        examination.getSegmentId() + "",
                        examination.getId() + "",
                        bean.getLogoPath(),
                        bean.getName(),
                        bean.getOrgName(),
                        56
                        );
            }
        });
    }

    // 可见条目数是否与全部条目数不同
    private boolean hasUnloadedItems() {

        // Compares the number of rows on screen with every row the adapter could hold. Example:
        // rows 0 to 7 visible gives 8; totalCount 20 with 0 headers and 1 footer gives 21, so the
        // result is true and the footer is shown.
        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

        int firstCompletelyVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();

        int visibleCount = lastVisibleIndex - firstCompletelyVisibleIndex + 1;

        int totalLoaded = totalCount + adapter.getHeaderCount()
                + adapter.getFooterCount();

        return visibleCount != totalLoaded;
    }

    private void loadMore() {
        // pageNum is advanced before the request; the failure handler undoes this for type 9.
        pageNum += 1;
        showFooterLoading();
        requestList(9);
    }

    private void loadDetail(int loadType) {
        requestCourseDetail(loadType);
    }

    // 从第一页重新加载
    private void reloadFirstPage(int loadType) {
        // Only the page index is reset; dataList is replaced when the type 7 or 8 response
        // arrives.
        pageNum = 1;
        requestList(loadType);
    }


    private void requestList(int loadType) {

        // Only the initial/retry load shows the full loading layout; types 8 and 9 have their own
        // indicators.
        if (loadType == 7) {
            showLoading();
        }

        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("itemId", itemId);
        // The project id is read from the stored user, while the item id comes from the extra.
        params.put("progressState", progressState);
        httpClient.get(ApiUrls.getInstance().projectLiveListUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable t) {
                // 判断是否还存在
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                // Refresh must stop its indicator on failure as well as on success.
                if (loadType == 8) {
                    stopRefreshing();
                }

                if (loadType == 9) {
                    pageNum -= 1;
                }

                try {
                    BaseBean responseObj = JsonUtil.fromJson(new String(response), BaseBean.class);
                    // A server message replaces the screen with the error layout only for types 7
                    // and 8; a failed load-more keeps the list and just hides the footer.
                    if (loadType != 9 && !StringUtils.isEmpty(responseObj.getMessage())) { // 有异常消息返回
                        showErrorLayout();
                        errorText.setText(responseObj.getMessage());

                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadType != 9) {
                            showNetworkErrorLayout();
                        }
                        hideFooter();
                    }
                } catch (Exception e) {
                    if (loadType != 9) {
                        showNetworkErrorLayout();
                    }
                    hideFooter();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // 判断是否还存在
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    hideLoading();

                    String str = new String(response);
                    liveListBean = JsonUtil.fromJson(str, ProjectLiveListBean.class);
                    // The local variable shadows the field, so the field is written through
                    // LiveCourseActivity.this.
                    String totalCount = liveListBean.getPage().getTotalCount();
                    if (!StringUtils.isEmpty(totalCount)) {
                        LiveCourseActivity.this.totalCount = Integer.parseInt(totalCount);
                    } else {
                        LiveCourseActivity.this.totalCount = 0;
                    }

                    stopRefreshing();

                    List<ProjectLiveListBean.DataBean> data = liveListBean.getData();
                    // An empty first page shows the empty view; an empty load-more page only hides
                    // the footer. Both return early and leave dataList as it was.
                    if (data == null || data.size() == 0) { // 没有数据
                        if (loadType == 9) {
                            hideFooter();
                        } else {
                            showEmptyLayout();
                        }
                        return;
                    }

                    hideFooter();

                    // Types 7 and 8 replace the list with page 1; type 9 appends the new page to
                    // the rows already loaded.
                    if (dataList != null) {
                        if (loadType == 8 || loadType == 7) {
                            dataList = data;
                        } else {
                            dataList.addAll(data);
                        }
                    }

                    // refreshList also hides the loading layout shown for type 7.
                    refreshList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestCourseDetail(int loadType) {
        // The loading layout shown here stays up through the progress request and is cleared by
        // the list request's success or by the progress failure paths.
        if (loadType == 7) {
            showLoading();
        }

        // 学习进度数据请求
        httpClient = ApiClientManager.getInstance(this).createClient();

        // Clears the helper's previous state before a new progress request.
        HomeworkDialogHelper.getInstance().release();
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient, Long.valueOf(examination.getType()), examination.getId(),
                new StudyProgressCallback() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        // 判断是否还存在
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        try {

                            if (loadType == 8) {
                                stopRefreshing();
                            }

                            BaseBean responseObj = JsonUtil.fromJson(new String(errorResponse), BaseBean.class);
                            if (!StringUtils.isEmpty(responseObj.getMessage())) { // 有异常消息返回
                                showErrorLayout();
                                errorText.setText(responseObj.getMessage());

                                saveLayout.setVisibility(View.GONE);
                            } else {
                                if (loadType != 9) {
                                    showNetworkErrorLayout();
                                }
                                hideFooter();
                            }
                        } catch (Exception e1) {
                            if (loadType != 9) {
                                showNetworkErrorLayout();
                            }
                            hideFooter();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // 判断是否还存在
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        try {

                            String str = new String(response);
                            Gson gson = new Gson();
                            studyProgress = gson.fromJson(str, StudyProgressBean.class);
                            // The list is requested only after a successful progress response, so
                            // projectState and the header are set before rows can be clicked.
                            if (studyProgress.isSuccess()) {

                                itemTitle = studyProgress.getData().getData().getTitle();

                                if (!StringUtils.isEmpty(itemTitle)) { // 存在名称
                                    formattedTitle = String.format(getString(R.string.item_title), itemTitle);
                                    titleText.setText(formattedTitle);
                                } else {
                                    titleText.setText(getString(R.string.course_title_live));
                                }

                                // The numeric state is stored as a string for the "0" and "2"
                                // checks in the item click handler.
                                projectState = "" + studyProgress.getData().getData().getProjectState();

                                // The attention icon appears only if the stored user has the
                                // show-score flag set.
                                if (User.getInstance().getShowScoreFlag(LiveCourseActivity.this)) {
                                    ivAttention.setVisibility(View.VISIBLE);
                                }

                                HomeworkDialogHelper.getInstance().showStudyProgress(LiveCourseActivity.this,
                                        studyProgress.getData().getData(), examination.getType(), tvRequire,
                                        tvFinish, tvAchieve, pbRate, tvRate);

                                // Passes the same load type on, so refresh and retry behaviour
                                // carries into the list request.
                                reloadFirstPage(loadType);
                            } else {
                                // An unsuccessful response ends loading without requesting the
                                // list, leaving any rows already shown.
                                hideLoading();
                                if (loadType == 8) {
                                    stopRefreshing();
                                }
                            }
                        } catch (Exception e) {
                            hideLoading();
                            if (loadType == 8) {
                                stopRefreshing();
                            }
                        }
                    }
                });
    }

    // 显示Footer尾部视图的加载更多
    private void showFooterLoading() {
        if (footerLayout != null) {
            // Whether the footer row is visible depends on hasUnloadedItems; the loading text and
            // spinner are set either way.
            if (hasUnloadedItems()) {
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

    // 显示无更多数据
    private void showFooterEnd() {
        if (footerLayout != null) {
            if (hasUnloadedItems()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        // The end state hides the spinner and shows the no-more-data text, with footer visibility
        // decided as in showFooterLoading.
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }
}
