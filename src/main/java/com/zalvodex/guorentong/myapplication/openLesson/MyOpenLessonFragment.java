/*
 * Shows the signed-in user's enrolled open-class courses as a paged list with pull-to-refresh, a
 * study-state filter popup and tap routing to the study or course-description screens. Every list
 * load goes through requestLessons, which sends pageNum, PAGE_SIZE and studyState. Its reply
 * either replaces or extends the lessons list and then hands that list to the adapter after a
 * delay. The scroll listener, the filter popup, the EventBus handler, onStart, retry and
 * pull-to-refresh all start loads by changing pageNum or studyState first. loadingMore, totalCount
 * and pageNum are shared between the scroll listener and the reply handlers and keep paging from
 * overlapping.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassMyCourseIntermediary;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.api.BaseResponse;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.EventBusUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import filter.FilterItem;
import filter.FilterMenuAdapter;
import filter.FilterPopup;

/**
 *
 * 获取我已经参加的课程
 */
@BindEventBus
public class MyOpenLessonFragment extends BaseLoadingFragment implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public RecyclerView recyclerView; // 课程列表容器
    public RelativeLayout recycleViewLayout; // 课程列表容器
    public LinearLayoutManager layoutManager; // 布局管理器
    public OpenClassMyCourseIntermediary courseAdapter;
    /**
     * Rows the adapter shows. First loads and pull-to-refresh replace this reference with the
     * server's list, and paging appends to it. Because the reference can change,
     * refreshAdapterDelayed passes it to courseAdapter again through setData.
     */
    public List<MyOpenLessonListBean.DataBean> lessons = new ArrayList<>();
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter; // 添加了头部和底部的适配器，包裹在原适配器外层
    public SwipeRefreshLayout refreshLayout; // 下拉刷新控件
    public TextView categoryText; // 课程分类/筛选的视图
    public CheckBox filterCheckBox;//筛选视图
    public RadioButton firstFilterRadio, secondFilterRadio, thirdFilterRadio; //筛选选中的视图
    public FilterPopup filterPopup; // 筛选器
    public ArrayList<SearchListBean> filterList;//筛选
    /**
     * Server total across all pages, parsed from page.totalCount on each successful reply. The
     * scroll listener compares it with lessons.size() to decide whether another page exists. For
     * example, with 25 in total and 10 loaded, more pages remain.
     */
    public int totalCount;
    public ArrayList<SearchListBean> searchFilters;//筛选
    public TextView footerMessage; // 尾部提示文本
    public ProgressBar footerProgress; // 刷新时展现的旋转符号
    public RelativeLayout footerLayout; // 刷新时展现的容器
    public View footerView; // 尾部布局视图
    public View headerView;
    public RadioGroup filterGroup;//选中的筛选项
    /**
     * Sent as pageSize on every list request.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Page numbers start at 1. loadNextPage raises this before it requests. A failed, empty or
     * unparsable paging reply lowers it again, so the next scroll asks for the same page.
     */
    public int pageNum = 1;//下拉加载的页数排序
    /**
     * Starts at 1, which initListViews shows as filterTitles[0].
     */
    public int studyState = 1;//学习状态筛选
    /**
     * Paging lock. The scroll listener sets it before calling loadNextPage, and hideFooterLayout
     * clears it when a reply is handled, so only one next-page request runs at a time.
     */
    public boolean loadingMore = false; // 是否正在加载更多
    public RelativeLayout emptyStateLayout;
    /**
     * Last parsed list reply. It is overwritten by each successful request.
     */
    public MyOpenLessonListBean lessonListData;

    public LinearLayout filterContainer;
    public RelativeLayout filterLayout;
    /**
     * Loaded from R.array.open_class_title in initListViews. Indexes 0 to 3 are read, so the array
     * needs at least four entries.
     */
    public String[] filterTitles; // 筛选的标题
    public CartAddCommodityViewModel cartViewModel;
    public FrameLayout listFrame;//加载列表
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    public TextView titleText2;//标题

    public ViewGroup listContainer;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_project_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }

    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retry always restarts from the first page with a full replacing load.
        pageNum = 1;
        requestLessons(7);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. initListViews finds the views and loads filterTitles, which
        // addLoadingViews and initFilterData then use. initFooterView must run before
        // initRecyclerView adds the footer. initListeners needs the RecyclerView and
        // SwipeRefreshLayout found earlier.
        super.onActivityCreated(savedInstanceState);
        settingTopLayout.setVisibility(View.GONE);
        initListViews();
        addLoadingViews(listFrame);
        initFilterData();
        initFilterPopup();
        initFooterView();
        initRecyclerView();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setImmersive(true);
        setSkipLoadingViews(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list reloads from page 1 each time the fragment starts, so returning from a course
        // screen shows fresh data.
        resetAndRequest(7);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        filterPopup = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position) {
        // 快速点击判断，必须在处理事件前就判断
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Maps the adapter position, which counts header rows, to a lesson and routes it by
        // studyState and the lesson's flags.
        handleItemClick(position);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the category text opens the popup. Both popup layouts are inflated fresh on every
        // click.
        if (v.getId() == R.id.tv_live_category) { // 课程类别选择
            //筛选列表
            // 课程类别
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            // 子分类筛选视图
            View subContentView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            // The popup gets the screen size, an adapter over filterList, filterLayout as its
            // anchor and categoryText to show the choice. The "orderBy" key is what onItemSelected
            // checks before it applies a selection.
            filterPopup.show(StringUtils.getScreenWidth(getActivity()), StringUtils.getScreenHeight(getActivity()),
                    new FilterMenuAdapter(getActivity(), filterList), contentView, subContentView, filterLayout,
                    categoryText, "orderBy", true);
        }
        // Analytics tracking runs for every click that reaches this handler, not only the category
        // click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void clearFilterSelection() {
        filterCheckBox.setChecked(false);
        filterGroup.clearCheck();
    }

    private void hideFooterLayout() {
        // Clearing the flag here unlocks the scroll listener's next-page trigger. The footer is
        // made invisible rather than gone, so it keeps its space.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 切换学习状态后调用此方法刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<Integer> eventMessage) {
        // Event type 19 carries a new study state. The title switch uses the same code-to-title
        // pairing as initFilterData, so state 3 shows filterTitles[1]. A value outside 1 to 4
        // leaves the text unchanged but still reloads.
        if (eventMessage.getEventType() == 19) {
            studyState = eventMessage.getData();
            switch (studyState) {
                case 1:
                    categoryText.setText(filterTitles[0]);
                    break;
                case 2:
                    categoryText.setText(filterTitles[2]);
                    break;
                case 3:
                    categoryText.setText(filterTitles[1]);
                    break;
                case 4:
                    categoryText.setText(filterTitles[3]);
                    break;
            }
            // Any change of state restarts at page 1 with a replacing load.
            resetAndRequest(7);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses type 8. That type also posts event 43 and skips the showEmpty call
        // used by type 7.
        pageNum = 1;
        requestLessons(8);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    private void refreshAdapterDelayed() {
        if (lessons != null) {
            // The adapter update waits 500 ms after the reply. lessons, studyState and
            // refreshContent are read when the runnable fires, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshContent();
                    // setData gives the adapter both the current list reference and the state, so
                    // rows match the active filter. The wrapper is then notified because the
                    // RecyclerView observes it, not courseAdapter.
                    courseAdapter.setData(lessons, studyState);
                    headerFooterAdapter.notifyDataSetChanged();
                }
            }, 500);
        } else {
            // A null list goes straight to the empty state without touching the adapter.
            showEmptyState();
        }
    }

    private void initFilterPopup() {
        filterPopup = FilterPopup.create(getActivity(), new FilterPopup.FilterActionListener() {
            @Override
            public void onItemClick(FilterItem item, View view) {

            }

            @Override
            public void onItemSelected(Object object, String param1) {
                System.out.println("======" + object + "=========" + param1);
                // Only selections made under the "orderBy" key passed in onClick change the
                // filter.
                if (param1.equals("orderBy")) {
                    SearchListBean filter = (SearchListBean) object;
                    // The code is parsed as an int, so every code in filterList must be numeric.
                    // All four built in initFilterData are.
                    studyState = Integer.parseInt(filter.code);
                    resetAndRequest(7);
                }
            }

            @Override
            public void onCheckedChanged(String content, boolean checked) {

            }

            @Override
            public void onDismiss() {
            }
        });
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setShowSelected(true);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * Ends the pull-to-refresh spinner. It is null-safe because reply callbacks can arrive before
     * or after the views exist.
     */
    private void stopRefreshingNow() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void initFooterView() {
        // Inflated without a parent. The footer is attached later by
        // RecyclerViewHeaderFooterAdapter.addFooterView in initRecyclerView.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * The codes are not in title order: titles 0, 1, 2 and 3 carry codes "1", "3", "2" and "4".
     * The switches in onEvent and initListViews use the same pairing, so change all three together.
     * The popup passes the chosen code back through onItemSelected, where it is parsed as an int.
     */
    private void initFilterData() {
        filterList = new ArrayList<>();
        SearchListBean studyTop = new SearchListBean();
        studyTop.setName(filterTitles[0]);
        studyTop.setCode("1");

        SearchListBean epxiredBottom = new SearchListBean();
        epxiredBottom.setName(filterTitles[1]);
        epxiredBottom.setCode("3");

        SearchListBean completeTop = new SearchListBean();
        completeTop.setName(filterTitles[2]);
        completeTop.setCode("2");

        SearchListBean auditBottom = new SearchListBean();
        auditBottom.setName(filterTitles[3]);
        auditBottom.setCode("4");

        filterList.add(studyTop);
        filterList.add(epxiredBottom);

        filterList.add(completeTop);
        filterList.add(auditBottom);

        // The cart ViewModel is scoped to this fragment. Its result and message observers use the
        // view lifecycle owner, so this code has to run after onCreateView, which
        // onActivityCreated guarantees.
        cartViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        cartViewModel.getUiState().observeStates(this, this);

        cartViewModel.getResult().observe(this.getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse baseResponse) {
                // Any new result value opens the shopping cart, whatever the response holds.
                ShoppingCartActivity.Companion.start(getActivity());
            }
        });

        cartViewModel.getMessage().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String stockTxt) {
            }
        });
    }

    /**
     * Builds the adapter over the current lessons and studyState, then wraps it so a footer row
     * can follow the content rows.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());

        courseAdapter = new OpenClassMyCourseIntermediary(getActivity(), lessons, studyState);
        courseAdapter.setOnItemClickListener(this);
        courseAdapter.setOnButtonClickListener(new OpenClassMyCourseIntermediary.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v, MyOpenLessonListBean.DataBean lesson) {
                int buttonId = v.getId();
                // Only the enroll button acts. Under state 2 it always opens the course
                // description. Under state 4 it opens the description only when the audit state is
                // 1 or 2. Other states do nothing.
                if (buttonId == R.id.tv_enroll) {
                    if (studyState == 2) {
                        openCourseDetail(lesson);
                    } else if (studyState == 4) {
                        int state = lesson.getAuditState();
                        if (state == 1) {
                            openCourseDetail(lesson);
                        } else if (state == 2) {
                            openCourseDetail(lesson);
                        }
                    }
                }
            }
        });
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // All positions the RecyclerView reports include the wrapper's header and footer rows.
        // handleItemClick and the scroll listener subtract or add those counts.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, courseAdapter);
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // Hiding the page closes any open filter popup and loading view, so neither stays over
        // another tab.
        if (!visible) {
            if (null != filterPopup) {
                filterPopup.dismiss();
            }
            dismissLoading();
        }


        if (visible) {
            StudyFragment parentFragment = (StudyFragment) getParentFragment();
            // Showing the page records 59 in the shared StudyFragment.studyType and posts event 43
            // to any listeners.
            StudyFragment.studyType = 59;
            EventBusUtils.post(new EventMessage<>(43));
        }
    }

    private boolean isContentShort() {
        // Counts rows on screen from the last visible position down to the first fully visible
        // one. For example, positions 0 to 3 give 4. That count is compared with every row the
        // wrapper holds, which is 3 lessons plus 0 headers plus 1 footer, also 4. Equal counts
        // return false, which makes the footer invisible. Any difference, such as a list longer
        // than the screen, returns true.
        int visibleCount = layoutManager.findLastVisibleItemPosition() -
                layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int totalCount = this.totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return visibleCount != totalCount;
    }

    /**
     * 重置数据，并且开始请求
     */
    private void resetAndRequest(int refreshType) {
        // Resetting pageNum before the request means a replacing load never asks for a later page.
        pageNum = 1;
        requestLessons(refreshType);
    }

    /**
     * 打开课程说明页
     */
    private void openCourseDetail(MyOpenLessonListBean.DataBean lesson) {
        // Fetches the course detail first. A suspended course only shows a toast and does not open
        // the description page.
        showEmpty();
        RequestParams params = new RequestParams();
        params.put("courseId", lesson.getCourseId());
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().courseDetailUrl(getActivity(), lesson.getCourseId());
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Replies can arrive after the fragment is detached, when getActivity would be
                // null, so the handler stops early.
                if (!isAdded()) {
                    return;
                }
                refreshContent();
                try {
                    // The error body is read as a BaseBean so the server's message can be shown.
                    // If there is no body or it does not parse, the catch shows the
                    // network-failure view instead.
                    String jsonStr = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean jsonBean = gson.fromJson(jsonStr, BaseBean.class);
                    StringUtils.showToast(getActivity(), jsonBean.getMessage());
                } catch (Exception e) {
                    showNetFail();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                refreshContent();
                try {
                    String jsonStr = new String(responseBody);
                    Gson gson = new Gson();
                    //判断课程的停课状态
                    if (gson.fromJson(jsonStr, TrainLessonDetailBean.class).getData().getCourse().getState() == 1) {
                        StringUtils.showToast(getActivity(), getString(R.string.suspend_classes_dialog_str));
                        return;
                    }
                    //打开说明页
                    OpenCourseDescActivity.Companion.start(getActivity(), lesson.getCourseId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handleItemClick(int position) {
        // Header rows come first in the wrapper. With 0 headers, position 2 maps to
        // lessons.get(2).
        int headerViewsCount = headerFooterAdapter.getHeaderCount();
        int index = position - headerViewsCount;
        MyOpenLessonListBean.DataBean lesson = lessons.get(index);
        //判断课程状态
        if (studyState == 4) {
            OpenCourseDescActivity.Companion.start(getActivity(), lesson.getCourseId());
        } else {
            if (lesson.getState() == 0) {
                if (lesson.getPublishState() == 1) {
                    // A lesson needs state 0, publish state 1 and audit state 1 before the study
                    // screen is tried. A lesson that is not yet audited goes to openCourseDetail
                    // instead.
                    if (lesson.getAuditState() == 1) {
                        //进入学习
                        showEmpty();
                        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
                        String url = ApiUrls.getInstance().lessonDetailStateUrl(getActivity(), lesson.getCourseId());
                        httpClient.get(url, new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                                if (!isAdded()) {
                                    return;
                                }
                                refreshContent();
                                try {
                                    String jsonStr = new String(responseBody);
                                    Gson gson = new Gson();
                                    BaseBean jsonBean = gson.fromJson(jsonStr, BaseBean.class);
                                    StringUtils.showToast(getActivity(), jsonBean.getMessage());
                                } catch (Exception e) {
                                    showNetFail();
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                if (!isAdded()) {
                                    return;
                                }
                                try {
                                    String jsonStr = new String(responseBody);
                                    recycleViewLayout.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    //判断课程的上架状态
                                    if (gson.fromJson(jsonStr, LessonStateBean.class).getData().getCourse().getPublishState() == 2) {
                                        StringUtils.showToast(getActivity(), getActivity().getString(R.string.course_undercarriage));
                                    } else {
                                        OpenCourseStudyActivity.Companion.launch(getActivity(), lesson.getCourseId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    StringUtils.showToast(getActivity(), "数据异常");
                                }
                                // Here refreshContent runs after the parse, so it also runs when
                                // the catch has shown the data-error toast.
                                refreshContent();
                            }
                        });
                    } else {
                        // 进入说明
                        openCourseDetail(lesson);
                    }
                } else if (lesson.getPublishState() == 0) {
                    StringUtils.showToast(getActivity(), getString(R.string.lesson_not_publish));
                } else {
                    StringUtils.showToast(getActivity(), getString(R.string.lesson_under_carriage));
                }
            } else {
                //提示回报停课
                StringUtils.showToast(getActivity(), getString(R.string.stop_study_tips));
            }
        }
    }

    /**
     * Makes the same decisions as handleItemClick for states other than 4, but from the list row
     * alone. There is no request for fresh state, and the activities open directly.
     */
    private void handleLessonClick(MyOpenLessonListBean.DataBean lesson) {
        if (lesson.getState() == 0) {
            if (lesson.getPublishState() == 1) {
                if (lesson.getAuditState() == 1) {
                    //进入学习页面
                    OpenCourseStudyActivity.Companion.launch(getActivity(), lesson.getCourseId());
                } else {
                    // 进入课程说明页面
                    OpenCourseDescActivity.Companion.start(getActivity(), lesson.getCourseId());
                }

            } else if (lesson.getPublishState() == 0) {
                StringUtils.showToast(getActivity(), getString(R.string.lesson_not_publish));
            } else {
                StringUtils.showToast(getActivity(), getString(R.string.lesson_under_carriage));
            }
        } else {
            //提示回报停课
            StringUtils.showToast(getActivity(), getString(R.string.stop_study_tips));
        }
    }

    private void initListeners() {
        // Registers this fragment as recycle and refresh listener and adds the scroll-based paging
        // trigger.
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The last content row sits at index content + headers - 1, so reaching it
                // triggers paging before the footer row is seen. For example, with 10 lessons and
                // no header, last visible index 9 loads page 2 when the total is greater than 10.
                int totalItemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // 滑动停止且到达底部、未在加载、总数还有更多并且已有数据时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore
                        && totalCount > lessons.size() && lessons.size() > 0) {
                    loadingMore = true; // 暂时锁住加载更多的方法，等待加载完毕后解锁
                    loadNextPage(9);
                } else if (totalCount == lessons.size()) {
                    showFooterNoMore();
                }
            }
        });
    }

    private void loadNextPage(int refreshType) {
        // The page is raised before the request. The reply handlers undo it if the page fails or
        // comes back empty.
        pageNum++;
        showFooterLoading();
        requestLessons(refreshType);
    }

    /**
     * @param dataInterface 刷新方式:
     *                      7为首次加载或切换筛选,替换全部数据
     *                      8为下拉刷新,替换全部数据
     *                      9为加载更多,追加数据
     */
    private void requestLessons(final int dataInterface) {

        // Type 8 posts event 43 so listeners learn of the pull-to-refresh.
        if (dataInterface == 8) {
            //下拉刷新时通知主页
            EventBusUtils.post(new EventMessage<>(43));
        }
        if (dataInterface == 7) {
            showEmpty();
        }
        // Any loading overlay is dismissed and pull-to-refresh is re-enabled, because a failed
        // non-paging load turns it off.
        dismissLoading();
        refreshLayout.setEnabled(true);
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("studyState", studyState);
        // Without an HTTP client the request is dropped after the view work above has already run.
        if (httpClient == null) {
            return;
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().openCourseMyLessonMenuUrl(getActivity());
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    stopRefreshingNow();
                    // A failed first load or refresh shows the failure view and disables
                    // pull-to-refresh. A failed page only rolls pageNum back so the next scroll
                    // retries it.
                    if (dataInterface != 9) {
                        showNetFail();
                        refreshLayout.setEnabled(false);
                    } else {
                        pageNum--;
                    }
                    hideFooterLayout();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    refreshContent();
                    String jsonStr = new String(responseBody);
                    recycleViewLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    lessonListData = gson.fromJson(jsonStr, MyOpenLessonListBean.class);
                    //获取总数
                    String totalCount = lessonListData.getPage().getTotalCount();
                    // Parsing fails if totalCount is missing or not a number. That exception lands
                    // in the catch below and shows the data-error toast.
                    MyOpenLessonFragment.this.totalCount = Integer.parseInt(totalCount);
                    List<MyOpenLessonListBean.DataBean> lessons = lessonListData.getData();
                    // 刷新完毕，去掉刷新动画
                    stopRefreshingNow();
                    //没有数据展示缺省页
                    if (lessons == null || lessons.size() == 0) {
                        // An empty next page rolls back pageNum and keeps the rows already loaded.
                        // An empty first load or refresh shows the empty-state view.
                        if (dataInterface == 9) {
                            pageNum--;
                            hideFooterLayout();
                            return;
                        }
                        showEmptyState();
                        return;
                    }
                    hideFooterLayout();
                    if (MyOpenLessonFragment.this.lessons != null) {
                        //下拉刷新或首次加载时替换数据，加载更多时追加
                        if (dataInterface == 8 || dataInterface == 7) {
                            MyOpenLessonFragment.this.lessons = lessons;
                        } else {
                            MyOpenLessonFragment.this.lessons.addAll(lessons);
                        }
                    }
                    // 延迟刷新列表
                    refreshAdapterDelayed();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopRefreshingNow();
                    hideFooterLayout();
                    // A paging reply that cannot be parsed also undoes the page increment.
                    if (dataInterface == 9) {
                        pageNum--;
                    }
                    StringUtils.showToast(getActivity(), "数据异常");
                }
            }
        });
    }


    /**
     * 设置刷新时的动画
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            // The footer shows only when isContentShort reports that the rows on screen differ
            // from the total row count. Otherwise it stays invisible.
            if (isContentShort()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置尾部展现的提示语句
     */
    private void showFooterNoMore() {
        // Uses the same visibility rule as showFooterLoading, with the spinner hidden and the
        // no-more text shown.
        if (footerLayout != null) {
            if (isContentShort()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    public void showTipDialog(Activity context, int tipDec) {
        // Only one tip dialog is kept. Any earlier one is dismissed before a new one is built.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(context);
        //获取string.xml中的值
        dialogBuilder.setTitle(getResources().getString(tipDec));
        dialogBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog = dialogBuilder.createDialog(1);
        // The dialog can only be closed with the OK button, whose handler dismisses it and records
        // the click for analytics.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void initListViews() {
        //展示title
        listFrame = (FrameLayout) rootView.findViewById(R.id.fl_list);
        // These titles feed the filter popup entries and the category text, so they must load
        // before initFilterData runs.
        filterTitles = getResources().getStringArray(R.array.open_class_title);
        categoryText = (TextView) rootView.findViewById(R.id.tv_live_category);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_lesson);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson);
        recycleViewLayout = (RelativeLayout) rootView.findViewById(R.id.recycle_view_layoutid);
        filterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_filter);
        titleText2 = (TextView) rootView.findViewById(R.id.tv_title);
        titleText2.setText(R.string.join_in_course);
        titleText2.setText("我的课程");
        // Clearing the compound drawables removes any icon around the title text.
        titleText2.setCompoundDrawables(null, null, null, null);
        categoryText.setOnClickListener(this);
        // Sets the initial category text from studyState using the same code-to-title pairing as
        // onEvent and initFilterData.
        switch (studyState) {
            case 1:
                categoryText.setText(filterTitles[0]);
                break;
            case 2:
                categoryText.setText(filterTitles[2]);
                break;
            case 3:
                categoryText.setText(filterTitles[1]);
                break;
            case 4:
                categoryText.setText(filterTitles[3]);
                break;
        }
    }

}
