/*
 * Shows a paged list of journal records for one examination item, with a study-progress summary
 * above the list and two popup filters for record type and category. onCreate reads the
 * ExaminationContent extra, builds the views, menus, footer and list, then fetches page one;
 * onStart separately fetches study progress, which also updates the title and projectState. The
 * fields pageNum, totalCount, records, recordType and categoryId are shared state. Filter choices
 * and reloads reset pageNum to 1, and loadRecords sends these fields as request parameters, while
 * the scroll listener advances pageNum to append further pages. Adding, editing and deleting go
 * through other screens or requests and end in a reload from page one.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.AddCommunicationActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDescActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import app.project.HomeworkDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;

import app.api.ApiClientManager;

import filter.FilterItem;
import filter.FilterMenuAdapter;
import filter.FilterPopup;

public class DailyRecordActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Sent as the pageSize parameter on every list request, so each page holds at most this many
     * records from the server.
     */
    public static final int pageSize = 10;

    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;

    @BindView(R.id.fl_category_menu)
    public FrameLayout flCategoryMenu;

    @BindView(R.id.fl_daily_menu)
    public FrameLayout flDailyMenu;

    @BindView(R.id.ll_fliter_menu)
    public LinearLayout llFliterMenu;

    @BindView(R.id.tv_category_menu)
    public TextView tvCategoryMenu;

    @BindView(R.id.tv_daily_menu)
    public TextView tvDailyMenu;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    /**
     * Created in setupFilterMenu and shared by both filter buttons; the menu tag passed to show
     * tells onItemSelected which filter changed.
     */
    public FilterPopup filterMenu;

    /**
     * Record-type entries built from a string array resource, each coded by its index.
     */
    public List<SearchListBean> dailyMenuList = new ArrayList<>();

    /**
     * Starts with one entry whose code is "-1", the same value categoryId uses for no category
     * filter; a successful loadCategories replaces the whole list.
     */
    public List<SearchListBean> categoryMenuList = new ArrayList<>();

    /**
     * Both views are inflated once in initContentViews and handed to every popup shown by either
     * filter button.
     */
    public View selectListView;
    public View searchParamView;

    public DailyRecordIntermediary intermediary;
    public DailyRecordListBean listBean;
    public DailyDescBean descBean;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;

    /**
     * Set by each successful progress response and read when the attention icon is tapped.
     */
    public StudyProgressBean progressBean;

    /**
     * The ExaminationContent extra; its segment id, id and type are sent with most requests, so it
     * must be set before any load starts.
     */
    public ExaminationContent content;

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

    @BindView(R.id.view_height_line)
    public View viewHeightLine;
    /**
     * One-based page requested next; reload resets it to 1, loadNextPage increments it before the
     * request, and a failed next-page request decrements it back.
     */
    public int pageNum = 1;
    /**
     * Total record count reported by the server; compared with records.size() to decide whether
     * more pages exist.
     */
    public int totalCount;
    /**
     * Set by the scroll listener before a next-page request so a second request is not started
     * while one is pending; cleared in hideFooter.
     */
    public boolean loading=false;

    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;

    public View footerView;

    /**
     * The loaded records. A first-page load replaces this reference with the server list and later
     * pages append to it, so refreshAdapter passes it to the intermediary each time.
     */
    public List<DailyRecordListBean.DataBean> records = new ArrayList<>();

    /**
     * Copied from the content extra in onCreate and passed to the editor screen in both add and
     * edit mode.
     */
    public long segmentId;
    public long itemId;

    public String itemTitle;
    public String title;
    /**
     * Starts from the intent extra and is overwritten by each successful study-progress response;
     * the value "2" blocks adding records.
     */
    public String projectState;

    /**
     * Sent as the type parameter; holds the index of the chosen record-type entry, 0 until one is
     * picked.
     */
    public int recordType = 0;
    /**
     * "-1" means no category filter, so loadRecords omits temAssessLogId; any other value is
     * parsed as a long.
     */
    public String categoryId = "-1";

    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Kept so a dialog still open can be dismissed before another one is built.
     */
    public CustomBVideoDialog deleteDialog;

    /**
     * Retry reloads both progress and page one with the full-screen loader.
     */
    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        refreshAll(7);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_daily_record_header;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    /**
     * The top-right add button. If projectState is "2", a toast is shown instead of opening the
     * editor; otherwise the editor opens in add mode (fromTag 44) under request code 54.
     */
    @Override
    public void onSaveClick() {
        super.onSaveClick();
        if (StringUtils.isEqual(projectState, "2")) {
            StringUtils.showToast(this, getString(R.string.time_end));
        } else {
            Intent intent = new Intent(this, AddCommunicationActivity.class);
            intent.putExtra("fromTag", 44);
            intent.putExtra("segId", segmentId);
            intent.putExtra("itemId", itemId);
            startActivityForResult(intent, 54);
            overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        refreshAll(8);
    }

    /**
     * Request code 54 is adding and 55 is editing (see openEditor); only a RESULT_OK from either
     * reloads page one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 54 || requestCode ==
                55)) {
            reload(7);
        }

    }

    @Override
    public void onClick(View v) {

        // Drops taps that come too soon after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.fl_category_menu:

                // The tag "dailyCategoryMenu" comes back as menuType in onItemSelected, which
                // routes the selection to categoryId.
                filterMenu.show(StringUtils.getScreenWidth(this), StringUtils.getScreenHeight(this), new
                        FilterMenuAdapter(DailyRecordActivity.this, categoryMenuList), selectListView,
                        searchParamView, llFliterMenu, tvCategoryMenu,"dailyCategoryMenu", true);
                break;
            case R.id.fl_daily_menu:

                // Tagged "dailyMenu", so the code of the chosen entry becomes recordType.
                filterMenu.show(StringUtils.getScreenWidth(this), StringUtils.getScreenHeight(this), new
                        FilterMenuAdapter(DailyRecordActivity.this, dailyMenuList), selectListView,
                        searchParamView, llFliterMenu, tvDailyMenu,"dailyMenu", true);

                break;
            case R.id.iv_attention:
                // ivAttention is only made visible after a successful progress response has set
                // progressBean, so progressBean is set whenever this branch can run; the dialog is
                // skipped when that response had no inner data.
                if (progressBean.getData().getData() != null) {
                    HomeworkDialogHelper.getInstance().showProjectTipDialog(this, progressBean.getData().getData(),
                            content.getType());
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setDetailMode(0);
        setDetailViewEnabled(true);

        super.onCreate(savedInstanceState);

        // content is dereferenced right away, so the ExaminationContent_Transmit extra must be
        // present.
        if (getIntent() != null) {
            content = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = content.getSegmentId();
            itemId = content.getId();
            itemTitle = content.getTitle();
            projectState = getIntent().getStringExtra("projectState");
        }
        // Order matters. The views need content and itemTitle, and the footer must exist before
        // the recycler view adds it. The first load also needs the adapter and intermediary in
        // place.
        initContentViews();
        buildDailyMenu();
        setupFilterMenu();
        initFooter();
        initRecyclerView();
        initData();

    }

    @Override
    public void onDestroy() {
        filterMenu = null;
        super.onDestroy();
        HomeworkDialogHelper.getInstance().release();
    }

    @Override
    public void onStart() {
        // Runs on first show and on every return to this screen, so the progress figures are
        // fetched again after the editor or detail screen closes.
        super.onStart();
        loadStudyProgress();
    }

    private void initContentViews() {

        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);

        lineView.setVisibility(View.GONE);

        selectListView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        searchParamView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);

        // Falls back to the generic daily title when the item has no title; the formatted title is
        // also kept in title for the detail screen.
        if (!StringUtils.isEmpty(itemTitle)) {
            title = String.format(getString(R.string.item_title), itemTitle);
            titleText.setText(title);
        } else {
            titleText.setText(getString(R.string.course_title_daily));
        }

        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        flDailyMenu.setOnClickListener(this);
        flCategoryMenu.setOnClickListener(this);

        // Starts all counters at zero until loadStudyProgress fills in real figures.
        HomeworkDialogHelper.getInstance().showStudyProgressCounts(this, content.getType(),0, 0, 0, 0, 2,
                tvRequire,tvFinish, tvAchieve, pbRate, tvRate);

        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add, 0, 0, 0);
        rightTopText.setText("");
        // This entry makes the list non-empty, so the category button is shown and enabled until
        // loadCategories decides otherwise.
        categoryMenuList.add(new SearchListBean("全部分类","-1"));
        if(categoryMenuList != null && categoryMenuList.size() > 0) {
            flCategoryMenu.setVisibility(View.VISIBLE);
            flCategoryMenu.setEnabled(true);
        }
        else {
            flCategoryMenu.setVisibility(View.INVISIBLE);
            flCategoryMenu.setEnabled(false);
        }
    }

    private void setupFilterMenu(){
        filterMenu = FilterPopup.create(this, new FilterPopup.FilterActionListener() {

            @Override
            public void onItemClick(FilterItem item, View v) {

            }

            @Override
            public void onCheckedChanged(String field, boolean checked) {

            }

            // menuType is the tag given to show in onClick. Record-type codes are the index
            // strings from buildDailyMenu, so picking the third entry sets recordType to 2, while
            // category codes are kept as strings. Either change reloads page one with the
            // full-screen loader.
            @Override
            public void onItemSelected(Object field, String menuType) {
                System.out.println("======" + field + "=========" + menuType);
                if(menuType.equals("dailyMenu")) {
                    recordType =  Integer.parseInt(((SearchListBean)field).code);
                    reload(7);
                }
                else if (menuType.equals("dailyCategoryMenu")) {
                    categoryId = ((SearchListBean) field).getCode();
                    reload(7);
                }
            }

            @Override
            public void onDismiss() {

            }
        });

        filterMenu.setBackgroundColor(R.color.white);
        filterMenu.setShowSelected(true);
        filterMenu.setNameKey("name");
        filterMenu.setCodeKey("code");
        filterMenu.setTextColor(R.color.project_text_color_black_2);//可以使用不同的字体颜色
        filterMenu.setSelectedTextColor(R.color.project_page_text_color_colorful);
        filterMenu.setSelectedBackgroundColor(R.color.white);
    }



    /**
     * Each name in the daily_record_category array gets its index as its code. An array of three
     * names yields codes "0", "1" and "2", which onItemSelected parses back into recordType.
     */
    private void buildDailyMenu() {
        String[] dailyCategory = getResources().getStringArray(R.array.daily_record_category);
        for (int i = 0; i < dailyCategory.length; i++) {
            SearchListBean bean = new SearchListBean();
            bean.setName(dailyCategory[i]);
            bean.setCode(i+"");
            dailyMenuList.add(bean);
        }
        // The category request starts here, after content has been read in onCreate, because it
        // sends content.getId().
        loadCategories();
    }

    /**
     * The footer is inflated unattached and added to the adapter in initRecyclerView;
     * showFooterLoading, showFooterNoMore and hideFooter switch its parts.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new DailyRecordIntermediary(DailyRecordActivity.this, records,projectState);
        rvDiscuss.setLayoutManager(layoutManager);

        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);
        rvDiscuss.setAdapter(adapter);
        // Runs on every scroll-state change. A next page is requested only when scrolling has
        // stopped and the last visible row is at or past the last content row. No request may be
        // pending, the server must report more records than are loaded, and at least one must be
        // loaded. With no header and 10 records, content rows are 0 to 9 and the footer is 10, so
        // reaching the footer (10 ≥ 9) loads page 2.
        rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                int last = layoutManager.findLastVisibleItemPosition();

                int total = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last >= total - 1
                        && !loading && totalCount > records.size() && records.size() > 0) {
                    loading = true;
                    loadNextPage();
                } else if (totalCount == records.size()) {
                    showFooterNoMore();
                }
            }
        });

        // Edit fetches the record's details before opening the editor; delete asks for
        // confirmation first.
        intermediary.setActionListener(new DailyRecordIntermediary.OnItemActionListener() {
            @Override
            public void onItemAction(View view, DailyRecordListBean.DataBean bean, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.fl_edit:
                        openEditor(bean);
                        break;
                    case R.id.fl_delete:
                        showDeleteDialog(position, bean);
                        break;
                }
            }
        });

        intermediary.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Positions include header rows, so the header count is subtracted to index into
                // records.
                DailyRecordListBean.DataBean bean = records.get(position - adapter.getHeaderCount());
                Intent intent = new Intent(DailyRecordActivity.this, CommunicationDescActivity.class);
                intent.putExtra("fromTag", 44);
                intent.putExtra("dailyDiscuss", bean);
                intent.putExtra("segId", content.getSegmentId());
                intent.putExtra("itemId", content.getId());
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        reload(7);
    }

    /**
     * True unless the number of visible rows equals all rows in the adapter: headers, footers and
     * totalCount records together. With totalCount 3, no header and one footer, rows 0 to 3 all on
     * screen give 4 visible, equal to 4. The result is false, and the footer stays invisible
     * because the list already fits.
     */
    private boolean needsFooter() {
        return (layoutManager.findLastVisibleItemPosition() - layoutManager
                .findFirstCompletelyVisibleItemPosition() + 1) != totalCount + adapter
                .getHeaderCount() + adapter.getFooterCount();
    }

    /**
     * Advances the page before the request; onFailure in loadRecords undoes this for type 9.
     */
    private void loadNextPage() {
        pageNum += 1;
        showFooterLoading();
        loadRecords(9);
    }

    /**
     * Shows the spinner with the loading text; the footer row itself is only made visible when
     * needsFooter reports that the list does not all fit.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (needsFooter())
                footerLayout.setVisibility(View.VISIBLE);
            else
                footerLayout.setVisibility(View.INVISIBLE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as showFooterLoading, with the spinner removed and the no-more text
     * shown.
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (needsFooter())
                footerLayout.setVisibility(View.VISIBLE);
            else
                footerLayout.setVisibility(View.INVISIBLE);
        }
        if (footerLoader != null)
            footerLoader.setVisibility(View.GONE);
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * Also clears loading, so the scroll listener may request another page.
     */
    private void hideFooter() {
        loading = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Used by retry, pull-to-refresh and after deletes; loadingType picks the loading indicator in
     * loadRecords.
     */
    private void refreshAll(int loadingType) {
        loadStudyProgress();
        reload(loadingType);
    }

    /**
     * Requests progress for the content type and id. On success it replaces progressBean, shows
     * the attention icon when the user's score flag allows it, and sets the title from the server
     * title. It then passes the server projectState to the intermediary and rebinds the rows.
     * Failures and parse errors are ignored, so earlier figures stay on screen.
     */
    private void loadStudyProgress() {
        dismissLoading();
        httpClient = ApiClientManager.getInstance(this).createClient();
        HomeworkDialogHelper.getInstance().release();
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient, Long.valueOf(content.getType()),
                content.getId(), new StudyProgressCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Responses that arrive while the activity is finishing or destroyed are dropped
                // before any view is touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String res = new String(response);
                    Gson gson = new Gson();
                    progressBean = gson.fromJson(res, StudyProgressBean.class);
                    if (progressBean.isSuccess()) {
                        itemTitle = progressBean.getData().getData().getTitle();
                        if (User.getInstance().getShowScoreFlag(DailyRecordActivity.this))
                            ivAttention.setVisibility(View.VISIBLE);

                        if (!StringUtils.isEmpty(itemTitle)) {
                            title = String.format(getString(R.string.item_title), itemTitle);
                            titleText.setText(title);
                        } else {
                            titleText.setText(getString(R.string.course_title_daily));
                        }
                        // The server project state overrides the value from the intent; the
                        // intermediary receives it and all rows are rebound.
                        projectState = progressBean.getData().getData().getProjectState() + "";
                        intermediary.setViewMode(projectState);
                        if (records != null) {
                            adapter.notifyDataSetChanged();
                        }
                        HomeworkDialogHelper.getInstance().showStudyProgress(DailyRecordActivity.this,
                                progressBean.getData().getData(), content.getType(), tvRequire,tvFinish,
                                tvAchieve, pbRate, tvRate);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable t) {
            }
        });

    }

    // loadType: 7 initial load, 8 pull-to-refresh, 9 next page, 10 refresh with loading dialog
    private void loadRecords(final int loadType) {
        // Any loading dialog still open is closed first. Type 7 then shows the full-screen loader
        // and type 10 a dialog, while types 8 and 9 show neither.
        dismissLoading();
        if (loadType == 7) {
            showLoading();
        } else if (loadType == 10) {
            showLoadingDialog();
        }

        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("projectId", User.getInstance().getProjectID(this));

        // segmentId and itemId are sent only when content is set.
        if (content != null) {
            params.put("segmentId", content.getSegmentId());
            params.put("itemId", content.getId());
        }
        if(!StringUtils.isEqual(categoryId, "-1"))
        {
            params.put("temAssessLogId", Long.parseLong(categoryId));
        }

        // recordType is always sent, including the default 0.
        params.put("type",recordType);

        httpClient.get(ApiUrls.getInstance().journalListUrl(this), params, new
                JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            hideLoading();
                            dismissLoading();
                            saveLayout.setVisibility(View.VISIBLE);
                            String res = new String(response);
                            listBean = JsonUtil.fromJson(res, DailyRecordListBean.class);
                            // The total count arrives as a string; an empty value counts as zero.
                            String count = listBean.getPage().getTotalCount();
                            if (!StringUtils.isEmpty(count)) {
                                totalCount = Integer.parseInt(count);
                            } else {
                                totalCount = 0;
                            }
                            stopRefreshing();
                            List<DailyRecordListBean.DataBean> list = listBean.getData();
                            // A non-empty page clears the footer and the loading flag. Types 7, 8
                            // and 10 replace records with the new page, and type 9 appends to it,
                            // so page 2 added to 10 loaded records gives 20.
                            if (list != null && list.size() != 0) {
                                hideFooter();
                                if (records != null) {
                                    if (loadType == 8 || loadType == 7 || loadType == 10) {
                                        records = list;
                                    } else {
                                        records.addAll(list);
                                    }
                                }
                                refreshAdapter();
                            } else {
                                showEmptyState();
                                contentView.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // Each indicator is stopped according to load type, and a failed next page
                        // restores pageNum so the next qualifying scroll asks for the same page.
                        if (loadType == 8) {
                            stopRefreshing();
                        }
                        if (loadType == 10) {
                            dismissLoading();
                        }
                        if (loadType == 9) {
                            pageNum -= 1;
                        }
                        // If the error body cannot be read or parsed, first-page loads show the
                        // network failure view and next-page loads only hide the footer.
                        try {
                            String errorRes = new String(errorResponse);
                            BaseBean bean = JsonUtil.fromJson(errorRes, BaseBean.class);
                            // A server message, except on a next page, replaces the list with the
                            // empty view showing that text, and the add button is hidden.
                            if (!StringUtils.isEmpty(bean.getMessage()) && loadType != 9) {
                                showEmpty();
                                errorText.setText(bean.getMessage());
                                saveLayout.setVisibility(View.GONE);
                            } else {
                                if (loadType != 9) {
                                    showNetFail();
                                }
                               hideFooter();
                            }
                        } catch (Exception e2) {
                            if (loadType != 9) {
                                showNetFail();
                            }
                           hideFooter();
                        }
                    }
                });
    }


    /**
     * Replaces categoryMenuList with the server's list for this item, then shows or disables the
     * category button depending on whether that list is empty; on failure the placeholder list is
     * kept.
     */
    private void loadCategories() {
        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("itemId", content.getId());
        httpClient.get(ApiUrls.getInstance().diaryOnWebUrl(this), params, new
                JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        try {
                            String res = new String(response);
                            categoryMenuList = ResponseParser.parseSearchList(res);
                            if(categoryMenuList != null && categoryMenuList.size() > 0)
                            {
                                flCategoryMenu.setVisibility(View.VISIBLE);
                                flCategoryMenu.setEnabled(true);
                            }
                            else {
                                flCategoryMenu.setVisibility(View.INVISIBLE);
                                flCategoryMenu.setEnabled(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {


                    }
                });
    }

    /**
     * Every fresh load starts at page one, which is why loadRecords replaces records for every
     * type except 9.
     */
    private void reload(int loadingType) {
        pageNum = 1;
        loadRecords(loadingType);
    }

    /**
     * After a first-page load records can be a new list object, so it is handed to the
     * intermediary before the adapter is notified.
     */
    private void refreshAdapter() {
        if (records != null) {
            hideLoading();
            intermediary.setDataList(records);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }


    /**
     * Reloads progress and page one behind a loading dialog, so the deleted row and the new counts
     * appear.
     */
    private void refreshAfterDelete() {
        refreshAll(10);
    }

    /**
     * Fetches the record's full entry by id, then opens the editor in edit mode (fromTag 55) under
     * request code 55. The editor receives that entry, the record id and its category, and a
     * successful edit triggers a reload in onActivityResult.
     */
    private void openEditor(DailyRecordListBean.DataBean
                                    bean) {
        showLoadingDialog();
        httpClient = ApiClientManager.getInstance(this).createClient();
        httpClient.get(ApiUrls.getInstance().dailyReplyDescUrl(this, bean.getId()),
                   new JsonResponseHandler() {
                          @Override
                          public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                if (isFinishing() || isDestroyed()) {
                                     return;
                                }
                                try {
                                     dismissLoading();
                                     String res = new String(response);
                                      descBean = JsonUtil.fromJson(res, DailyDescBean.class);
                                      DailyDescBean.DataBean.EntityBean entityBean = descBean.getData().getEntity();
                                      Intent intent = new Intent(DailyRecordActivity.this,
                                            AddCommunicationActivity.class);
                                    intent.putExtra("fromTag", 55);
                                     intent.putExtra("segId", segmentId);
                                      intent.putExtra("itemId", itemId);
                                      intent.putExtra("bbsId", bean.getId());
                                     intent.putExtra("categoryId", bean.getTemAssessLogId());
                                    intent.putExtra("dailyRecordBeanFlag", entityBean);
                                      startActivityForResult(intent, 55);
                                      overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }
                          }

                                    @Override
                          public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                                 Throwable e) {
                                if (isDestroyed() || isFinishing()) {
                                     return;
                                 }
                                 // An error body with a message is shown as a toast; an unreadable
                                 // body shows the network failure view.
                                 dismissLoading();
                                try {
                                     String errorRes = new String(errorResponse);
                                      BaseBean bean1 = new Gson().fromJson(errorRes, BaseBean.class);
                                      StringUtils.showToast(DailyRecordActivity.this, bean1.getMessage());
                                 } catch (Exception e1) {
                                      showNetFail();
                                  }
                          }
                        });
    }

    /**
     * Any dialog left from an earlier tap is dismissed so only one confirmation is shown; touches
     * outside do not close it, so a button must be chosen.
     */
    private void showDeleteDialog(int position, final DailyRecordListBean.DataBean bean) {
        if(deleteDialog != null) {
            deleteDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.confirm_delete_daily_record));
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRecord(position, bean);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deleteDialog = dialogBuilder.createDialog(0);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    private void deleteRecord(final int position, final DailyRecordListBean
            .DataBean bean) {
        showLoadingDialog();
        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        params.put("segmentId", content.getSegmentId());
        params.put("itemId", content.getId());

        // The delete URL is a format string filled with the record id.
        String deleteUrl = String.format(ApiUrls.getInstance().deleteDiaryUrl(this), bean.getId());

        httpClient.post(deleteUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A reply that parses but reports failure shows a toast and still refreshes; a
                // reply that cannot be parsed only shows the toast.
                try {
                    dismissLoading();
                    String res = new String(response);
                    BaseBean2 bean1 = JsonUtil.fromJson(res, BaseBean2.class);
                    if (!bean1.isSuccess()) {
                        StringUtils.showToast(DailyRecordActivity.this, "删除失败");
                    }
                    refreshAfterDelete();
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(DailyRecordActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dismissLoading();
                // A server message is preferred over the generic failure text; the list is
                // refreshed unless the error body cannot be parsed.
                try {
                    String error = new String(errorResponse);
                    BaseBean bean2 = JsonUtil.fromJson(error, BaseBean.class);
                    if (!StringUtils.isEmpty(bean2.getMessage())) {
                        StringUtils.showToast(DailyRecordActivity.this, bean2.getMessage());
                    } else {
                        StringUtils.showToast(DailyRecordActivity.this, "删除失败");
                    }
                    refreshAfterDelete();
                } catch (Exception e1) {
                    StringUtils.showToast(DailyRecordActivity.this, "删除失败");
                }
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void showStatistics(int rate, int require, int achieve, int finish) {
        HomeworkDialogHelper.getInstance().animateProgressWithText(rate, pbRate, tvRate );
        tvRequire.setText(String.format(getString(R.string.exam_count), require));
        tvFinish.setText(String.format(getString(R.string.finish_count), finish));
        tvAchieve.setText(String.format(getString(R.string.achieve_hour), achieve));
    }

}
