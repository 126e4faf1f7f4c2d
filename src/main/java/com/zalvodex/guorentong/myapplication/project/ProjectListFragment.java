/*
 * Lists the projects the user has joined in a paged RecyclerView, with pull-to-refresh, loading of
 * the next page on scroll, and two filter popups. viewMode picks the source: 0 loads the personal
 * project list and 1 loads the team project list. filterState picks the state filter sent with
 * either request. The fields projects, pageNum, totalCount and isLoading are shared by the request
 * callbacks, the scroll listener and the footer helpers, and each response either replaces or
 * extends projects before updateAdapter redraws the list. Tapping a row asks the server for the
 * project's entrance status and opens the screen that matches the returned type. onActivityCreated
 * must build the views, menus, footer and adapter in a fixed order before any request is made.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MyProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectTeamListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.common.network.GrtException;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity;
import com.zalvodex.guorentong.myapplication.project.intermediary.ProjectLessonIntermediary;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.EventBusUtils;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.api.AuthApi;
import app.api.BaseResponse;

import filter.FilterItem;
import filter.FilterMenuAdapter;
import filter.FilterPopup;

/**
 * The fragment is its own click, recycler, refresh and row-click listener. onClick handles the two
 * filter labels and the retry view, onRefresh handles the swipe gesture, and onItemClick handles
 * list rows.
 */
