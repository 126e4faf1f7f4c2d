/*
 * Shows a paged, searchable list of training courses, which the user can narrow with three popups:
 * a sort order, a category picked from a linkage menu, and a grid of enrollment and audition
 * filters. Each choice, a pull-to-refresh, a new intent or a keyword returned from the search
 * screen leads to a reload from page one through loadCourseList. Scrolling to the bottom calls
 * loadNextPage instead. loadCourseList builds the query from the shared page, sort, category,
 * keyword and filter fields, then replaces or extends courseList and switches the empty, failure,
 * footer and result-count views. Tapping a course fetches its detail first and opens it unless the
 * course is suspended.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassListCourseIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.StringUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import filter.FilterItem;
import filter.FilterMenuAdapter;
import filter.FilterPopup;
import filter.FilterGridAdapter;

/**
 * One listener object serves every tappable view through onClick, the swipe layout through
 * onRefresh, the course adapter through onItemClick and the recycler through onViewRecycled, which
 * does nothing.
 */
public class TrainLessonActivity extends BaseActivity implements View.OnClickListener,RecyclerView.RecyclerListener,SwipeRefreshLayout.OnRefreshListener,OnItemClickListener {
    public static final String TAG = TrainLessonActivity.class.getSimpleName();
    private RelativeLayout topLoginLayout,saveLayout;
    /**
     * Read from the launching intent and from each new intent, with -1 when the extra is absent.
     */
    private int fromTag;
    private TextView rightTopTextView;
    private TextView titleView;
    private LinearLayout titleBack;
    private TextView studyPeopleMaxView, categoryView, filterView, resultCountView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView lessonRecyclerView;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private LinearLayoutManager layoutManager;
    private OpenClassListCourseIntermediary courseAdapter;
    /**
     * Rows asked for per request, and sent as pageSize. loadNextPage moves pageNum forward by one,
     * so page N starts at row (N-1)*10.
     */
    public static final int PAGE_SIZE = 10;
    //    总条数
    private int totalCount;
    //    是否正在加载更多
    private boolean loadingMore = false;

