/*
 * Shows one discussion thread (title, author, time, reply count, body and attachments) above a
 * paged list of replies, for either of two thread kinds chosen by the fromTag intent extra.
 * onCreate reads the thread summary from the intent, builds the file and reply lists, then calls
 * reloadData, which resets pageNum to 1 and fetches the thread detail; only when that detail
 * succeeds does its handler fill the header and call loadReplies with the same loadType. Replies
 * are requested ten per page; stopping a scroll at the list end calls loadNextPage, which appends
 * the next page, while retry, swipe refresh, posting and deleting all go back through reloadData
 * and replace the list with page one. The loadType value threads through this chain and decides
 * which loading indicator is shown and dismissed, whether a failure replaces the screen, and
 * whether replies are replaced or appended.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyListBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;
import app.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;
import http.OnItemClickListener;

import org.apache.http.Header;

import app.project.StudyProgressCallback;

/**
 * @Description: 沟通讨论详情
 */
public class CommunicationDescActivity extends BaseLoadingActivity implements View.OnClickListener,
        OnItemClickListener {

    /**
     * Sent as pageSize with every reply-list request; together with pageNum it fixes the slice the
     * server returns, e.g. pageNum 3 asks for replies 21 to 30.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Passed to CommunicationDialogFragment as its request code when the reply dialog opens from
     * tv_reply.
     */
    public static final int REQUEST_CODE_REPLY = 200;

    @BindView(R.id.tv_communication_title)
    public TextView tvCommunicationTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_reply_count)
    public TextView tvReplyCount;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    /**
     * Shown in place of mainContent when a detail request fails with a body that parses as
     * BaseBean; tvAbnormal then carries the server's message.
     */
    @BindView(R.id.layout_abnormal)
    public RelativeLayout layoutAbnormal;
    @BindView(R.id.tv_abnormal)
    public TextView tvAbnormal;
    @BindView(R.id.tv_reply)
    public TextView tvReply;
    /**
     * Hidden while layoutAbnormal is up and made visible again by every successful detail
     * response, so a later good reload undoes an earlier error screen.
     */
    @BindView(R.id.main_content)
    public CoordinatorLayout mainContent;
    /**
     * Single-attachment label used by the communication kind (fromTag 47); tapping it opens
     * fileUrl through openUrl.
     */
    @BindView(R.id.tv_file)
    public TextView tvFile;
    /**
     * Multi-attachment list used by the daily kind (fromTag 44), fed from fileList through
     * fileIntermediary.
     */
    @BindView(R.id.rv_file)
    public RecyclerView rvFile;
    /**
     * Container for both attachment forms; hidden by initView and by any detail response that
     * reports no attachment.
     */
    @BindView(R.id.rl_file)
    public RelativeLayout rlFile;
    @BindView(R.id.rv_reply)
    public RecyclerView rvReply;
    /**
     * Made visible together with the loading, empty and network-failure states and set GONE
     * whenever replies are drawn, so it follows those states rather than the list.
     */
    @BindView(com.zalvodex.guorentong.myapplication.R.id.nsv)
    public NestedScrollView nsv;
    /**
     * Its vertical offset gates swipe-refresh, both in the listener added by initView and in the
     * reply list's onScrolled.
     */
    @BindView(R.id.app_bar)
    public AppBarLayout appBar;
    /**
     * Passed to addLoadingViews in onCreate before any request starts.
     */
    @BindView(R.id.fl_desc)
    public FrameLayout flDesc;
    @BindView(R.id.fl_main)
    public FrameLayout flMain;

    /**
     * Set only by the communication-kind detail response; descVo is its data.vo and supplies the
     * header, body and file fields.
     */
    public CommunicationDescBean descBean;
    public CommunicationDescBean.DataBean.VoBean descVo;
    /**
     * Read from the intent with 44 as the default; every branch in this class tests only 44 and
     * 47, so any other value leaves the screen with no requests sent.
     */
    public int fromTag;
    /**
     * Only one of discussBean and dailyDiscussBean is filled in onCreate, the one matching
     * fromTag.
     */
    public CommunicationDiscussListBean.DataBean discussBean;
    public DailyRecordListBean.DataBean dailyDiscussBean;
    /**
     * This summary group comes from the intent extra and is shown by initView until the detail
     * response overwrites the same views.
     */
    public long createTime;
    public String replyCount;
    public String discussTitle;
    public String memberName;
    public String memberId;
    /**
     * Thread id used by every detail, reply-list, delete and post request in this class.
     */
    public String discussId;
    /**
     * Filled from the communication detail response regardless of fileId; onClick only opens it
     * when it is not empty.
     */
    public String fileUrl;
    public String fileName;
    public String fileId;

    /**
     * Footer parts created by initFooter; each footer helper null-checks them before use.
     */
    public RelativeLayout footerLayout;
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public List<CommentDataBean> comments;

    public CommunicationDescFileIntermediary fileIntermediary;
    public LinearLayoutManager fileLayoutManager;
    public RecyclerViewHeaderFooterAdapter fileAdapter;

    public CommunicationDescReplyIntermediary replyIntermediary;
    /**
     * Starts empty and is replaced by the daily detail response's own list, so notifyFileChanged
     * must hand the new object to fileIntermediary, and the file click listener reads this field
     * at tap time to see the current list.
     */
    public List<DailyDescBean.DataBean.EntityBean.FileListBean> fileList = new ArrayList<>();
    public DailyDescBean dailyDescBean;
    public LinearLayoutManager replyLayoutManager;

    public RecyclerViewHeaderFooterAdapter replyAdapter;

    /**
     * Loaded replies in the order the server returned them; page-one loads replace the object and
     * load-more appends to it, and refreshReplyList passes the current object to the intermediary
     * each time.
     */
    public List<CommunicationReplyListBean.DataBean> replyList = new ArrayList<>();

    /**
     * Server-reported total reply count; compared with replyList.size() to decide whether another
     * page exists, and used by isFooterVisible as the expected row count.
     */
    public int replyTotal;

    /**
     * One-based page index: reloadData resets it to 1, loadNextPage raises it before requesting,
     * and a failed load-more lowers it again so the same page is asked for next time.
     */
    public int pageNum = 1;

    /**
     * Keeps further idle scroll events from starting a second page while one is pending; set by
     * the scroll listener and cleared only by hideFooter.
     */
    public boolean isLoadingMore = false;

    /**
     * segId and itemId default to -1 when the intent lacks them and are only forwarded, to the
     * reply dialog and to CommunicationSecondReplyActivity.
     */
    public long segId;
    public long itemId;
    /**
     * Optional screen title; initView hides titleText when it is empty.
     */
    public String title;
    public View emptyView2;
    public PopupWindow popupWindow;
    public TextView popupMessage;
    public ProgressBar popupLoader;
    public boolean isPopupShowing;
    public int popupPosition;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_desc;
    }

    /**
     * Set true only by a successful post in onClick; loadReplies clears it for every loadType
     * except 11, so only the reload after posting scrolls the list back to position 0.
     */
    public boolean needScrollToTop = false;


    /**
     * Reloads the thread detail and page one with loadType 10, which shows the blocking dialog and
     * replaces replyList; called after each delete attempt whatever its outcome.
     */
    private void refreshReplies() {
        reloadData(10);
    }


    /**
     * Sends the thread id and level 1 as a POST to the delete URL, which String.format builds by
     * inserting the reply's id into the template from ApiUrls, so that template needs one matching
     * placeholder.
     */
    private void requestDeleteReply(int position, CommunicationReplyListBean.DataBean dataBean) {
        showLoadingDialog();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("bbsId", discussId);
        params.put("level", 1);
        String requestUrl = String.format(ApiUrls.getInstance().deleteDiaryReplyUrl(this), dataBean.getId());
        httpClient.post(requestUrl, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseStr, Throwable throwable) {
                // Returns without touching views or showing toasts once the activity is finishing
                // or destroyed, since the response can arrive after the user has left.
                if (isDestroyed() || isFinishing()){
                    return;
                }
                try {
                    dismissLoading();
                    // new String on a null body throws, so a failure with no body lands in the
                    // catch and shows the generic toast without reloading.
                    String json = new String(responseStr);
                    BaseBean bean = JsonUtil.fromJson(json, BaseBean.class);
                    // Prefers the server's own message; the fixed fallback text is shown only when
                    // the body has no message.
                    if (!StringUtils.isEmpty(bean.getMessage())){
                        StringUtils.showToast(CommunicationDescActivity.this,bean.getMessage());
                    }else {
                        StringUtils.showToast(CommunicationDescActivity.this,"删除失败");
                    }
                    // Reloads even after a failed delete, so the list shows the server's current
                    // replies rather than a guess.
                    refreshReplies();
                }catch (Exception e){
                    dismissLoading();
                    StringUtils.showToast(CommunicationDescActivity.this,"删除失败");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                try {
                    dismissLoading();
                    String json = new String(responseBytes);
                    BaseBean2 bean = JsonUtil.fromJson(json, BaseBean2.class);
                    // Success here is judged by the body's isSuccess flag, not the HTTP status; a
                    // false flag only adds a toast and still reloads below.
                    if (!bean.isSuccess()){
                        StringUtils.showToast(CommunicationDescActivity.this,"删除失败");
                    }
                    refreshReplies();
                }catch (Exception e){
                    e.printStackTrace();
                    StringUtils.showToast(CommunicationDescActivity.this,"删除失败");
                }
            }
        });
    }

    /**
     * fileIntermediary was built with the initial empty list, so after the daily response swaps in
     * a new list object it must be handed over through setFiles before the adapter redraws.
     */
    private void notifyFileChanged() {
        if (fileList != null) {
            fileIntermediary.setFiles(fileList);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header from the intent summary so it is not blank while the detail loads; the
     * attachment views start hidden because only the detail response tells which form, if any,
     * applies.
     */
    private void initView() {

        if (StringUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        tvCommunicationTitle.setText(discussTitle);

        // Falls back to the member id when the summary carries no member name.
        if (!StringUtils.isEmpty(memberName)) {
            tvName.setText(memberName);
        } else {
            tvName.setText(memberId);
        }
        // createTime is the long from the intent summary, formatted to minute precision; the
        // detail response later formats its own time the same way.
        tvTime.setText(TimeFormatUtils.formatTime(createTime, "yyyy-MM-dd HH:mm"));
        tvReplyCount.setText(replyCount);

        // Cleared here and filled only by a detail response with non-empty content.
        tvDesc.setText("");

        tvReply.setOnClickListener(this);
        tvFile.setOnClickListener(this);
        tvFile.setVisibility(View.GONE);
        rlFile.setVisibility(View.GONE);

        // AppBarLayout reports an offset of 0 when fully expanded and negative values while
        // collapsed; swipe-refresh is allowed only when expanded, except that a refresh already
        // running keeps the layout enabled instead of being disabled mid-refresh. refreshLayout
        // comes from the base activity.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Pushes the current replyList object to the intermediary and redraws; hideLoading and hiding
     * nsv clear any loading or empty state left from before.
     */
    private void refreshReplyList() {
        if (replyList != null ) {
            hideLoading();
            nsv.setVisibility(View.GONE);
            replyIntermediary.setReplies(replyList);
            replyAdapter.notifyDataSetChanged();
            // needScrollToTop is true only on the reload after a successful post, so other reloads
            // keep the scroll position.
            if (needScrollToTop) {
                rvReply.smoothScrollToPosition(0);
            }
        } else {
            showEmpty();
            nsv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also clears isLoadingMore, which lets the next idle scroll start a page again; INVISIBLE
     * keeps the footer's space in the list.
     */
    private void hideFooter() {
        isLoadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wires the attachment list and its tap handling; must run before a daily detail response
     * arrives, because notifyFileChanged uses fileIntermediary and fileAdapter.
     */
    private void initFileList() {
        fileLayoutManager = new LinearLayoutManager(this);
        fileIntermediary = new CommunicationDescFileIntermediary(this, fileList);
        rvFile.setLayoutManager(fileLayoutManager);
        fileAdapter = new RecyclerViewHeaderFooterAdapter(fileLayoutManager, fileIntermediary);
        rvFile.setAdapter(fileAdapter);
        fileIntermediary.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Adapter positions count header rows first, so they are subtracted to index
                // fileList; with one header, adapter position 2 maps to fileList.get(1).
                position = position - fileAdapter.getHeaderCount();
                DailyDescBean.DataBean.EntityBean.FileListBean fileListBean = fileList.get(position);
                openUrl(fileListBean.getFileUrl());
            }
        });
    }

    /**
     * Inflated without a parent; must run before initReplyList, which adds footerView to the reply
     * adapter.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * Builds the reply adapter with the footer row and attaches the scroll listener that drives
     * load-more, plus the row and delete-icon tap handlers.
     */
    private void initReplyList() {
        replyLayoutManager = new LinearLayoutManager(this);
        replyIntermediary = new CommunicationDescReplyIntermediary(CommunicationDescActivity.this, replyList, fromTag);
        rvReply.setLayoutManager(replyLayoutManager);
        replyAdapter = new RecyclerViewHeaderFooterAdapter(replyLayoutManager, replyIntermediary);
        replyAdapter.addFooterView(footerView);
        rvReply.setAdapter(replyAdapter);

        rvReply.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // itemCount counts headers and replies but not the footer; with no header and 10
                // replies it is 10, so the last reply (position 9) or the footer (position 10)
                // reaching view satisfies lastPosition >= 9.
                int lastPosition = replyLayoutManager.findLastVisibleItemPosition();
                int itemCount = replyAdapter.getContentItemCount() + replyAdapter.getHeaderCount();
                // All five conditions must hold: the scroll has stopped, the end is in view, no
                // page is pending, the server has more than is loaded (e.g. 25 > 20), and at least
                // one page already arrived.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition >= itemCount - 1
                        && !isLoadingMore && replyTotal > replyList.size() && replyList.size() > 0) {
                    isLoadingMore = true;
                    loadNextPage();
                } else if (replyTotal == replyList.size()) {
                    showFooterNoMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative top on the first visible row means the list is scrolled into its
                // content, so nested scrolling is switched off and the list's scrolling is not
                // passed to the CoordinatorLayout; back at the top it is switched on, and
                // swipe-refresh is re-enabled only if the app bar is also fully expanded (offset
                // 0).
                if (recyclerView.getChildCount() != 0 && recyclerView.getChildAt(0).getTop() < 0) {
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    recyclerView.setNestedScrollingEnabled(true);

                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        int offset = appBarLayoutBehavior.getTopAndBottomOffset();
                        if (offset == 0) {
                            refreshLayout.setEnabled(true);
                        }
                    }
                }
            }


        });

        // Row taps go to this activity's onItemClick; delete taps are handled by the listener
        // below, which opens the confirmation dialog only for the iv_delete view.
        replyIntermediary.setItemClickListener(this);
        replyIntermediary.setReplyClickListener(new CommunicationDescReplyIntermediary.ReplyClickListener() {
            @Override
            public void onItemClick3(View v, CommunicationReplyListBean.DataBean dataBean, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (v.getId() == R.id.iv_delete) {
                    showDeleteReplyDialog(position, dataBean);
                }
            }
        });
    }

    /**
     * Compares the rows on screen with all rows the list should hold (replyTotal plus headers and
     * footers); unequal means the list overflows the screen. With replyTotal 10, no header and one
     * footer the target is 11: rows 0 to 5 on screen give 6, so true; all 11 on screen give false.
     */
    private boolean isFooterVisible() {
        int totalCount = replyLayoutManager.findLastVisibleItemPosition()
                - replyLayoutManager.findFirstCompletelyVisibleItemPosition() + 1;
        int actualCount = replyTotal + replyAdapter.getHeaderCount() + replyAdapter.getFooterCount();
        return totalCount != actualCount;
    }

    /**
     * Raises pageNum before the request so loadReplies asks for the following page; loadType 9
     * makes the response append rather than replace, and the detail is not fetched again.
     */
    private void loadNextPage() {
        pageNum++;
        showFooterLoading();
        if (httpClient == null) {
            return;
        }

        if (fromTag == 44) {
            loadReplies(9, 44);
        } else if (fromTag == 47) {
            loadReplies(9, 47);
        }


    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it; an empty URL only shows a
     * toast.
     */
    private void openUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else {
            StringUtils.showToast(this, getString(R.string.look_document_fault));
        }
    }


    /**
     * @Description 调起输入法
     */
    public InputMethodManager inputMethodManager;

    /**
     * Gets the input method service through tvReply's context and toggles the soft keyboard, with
     * HIDE_NOT_ALWAYS as the hide flag.
     */
    private void toggleInputMethod() {
        inputMethodManager = (InputMethodManager) tvReply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    // fromTag: 44 daily discussion, 47 communication discussion
    private void reloadData(int loadType) {
        // Reset before the detail request, because its success handler chains straight into
        // loadReplies, which sends pageNum.
        pageNum = 1;
        if (fromTag == 44) {
            loadDailyDetail(loadType, 44);
        } else if (fromTag == 47) {
            loadDescDetail(loadType, 47);
        }

    }

    /**
     * Fetches the communication-kind detail; on success it fills the header and the single-file
     * label, then calls loadReplies with the same loadType and tag.
     */
    private void loadDescDetail(final int loadType, final int tag) {
        // Only the first load shows the full loading view here; the other types rely on the
        // indicators loadReplies shows after the detail succeeds.
        if (loadType == 7) {
            showLoading();
            nsv.setVisibility(View.VISIBLE);

        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String detailUrl = ApiUrls.getInstance().communicationReplyDescUrl(this, discussId);
        httpClient.get(detailUrl, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseStr, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // Only a swipe refresh has a spinner to stop; the other types clear their own
                    // indicators elsewhere.
                    if (loadType == 8) {
                        stopRefreshing();
                    }
                    // If the error body parses, the whole content area is swapped for
                    // layoutAbnormal with the server's message, whatever the loadType.
                    String json = new String(responseStr);
                    BaseBean bean = new Gson().fromJson(json, BaseBean.class);
                    layoutAbnormal.setVisibility(View.VISIBLE);
                    mainContent.setVisibility(View.GONE);
                    tvAbnormal.setText(bean.getMessage());
                } catch (Exception e) {
                    // Reached when the body is missing or not JSON: a toast always, and the
                    // network-failure view unless this was a load-more.
                    StringUtils.showToast(CommunicationDescActivity.this, getString(R.string.net_abnormal));
                    if (loadType != 9) {
                        showNetFail();
                        nsv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Undoes any error screen left by an earlier failed detail request.
                    mainContent.setVisibility(View.VISIBLE);
                    layoutAbnormal.setVisibility(View.GONE);
                    String json = new String(responseBytes);
                    descBean = JsonUtil.fromJson(json, CommunicationDescBean.class);
                    descVo = descBean.getData().getVo();

//                    设置详情
                    tvCommunicationTitle.setText(descVo.getTitle());
                    tvName.setText(descVo.getMemberName());
                    tvTime.setText(TimeFormatUtils.formatTime(descVo.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    tvReplyCount.setText(descVo.getReplyCount());

                    if (StringUtils.isEmpty(descVo.getContent())) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                        String wrappedStr = descVo.getContent();
                        tvDesc.setText(wrappedStr);
                    }
//                    设置文件
                    fileUrl = descVo.getFileUrl();
                    // A non-empty fileId shows the attachment as the single tvFile label; rvFile
                    // is hidden because the communication kind carries at most this one file.
                    if (!StringUtils.isEmpty(descVo.getFileId())) {
                        rlFile.setVisibility(View.VISIBLE);
                        tvFile.setVisibility(View.VISIBLE);
                        rvFile.setVisibility(View.GONE);
                        tvFile.setText(descVo.getFileName());
                    } else {
                        rlFile.setVisibility(View.GONE);
                    }
                    // The reply list is requested only after the header has been filled
                    // successfully.
                    loadReplies(loadType, tag);
                } catch (Exception e) {
                    // A parse or binding error stops both loading indicators and skips the reply
                    // request, leaving the header as it was.
                    e.printStackTrace();
                    hideLoading();
                    stopRefreshing();
                    StringUtils.showToast(CommunicationDescActivity.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    // loadType: 7 first load, 8 swipe refresh, 9 load more, 10 after deleting a reply, 11 after posting a reply
    private void loadReplies(final int loadType, final int tag) {
        // Chooses the indicator by loadType: the full loading view for 7, the blocking dialog for
        // 10 and 11, nothing for 8 and 9, whose spinner or footer is already showing.
        if (loadType == 7) {
            needScrollToTop = false;
            showLoading();
            nsv.setVisibility(View.VISIBLE);
        } else if (loadType == 10) {
            needScrollToTop = false;
            showLoadingDialog();
        } else if (loadType == 11){
            // loadType 11 alone leaves needScrollToTop as the post callback set it.
            showLoadingDialog();
        } else {
            needScrollToTop = false;
        }
        // The token header is added again before each request on the shared client.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("bbsId", discussId);

        // Stays empty for any tag other than 44 and 47.
        String requestUrl = "";
        if (tag == 44) {
            requestUrl = ApiUrls.getInstance().dailyReplyListUrl(this);
        } else if (tag == 47) {
            requestUrl = ApiUrls.getInstance().communicationReplyListUrl(this);
        }

        httpClient.get(requestUrl, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseStr, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // Each branch undoes the indicator that the same loadType turned on earlier.
                    if (loadType == 8) {
                        stopRefreshing();
                    }
                    if (loadType == 10 || loadType == 11){
                        dismissLoading();
                    }
                    if (loadType != 9) {
                        showNetFail();
                        nsv.setVisibility(View.VISIBLE);
                    } else {
                        // Only a load-more keeps the current list on screen; lowering pageNum
                        // undoes loadNextPage's increment so the next attempt requests the same
                        // page.
                        pageNum--;
                    }
                    hideFooter();
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    nsv.setVisibility(View.GONE);
                    dismissLoading();
                    String json = new String(responseBytes);
                    CommunicationReplyListBean bean = JsonUtil.fromJson(json, CommunicationReplyListBean.class);

                    // The count arrives as a string: empty becomes 0, and a non-numeric value
                    // makes parseInt throw into the catch, which stops refreshing and hides the
                    // footer.
                    String totalCount = bean.getPage().getTotalCount();
                    if (!StringUtils.isEmpty(totalCount)) {
                        replyTotal = Integer.parseInt(totalCount);
                    } else {
                        replyTotal = 0;
                    }
                    stopRefreshing();
                    List<CommunicationReplyListBean.DataBean> data = bean.getData();
                    // An empty or missing page hides the footer and returns before replyList
                    // changes. Outside load-more it also shows the empty view.
                    if (data == null || data.size() == 0) {
                        hideFooter();
                        if (loadType != 9) {
                            showEmpty();
                            nsv.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // Hides the footer after a non-empty page, which also clears isLoadingMore for
                    // the next load-more.
                    hideFooter();

                    if (replyList != null) {
                        // Page-one loads replace the list with the new page; load-more appends,
                        // e.g. 10 loaded plus a page of 10 gives 20.
                        if (loadType == 8 || loadType == 7
                        || loadType == 10 || loadType == 11) {
                            replyList = data;
                        } else {
                            replyList.addAll(data);
                        }

                    }

                    // Redraws with the new or extended list and, after a post, scrolls back to the
                    // first row.
                    refreshReplyList();


                } catch (Exception e) {
                    // Any parse failure leaves replyList as it was and only stops the spinner and
                    // hides the footer.
                    e.printStackTrace();
                    stopRefreshing();
                    hideFooter();
                }
            }
        });
    }

    /**
     * Fetches the daily-kind detail; on success it fills the header and the multi-file list, then
     * calls loadReplies with the same loadType and tag, which shows the dialog again for 10 and
     * 11.
     */
    private void loadDailyDetail(final int loadType, final int tag) {
        if (loadType == 7) {
            nsv.setVisibility(View.VISIBLE);
            showLoading();
        } else if (loadType == 10 || loadType == 11){
            showLoadingDialog();
        }

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String detailUrl = ApiUrls.getInstance().dailyReplyDescUrl(this, discussId);
        httpClient.get(detailUrl, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseStr, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    // The failure handling mirrors loadDescDetail, with the extra dismissal of the
                    // blocking dialog opened above for 10 and 11.
                    if (loadType == 8) {
                        stopRefreshing();
                    }
                    if (loadType == 10 || loadType == 11){
                        dismissLoading();
                    }
                    String json = new String(responseStr);
                    BaseBean bean = new Gson().fromJson(json, BaseBean.class);
                    layoutAbnormal.setVisibility(View.VISIBLE);
                    mainContent.setVisibility(View.GONE);
                    tvAbnormal.setText(bean.getMessage());
                } catch (Exception e) {
                    StringUtils.showToast(CommunicationDescActivity.this, getString(R.string.net_abnormal));
                    if (loadType != 9) {
                        showNetFail();
                        nsv.setVisibility(View.VISIBLE);
                    }
                    // The dialog is dismissed here too, so a failed reload after delete or post
                    // does not leave it open.
                    dismissLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    mainContent.setVisibility(View.VISIBLE);
                    layoutAbnormal.setVisibility(View.GONE);
                    String json = new String(responseBytes);
                    dailyDescBean = JsonUtil.fromJson(json, DailyDescBean.class);

                    DailyDescBean.DataBean.EntityBean entity = dailyDescBean.getData().getEntity();

//                    设置详情
                    tvCommunicationTitle.setText(entity.getTitle());
                    tvName.setText(entity.getMemberName());
                    tvTime.setText(TimeFormatUtils.formatTime(entity.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    // A blank comment count is shown as "0" rather than an empty label.
                    if (StringUtils.isEmpty(entity.getCommentNumber())) {
                        tvReplyCount.setText("0");
                    } else {
                        tvReplyCount.setText(entity.getCommentNumber());
                    }
                    if (StringUtils.isEmpty(entity.getContent())) {
                        tvDesc.setVisibility(View.GONE);
                    } else {
                        tvDesc.setVisibility(View.VISIBLE);
                        tvDesc.setText(entity.getContent());
                    }


//                    设置文件
                    fileList = entity.getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        rlFile.setVisibility(View.VISIBLE);
                        tvFile.setVisibility(View.GONE);
                        rvFile.setVisibility(View.VISIBLE);
                        notifyFileChanged();
                    } else {
                        rlFile.setVisibility(View.GONE);
                    }
                    loadReplies(loadType, tag);
                } catch (Exception e) {
                    // Clears every indicator either path may have shown and skips the reply
                    // request.
                    e.printStackTrace();
                    dismissLoading();
                    hideLoading();
                    nsv.setVisibility(View.GONE);
                    stopRefreshing();
                    StringUtils.showToast(CommunicationDescActivity.this, getString(R.string.net_abnormal));
                }
            }
        });
    }


    /**
     * A retry from the failure view repeats the full first load, detail and page one.
     */
    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        reloadData(7);
    }

    /**
     * Sets the whole window's alpha, where 1.0 is fully opaque and smaller values let more of what
     * lies behind show through.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        reloadData(8);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A fast repeat tap returns early but still reports the click to SensorsDataAutoTrackHelper,
     * as the normal path does at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_file:
                // fileUrl is only set by the communication detail, so for the daily kind this
                // branch opens nothing.
                if (!StringUtils.isEmpty(fileUrl)) {
                    openUrl(fileUrl);
                }
                break;
            case R.id.tv_reply:
                FragmentManager manager = getSupportFragmentManager();
                // The dialog gets the shared httpClient and the thread id for both id arguments;
                // its callback reports the post result back here.
                CommunicationDialogFragment dialogFragment = new CommunicationDialogFragment(fromTag,
                        REQUEST_CODE_REPLY, httpClient, segId, itemId, discussId, discussId, "1",
                        new StudyProgressCallback() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                                // Shows the server's message only when the failure body parses and
                                // reports no success.
                                String json = new String(responseBytes);
                                BaseBean bean = new Gson().fromJson(json, BaseBean.class);
                                if (!bean.isSuccess()) {
                                    StringUtils.showToast(CommunicationDescActivity.this, bean.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                                String json = new String(responseBytes);
                                CommunicationReplyBean replyBean = new Gson().fromJson(json, CommunicationReplyBean.class);
                                if (replyBean.isSuccess()) {
                                    StringUtils.showToast(CommunicationDescActivity.this, getString(R.string.publish_success));
                                    // Set before reloading with loadType 11, the only type that
                                    // keeps it, so the refreshed list scrolls to its first row.
                                    needScrollToTop = true;
                                    reloadData(11);
                                } else {
                                    StringUtils.showToast(CommunicationDescActivity.this, getString(R.string.publish_fail));
                                }
                            }
                        });
                dialogFragment.show(manager, "CommunicationDialogFragment");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base class sees the setting while it builds the
        // screen.
        setContentInDetail(true);
        super.onCreate(savedInstanceState);
        addLoadingViews(flDesc);
        nsv.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            fromTag = intent.getIntExtra("fromTag", 44);
            // The parcelable extra matching fromTag is read and dereferenced directly, so a caller
            // must supply it for the tag it passes.
            if (fromTag == 44) {
                dailyDiscussBean = intent.getParcelableExtra("dailyDiscuss");
                discussId = dailyDiscussBean.getId();
                discussTitle = dailyDiscussBean.getTitle();
                memberName = dailyDiscussBean.getMemberName();
                memberId = dailyDiscussBean.getMemberId();
                createTime = dailyDiscussBean.getCreateTime();
                replyCount = dailyDiscussBean.getCommentNumber();
            } else if (fromTag == 47) {
                discussBean = intent.getParcelableExtra("communicationDiscuss");
                discussId = discussBean.getId();
                discussTitle = discussBean.getTitle();
                memberName = discussBean.getMemberName();
                memberId = discussBean.getMemberId();
                createTime = discussBean.getCreateTime();
                replyCount = discussBean.getReplyCount();
            }
            // Missing ids default to -1 and are only forwarded to the reply dialog and the
            // second-reply screen.
            segId = intent.getLongExtra("segId", -1);
            itemId = intent.getLongExtra("itemId", -1);
            title = intent.getStringExtra("title");
        }

        // Order matters: the footer must exist before initReplyList adds it, and both adapters
        // must exist before reloadData's responses use them.
        initFooter();

        initView();
        initFileList();
        initReplyList();
        reloadData(7);
    }


    @Override
    public void onItemClick(View v, int pos) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (fromTag == 44) {
            // Adapter positions include header rows, so they are subtracted to index replyList;
            // with one header, tapping position 3 opens replyList.get(2).
            CommunicationReplyListBean.DataBean replyBean =
                    replyList.get(pos - replyAdapter.getHeaderCount());
            Intent i = new Intent(this, CommunicationSecondReplyActivity.class);
            i.putExtra("fromTag", 44);
            i.putExtra("communicationDiscussReply", replyBean);
            i.putExtra("itemId", itemId);
            i.putExtra("segId", segId);
            // floorFlag is that same zero-based index into replyList.
            i.putExtra("floorFlag", pos - replyAdapter.getHeaderCount());
            i.putExtra("title", title);
            startActivity(i);
        } else if (fromTag == 47) {

            CommunicationReplyListBean.DataBean replyBean =
                    replyList.get(pos - replyAdapter.getHeaderCount());
            Intent i = new Intent(this, CommunicationSecondReplyActivity.class);
            i.putExtra("communicationDiscussReply", replyBean);
            i.putExtra("fromTag", 47);
            i.putExtra("itemId", itemId);
            i.putExtra("segId", segId);
            i.putExtra("floorFlag", pos - replyAdapter.getHeaderCount());
            i.putExtra("title", title);
            startActivity(i);
        }
    }


    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.Builder dialogBuilder;

    /**
     * Dismisses any dialog still held before building a new one, so only the latest confirmation
     * is shown; the captured dataBean identifies the reply to delete.
     */
    private void showDeleteReplyDialog(int position,CommunicationReplyListBean.DataBean dataBean) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);

        dialogBuilder.setTitle(getString(R.string.confirm_delete_daily_comment));
        dialogBuilder.setPositiveButton(getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request starts first, showing its own loading dialog, and
                        // then this confirmation closes.
                        requestDeleteReply(position, dataBean);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

        dialog = dialogBuilder.createDialog(0);
        // Outside taps do not close it; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * The footer is made visible only when isFooterVisible reports that the list overflows the
     * screen; otherwise it stays invisible but still takes its space.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isFooterVisible()) {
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

    /**
     * Same visibility rule as showFooterLoading, with the spinner removed and the no-more text
     * set.
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isFooterVisible()) {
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

}
