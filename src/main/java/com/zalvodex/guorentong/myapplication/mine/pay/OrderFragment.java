/*
 * Shows one tab of the user's order list, paged from the server and filtered by a trade status
 * derived from the orderTag argument, and routes the actions on each order and each order item.
 * requestOrderList fetches pages into orderList, which MineOrderIntermediary renders through a
 * header/footer adapter. Pull-to-refresh, visibility changes, retries and finished actions reset
 * pageNum to 1, while scrolling to the end increments it. Cancel, delete, pay and the course and
 * project checks make direct HTTP calls with the user token header. Re-ordering, cart, invoice and
 * refund details go through ViewModels whose LiveData is observed in onActivityCreated, and the
 * flNetState overlay switches among the loading, empty and network-failure views over the list.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import app.util.StringUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CancelOrderBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.OrderValidBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ApplyRefundDescViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderItemInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ClickUtils;
import app.util.ResponseParser;

import app.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;

import org.apache.http.Header;

public class OrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener
        , BaseDialogFragment.DialogCallback {

    /**
     * Tab selector read from the arguments. 19 lists all orders, 20 and 21 map to
     * tradeStatusFilter 0 and 1, and any other value falls back to the unfiltered list.
     */
    private int orderTag = 19;//订单分类标签

    private PopupWindow popupWindow;
    private MineOrderIntermediary orderIntermediary;
    /**
     * Backing list shared with MineOrderIntermediary. A page-1 response replaces this reference
     * with the server's list, and later pages are appended to it, so its size is the count of rows
     * loaded so far.
     */
    private List<MineOrderListBean.DataBean> orderList = new ArrayList<>();//订单列表
    private MineOrderListBean orderListBean;

    /**
     * The builder and dialog are shared by showInvalidGoodsDialog and showOrderActionDialog. Each
     * of them dismisses the previous dialog before building a new one, so these two never stack.
     */
    private CustomBVideoDialog.Builder dialogBuilder;
    private CustomBVideoDialog dialog;
    /**
     * Set by the scroll listener before loadMore and cleared by onLoadFinished. It stops a second
     * page request from starting while one is outstanding.
     */
    private boolean loading = false;
    private static final int PAGE_SIZE = 10;
    private GenerateOrderViewModel generateOrderViewModel;
    private CartAddCommodityViewModel cartAddCommodityViewModel;
    /**
     * 1-based page index sent to the server. Page-loading code increments it and the failure paths
     * step it back; refresh and reload reset it.
     */
    private int pageNum = 1;
    /**
     * -1 means the tradeStatus parameter is left out of the list request, so the server returns
     * orders of every status.
     */
    private int tradeStatusFilter = -1;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.recycle_view_layoutid)
    RelativeLayout rl_content;//列表
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.srl_order)
    SwipeRefreshLayout srlOrder;
    @BindView(R.id.fl_net_state)
    FrameLayout flNetState;
    private RecyclerViewHeaderFooterAdapter adapter;
    private View footerLayout;
    private TextView footerMessage;
    private ProgressBar footerLoader;
    private RelativeLayout footerView;
    /**
     * Total number of orders on the server across all pages, parsed from each list response. The
     * scroll listener compares it with orderList.size() to decide whether another page exists.
     */
    private int totalCount;
    private OrderItemInvoiceInfoViewModel invoiceInfoViewModel;
    private ApplyRefundDescViewModel applyRefundDescViewModel;

    /**
     * Stores the tag in the arguments bundle, so it survives re-creation of the fragment;
     * onActivityCreated reads it back with 19 as the default.
     */
    public static OrderFragment newInstance(int orderTag) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("orderTag", orderTag);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Passes the current list reference to the intermediary and redraws the whole adapter. A full
     * redraw fits here because a first page replaces the list outright rather than changing single
     * rows.
     */
    private void refreshOrderList() {
        if (orderList != null) {
            hideNetStateLayout();
            orderIntermediary.setData(orderList, orderTag);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();//为空时显示
        }
    }

    /**
     * Resolves the filter and registers every ViewModel observer. The ViewModels were created in
     * onCreateView, which runs before this, and the observers are bound to the view lifecycle so
     * they stop with the view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            orderTag = args.getInt("orderTag", 19);
        }
        // Example: orderTag 20 gives tradeStatusFilter 0, so requestOrderList sends tradeStatus=0;
        // orderTag 19 or an unknown tag sends no tradeStatus.
        switch (orderTag) {
            case 19:
                tradeStatusFilter = -1;
                break;
            case 20:
                tradeStatusFilter = 0;
                break;
            case 21:
                tradeStatusFilter = 1;
                break;
            default:
                tradeStatusFilter = -1;
                break;
        }
        // Result of re-ordering the valid goods from the invalid-goods dialog. A tradeStatus of 1
        // goes straight to OrderResultActivity, and any other status opens the payment dialog for
        // the returned orderId.
        generateOrderViewModel.getResult().observe(getViewLifecycleOwner(), generateOrderResponseBean -> {
            if (generateOrderResponseBean == null) return;
            String dataId = generateOrderResponseBean.getData().getDataIds();
            String orderId = generateOrderResponseBean.getData().getOrderId();
            // Responses lacking either id are dropped without feedback.
            if (StringUtils.isEmpty(dataId) || StringUtils.isEmpty(orderId)) {
                return;
            }
            int tradeStatus = generateOrderResponseBean.getData().getTradeStatus();
            // A single dataId with no comma is matched against the listed orders by orderId. If
            // the matching order has exactly one item, mode 1 is passed with that item's product
            // type; otherwise mode 2 with -1 is used. Example: dataIds "a,b" goes to mode 2
            // directly.
            if (tradeStatus == 1) {//直接跳转到支付成功页面
                if (!StringUtils.isEmpty(dataId) && !dataId.contains(",")) {
                    //单个课程或者项目
                    MineOrderListBean.DataBean.OrderListBean listBean = null;
                    if (orderList != null) {
                        for (int i = 0; i < orderList.size(); i++) {
                            MineOrderListBean.DataBean dataBean = orderList.get(i);
                            if (StringUtils.isEqual(orderId, dataBean.getId())) {
                                List<MineOrderListBean.DataBean.OrderListBean> orderListBeans = dataBean.getOrderList();
                                if (orderListBeans != null && orderListBeans.size() == 1) {
                                    listBean = orderListBeans.get(0);
                                }
                            }
                        }
                    }
                    // listBean stays null when no listed order matches or the match has several
                    // items, and both cases fall back to the multi-item result mode.
                    if (listBean != null) {
                        int productType = listBean.getProductType();
                        OrderResultActivity.start(getActivity(), dataId, 1, productType);
                    } else {
                        OrderResultActivity.start(getActivity(), dataId, 2, -1);
                    }

                } else {
                    //多个课程及项目
                    OrderResultActivity.start(getActivity(), dataId, 2, -1);
                }

            } else {
                AppUtils.showOrderDialog(getActivity(), orderId, false);
            }
        });
        // Re-order errors are observed but produce no feedback.
        generateOrderViewModel.getMessage().observe(getViewLifecycleOwner(), errorMessage -> {
        });
        // Success and failure of adding goods to the cart both dismiss the loading dialog, and
        // only success opens the shopping cart screen.
        cartAddCommodityViewModel.getResult().observe(getViewLifecycleOwner(), result -> {
            dismissLoading();
            ShoppingCartActivity.Companion.start(getActivity());
        });
        cartAddCommodityViewModel.getMessage().observe(getViewLifecycleOwner(), errorMessage -> {
            dismissLoading();
        });
        // Invoice details open BillBottomDialog in mode 3 with this fragment as listener, so
        // events it reports through onFragmentEvent refresh the list.
        invoiceInfoViewModel.getInvoiceInfo().observe(getViewLifecycleOwner(), invoiceBean -> {
            dismissLoading();
            BaseDialogFragment fragment = BillBottomDialog.newInstanceForInvoice(3, invoiceBean);
            fragment.setListener(this);
            fragment.show(getChildFragmentManager(), BillBottomDialog.TAG);
        });
        invoiceInfoViewModel.getErrorMessage().observe(getViewLifecycleOwner(), errorMessage -> {
            dismissLoading();
        });
        // The refund description opens ApplyRefundStateDialog with the nested data payload of the
        // response.
        applyRefundDescViewModel.getResult().observe(getViewLifecycleOwner(), bean -> {
            dismissLoading();
            ApplyRefundStateDialog dialog = ApplyRefundStateDialog.newInstance(bean.getData().getData());
            dialog.show(getChildFragmentManager(), "ApplyRefundStateDialog");
        });
        applyRefundDescViewModel.getMessage().observe(getViewLifecycleOwner(), errorMessage -> {
            dismissLoading();
        });
    }

    /**
     * Any result code of 25 reloads from page 1, whichever request code launched the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 25) {
            onRefresh();
        }
    }

    /**
     * Offers a way out when paying fails because goods became invalid. Type 0, used for pay code
     * 15, means only some goods are invalid: the message carries a clickable span that re-adds the
     * ids to the cart, and the positive button pays for the valid goods. Type 1, used for code 16,
     * means all goods are invalid: the positive button re-adds them to the cart. Any other type
     * shows only the title, and its positive button just dismisses.
     */
    private void showInvalidGoodsDialog(int type, String tenantId, String ids) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        String negativeString = "返回购物车";
        // For type 0 the positive label changes to "支付有效商品", because here returning to the cart is
        // offered through the span in the message instead.
        if (type == 0) {
            dialogBuilder.setTitle("部分商品已失效");
            SpannableString string = SpanUtils.clickable("商品查看 返回购物车",
                    getResources().getColor(R.color.color_3b70ff),
                    "返回购物车", () -> {
                        cartAddCommodityViewModel.requestCartAddCommodity(ApiUrls.getInstance().shoppingCartUrl(getActivity()), ids);
                        dialog.dismiss();
                    });
            dialogBuilder.setMessage(string);
            dialogBuilder.setLinkMovementEnabled(true);
            negativeString = "支付有效商品";
        } else if (type == 1) {
            dialogBuilder.setTitle("全部商品已失效");
            dialogBuilder.setMessage(null);
        } else {
            dialogBuilder.setTitle("全部商品已失效");
        }
        // The label is copied into a final variable so the click lambda can capture it.
        String finalNegativeString = negativeString;
        // The lambda parameter named dialog shadows the field, so dismiss here closes the clicked
        // dialog interface. The positive request re-orders with productContinueOrderUrl, and the
        // generateOrder observer handles the result.
        dialogBuilder.setPositiveButton(finalNegativeString, (dialog, which) -> {
            if (type == 0) {
                //支付有效商品
                generateOrderViewModel.requestGenerateOrder(ApiUrls.getInstance().productContinueOrderUrl(getActivity()),
                        tenantId, ids, -1);
            } else if (type == 1) {
                //返回购物车
                cartAddCommodityViewModel.requestCartAddCommodity(ApiUrls.getInstance().shoppingCartUrl(getActivity()), ids);
            }
            dialog.dismiss();
        });
        dialogBuilder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

        // Outside touches cannot cancel the dialog, so the user has to pick one of the buttons.
        dialog = dialogBuilder.createDialog(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine_order;
    }

    /**
     * The init steps use flNetState, rvOrder and srlOrder, so they run after super.onCreateView
     * has produced the view. initFooterView has to come before initRecyclerView because the
     * adapter adds footerLayout as its footer, and the scroll listener relies on the adapter and
     * layout manager set up there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 添加多状态布局
        addNetStateViews();
        // Each ViewModel is scoped to this fragment with a plain NewInstanceFactory, so it keeps
        // its LiveData across configuration changes while the fragment lives.
        generateOrderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel.class);
        cartAddCommodityViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        invoiceInfoViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderItemInvoiceInfoViewModel.class);
        applyRefundDescViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ApplyRefundDescViewModel.class);
        // 初始化底部
        initFooterView();
        //初始化列表
        initRecyclerView();
        //初始化滚动监听
        initScrollListener();

        // The overlay starts hidden; the first requestOrderList shows the loading state only if
        // the list is still empty.
        hideNetStateLayout();
        return view;
    }

    /**
     * Reloads page 1 on every visibility change, whether the fragment became visible or hidden,
     * since the flag is not checked.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        reloadOrders();
    }

    @Override
    public void onRetryClick(View view) {
        reloadOrders();
    }

    /**
     * The swipe spinner is stopped at once rather than when the response arrives, and the list
     * restarts from page 1.
     */
    @Override
    public void onRefresh() {
        stopRefreshing();
        pageNum = 1;
        requestOrderList();
    }

    /**
     * 请求订单数据
     */
    private void requestOrderList() {
        // The full-screen loading state is shown only while nothing is listed. Later pages and
        // reloads of a filled list rely on the footer or nothing.
        if (orderList == null || orderList.size() == 0) {
            showLoadingState();
        }
        // Without an HTTP client no request is made.
        if (httpClient == null) return;

        // The page is captured so that the response for a page pageNum has moved past is dropped.
        // Example: a scroll sets pageNum to 2, a refresh resets it to 1, and the late page-2
        // response is ignored.
        final int requestedPage = pageNum;
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (tradeStatusFilter != -1) {
            params.put("tradeStatus", tradeStatusFilter);
        }

        // The token header is set on the shared client before each request, so it reflects the
        // current login.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(ApiUrls.getInstance().orderMemListUrl(
                getActivity()), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks that arrive after the fragment has been detached are ignored, because
                // getActivity and the views are no longer usable then.
                if (!isAdded()) return;
                // Drops stale responses, as described where requestedPage is captured.
                if (requestedPage != pageNum) return;
                try {
                    String response = new String(responseBody);
                    rl_content.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    orderListBean = gson.fromJson(response, MineOrderListBean.class);
                    // totalCount comes from a string field. A missing page object or a non-numeric
                    // value throws here and falls into the catch below.
                    totalCount = Integer.parseInt(orderListBean.getPage().getTotalCount());
                    List<MineOrderListBean.DataBean> dataBeans = orderListBean.getData();
                    // An empty or missing first page shows the empty state; a later one only ends
                    // the load. The return also skips hideNetStateLayout below, so that state stays
                    // visible.
                    if (dataBeans == null || dataBeans.size() == 0) {
                        onLoadFinished();
                        if (pageNum == 1) {
                            showEmptyState();
                        }
                        return;
                    }

                    onLoadFinished();
                    if (orderList != null) {
                        if (pageNum == 1) {//第一页直接替换
                            // The list reference changes here, and refreshOrderList passes the new
                            // reference to the intermediary through setData.
                            orderList = dataBeans;
                        } else {//后续页追加
                            orderList.addAll(dataBeans);
                        }
                    }
                    refreshOrderList();
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFinished();
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
                // Reached after a normal update and after a parse error, so whatever overlay was
                // showing is hidden.
                hideNetStateLayout();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // On failure the network-error state covers the list; clearing loading and
                // stepping pageNum back let a later scroll retry the same page.
                if (!isAdded()) return;
                if (pageNum > 1) {
                    pageNum--;
                }
                showNetState();
                onLoadFinished();
            }
        });
    }

    /**
     * The intermediary gets the same list reference and tag as the fragment. Later replacement of
     * orderList reaches it only through setData in refreshOrderList.
     */
    private void initRecyclerView() {

        //初始化订单列表
        layoutManager = new LinearLayoutManager(getActivity());//布局管理器
        // Built before the action listener and the adapter, because both depend on it.
        orderIntermediary = new MineOrderIntermediary(getActivity(), orderList, orderTag);
        if (rvOrder != null) {
            rvOrder.setLayoutManager(layoutManager);
        }
        orderIntermediary.setOnOrderActionListener(new MineOrderIntermediary.OnOrderActionListener() {
            @Override
            public void onOrderAction(View actionView, MineOrderListBean.DataBean data, int position) {
                // Rapid repeated taps on order-level buttons are ignored through ClickUtils.
                if (ClickUtils.isFastClick()) return;
                int viewId = actionView.getId();
                // Cancel and delete both open the same confirmation. Whether the cancel or the
                // delete request is sent depends on the order's tradeStatus, not on which button
                // was tapped.
                if (viewId == R.id.tv_cancel_order ||
                        viewId == R.id.tv_delete_order) {
                    final String orderId = data.getId();
                    confirmOrderAction(data, position, orderId);
                } else if (viewId == R.id.tv_pay_order) {
                    payOrder(data, position);
                }
            }

            // Item-level actions use the bound view ids to pick among opening details, refund
            // handling and invoice info, and these taps are not throttled.
            @Override
            public void onOrderItemAction(View actionView, MineOrderListBean.DataBean.OrderListBean data, int position, int subPosition) {
                int viewId = actionView.getId();
                // Opening details checks availability first by product type: 0 checks the course,
                // 1 checks the project, and 2, 3 and any other type only show a toast explaining
                // why details can't be viewed.
                if (viewId == com.zalvodex.guorentong.bbmg.R.id.clDesc) {
                    int productType = data.getProductType();
                    String id = data.getDataId();
                    if (productType == 0) {
                        //课程
                        checkCourseState(id);
                    } else if (productType == 1) {
                        //项目
                        checkProjectState(id);
                    } else if (productType == 2){
                        StringUtils.showToast(getActivity(), getActivity().getString(R.string.no_look_certification));
                    } else if ( productType == 3){
                        StringUtils.showToast(getActivity(), getActivity().getString(R.string.no_look_party_fee));
                    } else {
                        StringUtils.showToast(getActivity(), getActivity().getString(R.string.no_look));
                    }
                } else if (viewId == com.zalvodex.guorentong.bbmg.R.id.tvApplyRefund) {
                    // refundState 1 opens the apply dialog, with the parent order number looked up
                    // in orderList by position. States 2 to 4 show the loading dialog and fetch
                    // the existing refund's description. Any other state does nothing.
                    int refundState = data.getRefundState();
                    if (refundState == 1) {
                        AddApplyRefundBottomDialog dialog = AddApplyRefundBottomDialog.newInstance(data,
                                orderList.get(position).getOrderNo(), position);
                        dialog.setListener(OrderFragment.this);
                        dialog.show(getChildFragmentManager(), "AddApplyRefundBottomDialog");
                    } else if (refundState == 2 || refundState == 3 || refundState == 4) {
                        showLoadingDialog();
                        applyRefundDescViewModel.requestApplyRefundDesc(ApiUrls.getInstance().applyRefundDescUrl(getActivity(), data.getId()));
                    }
                } else if (viewId == com.zalvodex.guorentong.bbmg.R.id.llInvoiceInfo) {
                    // The invoice info observer in onActivityCreated handles the result and opens
                    // the bill dialog.
                    invoiceInfoViewModel.requestInvoiceInfo(ApiUrls.getInstance().orderItemInvoiceInfoUrl(
                            getContext()), data.getId());
                }
            }
        });

        // The adapter wraps the intermediary, and the footer row is added here once.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, orderIntermediary);
        if (adapter != null) {
            adapter.addFooterView(footerLayout);
        }
        if (rvOrder != null) {
            rvOrder.setAdapter(adapter);
        }
        if (srlOrder != null) {
            srlOrder.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 初始化滚动Listener将设置监听器，同时设置SwipeRefreshLayout的刷新事件的回调
     */
    private void initScrollListener() {
        // Swipe-to-refresh calls onRefresh, and the scroll listener drives paging.
        srlOrder.setOnRefreshListener(this);
        rvOrder.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // totalCount is the server total, while totalItemCount counts adapter rows.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // This sum covers the header, content and footer rows, so the end check compares
                // against the full row count.
                int totalItemCount = adapter.getHeaderCount() + adapter.getContentItemCount() + adapter.getFooterCount();
                // The next page loads only when scrolling stops with the last row visible, no load
                // pending, more orders left on the server and at least one order listed. Example:
                // totalCount 25 with 20 loaded after two pages requests page 3. When the loaded
                // count equals the total, the footer switches to the no-more-data text instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 && !loading
                        && totalCount > orderList.size() && orderList.size() > 0) {
                    loading = true;
                    loadMore();
                } else if (totalCount == orderList.size()) {
                    //最后一页了
                    showNoMoreData();
                }
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        // pageNum is incremented before the request; the failure paths of requestOrderList step it
        // back.
        pageNum++;
        showFooterLoading();
        requestOrderList();
    }

    /**
     * 加载结束
     */
    private void onLoadFinished() {
        // Clearing loading re-enables paging, and the footer becomes INVISIBLE rather than GONE,
        // so its row keeps its height.
        loading = false;
        if (footerView != null) {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化加载更多的布局
     */
    private void initFooterView() {
        //实例化底部布局
        footerLayout = LayoutInflater.from(getActivity())
                .inflate(R.layout.include_footer_view, null);
        // The footer views are looked up once here. The show and hide methods null-check them
        // because they are used only after this runs.
        footerMessage = footerLayout.findViewById(R.id.tv_foot_message);
        footerLoader = footerLayout.findViewById(R.id.pb_foot_loader);
        footerView = footerLayout.findViewById(R.id.footer_view);
    }

    /**
     * 判断是否需要加载尾布局
     */
    private boolean isFooterNeeded() {
        // The footer is needed unless the number of rows on screen (last visible minus first fully
        // visible plus one) equals totalCount plus the footer and content counts. Example: 4 rows
        // on screen with totalCount 25, 20 content rows and 1 footer gives 4 against 46, so the
        // footer is shown.
        return layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 !=
                totalCount + adapter.getFooterCount() + adapter.getContentItemCount();
    }

    /**
     * 展示底部加载更多的布局
     */
    private void showFooterLoading() {
        //控制底部布局的显示隐藏
        if (footerView != null) {
            // Shows the spinner together with the loading text.
            if (isFooterNeeded()) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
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
     * 展示已经加载完成的布局
     */
    private void showNoMoreData() {
        // 底部状态
        if (footerView != null) {
            if (isFooterNeeded()) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.INVISIBLE);
            }
        }
        // The spinner is removed with GONE, leaving only the no-more-data text in the footer.
        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * 处理订单操作事件
     */
    private void confirmOrderAction(MineOrderListBean.DataBean data, int position, String orderId) {
        // Orders without an id are ignored.
        if (StringUtils.isEmpty(orderId)) return;
        showOrderActionDialog(orderId, data.getTradeStatus(), position);
    }

    private void showOrderActionDialog(final String orderId,
                                       final int status, final int position) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        // tradeStatus 0 cancels, and 2 or 3 delete. Any other status builds a dialog with no title
        // whose OK only dismisses.
        if (status == 0) {
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_cancel_order));
        } else if (status == 2) {
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_delete_order));
        } else if (status == 3) {
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_delete_order));
        }
        // The request is sent before the dialog closes. Both requests show the loading dialog
        // themselves, and the confirmation is dismissed afterwards.
        dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            if (status == 0) {
                //取消订单
                requestCancelOrder(orderId, position);
            } else if (status == 2) {
                //删除订单
                requestDeleteOrder(orderId, position);
            } else if (status == 3) {
                //删除订单
                requestDeleteOrder(orderId, position);
            }
            dialog.dismiss();
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        dialog = dialogBuilder.createDialog(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Cancels on the server and then reloads page 1 whatever count comes back, so the list
     * reflects the server state.
     */
    private void requestCancelOrder(String orderId, int position) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.post(
                ApiUrls.getInstance().cancelOrderUrl(getActivity()), params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (!isAdded()) return;
                        dismissLoading();
                        try {
                            String json = new String(response);
                            CancelOrderBean orderBean = new Gson().fromJson(json, CancelOrderBean.class);
                            // A count of 1 first marks the row as status 2 locally for immediate
                            // feedback, before reloadOrders replaces it. A success with any other
                            // count shows the failure toast but still reloads.
                            if (orderBean.isSuccess()) {
                                if (orderBean.getData().getCount() == 1) {
                                    StringUtils.showToast(getActivity(), getActivity().getString(R.string.order_cancelled));
                                    updateOrderStatus(position, 2);
                                } else {
                                    StringUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                                }
                                reloadOrders();
                            } else {
                                StringUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        // The error body is parsed for a server message. A null or unparsable body
                        // throws inside the try and shows the generic network-error toast instead.
                        if (!isAdded()) return;
                        try {
                            String json = new String(responseBody);
                            BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                            if (!baseBean.isSuccess()) {
                                StringUtils.showToast(getActivity(), baseBean.getMessage());
                            }
                        } catch (Exception e) {
                            StringUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Unlike cancel, delete doesn't change the row locally, and the list is refreshed only by the
     * page-1 reload on success.
     */
    private void requestDeleteOrder(String orderId, int position) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.post(
                ApiUrls.getInstance().deleteOrderUrl(getActivity()), params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (!isAdded()) return;
                        dismissLoading();
                        try {
                            String json = new String(response);
                            BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                            // A parse error in this handler is only logged; the loading dialog was
                            // already dismissed above.
                            if (baseBean.isSuccess()) {
                                StringUtils.showToast(getActivity(), getActivity().getString(R.string.delete_order_success));
                                reloadOrders();
                                //刷新
                            } else {
                                StringUtils.showToast(getActivity(), getActivity().getString(R.string.delete_order_fault));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        if (!isAdded()) return;
                        try {
                            String json = new String(responseBody);
                            BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                            if (!baseBean.isSuccess()) {
                                StringUtils.showToast(getActivity(), baseBean.getMessage());
                            }
                        } catch (Exception e) {
                            StringUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * 更新订单状态
     */
    private void updateOrderStatus(int position, int status) {
        // position is used directly as an index into orderList and as the adapter position, and
        // the intermediary gets the changed item with the current tag.
        MineOrderListBean.DataBean item = orderList.get(position);
        item.setTradeStatus(status);
        orderIntermediary.updateItem(item, orderTag, position);
        adapter.notifyItemChanged(position);
    }

    /**
     * 重新加载订单
     */
    private void reloadOrders() {
        // Does the same as onRefresh; action callbacks and visibility changes call this to restart
        // from page 1.
        stopRefreshing();
        pageNum = 1;
        requestOrderList();
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        if (srlOrder != null) {
            srlOrder.setRefreshing(false);
        }
    }

    /**
     * 隐藏多状态布局
     */
    private void hideNetStateLayout() {
        // The three show methods below each make exactly one child of flNetState visible; this
        // hides the overlay as a whole.
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 显示加载中
     */
    private void showLoadingState() {
        // Also used as a busy indicator while the course, project and pay checks run, and their
        // handlers hide it again.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示网络异常
     */
    private void showNetState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示无数据
     */
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 将多状态布局添加到FrameLayout内
     */
    private void addNetStateViews() {
        // The overlay starts hidden, and the three state views from the base class are added as
        // children so the show methods can toggle them.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
    }

    /**
     * 显示订单查看账单
     */
    private void openBillUrl(String fileUrl) {
        // Opens the bill URL with ACTION_VIEW in whatever app handles it; an empty URL shows the
        // look-bill-failed toast.
        if (!StringUtils.isEmpty(fileUrl)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(fileUrl);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            StringUtils.showToast(getActivity(), getActivity().getString(R.string.look_bill_fault));
        }
    }

    /**
     * Fetches the course detail before opening it. A course state of 1 shows the suspended-classes
     * toast, and any other state opens OpenCourseDescActivity.
     */
    private void checkCourseState(String courseId) {
        showLoadingState();
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().trainLessonDetailUrl(getActivity(), courseId);
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] throwable, Throwable errorResponse) {
                if (!isAdded()) return;
                hideNetStateLayout();
                try {
                    String json = new String(throwable);
                    BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                    StringUtils.showToast(getActivity(), baseBean.getMessage());
                } catch (Exception e) {
                    StringUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) return;
                hideNetStateLayout();
                try {
                    String json = new String(responseBody);
                    TrainLessonDetailBean strBean = new Gson().fromJson(json, TrainLessonDetailBean.class);
                    // A response missing data or course throws here and is only logged, so nothing
                    // opens.
                    int state = strBean.getData().getCourse().getState();
                    if (state == 1) {
                        StringUtils.showToast(getActivity(), getString(R.string.suspend_classes_dialog_str));
                    } else {
                        openCourseDescPage(courseId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 打开课程描述页
     */
    private void openCourseDescPage(String courseId) {
        OpenCourseDescActivity.Companion.start(getActivity(), courseId);
    }

    /**
     * 校验项目是否正常
     */
    private void checkProjectState(String openProjectId) {
        // Checks the project's entrance state before opening its H5 detail page.
        showLoadingState();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", openProjectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        // The project id fills the placeholder in the URL template via String.format.
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(getActivity()), openProjectId);
        httpClient.get(url,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responsebody) {
                        try {
                            if (!isAdded()) return;
                            String response = new String(responsebody);;
                            ProjectEntranceStateBean proStatus = new Gson().fromJson(response, ProjectEntranceStateBean.class);
                            if (proStatus.getData() != null) {
                                int type = proStatus.getData().getType();
                                // Type 6 shows the deleted toast, type 7 the off-shelf toast, and
                                // any other type opens the H5 page. When data is null, nothing
                                // opens and the overlay is still hidden below.
                                switch (type) {
                                    case 6:
                                        StringUtils.showToast(getActivity(), getString(R.string.item_delete));
                                        break;
                                    case 7:
                                        StringUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
                                        break;
                                    default:
                                        openProjectH5Page(openProjectId);
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideNetStateLayout();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] header, byte[] responsebody, Throwable throwable) {
                        if (!isAdded()) return;
                        hideNetStateLayout();
                        try {
                            String json = new String(responsebody);
                            String msg = ResponseParser.parseMessage(json);
                            if (msg != null && !msg.isEmpty()) {
                                StringUtils.showToast(getActivity(), msg);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
        );

    }

    /**
     * 打开项目描述页
     */
    private void openProjectH5Page(String openProjectId) {
        Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", openProjectId);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 支付订单
     */

    private void payOrder(MineOrderListBean.DataBean orderBean, int position) {
        // Asks the server whether the order can still be paid before opening the payment dialog.
        // orderBean supplies the tenantId that the invalid-goods dialog needs for re-ordering.
        String orderId = orderBean.getId();
        showLoadingState();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(
                String.format(ApiUrls.getInstance().orderPayUrl(getActivity()), orderId),
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (!isAdded()) return;
                        // Starts at -1, so a parse failure counts as an invalid result and
                        // triggers the refresh below.
                        int msg = -1;
                        hideNetStateLayout();
                        try {
                            String json = new String(response);
                            rl_content.setVisibility(View.VISIBLE);
                            OrderValidBean payBean = new Gson().fromJson(json, OrderValidBean.class);
                            msg = payBean.getData().getMsg();
                            // 0 opens the payment dialog for the returned orderId, 15 and 16 open
                            // the invalid-goods dialog with the returned ids, and each other
                            // listed code shows its own toast; unlisted codes show the data-error
                            // toast.
                            switch (msg) {
                                case 0://订单有效
                                    AppUtils.showOrderDialog(getActivity(), payBean.getData().getOrderId(), false);
                                    break;
                                case 1:
                                    StringUtils.showToast(getActivity(), getString(R.string.goods_undercarriage_delete));
                                    break;
                                case 2:
                                    StringUtils.showToast(getActivity(), getString(R.string.enroll_time_end));
                                    break;
                                case 3:
                                    StringUtils.showToast(getActivity(), getString(R.string.enroll_people_num_max));
                                    break;
                                case 4:
                                    StringUtils.showToast(getActivity(), getString(R.string.project_joined_in));
                                    break;
                                case 5:
                                    StringUtils.showToast(getActivity(), getString(R.string.course_joined_in));
                                    break;
                                case 7:
                                    StringUtils.showToast(getActivity(), "订单已过期自动关闭");
                                    break;
                                case 8:
                                    StringUtils.showToast(getActivity(), getString(R.string.order_invalid));
                                    break;
                                case 9:
                                    StringUtils.showToast(getActivity(), getString(R.string.enroll_time_not_start));
                                    break;
                                case 10:
                                    StringUtils.showToast(getActivity(), getString(R.string.enroll_not_open));
                                    break;
                                case 11:
                                    StringUtils.showToast(getActivity(), getActivity().getString(R.string.order_payed_success));
                                    break;
                                case 12:
                                    StringUtils.showToast(getActivity(), getActivity().getString(R.string.order_invalid_purchase_again));
                                    break;
                                case 13:
                                    StringUtils.showToast(getActivity(), "商品已被机构移除");
                                    break;
                                case 14:
                                    StringUtils.showToast(getActivity(), getString(R.string.study_end));
                                    break;
                                case 15:
                                    showInvalidGoodsDialog(0, orderBean.getTenantId(), payBean.getData().getIds());
                                    break;
                                case 16:
                                    showInvalidGoodsDialog(1, orderBean.getTenantId(), payBean.getData().getIds());
                                    break;
                                case 17:
                                    StringUtils.showToast(getActivity(), "商品非同一商家");
                                    break;
                                case 18:
                                    StringUtils.showToast(getActivity(), "订单已取消");
                                    break;
                                default:
                                    StringUtils.showToast(getActivity(), getString(R.string.data_error));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any result other than 0, including 15 and 16 with their dialogs, reloads
                        // page 1 so stale orders update.
                        if (msg != 0) {
                            onRefresh();//订单无效时刷新列表
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                        // On HTTP failure the toast shows the server message when the body parses,
                        // and the overlay is hidden in both cases.
                        if (!isAdded()) return;
                        try {
                            String json = new String(errorResponse);
                            BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                            StringUtils.showToast(getActivity(), baseBean.getMessage());
                        } catch (Exception e) {
                            StringUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                        }
                        hideNetStateLayout();
                    }
                }
        );
    }

    @Override
    public void onFragmentReady(BaseDialogFragment fragment) {

    }

    /**
     * Any event from a child dialog that has this fragment as its listener reloads page 1; the
     * event code is not checked.
     */
    @Override
    public void onFragmentEvent(BaseDialogFragment fragment, int event) {
        onRefresh();
    }
}
