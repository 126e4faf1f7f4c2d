/*
 * Shows the paged list of issued invoices in a pull-to-refresh RecyclerView with a loading footer,
 * and lays a frame of loading, no-data and network-failure views over the list. requestInvoiceList
 * parses each page with Gson into invoiceList, and refreshList hands that list to
 * MineBillFinishIntermediary, which is wrapped by a header/footer adapter. Page 1 replaces the
 * list and later pages append to it. pageNum is shared state: refresh, retry and visibility
 * changes reset it to 1, reaching the end of the list raises it, and a failed request steps it
 * back. Item taps open the invoice image, fetch invoice details for a re-issue dialog, show the
 * failure reason or open the invoice detail screen.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineInvoiceFinishListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2;

import app.util.ApiUrls;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import app.api.ApiClientManager;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;

import org.apache.http.Header;

/**
 *我的--订单管理--开发票 已开发票界面
 */

public class BillFinishFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseDialogFragment.DialogCallback {
    /**
     * Sent as pageSize on every request; load more is decided by comparing totalCount with
     * invoiceList.size(), not by this size.
     */
    public static final int PAGE_SIZE = 10;
    public View footerView;
    public TextView footerMessageText;
    public ProgressBar footerProgressBar;
    public LinearLayoutManager layoutManager; //LinearLayoutManger
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;//RecyclerView适配器
    public List<MineInvoiceFinishListBean.DataBean> invoiceList = new ArrayList<>();//已开票的数据
    public MineBillFinishIntermediary intermediary;//RecyclerView 中介者
    /**
     * Parsed from the response's page.totalCount; the scroll listener loads another page only
     * while this exceeds invoiceList.size().
     */
    public int totalCount;
    /**
     * Set just before loadNextPageData and cleared by hideFooter on every response path, so a
     * repeated idle scroll event at the end does not start a second request for the same page.
     */
    public boolean isLoadingMore = false;//是否在加载更多的标志
    /**
     * 1-based page index sent as pageNum.
     */
    public int pageNum = 1;
    public PopupWindow popupWindow;
    public CustomBVideoDialog.Builder dialogBuilder;//课程被停掉弹窗item中间变量
    public CustomBVideoDialog courseStopDialog;//课程被停掉弹窗中间变量
    public MineInvoiceFinishListBean invoiceListBean;
    /**
     * Holds 22 until onActivityCreated reads the argument stored by newInstance.
     */
    public int orderTag=22;
    @BindView(R.id.rv_order)
    public RecyclerView rvOrder;
    @BindView(R.id.srl_order)
    public SwipeRefreshLayout srlOrder;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.recycle_view_layoutid)
    public RelativeLayout ll_content;
    public RelativeLayout footerLayout;//Footer View;

    /**
     * Stores orderTag under the "orderTag" key, which onActivityCreated reads back.
     */
    public static BillFinishFragment newInstance(int orderTag) {
        BillFinishFragment fragment = new BillFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderTag", orderTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine_bill_finish;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The fallback 19 applies only when arguments exist but lack the key; with no
            // arguments at all the field keeps 22.
            orderTag = arguments.getInt("orderTag", 19);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 25 reloads from page 1; any other result leaves the list unchanged.
        if (resultCode==25){
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helpers below use the @BindView fields and the inherited state views, so they rely
        // on super having set these up first.
        View view=super.onCreateView(inflater, container, savedInstanceState);
        // The order matters: initList adds footerView to the adapter, so initFooterView must run
        // before it, and setupListeners reads layoutManager and headerFooterAdapter, which
        // initList creates.
        addStateViews();
        initFooterView();
        initList();
        setupListeners();
        hideNetState();
        return view;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once rather than when the response arrives; an empty
        // list shows the overlay's loading view instead.
        stopRefreshing();
        pageNum = 1;
        requestInvoiceList();
    }
    @Override
    public void onFragmentReady(BaseDialogFragment loadingDialogFragment) {

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Reloads page 1 on every visibility change, both when shown and when hidden, since
        // visible is not checked.
        reloadData();
    }

    @Override
    public void onFragmentEvent(BaseDialogFragment dialogFragment, int eventID) {
        // Any event from the re-issue dialog, whatever its eventID, reloads the list from page 1.
        onRefresh();
    }

    @Override
    public void onRetryClick(View v) {
        reloadData();
    }

    /**
     * 请求已开票列表
     */
    private void requestInvoiceList() {

        // The full-screen loading view appears only when there is no data yet; on refresh or load
        // more the current rows stay visible.
        if (invoiceList==null||invoiceList.size() == 0) {
            showLoadingView();
        }
        // With no client, no request is made and the overlay stays as set above.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // The user token header is set on the shared client before every list request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().invoiceFinishListUrl(getActivity());

        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks can arrive after the fragment is detached, when views and
                // getActivity() may no longer be usable, so the response is dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    String respStr = new String(responseBody);
                    ll_content.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
               invoiceListBean = gson.fromJson(respStr, MineInvoiceFinishListBean.class);
                    // A missing page object or a non-numeric count throws here and lands in the
                    // catch below, which steps pageNum back.
                    totalCount = Integer.parseInt(invoiceListBean.getPage().getTotalCount());
                    List<MineInvoiceFinishListBean.DataBean> newInvoiceList =  invoiceListBean.getData();
                    // An empty first page shows the empty state; an empty later page only hides the
                    // footer. Both return early, skipping hideNetState below.
                    if (newInvoiceList == null || newInvoiceList.size() == 0) {
                        hideFooter();
                        if (pageNum == 1) {
                            showErrorState();
                        }
                        return;
                    } else {
                        hideFooter();
                        if (invoiceList != null) {
                            if (pageNum == 1) {
                                // Page 1 replaces the reference with the parsed list, so later
                                // pages are appended to that list object.
                                invoiceList = newInvoiceList;
                            } else {
                                invoiceList.addAll(newInvoiceList);
                            }
                        }
                            // Hands the updated list to the intermediary and redraws.
                            refreshList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideFooter();
                    // Example: if parsing page 3 fails, pageNum drops to 2, so the next load more
                    // asks for page 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
                // Reached after a filled page or a parse failure; it clears the loading overlay.
                hideNetState();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                // pageNum steps back so the failed page is requested again; onRetryClick reloads
                // from page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Despite its name, showEmptyView shows netFailView, the network-failure view with
                // retry.
                showEmptyView();
                hideFooter();
            }
        });
    }

    /**
     * Clears the load-more flag on every response path; INVISIBLE keeps the footer's space in the
     * list instead of collapsing it.
     */
    private void hideFooter() {
        isLoadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏
     */
    private void hideNetState() {
        // Hides the whole overlay frame, and with it whichever state view was showing.
        flNetState.setVisibility(View.GONE);
    }
    /**
     * 刷新列表
     */
    private void refreshList() {
        if (invoiceList!= null) {
            flNetState.setVisibility(View.GONE);
            // setData is needed because a page-1 response replaces invoiceList, so the
            // intermediary would still hold the list it was given in initList.
            intermediary.setData(invoiceList);
            headerFooterAdapter.notifyDataSetChanged();
        } else {
            showErrorState();
        }
    }
    /**
     * 初始化List查看更多view
     */
    private void initFooterView() {
        // Inflated with no parent; initList attaches it to the adapter as a footer.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessageText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * 初始化界面List
     */
    private void initList() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary starts with the current, initially empty, list; refreshList later
        // passes it the new one.
        intermediary = new MineBillFinishIntermediary(getActivity(), invoiceList);
        if (rvOrder != null) {
            rvOrder.setLayoutManager(layoutManager);
        }
        //订单详情点击事件监听
        intermediary.setOnItemClickListener(new MineBillFinishIntermediary.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MineInvoiceFinishListBean.DataBean data, int position) {
                // The intermediary reports which child view was tapped, and the case is chosen by
                // that view's id.
                switch (view.getId()) {
                    case R.id.ivInvoice:
                        //View为发票图片
                        String imgUrl = data.getInvoiceUrl();
                        LogUtils.e("BillFinishFragment", "发票图片----" + imgUrl);
                        if (!StringUtils.isEmpty(imgUrl)) {
                            openUrl(imgUrl);
                        }
                        break;
                    case R.id.tvInvoicingAgain:
                        //View为重新开票
                        LogUtils.e("BillFinishFragment", "重新开票");
                        // The loading dialog is dismissed in both callbacks below.
                        showLoadingDialog();
                        RequestParams params = new RequestParams();
                        params.put("id", data.getId());
                        // This request goes out on a client created by ApiClientManager, not on
                        // httpClient, and sets no u-token header itself.
                        ApiClientManager.getInstance(getActivity()).createClient().get(ApiUrls.getInstance().invoiceDetailUrl(getActivity()), params, new JsonResponseHandler() {
                           @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                if (!isAdded()) {
                                    return;
                                }
                               dismissLoading();
                            }
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                if (!isAdded()) {
                                    return;
                                }
                                dismissLoading();
                                try {
                          // A body without data or invoice throws here and is reported by the
                          // toast in the catch.
                          InvoiceDescResponseBean bean = JsonUtil.fromJson(new String(responseBody), InvoiceDescResponseBean.class);
                                        // Opens the bottom dialog in mode 2 with the fetched
                                        // invoice; with this fragment as listener, onFragmentEvent
                                        // reloads the list when the dialog reports an event.
                                        BaseDialogFragment billBottomDialog= BillBottomDialog.newInstanceForInvoice(2,bean.getData().getInvoice());

                                        billBottomDialog.setListener(BillFinishFragment.this);
                                        billBottomDialog.show(getChildFragmentManager(), BillBottomDialog.TAG);
                                    } catch (Exception e) {
                                   StringUtils.showToast(getActivity(),"网络异常");
                                    }

                            }
                        });
                        break;
                    case R.id.tvReason:
                        //失败原因
                        LogUtils.e("BillFinishFragment", "失败原因");
                          // Shows the row's errorInfo in a bottom sheet titled with the
                          // failure-reason label.
                          BackReasonBottomSheetDialogFragment2.newInstance(data.getErrorInfo(), "失败原因")
                                .show(getChildFragmentManager(), "Dialog");
                        break;
                    case R.id.tv_bill_info:
                    case R.id.tv_bill_info2:
                        //发票详细信息
                        LogUtils.e("BillFinishFragment", "发票信息");
                        // Both bill-info views open the invoice detail screen for the row's id.
                        BillDescActivity.Companion.start(getActivity(),data.getId());
                        break;
                }
            }
        });

        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (headerFooterAdapter != null) {
            // The footer sits after the content rows, so it is not counted in getContentItemCount.
            headerFooterAdapter.addFooterView(footerView);
        }
        if (rvOrder != null) {
            rvOrder.setAdapter(headerFooterAdapter);
        }
        if (srlOrder != null) {
            srlOrder.setColorSchemeResources(R.color.colorPrimary);
        }

    }

    /**
     * 初始化界面事件监听
     */
    private void setupListeners() {
        srlOrder.setOnRefreshListener(this);
        // Load more is decided only when scrolling stops, not on every scroll step.
        rvOrder.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Counts content and header rows but not the footer. Example: 10 rows and no
                // header give itemCount 10, so loading starts once position 9 or later, the last
                // row or the footer, is visible.
                int itemCount = headerFooterAdapter.getContentItemCount() + headerFooterAdapter.getHeaderCount();
                //当滑到页末时才加载更多的数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount - 1 && !isLoadingMore
                        && totalCount > invoiceList.size() && invoiceList.size() > 0) {
                    isLoadingMore = true;
                    loadNextPageData();
                } else if (totalCount == invoiceList.size()) {
                    showFooterNoMore();
                }
            }
        });
    }

    /**
     * 显示加载更多
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            // The footer is shown only when the rows overflow the screen; a list that fits
            // entirely keeps it invisible.
            if (isListScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessageText != null) {
            footerMessageText.setText(R.string.loading);
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private boolean isListScrollable() {
        // Counts visible positions and compares them with every item the adapter holds. Example:
        // totalCount 3, no header and one footer give 4; if positions 0 to 3 are all on screen, 4
        // equals 4 and the list counts as not scrollable.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1
                != totalCount + headerFooterAdapter.getHeaderCount()+headerFooterAdapter.getFooterCount();
    }

    private void loadNextPageData() {
        // Raised before the request; the failure and parse-error paths step it back so the same
        // page is requested again.
        pageNum++;
        showFooterLoading();
        requestInvoiceList();
    }

    /**
     * 显示没有更多数据
     */
    private void showFooterNoMore() {
        if (footerLayout != null) {
            if (isListScrollable()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgressBar != null) {
            footerProgressBar.setVisibility(View.GONE);
        }
        if (footerMessageText != null) {
            footerMessageText.setText(R.string.no_more_data);
        }
    }

    /**
     * 重新加载
     */
    private void reloadData() {
        // Same steps as onRefresh: stop the spinner and load page 1.
        stopRefreshing();
        pageNum = 1;
        requestInvoiceList();
    }

    private void stopRefreshing() {
        if (srlOrder != null) {
            srlOrder.setRefreshing(false);
        }
    }

    /**
     * 加载网络数据失败
     * 无数据图片
     */
    private void showErrorState() {
        // Shows only emptyView, the no-data image, used when page 1 comes back empty.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
    /**
     * 请求数据点击重试
     * 初始展示界面
     */
    private void showEmptyView() {
        // Shows only netFailView, whose retry leads to onRetryClick.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }
    /**
     * View 请求数据点击重试
     * 初始展示界面
     */
    private void addStateViews() {
        // Puts the inherited empty, network-failure and loading views into one frame, which the
        // show methods then switch between by visibility.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
    }

    private void showLoadingView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 课程被停招弹窗
     * <p> @param message body
     */
    private void showInvoiceDialog(String message, final int type, final String id) {
        // Dismisses any earlier dialog so only one is open at a time.
        if (courseStopDialog != null) {
            courseStopDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        dialogBuilder.setTitle(message);
        String positiveText = "";
        // Types 0 and 1 share the same re-enroll label; any other type gets a close label.
        switch (type) {
            case 0:
                positiveText = getString(R.string.afresh_enroll);
                break;
            case 1:
                positiveText = getString(R.string.afresh_enroll);
                break;
            default:
                positiveText = getString(R.string.close);
                break;
        }

        dialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The list is reloaded before navigating. Type 1 opens the project page with the
                // openProjectId extra, type 0 opens the course description, and other types only
                // close and reload.
                onRefresh();
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
                    intent.putExtra("openProjectId", id);
                    startActivity(intent);
                } else if (type == 0) {
                    OpenCourseDescActivity.Companion.start(getActivity(),id);
                }
            }
        });
        courseStopDialog = dialogBuilder.createDialog(1);
        // The dialog closes only through its button.
        courseStopDialog.setCanceledOnTouchOutside(false);
        courseStopDialog.show();
    }

    /**
     * Shows the loading overlay, fetches the course, and either toasts the suspended message when
     * the course state is 1 or opens the course description.
     */
    private void checkCourseState(final String courseId) {
        showLoadingView();
        RequestParams requestParams = new RequestParams();
        requestParams.put("courseId", courseId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().courseDetailUrl(getActivity(),courseId);

        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                hideNetState();
                try {
                    String respStr = new String(responseBody);
                    Gson gson = new Gson();
                   TrainLessonDetailBean dataBean = gson.fromJson(respStr, TrainLessonDetailBean.class);
                    if (dataBean.getData().getCourse().getState() == 1) {
                        StringUtils.showToast(getActivity(), getString(R.string.suspend_classes_dialog_str));
                    } else {
                        openCourseDesc(courseId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                hideNetState();
                try {
                    // On failure, the server's message from the body is shown; an unparsable body
                    // falls back to the generic network toast.
                    String respStr = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean mData = gson.fromJson(respStr, BaseBean.class);
                    StringUtils.showToast(getActivity(), mData.getMessage());
                } catch (Exception e) {
                    StringUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }

            }
        });
    }

    private void openCourseDesc(String id) {
        OpenCourseDescActivity.Companion.start(getActivity(),id);
    }

    private void openProjectDetail(String openProjectId) {
        Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", openProjectId);
        startActivity(intent);

    }

    /**
     * 加载URL
     */
    private void openUrl(String invoicUrl) {
        // Opens the URL with ACTION_VIEW; an empty URL shows the "cannot view invoice" toast
        // instead.
        if (!StringUtils.isEmpty(invoicUrl)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(invoicUrl);
            intent.setData(uri);
            startActivity(intent);
        } else {
            StringUtils.showToast(getActivity(), getActivity().getString(R.string.look_bill_fault));
        }

    }

    /**
     * Shows the loading overlay, fetches the project's entrance state, and either toasts for types
     * 6 or 7 or opens the project page; a response without data only clears the overlay.
     */
    private void checkProjectState(String projectId) {
        showLoadingView();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platformId","YOUR_PLATFORM_ID");
        requestParams.put("projectId",projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        // The URL template gets projectId filled in by String.format.
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(getActivity()),projectId);

        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (!isAdded()) {
                        return;
                    }
                    String respStr=new String(responseBody);
                    Gson gson=new Gson();
                    ProjectEntranceStateBean dataBean=gson.fromJson(respStr,ProjectEntranceStateBean.class);
                    if (dataBean.getData()!= null) {
                        int type=dataBean.getData().getType();
                        switch (type){
                            case 6:
                                StringUtils.showToast(getActivity(), getString(R.string.item_delete));
                                break;
                            case 7:
                                StringUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
                                break;
                            default:
                                openProjectDetail(projectId);
                                break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the overlay after both a handled response and a parse failure; the
                // detached case returns earlier without it.
                hideNetState();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (!isAdded()) {
                    return;
                }
                hideNetState();
                try {

                    // Toasts the parsed message only when it is non-empty; parse errors are
                    // ignored, leaving only the overlay cleared above.
                    String result=ResponseParser.parseMessage(new String(responseBody));
                    if (result!=null&&!result.isEmpty()){
                        StringUtils.showToast(getActivity(),result);
                    }

                } catch (Exception e) {
                }
            }
        });

    }

}
