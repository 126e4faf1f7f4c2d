/*
 * Shows a paged list of studios from the server, with a sort popup (hot or new), a category popup,
 * a keyword search and a like button on each row. onCreate builds the header, popup, sort options,
 * footer and RecyclerView, and onStart then loads categories and page one. Every list request goes
 * through requestStudioList, whose loadType picks the flow: 7 shows the full loading view, 8 is
 * pull-to-refresh, 9 appends the next page, and 7, 8 and 10 replace orgList. The fields pageNum,
 * totalCount, isLoading, orderBy, orderId and searchTitle are shared state: scroll, popup,
 * search-result and refresh callbacks change them, and each request reads them. Tapping a row
 * first checks the studio on the server and opens the detail page only when that check succeeds.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalvodex.guorentong.myapplication.bean.OpenStudioListBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.StudioPraiseBean;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import effect.PraiseEffect;

import app.util.ApiUrls;
import app.util.ClickUtils;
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
 * 对外工作室列表页
 */
public class OpenStudioListActivity extends BaseLoadingActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Rows asked for per request; the scroll listener asks for another page only while totalCount
     * is larger than orgList.size().
     */
    public static final int PAGE_SIZE = 10;

    //已选条件
    @BindView(R.id.ll_filter)
    public LinearLayout llFilter;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    //搜索结果列表
    @BindView(R.id.rv_studio)
    public RecyclerView rvStudio;
    @BindView(R.id.ll_main_header)
    public LinearLayout llMainHeader;
    @BindView(R.id.rl_studio_category)
    public RelativeLayout rlStudioCategory;
    @BindView(R.id.tv_filter)
    public TextView tvFilter;

    @BindView(R.id.tv_hot_studio)
    public TextView tvHotStudio;
    @BindView(R.id.tv_studio_category)
    public TextView tvStudioCategory;

    /**
     * Sent as the "orderBy" parameter; set from the code of the chosen sort option, so 0 for the
     * hot option and 1 for the new option built in initSortOptions.
     */
    public int orderBy = 0; //排序

    /**
     * Created once in initFilterPopup and used for both the sort list and the category linkage
     * popup.
     */
    public FilterPopup filterPopup;

    /**
     * Filled by initSortOptions and handed to a new FilterMenuAdapter each time the sort header is
     * tapped.
     */
    public ArrayList<SearchListBean> orders;

    // 上啦加载更多
    public View footerView;
    public TextView tvFootMessage;
    public ProgressBar pbFooterLoader;
    public RelativeLayout footerViewLayout;

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;

    public OpenStudioListBean listBean;
    /**
     * Rows being shown. Reloads of type 7, 8 and 10 replace this reference with the response list
     * and next-page loads append to it; refreshStudioList then hands the current reference to
     * orgIntermediary.
     */
    public List<OpenStudioListBean.DataBean> orgList = new ArrayList<>();
    public OpenStudioIntermediary orgIntermediary;

    public String searchTitle = "";

    /**
     * One-based page number: reloadList resets it to 1, loadNextPage adds one before its request,
     * and a failed next-page request takes that one back.
     */
    public int pageNum = 1;
    /**
     * Total row count reported by the server, or 0 when the page info has no count; used for the
     * more-pages test and the number in the result bar.
     */
    public int totalCount;

    /**
     * Set by the scroll listener before loadNextPage and cleared only in hideFooterView, so a
     * second next-page request cannot start while one is running.
     */
    public boolean isLoading = false;
    /**
     * Categories turned into linkage beans by loadCategories; an empty list makes a tap on the
     * category header fetch them first.
     */
    public List<ThreeLevelLinkageBean> catList = new ArrayList<>();
    public int level;
    /**
     * Category sent as categoryId; 0 means no category filter is sent.
     */
    public long orderId = 0;
    public SelectiveCategory listCategory;
    public List<SelectiveCategory.DataBean> listCategories;
    public PraiseEffect praiseEffect;
    public int fromTag;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_open_studio_list;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_open_studio_list_header;
    }

    private void initListeners() {
        tvHotStudio.setOnClickListener(this);
        tvStudioCategory.setOnClickListener(this);
    }

    /**
     * Gives the current orgList and keyword to orgIntermediary and redraws the whole adapter; if
     * orgList is null the empty state is shown instead.
     */
    private void refreshStudioList() {
        if (orgList != null){
            hideLoading();
            orgIntermediary.refreshData(orgList, searchTitle);
            adapter.notifyDataSetChanged();
        }else{
            showEmptyState(); //空页面
        }
    }

    /**
     * Clears isLoading so scrolling can ask for more pages again, and is called on every response
     * path for that reason; INVISIBLE keeps the footer's space in the list.
     */
    private void hideFooterView(){
        isLoading = false;
        if (footerViewLayout != null){
            footerViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(){

        if (TextUtils.equals("com.zalvodex.guorentong.bbmg", "com.zalvodex.guorentong.parentsnetschool")){
            tvHotStudio.setText("热门");
            titleText.setText("社区/学校");
            tvStudioCategory.setText("分类");
            rlStudioCategory.setVisibility(View.VISIBLE);
        }else{
            tvHotStudio.setText("热门工作室");
            titleText.setText(R.string.studio);
            tvStudioCategory.setText("工作室分类");
            rlStudioCategory.setVisibility(View.VISIBLE);
        }

        // The top-right button becomes a search icon; its clicks arrive in onSaveClick, which
        // opens the search screen.
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_studio, 0, 0, 0);
        rightTopText.setText("");

        // Posted so it runs after layout, when the header height is known; the refresh spinner
        // then starts at the bottom of the header and ends 100 px lower.
        llMainHeader.post(new Runnable() {
            @Override
            public void run() {
                int viewHeight = llMainHeader.getHeight();
                refreshLayout.setProgressViewOffset(false, viewHeight, viewHeight + 100);
            }
        });

        // A keyword passed in the starting intent shows the result bar at once.
        if (!StringUtils.isEmpty(searchTitle)){
            tvResult.setVisibility(View.VISIBLE);
            updateResultText();
        }else{
            tvResult.setVisibility(View.GONE);
        }

    }

    /**
     * 排序筛选栏弹窗
     */
    private void initFilterPopup(){
        // Both selection types reload from page one with loadType 7 so the new sort or category
        // replaces the list instead of being appended.
        filterPopup = FilterPopup.create(OpenStudioListActivity.this, new FilterPopup.FilterActionListener() {
            @Override
            public void onItemSelected(Object obj, String filterType) {
                switch (filterType) {
                    case "orderBy":
                        //排序
                        SearchListBean orderBy = (SearchListBean) obj;
                        // The option code is a numeric string, so "1" from the new option becomes
                        // orderBy 1.
                        OpenStudioListActivity.this.orderBy = Integer.parseInt(orderBy.code);
                        reloadList(7);
                        break;
                    case "category":
                        ThreeLevelLinkageBean bean = (ThreeLevelLinkageBean) obj;
                        // An item with id 0 filters by its parent, e.g. id 0 with parentId 5 sends
                        // categoryId 5; any other item sends its own id.
                        if (bean.getId() == 0) {
                            orderId = bean.parentId;
                        }else{
                            orderId = bean.id;
                        }
                        level = bean.level;
                        reloadList(7);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(FilterItem selectedItem, View clickedView) {

            }

            @Override
            public void onCheckedChanged(String title, boolean visibility) {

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
     * Two sort options with codes "0" and "1"; onItemSelected parses these codes into orderBy.
     */
    private void initSortOptions(){
        orders = new ArrayList<>();
        SearchListBean hotStudio = new SearchListBean();
        hotStudio.setName(getString(R.string.hot_studio));
        hotStudio.setCode("0");

        SearchListBean newStudio = new SearchListBean();
        newStudio.setName(getString(R.string.new_studio));
        newStudio.setCode("1");

        if (TextUtils.equals("com.zalvodex.guorentong.bbmg", "com.zalvodex.guorentong.parentsnetschool")){
            hotStudio.setName("热门");
            newStudio.setName("最新");
        }

        orders.add(hotStudio);
        orders.add(newStudio);

    }

    private void initFooterView(){

        // Inflated without a parent because the adapter attaches it as its footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);

        tvFootMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooterLoader = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerViewLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(this);

        // The intermediary starts with the same list object as orgList and the current keyword.
        orgIntermediary = new OpenStudioIntermediary(this, orgList, searchTitle);

        rvStudio.setLayoutManager(layoutManager);

        // The wrapper adds header and footer positions around the intermediary's rows, so adapter
        // positions are offset by getHeaderCount, as onItemClick allows for.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, orgIntermediary);
        adapter.addFooterView(footerView);
        rvStudio.setAdapter(adapter);
        rvStudio.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // Next page only when scrolling stops, the last visible position reaches the last
                // content row, no load is running, the server has more rows and the list is not
                // empty; e.g. 10 rows and no header give totalItemCount 10, so last visible 9 asks
                // for page 2.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1
                        && !isLoading && totalCount > orgList.size() && orgList.size() > 0) {
                    isLoading = true;
                    loadNextPage();
                }else if (totalCount == orgList.size()){
                    showNoMoreFooter();
                }
            }
        });

        orgIntermediary.setItemClickListener(this);

        orgIntermediary.setSupportClickListener(new OpenStudioIntermediary.OnSupportClickListener() {
            @Override
            public void onSupportClick(View v, OpenStudioListBean.DataBean orgBean, int position) {
                // Fast repeat taps are dropped before any check.
                if (ClickUtils.isFastClick())return;
                if (v.getId() == R.id.fl_support){
                    // Logged-out users are sent to login instead of sending a like.
                    if (!StringUtils.isLoggedIn(OpenStudioListActivity.this)){
                        StringUtils.getInstance().startLogin(OpenStudioListActivity.this);
                    }else{
                        // Only state 1 sends a like; a successful like sets the row to 0, so later
                        // taps on that row send nothing.
                        if (orgBean.getStudentLikeState() == 1){
                            praiseStudio(v, orgBean.getId(), position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Compares the number of positions from the first completely visible to the last visible with
     * all positions (server total plus header and footer); e.g. 3 visible with totalCount 3, one
     * header and one footer gives 3 against 5, so true and the footer is shown.
     */
    private boolean isListShortOfScreen(){
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1) != (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }

    /**
     * Checks the studio on the server before opening it; only a success response starts
     * StudioDescH5Activity, any other result shows the server message and reloads page one.
     */
    private void openStudioDetail(final String orgId) {
        showLoadingDialog();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().studioVerificationUrl(this), orgId);
        RequestParams requestParams = new RequestParams();

        // The orgId is formatted into the URL; source 0 is the only query parameter.
        requestParams.put("source", 0);

        httpClient.get(url, requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The callback can arrive after the activity is closing, so no dialog or
                // navigation is touched then.
                if (isFinishing() || isDestroyed())return;
                try {
                    dismissLoading();

                    BaseBean baseBean = JsonUtil.fromJson(new String(response), BaseBean.class);
                    if (baseBean.isSuccess()){
                        Intent intent = new Intent(OpenStudioListActivity.this, StudioDescH5Activity.class);
                        intent.putExtra("fromTag", 61);
                        intent.putExtra("studioId", orgId);
                        startActivity(intent);
                    }else{
                        StringUtils.showToast(OpenStudioListActivity.this, baseBean.getMessage());
                        reloadList(7);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headerList, byte[] response, Throwable error) {
                if (isDestroyed() || isFinishing())return;
                try {
                    dismissLoading();

                    // A failure body without parseable JSON falls into the catch and shows the
                    // network-error toast instead.
                    BaseBean baseBean = JsonUtil.fromJson(new String(response), BaseBean.class);
                    StringUtils.showToast(OpenStudioListActivity.this, baseBean.getMessage());
                    reloadList(7);
                }catch (Exception e){
                    StringUtils.showToast(OpenStudioListActivity.this, "网络异常");
                }
            }
        });
    }

    /**
     * Runs on every start, including the return from search or detail, so categories are fetched
     * silently (no popup) and page one is reloaded each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadCategories(false);
        reloadList(7);
    }

    /**
     * The page is raised before the request; requestStudioList's failure path lowers it again for
     * type 9.
     */
    private void loadNextPage() {
        pageNum ++;
        showFooterLoading();
        requestStudioList(9);
    }

    private void reloadList(int loadType) {
        pageNum = 1;
        requestStudioList(loadType);
    }

    /**
     * loadData is true only when the user tapped the category header with no cached categories, so
     * the popup opens as soon as the list arrives.
     */
    private void loadCategories(boolean loadData){
        RequestParams requestParams = new RequestParams();
        requestParams.put("platformId", "13145854983311");
        requestParams.put("type", 4);

        httpClient.get(ApiUrls.getInstance().teacherCategoryUrl(this), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headerList, byte[] response) {
                try {
                    if (isDestroyed() || isFinishing())return;
                    String categoryStr = new String(response);
                    Gson mGson = new Gson();
                    listCategory = mGson.fromJson(categoryStr, SelectiveCategory.class);
                    listCategories = listCategory.getData();
                    // Cleared before filling so repeated onStart calls do not stack duplicate
                    // categories.
                    catList.clear();
                    if (listCategories != null && listCategories.size() > 0){
                        for (int i=0; i<listCategories.size(); i++){
                            SelectiveCategory.DataBean dataBean = listCategories.get(i);
                            ThreeLevelLinkageBean budget = new ThreeLevelLinkageBean();
                            // Ids are parsed as longs; a non-numeric id throws and the catch
                            // leaves the rest of the categories out.
                            budget.id = Long.parseLong(dataBean.getId());
                            budget.name = dataBean.getName();
                            // Beans with no parent id keep the default parentId.
                            if (dataBean.getParentId() != null) {
                                budget.parentId = Long.parseLong(dataBean.getParentId());
                            }
                            catList.add(budget);
                        }
                        if (loadData){
                            if (catList.size() > 0){
                                showCategoryPopup();
                            }else{
                                StringUtils.showToast(OpenStudioListActivity.this, getString(R.string.studio_category_empty));
                            }
                        }
                    }else{
                        // An empty category response shows this toast even on the silent load from
                        // onStart.
                        StringUtils.showToast(OpenStudioListActivity.this, getString(R.string.studio_category_empty));
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headerList, byte[] response, Throwable error) {
                try {
                    StringUtils.showToast(OpenStudioListActivity.this, "网络异常");
                }catch (Exception e){
                }
            }
        });
    }

    private void requestStudioList(final int loadType) {
        // Any dialog is closed first; only a type 7 load shows the full loading view, so
        // pull-to-refresh and next-page loads keep the list on screen.
        dismissLoading();
        if (loadType == 7){
            showLoading();
        }

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams requestParams = new RequestParams();
        if (!StringUtils.isEmpty("433464365829283840")){
            requestParams.put("orgId", "433464365829283840");
        }
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", PAGE_SIZE);
        requestParams.put("platformId", "13145854983311");
        requestParams.put("orderBy", orderBy);
        // categoryId and insName are sent only when a category or keyword is set, so clearing
        // either widens the next request.
        if (orderId != 0){
            requestParams.put("categoryId", orderId);
        }
        if (!StringUtils.isEmpty(searchTitle)){
            requestParams.put("insName", searchTitle);
        }

        httpClient.get(ApiUrls.getInstance().getStudioListUrl(this), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headerList, byte[] response) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    hideLoading();

                    String schoolListStr = new String(response);
                    listBean = JsonUtil.fromJson(schoolListStr, OpenStudioListBean.class);
                    // A non-numeric count makes parseInt throw, and the catch below then only
                    // stops refreshing and hides the footer.
                    String countStr = listBean.getPage().getTotalCount();
                    if (!StringUtils.isEmpty(countStr)){
                        totalCount = Integer.parseInt(countStr);
                    }else{
                        totalCount = 0;
                    }

                    // The result bar count follows every successful response.
                    updateResultText();

                    stopRefreshing();

                    List<OpenStudioListBean.DataBean> tempList = listBean.getData();
                    // A non-empty page replaces the list for types 7, 8 and 10 and appends
                    // otherwise, e.g. a type 9 page of 10 grows 10 rows to 20.
                    if (tempList != null && tempList.size() != 0){
                        hideFooterView();
                        if (orgList != null){
                            if (loadType == 8 || loadType == 7 || loadType == 10){
                                orgList = tempList;
                            }else{
                                orgList.addAll(tempList);
                            }
                        }
                        refreshStudioList();
                    }else if (loadType == 9){
                        hideFooterView();
                    }else{
                        showEmptyState(); //空页面
                    }
                }catch (Exception e){
                    stopRefreshing();
                    hideFooterView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headerList, byte[] response, Throwable error) {
                if (isDestroyed() || isFinishing())return;

                // A failed next-page request gives its page number back so the next scroll asks
                // for the same page again.
                if (loadType == 9){
                    pageNum --;
                }

                // Pull-to-refresh must stop its spinner on failure since the success path is the
                // only other place that stops it.
                if (loadType == 8){
                    stopRefreshing();
                }

                try {
                    // A server message is shown in the error view and the search button is hidden;
                    // without a message, non-paging loads show the empty state while a failed next
                    // page keeps the list.
                    BaseBean baseBean = JsonUtil.fromJson(new String(response), BaseBean.class);
                    if (!StringUtils.isEmpty(baseBean.getMessage())){
                        //异常原因
                        showEmpty();
                        errorText.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    }else{
                        if (loadType != 9){

                            showEmptyState(); //没有数据
                        }
                        hideFooterView();
                    }
                }catch (Exception e){
                    if (loadType != 9){
                        //列表数据页的网络异常
                        showEmptyState(); //没有数据
                    }
                    hideFooterView();
                }
            }
        });

    }

    /**
     * fromTag tells the search screen whether a keyword is active (62) or not (61); request code
     * 63 is matched in onActivityResult.
     */
    private void openSearch() {
        Intent intent = new Intent(OpenStudioListActivity.this, SearchActivity.class);
        if (StringUtils.isEmpty(searchTitle)){
            intent.putExtra("fromTag", 61);
        }else{
            intent.putExtra("fromTag", 62);
        }
        startActivityForResult(intent, 63);
    }

    /**
     * The keyword is cut to 20 characters plus "...", e.g. a 25-character keyword shows its first
     * 20, then formatted with totalCount and colored where it first appears in the text.
     */
    private void updateResultText(){
        String title = "";
        if (!StringUtils.isEmpty(searchTitle)){
            if (searchTitle.length() > 20){
                title = searchTitle.substring(0, 20) + "...";
            }else{
                title = searchTitle;
            }
        }

        //重置搜索结果栏
        String str = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), title, totalCount);
        int start = str.indexOf(title);
        int end = start + title.length();
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor((R.color.color_f24724))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvResult.setText(spannableString);
    }

    /**
     * For loading error or load-empty view
     */
    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        reloadList(7);
    }

    /**
     * 返回键
     */
    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();
    }

    /*
      保存按钮，供子类重写
     */
    @Override
    public void onSaveClick() {
        super.onSaveClick();
        openSearch();
    }

    /*
    下拉刷新
     */
    @Override
    public void onRefreshData() {
        // Type 8 keeps the list visible and stops the spinner on both success and failure.
        super.onRefreshData();
        reloadList(8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == 63){
                searchTitle = data.getStringExtra("searchTitle");
                // the result comes after onStart's reload: the list is loaded again with the keyword
                reloadList(7);

                if (!StringUtils.isEmpty(searchTitle)){
                    tvResult.setVisibility(View.VISIBLE);
                    updateResultText();
                }else{
                    tvResult.setVisibility(View.GONE);
                }
                // The result bar may have just appeared or gone, changing the header height, so
                // the spinner offset is measured again after layout.
                llMainHeader.post(new Runnable() {
                    @Override
                    public void run() {
                        int viewHeight = llMainHeader.getHeight();
                        refreshLayout.setProgressViewOffset(false, viewHeight, viewHeight + 100);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped for both headers.
        if (ClickUtils.isFastClick())return;
        switch (v.getId()){
            case R.id.tv_hot_studio:
                View convertView = LayoutInflater.from(OpenStudioListActivity.this).inflate(
                        R.layout.pup_selectlist, null);

                View bottomView = LayoutInflater.from(OpenStudioListActivity.this).inflate(
                        R.layout.search_param_item, null);
                //设置每一项的条件排序
                FilterMenuAdapter filterOrderAdapter = new FilterMenuAdapter(this, orders);
                filterPopup.show(StringUtils.getScreenWidth(OpenStudioListActivity.this), StringUtils.getScreenHeight(OpenStudioListActivity.this), filterOrderAdapter, convertView, bottomView, llFilter, tvHotStudio, "orderBy", true);
                break;
            case R.id.tv_studio_category:
                // Cached categories open at once; otherwise they are fetched and loadCategories
                // opens the popup.
                if (catList.size() > 0){
                    showCategoryPopup();
                }else{
                    loadCategories(true);
                }
                break;
        }

    }

    private void showCategoryPopup(){
        View convertView = LayoutInflater.from(OpenStudioListActivity.this).inflate(
                R.layout.pup_selectlist, null);

        View bottomView = LayoutInflater.from(OpenStudioListActivity.this).inflate(
                R.layout.search_param_item, null);

        filterPopup.showLinkagePopup(StringUtils.getScreenWidth(OpenStudioListActivity.this), StringUtils.getScreenHeight(OpenStudioListActivity.this), catList, convertView, bottomView, llFilter, tvStudioCategory, "category", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailMode(0);
        setDetailViewEnabled(true);

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            searchTitle = intent.getStringExtra("searchTitle");
            fromTag = intent.getIntExtra("fromTag", -1);
        }
        // initFooterView must run before initRecyclerView, which adds the footer to the adapter,
        // and initFilterPopup before any header tap can call show.
        initView();
        initFilterPopup();
        initSortOptions();
        initFooterView();
        initRecyclerView();
        initListeners();

    }

    @Override
    public void onDestroy() {
        filterPopup = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickUtils.isFastClick())return;

        // The adapter position includes header rows, so it is shifted back by the header count,
        // e.g. with one header position 1 is orgList index 0.
        OpenStudioListBean.DataBean bean = orgList.get(position - adapter.getHeaderCount());
        openStudioDetail(bean.getId());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the keyword and result bar change here; the list uses the new keyword on the next
        // requestStudioList, such as the reload in onStart.
        searchTitle = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag", -1);
        if (!StringUtils.isEmpty(searchTitle)){
            tvResult.setVisibility(View.VISIBLE);
            updateResultText();
        }else{
            tvResult.setVisibility(View.GONE);
        }
    }

    // 上啦加载尾部显示
    private void showFooterLoading() {
        if (footerViewLayout != null) {
            if (isListShortOfScreen()){
                footerViewLayout.setVisibility(View.VISIBLE);
            }else{
                footerViewLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (tvFootMessage != null) {
            tvFootMessage.setText(R.string.loading);
        }
        if (pbFooterLoader != null) {
            pbFooterLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as showFooterLoading, with the spinner removed and the no-more-data
     * text shown.
     */
    private void showNoMoreFooter(){
        if (footerViewLayout != null) {
            if (isListShortOfScreen()){
                footerViewLayout.setVisibility(View.VISIBLE);
            }else{
                footerViewLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (pbFooterLoader != null) {
            pbFooterLoader.setVisibility(View.GONE);
        }
        if (tvFootMessage != null) {
            tvFootMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * On success the server's like count from the response data replaces the row's count, a "+1"
     * effect plays over the tapped view, the row's state becomes 0 and only that row is redrawn.
     */
    private void praiseStudio(final View v, final String orgId, final int position){

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams requestParams = new RequestParams();
        requestParams.put("orgId", orgId);
        httpClient.get(ApiUrls.getInstance().getStudioPraiseUrl(this), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headerList, byte[] response) {
                if (isFinishing() || isDestroyed())return;
                try {
                    String result = new String(response);
                    StudioPraiseBean praiseBean = JsonUtil.fromJson(result, StudioPraiseBean.class);
                    if (praiseBean.isSuccess()){
                        int praiseNum = praiseBean.getData().getSize();
                        praiseEffect = new PraiseEffect(OpenStudioListActivity.this);
                        praiseEffect.setTextInfo("+1", getResources().getColor(R.color.color_3e7efe), (int)getResources().getDimension(R.dimen.dp_20));
                        praiseEffect.show(v);

                        if (orgList != null){
                            orgList.get(position).setStudentLikeState(0);
                            orgList.get(position).setPraiseNum(praiseNum);
                        }
                        orgIntermediary.refreshData(orgList, searchTitle);
                        adapter.notifyItemChanged(position);
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headerList, byte[] response, Throwable error) {
                // On failure the intermediary's like is cancelled, the row state set to 0 and the
                // whole list redrawn.
                try {
                    String result = new String(response);
                    if (orgList != null){
                        orgIntermediary.cancelPraise();
                        orgList.get(position).setStudentLikeState(0);
                    }
                    refreshStudioList();
                }catch (Exception e){
                }
            }
        });
    }

}
