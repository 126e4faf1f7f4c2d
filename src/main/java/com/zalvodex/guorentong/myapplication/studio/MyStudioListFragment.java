/*
 * Shows a paged list of the user's studios, filtered by a two-way state, and opens a studio's
 * detail page only after a server check passes. Setup in onActivityCreated runs in a fixed order:
 * the filter names are read before the title, filter items and popup use them, and the footer view
 * must exist before the adapter adds it. Fresh loads go through reloadData, which resets pageNum
 * to 1, and paging goes through loadMore, which increments it; both end in requestList, whose
 * response handler replaces or extends dataList and schedules the adapter refresh. pageNum,
 * isLoading and totalCount are shared between the scroll listener and the response handlers to
 * decide when another page may be requested.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MyStudioListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.EventBusUtils;
import app.util.JsonUtil;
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
 * Acts as its own click, list-item and pull-to-refresh listener; the view fields below are filled
 * by MyStudioListFragment_ViewBinding, which requires each id to exist in the layout.
 */
public class MyStudioListFragment extends BaseLoadingFragment implements View.OnClickListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows requested per page; together with totalCount it decides whether more pages remain.
     */
    public static final int PAGE_SIZE = 10;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_live_category)
    public TextView tvLiveCategory;
    @BindView(R.id.rl_filter)
    public RelativeLayout rlFilter;
    @BindView(R.id.rv_lesson)
    public RecyclerView rvLesson;
    @BindView(R.id.srl_lesson)
    public SwipeRefreshLayout srlLesson;
    @BindView(R.id.recycle_view_layoutid)
    public RelativeLayout recycleViewLayoutid;
    @BindView(R.id.fl_studio)
    public FrameLayout flStudio;

    /**
     * 筛选弹窗
     */
    public FilterPopup filterPopup;
    /**
     * 筛选项的数据
     */
    public ArrayList<SearchListBean> filterItems;

    /**
     * Row binder for the list, given the shared dataList and the filter state as text;
     * postAdapterRefresh hands it both again after each load because a full load swaps dataList
     * for a new list object.
     */
    public MyStudioIntermediary intermediary;

    /**
     * 筛选的类别
     */
    public int checkStuState = 2;

    public LinearLayoutManager layoutManager;
    public View footerView;
    public TextView footerText;
    public ProgressBar footerProgress;
    public RelativeLayout footerLayout;
    public RecyclerViewHeaderFooterAdapter adapter;

    /**
     * 列表的总条数
     */
    public int totalCount;
    /**
     * 列表数据
     */
    public List<MyStudioListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Index 0 pairs with state code 2 and index 1 with code 1, so the resource array needs at
     * least two entries.
     */
    public String[] filterNames;
    /**
     * 列表的返回数据
     */
    public MyStudioListBean listBean;
    /**
     * 1-based page to request; reloadData sets it to 1, loadMore adds one before requesting, and a
     * failed load-more takes it back.
     */
    public int pageNum = 1;
    /**
     * 标记是否正在加载更多
     */
    public boolean isLoading = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_studio_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_project_list_header;
    }

    /**
     * The category label follows checkStuState: state 1 shows the second filter name and state 2
     * the first; any other value leaves the label untouched. filterNames must be loaded first.
     */
    private void initTitle() {
        if (TextUtils.equals("com.zalvodex.guorentong.bbmg", "com.zalvodex.guorentong.parentsnetschool")) {
            tvTitle.setText("我的社区/学校");
        } else {
            tvTitle.setText(R.string.my_studio);
        }
        tvTitle.setCompoundDrawables(null, null, null, null);

        switch (checkStuState) {
            case 1:
                tvLiveCategory.setText(filterNames[1]);
                break;
            case 2:
                tvLiveCategory.setText(filterNames[0]);
                break;
        }
        tvLiveCategory.setOnClickListener(this);
    }

    /**
     * Builds the two popup entries in display order, each carrying the state code handed back on
     * selection; the first entry carries code 2, not 1.
     */
    private void initFilterItems() {
        filterItems = new ArrayList<>();
        SearchListBean item1 = new SearchListBean();
        item1.setName(filterNames[0]);
        item1.setCode("2");

        SearchListBean item2 = new SearchListBean();
        item2.setName(filterNames[1]);
        item2.setCode("1");

        filterItems.add(item1);
        filterItems.add(item2);

    }

    /**
     * Only selections reported with type "orderBy" are acted on, matching the type onClick passes
     * to show(); the code is parsed with Integer.parseInt, so a non-numeric code throws
     * NumberFormatException here.
     */
    private void initFilterPopup() {
        filterPopup = FilterPopup.create(getActivity(), new FilterPopup.FilterActionListener() {
            @Override
            public void onItemSelected(Object obj, String type) {
                System.out.println("======" + obj + "=========" + type);
                if (type.equals("orderBy")) {
                    SearchListBean codeBean = (SearchListBean) obj;
                    checkStuState = Integer.parseInt(codeBean.code);
                    // A filter change restarts at page 1 with a full-screen load, so the old rows
                    // are replaced rather than extended.
                    reloadData(7);

                }
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onItemClick(FilterItem pItem, View view) {

            }

            @Override
            public void onCheckedChanged(String name, boolean isSelect) {

            }
        });
        filterPopup.setBackgroundColor(R.color.white);
        filterPopup.setShowSelected(Boolean.TRUE);
        filterPopup.setNameKey("name");
        filterPopup.setCodeKey("code");
        filterPopup.setTextColor(R.color.gray_353535);
        filterPopup.setSelectedTextColor(R.color.blue_4D83EF);
        filterPopup.setSelectedBackgroundColor(R.color.white);
    }

    /**
     * Must run before initRecyclerView, which adds footerView to the adapter; the footer helpers
     * below null-check the three child views looked up here.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.include_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        intermediary = new MyStudioIntermediary(getActivity(), dataList, checkStuState + "");
        rvLesson.setLayoutManager(layoutManager);

        // Wraps the row binder with header and footer rows, so adapter positions include the
        // header count, which onItemClick subtracts.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);
        rvLesson.setAdapter(adapter);

        srlLesson.setColorSchemeResources(R.color.colorPrimary);
        intermediary.setItemClickListener(this);
    }

    private void initListeners() {
        srlLesson.setOnRefreshListener(this);
        rvLesson.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Loads the next page only when scrolling stops with the last visible position at
                // or past the final content row, no load is in flight, and fewer rows are held
                // than totalCount. Example: no header, 10 rows, totalCount 25, last visible 9
                // gives count 10 and 9 >= 9, so page 2 is requested; the size > 0 check keeps an
                // empty list from paging.
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int count = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItem >= count - 1 && !isLoading
                        && totalCount > dataList.size() && dataList.size() > 0) {
                    // Set before the request so later scroll events cannot start a second load;
                    // resetLoadingState clears it when the response arrives while the fragment is
                    // attached.
                    isLoading = true;
                    // 9: 上拉加载更多
                    loadMore(9);
                } else if (totalCount == dataList.size()) {
                    showNoMoreFooter();
                }
            }
        });

        intermediary.setItemClickListener(this);

    }

    /**
     * Advancing first means requestList sends the next page number; the failure handler steps it
     * back.
     */
    private void loadMore(int updateType) {
        pageNum += 1;
        showLoadingFooter();
        requestList(updateType);
    }

    /**
     * 显示Loading的脚布局
     */
    private void showLoadingFooter() {
        if (footerLayout != null) {
            // The footer shows only when the list overflows the screen; otherwise it is made
            // INVISIBLE, which keeps its space in the layout.
            if (isFooterNeeded()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show no more data
     */
    private void showNoMoreFooter() {
        if (footerLayout != null) {
            if (isFooterNeeded()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /**
     * 是否需要脚布局
     *
     * @return true 可见条数与总条数（含头尾）不一致；false 一致
     */
    private boolean isFooterNeeded() {
        // Counts rows on screen from the first fully visible to the last visible and compares that
        // with every adapter row. Example: first fully visible 0 and last visible 5 give 6;
        // totalCount 5 + 0 headers + 1 footer = 6, so the whole list fits and no footer is needed.
        int startItem = this.layoutManager.findLastVisibleItemPosition() - this.layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int total = this.totalCount + this.adapter.getHeaderCount() + this.adapter.getFooterCount();
        return startItem != total;
    }

    /**
     * 列表的网络请求
     * refreshType: 7 全屏加载，8 下拉刷新，9 上拉加载更多
     */
    private void requestList(final int refreshType) {

        //下拉刷新时发送刷新事件
        if (refreshType == 8) {
            EventBusUtils.post(new EventMessage<>(43));
        }
        //首次请求，需要显示全屏加载
        if (refreshType == 7) {
            showEmpty();
        }
        // Re-enables pull-to-refresh, which the failure handler turns off after an error on a
        // non-paging load.
        srlLesson.setEnabled(true);
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("checkStuState", checkStuState);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().myStudioListUrl(getActivity());
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Responses arriving after the fragment is detached are dropped, since its
                    // views and getActivity() may no longer be usable.
                    if (!isAdded()) return;

                    //去掉加载View，显示列表
                    refreshContent();
                    String jsonStr = new String(responseBody);
                    listBean = JsonUtil.fromJson(jsonStr, MyStudioListBean.class);

                    // A missing or empty total becomes 0; a non-numeric one throws and lands in
                    // the catch, which only stops the spinner and releases the load-more gate.
                    String count = listBean.getPage().getTotalCount();
                    if (!StringUtils.isEmpty(count)) {
                        totalCount = Integer.parseInt(count);
                    } else {
                        totalCount = 0;
                    }
                    //不论是那种刷新，数据有了，就一定要把下拉刷新的View给隐藏了
                    hideRefreshLayout();

                    List<MyStudioListBean.DataBean> tempList = listBean.getData();
                    //返回的集合可能为空或个数为0，此时显示空数据页面
                    if (tempList == null || tempList.size() == 0) {
                        if (refreshType == 9) {
                            resetLoadingState();
                            return;
                        }
                        showEmptyState();
                        return;
                    }

                    resetLoadingState();
                    if (dataList != null) {
                        // Full loads and refreshes replace dataList with the new list object,
                        // which is why postAdapterRefresh re-sends it to the intermediary;
                        // load-more appends to the existing list.
                        if (refreshType == 8 || refreshType == 7) {
                            dataList = tempList;
                        } else {
                            dataList.addAll(tempList);
                        }
                    }
                    postAdapterRefresh();

                } catch (Exception e) {
                    hideRefreshLayout();
                    resetLoadingState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (!isAdded()) return;

                    hideRefreshLayout();

                    //如果此次请求不是上拉加载，那么就显示重试View
                    if (refreshType != 9) {
                        showNetFail();
                        srlLesson.setEnabled(false);
                    } else if (pageNum > 1) {
                        pageNum -= 1;
                    }
                    resetLoadingState();
                } catch (Exception e) {

                }
            }
        });
    }

    private void hideRefreshLayout() {
        if (srlLesson != null) {
            srlLesson.setRefreshing(false);
        }
    }

    //校验后打开工作室详情
    private void openStudioDetail(final String id) {
        // Shows a blocking dialog that each response handler dismisses before doing anything else.
        showLoadingDialog();

        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String studioVerificationUrl = ApiUrls.getInstance().studioVerificationUrl(getActivity());
        // The verification URL is a format string that receives the studio id.
        studioVerificationUrl = String.format(studioVerificationUrl, id);
        RequestParams params = new RequestParams();
        params.put("source", 1);
        httpClient.get(studioVerificationUrl, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) return;
                try {
                    dismissLoading();
                    String jsonStr = new String(responseBody);
                    BaseBean baseBean = JsonUtil.fromJson(jsonStr, BaseBean.class);
                    StringUtils.showToast(getActivity(), baseBean.getMessage());
                    reloadData(7);
                } catch (Exception e) {
                    StringUtils.showToast(getActivity(), "网络异常");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) return;
                try {
                    dismissLoading();
                    String jsonStr = new String(responseBody);
                    BaseBean baseBean = JsonUtil.fromJson(jsonStr, BaseBean.class);
                    // Only a passed check opens the detail screen, passing the studio id and a
                    // fixed fromTag; a failed check shows nothing.
                    if (baseBean.isSuccess()) {
                        Intent intent = new Intent(getActivity(), StudioDescH5Activity.class);
                        intent.putExtra("fromTag", 67);
                        intent.putExtra("studioId", id);
                        startActivity(intent);

                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads on start only when the fragment is the page currently visible to the user.
        if (getUserVisibleHint()) {
            reloadData(7);
        }
    }

    /**
     * Every fresh load (start, filter change, retry, refresh, failed detail check) comes through
     * here, so paging always restarts at 1.
     */
    private void reloadData(int refreshType) {
        pageNum = 1;
        requestList(refreshType);
    }

    // 延迟500毫秒后刷新列表
    private void postAdapterRefresh() {
        if (dataList != null) {
            // The Handler binds to the calling thread's Looper; after 500 ms the task hands the
            // possibly replaced dataList to the intermediary and redraws every row.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshContent();
                    intermediary.setData(dataList, checkStuState + "");
                    adapter.notifyDataSetChanged();
                }
            }, 500);
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading views are attached to flStudio before any request can call showEmpty or
        // showNetFail.
        addLoadingViews(flStudio);
        settingTopLayout.setVisibility(View.GONE);
        // Read before initTitle and initFilterItems, both of which index into it.
        filterNames = getResources().getStringArray(R.array.my_open_studio_filter);
        initTitle();
        initFilterItems();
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

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are ignored but still reported to the tracking helper, just as on
        // the normal path.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.tv_live_category) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pup_selectlist, null);
            View searchHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.search_param_item, null);
            // The "orderBy" type passed here is the value the listener in initFilterPopup checks
            // before acting on a pick.
            filterPopup.show( StringUtils.getScreenWidth(getActivity()), StringUtils.getScreenHeight(getActivity()), new FilterMenuAdapter(getActivity(), filterItems), popupView, searchHeaderView, rlFilter, tvLiveCategory, "orderBy", true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView() {
        // Clearing the popup lets onVisibilityChanged skip dismissing it once the view is gone.
        filterPopup = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions include header rows, so the header count is subtracted to index
        // dataList.
        MyStudioListBean.DataBean dataBean = dataList.get(position - adapter.getHeaderCount());
        openStudioDetail(dataBean.getId());
    }

    @Override
    public void onRefresh() {
        reloadData(8);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When hidden, closes any open filter popup and loading dialog so they do not stay over
        // another page.
        if (!visible) {
            if (null != filterPopup) {
                filterPopup.dismiss();
            }
            dismissLoading();
        }

        if (visible) {
            // Sets the parent's shared study type and posts the same event as a pull-to-refresh;
            // the cast requires the parent fragment to be a StudyFragment.
            StudyFragment parentFragment = (StudyFragment) getParentFragment();
            StudyFragment.studyType = 64;
            EventBusUtils.post(new EventMessage<>(43));
        }
    }

    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retry always restarts with a full-screen load from page 1.
        reloadData(7);
    }

    /**
     * Releases the load-more gate and hides the footer; every response path that can end a
     * load-more calls it.
     */
    private void resetLoadingState() {
        isLoading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        reloadData(7);
    }
}