@BindEventBus
public class ProjectListFragment extends BaseLoadingFragment implements View.OnClickListener,
RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {


    /**
     * Sent as pageSize by both list requests. Paging stops when projects.size() reaches the
     * totalCount reported by the server, not when a page comes back short.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * These state codes tell the request methods how to merge a response. REFRESH and LOADING
     * replace projects, while LOADMORE appends and rolls pageNum back on failure. Only LOADING
     * calls showEmpty before the request is sent.
     */
    private static final int STATE_REFRESH = 8;               // 下拉刷新
    private static final int STATE_LOADMORE = 9;              // 加载更多
    private static final int STATE_LOADING = 7;               // 正在加载

    /**
     * Row adapter built in initAdapter. updateAdapter hands it the current projects list,
     * filterState and viewMode after every successful load.
     */
    public ProjectLessonIntermediary lessonIntermediary;

    public TextView categoryText;
    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Content rows without header or footer. A page-1 response assigns a new list object here
     * rather than clearing this one, which is why updateAdapter passes projects to
     * lessonIntermediary again each time.
     */
    public List<Project> projects = new ArrayList<Project>();
    /**
     * Set in onItemClick and read again inside the entrance-status callback (types 10, 1 and the
     * default case), so it must still be the tapped row when the response arrives.
     */
    public Project selectedProject;

    /**
     * 1-based page index. refreshView, onRefresh, onEvent and onRetryClick reset it to 1, loadMore
     * raises it before requesting, and a failed load-more lowers it again so the next scroll asks
     * for the same page.
     */
    public int pageNum = 1;
    /**
     * Total row count from the last list response. The scroll listener compares it with
     * projects.size() to choose between loading more and showing the no-more footer.
     */
    public int totalCount;

    /**
     * Set true just before loadMore so that further idle scroll events during the request do not
     * fetch the same page twice. resetLoadMoreState clears it when a response is handled.
     */
    public boolean isLoading = false;// 标志当前是否正在刷新数据

    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public LinearLayoutManager layoutManager;

    public View headerView;
    public View footerView;
    public TextView footerMessageText;
    public TextView titleText3;
    public RadioButton radioButtonOngoing;
    public RadioButton radioButtonEnded;
    public RadioButton radioButtonAll;
    public CheckBox checkBox;

    public OnItemActionListener itemListener;
    public RelativeLayout footerLayout;
    public ProgressBar footerProgress;
    public CartAddCommodityViewModel cartViewModel;

    /**
     * Selected state filter, taken from an orderByItems code ("1", "0", "2" or "3"). Mode 0 sends
     * it directly as state, mode 1 maps it to projectState, and -1 leaves the parameter out.
     */
    public int filterState = 1;
    public String[] categoryTitles;
    public String[] orderByTitles;
    public ArrayList<SearchListBean> searchItems;
    public ArrayList<SearchListBean> orderByItems;
    public ArrayList<SearchListBean> teamItems;
    public FilterPopup filterPopup;
    public RelativeLayout filterLayout;
    public ViewGroup rootGroup;
    public RadioGroup radioGroup;
    public FrameLayout listContainer;

    public LinearLayout linearContainer;
    public RelativeLayout recyclerViewContainer;
    /**
     * 0 selects the personal list and 1 selects the team list. The value comes from the teamItems
     * codes and decides which request method and which row mode updateAdapter uses.
     */
    public int viewMode = 0;

    public static String DEFAULT_CODE = "0";

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_project_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }

    /**
     * When hidden, this dismisses the popup and the loading dialog so they do not stay over
     * another tab. When shown, it sets StudyFragment.studyType to 58 and posts an EventMessage of
     * type 43.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

        if (!isVisibleToUser) {

            if (filterPopup != null) {
                filterPopup.dismiss();
            }
            dismissLoading();

        }
        if (isVisibleToUser) {
            // The parent fragment must be a StudyFragment, otherwise this cast throws
            // ClassCastException.
            StudyFragment fragment = (StudyFragment) getParentFragment();
            StudyFragment.studyType = 58;
            EventBusUtils.post(new EventMessage<Integer>(43));


        }

    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();


    }

    /**
     * Order matters here. The title arrays are read before initData because initOrderByItems
     * indexes orderByTitles up to 3 and initTeamItems indexes categoryTitles up to 1. initControl
     * runs before initData because those methods set text on categoryText and titleText3.
     * initHeader runs before initAdapter, which adds footerView, and initAdapter runs before
     * initListener, which uses lessonIntermediary.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingTopLayout.setVisibility(View.GONE);
        orderByTitles = getResources().getStringArray(R.array.my_project_title);
        categoryTitles = getResources().getStringArray(R.array.my_project_category_title);
        viewMode = 0;
        initControl();
        // listContainer is only assigned in initControl, so this call has to follow it.
        addLoadingViews(listContainer);
        initData();
        initPopup();
        initHeader();
        initAdapter();
        initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both flags are set before super.onCreateView builds the view. The loading views are then
        // attached to listContainer in onActivityCreated.
        setImmersive(true);

        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Dropping the popup reference makes onVisibilityChanged skip a popup tied to the
        // destroyed view. initPopup creates a new one when the view is rebuilt.
        filterPopup = null;
        super.onDestroyView();

    }

    /**
     * Looks up the views from rootView and routes taps on the category label and the title to
     * onClick. It also sets up the cart ViewModel, whose result opens the shopping cart.
     */
    private void initControl() {

        listContainer = (FrameLayout) rootView.findViewById(R.id.fl_list);
        categoryText = (TextView) rootView.findViewById(R.id.tv_live_category);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson);
        recyclerViewContainer = (RelativeLayout) rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_filter);
        titleText3 = (TextView) rootView.findViewById(R.id.tv_title);
        // This is only the initial title. initTeamItems, which runs later in onActivityCreated,
        // overwrites it with the categoryTitles entry for viewMode.
        titleText3.setText(R.string.join_in_project);
        categoryText.setOnClickListener(this);
        titleText3.setOnClickListener(this);
        // NewInstanceFactory builds the ViewModel through its no-argument constructor, scoped to
        // this fragment, so it survives configuration changes of the fragment.
        cartViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        cartViewModel.getUiState().observeStates(this, this);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed. Each
        // new result opens ShoppingCartActivity, whatever the response holds.
        cartViewModel.getResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse next) {
                ShoppingCartActivity.Companion.start(getActivity());
            }
        });


    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }


    @Override
    public void onItemClick(View itemView, int position) {

        // The adapter position counts header rows, so the header count is subtracted to index
        // projects. For example, with one header, position 3 maps to projects.get(2).
        int itemPosition = position - headerFooterAdapter.getHeaderCount();

        selectedProject = projects.get(itemPosition);
        selectedProject.getId();
        selectedProject.getPublishState();

        // The enroll button opens the enroll page directly. A tap anywhere else on the row is
        // routed by viewMode and filterState.
        if (itemView.getId() == R.id.tv_enroll) {// 参加

            // 直接启动参加报名页面
            showEnrollPage(position);

        } else {

            if (viewMode == 0) {
                selectedProject.getAuditState();
                // With filterState 3 the enroll page opens at once. Any other filter first asks
                // the server for the entrance status; onItemClick passes type 2.
                if (filterState != 3) {
                    // 调用权限接口
                    getEntranceStatus(selectedProject.getCourseProjectId(), itemPosition, 2);
                } else {
                    // 参加报名
                    showEnrollPage(position);
                }
            } else {
                if (selectedProject != null) {

                    // In mode 1, requestTeamProjectList stores each row's
                    // ProjectTeamListBean.DataBean with setObj, which is what makes this cast
                    // hold.
                    TrainLearnDetailActivity.Companion.start(getActivity(), (ProjectTeamListBean.DataBean) selectedProject.getObj());

                } else {
                    StringUtils.showToast(getActivity(), "项目异常");
                }
            }

        }

    }

    /**
     * Builds the Intent for the H5 detail page. The id travels as a decimal string extra, and
     * fromMyProjectList marks where the page was opened from.
     */
    private void showEnrollPage(int clickPos) {
        // 直接启动参加报名页面
        Project selectedProject = projects.get(clickPos);
        // The page opens with courseProjectId, and the Project stored in projects keeps its id.
        long openProjectId = selectedProject.getCourseProjectId();
        Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", "" + openProjectId);
        intent.putExtra("fromMyProjectList", true);
        startActivity(intent);
    }

    /**
     * Shows a loading dialog and GETs the enroll index URL for one project. The type field of the
     * response chooses a toast, the class selection screen, the project info screen, the project
     * screen or the enroll page. The type argument switches several cases between the in-project
     * path (2) and the enroll page (any other value).
     */
    private void getEntranceStatus(final long courseProjectId, final int position, final int type) {

        showLoadingDialog();

        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        params.put("projectId", courseProjectId);

        // addHeader on this client is client-wide, so the token header also goes out with later
        // requests made on the same httpClient.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));

        String getUrlTemplate = ApiUrls.getInstance().projectEnrollIndexHandleUrl(getActivity());

        // The project id is formatted into the URL template as well as sent as the projectId
        // parameter. For example, id 123 becomes the string "123" in the template's placeholder.
        getUrlTemplate = String.format(getUrlTemplate, "" + courseProjectId);

        httpClient.get(getUrlTemplate, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                    Header[] headers, byte[] responseBody) {

                // The response is dropped when the fragment is detached or MainActivity.currentTab
                // is not 1, so no navigation fires while another tab is showing.
                if (!isAdded() || MainActivity.currentTab != 1) {
                    return;
                }

                try {

                    dismissLoading();
                    String response = new String(responseBody);

                    recyclerViewContainer.setVisibility(View.VISIBLE);
                    ProjectEntranceStateBean projectEntranceStateBean = new Gson().fromJson(response, ProjectEntranceStateBean.class);
                    if (projectEntranceStateBean.getData() != null) {
                        int projectType = projectEntranceStateBean.getData().getType();
                        // Routing by the returned type: 9 and 2 show refusal toasts, 3, 4 and 5
                        // open class selection, 10 opens project info, 6 and 7 show toasts, 0
                        // shows a failure toast, 8 always opens enroll, and 1 and unlisted values
                        // open ProjectActivity. For example, type 4 with type argument 2 calls
                        // startSelectClassActivity(4, id), which passes the project id.
                        switch (projectType) {
                            case 9:
                                if (type == 2) {
                                    StringUtils.showToast(getActivity(), "您不是项目学员，还不能参加此项目进行学习");
                                } else {
                                    showEnrollPage(position);
                                }
                                break;
                            case 2:
                                if (type == 2) {
                                    StringUtils.showToast(getActivity(), "您不是项目所属机构学员，或已被该机构屏蔽，不能参加此项目学习");
                                } else {
                                    showEnrollPage(position);
                                }
                                break;
                            case 4:
                            case 5:
                                if (type == 2) {
                                    startSelectClassActivity(projectType, courseProjectId);
                                } else {
                                    showEnrollPage(position);
                                }
                                break;
                            case 10:
                                // This case ignores the type argument and takes the course project
                                // id and class id from selectedProject, not from the row at
                                // position. The id and name come from the response data.
                                ProjectInfoActivity.start(getActivity(),
                                    selectedProject.getCourseProjectId(), selectedProject.getClassId() + "", projectEntranceStateBean.getData().getId(), projectEntranceStateBean.getData().getName());
                                break;
                            case 6:
                                StringUtils.showToast(getActivity(), "项目已删除");
                                break;
                            case 7:
                                StringUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
                                break;
                            case 0:
                                if (type == 2) {
                                    StringUtils.showToast(getActivity(), "处理失败");
                                } else {
                                    showEnrollPage(position);
                                }
                                break;
                            case 1:
                                if (type == 2) {
                                    // ProjectActivity is started with no extras. The tapped
                                    // project's id and class id are stored on User just before it
                                    // starts.
                                    User.getInstance().storeProject(getActivity(), selectedProject.getId(), selectedProject.getClassId());
                                    Intent intent = new Intent(getActivity(), ProjectActivity.class);
                                    startActivity(intent);
                                } else {
                                    showEnrollPage(position);
                                }
                                break;
                            case 3:
                                if (type == 2) {
                                    startSelectClassActivity(projectType, courseProjectId);
                                } else {
                                    showEnrollPage(position);
                                }
                                break;
                            case 8:
                                showEnrollPage(position);
                                break;
                            default:
                                if (type == 2) {
                                    User.getInstance().storeProject(getActivity(), selectedProject.getId(), selectedProject.getClassId());
                                    Intent intent = new Intent(getActivity(), ProjectActivity.class);
                                    startActivity(intent);
                                } else {
                                    showEnrollPage(position);
                                }
                                break;
                        }
                    }

                } catch (Exception ex) {
                    dismissLoading();
                    StringUtils.showToast(getActivity(), "处理失败");
                }
            }

            // Shows the server's message when ResponseParser extracts a non-empty one. A null body
            // makes new String throw, and the catch then only dismisses the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

                if (!isAdded()) {
                    return;
                }

                try {
                    dismissLoading();
                    String response = new String(responseBody);
                    String msg = ResponseParser.parseMessage(response);

                    if (msg != null && !msg.isEmpty()) {
                        StringUtils.showToast(getActivity(), msg);
                    }

                } catch (Exception ex) {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * selectClassTag always carries the type. Type 4 also passes the numeric project id, while
     * types 3 and 5 pass a message string instead. For example, type 5 sends projectValue =
     * no_divide_class and selectClassTag = 5.
     */
    private void startSelectClassActivity(int projectType, long courseProjectID) {

        Intent intent = new Intent(getActivity(), SelectClassActivity.class);
        if (projectType == 4) {
            intent.putExtra("projectID", courseProjectID);
        } else if (projectType == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));
        } else if (projectType == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }

        intent.putExtra("selectClassTag", projectType);
        startActivity(intent);
    }


    /**
     * The retry view reloads from page 1 with STATE_LOADING. The category label opens the state
     * menu under the key "orderBy", and the title opens the list-type menu under "teamBy". That
     * key comes back in onItemSelected to tell the two menus apart.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.net_fresh) {
            refreshView(STATE_LOADING);
        } else if (id == R.id.tv_live_category) {
            // Fresh popup and header views are inflated on every tap rather than reused.
            View filterView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            filterPopup.show(StringUtils.getScreenWidth(getActivity()), StringUtils.getScreenHeight(getActivity()), new FilterMenuAdapter(getActivity(), orderByItems), filterView, headerView, this.filterLayout, categoryText, "orderBy", true);
        } else if (id == R.id.tv_title) {
            View filterView1 = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            View headerView1 = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            filterPopup.show(StringUtils.getScreenWidth(getActivity()), StringUtils.getScreenHeight(getActivity()), new FilterMenuAdapter(getActivity(), teamItems), filterView1, headerView1, this.filterLayout, titleText3, "teamBy", true);
        }
        // Runs after every branch, so each click is reported to the analytics helper, including
        // clicks on ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * 初始化各种数据列表监听器
     */
    private void initListener() {

        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 在静止的时候
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // For example, with totalCount 23, 20 rows loaded and no header, itemCount is 20.
                // An idle stop with the last visible position at 19 or beyond then calls loadMore,
                // which requests page 3.
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItemPosition >= (itemCount - 1)
                        && !isLoading && totalCount > projects.size() && projects.size() > 0) {

                    isLoading = true;
                    loadMore(STATE_LOADMORE);

                } else if ((totalCount == projects.size())) {

                    showNoMoreFooter();
                }
            }
        });

        lessonIntermediary.setItemClickListener(this);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(getActivity());
        lessonIntermediary = new ProjectLessonIntermediary(getActivity(), this.projects, filterState+"",viewMode);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, lessonIntermediary);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);// 底部
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);// 刷新渐变色
        }

    }

    /**
     * Creates the filter popup. Only onItemSelected acts: it parses the chosen SearchListBean code
     * as an int and reloads from page 1.
     */
    private void initPopup() {

        this.filterPopup = FilterPopup.create(getActivity(), new FilterPopup.FilterActionListener() {
            @Override
            public void onItemClick(FilterItem item, View btnView) {

            }

            @Override
            public void onCheckedChanged(String key, boolean enable) {
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemSelected(Object item, String key) {
                System.out.println("======" + item + "=========" + key);
                if(key.equals("orderBy")) {
                    // For example, picking the second state entry gives code "0", so filterState
                    // becomes 0 and the list reloads with state=0 in mode 0 or projectState=1 in
                    // mode 1.
                    filterState = Integer.parseInt(((SearchListBean) item).code);
                    refreshView(STATE_LOADING);
                } else if(key.equals("teamBy")) {
                    // Switching list type resets filterState to 1 and rebuilds orderByItems, which
                    // has a fourth state entry only in mode 0 and labels categoryText with
                    // orderByTitles[0]. The list then reloads. For example, code "1" gives
                    // viewMode 1, and the team list is requested with projectState 0.
                    viewMode = Integer.parseInt(((SearchListBean) item).code);
                    filterState = 1;
                    initOrderByItems();
                    refreshView(STATE_LOADING);

                }
            }
        });
        this.filterPopup.setBackgroundColor(R.color.white);
        this.filterPopup.setShowSelected(Boolean.valueOf(true));
        // Name and code keys for the popup, matching the setName and setCode values given to every
        // SearchListBean in the menus.
        this.filterPopup.setNameKey("name");
        this.filterPopup.setCodeKey("code");
        this.filterPopup.setTextColor(R.color.gray_353535);
        this.filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        this.filterPopup.setSelectedBackgroundColor(R.color.white);

    }

    /**
     * Only the footer is built here. Its layout, text and progress bar are later toggled by
     * showLoadMoreFooter, showNoMoreFooter and resetLoadMoreState.
     */
    private void initHeader() {

        // 底部布局
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessageText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);

    }

    /**
     * Builds both filter menus. Each builder also labels its view with the current selection, so
     * initControl must already have found those views.
     */
    private void initData() {
        initOrderByItems();
        initTeamItems();

    }


    /**
     * Raises pageNum before the request. The failure paths of both request methods lower it again,
     * so a failed page can be retried.
     */
    private void loadMore(int state) {
        pageNum += 1;
        // 显示底部加载更多的布局
        showLoadMoreFooter();


        if (viewMode == 0) {
            requestProjectList(state);
        } else {
            requestTeamProjectList(state);
        }


    }

    /**
     * Fetches the personal list through AuthApi. requestTracker holds the subscription, and
     * BaseObserver shows the loading layout only for STATE_LOADING. Each DataBean is mapped to a
     * Project, and the result replaces projects on refresh or first load and is appended
     * otherwise.
     */
    private void requestMyProjectList(final int state) {

        String getUrlTemplate = ApiUrls.getInstance().getMyProjectListUrl(getActivity());

        BaseObserver.LOADING_STYLE loadingStyle;

        final BaseObserver.LOADING_STYLE style = BaseObserver.LOADING_STYLE.LAYOUT;
        if (state == STATE_LOADING) {
            loadingStyle = style;
        } else {
            loadingStyle = BaseObserver.LOADING_STYLE.NONE;
        }

        requestTracker.addDisposable(AuthApi.getMyProjectList(pageNum, PAGE_SIZE, filterState, "YOUR_PLATFORM_ID", "YOUR_PLATFORM_ID", getUrlTemplate,
            new BaseObserver<MyProjectListBean>(this,

                BaseObserver.ERROR_MODEL.LAYOUT, loadingStyle) {
                @Override
                public boolean isEmptyData(@NotNull MyProjectListBean myProjectListBean) {
                    List<MyProjectListBean.DataBean> list = myProjectListBean.getData();
                    // Only an empty first page counts as empty data. An empty page 2, for example,
                    // returns false, so the rows already shown stay in place.
                    return pageNum == 1 && (list == null || list.isEmpty());
                }


                @Override
                public void onSuccess(@NotNull MyProjectListBean myProjectListBean)
                    throws GrtException {
                    super.onSuccess(myProjectListBean);
                    LogUtils.e("newRefresh", "success: " + myProjectListBean.toString());
                    recyclerViewContainer.setVisibility(View.VISIBLE);
                    totalCount = Integer.parseInt(myProjectListBean.getPage().getTotalCount());
                    List<Project> newProjects = new ArrayList<>();
                    // This local filterState hides the field. Each Project gets the server's
                    // result code, and the field keeps the user's filter.
                    int filterState = myProjectListBean.getResultCode();
                    List<MyProjectListBean.DataBean> dataBeans = myProjectListBean.getData();
                    if(dataBeans != null && dataBeans.size() > 0) {
                        for (int index = 0; index < dataBeans.size(); ++index) {
                            MyProjectListBean.DataBean dataBean = dataBeans.get(index);
                            // An empty id string becomes -1. A non-numeric string makes
                            // Long.parseLong throw NumberFormatException.
                            long projectId = StringUtils.isEmpty(dataBean.getId())?-1:Long.parseLong(dataBean.getId());
                            long courseProjectId = StringUtils.isEmpty(dataBean.getCourseProjectId())?-1:Long.parseLong(dataBean.getCourseProjectId());
                            long classId = StringUtils.isEmpty(dataBean.getClassId())?-1:Long.parseLong(dataBean.getClassId());
                            String projectName = dataBean.getName();
                            String projectPublishOrgName = dataBean.getOrgName();
                            long beginTime = dataBean.getStartTime();
                            long endTime = dataBean.getEndTime();
                            String tuitionFee = dataBean.getStudyState();
                            String introImageUrl = dataBean.getImagePath();
                            String projectState = dataBean.getGiveState();
                            String attentionTreatment = dataBean.getPublishState();
                            String maxPersonNum = dataBean.getMaxPersonNum();
                            int auditState = dataBean.getAuditState();
                            String reason = dataBean.getReason();
                            // The Project arguments come from differently named bean fields:
                            // tuitionFee from getStudyState, projectState from getGiveState and
                            // attentionTreatment from getPublishState.
                            Project project = new Project(projectId, courseProjectId, projectName, projectPublishOrgName, beginTime, endTime, tuitionFee, introImageUrl, projectState, filterState, classId, attentionTreatment, maxPersonNum, auditState,reason);
                            newProjects.add(project);
                        }
                    }

                    stopRefreshing();
                    resetLoadMoreState();
                    if(projects != null) {
                        if(state != STATE_REFRESH && state != STATE_LOADING) {
                            projects.addAll(newProjects);
                        } else {
                            projects = newProjects;
                        }
                    }
                    updateAdapter();
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    super.onError(e);
                    LogUtils.e("newRefresh", "onError: " + e.getMessage());
                }
            }));
    }

    /**
     * Ends the swipe spinner. Both the success and failure paths call it, so a pull-to-refresh
     * never keeps spinning after a response.
     */
    private void stopRefreshing() {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    // 请求网络
    private void requestProjectList(final int state) {

        if (state == STATE_LOADING) {
            showEmpty();
        }
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }

        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // With filterState -1 the state parameter is left out. Every value set in the shown code
        // (0 to 3) is sent.
        if (this.filterState != -1) {
            params.put("state", filterState);
        }
        params.add("platformId", "YOUR_PLATFORM_ID");
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String getUrlTemplate = ApiUrls.getInstance().getMyProjectListUrl(getActivity());

        httpClient.get(getUrlTemplate, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                    Header[] headers, byte[] responseBody) {

                if (!isAdded()) {
                    return;
                }

                try {
                    restoreContent();
                    String response = new String(responseBody);

                    recyclerViewContainer.setVisibility(View.VISIBLE);

                    // totalCount is updated before the page is checked for rows, so the scroll
                    // listener sees the server total even when the page is empty.
                    totalCount = ResponseParser.parseTotalCount(response);

                    // 解析返回数据，获取所需要的对象
                    List<Project> newProjects = ResponseParser.parseProjects(response);
                    stopRefreshing();
                    // An empty page leaves projects untouched and shows the no-data view unless
                    // it was a next page.
                    if (newProjects == null || newProjects.size() == 0) {

                        resetLoadMoreState();
                        if (state != STATE_LOADMORE) {
                            //  空页面
                            showEmptyState();
                            recyclerViewContainer.setVisibility(View.GONE);
                        }
                    } else {

                        resetLoadMoreState();
                        if (projects != null) {
                            // A page-1 request (refresh or full load) replaces the list, and a
                            // load-more appends to it. For example, 10 rows plus a second page of
                            // 10 gives 20 rows and a redraw.
                            if (STATE_REFRESH == state || state == STATE_LOADING) {
                                projects = newProjects;
                            } else {
                                projects.addAll(newProjects);
                            }
                        }
                        updateAdapter();

                    }
                } catch (Exception ex) {
                    stopRefreshing();
                    resetLoadMoreState();
                    if (state == STATE_LOADMORE) {
                        pageNum -= 1;
                    } else {
                        showNetFail();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                try {

                    stopRefreshing();

                    if (state != STATE_LOADMORE) {// 触发网络请求错误

                        showNetFail();
                        refreshLayout.setEnabled(false);
                    } else {
                        pageNum -= 1;
                    }

                    resetLoadMoreState();


                } catch (Exception ex) {
                }

            }
        });

    }

    /**
     * Fetches one page of the team list with the X-Grt-UserToken and source-domain headers. Each
     * team DataBean is mapped into a Project that keeps the raw bean, and empty pages and merges
     * are handled the same way as in requestProjectList.
     */
    private void requestTeamProjectList(final int state) {

        if (state == STATE_LOADING) {
            showEmpty();
        }
        dismissLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }


        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (this.filterState != -1) {
            // The filter is translated for the team endpoint: 1 becomes 0, 0 becomes 1, and 2 and
            // 3 pass through. Any other value sends no projectState.
            switch (filterState) {

                case 1:
                    params.put("projectState", 0);
                    break;
                case 0:
                    params.put("projectState", 1);
                    break;
                case 2:
                    params.put("projectState", 2);
                    break;
                case 3:
                    params.put("projectState", 3);
                    break;

            }
        }
        // Both headers are added client-wide and stay on httpClient for later requests.
        httpClient.addHeader("X-Grt-UserToken", User.getInstance().getUserToken(getActivity()));
        httpClient.addHeader("source-domain", "portal.example");

        String getUrlTemplate = ApiUrls.getInstance().getTeamProjectListUrl(getActivity());

        LogUtils.e("ProjectListFragment", "url-----" + getUrlTemplate);

        httpClient.get(getUrlTemplate, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                    Header[] headers, byte[] responseBody) {

                if (!isAdded()) {
                    return;
                }

                try {
                    restoreContent();
                    String response = new String(responseBody);
                    recyclerViewContainer.setVisibility(View.VISIBLE);

                    // 解析返回数据，获取所需要的对象

                    List<Project> newProjects = new ArrayList<>();
                    ProjectTeamListBean projectTeamListBean = JsonUtil.fromJson(response, ProjectTeamListBean.class);

                    // A null parse result leaves newProjects empty, which leads to the empty-state
                    // path below.
                    if (projectTeamListBean != null) {
                        int filterState = projectTeamListBean.getResultCode();
                        totalCount = Integer.parseInt(projectTeamListBean.getPage().getTotalCount());
                        List<ProjectTeamListBean.DataBean> dataBeans = projectTeamListBean.getData();
                        if (dataBeans != null && dataBeans.size() > 0) {
                            for (int index = 0; index < dataBeans.size(); ++index) {
                                ProjectTeamListBean.DataBean dataBean = dataBeans.get(index);
                                // In this mode the Project id and courseProjectId both come from
                                // getProjectId, so the enroll page and the entrance request
                                // receive the same id.
                                long projectId = StringUtils.isEmpty(dataBean.getProjectId()) ? -1 : Long.parseLong(dataBean.getProjectId());
                                final long courseProjectId = StringUtils.isEmpty(dataBean.getProjectId()) ? -1 : Long.parseLong(dataBean.getProjectId());
                                String projectName = dataBean.getProjectName();
                                String projectPublishOrgName = dataBean.getOrgName();
                                long beginTime = dataBean.getProjectStartTime();
                                long endTime = dataBean.getProjectEndTime();
                                int forbidFaceTeaching = dataBean.getFaceTeachingEnableState();
                                String introImageUrl = dataBean.getLogoImage();
                                String attentionTreatment = dataBean.getProjectPublishState().getCode() + "";
                                // 将进度状态转换为列表使用的学习状态和审核状态
                                String tuitionFee;
                                int projectSteps;
                                int progressCode = dataBean.getProjectProgressState().getCode();
                                // For example, progress code 4 gives tuitionFee "0" and
                                // projectSteps 2, and progress code 1 gives "0" and 1. An unknown
                                // code gives an empty string and 0.
                                switch (progressCode) {
                                    case 0:
                                        tuitionFee = "1";
                                        projectSteps = 1;
                                        break;
                                    case 1:
                                        tuitionFee = "0";
                                        projectSteps = 1;
                                        break;
                                    case 2:
                                        tuitionFee = "2";
                                        projectSteps = 1;
                                        break;
                                    case 3:
                                        tuitionFee = "0";
                                        projectSteps = 0;
                                        break;
                                    case 4:
                                        tuitionFee = "0";
                                        projectSteps = 2;
                                        break;
                                    default:
                                        tuitionFee = "";
                                        projectSteps = 0;
                                        break;
                                }
                                // The check-fail reason goes into maxPersonNum, which this Project
                                // constructor takes after projectSteps. classId is fixed at -1 and
                                // the face-teaching flag comes last.
                                String maxPersonNum = dataBean.getCheckFailReason();

                                Project project = new Project(projectId, courseProjectId, projectName, projectPublishOrgName, beginTime, endTime, tuitionFee, introImageUrl, "", filterState, -1, attentionTreatment, "", projectSteps, maxPersonNum,forbidFaceTeaching);
                                project.setProjectYear(dataBean.getProjectYear());
                                // The raw bean is kept on the row so that onItemClick can open
                                // TrainLearnDetailActivity with it in mode 1.
                                project.setObj(dataBean);
                                newProjects.add(project);
                            }
                        }

                    }

                    stopRefreshing();
                    // An empty page leaves projects as it was and shows the no-data view unless
                    // it was a next page.
                    if (newProjects.size() == 0) {

                        resetLoadMoreState();
                        if (state != STATE_LOADMORE) {
                            //  空页面
                            showEmptyState();
                            recyclerViewContainer.setVisibility(View.GONE);
                        }
                        // An empty page returns early, so projects and the adapter are left as
                        // they were.
                        return;
                    }

                    resetLoadMoreState();
                    if (projects != null) {
                        if (STATE_REFRESH == state || state == STATE_LOADING) {
                            projects = newProjects;
                        } else {
                            projects.addAll(newProjects);
                        }
                    }
                    updateAdapter();
                } catch (Exception ex) {
                    stopRefreshing();
                    resetLoadMoreState();
                    if (state == STATE_LOADMORE) {
                        pageNum -= 1;
                    } else {
                        showNetFail();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                try {

                    stopRefreshing();

                    if (state != STATE_LOADMORE) {// 触发网络请求错误

                        showNetFail();
                        refreshLayout.setEnabled(false);
                    } else {
                        pageNum -= 1;
                    }

                    resetLoadMoreState();


                } catch (Exception ex) {
                }

            }
        });

    }

    /**
     * Pushes the current projects list, the filter as a string and the row mode into the
     * intermediary, then redraws through the wrapping adapter. Any viewMode other than 0 is passed
     * as mode 1.
     */
    private void updateAdapter() {

        if(projects != null) {
            if (viewMode == 0) {
                lessonIntermediary.refreshDataWithMode(projects,  filterState+"",0);
            } else {
                lessonIntermediary.refreshDataWithMode(projects, filterState+"", 1);
            }
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }

    /**
     * Called when each list response is handled. INVISIBLE hides the footer but keeps its space,
     * so the list does not jump.
     */
    private void resetLoadMoreState() {

        isLoading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The menu codes are not in title order: the first title has code "1", the second "0", the
     * third "2", and the fourth "3", which is added only in mode 0. The label is then chosen from
     * filterState with the same mapping; for example, filterState 0 shows orderByTitles[1].
     * orderByTitles needs at least four entries.
     */
    private void initOrderByItems() {

        orderByItems = new ArrayList();
        SearchListBean bean1 = new SearchListBean();
        bean1.setName(orderByTitles[0]);
        bean1.setCode("1");
        SearchListBean bean2 = new SearchListBean();
        bean2.setName(orderByTitles[1]);
        bean2.setCode("0");
        SearchListBean bean3 = new SearchListBean();
        bean3.setName(orderByTitles[2]);
        bean3.setCode("2");
        orderByItems.add(bean1);
        orderByItems.add(bean2);
        orderByItems.add(bean3);
        if(viewMode == 0) {
            SearchListBean bean4 = new SearchListBean();
            bean4.setName(orderByTitles[3]);
            bean4.setCode("3");
            orderByItems.add(bean4);
        }

        switch (filterState) {

            case 1:
                categoryText.setText(orderByTitles[0]);
                break;
            case 0:
                categoryText.setText(orderByTitles[1]);
                break;
            case 2:
                categoryText.setText(orderByTitles[2]);
                break;
            case 3:
                categoryText.setText(orderByTitles[3]);
                break;


        }

    }

    /**
     * Codes "0" and "1" match the viewMode values, so choosing an entry in the teamBy menu sets
     * viewMode directly. The title shows the entry for the current mode, and any other mode leaves
     * it unchanged.
     */
    private void initTeamItems() {

        teamItems = new ArrayList();
        SearchListBean bean1 = new SearchListBean();
        bean1.setName(categoryTitles[0]);
        bean1.setCode("0");
        SearchListBean bean2 = new SearchListBean();
        bean2.setName(categoryTitles[1]);
        bean2.setCode("1");
        teamItems.add(bean1);
        teamItems.add(bean2);
        switch (viewMode) {

            case 0:
                titleText3.setText(categoryTitles[0]);
                break;
            case 1:
                titleText3.setText(categoryTitles[1]);
        }

    }

    // 可见条目数与全部条目数不同，即列表超出一屏
    private boolean isListScrollable() {
        // For example, with rows 0 to 6 in view, 23 rows in total, no header and one footer, 7 is
        // not equal to 24, so the list counts as scrollable. With 5 rows plus the footer all
        // visible (0 to 5), 6 equals 6, so it does not.
        int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItemIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        return lastVisibleItemIndex - firstVisibleItemIndex + 1 != totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    /**
     * Shows the loading text and spinner. The footer is only visible when the list does not fit on
     * one screen, so a short list has no footer.
     */
    private void showLoadMoreFooter() {
        if (footerLayout != null) {
            if(isListScrollable()) {
                footerLayout.setVisibility(LinearLayout.VISIBLE);
            } else {
                footerLayout.setVisibility(LinearLayout.INVISIBLE);
            }
        }

        if (footerMessageText != null) {
            footerMessageText.setText(R.string.loading);
        }
        if (footerProgress != null) {

            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same visibility rule as showLoadMoreFooter, but hides the spinner and shows the
     * no-more-data text.
     */
    private void showNoMoreFooter() {
        if (footerLayout != null) {
            if(isListScrollable()) {
                footerLayout.setVisibility(LinearLayout.VISIBLE);
            } else {
                footerLayout.setVisibility(LinearLayout.INVISIBLE);
            }
        }
        if (footerProgress != null) {

            footerProgress.setVisibility(View.GONE);
        }
        if (footerMessageText != null) {
            footerMessageText.setText(R.string.no_more_data);
        }

    }

    /**
     * Full reload from page 1 for the current mode. It also refreshes the joined units and posts
     * an EventMessage of type 43. The retry view, the popup selections and onStart call it.
     */
    public void refreshView(final int state) {

        pageNum = 1;
        if (viewMode == 0) {
            requestProjectList(state);
        } else {
            requestTeamProjectList(state);
        }
        requestJoinedUnits();
        EventBusUtils.post(new EventMessage<Integer>(43));
    }

    /**
     * Runs only when a user token is stored. It adds several client-wide headers and GETs the
     * joined units. On success, and only when no unit id is stored yet, it saves the first unit's
     * ids, name, category and domain on User.
     */
    private void requestJoinedUnits() {
        if (StringUtils.isEmpty(User.getInstance().getUserToken(getActivity()))) {

            return;
        }
        httpClient.addHeader("X-Grt-UserToken", User.getInstance().getUserToken(getActivity()));
        httpClient.addHeader("X-Grt-rootSelId", User.getInstance().getRootSelId(getActivity()));
        httpClient.addHeader("platformId", "YOUR_PLATFORM_ID");
        httpClient.addHeader("u-industryId", "");
        httpClient.addHeader("User-Agent", "sampleapp,android-V1.0.0");
        httpClient.addHeader("source-domain", "portal.example");
        String getUrlTemplate = ApiUrls.getInstance().getJoinedUnits(getActivity());

        httpClient.get(getUrlTemplate, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode,
                    Header[] headers, byte[] responseBody) {

                if (!isAdded()) {
                    return;
                }

                try {
                    String response = new String(responseBody);
                    JoinedUnitsResponseBean joinedUnitsResponseBean = new Gson().fromJson(response, JoinedUnitsResponseBean.class);
                    if (User.getInstance().getUnitId(getActivity()).isEmpty()) {
                        User.getInstance().storeRootSelId(getActivity(), joinedUnitsResponseBean.getData().get(0).getRootSelId());
                        User.getInstance().storeUnitId(getActivity(), joinedUnitsResponseBean.getData().get(0).getUnitId());
                        User.getInstance().storeUnitName(getActivity(), joinedUnitsResponseBean.getData().get(0).getUnitName());
                        User.getInstance().storeUnitCategoryId(getActivity(), joinedUnitsResponseBean.getData().get(0).getCategoryId());
                        User.getInstance().storeUnitDomain(getActivity(), joinedUnitsResponseBean.getData().get(0).getDomain());
                    }

                } catch (Exception ex) {
                }
            }

            // A failed request is ignored, and the list requests do not depend on it.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable throwable) {


            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Unlike refreshView, the swipe gesture does not refresh joined units. STATE_REFRESH skips
        // showEmpty and replaces the list when the response arrives.
        pageNum = 1;
        if (viewMode == 0) {
            requestProjectList(STATE_REFRESH);
        } else {
            requestTeamProjectList(STATE_REFRESH);
        }
        EventBusUtils.post(new EventMessage<Integer>(43));
    }


    /**
     * Callback type for the itemListener field. It receives the acted-on view and an object for
     * that action.
     */
    public interface OnItemActionListener {
        void onItemAction(View v, Object obj);
    }

    @Override
    public void onStart() {
        super.onStart();
        // STATE_LOADING replaces the list from page 1.
        if (getUserVisibleHint()) {
            refreshView(STATE_LOADING);
        }
    }

    /**
     * Handles events of type 18, whose data is the new filterState, and ignores every other type.
     * The label uses the same code-to-title mapping as initOrderByItems. The reload always uses
     * requestProjectList, whatever viewMode is, and does not refresh joined units.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Integer> event) {

        if (event.getEventType() == 18) {
            filterState = event.getData().intValue();
            switch (filterState) {

                case 1:
                    categoryText.setText(orderByTitles[0]);
                    break;
                case 0:
                    categoryText.setText(orderByTitles[1]);
                    break;
                case 2:
                    categoryText.setText(orderByTitles[2]);
                    break;
                case 3:
                    categoryText.setText(orderByTitles[3]);
                    break;


            }
            pageNum = 1;
            requestProjectList(STATE_LOADING);

        }

    }

    /**
     * After the base class handles the retry view, this repeats the refreshView sequence: page 1,
     * a full load for the current mode, joined units and the type 43 event.
     */
    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        pageNum = 1;
        if (viewMode == 0) {
            requestProjectList(STATE_LOADING);
        } else {
            requestTeamProjectList(STATE_LOADING);
        }
        requestJoinedUnits();
        EventBusUtils.post(new EventMessage<Integer>(43));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
