/*
 * Shows a paged list of notice titles fetched over HTTP, with pull-to-refresh and loading of
 * further pages when the list is scrolled to its end. The source type from the launching intent
 * picks the endpoint and query parameters in requestData. onCreate, onRefresh and the retry button
 * all go through that one request method, while the scroll listener advances pageNum through
 * loadNextPage. The success callback replaces titles on page 1 and appends on later pages, then
 * hands the list to the intermediary and refreshes the header/footer adapter. One empty-state
 * container serves as the loading, no-content and load-failed view, and a footer row shows loading
 * or no-more-data while paging.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.intermediary.NoticeBulletinIntermediary;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

public class NoticeBulletinListActivity extends BaseActivity
        implements View.OnClickListener, RecyclerView.RecyclerListener, SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListener {

    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    @BindView(R.id.notice_bulletin_swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.notice_bulletin_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.vg_empty_container)
    public RelativeLayout mRlEmpty;
    @BindView(R.id.pb_empty_loader)
    public ProgressBar mPbEmptyLoader;
    @BindView(com.zalvodex.guorentong.bbmg.R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.net_fresh)
    public Button net_freshButton;//加载错误的重新加载按钮
    public String courseId;//公开课id
    /**
     * Set to this activity in onCreate before any init method runs, because the footer inflation,
     * the layout manager and the intermediary all take it.
     */
    public Context context20;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    public NoticeBulletinIntermediary intermediary;
    /**
     * Passed to the intermediary when it is built. A first-page response reassigns this field to
     * the parsed list, and updateList then hands the new list to the intermediary with setList.
     */
    public List<NoticeBulletinTitle> titles = new ArrayList<NoticeBulletinTitle>();
    /**
     * Sent as pageSize on every request. Paging stops when titles.size() reaches the
     * server-reported totalCount, not when a page comes back short.
     */
    public static final int PAGE_SIZE = 20;
    public int sourceType;  //来源：5 首页，6 项目，7 公开课
    public RelativeLayout topLayout;// 详情列表上部，用于沉浸式适配
    /**
     * Set true in the scroll listener just before loadNextPage and cleared only in hideFooter.
     */
    public boolean loadingMore = false;// 是否正在加载更多
    /**
     * Overwritten by ResponseParser.parseTotalCount on every successful response, whatever page it was.
     */
    public int totalCount;// 总数
    public int pageNum = 1;//页数
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public View footerView;

    @Override
    public int getLayoutId() {
        return R.layout.notice_bulletin_layout;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context20 = NoticeBulletinListActivity.this;
        // Defaults to -1 when the extra is absent. Any value other than 5, 6 or 7 makes
        // requestData return without sending anything.
        sourceType = getIntent().getIntExtra("notice_from_firstPage", -1);
        switch (sourceType) {
            case 5:
            case 6:
                break;
            case 7:
                // Only source 7 reads courseId. It is sent as the courseId request parameter and
                // passed to the detail screen as openClassId.
                courseId = getIntent().getStringExtra("courseId");
                break;
        }
        // Moves the top bar down by the status-bar height so it is not drawn under the status bar.
        // The cast assumes the bar's parent is a RelativeLayout.
        topLayout = findViewById(R.id.notice_bulletin_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(layoutParams);
        // The order matters. The footer view must exist before initRecyclerView adds it to the
        // adapter. The intermediary created there must exist before initListeners registers the
        // item listener on it. reload then sends the first request.
        initFooterView();
        initRecyclerView();
        initListeners();
        reload();
    }

    private void initListeners() {
        courseTitleTextView.setText(R.string.noticebulletin);
        backView.setOnClickListener(this);
        net_freshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs only on scroll state changes. The next page loads when scrolling stops with
                // the last content row or the footer in view, no page is in flight, and more rows
                // exist than are loaded. For example, totalCount 45 with 40 loaded triggers page
                // 3. titles.size() > 0 keeps the empty state from paging.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();// 获取最后一条可显示的数据索引
                final int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();// 获取item总数
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= itemCount - 1
                        && !loadingMore && totalCount > titles.size() && titles.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == titles.size()) {
                    showFooterNoMore();
                }
            }
        });
        intermediary.setListener(this);
    }

    private void initFooterView() {
        // Inflated with no parent, so the layout params of the XML root are not applied. The three
        // child views are kept so the footer state methods can toggle them.
        footerView = LayoutInflater.from(context20).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context20);
        intermediary = new NoticeBulletinIntermediary(context20, titles);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // The adapter wraps the intermediary and adds header and footer rows, so its positions are
        // offset from titles indexes by getHeaderCount.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        // Ignores rapid repeat taps.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Turns the adapter position into a titles index by removing header rows. With one header,
        // position 3 maps to titles.get(2).
        int adapterPosition = position - adapter.getHeaderCount();
        final NoticeBulletinTitle noticeBulletinTitle = titles.get(adapterPosition);
        Intent intent = new Intent(context20, Html5CurrencyActivity.class);
        // default sits between the cases but still only catches values other than 5 and 7, so
        // source 6 gets the project detail event string.
        switch (sourceType) {
            case 5:
                intent.putExtra("Events", R.string.noticebulletin_detail);
                break;
            default:
                intent.putExtra("Events", R.string.noticebulletin_detail_project);
                break;
            case 7:
                intent.putExtra("Events", R.string.noticebulletin_detail);
                intent.putExtra("noticeFlag", 18);//由flag区分公开课公告
                intent.putExtra("openClassId", courseId);
                break;
        }
        intent.putExtra("noticeId", noticeBulletinTitle.getId());
        context20.startActivity(intent);
    }


    private boolean isListNotFilled() {
        // Compares the rows spanned on screen (last visible minus first fully visible, plus one)
        // with every row the finished list would have, headers and footers included. With rows 0
        // to 9 visible, totalCount 45, one footer and no header, 10 is not 46, so the result is
        // true. When everything already fits on screen, the footer stays invisible.
        return (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1) != (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {
        // The page is advanced before the request, because requestData reads pageNum as the page
        // to fetch.
        pageNum = pageNum + 1;
        showFooterLoading();
        requestData();
    }


    private void reload() {
        // Back to page 1, so the next success replaces titles instead of appending to it.
        stopRefreshing();
        pageNum = 1;
        requestData();
    }


    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            // On the early return the click is still reported to the analytics helper, so both
            // exits record it once.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.net_fresh) {
            // The retry reuses the current pageNum rather than going back to page 1.
            requestData();
        } else if (id == R.id.title_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestData() {
        // The full-screen loader appears only while nothing is loaded. Later pages show progress
        // in the footer instead.
        if (titles == null || titles.size() == 0) {// 列表为空时显示等待动画
            showLoading();
        }
        String url;
        RequestParams params = new RequestParams();
        final int requestPage = pageNum;
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        switch (sourceType) {
            case 5:
                url = ApiUrls.getInstance().noticeBulletinFirstPageUrl(context20);
                // Source 5 sends a fixed platformId along with the page parameters.
                params.put("platformId", "13145854983311");
                break;
            case 6:
                url = ApiUrls.getInstance().noticeBulletinUrl(context20);
                params.put("projectId", User.getInstance().getProjectID(context20));
                params.put("classId", User.getInstance().getClassID(context20));
                break;
            case 7:  //公开课公告
                url = ApiUrls.getInstance().openClassNoticeListUrl(context20);
                params.put("courseId", courseId);
                break;
            default:
                // Unknown source types send nothing and leave any loading view already shown in
                // place.
                return;
        }
        // The user token header is set on the shared httpClient before every request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context20));
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Drops callbacks that arrive after the activity is finishing or destroyed.
                if (isDestroyed()) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                if (requestPage != pageNum) {
                    return;
                }
                try {
                    // Decoded with the platform default charset.
                    String string = new String(responseBody);
                    totalCount = ResponseParser.parseTotalCount(string);
                    List<NoticeBulletinTitle> noticeBulletinTitlelist = ResponseParser.parseNoticeBulletinTitles(string);
                    // A null or empty page shows the no-content state and returns before
                    // hideLoading, so the empty container stays visible.
                    if (noticeBulletinTitlelist == null || noticeBulletinTitlelist.size() == 0) {
                        if (pageNum == 1) {
                            titles = new ArrayList<NoticeBulletinTitle>();
                            intermediary.setList(titles);
                            adapter.notifyDataSetChanged();
                            showEmptyView();
                        }
                        showEmptyContent();
                        return;
                    } else {
                        hideFooter();
                    }
                    if (titles != null) {
                        // Page 1 replaces the list reference outright; later pages append to it.
                        if (pageNum == 1) {
                            titles = noticeBulletinTitlelist;
                        } else {
                            titles.addAll(noticeBulletinTitlelist);
                        }
                    }
                    updateList();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (requestPage > 1) {
                        pageNum = requestPage - 1;
                    }
                    showLoadFailed();
                    hideFooter();
                    return;
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
                if (isDestroyed()) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // Shows the retry button and failure text in the empty container. Hiding the
                // footer also clears loadingMore, so a later scroll can try again.
                if (requestPage > 1 && requestPage == pageNum) {
                    pageNum = requestPage - 1;
                }
                showLoadFailed();
                hideFooter();
            }
        });
    }

    private void updateList() {
        if (titles != null) {
            hideEmptyView();
            intermediary.setList(titles);
            // A full data-set change, because page 1 swaps the whole list.
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }


    private void showLoading() {
        net_freshButton.setVisibility(View.GONE);
        showEmptyView();
        if (mTvEmpty != null) {
            mTvEmpty.setText(R.string.wait_for_loading);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        // Hides the empty container 300 ms later, on a Handler bound to the current thread's
        // looper. The mTvEmpty null check skips the work once unbind has cleared the views.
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

    // 请求无异常，但是没有数据，显示空白状态
    private void showEmptyContent() {
        setEmptyHint();
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }


    private void setEmptyHint() {
        if (mTvEmpty != null) {
            if (sourceType == 7) {  //公开课公告
                // Source 7 uses this inline text instead of a string resource. Both branches show
                // the no_content drawable above the text.
                mTvEmpty.setText("\u8001\u5e08\u6ca1\u6709\u53d1\u5e03\u516c\u544a");
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
            } else {
                mTvEmpty.setText(getString(R.string.no_content_new));
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
            }
        }
    }

    private void showLoadFailed() {
        if (mTvEmpty != null) {
            // The retry button is shown only when the text view is still bound.
            net_freshButton.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.load_fail);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
        }
    }

    private void hideFooter() {
        loadingMore = false;
        if (footerLayout != null) {
            // INVISIBLE rather than GONE keeps the footer row's height in the list.
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showFooterLoading() {
        if (footerLayout != null) {
            // The footer is shown only when the list overflows the screen, as judged by
            // isListNotFilled.
            if (isListNotFilled()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isListNotFilled()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    private void showEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (mRlEmpty != null) {
            mRlEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The same steps as reload. The refresh spinner stops at once, before the response
        // arrives.
        stopRefreshing();
        pageNum = 1;
        requestData();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }
}
