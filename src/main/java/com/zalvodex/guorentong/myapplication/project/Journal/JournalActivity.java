/*
 * Shows a paged list of journal entries for the assessment item passed in the launching intent,
 * under a header with study progress and two filter tabs. onCreate builds the views, registers a
 * receiver for the "courseModuleClicked" action, sets the default filter type "0", then loads page
 * 1 and the diary-type list that controls the second tab. Filter tabs open an in-page popup list;
 * the receiver takes a RequiredElectiveClick from the broadcast, stores it as the current filter
 * and reloads from page 1. Scrolling to the end at rest loads the next page, and pull-to-refresh
 * reloads progress, diary types and page 1. pageNum, loadingMore, totalCount and journalList are
 * shared between the request callback, the scroll listener and the footer helpers.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.app.Activity;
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
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationAndDiaryIntermediary;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import adapter.PopupListAdapter;

/**
 * 心得
 * <p>
 */

public class JournalActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    private static final String TAG = JournalActivity.class.getSimpleName();

    @BindView(R.id.title_back)
    View backView;
    @BindView(R.id.left_click_textView)
    TextView leftClickTextView;
    @BindView(R.id.center_click_textView)
    TextView centerClickTextView;
    @BindView(R.id.right_click_textView)
    TextView rightClickTextView;
    @BindView(R.id.course_choose)
    View popView;
    private FrameLayout dialogFrame;
    private ListView courseDialogListView;
    @BindView(R.id.requiredElective_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.requiredElective_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.pb_empty_loader)
    ProgressBar mPbEmptyLoader;
    @BindView(R.id.net_fresh)
    Button net_freshButton;
    @BindView(R.id.vg_empty_container)
    RelativeLayout mRlEmpty;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.blue_course_layout)
    View courseProgressView;
    @BindView(R.id.title_name)
    TextView courseTitleTextView;
    @BindView(R.id.setting_top)
    View headerView;
    @BindView(R.id.rela_background)
    RelativeLayout back_layout;
    @BindView(R.id.progress_bar_id)
    ProgressBar progressBar;
    @BindView(R.id.assessment_requirements)
    TextView assessment_requirementsTextView;
    @BindView(R.id.current_progress_textview)
    TextView current_progress_textview;

    /**
     * Entries shown so far across pages: a page-1 response replaces this reference, later pages
     * append to it, and updateJournalList passes the current reference to the intermediary after
     * each load.
     */
    private List<CommunicationDiscussAndJournal> journalList = new ArrayList<>();
    private CommunicationAndDiaryIntermediary intermediary;
    /**
     * 1-based page number sent as "pageNum"; every fresh load resets it to 1, and only
     * loadNextPage increments it.
     */
    private int pageNum = 1;
    private int requestSerial = 0;
    /**
     * Keeps the scroll listener from starting a second next-page request; it is set just before
     * loadNextPage and cleared only in hideFooter.
     */
    private boolean loadingMore = false;
    private RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    private LinearLayoutManager layoutManager;

    private View footerView;
    private TextView footerMessageView;
    private ProgressBar footerProgressBar;
    private RelativeLayout footerLayout;
    private Activity activity;
    /**
     * Read from the intent in initView; when null, the header values, popup heights and tab click
     * listeners are not set up.
     */
    private ExaminationContent examinationContent;
    /**
     * Current filter whose getTypes value is sent as the "type" request parameter; onCreate sets
     * it to type "0" before the first request, and each received broadcast replaces it.
     */
    private RequiredElectiveClick currentClick = null;
    /**
     * Filled by requestStudyProgress; becomes the option list of the center tab's popup.
     */
    private List<DiaryType> diaryTypes;
    /**
     * When set and its id is not "-1", its id is sent as "temAssessLogId".
     */
    private DiaryType selectedDiaryType = null;
    private static final int PAGE_SIZE = 10;
    private CourseModuleReceiver courseModuleReceiver;
    private CustomDialog customDialog = null;
    /**
     * Server-reported total from the last list response; compared with journalList.size() to
     * decide whether another page exists.
     */
    private int totalCount;
    private StudyProgressBean studyProgress;

    @Override
    public int getLayoutId() {
        return R.layout.journal_layout;
    }

    /**
     * A fast repeat click returns early but is still passed to the analytics tracker, so every tap
     * is recorded whether or not it is handled.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            // Tapping the dimmed backdrop closes the popup if it is open and returns both filter
            // tabs to the unselected colour and arrow.
            case R.id.rela_background:
                if(dialogFrame.getVisibility() == View.VISIBLE){
                    dialogFrame.setVisibility(View.GONE);
                    back_layout.setVisibility(View.GONE);
                }
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                centerClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                break;
            case R.id.net_fresh:
                refreshData();
                break;
            case R.id.left_click_textView:
                leftClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                centerClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                // Type "4" makes showFilterDialog build the fixed journal-filter options from a
                // string array.
                RequiredElectiveClick click = new RequiredElectiveClick();
                click.setCourseOrModuleType("4");
                showFilterDialog(click);
                break;
            case R.id.center_click_textView:
                centerClickTextView.setTextColor(getResources().getColor(R.color.blue_4D83EF));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                rightClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                // Type "5" builds one option per diary type; copying currentClick.getTypes() lets
                // a category choice keep the filter already chosen on the left tab.
                RequiredElectiveClick click2 = new RequiredElectiveClick();
                click2.setCourseOrModuleType("5");
                click2.setDiaryTypeList(diaryTypes);
                click2.setTypes(currentClick.getTypes());
                showFilterDialog(click2);
                break;
            case R.id.right_click_textView:
                StringUtils.trackClick(activity,"右点击");
                break;
            case R.id.title_back:
                finish();
                break;
        }
        // Reached for every handled id, after its branch has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Makes the popup frame and backdrop visible and fills the list with a new PopupListAdapter.
     * For type "4", the string at index i gets types String.valueOf(i): the first string maps to
     * "0", the default set in onCreate, and the third to "2". For type "5", each DiaryType becomes
     * one option, all sharing the incoming types value. Any other type leaves the list's previous
     * adapter in place. Tapping an option only resets the tab colours here; the popup is hidden by
     * CourseModuleReceiver.
     */
    private void showFilterDialog(RequiredElectiveClick requiredElectiveClick) {
        back_layout.setVisibility(View.VISIBLE);
        dialogFrame.setVisibility(View.VISIBLE);
        courseDialogListView.setDivider(null);
        PopupListAdapter popupListAdapter = new PopupListAdapter(activity);
        if (requiredElectiveClick.getCourseOrModuleType().equals("4")) {
            List<RequiredElectiveClick> clickList = new ArrayList<>();
            String[] journalClickStrings = activity.getResources().getStringArray(R.array.Journal_click);
            for (int i = 0; i < journalClickStrings.length; i++) {
                RequiredElectiveClick click = new RequiredElectiveClick();
                click.setStr(journalClickStrings[i]);
                click.setTypes(String.valueOf(i));
                click.setCourseOrModuleType("4");
                clickList.add(click);
            }
            popupListAdapter.setDialog(customDialog);
            popupListAdapter.setData(clickList);
            courseDialogListView.setAdapter(popupListAdapter);
        } else if (requiredElectiveClick.getCourseOrModuleType().equals("5")) {
            // Reached only from the center tab, which stays hidden until requestStudyProgress has
            // stored at least one diary type.
            List<DiaryType> diaryTypeList = requiredElectiveClick.getDiaryTypeList();
            List<RequiredElectiveClick> clickList = new ArrayList<>();
            for (DiaryType type : diaryTypeList) {
                RequiredElectiveClick click = new RequiredElectiveClick();
                click.setTypes(requiredElectiveClick.getTypes());
                click.setDiaryType(type);
                click.setCourseOrModuleType("5");
                clickList.add(click);
            }
            popupListAdapter.setDialog(customDialog);
            popupListAdapter.setData(clickList);
            courseDialogListView.setAdapter(popupListAdapter);

        }
        popupListAdapter.setOnOptionClickListener(new PopupListAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(View view) {
                leftClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                leftClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                centerClickTextView.setTextColor(getResources().getColor(R.color.h3_black));
                centerClickTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            }
        });
    }

    /**
     * Order matters: initView reads the intent and finds the popup views, the footer must be
     * inflated before initRecyclerView adds it, the intermediary must exist before bindListeners
     * attaches to it, and currentClick must be set before refreshData because requestJournalList
     * reads its types.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initView();
        init();
        initFooterView();
        initRecyclerView();
        bindListeners();
        RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
        requiredElectiveClick.setTypes("0");
        currentClick = requiredElectiveClick;
        refreshData();
        requestStudyProgress();
        // Overrides the VISIBLE set in initView; the center tab appears only after
        // requestStudyProgress receives at least one diary type.
        centerClickTextView.setVisibility(View.GONE);
    }

    /**
     * Registered with the "broadcast.permission" permission, so only broadcasters holding it reach
     * the receiver; onDestroy unregisters it.
     */
    private void init() {
        courseModuleReceiver = new CourseModuleReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("courseModuleClicked");
        activity.registerReceiver(courseModuleReceiver, intentFilter, "broadcast.permission", null);
    }

    private void initView() {
        // Pushes the header down by the status-bar height so it sits below the status bar.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        titleParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(titleParams);
        Intent intent = getIntent();
        examinationContent = intent.getParcelableExtra("ExaminationContent_Transmit");
        dialogFrame = (FrameLayout) findViewById(R.id.dialog_fra_id);
        courseDialogListView = (ListView) findViewById(R.id.required_elective_courseDialog_listView);
        if (examinationContent != null) {
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Integer arithmetic on screen width: at width 1080 the progress block is 1080 * 11 /
            // 81 = 146 px after truncation.
            progressParams.height = StringUtils.getScreenWidth(activity) * 11 / 81;
            courseProgressView.setLayoutParams(progressParams);
            RelativeLayout.LayoutParams popParams = (RelativeLayout.LayoutParams) popView.getLayoutParams();
            // At width 1080 the filter bar is 1080 * 80 / 1330 = 64 px after truncation.
            popParams.height = StringUtils.getScreenWidth(activity) * 80 / 1330;
            popView.setLayoutParams(popParams);
            courseTitleTextView.setText(examinationContent.getModelTile());
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，已完成" + examinationContent.getUserScore()
                    + "个，获得" + examinationContent.getUserHour() + "学时");
            // The percentage is cast to int, so 66.7 shows as 66 on the bar while the text shows
            // the unrounded value.
            progressBar.setProgress((int) examinationContent.getUserPercentage());
            leftClickTextView.setText(R.string.all_journal);
            centerClickTextView.setText(R.string.all_classification);
            rightClickTextView.setText(R.string.write_journal);
            // The write tab is hidden here, though it still gets a click listener below.
            rightClickTextView.setVisibility(View.GONE);
            centerClickTextView.setVisibility(View.VISIBLE);
            rightClickTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.write_journal), null, null, null);
            backView.setOnClickListener(this);
            leftClickTextView.setOnClickListener(this);
            centerClickTextView.setOnClickListener(this);
            rightClickTextView.setOnClickListener(this);
            back_layout.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (courseModuleReceiver != null) {
            activity.unregisterReceiver(courseModuleReceiver);
        }
    }

    private void bindListeners() {
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads another page only when scrolling stops, the last visible position reaches
                // the last content row (the footer is not counted), no load is running, the server
                // total exceeds what is loaded and the list is non-empty. Example: totalCount 25,
                // 20 loaded, no header; last visible position 19 or more triggers page 3.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !loadingMore && totalCount > journalList.size() && journalList.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == journalList.size()) {
                    showFooterNoMore();
                }
            }
        });
        // Requires the intermediary created in initRecyclerView.
        intermediary.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Adapter positions include header rows, so the header count is subtracted to index
        // journalList.
        int realPosition = position - headerFooterAdapter.getHeaderCount();
        CommunicationDiscussAndJournal commonLibrary = journalList.get(realPosition);
    }

    /**
     * Closes an open popup, then refreshes in three parts: progress through
     * StudyProgressRequester, the diary-type list, and page 1 of the journal list.
     */
    @Override
    public void onRefresh() {
        if (dialogFrame.getVisibility() == View.VISIBLE) {
            dialogFrame.setVisibility(View.GONE);
            back_layout.setVisibility(View.GONE);
        }
        StudyProgressRequester studyProgressRequester = StudyProgressRequester.getInstance();
        studyProgressRequester.requestStudyProgress(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new StudyProgressCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset and parses it as a
                // StudyProgressBean before redrawing the header.
                String response = new String(responseBody);
                Gson gson = new Gson();
                studyProgress = gson.fromJson(response, StudyProgressBean.class);
                displayStudyProgress();
            }
        });
        // Refetches the diary-type list that decides whether the center tab is shown.
        requestStudyProgress();
        // The pull-to-refresh spinner stops at once rather than waiting for responses; the list
        // shows its own loading overlay only when it is empty.
        stopRefreshing();
        pageNum = 1;
        requestJournalList();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * pageNum is advanced before the request because requestJournalList reads it to choose the
     * page.
     */
    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        requestJournalList();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void requestJournalList() {
        // The full-screen loading overlay appears only when nothing is listed yet, so paging and
        // refresh keep the current rows on screen.
        if ((journalList == null) || (journalList.size() == 0)) {
            showLoading();
        }

        // Without a client the request is skipped, leaving any loading overlay shown above as it
        // is.
        if (httpClient == null) {
            return;
        }
        // The user token header is set on the shared client before every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("projectId", User.getInstance().getProjectID(activity));
        if (examinationContent != null) {
            params.put("segmentId", examinationContent.getSegmentId());
            params.put("itemId", examinationContent.getId());
        }
        params.put("classId",User.getInstance().getClassID(activity));
        // A diary type whose id is "-1" adds no "temAssessLogId" parameter; any other id must
        // parse as a long, or Long.parseLong throws NumberFormatException.
        if (selectedDiaryType != null && !"-1".equals(selectedDiaryType.getId())) {
            params.put("temAssessLogId", Long.parseLong(selectedDiaryType.getId()));
        }
        params.put("type", currentClick.getTypes());
        String url = ApiUrls.getInstance().journalListUrl(activity);
        final int serial = ++requestSerial;
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses can arrive after the activity has started closing or after a newer
                // request was sent; returning avoids updating its views.
                if (isDestroyed() || isFinishing() || serial != requestSerial) {
                    return;
                }
                try {
                    String response = new String(responseBody);
                    // totalCount is updated before the emptiness check, so the scroll listener
                    // sees the new total even when the page is empty.
                    totalCount = ResponseParser.parseTotalCount(response);
                    List<CommunicationDiscussAndJournal> journals = ResponseParser.parseList(response, "Journal_type");
                    // An empty page, first or later, ends the footer load and shows the no-content
                    // hint; page 1 also clears the list and shows the overlay. It returns before
                    // hideLoading runs.
                    if ((journals == null) || (journals.size() == 0)) {
                        hideFooter();
                        if (pageNum == 1) {
                            journalList = new ArrayList<>();
                            intermediary.setItems(journalList);
                            headerFooterAdapter.notifyDataSetChanged();
                            net_freshButton.setVisibility(View.GONE);
                            showEmptyLayout();
                        }
                        showNoContentState();
                        return;
                    }
                    hideFooter();
                    if (journalList != null) {
                        // Page 1 replaces the whole list so earlier results from another filter
                        // are dropped; later pages append.
                        if (pageNum == 1) {
                            journalList = journals;
                        } else {
                            journalList.addAll(journals);
                        }
                    }
                    updateJournalList();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    hideFooter();
                    showLoadFailure();
                    return;
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing() || serial != requestSerial) {
                    return;
                }
                if (pageNum > 1) {
                    pageNum--;
                }
                showLoadFailure();
                hideFooter();
            }
        });
    }

    /**
     * Fetches the diary types for the item from diaryOnWebUrl using itemId and shows the center
     * tab when at least one arrives; failures are ignored and leave the tab as it was.
     * examinationContent must be non-null here.
     */
    private void requestStudyProgress() {
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        RequestParams params = new RequestParams();
        params.put("itemId", examinationContent.getId());
        String url = ApiUrls.getInstance().diaryOnWebUrl(activity);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String response = new String(responseBody);
                    diaryTypes = ResponseParser.parseDiaryTypes(response);
                    if (diaryTypes != null && diaryTypes.size() > 0) {
                        if (diaryTypes != null && diaryTypes.size() > 0) {
                            centerClickTextView.setVisibility(View.VISIBLE);
                        } else {
                            centerClickTextView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Passes the current list reference to the intermediary, needed because page 1 replaces the
     * list object, then notifies the wrapping adapter so content, header and footer positions are
     * recomputed.
     */
    private void updateJournalList() {
        if (journalList != null) {
            hideEmptyView();
            intermediary.setItems(journalList);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmptyLayout();
        }
    }

    /**
     * The retry button shown here calls refreshData through onClick.
     */
    private void showLoadFailure() {
        if (mTvEmpty != null) {
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by first loads: hides the retry button, shows the overlay and swaps in the waiting
     * text and spinner.
     */
    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyLayout();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the no-content icon and text and stops the overlay spinner.
     */
    private void showNoContentState() {
        showNoContentHint();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void showNoContentHint() {
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    private void showEmptyLayout() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflated with no parent, so the layout parameters on the XML root are not applied; the
     * footer is added to the adapter in initRecyclerView.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessageView = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * The intermediary renders journalList, the header-footer adapter wraps it with the layout
     * manager, and the single footer is added once here and later only shown or hidden.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        intermediary = new CommunicationAndDiaryIntermediary(activity, journalList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);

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
     * Hides the overlay and spinner 300 ms later on the looper of the calling thread, so the
     * overlay lingers briefly after data arrives.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTvEmpty == null) {
                    return;
                }
                hideEmptyView();
                if (mPbEmptyLoader != null) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Common reload path for first load, retry and restart: stops the spinner and fetches page 1
     * with the current filter.
     */
    private void refreshData() {
        stopRefreshing();
        pageNum = 1;
        requestJournalList();
    }

    /**
     * Counts rows on screen from the first completely visible to the last visible, and compares
     * that with every row the adapter could hold (totalCount plus headers and footers). Example:
     * totalCount 3, no header, one footer gives total 4; with positions 0 to 3 on screen the count
     * is 4, so it returns false. It returns true whenever the whole list plus footer is not on
     * screen at once.
     */
    private boolean hasMoreItems() {
        int itemsCount = layoutManager.findLastVisibleItemPosition()
                - layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int total = totalCount + headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
        return itemsCount != total;
    }

    /**
     * *************************************************************************************************
     * 当有更多item需要显示时，显示加载状态到footer
     */
    private void showFooterLoading() {
        // The footer is shown only when the content does not all fit on screen; INVISIBLE keeps
        // its space so the rows do not shift.
        if (footerLayout != null) {
            if (hasMoreItems()) {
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
     * 已经加载全部内容
     */
    private void showFooterNoMore() {
        // Same visibility rule as showFooterLoading, but with the spinner removed and the
        // no-more-data text.
        if (footerLayout != null) {
            if (hasMoreItems()) {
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

    /**
     * Besides hiding the footer, this is the only place that clears loadingMore, so every load
     * that ends must pass through here to allow the next page.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads values from the nested data object of the StudyProgressBean; the percentage goes to
     * the progress bar without a cast.
     */
    private void displayStudyProgress() {
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + studyProgress.getData().getData().getAssessNumTimes() + "个，已完成" + studyProgress.getData().getData().getUserFinishNum()
                + "个，获得" + studyProgress.getData().getData().getUserHour() + "学时");
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    /**
     * Writes the same header text as initView from the intent's examinationContent values,
     * truncating the percentage for the bar.
     */
    private void displayExaminationProgress() {
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，已完成" + examinationContent.getUserScore()
                + "个，获得" + examinationContent.getUserHour() + "学时");
        progressBar.setProgress((int) examinationContent.getUserPercentage());
    }

    /**
     * Receives a filter choice as a serializable RequiredElectiveClick under the
     * "courseModuleClicked" extra and always replaces currentClick with it. Types "4" and "5" both
     * copy its diary type (type "4" only when it carries one), relabel the tabs when the label is
     * non-empty and reload from page 1;
     * any other type reloads nothing. The popup and backdrop are hidden in every case. The extra
     * must be present, since its type is read without a null check.
     */
    public class CourseModuleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Gives the analytics SDK the broadcast before it is handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick click =
                    (com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            currentClick = click;
            if ("4".equals(currentClick.getCourseOrModuleType())) {
                if (currentClick.getDiaryType() != null) {
                    selectedDiaryType = currentClick.getDiaryType();
                }
                String str = currentClick.getStr();
                if (!TextUtils.isEmpty(str)) {
                    leftClickTextView.setText(str);
                }
                // The center label changes only when a diary type with a non-empty name is chosen,
                // so a left-tab choice keeps the current category text.
                if (selectedDiaryType != null) {
                    String name = selectedDiaryType.getName();
                    if (!TextUtils.isEmpty(name)) {
                        centerClickTextView.setText(name);
                    }
                }
                stopRefreshing();
                pageNum = 1;
                requestJournalList();
            } else if ("5".equals(currentClick.getCourseOrModuleType())) {
                selectedDiaryType = currentClick.getDiaryType();
                String str = currentClick.getStr();
                if (!TextUtils.isEmpty(str)) {
                    leftClickTextView.setText(str);
                }
                if (selectedDiaryType != null) {
                    String name = selectedDiaryType.getName();
                    if (!TextUtils.isEmpty(name)) {
                        centerClickTextView.setText(name);
                    }
                }
                // Same reload as refreshData, inlined: spinner stopped, page reset to 1, list
                // requested with the new filter.
                stopRefreshing();
                pageNum = 1;
                requestJournalList();
            }
            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
        }
    }
}
