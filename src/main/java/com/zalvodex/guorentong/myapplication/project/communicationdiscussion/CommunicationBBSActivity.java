/*
 * Shows one course segment's discussion board as a paged list with a study-progress header,
 * filtered by a topic type. onCreate wires the views, registers a broadcast receiver, builds the
 * list adapters and sets a default type of "0" before the first load. Every load runs through
 * loadJournals, which reads the shared fields pageNum, selectedClick and examinationContent and
 * either replaces the list (page 1) or appends to it. Scrolling to the end, pull-to-refresh, the
 * retry button and the broadcast all set pageNum and call loadJournals. The empty-state view
 * doubles as the loading and load-failed indicator.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.util.StringUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ResponseParser;

import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;

import adapter.PopupListAdapter;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

/**
 * The activity is its own click, recycler, refresh and item-click listener, so those callbacks are
 * all defined here.
 */
public class CommunicationBBSActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    public static final String TAG = "CommunicationActivity";   //设置TAG
    /**
     * Rows requested per page; it is sent as pageSize and bounds how much each scroll-triggered
     * load appends.
     */
    public static final int PAGE_SIZE = 10;
    /*向前向后*/
    @BindView(R.id.setting_top)
    public View headerView;
    @BindView(R.id.title_back)
    public View backView;          //返回上一页
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.right_click_textView)
    public TextView rightClickTextView;
    @BindView(R.id.rela_background)
    public RelativeLayout back_layout;
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    /*课程类型接口*/
    @BindView(R.id.left_click_textView)
    public TextView leftClickTextView;
    /*课程信息*/
    @BindView(R.id.blue_course_layout)
    public View courseProgressView;
    @BindView(R.id.course_choose)
    public View popView;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview; //当前进度
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;
    /*课程接口*/
    public FrameLayout dialogFrame; //课程接口选择View
    public ListView courseDialogListView; //课程接口ListView
    /*数据列表*/
    @BindView(R.id.requiredElective_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.requiredElective_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty; //空状态
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;

    /**
     * Footer row, inflated once in initFooterView and added to headerFooterAdapter; the three
     * fields below are its children and drive the loading and no-more states.
     */
    public View footerView;

    public RelativeLayout footerLayout;
    public ProgressBar footerProgressBar;
    public TextView footerMessageView;

    /*头尾重复*/
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    /**
     * Row adapter wrapped by headerFooterAdapter, so adapter positions seen by the RecyclerView
     * are shifted by the header count.
     */
    public CommunicationAndDiaryIntermediary journalAdapter; //数据适配器
    public LinearLayoutManager layoutManager;
    /**
     * Rows loaded so far; page 1 replaces this reference, later pages append to it, and its size
     * is compared with totalCount to decide whether more pages exist.
     */
    public List<CommunicationDiscussAndJournal> discussList = new ArrayList<>();
    /*广播接收器Receiver*/
    public CourseModuleReceiver receiver;
    public Context context;
    /*网络请求*/
    public int pageNum = 1;
    /**
     * Total row count reported by the server in the last successful response; 0 until the first
     * response arrives.
     */
    public int totalCount;
    /**
     * Set by the scroll listener before a next-page load and cleared only by hideFooterView, so
     * one scroll cannot start two loads.
     */
    public boolean loadingMore = false;
    private int requestSerial = 0;
    public ExaminationContent examinationContent;
    /**
     * Current topic filter; its getTypes() value is sent as the type parameter, so it must be
     * non-null before loadJournals runs.
     */
    public RequiredElectiveClick selectedClick = null;
    /**
     * Last progress response parsed in onRefresh, read by updateProgressFromBean.
     */
    public StudyProgressBean studyProgress;
    public CustomDialog dialog = null; //接口选择dialog

    @Override
    public int getLayoutId() {
        return R.layout.communication_bbs_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order matters: initView fills examinationContent before init registers the
        // receiver; the footer must exist before initRecyclerView adds it; journalAdapter must
        // exist before setListeners attaches the item listener; and selectedClick is set before
        // resetAndReload because loadJournals reads its type.
        super.onCreate(savedInstanceState);
        context = this;
        initView();        //初始化
        init();
        initFooterView(); //初始化列表尾部
        initRecyclerView(); //初始化列表
        setListeners(); //组件监听事件
        RequiredElectiveClick click = new RequiredElectiveClick();
        click.setTypes("0");
        selectedClick = click;
        resetAndReload();  //加载数据
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered with the same context in init, so it is unregistered here to
        // avoid leaking it after the activity is gone.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    private void init() {
        // Listens for the "courseModuleClicked" action; because a permission string is passed,
        // only senders holding "broadcast.permission" are delivered, and no handler is given so
        // onReceive runs on the main thread.
        receiver = new CourseModuleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("courseModuleClicked");
        context.registerReceiver(receiver, filter, "broadcast.permission", null);
    }

    private void initView() {
        //调整顶部视图的上边距
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(layoutParams);

        // When no ExaminationContent extra was passed, the layout sizing, header texts and click
        // listeners below are all skipped.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        dialogFrame = (FrameLayout) findViewById(R.id.dialog_fra_id);
        courseDialogListView = (ListView) findViewById(R.id.required_elective_courseDialog_listView);
        if (null != examinationContent) {
            //修改布局的高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    courseProgressView.getLayoutParams();
            // Sizes are proportional to screen height, multiplied before dividing so the integer
            // result is not truncated to zero; for a 1620 px screen the progress block is 1620 *
            // 11 / 81 = 220 px.
            params.height = StringUtils.getScreenHeight(context) * 11 / 81;
            courseProgressView.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                    popView.getLayoutParams();
            // Same proportion for the selector bar: a 1330 px screen gives 1330 * 80 / 1330 = 80
            // px.
            params1.height = StringUtils.getScreenHeight(context) * 80 / 1330;
            popView.setLayoutParams(params1);
            courseTitleTextView.setText(examinationContent.getModelTile());
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            // The header reads required count, finished count and earned hours from the passed
            // content; updateProgressFromContent writes the same texts.
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，已完成" + examinationContent.getUserScore() + "个，获得" + examinationContent.getUserHour() + "学时");
            progressBar.setProgress((int) (examinationContent.getUserPercentage()));

            leftClickTextView.setText(R.string.all_theme);
            rightClickTextView.setText(R.string.new_theme);
            // The new-topic button is given its text and icon but hidden, so its click branch can
            // only fire if something else makes it visible.
            rightClickTextView.setVisibility(View.GONE);
            rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.elective_add), null, null, null);

            backView.setOnClickListener(this);
            leftClickTextView.setOnClickListener(this);
            rightClickTextView.setOnClickListener(this);
            back_layout.setOnClickListener(this);
        }
    }

    /**
     * 弹出类型选择面板
     */
    public void showCourseDialog(RequiredElectiveClick type) {
        // Builds the option list from the communication_click string array, giving each option its
        // array index as its type string, e.g. the third entry gets "2"; the backdrop is shown
        // with the panel so a tap outside closes it.
        back_layout.setVisibility(View.VISIBLE); //显示背景
        dialogFrame.setVisibility(View.VISIBLE); // 设置面板弹出
        //初始化课程接口弹出面板
        PopupListAdapter adapter = new PopupListAdapter(context);
        final List<RequiredElectiveClick> list = new ArrayList<>();
        String[] tabTitleArray = context.getResources().getStringArray(R.array.communication_click);
        for (int i = 0; i < tabTitleArray.length; i++) {
            RequiredElectiveClick option = new RequiredElectiveClick();
            option.setStr(tabTitleArray[i]);
            option.setTypes(String.valueOf(i));
            list.add(option);
        }
        adapter.setDialog(dialog);
        adapter.setData(list);
        // An option click only restores both tab labels to the neutral colour and arrow; applying
        // the choice and reloading is done through the courseModuleClicked broadcast handled in
        // CourseModuleReceiver.
        adapter.setOnOptionClickListener(new PopupListAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(View optionView) {
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            }
        });
        courseDialogListView.setAdapter(adapter);
    }

    /**
     * A fast repeat click returns early, but it still reports the view to the analytics helper, as
     * the normal path does at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.left_click_textView:
                // Highlights the left tab and resets the right one before opening the type panel.
                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                RequiredElectiveClick click = new RequiredElectiveClick();
                click.setCourseOrModuleType("3");
                showCourseDialog(click);
                break;
            case R.id.right_click_textView :{
                StringUtils.showToast(this,"新建主题");
                rightClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                break;
            }
            case R.id.net_fresh:
                // Retry from the load-failed view restarts from page 1.
                resetAndReload();
                break;
            case R.id.rela_background: {
                // A tap on the dim backdrop closes the panel and backdrop together and resets both
                // tab labels.
                if (dialogFrame.getVisibility() == View.VISIBLE) {
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 建立组件监听事件
     */
    private void setListeners() {
        // The retry button is not registered in initView, so it is wired here regardless of
        // whether content was passed.
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        //滑动到recyclerView底部时加载更多
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires on every scroll-state change. itemCount counts headers plus data rows but
                // not the footer, so the last data row is at itemCount - 1.
                int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                // A next page is requested only when scrolling has stopped (state 0 is idle), the
                // last data row is visible, no load is running, the server reports more rows and
                // at least one page is loaded; e.g. totalCount 25 with 10 rows and no header loads
                // page 2 once position 9 is visible.
                if (newState == 0 && lastCompletelyVisibleItemPosition >= itemCount - 1 && !loadingMore && totalCount > discussList.size() && discussList.size() > 0) {
                    loadingMore = true;
                    incrementPageAndLoad();
                } else if (totalCount == discussList.size()) {
                    // Once every row reported by the server is loaded, the footer switches to its
                    // no-more-data text.
                    updateFooterNoMore();
                }
            }
        });
        journalAdapter.setOnItemClickListener(this);
    }

    /**
     * 隐藏空状态视图
     */
    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 展示空状态视图
     */
    private void showEmpty() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏显示列表尾部View
     */
    private void hideFooterView() {
        // Clearing loadingMore here is what allows the scroll listener to request the next page
        // again.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新列表数据
     */
    private void updateList() {
        // The adapter is handed the current list reference each time, since page 1 replaces
        // discussList with a new list.
        if (discussList!=null) {
            hideEmptyView();
            journalAdapter.setItems(discussList);
            headerFooterAdapter.notifyDataSetChanged();
        }else {
            showEmpty();
        }
    }

    /**
     * 停止刷新数据
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 页面加1
     */
    private void incrementPageAndLoad() {
        // The page is advanced before the request, so loadJournals sends the new page number.
        pageNum++;
        updateFooterLoading();
        loadJournals();
    }

    /**
     * 重新加载数据
     */
    private void resetAndReload() {
        // Resets to page 1; the data is replaced only when the response arrives, so the old rows
        // stay visible until then.
        stopRefreshing();
        pageNum = 1;
        loadJournals();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

    }

    /**
     * Compares the number of rows from the first fully visible to the last visible with the total
     * rows the list would hold (server total plus headers and footers). It returns true whenever
     * the two differ, which is when the footer is made visible; e.g. 25 total, no header, one
     * footer gives 26, and any visible span other than 26 returns true.
     */
    private boolean isListNotFull() {
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int completelyVisible = last - first + 1;
        return completelyVisible != totalCount + headerFooterAdapter.getHeaderCount()
                + headerFooterAdapter.getFooterCount();
    }

    /**
     * 底部页面选项设置
     */
    private void initFooterView() {
        // Inflated without a parent because headerFooterAdapter attaches it as a footer row.
        footerView = LayoutInflater.from(context).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessageView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void setEmptyText() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }


    /**
     * Puts the footer into its loading state; whether it is shown at all follows isListNotFull.
     */
    private void updateFooterLoading() {
        if (footerLayout != null) {
            // 如果列表没满则不显示，满了才显示
            if (isListNotFull()) {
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
     * Same visibility rule as the loading state, but the spinner is removed and the message shows
     * that no more data exists.
     */
    private void updateFooterNoMore() {
        if (footerLayout != null) {
            // 如果列表没满则不显示，满了才显示
            if (isListNotFull()) {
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


    private void updateProgressFromContent() {
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，已完成" + examinationContent.getUserScore() + "个，获得" + examinationContent.getUserHour() + "学时");
        progressBar.setProgress((int) (examinationContent.getUserPercentage()));
    }

    private void updateProgressFromBean() {
        // The progress figures sit two levels deep in the parsed response; unlike the header
        // written in initView, the finished count here comes from getUserFinishNum.
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + studyProgress.getData().getData().getAssessNumTimes() + "个，已完成" + studyProgress.getData().getData().getUserFinishNum() + "个，获得" + studyProgress.getData().getData().getUserHour() + "学时");
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        journalAdapter = new CommunicationAndDiaryIntermediary(context, discussList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The header/footer wrapper needs the layout manager as well as the row adapter; the
        // footer is added before the wrapper is set on the RecyclerView.
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, journalAdapter);
        // 添加预设的底部footer
        if (headerFooterAdapter != null) {
            headerFooterAdapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(headerFooterAdapter);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary); //设置加载颜色
        }
    }

    /**
     * 显示无内容状态
     */
    private void showEmptyState() {
        // Used when a response holds no rows; it replaces the loading text with the no-content
        // message and icon and stops the spinner, leaving the empty container visible.
        setEmptyText();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }


    /**
     * 展示加载错误EmptyView
     */
    private void setLoadFailedView() {
        if (mTvEmpty != null) {
            // Shows the retry button with the failure text and icon; showLoading hides the button
            // again on the next load.
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }

    }

    /**
     * 模块点击订阅者
     */
    public class CourseModuleReceiver extends BroadcastReceiver {
        /**
         * Switches the topic filter to the clicked option and reloads from page 1; the option's
         * text, if not empty, becomes the left tab label, and the panel and backdrop are closed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            selectedClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            String str = selectedClick.getStr();
            if (!TextUtils.isEmpty(str)) {
                leftClickTextView.setText(str);
            }
            stopRefreshing();
            pageNum = 1;
            loadJournals();
            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The full-screen loading view appears only when nothing is loaded yet, so later pages show
     * only the footer. Paging, project, class, type and, when content was passed, segment
     * parameters are sent with the user's token header.
     */
    private void loadJournals() {
        if (discussList == null || discussList.size() == 0) {
            showLoading();
        }
        if (httpClient == null) return;
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", User.getInstance().getProjectID(context));
        if (examinationContent != null) {
            params.put("segId", examinationContent.getSegmentId());
        }
        params.put("classId", User.getInstance().getClassID(context));
        params.put("type", selectedClick.getTypes());
        final int serial = ++requestSerial;
        httpClient.get(ApiUrls.getInstance().communicationListUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses that arrive after the activity is finishing or destroyed are dropped,
                // so no view is touched after teardown.
                if (CommunicationBBSActivity.this.isFinishing() || CommunicationBBSActivity.this.isDestroyed()) {
                    return;
                }
                if (serial != requestSerial) {
                    return;
                }
                try {
                    String json = new String(responseBody);
                    // totalCount is updated before the list is checked, so the scroll listener
                    // sees the new total even for an empty page.
                    totalCount = ResponseParser.parseTotalCount(json);


                    List<CommunicationDiscussAndJournal> list = ResponseParser.parseList(json, "CommunicationBBS_type");
                    // An empty result clears the footer, empties the rows on page 1, shows the
                    // no-content state and returns before hideLoading runs.
                    if (list == null || list.size() == 0) {
                        hideFooterView();
                        if (pageNum == 1) {
                            discussList = new ArrayList<>();
                            journalAdapter.setItems(discussList);
                            headerFooterAdapter.notifyDataSetChanged();
                            showEmpty();
                        }
                        showEmptyState();
                        return;
                    }
                    hideFooterView();
                    if (discussList != null) {
                        // Page 1 replaces the rows, e.g. after a refresh or type change; any other
                        // page appends to the rows already loaded.
                        if (pageNum == 1) {
                            discussList = list;
                        } else {
                            discussList.addAll(list);
                        }
                    }
                    updateList();
                } catch (Exception exception) {
                    // A parse error is printed and handled like a failed load.
                    exception.printStackTrace();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    setLoadFailedView();
                    hideFooterView();
                    return;
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (CommunicationBBSActivity.this.isDestroyed() || CommunicationBBSActivity.this.isFinishing()) {
                    return;
                }
                if (serial != requestSerial) {
                    return;
                }
                if (pageNum > 1) {
                    pageNum--;
                }
                // On failure the empty view shows the retry state and the footer is hidden, which
                // also clears loadingMore.
                setLoadFailedView();
                hideFooterView();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions include headers, so they are shifted to index discussList.
        position = position - headerFooterAdapter.getHeaderCount();
        CommunicationDiscussAndJournal journal = discussList.get(position);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does two things at once: it requests the segment's study progress, using
        // the type and id of the content passed in, and it reloads the list from page 1.
        if (examinationContent != null) {
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new StudyProgressCallback() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                Gson gson = new Gson();
                // The raw response is parsed with Gson into StudyProgressBean and stored before
                // the header is redrawn from it.
                StudyProgressBean bean = gson.fromJson(json, StudyProgressBean.class);
                studyProgress = bean;
                updateProgressFromBean();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

        });
        }
        // The spinner is stopped straight away rather than when either request finishes.
        stopRefreshing();
        pageNum = 1;
        loadJournals();
    }

    /**
     * 隐藏加载中视图
     */
    private void hideLoading() {
        // Hides the empty/loading container 300 ms after the call; it does nothing if the empty
        // text view was never bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) return;
                hideEmptyView();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * 展示加载中视图 正在加载数据的时候出现
     */
    private void showLoading() {
        // Turns the empty container into a loading indicator: the retry button is hidden, the
        // message changes to the waiting text without an icon, and the spinner is shown.
        net_freshButton.setVisibility(View.GONE);
        showEmpty();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }
}
