/*
 * Shows a paged, filterable list of training projects and opens a project's detail page when a row
 * is tapped. onCreate builds the views, filter popup, footer and recycler in a fixed order, then
 * reloadFirstPage calls loadProjects, which sends the current filter fields (categoryId,
 * enrollState, enrollType, stateFilter, searchTitle) with pageNum. A successful response replaces
 * the projects list on page 1 or appends to it on later pages, and reloadAdapter then hands the
 * list to the intermediary. Scrolling to the end calls loadNextPage, and the filter popup,
 * category linkage and search screen each rewrite filter fields and then call reloadFirstPage.
 * Tapping a row first asks the server for the project's entrance state before opening it.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.ResponseParser;
import app.util.StringUtils;

import app.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import filter.FilterItem;
import filter.FilterPopup;

/**
 * Acts as its own listener for view clicks, row clicks, recycler recycling and pull-to-refresh, so
 * every callback works on the shared fields below.
 */
public class TrainProjectActivity extends BaseActivity implements View.OnClickListener,
        OnItemClickListener,
        RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout titleBack;
    private TextView titleName;
    private TextView categoryText;
    private TextView filterText;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar emptyLoader;
    private TextView emptyText7;
    private Button retryButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View footerView;
    private TextView footerMessage;
    private ProgressBar footerLoader;
    private TrainProjectIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter;

    private RelativeLayout emptyContainer;
    private RelativeLayout recycleLayout;
    private RelativeLayout footerLayout;

    //筛选布局
    private LinearLayout filterLayout;

    /**
     * Sent as pageSize on every list request, so page n covers rows (n-1)*10 through n*10-1.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Total row count from the last list response; compared against projects.size() to decide
     * whether more pages exist and to size the footer check.
     */
    private int totalCount;
    /**
     * Zero means no category filter, and the categoryId parameter is then left out of the request.
     */
    private long categoryId = 0L;
    /**
     * Rows loaded so far. On page 1 this reference is replaced by the server's list, so the
     * intermediary only sees the current list through the setData call in reloadAdapter.
     */
    private List<TrainProjectListBean.DataBean> projects = new ArrayList<>();

    private ArrayList<Object> extraItems;

    private OpenClassListBean openClassList;

    /**
     * Guards against starting a second next-page request while one is running. It is set just
     * before loadNextPage and cleared in hideEmptyContainerAndFooter.
     */
    private boolean loadingMore = false;
    /**
     * One-based page index. It is reset to 1 by reloadFirstPage and onRefresh and incremented by
     * loadNextPage.
     */
    private int pageNum = 1;

    /**
     * Set to null in onDestroy, so onClick checks it before showing the filter popup.
     */
    private FilterPopup filterPopup;
    /**
     * Inflated once in initFilterViews and reused each time the filter popup opens, so the widgets
     * below keep their state between openings.
     */
    private View filterView;

    //筛选相关
    //报名状态 1：免费与付费均选中，-1：不传
    private int enrollState = -1;
    //项目状态 1:未开始，2进行中;0已结束 默认传空
    private int stateFilter = -1;
    //报名类型 0：免费报名，1：付费报名
    private int enrollType = -1;

    /**
     * The filter widgets all live inside filterView. They are read only when the popup reports a
     * "filter" selection, and they are rewritten from the fields by resetFilterState.
     */
    LinearLayout contentLayout;
    CheckBox freeEnrollBox;
    CheckBox chargeEnrollBox;

    RadioGroup statusRadioGroup;
    RadioButton goingRadio;
    RadioButton noStartRadio;
    RadioButton finishRadio;

    ViewGroup popupRoot;

    RelativeLayout topLayout;


    //项目类别筛选数据源
    SelectiveCategory categoryResult;
    /**
     * Top-level category entries from the last category response; converted into
     * ThreeLevelLinkageBean items for the linkage popup.
     */
    List<SelectiveCategory.DataBean> categories;

    /**
     * Search keyword, read from the "searchTitle" extra at creation, in onNewIntent and in
     * onActivityResult. When it is non-empty it is sent as the name parameter and shown in
     * resultText.
     */
    private String searchTitle;
    private TextView resultText;

    private RelativeLayout saveLayout;
    private TextView rightTopText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_project;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The init calls depend on their order: initFooter must run before initRecycler because
        // the adapter adds footerView, and initRecycler must run before bindListeners and
        // reloadFirstPage because both use intermediary.
        super.onCreate(savedInstanceState);
        searchTitle = getIntent().getStringExtra("searchTitle");
        initView();
        initFilterPopup();
        initFooter();
        initRecycler();
        initFilterViews();
        bindListeners();
        reloadFirstPage();
    }

    /**
     * Registered in bindListeners; it does nothing with recycled holders.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    //可见条目数与全部条目数不一致时显示底部栏
    private boolean isFooterVisible() {
        // Counts the rows on screen. For example, if row 0 is the first fully visible row and row
        // 9 is the last visible one, visible is 10; with totalCount 25, one footer and no header,
        // total is 26, so the footer shows. If 3 rows plus the footer fit, visible 4 equals 3+1+0
        // and the footer stays invisible.
        int visible = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int total = totalCount + adapter.getFooterCount() + adapter.getHeaderCount();
        return visible != total;
    }

    @Override
    public void onItemClick(View target, int position) {
        // Ignores taps that follow a previous tap too quickly, so two detail requests are not
        // fired.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The position reported by the intermediary is used directly as an index into projects.
        openProjectDetail(projects.get(position));
    }

    /**
     * Shows the full-screen loading state, then requests the project's entrance state, with the
     * project id filled into the URL format and also sent as a parameter. Only when the response
     * carries data whose type is neither 6 nor 7 does it start ProjectDetailH5Activity with the
     * "openProjectId" extra. A null data object leaves the user on the list with no message.
     */
    private void openProjectDetail(TrainProjectListBean.DataBean dataBean) {
        showLoading();

        //报名链接接口请求
        String projectId = dataBean.getId();
        RequestParams p = new RequestParams();
        p.put("platformId", "13145854983311");
        p.put("projectId", projectId);
        // Attaches the current user token to the shared client before the request is sent.
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().
                projectEnrollIndexHandleUrl(this), "" + projectId);
        this.httpClient.get(url, p, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Skips UI work once the activity is closing, because the response can arrive
                // after the screen is gone.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        //对应服务端的msg
                        hideLoading();
                        String msg = ResponseParser.parseMessage(new String(responseBody));
                        if (msg != null && !msg.isEmpty()) {
                            StringUtils.showToast(TrainProjectActivity.this, msg);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Hides the overlay that showLoading put up, whatever type the response
                    // carries.
                    hideLoading();

                    String jsonStr = new String(responseBody);
                    // Makes the list area visible again, since showLoading covered it with the
                    // empty container.
                    recycleLayout.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean tempBean = new Gson().fromJson(jsonStr, ProjectEntranceStateBean.class);

                    // Types 6 and 7 only show a toast and return; every other type opens the
                    // detail screen.
                    if (tempBean.getData() != null) {
                        int type = tempBean.getData().getType();
                        switch (type) {
                            //项目已删除
                            case 6:
                                StringUtils.showToast(TrainProjectActivity.this, getString(R.string.item_delete));
                                return;
                            //项目已下架
                            case 7:
                                StringUtils.showToast(TrainProjectActivity.this, getString(R.string.project_under_carriage));
                                return;
                            default:
                                //默认跳转到项目的详情界面
                                Intent intent = new Intent(TrainProjectActivity.this,
                                        ProjectDetailH5Activity.class);
                                intent.putExtra("openProjectId", dataBean.getId());
                                startActivity(intent);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }


    /**
     * Looks up the title bar and list views and turns the top-right area into a search button by
     * clearing its text and giving it a search icon. It also registers this activity as the click
     * handler for category, filter, back and search.
     */
    private void initView() {
        resultText = (TextView) findViewById(R.id.tv_result);

        saveLayout = (RelativeLayout) findViewById(R.id.save_layout);
        rightTopText = findViewById(R.id.right_top_textview);
        saveLayout.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        rightTopText.setText(null);

        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);

        topLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        // The cast requires the top bar's parent to be a LinearLayout. The top margin pushes the
        // bar below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(layoutParams);

        titleBack = (LinearLayout) findViewById(R.id.title_back);
        titleBack.setVisibility(View.VISIBLE);
        titleName = (TextView) findViewById(R.id.title_name);

        categoryText = (TextView) findViewById(R.id.tv_project_category);
        filterText = (TextView) findViewById(R.id.tv_filter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) findViewById(R.id.rv_lesson);
        retryButton = (Button) findViewById(R.id.net_fresh);
        // This view is resolved through a different R class than the other views, under the name
        // as it stands.
        emptyText7 = findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        emptyLoader = (ProgressBar) findViewById(R.id.pb_empty_loader);
        recycleLayout = findViewById(R.id.recycle_view_layoutid);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);

        titleName.setText(R.string.train_project);

        categoryText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
    }

    /**
     * Builds the popup that is used both for the category linkage and for the enroll and state
     * filter. Its onFilterSelected callback turns a selection into field values and reloads from
     * page 1, and the type string tells the two uses apart.
     */
    private void initFilterPopup() {
        filterPopup = FilterPopup.create(this, new FilterPopup.FilterActionListener() {
            @Override
            public void onItemClick(FilterItem filter, View target) {

            }

            //三级联动
            @Override
            public void onItemSelected(Object filter, String type) {
                System.out.println("======" + filter + "=========" + type);
                // A linkage item with id 0 stands for its parent as a whole, so the parent's id is
                // used. For example, id 0 with parentId 42 gives categoryId 42, while id 57 gives
                // 57.
                if (type.equals("category")) {
                    ThreeLevelLinkageBean linkageBean = (ThreeLevelLinkageBean) filter;
                    if (linkageBean.getId() == 0) {
                        categoryId = linkageBean.parentId;
                    } else {
                        categoryId = linkageBean.id;
                    }
                    levelFilter = linkageBean.level;

                    reloadFirstPage();
                }
                if (type.equals("filter")) {
                    // Maps the two checkboxes onto two separate parameters. Both checked sets
                    // enrollState 1 and sends no enrollType; free only sends enrollType 0; charge
                    // only sends enrollType 1; neither sends no enroll parameter at all.
                    if (freeEnrollBox.isChecked() && chargeEnrollBox.isChecked()) {
                        enrollState = 1;
                        enrollType = -1;
                    } else if (freeEnrollBox.isChecked() && !chargeEnrollBox.isChecked()) {
                        enrollState = -1;
                        enrollType = 0;
                    } else if (!freeEnrollBox.isChecked() && chargeEnrollBox.isChecked()) {
                        enrollState = -1;
                        enrollType = 1;
                    } else {
                        enrollState = -1;
                        enrollType = -1;
                    }
                    // The checked radio button becomes the state parameter: going is 2, not
                    // started is 1, finished is 0, and no selection is -1, which leaves state out
                    // of the request.
                    switch (statusRadioGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_select_going:
                            stateFilter = 2;
                            break;
                        case R.id.rb_select_no_start:
                            stateFilter = 1;
                            break;
                        case R.id.rb_select_finish:
                            stateFilter = 0;
                            break;
                        default:
                            stateFilter = -1;
                            break;
                    }
                    reloadFirstPage();
                }
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onCheckedChanged(String key, boolean isSingle) {

            }


        });
        // Styles the popup's labels and sets the keys it reads names and codes from.
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setShowSelected(Boolean.TRUE);
        //设置key和value的key值
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        //标签颜色
        filterPopup.setTextColor(R.color.gray_353535);
        //选中的标签背景色
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        //标签背景色
        filterPopup.setSelectedBackgroundColor(R.color.white);
    }

    private void initRecycler() {
        this.layoutManager = new LinearLayoutManager(this);

        // The intermediary starts with the same list object as projects and with stateFilter as a
        // string, which is "-1" at this point.
        this.intermediary = new TrainProjectIntermediary(this, this.projects, "" + stateFilter);
        if (this.recyclerView != null) {
            recyclerView.setLayoutManager(this.layoutManager);
        }
        // The footer is added here, so the adapter's footer count is 1 for every later calculation
        // in isFooterVisible and the scroll listener.
        this.adapter = new RecyclerViewHeaderFooterAdapter(this.layoutManager, this.intermediary);
        if (this.adapter != null) {
            this.adapter.addFooterView(this.footerView);
        }

        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(this.adapter);
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * Inflates the footer with no parent so that the adapter can host it. It keeps references to
     * its message, spinner and layout for showFooterLoading and showFooterEnd.
     */
    private void initFooter() {
        this.footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        this.footerMessage = (TextView) this.footerView.findViewById(R.id.tv_foot_message);
        this.footerLoader = (ProgressBar) this.footerView.findViewById(R.id.pb_foot_loader);
        this.footerLayout = (RelativeLayout) this.footerView.findViewById(R.id.footer_view);
    }

    /**
     * Rebuilds the widgets from the applied field values before the popup opens, so checkbox or
     * radio changes from a popup that was closed without being applied are discarded. Everything
     * is cleared first, then only the applied choices are set again.
     */
    private void resetFilterState() {
        freeEnrollBox.setChecked(false);
        chargeEnrollBox.setChecked(false);
        statusRadioGroup.clearCheck();
        if (enrollState == 1) {
            freeEnrollBox.setChecked(true);
            chargeEnrollBox.setChecked(true);
        } else {
            if (enrollType == 0) {
                freeEnrollBox.setChecked(true);
                chargeEnrollBox.setChecked(false);
            } else if (enrollType == 1) {
                freeEnrollBox.setChecked(false);
                chargeEnrollBox.setChecked(true);
            } else {//enrollType == -1
                freeEnrollBox.setChecked(false);
                chargeEnrollBox.setChecked(false);
            }
        }

        switch (stateFilter) {
            case 2:
                statusRadioGroup.check(R.id.rb_select_going);
                break;
            case 1:
                statusRadioGroup.check(R.id.rb_select_no_start);
                break;
            case 0:
                statusRadioGroup.check(R.id.rb_select_finish);
                break;
            default:
                statusRadioGroup.clearCheck();
        }
    }

    private void initFilterViews() {

        // popupRoot is the container later passed to showFilter. filterView is inflated against it
        // for layout parameters but not attached (false), so showFilter can place it.
        popupRoot = (ViewGroup) LayoutInflater.from(TrainProjectActivity.this).inflate(R.layout.pup_selectlist, null);
        this.filterView = LayoutInflater.from(this).inflate(R.layout.pup_project_filter, popupRoot, false);

        this.contentLayout = filterView.findViewById(R.id.ll_content);

        this.freeEnrollBox = filterView.findViewById(R.id.cb_free_enroll);
        this.chargeEnrollBox = filterView.findViewById(R.id.cb_charge_enroll);

        this.statusRadioGroup = filterView.findViewById(R.id.rg_project_state);
        this.goingRadio = filterView.findViewById(R.id.rb_select_going);
        this.noStartRadio = filterView.findViewById(R.id.rb_select_no_start);
        this.finishRadio = filterView.findViewById(R.id.rb_select_finish);

        TextView reset = filterView.findViewById(R.id.tv_reset);
        TextView ok = filterView.findViewById(R.id.tv_ok);
        // Reset and OK both go to onClick: reset only clears the widgets, and OK closes the popup.
        reset.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    private void bindListeners() {
        this.retryButton.setOnClickListener(this);
        this.recyclerView.setRecyclerListener(this);
        this.refreshLayout.setOnRefreshListener(this);
        // When scrolling stops (state 0) with the footer or the last row in view, a next page is
        // fetched if more exist. For example, with 10 rows and one footer, items is 11; once
        // position 10 or later is visible, totalCount 25 is greater than 10 and nothing is
        // loading, so page 2 is requested. The projects.size() > 0 test keeps an empty list from
        // paging.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int items = adapter.getContentItemCount() + adapter.getFooterCount();
                if (newState == 0
                        && lastVisibleItemPosition >= items - 1
                        && !loadingMore
                        && totalCount > projects.size()
                        && projects.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == projects.size()) {
                    showFooterEnd();
                }
            }
        });
        this.intermediary.setItemClickListener(this);
        emptyText7.setOnClickListener(this);
    }

    /**
     * Shows the full empty container with a spinner and the waiting text, hiding the retry button
     * and clearing any icon left by the failure or empty states.
     */
    private void showLoading() {
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText7 != null) {
            emptyText7.setText(R.string.wait_for_loading);
            emptyText7.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the text, icon, retry button and spinner; it does not change the container's
     * visibility, which showLoading set earlier.
     */
    private void showLoadFailure() {
        if (emptyText7 != null) {
            retryButton.setVisibility(View.VISIBLE);
            emptyText7.setText(R.string.load_fail);
            emptyText7.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.offnet, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showEmptyText() {
        if (emptyText7 != null) {
            emptyText7.setText(getString(R.string.no_content_new));
            emptyText7.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Hides the whole empty container, including its text, spinner and retry button.
     */
    private void hideEmptyView() {
        if (emptyContainer != null) {
            this.emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when a response holds no rows. The container is made visible and the no-content text
     * and icon replace the spinner.
     */
    private void showEmptyView() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText7.setVisibility(View.VISIBLE);
        showEmptyText();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            this.emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns without doing anything when the empty text view was not found; otherwise it hides
     * the container and spinner together.
     */
    private void hideLoading() {
        if (emptyText7 == null) {
            return;
        }
        hideEmptyView();
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, it only clears the loadingMore guard and makes the footer invisible.
     * INVISIBLE keeps the footer's space in the list.
     */
    private void hideEmptyContainerAndFooter() {
        this.loadingMore = false;
        if (this.footerLayout != null) {
            this.footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The footer is shown only when isFooterVisible says the rows do not all fit on screen; its
     * text and spinner are set either way.
     */
    private void showFooterLoading() {
        if (this.footerLayout != null) {
            if (this.isFooterVisible()) {
                this.footerLayout.setVisibility(View.VISIBLE);
            } else {
                this.footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (this.footerMessage != null) {
            this.footerMessage.setText(R.string.loading);
        }
        if (this.footerLoader != null) {
            this.footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as showFooterLoading, but with the spinner hidden and the no-more-data
     * message.
     */
    private void showFooterEnd() {
        if (this.footerLayout != null) {
            if (this.isFooterVisible()) {
                this.footerLayout.setVisibility(View.VISIBLE);
            } else {
                this.footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (this.footerLoader != null) {
            this.footerLoader.setVisibility(View.GONE);
        }
        if (this.footerMessage != null) {
            this.footerMessage.setText(R.string.no_more_data);
        }
    }

    private void stopRefreshing() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Empties both the list and the intermediary and sets pageNum back to 1. Because projects is
     * then empty, loadProjects shows the full loading overlay instead of the footer.
     */
    private void reloadFirstPage() {
        if (this.projects != null) {
            this.projects.clear();
        }
        this.intermediary.clearData();
        this.adapter.notifyDataSetChanged();
        this.stopRefreshing();
        this.pageNum = 1;
        this.loadProjects();
    }

    /**
     * Only clears the widgets; the filter fields keep their values until the popup reports a
     * "filter" selection.
     */
    private void resetFilters() {
        freeEnrollBox.setChecked(false);
        chargeEnrollBox.setChecked(false);
        statusRadioGroup.clearCheck();
    }

    /**
     * With no rows, only the empty container is shown and the adapter is left as it is. Otherwise
     * the keyword, the current list reference and stateFilter as a string go to the intermediary
     * before the adapter is refreshed.
     */
    private void reloadAdapter() {
        if (this.projects == null || this.projects.size() == 0) {
            showEmptyContainer();
        } else {
            hideEmptyView();
            intermediary.setHighlightKeyword(this.searchTitle);
            this.intermediary.setData(this.projects, "" + stateFilter);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * pageNum is raised before the request is sent, so loadProjects asks for the next page; the
     * footer shows the loading message meanwhile.
     */
    private void loadNextPage() {
        this.pageNum++;
        showFooterLoading();
        loadProjects();
    }

    /**
     * Sends one list request built from the current filter fields. Each optional parameter is
     * added only when its field differs from its "not set" value: categoryId 0, enrollState other
     * than 1, enrollType -1, stateFilter -1, or an empty searchTitle.
     */
    private void loadProjects() {
        if (this.projects == null || this.projects.size() == 0) {
            // The full-screen loading state appears only when no rows are shown yet; later pages
            // use the footer instead.
            showLoading();
        }

        // Without a client, no request is made and the loading state stays as it is.
        if (this.httpClient == null) {
            return;
        }
        RequestParams p = new RequestParams();

        if (!StringUtils.isEmpty("433464365829283840")) {
            p.put("orgId", "433464365829283840");
        }

        p.put("pageNum", pageNum);
        p.put("pageSize", PAGE_SIZE);
        p.put("platformId", "13145854983311");
        if (categoryId != 0L) {
            p.put("categoryId", categoryId);
        }
        if (enrollState == 1) {
            p.put("enrollState", enrollState);
        }

        if (enrollType != -1) {
            p.put("enrollType", enrollType);
        }

        if (stateFilter != -1) {
            p.put("state", "" + stateFilter);
        }

        if (searchTitle != null && !searchTitle.isEmpty()) {
            p.put("name", searchTitle);
        }
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        this.httpClient.get(ApiUrls.getInstance().trainProjectListUrl(this), p, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        String response = new String(responseBody);
                        TrainProjectListBean trainProjectListBean = JsonUtil.fromJson(response, TrainProjectListBean.class);
                        recycleLayout.setVisibility(View.VISIBLE);

                        // totalCount comes from the page info as a string. A value that is not
                        // numeric throws, and the catch below swallows it, leaving the list
                        // unchanged.
                        totalCount = Integer.parseInt(trainProjectListBean.getPage().getTotalCount());
                        final List<TrainProjectListBean.DataBean> list = trainProjectListBean.getData();

                        //数据为空时，显示空容器
                        if (list == null || list.size() == 0) {
                            if (pageNum == 1) {
                                showEmptyView();
                            }
                            hideEmptyContainerAndFooter();
                            return;
                        }

                        hideLoading();
                        hideEmptyContainerAndFooter();

                        if (projects != null) {
                            // Page 1 replaces the list reference with the server's list, and later
                            // pages are appended to it, so rows from a previous filter never mix
                            // with new ones.
                            if (pageNum == 1) {
                                projects = list;
                            } else {
                                projects.addAll(list);
                            }
                        }
                        // The result line is shown only for searches, and it uses the totalCount
                        // just parsed.
                        if (searchTitle != null && !searchTitle.isEmpty()) {
                            resultText.setVisibility(View.VISIBLE);
                            updateResultText();
                        } else {
                            resultText.setVisibility(View.GONE);
                        }
                        reloadAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showLoadFailure();
                        hideEmptyContainerAndFooter();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Builds the search summary with the keyword shortened to 20 characters and the total count,
     * then colors the keyword's first occurrence in that text. For example, with the name "java",
     * the span runs from indexOf("java") to that index plus 4.
     */
    private void updateResultText() {
        if (TextUtils.isEmpty(searchTitle)) {
            return;
        }
        String tempName = SpanUtils.truncate(searchTitle, 20);
        String result = String.format(this.getString(R.string.train_lesson_search_result_1_s_2_s), tempName, totalCount);
        int strLeng1 = result.indexOf(tempName);
        SpannableString spannableString;
        spannableString = new SpannableString(result);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24724)), strLeng1, tempName.length() + strLeng1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultText.setText(spannableString);
    }

    /**
     * Fetches categories every time the category tab is tapped, converts each entry into a
     * ThreeLevelLinkageBean with its id, name and, when present, parent id, and opens the linkage
     * popup tagged "category". That tag routes the user's choice back through onFilterSelected. An
     * id that cannot be parsed as a long throws, and the catch drops the whole popup silently.
     */
    private void loadCategories() {
        RequestParams p = new RequestParams();
        p.put("platformId", "13145854983311");
        p.put("type", 5);

        this.httpClient.get(ApiUrls.getInstance().teacherCategoryUrl(this), p, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isDestroyed() && !isFinishing()) {
                    try {
                        String response = new String(responseBody);
                        Gson gson = new Gson();
                        categoryResult = gson.fromJson(response, SelectiveCategory.class);
                        categories = categoryResult.getData();

                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        //数据为空时，提示类别为空
                        if (categories == null || categories.size() == 0) {
                            StringUtils.showToast(TrainProjectActivity.this, getResources().getString(R.string.item_category_empty));
                            return;
                        }
                        List<ThreeLevelLinkageBean> threeLevelLinkageBeanList = new ArrayList<>();
                        for (int i = 0; i < categories.size(); i++) {
                            SelectiveCategory.DataBean parent = categories.get(i);
                            ThreeLevelLinkageBean threeLevelLinkageParentBean = new ThreeLevelLinkageBean();
                            threeLevelLinkageParentBean.id = Long.parseLong(parent.getId());
                            threeLevelLinkageParentBean.name = parent.getName();
                            //第一级父类id
                            if (parent.getParentId() != null) {
                                threeLevelLinkageParentBean.parentId = Long.parseLong(parent.getParentId());
                            }
                            threeLevelLinkageBeanList.add(threeLevelLinkageParentBean);
                        }
                        if (threeLevelLinkageBeanList.size() > 0) {
                            // Fresh views are inflated for each linkage popup, unlike the filter
                            // popup, which reuses filterView.
                            View popupRoot = LayoutInflater.from(TrainProjectActivity.this).inflate(R.layout.pup_selectlist, null);
                            View filterView = LayoutInflater.from(TrainProjectActivity.this).inflate(R.layout.search_param_item, null);

                            filterPopup.showLinkagePopup(StringUtils.getScreenWidth(TrainProjectActivity.this), StringUtils.getScreenHeight(TrainProjectActivity.this),
                                    threeLevelLinkageBeanList, popupRoot, filterView, filterLayout, categoryText, "category", true);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // Any failure of the category request shows a fixed network-error toast.
                    StringUtils.showToast(TrainProjectActivity.this, "网络异常");

                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * Holds the level of the last selected linkage item, set in onFilterSelected.
     */
    private int levelFilter = 0;

    @Override
    public void onClick(View v)   {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                reloadFirstPage();
                break;
            case R.id.tv_filter:
                if (filterPopup != null) {
                    //弹出popup前，按当前筛选条件设置选中状态
                    resetFilterState();
                    filterPopup.showCustomPopup(StringUtils.getScreenWidth(this), StringUtils.getScreenHeight(this),
                            this.popupRoot, filterView, filterLayout, filterText, "filter", true);
                }
                break;
            // Closes the popup reporting the "filter" selection, which rewrites the filter fields in
            // onItemSelected.
            case R.id.tv_ok:
                filterPopup.confirm();
                break;
            case R.id.tv_reset:
                this.resetFilters();
                break;
            case R.id.tv_project_category:
                this.loadCategories();
                break;
            case R.id.save_layout:
                Intent intent = new Intent(TrainProjectActivity.this, SearchActivity.class);
                // fromTag tells the search screen whether a keyword is already active. Request
                // code 74 is the one onActivityResult checks for.
                if (StringUtils.isEmpty(searchTitle)) {
                    intent.putExtra("fromTag", 72);//空
                } else {
                    intent.putExtra("fromTag", 73);//搜索
                }
                startActivityForResult(intent, 74);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        searchTitle = intent.getStringExtra("searchTitle");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from the search screen (request 74) takes the new keyword and
        // reloads from page 1; the result intent is read without a null check.
        if (resultCode == RESULT_OK && requestCode == 74) {
            searchTitle = intent.getStringExtra("searchTitle");
            reloadFirstPage();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the popup reference lets later onClick calls skip the filter popup.
        filterPopup = null;
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        this.stopRefreshing();
        this.pageNum = 1;

        this.loadProjects();
    }
}
