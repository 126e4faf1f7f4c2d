/*
 * Shows a paged list of discussion topics for one course item, with a filter by topic type, a
 * keyword search mode and a study-progress header. onStart calls reloadAll, which fetches page 1
 * through loadList and the progress data through loadProgress. loadList fills dataList, and
 * refreshList hands that list to CommunicationDiscussIntermediary, which sits inside a
 * header/footer adapter. A scroll listener requests the next page. The integer tag passed to
 * loadList (7 for a full reload, 8 for pull-to-refresh, 9 for the next page) decides which
 * loading, empty and error views appear and whether a page replaces or extends dataList. The
 * search and new-topic screens are opened for a result; a search result sets searchTitle, which
 * swaps the filter bar for the keyword line.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.api.ApiClientManager;
import filter.FilterItem;
import filter.FilterMenuAdapter;
import filter.FilterPopup;
import app.project.HomeworkDialogHelper;
import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

/**
 * 沟通讨论界面
 */
public class CommunicationDiscussActivity
    extends BaseLoadingActivity
    implements OnItemClickListener, View.OnClickListener {

    /**
     * Sent as pageSize on every list request; pageNum counts pages of this size starting at 1.
     */
    public static final int PAGE_SIZE = 10;
    @BindView(R.id.tv_key)
    public TextView tvKey;
    @BindView(R.id.view_height_line)
    public View viewHeightLine;
    @BindView(R.id.rl_fliter_menu)
    public RelativeLayout rlFliterMenu;
    @BindView(R.id.tv_fliter_menu)
    public TextView tvFliterMenu;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    /**
     * Inflated once in initFooterView and attached to the adapter in initRecyclerView, so it must
     * exist before the adapter is built.
     */
    public View footerView;
    /**
     * 添加,搜索
     */
    public ImageView addButton, searchButton;
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    /**
     * Replaced by the fetched page on tags 7 and 8 and appended to on tag 9; refreshList passes
     * the current reference to the intermediary each time, so a replaced list still reaches the
     * rows.
     */
    public List<CommunicationDiscussListBean.DataBean> dataList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public CommunicationDiscussIntermediary discussIntermediary;
    /**
     * Raised by loadMore before the request and lowered again when a next-page request fails, so a
     * retry asks for the same page.
     */
    public int pageNum = 1;
    /**
     * Total topic count parsed from the server's page info; it is compared with dataList.size() to
     * decide whether more pages exist.
     */
    public int totalCount;
    /**
     * Set when a next-page load starts and cleared only in hideFooter, so the scroll listener
     * cannot start a second load while one is running.
     */
    public boolean loading = false;
    public CommunicationDiscussListBean listBean;//列表数据
    public String searchTitle;//搜索关键子
    public String discussType = "1";//0全部主题1我发表的主题 2我回复的主题
    public ArrayList<SearchListBean> sortOptions;
    public FilterPopup filterMenu;
    public ExaminationContent examContent;
    public long segmentId;//培训id
    public long itemId;//课程id
    /**
     * Becomes true only when a failed response carries a server message; every other response path
     * sets it to false.
     */
    public boolean requestFailed = false;
    /**
     * Stays null until loadProgress succeeds, and the attention button does nothing while it is
     * null.
     */
    public StudyProgressBean progressBean;
    /**
     * projectState comes from the launching intent and is later overwritten by the progress
     * response; onClick compares it with "2" to block new topics.
     */
    public String courseTitle, formattedTitle, projectState;

    /**
     * A non-empty searchTitle calls finish() on this screen but still launches
     * AddCommunicationActivity, under request code 35, with the current segment and item ids.
     */
    private void openAddCommunication() {
        if(!StringUtils.isEmpty(searchTitle)) {
            finish();
        }
        Intent intent = new Intent(this, AddCommunicationActivity.class);
        intent.putExtra("fromTag", 47);
        intent.putExtra("segId", segmentId);
        intent.putExtra("itemId", itemId);
        startActivityForResult(intent, 35);
        overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
    }

    /**
     * dataList is never set to null in the code shown, so the empty branch is reached only if some
     * other code assigns null.
     */
    private void refreshList() {
        if(dataList != null) {
            hideLoading();
            discussIntermediary.updateData(dataList, searchTitle, discussType);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    /**
     * Clearing loading here is what lets the scroll listener request another page, so every path
     * that ends a request calls this.
     */
    private void hideFooter() {
        loading = false;
        if(footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The entries are added in the order code 1, code 2, code 0, which is the order the filter
     * menu lists them. Each code later becomes discussType when it is picked.
     */
    private void initSortOptions() {
        sortOptions = new ArrayList<>();
        SearchListBean sortIntegral = new SearchListBean();
        SearchListBean sortDownloadNumber = new SearchListBean();
        sortDownloadNumber.setName("我发表的主题");
        sortDownloadNumber.setCode("1");
        SearchListBean sortFavoritesNumber = new SearchListBean();
        sortFavoritesNumber.setName("我回复的主题");
        sortFavoritesNumber.setCode("2");
        sortIntegral.setName("全部主题");
        sortIntegral.setCode("0");
        sortOptions.add(sortDownloadNumber);
        sortOptions.add(sortFavoritesNumber);
        sortOptions.add(sortIntegral);
    }

    /**
     * The popup reports a pick through onItemSelected with the key passed to show(); only the
     * "orderBy" key is handled, and it reloads page 1 with the chosen type, leaving the progress
     * data alone.
     */
    private void initFilterMenu() {
        filterMenu = FilterPopup.create(this, new FilterPopup.FilterActionListener() {
            @Override
            public void onItemSelected(Object value, String name) {
                System.out.println("======" + value + "=========" + name);
                if(name.equals("orderBy")) {
                    SearchListBean discuss = (SearchListBean)value;
                    // The selected option's code ("0", "1" or "2") becomes the type sent by
                    // loadList.
                    discussType = discuss.code;
                    restartLoad(7);
                }
            }

            @Override
            public void onCheckedChanged(String name, boolean is) {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onItemClick(FilterItem item, View v) {
            }
        });
        // Colours are passed as resource ids, not resolved colour values.
        filterMenu.setBackgroundColor(R.color.white);
        filterMenu.setShowSelected(true);
        filterMenu.setNameKey("name");
        filterMenu.setCodeKey("code");
        filterMenu.setTextColor(R.color.gray_353535);
        filterMenu.setSelectedTextColor(R.color.blue_4D83EF);
        filterMenu.setSelectedBackgroundColor(R.color.white);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(this).
            inflate(R.layout.include_footer_view, null);
        footerLayout =
            footerView.findViewById(R.id.footer_view);
        footerMessage =
            footerView.findViewById(R.id.tv_foot_message);
        footerLoader =
            footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * Builds the list with a header/footer adapter around the intermediary and attaches the paging
     * scroll listener. footerView has to be inflated before this runs.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        discussIntermediary = new CommunicationDiscussIntermediary(this, dataList, searchTitle, discussType);
        rvDiscuss.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, discussIntermediary);
        headerFooterAdapter.addFooterView(footerView);
        rvDiscuss.setAdapter(headerFooterAdapter);
        rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Worked example with no header: dataList holds 20 of totalCount 25. When the list
                // stops with the last visible index at 19, totalItemCount is 20, so 19 >= 19 holds
                // and page 3 is requested. When dataList reaches 25, the else branch shows the
                // no-more footer instead.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = headerFooterAdapter.getContentItemCount() +
                    headerFooterAdapter.getHeaderCount();
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                    && !loading && totalCount > dataList.size() && dataList.size() > 0) {
                    loading = true;
                    loadMore();
                } else if(totalCount == dataList.size()) {
                    showNoMoreFooter();
                }
            }
        });
        discussIntermediary.setItemClickListener(this);
    }

    /**
     * 初始化标题下的操作按钮
     */
    private void initHeaderActions() {
        // saveLayout and titleText are base-class views; the add and search buttons are placed
        // centred in saveLayout, replacing whatever it held.
        saveLayout.setVisibility(View.VISIBLE);
        View layout = LayoutInflater.from(this).
            inflate(R.layout.layout_communication_discuss, null);
        addButton = layout.findViewById(R.id.iv_add_communication);
        searchButton = layout.findViewById(R.id.iv_search_communication);
        addButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        saveLayout.removeAllViews();
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        saveLayout.addView(layout, params);
    }

    /**
     * 设置标题显示
     */
    private void initHeader() {
        // Fills the progress header with zero counts until loadProgress returns real numbers.
        // examContent must already be read from the intent, so onCreate calls this only after
        // reading the extras.
        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);
        titleText.setText(examContent.getModelTile());
        ivAttention.setOnClickListener(this);
        rlFliterMenu.setOnClickListener(this);
        HomeworkDialogHelper.getInstance().showStudyProgressCounts(this,
            examContent.getType(), 0, 0, 0, 0, 2, tvRequire, tvFinish, tvAchieve,
            pbRate, tvRate);
        initHeaderActions();
    }

    /**
     * True when the number of rows on screen differs from all rows the list would hold. Example:
     * totalCount 25, no header and one footer gives 26; rows 0 to 7 on screen give 8, so it
     * returns true and the footer is shown.
     */
    private boolean isListNotFull() {
        return layoutManager.findLastVisibleItemPosition() -
            layoutManager.findFirstCompletelyVisibleItemPosition() + 1 != totalCount +
            headerFooterAdapter.getHeaderCount() + headerFooterAdapter.getFooterCount();
    }

    /**
     * The page number is raised before the request, and loadList lowers it again on failure for
     * tag 9.
     */
    private void loadMore() {
        pageNum++;
        showLoadingFooter();
        loadList(9);
    }

    /**
     * Used by onStart, retry (tag 7) and pull-to-refresh (tag 8); unlike restartLoad it also
     * refreshes the progress header.
     */
    private void reloadAll(final int tag) {
        restartLoad(tag);
        loadProgress();
    }

    /**
     * Always restarts at page 1; tags 7 and 8 then make the response replace dataList instead of
     * extending it.
     */
    private void restartLoad(final int tag) {
        pageNum = 1;
        loadList(tag);
    }

    /**
     * Tag 7 shows the full loading view, 8 also stops the refresh indicator, and 9 appends a page
     * and keeps errors in the footer. Each call creates a new client and stores it in the shared
     * httpClient field, which loadProgress also overwrites.
     */
    private void loadList(final int tag) {
        if(tag == 7) {
            showLoading();
        }
        httpClient = ApiClientManager.getInstance(this).createClient();
        RequestParams param = new RequestParams();
        param.put("pageNum", pageNum);
        param.put("pageSize", PAGE_SIZE);
        // With a search keyword the type is forced to "0", so the filter choice in discussType is
        // ignored while searching.
        if(!StringUtils.isEmpty(searchTitle)) {
            param.put("title", searchTitle);
            param.put("type", "0");//搜索类型，0=所有，1=我发表的，2=我回复的
        } else {
            param.put("type", discussType);//搜索类型，0=所有，1=我发表的，2=我回复的
        }
        param.put("projectId", User.getInstance().getProjectID(this));//项目id
        param.put("segId", examContent.getSegmentId());//当前培训id
        param.put("itemId", itemId);//当前课程id
        httpClient.get(ApiUrls.getInstance().communicationListUrl(this), param,
            new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // The callback can arrive after the screen has closed, so view updates are
                    // skipped then.
                    if(isFinishing() || isDestroyed()) return;
                    try {
                        hideLoading();
                        requestFailed = false;
                        saveLayout.setVisibility(View.VISIBLE);
                        String result = new String(response);
                        listBean = JsonUtil.fromJson(result, CommunicationDiscussListBean.class);
                        // An empty count gives 0. A non-numeric count makes parseInt throw, and
                        // the catch block below handles it like a bad response.
                        String totalCountStr = listBean.getPage().getTotalCount();
                        if(!StringUtils.isEmpty(totalCountStr)) {
                            totalCount = Integer.parseInt(totalCountStr);
                        } else {
                            totalCount = 0;
                        }
                        // The keyword line is refreshed here because its text includes the new
                        // totalCount.
                        showSearchKeyword();
                        stopRefreshing();
                        List<CommunicationDiscussListBean.DataBean> pageData = listBean.getData();
                        // An empty page hides the footer and returns before dataList is touched.
                        // Outside load-more it also shows the empty view.
                        if(pageData == null || pageData.size() == 0) {
                            hideFooter();
                            if(tag != 9) {
                                showEmpty();
                            }
                            return;
                        }
                        //数据加载成功
                        hideFooter();
                        if(dataList != null) {
                            // Tags 7 and 8 replace the list with page 1; tag 9 appends the next
                            // page to what is already loaded.
                            if(tag == 8 || tag == 7) {
                                dataList = pageData;
                            } else {
                                dataList.addAll(pageData);
                            }
                        }
                        refreshList();
                    } catch(Exception e) {
                        if(tag == 9) {
                            pageNum--;
                        }
                        if(tag == 8) {
                            stopRefreshing();
                        }
                        if(tag != 9) {
                            showNetFail();
                        }
                        hideFooter();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    try {
                        // A null responseBody makes new String throw inside this try, so it falls
                        // to the catch block, which shows the failure view for non-paging loads
                        // and hides the footer.
                        if(isDestroyed() || isFinishing()) return;
                        if(tag == 9) {
                            pageNum--;
                        }
                        if(tag == 8) {
                            stopRefreshing();
                        }
                        requestFailed = false;
                        BaseBean baseBean = JsonUtil.fromJson(new String(responseBody), BaseBean.class);
                        // A server message is shown in the base class's error text even for a
                        // next-page load, and the header buttons in saveLayout are hidden.
                        if(!StringUtils.isEmpty(baseBean.getMessage())) {
                            requestFailed = true;
                            showNetFail();
                            errorText.setText(baseBean.getMessage());
                            saveLayout.setVisibility(View.GONE);
                        } else {
                            if(tag != 9) {
                                showNetFail();
                            }
                            hideFooter();
                        }
                    } catch(Exception e) {
                        if(tag != 9) {
                            showNetFail();
                        }
                        hideFooter();
                    }
                }
            });
    }

    /**
     * Calls release on the dialog helper before requesting, then sends the item type and id. On
     * success it stores progressBean, retitles the screen from the course title and draws the
     * progress counts. Failures and exceptions leave the header as initHeader set it.
     */
    private void loadProgress() {
        httpClient = ApiClientManager.getInstance(this).createClient();
        HomeworkDialogHelper.getInstance().release();
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient,
            Long.valueOf(examContent.getType()), examContent.getId(), new StudyProgressCallback() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if(isFinishing() || isDestroyed()) return;
                    try {
                        String result = new String(responseBody);
                        Gson gson = new Gson();
                        progressBean = gson.fromJson(result, StudyProgressBean.class);
                        // An unsuccessful response leaves progressBean assigned but skips the
                        // title and counts.
                        if(!progressBean.isSuccess()) {
                            return;
                        }
                        courseTitle = progressBean.getData().getData().getTitle();
                        if(!StringUtils.isEmpty(courseTitle)) {
                            formattedTitle = String.format(
                                getString(R.string.item_title), courseTitle);
                            titleText.setText(formattedTitle);
                        } else {
                            titleText.setText(getString(R.string.course_title_communication));
                        }
                        // The concatenation with "" turns the project state into the string that
                        // onClick compares with "2".
                        projectState = progressBean.getData().getData().getProjectState() + "";
                        HomeworkDialogHelper.getInstance().showStudyProgress(
                            CommunicationDiscussActivity.this,
                            progressBean.getData().getData(),
                            examContent.getType(),
                            tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                    } catch(Exception e) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
    }

    /**
     * fromTag 32 or 33 tells SearchActivity whether a search is already active. The result comes
     * back under request code 34, which onActivityResult reads for the new keyword.
     */
    private void openSearch() {
        Intent intent = new Intent(CommunicationDiscussActivity.this, SearchActivity.class);
        if(StringUtils.isEmpty(searchTitle)) {
            intent.putExtra("fromTag", 32);
        } else {
            intent.putExtra("fromTag", 33);
        }
        intent.putExtra("ExaminationContent_Transmit", examContent);
        startActivityForResult(intent, 34);
    }

    /**
     * 设置看课程学习计划
     */
    @SuppressLint("StringFormatMatches")
    private void showStats(int exactProgress, int planed, int number, int finish) {
        HomeworkDialogHelper.getInstance().animateProgressWithText(
            exactProgress, pbRate, tvRate);
        tvRequire.setText(String.format(getString(R.string.exam_count), planed));
        tvFinish.setText(String.format(getString(R.string.finish_count), finish));
        tvAchieve.setText(String.format(getString(R.string.achieve_hour), number));
    }

    /**
     * Keywords longer than 20 characters are cut to their first 20 plus "...", so a 25-character
     * keyword shows as 23 characters. The shown keyword and totalCount are formatted into the
     * result string, and the keyword's first occurrence in it is coloured.
     */
    private void showSearchKeyword() {
        String showTitle = "";
        if(!StringUtils.isEmpty(searchTitle)) {
            String sub = searchTitle;
            if(sub.length() > 20) {
                sub = sub.substring(0, 20) + "...";
            }
            showTitle = sub;
        }
        String resultText = String.format(
            getString(R.string.train_lesson_search_result_1_s_2_s),
            showTitle, totalCount);
        int fontStartIndex = resultText.indexOf(showTitle);
        SpannableString spannableString = new SpannableString(resultText);
        spannableString.setSpan(
            new ForegroundColorSpan(getResources().getColor(R.color.color_f24724)),
            fontStartIndex, fontStartIndex + showTitle.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvKey.setText(spannableString);
    }

    /**
     * The footer is visible only while isListNotFull holds; otherwise it stays invisible but keeps
     * its space.
     */
    private void showLoadingFooter() {
        if(footerLayout != null) {
            if(isListNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if(footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if(footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown when every topic is loaded; the spinner is removed, and the footer is made visible
     * only when the list is not fully on screen.
     */
    private void showNoMoreFooter() {
        if(footerLayout != null) {
            if(isListNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if(footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if(footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        // Tag 7 shows the full loading view again while both the list and the progress data are
        // re-fetched.
        reloadAll(7);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Tag 8 makes loadList stop the refresh indicator on failure as well as on success.
        reloadAll(8);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_communication_discuss_header;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 34) {//搜索
            searchTitle = data.getStringExtra("searchTitle");
            if(!StringUtils.isEmpty(searchTitle)) {
                viewHeightLine.setVisibility(View.GONE);
                rlFliterMenu.setVisibility(View.GONE);
                tvKey.setVisibility(View.VISIBLE);
                showSearchKeyword();
            } else {
                viewHeightLine.setVisibility(View.VISIBLE);
                rlFliterMenu.setVisibility(View.VISIBLE);
                tvKey.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog helper is a singleton, so its state is released before leaving the screen.
        HomeworkDialogHelper.getInstance().release();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if(ClickUtils.isFastClick()) return;
        switch(view.getId()) {
            case R.id.iv_attention//关注
            :
                if(progressBean == null) break;
                HomeworkDialogHelper.getInstance().showProjectTipDialog(this,
                    progressBean.getData().getData(), examContent.getType());
                break;
            case R.id.iv_add_communication//新建
            :
                if(StringUtils.isEqual(projectState, "2")) {
                    StringUtils.showToast(this, getString(R.string.time_end));
                } else {
                    openAddCommunication();
                }
                break;
            case R.id.iv_search_communication//搜索
            :
                openSearch();
                break;
            case R.id.rl_fliter_menu//筛选
            :
                View recyclerView =
                    LayoutInflater.from(this).inflate(R.layout.pup_selectlist,
                    null);
                View horizontalView =
                    LayoutInflater.from(this).inflate(R.layout.search_param_item,
                    null);
                // "orderBy" is the key the popup returns to onItemSelected, which is the only key
                // that listener acts on.
                filterMenu.show(StringUtils.getScreenWidth(this),
                    StringUtils.getScreenHeight(this),
                    new FilterMenuAdapter(this, sortOptions),
                    recyclerView,
                    horizontalView,
                    rlFliterMenu,
                    tvFliterMenu,
                    "orderBy",
                    false);
                break;
        }
    }

    /**
     * The extras are read before initHeader and the other init steps because initHeader uses
     * examContent. The init calls must keep their order: the footer is inflated before the adapter
     * adds it. The first list load happens in onStart, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both settings are made before super.onCreate runs.
        setDetailMode(0);
        setDetailViewEnabled(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null) {
            examContent =
                getIntent().getParcelableExtra("ExaminationContent_Transmit");
            // examContent is used without a null check here, so the intent must carry
            // ExaminationContent_Transmit.
            segmentId = examContent.getSegmentId();
            itemId = examContent.getId();
            searchTitle = intent.getStringExtra("searchTitle");
            courseTitle = examContent.getTitle();
            projectState = getIntent().getStringExtra("projectState");
        }
        if(!StringUtils.isEmpty(courseTitle)) {
            formattedTitle = String.format(
                getString(R.string.item_title), courseTitle);
            titleText.setText(formattedTitle);
        } else {
            titleText.setText(getString(R.string.course_title_communication));
        }
        initHeader();
        initSortOptions();
        initFilterMenu();
        initFooterView();
        initRecyclerView();
        // A keyword passed in the intent starts the screen in search mode, with the filter bar
        // hidden and the keyword line shown.
        if(!StringUtils.isEmpty(searchTitle)) {
            viewHeightLine.setVisibility(View.GONE);
            rlFliterMenu.setVisibility(View.GONE);
            tvKey.setVisibility(View.VISIBLE);
            showSearchKeyword();
        } else {
            viewHeightLine.setVisibility(View.VISIBLE);
            rlFliterMenu.setVisibility(View.VISIBLE);
            tvKey.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The popup is released and the field set to null before the base class is torn down.
        filterMenu.release();
        filterMenu = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        if(ClickUtils.isFastClick()) return;
        // Adapter positions count header rows, so with one header a tap at position 3 opens
        // dataList index 2.
        int firstItemPosition = position - headerFooterAdapter.getHeaderCount();
        CommunicationDiscussListBean.DataBean dataBean = dataList.
            get(firstItemPosition);
        Intent intent = new Intent(this, CommunicationDescActivity.class);
        intent.putExtra("communicationDiscuss", dataBean);
        intent.putExtra("fromTag", 47);
        intent.putExtra("segId", examContent.getSegmentId());
        intent.putExtra("itemId", examContent.getId());
        // formattedTitle is null if neither the intent nor the progress response gave a course
        // title.
        intent.putExtra("title", formattedTitle);
        startActivity(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        examContent = intent.getParcelableExtra("ExaminationContent_Transmit");
        if(examContent != null) {
            segmentId = examContent.getSegmentId();
            itemId = examContent.getId();
            courseTitle = examContent.getTitle();
        }
        projectState = getIntent().getStringExtra("projectState");
        searchTitle = intent.getStringExtra("searchTitle");
        if(!StringUtils.isEmpty(courseTitle)) {
            formattedTitle = String.format(
                getString(R.string.item_title), courseTitle);
            titleText.setText(formattedTitle);
        } else {
            titleText.setText(getString(R.string.course_title_communication));
        }
        if(!StringUtils.isEmpty(searchTitle)) {
            viewHeightLine.setVisibility(View.GONE);
            rlFliterMenu.setVisibility(View.GONE);
            tvKey.setVisibility(View.VISIBLE);
            showSearchKeyword();
        } else {
            viewHeightLine.setVisibility(View.VISIBLE);
            rlFliterMenu.setVisibility(View.VISIBLE);
            tvKey.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        reloadAll(7);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