    //    当前页码
    private int pageNum = 1;
    //    课程列表
    private List<OpenClassListBean.DataBean> courseList = new ArrayList<>();
    /**
     * The last parsed list response. Its page total is copied into totalCount before the rows are
     * used.
     */
    private OpenClassListBean courseListBean ;
    //    底部View
    private View footerView;
    /**
     * The footer's parts are looked up once in initFooter. showFooterLoading and showFooterNoMore
     * then switch them between the loading text with a spinner and the no-more-data text.
     */
    private RelativeLayout footerContainer;
    private ProgressBar footerProgressBar;
    private TextView footerMessageView;
    //默认为0，最多学习人数，1最近更新的课程
    private int orderBy = 0;
    //筛选popup
    private FilterPopup filterPopup;
    //筛选视图
    private View filterPopupView;
    /**
     * Grid inside the filter popup. It is rebuilt with a fresh adapter each time the filter tab is
     * tapped.
     */
    private GridView filterGrid;
    //筛选选择map
    private HashMap<String, Boolean> filterSelections = new HashMap<>();
    /**
     * Three entries: free enrollment, paid enrollment and the audition option. All carry code
     * "-1", so the grid is driven by filterSelections rather than by the codes.
     */
    private List<SearchListBean> filterItems;
    /**
     * Shares filterSelections with this activity, so clearing that map and calling
     * notifyDataSetChanged resets the grid on screen.
     */
    private FilterGridAdapter filterAdapter;
    //筛选条件
    private int enrollTypeFilter = -1;
    /**
     * -1 omits the parameter. It becomes 0 when only the free option is ticked and 1 when only the
     * paid option is ticked.
     */
    private int freeConfigFilter = -1;
    /**
     * -1 omits the parameter. It becomes 0 only when the audition entry in filterSelections is
     * true.
     */
    private int auditionFilter = -1;
    //    搜索内容
    private String searchKeyword="";
    /**
     * Filled by loadCategories. Its data list feeds both the linkage popup and buildCategoryTree.
     */
    private SelectiveCategory categoryResponse;
    private List<SelectiveCategory.DataBean> categoryList;
    private ArrayList<SelectiveCategory.DataBean> topCategories;
    /**
     * Keyed by a top-level category id. Each value lists that category's children after a
     * synthetic "all" entry, and the top-level "all" key gets an empty list.
     */
    private HashMap<String, List<SelectiveCategory.DataBean>> childCategories;
    /**
     * Keyed by a second-level id, using the same synthetic "all" prefix. All synthetic entries
     * share id "0", so their empty lists are written under the single key "0".
     */
    private HashMap<String, List<SelectiveCategory.DataBean>> grandChildCategories;
    /**
     * 0 means no category filter, because loadCourseList sends categoryIds only when this is above
     * 0.
     */
    private long categoryId;
    private int categoryLevel;
    private RelativeLayout recycleViewContainer;
    private List<SearchListBean> sortOptions;
    /**
     * Last confirmed filter choices. They are copied from filterSelections when the filter popup
     * reports a selection, and copied back into it when the popup is reopened, so the grid starts
     * from what was last applied.
     */
    private HashMap<String, Boolean> pendingFilters = new HashMap<>();
    private ProgressBar emptyProgressBar;
    private TextView emptyTextView;
    private RelativeLayout emptyContainer;
    private LinearLayout filterContainer;
    private Button retryButton;
    private View placeholderView;
    private boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_lesson;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout comes from getLayoutId through the base class, so the views in initView must
        // exist before this method goes on. The init calls depend on their order: initRecyclerView
        // needs the footer from initFooter, and bindListeners needs the adapters it creates.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, replacing the "" default. For
        // this reason each later use of the keyword checks for null or calls StringUtils.isEmpty.
        searchKeyword = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag", -1);
        initView();
        initFilterPopup();
        initSortOptions();
        initFooter();
        initRecyclerView();
        bindListeners();
        // 初始化时显示加载状态
        reloadData();
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }



    //绑定监听器和滚动监听器
    private void bindListeners() {
        retryButton.setOnClickListener(this);
        lessonRecyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Paging is triggered only when scrolling stops, not on every scroll step.
        lessonRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 最后一个可见的条目位置
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // 条目总数
                int totalItemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();

                // 滚动到底部，并且当前没有正在加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= (totalItemCount - 1)
                        && !loadingMore && totalCount > courseList.size() && courseList.size()>0) {
                    // Set before the request and cleared only in hideFooter, which every response
                    // path of loadCourseList calls. This keeps further idle scroll events from
                    // requesting the same next page twice.
                    loadingMore = true;

                    //底部加载更多数据
                    loadNextPage();

                }else if(totalCount==courseList.size()){
                    //没有更多数据
                    showFooterNoMore();
                }
            }
        });

        courseAdapter.setItemClickListener(this);


        emptyTextView.setOnClickListener(this);
    }

    //    加载完成数据
    private void applyListData() {
        // courseList is never set to null in the code shown, so this path normally hides the empty
        // view and hands the current list and keyword to the course adapter.
        if (courseList != null) {
            hideEmptyContainer();
            courseAdapter.setData(courseList,searchKeyword);//courseList请求的列表序列集合
            // The wrapper adapter is the one attached to the RecyclerView, so it is the one that
            // must be told the rows changed. Notifying only the inner adapter would leave the
            // screen stale.
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    /**
     * Builds a three-level category tree from categoryList by matching parentId strings to ids.
     * For example, A(id 1, parent 0) and B(id 2, parent 1) give topCategories [all, A],
     * childCategories "1" -> [all(parent 1), B], and grandChildCategories "2" -> [all(parent 2)].
     * The ids must parse as longs, or Long.valueOf throws NumberFormatException.
     */
    private void buildCategoryTree() {
        topCategories = new ArrayList<>();

//			顶层分类
        SelectiveCategory.DataBean topDataBean = new SelectiveCategory.DataBean();
        topDataBean.setId("0");
        topDataBean.setName(getString(R.string.all));
        topDataBean.setParentId("0");
        topDataBean.setSort(0);

        topCategories.add(topDataBean);

        childCategories = new HashMap<>();

        grandChildCategories = new HashMap<>();

        // With no categories, only the top-level "all" entry exists and both maps stay empty.
        if (categoryList == null || categoryList.size() == 0) {
            return;
        }
        for (SelectiveCategory.DataBean dataBean : categoryList) {
            if (dataBean.getParentId().equals("0")) {
                topCategories.add(dataBean);
            }
        }

        for (int i = 0; i < topCategories.size(); i++) {
            List<SelectiveCategory.DataBean> secondChildCategories = new ArrayList<>();
            for (int j = 0; j < categoryList.size(); j++) {
                // The synthetic top "all" entry has id "0". The second condition keeps it from
                // collecting the real top-level categories, whose parentId is also "0".
                if (categoryList.get(j).getParentId().equals(topCategories.get(i).getId()) && Long.valueOf(topCategories.get(i).getId()) != 0) {
                    secondChildCategories.add(categoryList.get(j));
                }
            }
            if (Long.valueOf(topCategories.get(i).getId()) != 0) {
                SelectiveCategory.DataBean dataBean = new SelectiveCategory.DataBean();
                dataBean.setId("0");
                dataBean.setName(getString(R.string.all));
                dataBean.setParentId(topCategories.get(i).getId());
                dataBean.setSort(0);
                secondChildCategories.add(0, dataBean);
            }

            childCategories.put(topCategories.get(i).getId(), secondChildCategories);
        }

        Set<String> subCategoryKeys = childCategories.keySet();

        // Walks each second-level list, including its synthetic "all" entries, to collect their
        // children. An "all" entry has id "0" and therefore gets an empty list.
        for (String key : subCategoryKeys) {
            List<SelectiveCategory.DataBean> childCategoryList = childCategories.get(key);
            for (int i = 0; i < childCategoryList.size(); i++) {
                List<SelectiveCategory.DataBean> thirdCategories = new ArrayList<>();
                for (int j = 0; j < categoryList.size(); j++) {
                    if (categoryList.get(j).getParentId().equals(childCategoryList.get(i).getId()) && Long.valueOf(childCategoryList.get(i).getId()) != 0) {
                        thirdCategories.add(categoryList.get(j));
                    }
                }
                if (Long.valueOf(childCategoryList.get(i).getId()) != 0) {
                    SelectiveCategory.DataBean dataBean = new SelectiveCategory.DataBean();
                    dataBean.setId("0");
                    dataBean.setName(getString(R.string.all));
                    dataBean.setParentId(childCategoryList.get(i).getId());
                    dataBean.setSort(0);
                    thirdCategories.add(0, dataBean);
                }
                grandChildCategories.put(childCategoryList.get(i).getId(), thirdCategories);
            }
        }


    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * This is the only place loadingMore is reset, so each completed or failed page request must
     * go through here before another load-more can start. INVISIBLE keeps the footer's height, so
     * the list does not jump.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    //        显示无内容界面
    private void showEmptyState() {
        // Used only when the first page comes back with no rows. It swaps the loading text and
        // spinner for the no-content message and icon.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.VISIBLE);
        showEmptyText();
        if (emptyProgressBar != null) {
            emptyProgressBar.setVisibility(View.GONE);
        }
    }

    private void initFilterPopup() {
        // The popup reports a confirmed choice through onItemSelected with a tag: "orderBy",
        // "category" or "filter". Each branch updates the matching query field and reloads from
        // page one. The other callbacks are empty.
        filterPopup = FilterPopup.create(this, new FilterPopup.FilterActionListener() {
            @Override
            public void onItemClick(FilterItem item, View view) {
            }

            @Override
            public void onCheckedChanged(String key, boolean selected) {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onItemSelected(Object item,String tag) {
                if(tag.equals("orderBy")){
                    // The code comes from initSortOptions: "0" for most studied and "1" for latest
                    // updated, sent as orderBy.
                    orderBy = Integer.parseInt(((SearchListBean) item).code);
                    reloadData();
                }
                if(tag.equals("category")){
                    ThreeLevelLinkageBean bean = (ThreeLevelLinkageBean) item;
                    // An id of 0 marks a synthetic "all" entry, so its parent becomes the filter.
                    // Picking "all" under category 12 gives categoryId 12, while a top-level "all"
                    // whose parent is 0 gives 0, which removes the category filter.
                    if(bean.getId()==0){
                        categoryId = bean.parentId;
                    }else{
                        categoryId = bean.id;
                    }
                    categoryLevel = bean.level;
                    reloadData();
                }
                if (tag.equals("filter")) {
                    // Records the applied selection, so that reopening the popup can restore it
                    // into filterSelections.
                    pendingFilters.clear();
                    if(filterSelections!=null&&filterSelections.size()>0){
                        for(String k:filterSelections.keySet()){
                            pendingFilters.put(k,filterSelections.get(k));
                        }
                    }
                    // free and charge hold null when an option was never touched. Worked case:
                    // {free=true, charge=true} gives enrollType=0 and no freeConfig. {free=true}
                    // alone gives freeConfig=0, and {charge=true} alone gives freeConfig=1. Any
                    // false or missing pair leaves both at -1.
                    if(filterSelections!=null&&filterSelections.size()>0){
                        if(filterSelections.get(getString(R.string.enabled_audition))==null)
                            auditionFilter = -1;
                        else if(filterSelections.get(getString(R.string.enabled_audition)))
                            auditionFilter = 0;
                        else
                            auditionFilter = -1;
                        Boolean free = filterSelections.get(getString(R.string.free_enroll));
                        Boolean charge = filterSelections.get(getString(R.string.charge_enroll));
                        if (free == null && charge == null) {
                            freeConfigFilter = -1;
                            enrollTypeFilter = -1;
                        } else if (free != null && charge == null) {
                            if (free) {
                                freeConfigFilter = 0;
                                enrollTypeFilter = -1;
                            } else {
                                freeConfigFilter = -1;
                                enrollTypeFilter = -1;
                            }

                        } else if (free == null && charge != null) {
                            if (charge) {
                                freeConfigFilter = 1;
                                enrollTypeFilter = -1;
                            } else {
                                freeConfigFilter = -1;
                                enrollTypeFilter = -1;
                            }
                        } else if (free && !charge) {

                            freeConfigFilter = 0;
                            enrollTypeFilter = -1;
                        } else if (!free && charge) {
                            freeConfigFilter = 1;
                            enrollTypeFilter = -1;
                        } else if (free && charge) {
                            freeConfigFilter = -1;
                            enrollTypeFilter = 0;
                        } else {
                            freeConfigFilter = -1;
                            enrollTypeFilter = -1;
                        }
                    }else{
                        auditionFilter =-1;
                        enrollTypeFilter = -1;
                        freeConfigFilter = -1;
                    }
                    reloadData();
                }
            }

        });
        // Resource ids are passed rather than resolved colors. nameKey and codeKey name the
        // SearchListBean fields the popup displays and returns.
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setShowSelected(true);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setSelectedBackgroundColor(R.color.white);
    }


    /**
     * Rebuilt from scratch each time the filter tab is tapped. The list order sets the grid order:
     * free, paid, then audition.
     */
    private void initFilterItems() {
        filterItems = new ArrayList<>();
        SearchListBean enableAuditItem = new SearchListBean();
        enableAuditItem.name = "可试听";
        enableAuditItem.code = "-1";


        SearchListBean freeEnrollItem = new SearchListBean();
        freeEnrollItem.name = getString(R.string.free_enroll);
        freeEnrollItem.code = "-1";
        SearchListBean chargeEnrollItem = new SearchListBean();
        chargeEnrollItem.name = getString(R.string.charge_enroll);
        chargeEnrollItem.code = "-1";
        filterItems.add(freeEnrollItem);
        filterItems.add(chargeEnrollItem);
        filterItems.add(enableAuditItem);


    }

    private void initFilterGrid() {
        filterAdapter = new FilterGridAdapter(this, filterItems, filterSelections);
        // A new popup view is inflated on every call. Reset and OK both route to onClick, where
        // tv_reset clears the selections and tv_ok calls filterPopup.confirm.
        filterPopupView = LayoutInflater.from(this).inflate(R.layout.pup_filter, null);
        filterGrid = (GridView) filterPopupView.findViewById(R.id.gv_filter);
        TextView reset = (TextView) filterPopupView.findViewById(R.id.tv_reset);
        TextView ok = (TextView) filterPopupView.findViewById(R.id.tv_ok);
        reset.setOnClickListener(this);
        ok.setOnClickListener(this);
        filterGrid.setAdapter(filterAdapter);

    }

    private void initFooter() {
        // Inflated without a parent, so the header/footer adapter must attach it. That is why
        // initRecyclerView must run after this.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerMessageView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // Holds the initial courseList reference. Later replacements reach it through setData in
        // applyListData and in the empty-page branch.
        courseAdapter = new OpenClassListCourseIntermediary(this, courseList, searchKeyword);
        if (lessonRecyclerView != null) {
            lessonRecyclerView.setLayoutManager(layoutManager);
        }

        // The course adapter is wrapped so a footer can follow the rows. Row positions reported by
        // the wrapper include any header count, which onItemClick subtracts.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }

        if (lessonRecyclerView != null) {
            lessonRecyclerView.setAdapter(headerFooterAdapter);
        }

        if (refreshLayout != null)
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);

    }

    private void initSortOptions() {
        sortOptions = new ArrayList<>();
        SearchListBean studentMax = new SearchListBean();
        studentMax.setName(getString(R.string.study_people_max));
        studentMax.setCode("0");
        SearchListBean lastestCourse = new SearchListBean();
        lastestCourse.setName(getString(R.string.lastest_course));
        lastestCourse.setCode("1");
        sortOptions.add(studentMax);
        sortOptions.add(lastestCourse);
    }

    /**
     * Compares the number of visible positions with headers + footers + totalCount. Example: 0
     * headers, 1 footer and totalCount 3 give 4. If positions 0 through 3 are visible, the counts
     * match, the method returns false and the footer stays INVISIBLE.
     */
    private boolean isItemsNotAllVisible() {
        int childs = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalChild = headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount() + totalCount;
        return childs != totalChild;
    }

    //    数据加载完成，隐藏空视图容器
    private void hideLoading() {
        // Returns early when the empty text view is missing, leaving the container and spinner
        // unchanged.
        if (emptyTextView == null)
            return;
        hideEmptyContainer();
        if (emptyProgressBar != null) {
            emptyProgressBar.setVisibility(View.GONE);
        }
    }

    private void reloadData() {
        // Clears the swipe spinner at once. Progress for the new page is shown through the empty
        // container or the footer instead.
        stopRefreshing();
        pageNum = 1;
        loadCourseList();
    }

    private void loadNextPage() {
        // Raised before the request. onFailure lowers it again, so the next load-more asks for the
        // same page.
        pageNum += 1;
        showFooterLoading();
        loadCourseList();
    }

    private void initView() {
        resultCountView = (TextView) findViewById(R.id.tv_result);
        saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
        rightTopTextView = (TextView) findViewById(R.id.right_top_textview);
        topLoginLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        // The cast requires the bar's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. The top margin pushes the bar below the status bar.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topLoginLayout.getLayoutParams(); //取控件当前的布局参数
        linearParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);//左，上，右，下
        topLoginLayout.setLayoutParams(linearParams);
        titleBack = (LinearLayout) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.title_name);
        studyPeopleMaxView = (TextView) findViewById(R.id.tv_study_people_max);
        categoryView = (TextView) findViewById(R.id.tv_lesson_category);
        filterView = (TextView) findViewById(R.id.tv_filter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_lesson);
        lessonRecyclerView = (RecyclerView) findViewById(R.id.rv_lesson);
        retryButton = (Button) findViewById(R.id.net_fresh);
        // Looked up through a different module's R class, unlike the other view ids here.
        emptyTextView = (TextView) findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        emptyProgressBar = (ProgressBar) findViewById(R.id.pb_empty_loader);
        recycleViewContainer = (RelativeLayout) findViewById(R.id.recycle_view_layoutid);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        filterContainer = (LinearLayout) findViewById(R.id.ll_filter);

        titleView.setText(R.string.train_lesson);
        saveLayout.setVisibility(View.VISIBLE);
        // Clears any text so that only the search icon shows. Tapping saveLayout opens the search
        // screen.
        rightTopTextView.setText(null);
        rightTopTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);

        studyPeopleMaxView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        titleBack.setOnClickListener(this);

    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    //    加载课程分类
    private void loadCategories() {
        // The category list is requested again on every tap of the category tab. The popup is
        // built from each fresh response.
        final RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("type", 1);
        String url = ApiUrls.getInstance().teacherCategoryUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String respStr = new String(response);
                    Gson gson = new Gson();
                    categoryResponse = gson.fromJson(respStr, SelectiveCategory.class);
                    categoryList = categoryResponse.getData();
                    // Checked after parsing but before any toast or popup, so a response that
                    // arrives after the screen has closed touches no views.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // An empty list shows a toast and opens no popup.
                    if (categoryList == null || categoryList.size() <= 0) {
                        StringUtils.showToast(TrainLessonActivity.this, getString(R.string.lesson_category_empty));
                        return;
                    }
                    List<ThreeLevelLinkageBean> threeLevelLinkageBeanList = new ArrayList<>();
                    for (int i = 0; i < categoryList.size(); i++) {
                        SelectiveCategory.DataBean firstChild = categoryList.get(i);
                        ThreeLevelLinkageBean threeLevelLinkageBean = new ThreeLevelLinkageBean();
                        // Ids and parentIds must parse as longs. A NumberFormatException lands in
                        // the catch below, and the popup is then not shown. A null parentId leaves
                        // the bean's default value.
                        threeLevelLinkageBean.id = Long.parseLong(firstChild.getId());
                        threeLevelLinkageBean.name = firstChild.getName();
                        if (firstChild.getParentId() != null) {
                            threeLevelLinkageBean.parentId = Long.parseLong(firstChild.getParentId());
                        }
                        threeLevelLinkageBeanList.add(threeLevelLinkageBean);
                    }

                    if (threeLevelLinkageBeanList.size() > 0) {
                        View menuPopupContentView = LayoutInflater.from(TrainLessonActivity.this)
                                .inflate(R.layout.pup_selectlist, null);
                        View outView = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.search_param_item, null);
                        // The linkage popup is anchored to filterContainer and categoryView under
                        // the "category" tag. This makes the "category" branch of onItemSelected
                        // the receiver of the user's choice.
                        filterPopup.showLinkagePopup(StringUtils.getScreenWidth(TrainLessonActivity.this),
                                StringUtils.getScreenHeight(TrainLessonActivity.this),
                                threeLevelLinkageBeanList, menuPopupContentView, outView, filterContainer, categoryView, "category", true);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable e) {
                try {
                    // Any network failure gives the same toast, whatever the status code.
                    StringUtils.showToast(TrainLessonActivity.this, "网络异常");
                } catch (Exception ex) {
                }
            }
        });
    }

    //加载培训课程列表
    private void loadCourseList() {
        // The full-screen loading state appears only when no rows are shown yet. A refresh or
        // load-more over an existing list keeps the rows visible.
        if (courseList == null || courseList.size() == 0) {
            showLoading();
        }

        if (httpClient == null)
            return;

        RequestParams params = new RequestParams();
        if (!StringUtils.isEmpty("433464365829283840")) {
            params.put("orgId", "433464365829283840");
        }
        // The request carries pageNum and PAGE_SIZE every time. The name, categoryIds and filter
        // parameters are added only when set, so a field left at its default reaches the server as
        // an absent parameter.
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (searchKeyword != null && !searchKeyword.isEmpty()) {
            params.put("name", searchKeyword);
        }
//            分类
        if (categoryId > 0)
            params.put("categoryIds", categoryId);
        params.put("orderBy", orderBy);
        params.put("platformId", "13145854983311");

//        筛选参数
//        选课方式
        if (enrollTypeFilter != -1) {
            params.put("enrollType", enrollTypeFilter);
        }
//        免费/收费
        if (freeConfigFilter != -1) {
            params.put("freeConfig", freeConfigFilter);
        }
//        可试听
        if (auditionFilter != -1) {
            params.put("audition", auditionFilter);
        }

        // The token header is set on the shared client before each list request, so it reflects
        // the current user at the time of the call.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(TrainLessonActivity.this));
        String url = ApiUrls.getInstance().trainLessonListUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Both callbacks return before touching any view once the activity is finishing or
                // destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String respStr = new String(response);
                    recycleViewContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    courseListBean = gson.fromJson(respStr, OpenClassListBean.class);
                    // The total is sent as a string and parsed here. A non-numeric value throws
                    // and lands in the catch, leaving the views as they were.
                    totalCount = Integer.parseInt(courseListBean.getPage().getTotalCount());

                    List<OpenClassListBean.DataBean> dataBeans = courseListBean.getData();
                    // An empty page 1 clears the list and shows the no-content state. An empty
                    // later page only hides the footer and keeps the rows already loaded.
                    if (dataBeans == null || dataBeans.size() == 0) {
                        hideFooter();
                        if (pageNum == 1) {
                            courseList = new ArrayList<>();
                            courseAdapter.setData(courseList, searchKeyword);
                            headerFooterAdapter.notifyDataSetChanged();
                            showEmptyState();
                        }
                        return;
                    }
                    // From here the page has rows, so the loading container and footer are hidden
                    // before the list is updated.
                    hideLoading();
                    hideFooter();

                    if (courseList != null) {
                        // In keyword search only courses with publishState 1 are kept, and the
                        // result count line is shown. totalCount still comes from the server, so
                        // the count can differ from the rows listed.
                        if (searchKeyword != null && !searchKeyword.isEmpty()) {
                            resultCountView.setVisibility(View.VISIBLE);
                            updateResultText();
                            List<OpenClassListBean.DataBean> dataBeans1 = new ArrayList<>();
                            for (int i = 0; i < dataBeans.size(); i++) {
                                if (dataBeans.get(i).getPublishState() == 1) {
                                    dataBeans1.add(dataBeans.get(i));
                                }
                            }
                            // Page 1 replaces the list with the response's published courses, and
                            // later pages append them. That is why applyListData passes courseList
                            // to the adapter again.
                            if (pageNum == 1)
                                courseList = dataBeans1;
                            else
                                courseList.addAll(dataBeans1);
                        } else {
                            // Without a keyword every returned row is used, the result line is
                            // hidden and the placeholder header is removed.
                            if (pageNum == 1)
                                courseList = dataBeans;
                            else
                                courseList.addAll(dataBeans);
                            resultCountView.setVisibility(View.GONE);
                            headerFooterAdapter.removeHeaderView(placeholderView);
                        }
                    }

                    applyListData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    if (pageNum > 1) {
                        // Rolls back the increment from loadNextPage, so the same page is
                        // requested on the next try. Page 1 stays at 1.
                        pageNum -= 1;
                    }
                    // The failure text and retry button appear inside the empty container. They
                    // are visible only when the container is already showing, as it is during a
                    // first load.
                    showLoadFailure();
                    hideFooter();
                } catch (Exception ex) {
                }
            }
        });
    }

    private void showLoadFailure() {
        if (emptyTextView != null) {
            // The retry button is shown only in this failure state. showLoading hides it again
            // when the next request starts.
            retryButton.setVisibility(View.VISIBLE);
            emptyTextView.setText(R.string.load_fail);
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyProgressBar != null) {
            emptyProgressBar.setVisibility(View.GONE);
        }
    }

    //获取详情
    private void openCourseDetail(OpenClassListBean.DataBean dataBean) {
        // The full-screen loading state covers the list while the detail is fetched. Both
        // callbacks call hideLoading once the response arrives.
        showLoading();
        RequestParams params = new RequestParams();
        // The params are built but this get call does not pass them, so the course id reaches the
        // server only through the URL.
        params.put("courseId", dataBean.getId());
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().trainLessonDetailUrl(this, dataBean.getId());
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    String respStr = new String(response);
                    Gson gson = new Gson();
                    TrainLessonDetailBean trainLessonDetailBean = gson.fromJson(respStr, TrainLessonDetailBean.class);
                    // 课程已停课时只提示，不进入详情
                    if (trainLessonDetailBean.getData().getCourse().getState() == 1) {
                        StringUtils.showToast(TrainLessonActivity.this, getString(R.string.suspend_classes_dialog_str));
                        return;
                    }

                    OpenCourseDescActivity.Companion.start(TrainLessonActivity.this, dataBean.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(TrainLessonActivity.this, "数据异常");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable exception) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // The error body is parsed as a BaseBean so its message can be shown. A null
                    // body makes new String throw NullPointerException, and non-JSON makes Gson
                    // fail. Both end in the generic network toast below.
                    String respStr = new String(error);
                    Gson gson = new Gson();
                    BaseBean ret = gson.fromJson(respStr, BaseBean.class);
                    StringUtils.showToast(TrainLessonActivity.this, ret.getMessage());
                } catch (Exception e) {
                    StringUtils.showToast(TrainLessonActivity.this, getString(R.string.net_abnormal));
                }
            }
        });

    }

    private void showEmptyText() {
        if (emptyTextView != null) {
            emptyTextView.setText(getString(R.string.no_content_new));
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    //    显示空视图容器
    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keywords longer than 20 characters are cut to their first 20 plus "...". A 25-character
     * keyword becomes 23 characters. The shown part is then colored in the formatted result line.
     */
    private void updateResultText() {
        String searchContent = "";
        if (!StringUtils.isEmpty(searchKeyword)) {
            if (searchKeyword.length() <= 20) {
                searchContent = searchKeyword;
            } else {
                searchContent = searchKeyword.substring(0, 20) + "...";
            }
        }
        String fullText = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), searchContent, totalCount);
        // indexOf finds the first occurrence of the shown keyword, and that is where the span is
        // placed. An empty keyword gives index 0 and a zero-length span.
        int startIndex = fullText.indexOf(searchContent);
        SpannableString ss = new SpannableString(fullText);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24724)), startIndex, startIndex + searchContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultCountView.setText(ss);

    }

    /**
     * Resets the empty container to its loading look: no retry button, the waiting text with no
     * icon, and the spinner.
     */
    private void showLoading() {
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyTextView != null) {
            emptyTextView.setText(R.string.wait_for_loading);
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyProgressBar != null) {
            emptyProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The footer is shown only when the rows overflow the screen, using the count in
     * isItemsNotAllVisible. A short list that fits on screen keeps it INVISIBLE.
     */
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (isItemsNotAllVisible()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (footerMessageView != null) {
            footerMessageView.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterNoMore() {
        if (footerContainer != null) {
            if (isItemsNotAllVisible()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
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
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        // The reference is cleared before the base teardown runs.
        filterPopup = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //    从搜索界面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on an OK result. 37 is the request code that the save_layout branch of onClick
        // passes to startActivityForResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 37:
                    // 搜索框回传
                    searchKeyword = data.getStringExtra("searchTitle");
                    reloadData();
                    break;
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is ignored but still reported to the analytics helper, the same as a
        // normal click at the end.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_study_people_max:
                View menuPopupContentView = LayoutInflater.from(TrainLessonActivity.this)
                        .inflate(R.layout.pup_selectlist, null);
                View outView = LayoutInflater.from(TrainLessonActivity.this).inflate(R.layout.search_param_item, null);

                // Opens the sort menu over sortOptions under the "orderBy" tag. The choice comes
                // back through onItemSelected.
                filterPopup.show(StringUtils.getScreenWidth(TrainLessonActivity.this),
                        StringUtils.getScreenHeight(TrainLessonActivity.this),
                        new FilterMenuAdapter(TrainLessonActivity.this, sortOptions), menuPopupContentView, outView, filterContainer, studyPeopleMaxView, "orderBy", true);


                break;
            case R.id.tv_lesson_category:

                loadCategories();
                break;
            case R.id.tv_filter:
                View allFilterView = LayoutInflater.from(TrainLessonActivity.this)
                        .inflate(R.layout.pup_selectlist, null);
                // Items and grid are rebuilt on every tap. Copying pendingFilters into
                // filterSelections afterwards makes the fresh grid open with the last applied
                // choices ticked.
                initFilterItems();
                initFilterGrid();
                if(pendingFilters!=null&&pendingFilters.size()>0){
                    for(String k:pendingFilters.keySet()){
                        filterSelections.put(k,pendingFilters.get(k));
                    }
                }
                filterPopup.showCustomPopup(StringUtils.getScreenWidth(TrainLessonActivity.this),
                        StringUtils.getScreenHeight(TrainLessonActivity.this),
                        (ViewGroup) allFilterView, filterPopupView, filterContainer, filterView, "filter", true);
                break;
            case R.id.tv_ok:
                filterPopup.confirm();
                break;
            case R.id.tv_reset:
                // Only clears the on-screen ticks. The query filters change when the popup is
                // confirmed and reports the "filter" tag.
                filterSelections.clear();
                filterAdapter.notifyDataSetChanged();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.net_fresh:
                reloadData();
                break;
//             搜索布局
            case R.id.save_layout:
                Intent intent = new Intent(TrainLessonActivity.this, SearchActivity.class);

                // The search screen gets fromTag 26 when no keyword is active and 36 when one is.
                // The result comes back under request code 37.
                if (StringUtils.isEmpty(searchKeyword)) {
                    intent.putExtra("fromTag", 26);
                } else {
                    intent.putExtra("fromTag", 36);
                }
                startActivityForResult(intent, 37);
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }




    //    下拉刷新
    @Override
    public void onRefresh() {
        // Does the same as reloadData: the swipe spinner is stopped at once, and page one is
        // requested.
        stopRefreshing();
        pageNum = 1;
        loadCourseList();
    }


    @Override
    public void onItemClick(View v, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The adapter position includes header rows, so the header count is subtracted to index
        // courseList. With no headers, position 3 is courseList.get(3).
        OpenClassListBean.DataBean dataBean = courseList.get(position - headerFooterAdapter.getHeaderCount());
        openCourseDetail(dataBean);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch with new extras replaces the keyword and tag, then reloads from page one. The
        // sort, category and filter choices already made are kept.
        searchKeyword = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag", -1);
        reloadData();
    }



}
