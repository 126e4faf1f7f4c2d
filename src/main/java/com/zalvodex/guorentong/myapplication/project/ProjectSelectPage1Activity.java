/*
 * Shows a paged list of projects in one of two modes: a hot-project list when the intent extra
 * "hotPorject" is non-empty, otherwise the user's own projects. onCreate builds the views,
 * category options, popup, footer and adapter in a fixed order. onStart, a swipe, the retry button
 * and a category pick all reload from page 1 through refreshList. requestProjectList replaces the
 * list on page 1 and appends on later pages, and a scroll to the bottom moves on to the next page.
 * A tap either opens an H5 page (hot mode) or asks the server for the project's entrance state and
 * routes by the returned type. The callbacks share projects, pageNum, totalCount, loadingMore and
 * stateFilter.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.EnrollInfo2Activity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.EmojiFilter;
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

public class ProjectSelectPage1Activity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    /**
     * Sent as pageSize with every list request; page numbers start at 1.
     */
    public static final int PAGE_SIZE = 10;
    //列表数据
    private List<Project> projects = new ArrayList<>();
    /**
     * Set in onCreate from whether the intent extra is non-empty; picks the list URL in
     * requestProjectList and the H5 branch in onItemClick.
     */
    private boolean isHotProject;
    /**
     * pageNum is 1-based: refreshes reset it to 1 and loadNextPage increments it. totalCount is
     * overwritten by each successful response and compared with projects.size() to decide whether
     * another page exists.
     */
    private int pageNum = 1, totalCount;
    public static String defaultHotFlag = "0";
    /**
     * Replaced in onCreate by the intent extra before initView reads it, so it can become null;
     * TextUtils.isEmpty treats null and "" alike as my-project mode.
     */
    private String hotProjectParam = "1";

    /* -------------------------------------  界面控制相关  --------------------------------------- */


    private ArrayList<SearchListBean> categoryFilters, liveStateFilters;
    private TextView categoryView, filterView, titleNameView, emptyTextView, footerMessageView;
    private LinearLayout extraLayout, titleBackView, filterLayout;
    /**
     * footerLayout is the inflated footer root added to the adapter; footerView is the child whose
     * visibility the footer helpers toggle.
     */
    private View filterAnchorView, footerLayout;
    private ViewGroup filterContainer;
    private FilterPopup filterPopup;
    private ProgressBar emptyLoader, footerLoader;
    private RelativeLayout recycleViewContainer;
    private RelativeLayout emptyContainer;
    private RecyclerView recyclerView;
    /**
     * Wraps lessonIntermediary with header and footer rows, so adapter positions are offset by
     * getHeaderCount() from indexes into projects.
     */
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Blocks duplicate next-page requests: the scroll listener sets it before loadNextPage, and
     * finishLoadMore clears it on success, empty page or failure.
     */
    private boolean loadingMore = false;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ProjectLessonIntermediary lessonIntermediary;
    private CheckBox resetCheckBox;
    private RadioButton firstRadioButton, secondRadioButton, thirdRadioButton;
    private RelativeLayout footerView;
    private RadioGroup radioGroup;
    private Button netFreshButton;
    /**
     * Category labels read by index 0 to 3, so the string array in use needs at least four
     * entries.
     */
    private String[] titleArray;
    private RelativeLayout topLayout;

    //筛选状态，-1 时不按状态筛选
    private int stateFilter = 1;

    /**
     * Only onItemSelected does anything: for group "orderBy" it parses the picked SearchListBean
     * code into stateFilter and reloads page 1. For example, picking the item with code "2" sets
     * stateFilter to 2 and requests page 1 with state=2. A code that is not an integer would throw
     * NumberFormatException; every code built in initCategoryFilters is an integer string.
     */
    private void initFilterPopup() {

        filterPopup = FilterPopup.create(this, new FilterPopup.FilterActionListener() {
            @Override
            public void onItemSelected(Object item, String groupTag) {
                // Debug print of the selected item and its group tag.
                System.out.println("======" + item + "=========" + groupTag);

                // "orderBy" is the tag passed to show() from the category click in onClick;
                // selections in any other group are ignored.
                if (groupTag.equals("orderBy")) {
                    stateFilter = Integer.parseInt((((SearchListBean) item).code));
                    refreshList();
                }
            }

            // The expand, dismiss and item-click callbacks are left empty.
            @Override
            public void onCheckedChanged(String groupTag, boolean isExpand) {

            }

            @Override
            public void onDismiss() {

            }

            @Override
			public void onItemClick(FilterItem filterItem, View v) {

            }
        });
        // Colours are passed as resource ids, not resolved colour values.
        filterPopup.setBackgroundColor(R.color.white);

        filterPopup.setShowSelected(true);
        // These keys match the name and code fields set on each SearchListBean that the menu
        // adapter receives.
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * Rebuilds the three live-state options each time the tv_filter branch of onClick runs; labels
     * come from string resources.
     */
    private void initLiveStates() {
        liveStateFilters = new ArrayList<>();
        SearchListBean older = new SearchListBean();
        older.name = getString(R.string.going);
        older.code = "-1";
        SearchListBean sortNum = new SearchListBean();
        sortNum.name = getString(R.string.no_start);
        sortNum.code = "-1";
        SearchListBean haveBuy = new SearchListBean();
        haveBuy.name = getString(R.string.finish);
        haveBuy.code = "-1";
        liveStateFilters.add(older);
        liveStateFilters.add(sortNum);
        liveStateFilters.add(haveBuy);
    }

    /**
     * Inflated with a null root, so the footer gets its layout params when the RecyclerView
     * attaches it. Must run before initRecyclerView, which adds footerLayout to the adapter.
     */
    private void initFooterView() {
        footerLayout = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerMessageView = footerLayout.findViewById(R.id.tv_foot_message);
        footerLoader = footerLayout.findViewById(R.id.pb_foot_loader);
        footerView = footerLayout.findViewById(R.id.footer_view);
    }

    /**
     * Builds the category menu, pairing each titleArray label with the state code that
     * onItemSelected writes into stateFilter. Hot mode lists codes -1, 1, 0, 2 with labels [0],
     * [1], [2], [3]. My-project mode lists 1, 0, 2, 3 with labels [0], [1], [2], [3]. These
     * pairings match the label switches in initView, so the header text agrees with the chosen
     * menu item. titleArray must already be set by initView.
     */
    private void initCategoryFilters() {
        if (!TextUtils.isEmpty(hotProjectParam)) {
            categoryFilters = new ArrayList<>();
            SearchListBean sortNum = new SearchListBean();

            sortNum.setName(titleArray[1]);
            sortNum.setCode("1");
            SearchListBean sortType = new SearchListBean();
            sortType.setName(titleArray[2]);
            sortType.setCode("0");
            SearchListBean sortType1 = new SearchListBean();
            sortType1.setName(titleArray[3]);
            sortType1.setCode("2");
            SearchListBean sortType2 = new SearchListBean();
            sortType2.setName(titleArray[0]);
            sortType2.setCode("-1");
            categoryFilters.add(sortType2);

            categoryFilters.add(sortNum);
            categoryFilters.add(sortType);

            categoryFilters.add(sortType1);

        } else {
            categoryFilters = new ArrayList<>();
            SearchListBean sortNum = new SearchListBean();

            sortNum.setName(titleArray[0]);
            sortNum.setCode("1");
            SearchListBean sortType = new SearchListBean();
            sortType.setName(titleArray[1]);
            sortType.setCode("0");
            SearchListBean sortType1 = new SearchListBean();
            sortType1.setName(titleArray[2]);
            sortType1.setCode("2");
            SearchListBean sortType2 = new SearchListBean();
            sortType2.setName(titleArray[3]);
            sortType2.setCode("3");
            categoryFilters.add(sortNum);
            categoryFilters.add(sortType);
            categoryFilters.add(sortType1);
            categoryFilters.add(sortType2);
        }
    }

    /**
     * Creates the list stack: the intermediary receives the projects list and stateFilter as a
     * string, and the header-footer adapter wraps it and carries the footer.
     */
    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(this);
        // stateFilter here is the value initView just forced: -1 in hot mode, 1 in my-project
        // mode.
        lessonIntermediary = new ProjectLessonIntermediary(this, projects,stateFilter+"");
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The footer is added right after creation, so getFooterCount() includes it in later
        // position arithmetic.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, lessonIntermediary);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerLayout);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * Compares the number of rows on screen (last visible minus first completely visible, plus
     * one) with every row the adapter would hold. Example: totalCount 3, no header, one footer
     * gives 4; if positions 0 to 3 are all on screen, 3 - 0 + 1 = 4, so it returns false and the
     * footer stays invisible. Relies on layoutManager and headerFooterAdapter from
     * initRecyclerView.
     */
    private boolean canLoadMore() {
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    /**
     * Must run after initView and initRecyclerView, because it uses their views and
     * lessonIntermediary.
     */
    private void setListeners() {
        netFreshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // lastVisiblePos is an adapter position, so it counts header and footer rows too.
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                // Rows before the footer. Example: no header and 10 projects give 10, so a last
                // visible position of 9 (last project) or 10 (the footer) both pass the >= 9 test
                // below.
                int totalItemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // Loads more only when scrolling has stopped at the end, no page load is already
                // running, the server reported more items than are held, and the list is not
                // empty.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePos >= totalItemCount - 1
                        && !loadingMore && totalCount > projects.size() && projects.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == projects.size()) {
                    showFooterNoMore();
                }
            }
        });
        lessonIntermediary.setItemClickListener(this);
        emptyTextView.setOnClickListener(this);

    }

    /**
     * Opens the enrolment screen with the id under the extra "projectID".
     */
    private void openEnrollActivity(long projectId) {
        Intent intent = new Intent(this, EnrollInfo2Activity.class);
        intent.putExtra("projectID", projectId);
        startActivity(intent);
    }

    /**
     * 打开项目详情
     */
    private void openProjectDetail(int position) {

        // position is used directly as an index into projects. The item's id is overwritten with
        // its courseProjectId, so the extra below carries the course project id, and the list item
        // itself is changed.
        Project project = projects.get(position);
        project.setId(project.getCourseProjectId());
        Intent intent = new Intent(ProjectSelectPage1Activity.this, ProjectDetailH5Activity.class);
        // The id travels as a string, together with a flag marking the list as the source.
        intent.putExtra("openProjectId", project.getId() + "");
        intent.putExtra("fromMyProjectList", true);
        startActivity(intent);
    }

    /**
     * 查询项目入口状态，并按状态跳转或提示
     */
    private void handleProjectEntrance(long projectId, int position, int clickMode) {
        // Shows the full-screen loader; both callbacks hide it again, except when they return
        // early because the activity is going away.
        showLoading();
        RequestParams params = new RequestParams();
        // platformId is the same constant sent by every request in this class.
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);

        // The user token header is set on the shared httpClient before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        // projectId fills the placeholder in the URL template and is also sent as a query
        // parameter.
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId + "");
        httpClient.get(url, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Skips all UI work once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // With no body, only the loader is hidden; otherwise the server's message is
                // parsed out and shown as a toast when non-empty.
                if (responseBody == null) {
                    return;
                }
                String msg = ResponseParser.parseMessage(new String(responseBody));
                if (msg != null && !msg.isEmpty()) {
                    StringUtils.showToast(ProjectSelectPage1Activity.this, msg);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Parse or routing exceptions are printed and swallowed, and execution still
                // reaches hideLoading below.
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String result = new String(response);
                    // Shows the list container again in case an earlier showLoadFailed hid it.
                    recycleViewContainer.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean bean = new Gson().fromJson(result, ProjectEntranceStateBean.class);
                    // When data is null, nothing is opened and only the loader is hidden.
                    if (bean.getData() != null) {
                        int type = bean.getData().getType();
                        // 按入口状态类型分别处理
                        switch (type) {
                            case 0:
                                if (clickMode == 2) {
                                    StringUtils.showToast(ProjectSelectPage1Activity.this, "处理失败");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            // Type 1 with mode 2 stores the project and class through User, then
                            // opens MainActivity on tab extra 2 with a jump target.
                            case 1:
                                if (clickMode == 2) {
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(bean.getData().getClassId()));
                                    Intent intent = new Intent(ProjectSelectPage1Activity.this, MainActivity.class);
                                    intent.putExtra("currCheckedId", 2);
                                    intent.putExtra("jumpLocation", "ProjectDetailH5Activity");
                                    startActivity(intent);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 2:
                                if (clickMode == 2) {
                                    StringUtils.showToast(ProjectSelectPage1Activity.this, "您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            // Types 3, 4 and 5 with mode 2 go to class selection, which reads the
                            // type to choose its extras.
                            case 3:
                                if (clickMode == 2) {
                                    openSelectClass(type, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 4:
                                if (clickMode == 2) {
                                    openSelectClass(type, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 5:
                                if (clickMode == 2) {
                                    openSelectClass(type, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 6:
                                StringUtils.showToast(ProjectSelectPage1Activity.this, "项目已删除");
                                break;
                            case 7:
                                StringUtils.showToast(ProjectSelectPage1Activity.this, getString(R.string.project_under_carriage));
                                break;
                            case 8:
                                openProjectDetail(position);
                                break;
                            case 9:
                                if (clickMode == 2) {
                                    StringUtils.showToast(ProjectSelectPage1Activity.this, "您不是项目学员，还不能参加此项目进行学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            // Any unlisted type is handled like type 1.
                            default:
                                if (clickMode == 2) {
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(bean.getData().getClassId()));
                                    Intent intent = new Intent(ProjectSelectPage1Activity.this, MainActivity.class);
                                    intent.putExtra("currCheckedId", 2);
                                    intent.putExtra("jumpLocation", "ProjectDetailH5Activity");
                                    startActivity(intent);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }

    /**
     * 查询项目入口状态，另处理需填写项目信息的状态
     */
    private void handleProjectEntranceWithInfo(long projectId, int position, int clickMode) {
        // Same request and routing as handleProjectEntrance, with two differences: type 1 in mode
        // 2 opens ProjectActivity instead of MainActivity, and type 10 opens the project info form
        // in any mode.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId + "");
        httpClient.get(url, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                if (responseBody == null) {
                    return;
                }
                String msg = ResponseParser.parseMessage(new String(responseBody));
                if (msg != null && !msg.isEmpty()) {
                    StringUtils.showToast(ProjectSelectPage1Activity.this, msg);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String result = new String(response);
                    recycleViewContainer.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean bean = new Gson().fromJson(result, ProjectEntranceStateBean.class);
                    if (bean.getData() != null) {
                        int type = bean.getData().getType();
                        // 按入口状态类型分别处理
                        switch (type) {
                            case 0:
                                if (clickMode == 2) {
                                    StringUtils.showToast(ProjectSelectPage1Activity.this, "处理失败");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            // After storing the project and class, this variant opens
                            // ProjectActivity without extras.
                            case 1:
                                if (clickMode == 2) {
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(bean.getData().getClassId()));
                                    Intent intent = new Intent(ProjectSelectPage1Activity.this, ProjectActivity.class);
                                    startActivity(intent);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 2:
                                if (clickMode == 2) {
                                    StringUtils.showToast(ProjectSelectPage1Activity.this, "您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 3:
                                if (clickMode == 2) {
                                    openSelectClass(type, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 4:
                                if (clickMode == 2) {
                                    openSelectClass(type, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 5:
                                if (clickMode == 2) {
                                    openSelectClass(type, projectId);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            case 6:
                                StringUtils.showToast(ProjectSelectPage1Activity.this, "项目已删除");
                                break;
                            case 7:
                                StringUtils.showToast(ProjectSelectPage1Activity.this, getString(R.string.project_under_carriage));
                                break;
                            case 8:
                                openProjectDetail(position);
                                break;
                            case 9:
                                if (clickMode == 2) {
                                    StringUtils.showToast(ProjectSelectPage1Activity.this, "您不是项目学员，还不能参加此项目进行学习");
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                            // Passes the class id, the entrance record id and the name from the
                            // response to the info form, whatever the clickMode.
                            case 10:
                                ProjectInfoActivity.start(ProjectSelectPage1Activity.this, projectId, bean.getData().getClassId(),bean.getData().getId(),bean.getData().getName());
                                break;
                            // Unlisted types fall back to the MainActivity route, as in
                            // handleProjectEntrance.
                            default:
                                if (clickMode == 2) {
                                    User.getInstance().storeProject(ProjectSelectPage1Activity.this, projectId, Long.valueOf(bean.getData().getClassId()));
                                    Intent intent = new Intent(ProjectSelectPage1Activity.this, MainActivity.class);
                                    intent.putExtra("currCheckedId", 2);
                                    intent.putExtra("jumpLocation", "ProjectDetailH5Activity");
                                    startActivity(intent);
                                } else {
                                    openProjectDetail(position);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });
    }

    /**
     * Tag 4 passes the project id, while tags 3 and 5 pass a message string instead. For example,
     * type 3 sends projectValue = no_create_class. The tag itself is always passed.
     */
    private void openSelectClass(int selectClassTag, long projectId) {
        Intent intent = new Intent(this, SelectClassActivity.class);
        if (selectClassTag == 4) {
            intent.putExtra("projectID", projectId);
        } else if (selectClassTag == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));
        } else if (selectClassTag == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }
        intent.putExtra("selectClassTag", selectClassTag);
        startActivity(intent);
    }

    /**
     * Hands the current list to the intermediary, because a page-1 load replaces the projects
     * object, then redraws the whole adapter.
     */
    private void refreshView() {
        if (projects != null) {
            hideEmptyContainer();
            // stateFilter goes along with the list as a string, matching what initRecyclerView
            // passed.
            lessonIntermediary.refreshData(projects,stateFilter+"");
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    /**
     * Called before the request starts, so the swipe spinner disappears at once and the empty-view
     * loader is the only progress shown.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Clearing loadingMore lets the next scroll to the bottom trigger another page.
     */
    private void finishLoadMore() {
        loadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the no-content text with the picture in the top drawable slot.
     */
    private void setEmptyText() {
        if (emptyTextView != null) {
            emptyTextView.setText(getString(R.string.no_content_new));

            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);

        }

    }

    /**
     * Loads the current pageNum with the current stateFilter, then fills or extends projects.
     */
    private void requestProjectList() {

        // The full-screen loader appears only when nothing is listed yet, so refreshes and page
        // loads keep existing rows visible.
        if (projects == null || projects.size() == 0) {
            showLoading();
        }
        // Without a client, no request is sent.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // stateFilter -1 sends no state parameter at all.
        if (stateFilter != -1) {
            params.put("state", stateFilter);
        }

        params.add("platformId", "13145854983311");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // Hot mode and my-project mode use different list endpoints with the same parameters.
        String courseUrl = isHotProject ? ApiUrls.getInstance().projectSelectFirstPageUrl(this) : ApiUrls.getInstance().getMyProjectListUrl(this);

        httpClient.get(courseUrl, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    showLoadFailed();
                    finishLoadMore();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Skips updating views once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    String result = new String(response);
                    recycleViewContainer.setVisibility(View.VISIBLE);

                    // totalCount is refreshed from every successful response, including pages
                    // after the first.
                    totalCount = ResponseParser.parseTotalCount(result);

                    List<Project> data = ResponseParser.parseProjects(result);
                    // An empty page ends paging. Only page 1 switches to the empty state, and the
                    // return skips hideLoading so that state stays on screen.
                    if (data == null || data.size() == 0) {
                        finishLoadMore();
                        if (pageNum == 1) {
                            showEmptyState();
                        }
                        // 保留空状态界面，不再隐藏加载层
                        return;
                    } else {
                        finishLoadMore();
                        if (projects != null) {
                            // Page 1 swaps in the response list (refresh or filter change); later
                            // pages append. Example: 20 items held and page 3 returning 10 gives
                            // 30.
                            if (pageNum == 1) {
                                projects = data;
                            } else {
                                projects.addAll(data);
                            }
                        }
                        refreshView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after a non-empty page or a caught exception.
                hideLoading();
            }

        });

    }
    /**
     * Binds views and sets the title, label array, stateFilter and category label for the current
     * mode.
     */
    private void initView() {
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_login);
        // The cast requires the top bar's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();

        // Pushes the top bar down by the status bar height.
        linearParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(linearParams);
        titleBackView = (LinearLayout) findViewById(R.id.title_back);
        titleBackView.setVisibility(View.VISIBLE);
        titleNameView = (TextView) findViewById(R.id.title_name);

        categoryView = (TextView) findViewById(R.id.tv_live_category);
        filterView = (TextView) findViewById(R.id.tv_filter);
        // The extra filter button is hidden, and only the category menu is shown.
        filterView.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) findViewById(R.id.rv_lesson);
        netFreshButton = (Button) findViewById(R.id.net_fresh);
        emptyTextView = (TextView) findViewById(com.zalvodex.guorentong.myapplication.R.id.tv_empty);
        emptyLoader = (ProgressBar) findViewById(R.id.pb_empty_loader);
        recycleViewContainer = (RelativeLayout) findViewById(R.id.recycle_view_layoutid);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        // Hot mode forces stateFilter to -1, so its switch always shows titleArray[0].
        if (!TextUtils.isEmpty(hotProjectParam)) {

            titleNameView.setText(R.string.project_name);
            titleArray = getResources().getStringArray(R.array.live_title);
            stateFilter = -1;
            switch (stateFilter) {
                case -1:
                    categoryView.setText(titleArray[0]);
                    break;
                case 0:
                    categoryView.setText(titleArray[2]);
                    break;
                case 1:
                    categoryView.setText(titleArray[1]);
                    break;
                case 2:
                    categoryView.setText(titleArray[3]);
                    break;
            }
        } else {
            // My-project mode forces stateFilter to 1, so its switch also shows titleArray[0]. The
            // other cases map codes to the same labels as initCategoryFilters.
            stateFilter = 1;
            titleNameView.setText(R.string.my_project);
            titleArray = getResources().getStringArray(R.array.my_project_title);
            switch (stateFilter) {
                case 0:
                    categoryView.setText(titleArray[1]);
                    break;
                case 1:
                    categoryView.setText(titleArray[0]);
                    break;
                case 2:
                    categoryView.setText(titleArray[2]);
                    break;
                case 3:
                    categoryView.setText(titleArray[3]);
                    break;
            }
        }

        categoryView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Used by onStart, the retry button and category picks: hide the swipe spinner, go back to
        // page 1 and request.
        stopRefreshing();
        pageNum = 1;
        requestProjectList();
    }


    /* -------------------------------------  生命周期  --------------------------------------- */

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the extra must be read before initView and initCategoryFilters branch on
        // it, the footer must exist before initRecyclerView adds it, and setListeners needs
        // lessonIntermediary from initRecyclerView.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra key is spelled "hotPorject", and senders must use the same spelling.
        hotProjectParam = intent.getStringExtra("hotPorject");
        // Default labels, replaced in initView to match the mode.
        titleArray = getResources().getStringArray(R.array.my_project_title);
        isHotProject = !TextUtils.isEmpty(hotProjectParam);
        initView();
        initCategoryFilters();
        initFilterPopup();
        initFooterView();
        initRecyclerView();
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 every time the activity becomes visible, including on return from a
        // detail screen.
        refreshList();
    }


    /* -------------------------------------  界面事件  --------------------------------------- */

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Handles the title bar, retry, category and filter-form clicks by view id.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                refreshList();
                break;
            case R.id.tv_live_category:
                // The local categoryView shadows the field; the header label is passed as
                // this.categoryView.
                View categoryView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
                final View footer = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);

                // Shows the category menu at screen size under filterLayout, tagged "orderBy" so
                // onItemSelected applies the pick.
                filterPopup.show(StringUtils.getScreenWidth(this), StringUtils.getScreenHeight(this),
                        new FilterMenuAdapter(this, categoryFilters), categoryView, footer, filterLayout, this.categoryView, "orderBy", true);
                break;
            case R.id.tv_filter:
                // The live-state list is rebuilt before the custom popup opens.
                initLiveStates();
                filterPopup.showCustomPopup(StringUtils.getScreenWidth(this), StringUtils.getScreenHeight(this), filterContainer, filterAnchorView, filterLayout, filterView, "filter", true);
                break;
            case R.id.tv_reset:
                resetFilters();
                break;
            case R.id.tv_ok:
                // Applying the filter form is left to the popup.
                filterPopup.confirm();
                break;
            default:
                break;
        }
        // Reports the click to the analytics auto-track helper after any branch, including
        // unmatched ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void onItemClick(View view, int position) {
		// Ignores rapid repeat taps.
		if (ClickUtils.isFastClick()) {
			return;
		}
        // Turns the adapter position into a list index. Example: one header row and a tap at
        // position 3 gives projects index 2.
        int dataIndex = position - headerFooterAdapter.getHeaderCount();
        Project project = projects.get(dataIndex);
        long projectID = project.getId();

		String isPublish = project.getPublishState();
		// A non-empty publish state other than "1" blocks the tap with an off-shelf toast; a null
		// or empty state is allowed through.
		if (!("1".equals(isPublish))&&!TextUtils.isEmpty(isPublish)) {
			StringUtils.showToast(this, getString(R.string.project_under_carriage));
			return;
		}

        // In hot mode, any id except -1 opens the generic H5 page, with a string resource id under
        // "Events".
        if (isHotProject && projectID != -1) {
            Intent intent = new Intent(this, Html5CurrencyActivity.class);
            intent.putExtra("projectID", projectID);
            intent.putExtra("Events", R.string.project_simple_detail);
            startActivity(intent);
        } else {

            int auditState = project.getAuditState();

            // The entrance query uses courseProjectId, not getId().
            long courseProjectId = project.getCourseProjectId();
            // Checks whether courseProjectId appears in EmojiFilter.excludedProjectIds; a match
            // routes to the variant that also handles entrance type 10.
            int len = EmojiFilter.excludedProjectIds.length;
            boolean isShow = false;
            for (int i = 0; i < len; i++) {
                if (EmojiFilter.excludedProjectIds[i] == courseProjectId) {
                    isShow = true;
                }
            }

            // stateFilter 3 sends clickMode 1, so most entrance types just open the detail page;
            // every other filter sends clickMode 2, which acts on the state. The adapter position,
            // not dataIndex, is what gets passed.
            if (stateFilter != 3) {
                if (isShow) {
                    handleProjectEntranceWithInfo(courseProjectId, position, 2);
                } else {
                    handleProjectEntrance(courseProjectId, position, 2);
                }
            } else {
                if (isShow) {
                    handleProjectEntranceWithInfo(courseProjectId, position, 1);
                } else {
                    handleProjectEntrance(courseProjectId, position, 1);
                }
            }


        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Swipe callback with the same steps as refreshList.
     */
    @Override
    public void onRefresh() {
        stopRefreshing();
        pageNum = 1;
        requestProjectList();
    }


    /* -------------------------------------  状态控制  --------------------------------------- */

    private void loadNextPage() {
        // Increments before the request, since requestProjectList reads pageNum.
        pageNum += 1;
        showFooterLoading();
        requestProjectList();
    }

    /**
     * Shows the footer only when canLoadMore reports that the rows do not all fit on screen, then
     * sets the loading text and spinner.
     */
    private void showFooterLoading() {
        if (footerView != null) {
            if (canLoadMore()) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as showFooterLoading, with the spinner hidden and the no-more text
     * shown.
     */
    private void showFooterNoMore() {
        if (footerView != null) {
            if (canLoadMore()) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessageView != null) {
            footerMessageView.setText(R.string.no_more_data);
        }
    }

    /**
     * Turns the empty container into a loading panel: hides retry, shows the wait text with no
     * picture and shows the spinner.
     */
    private void showLoading() {
        netFreshButton.setVisibility(View.GONE);
        showEmptyContainer();

        if (emptyTextView != null) {
            emptyTextView.setText(R.string.wait_for_loading);
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the panel 300 ms later on the looper of the calling thread, so it can run after a
     * newer showLoading call.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyTextView == null) {
                    return;
                }
                hideEmptyContainer();
                if (emptyLoader != null) {
                    emptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Hides the list container and turns the empty view into a retry prompt with the offline
     * picture.
     */
    private void showLoadFailed() {
        if (emptyTextView != null) {
            recycleViewContainer.setVisibility(View.GONE);
            netFreshButton.setVisibility(View.VISIBLE);

            emptyTextView.setText(R.string.load_fail);
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);

        }
        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty container with the no-content text and picture, and stops the spinner.
     */
    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);


        emptyTextView.setVisibility(View.VISIBLE);
        setEmptyText();

        if (emptyLoader != null) {
            emptyLoader.setVisibility(View.GONE);
        }

    }

    /**
     * Unchecks the reset box and clears the radio group's selection.
     */
    private void resetFilters() {
        resetCheckBox.setChecked(false);
        radioGroup.clearCheck();
    }
}
