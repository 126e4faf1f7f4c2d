/*
 * Shows the user's orders that still await an invoice as a paged, swipe-refreshable list, lets the
 * user pick orders while a running count and invoice total are shown, and starts an invoice
 * request for the picked orders. requestOrders fetches the page given by pageNum, computes each
 * order's invoicePrice, then either replaces dataList (page 1) or appends to it, and hands the
 * list to the intermediary behind the RecyclerView adapter. The scroll listener advances pageNum
 * while totalCount exceeds the loaded rows, and loadingMore keeps a second page request from
 * starting while one is pending. Selection state lives in selectedOrders, selectedCount and
 * selectedPrice, which toggleSelect, updateSummary and onStart keep in step. Results from the
 * three view models are observed in onActivityCreated and open the invoice and refund dialogs.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CancelOrderBean;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ApplyRefundDescViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderItemInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderProjectInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import http.JsonResponseHandler;

import org.apache.http.Header;

/**
 * 发票 - 未开具
 */
public class BillNoStartFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseDialogFragment.DialogCallback {

    // 分页大小：每页 10 条
    public static final int PAGE_SIZE = 10;

    // 记录当前是否正在从网络加载下一页数据
    public boolean loadingMore = false;
    // 总数据条数，用于判断是否已加载完全部数据
    public int totalCount;
    // 当前加载的页码
    public int pageNum = 1;
    // 当前订单类型标记
    public int orderTag = 23;

    // 底部 “加载更多” 区域的布局容器
    public RelativeLayout footerLayout;
    // 底部加载中显示的进度条
    public ProgressBar footerProgress;
    // 底部加载提示文字，如“加载中...”
    public TextView footerText;
    // 底部加载视图的整体布局
    public View footerView;

    // 订单数据列表
    public List<MineOrderListBean.DataBean> dataList = new ArrayList();

    // 网络状态视图容器，用于显示加载中、失败、无数据等
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    // 记录用户已选中的订单，Key 为订单 id，Value 为对应订单数据对象
    public Map<String, MineOrderListBean.DataBean> selectedOrders = new HashMap<>();
    // 当前已选中的订单数量
    public int selectedCount = 0;
    // 当前已选中订单的总价格
    public BigDecimal selectedPrice = new BigDecimal("0");

    /**
     * The count label is bound through a different R class than the other views, so the id must
     * exist in that package's resources. The label shows selectedCount as plain text, and
     * toggleSelect and updateSummary both write to it.
     */
    @BindView(com.zalvodex.guorentong.bbmg.R.id.tvOrderNumValue)
    public TextView tvOrderNumValue;
    /**
     * Shows selectedPrice with a ￥ prefix. BigDecimal.toString keeps the scale of its inputs, so
     * adding 12.50 and 7.5 displays 20.00.
     */
    @BindView(R.id.tvOrderPriceValue)
    public TextView tvOrderPriceValue;
    @BindView(R.id.tvOrderPriceKey)
    public TextView tvOrderPriceKey;
    /**
     * Acts as the invoice button. Its background switches between two drawables depending on
     * whether selectedCount is above zero, and its click runs onViewClicked.
     */
    @BindView(R.id.llInvoicing)
    public LinearLayout llInvoicing;
    /**
     * Pull-to-refresh calls onRefresh through the listener set in setupListeners.
     */
    @BindView(R.id.srl_order)
    public SwipeRefreshLayout srlOrder;
    @BindView(R.id.rv_order)
    public RecyclerView rvOrder;
    @BindView(R.id.recycle_view_layoutid)
    public LinearLayout ll_content;
    /**
     * Shared by the scroll listener and isNotAllItemsVisible to read which rows are on screen, so
     * it must be created before setupListeners runs.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Wraps the intermediary and adds the footer view. Adapter positions include its header count,
     * which toggleSelect subtracts before indexing dataList.
     */
    public RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Shared by the confirmation and result dialogs. Each dismisses any dialog still held in this
     * field before building a new one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    public PopupWindow popupWindow;
    /**
     * Holds the most recently parsed page response. It is overwritten on every successful request.
     */
    public MineOrderListBean orderBean;
    /**
     * Renders the rows. refreshList must call setData on it after dataList is replaced, because a
     * new page-1 response swaps in a different list object.
     */
    public MineBillNoStartIntermediary intermediary;
    /*获取项目订单开具发票弹窗信息*/
    public OrderProjectInvoiceInfoViewModel orderProjectViewModel;
    /*获取单个商品订单开具发票信息*/
    public OrderItemInvoiceInfoViewModel orderItemViewModel;
    /*获取申请退款退货信息*/
    public ApplyRefundDescViewModel applyRefundViewModel;

    /**
     * static 创建 Fragment
     *
     * @param orderTag
     * @return
     */
    public static BillNoStartFragment newInstance(int orderTag) {
        // The tag is stored under the "orderTag" key, which initRecyclerView and onActivityCreated
        // read back with a default of 19. Without arguments the field keeps its initial value of
        // 23.
        BillNoStartFragment fragment = new BillNoStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderTag", orderTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        // The null check lets this run even when the refresh layout was not bound.
        if (srlOrder != null) {
            srlOrder.setRefreshing(false);
        }
    }

    /**
     * 显示加载中视图
     */
    private void showEmptyState() {
        // Shows the overlay with only its loading child visible. requestOrders calls this before
        // fetching whenever no rows are loaded yet.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载提示
     */
    private void hideNetState() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 展示无数据视图
     */
    private void showNetError() {
        // Shows the overlay with only the empty child visible. It is used for an empty first page
        // and when dataList is null.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视图
     */
    private void initStateViews() {
        // 加载视图默认隐藏
        flNetState.setVisibility(View.GONE);
        // Each child is attached once and then only shown or hidden by the state methods. A view
        // can have only one parent, so this must run only once per created view.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
    }

    /**
     * 获取订单列表
     */
    private void requestOrders() {
        // 列表为空时显示加载中视图
        if (dataList == null || dataList.size() == 0) {
            showEmptyState();
        }
        // Without a client the request is skipped, and the overlay shown just above stays on
        // screen.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        // pageNum is sent as it stands. reloadFirstPage and onRefresh set it to 1, and
        // loadNextPage increments it before the call.
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        // The current user's token is attached as the u-token header on the shared client before
        // each list request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(ApiUrls.getInstance().invoiceNoStartListUrl(getActivity()), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The response can arrive after the fragment has been detached, and the view
                    // and activity calls below would then fail, so the callback stops here.
                    if (!isAdded()) {
                        return;
                    }
                    String jsonStr = new String(responseBody);
                    // The content area is made visible before parsing, so it stays visible even if
                    // the parsing below fails.
                    ll_content.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    orderBean = gson.fromJson(jsonStr, MineOrderListBean.class);
                    // Throws if the page block or count is missing or not an integer. The catch
                    // below then skips the list update and shows the network-failure view.
                    totalCount = Integer.parseInt(orderBean.getPage().getTotalCount());
                    // resetLoadState runs on both branches, so loadingMore is cleared whether or
                    // not the page brought rows.
                    final List<MineOrderListBean.DataBean> data = orderBean.getData();
                    if (data == null || data.size() == 0) {
                        resetLoadState();
                        // An empty later page leaves dataList and the footer text as they are and
                        // returns without calling hideNetState.
                        if (pageNum == 1) {
                            // 无数据，显示空视图
                            showNetError();
                            // An empty first page also clears the selection and zeroes the totals.
                            updateSummary(0, new BigDecimal(0.00), null);
                        }
                        return;
                    }
                    // 重置加载状态
                    resetLoadState();
                    if (dataList != null) {
                        //计算开票价格
                        for (int i = 0; i < data.size(); i++) {
                            MineOrderListBean.DataBean itemBean = data.get(i);
                            // A null item list or a non-numeric amount throws here, and the catch
                            // below then shows the network-failure overlay for the whole page.
                            List<MineOrderListBean.DataBean.OrderListBean> orderList = itemBean.getOrderList();
                            String amount = itemBean.getTurnover();
                            if (StringUtils.isEmpty(amount)) {
                                amount = "0.00";
                            }
                            BigDecimal bgTurnover = new BigDecimal(amount);
                            for (int j = 0; j < orderList.size(); j++) {
                                MineOrderListBean.DataBean.OrderListBean orderListBean = orderList.get(j);
                                int payInvoiceFlag = orderListBean.getPayInvoiceFlag();
                                int provideInvoiceFlag = orderListBean.getProvideInvoiceFlag();
                                int refundState = orderListBean.getRefundState();
                                // 不提供发票且未退款完成的商品不计入开票金额
                                if (provideInvoiceFlag == 1 && refundState != 3) {
                                    String price = orderListBean.getSalePrice();
                                    if (StringUtils.isEmpty(price)) {
                                        price = "0.00";
                                    }
                                    BigDecimal bgPrice = new BigDecimal(price);
                                    bgTurnover = bgTurnover.subtract(bgPrice);
                                }
                            }
                            itemBean.setInvoicePrice(bgTurnover.toString());
                        }
                        // On page 1 the response list replaces dataList, so the old row objects
                        // and their selection flags are dropped, and the summary is zeroed to
                        // match. Later pages are appended to the same list object.
                        if (pageNum == 1) {
                            dataList = data;
                            updateSummary(0, new BigDecimal(0.00), null);
                        } else {
                            dataList.addAll(data);
                        }
                    }
                    // Passes the updated list to the intermediary and redraws every row.
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parsing failure shows the network-failure child. pageNum is not rolled
                    // back here, unlike in onFailure.
                    resetLoadState();
                    showLoadingState();
                    return;
                }
                // Runs after the try, but not after the early returns above or a parsing
                // failure.
                hideNetState();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    // A failed request clears the selection and zeroes the totals, whatever page
                    // was being loaded.
                    updateSummary(0, new BigDecimal("0.00"), null);
                    showLoadingState();
                    resetLoadState();
                    // Rolling back the page number lets the next scroll retry the same page. For
                    // example, a failure while loading page 3 resets pageNum to 2, so the next
                    // loadNextPage asks for page 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 展示网络异常视图
     */
    private void showLoadingState() {
        // Shows the overlay with only the network-failure child visible. Both request failures and
        // parse failures end here.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 重置加载状态
     */
    private void resetLoadState() {
        // 重置加载状态
        loadingMore = false;
        // INVISIBLE hides the footer but keeps its space in the list.
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshList() {
        // Only a null dataList leads to the empty view. An empty but non-null list is still handed
        // to the intermediary.
        if (dataList != null) {
            // 数据正常，隐藏状态视图
            hideNetState();
            intermediary.setData(dataList);
            adapter.notifyDataSetChanged();
        } else {
            // 无数据，显示空视图
            showNetError();
        }
    }

    /**
     * 刷新页面
     */
    private void reloadFirstPage() {
        // 停止刷新，重置数据，重载页面
        stopRefreshing();
        // Has the same effect as onRefresh: the swipe spinner is stopped at once, and loading and
        // empty states are then shown by the overlay instead.
        pageNum = 1;
        // 获取订单列表
        requestOrders();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The page number is advanced before the request. The scroll listener has already set
        // loadingMore, and resetLoadState clears it when the response or failure arrives.
        pageNum++;
        updateFooter();
        // 获取订单列表
        requestOrders();
    }

    /**
     * 更新状态
     *
     * @param position
     * @param status
     */
    private void updateTradeStatus(int position, int status) {
        MineOrderListBean.DataBean bean = dataList.get(position);
        bean.setTradeStatus(status);
        intermediary.updateItem(bean, position);
        adapter.notifyItemChanged(position);
    }

    /**
     * 用浏览器打开发票链接
     *
     * @param billUrl
     */
    private void openBillUrl(String billUrl) {
        if (!StringUtils.isEmpty(billUrl)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(billUrl);
            intent.setData(uri);
            startActivity(intent);
        } else {
            StringUtils.showToast(getActivity(), getActivity().getString(R.string.look_bill_fault));
        }
    }

    /**
     * 展示取消对话框
     */
    private void showCancelDialog(String orderId, String dataId, int type, int position) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        if (type == 0) {
            // 取消订单
            dialogBuilder.setMessage(getActivity().getString(R.string.confirm_cancel_order));
        } else if (type == 2) {
            // 删除订单
            dialogBuilder.setMessage(getActivity().getString(R.string.confirm_delete_order));
        } else if (type == 3) {
            // 删除订单
            dialogBuilder.setMessage(getActivity().getString(R.string.confirm_delete_order));
        }
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (type == 0) {
                    // 取消订单
                    cancelOrder(orderId, dataId, position);
                } else if (type == 2) {
                    // 删除订单
                    deleteOrder(orderId, dataId, position);
                } else if (type == 3) {
                    // 删除订单
                    deleteOrder(orderId, dataId, position);
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 取消订单
     *
     * @param orderId  订单号
     * @param dataId   订单项 id
     * @param position 当前列表项位置
     */
    private void cancelOrder(String orderId, String dataId, final int position) {
        showLoadingDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("dataId", dataId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.post(ApiUrls.getInstance().cancelOrderUrl(getActivity()), requestParams, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                try {
                    String jsonStr = new String(responseBody);
                    Gson gson = new Gson();
                    CancelOrderBean bean = gson.fromJson(jsonStr, CancelOrderBean.class);
                    if (bean.isSuccess()) {
                        if (bean.getData().getCount() == 1) {
                            StringUtils.showToast(getActivity(), getActivity().getString(R.string.order_cancelled));
                            // 刷新某条
                            updateTradeStatus(position, 2);
                        } else {
                            StringUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                        }
                    } else {
                        StringUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String jsonStr = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(jsonStr, BaseBean.class);
                    if (!bean.isSuccess()) {
                        StringUtils.showToast(getActivity(), bean.getMessage());
                    }
                } catch (Exception e) {
                    StringUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
                dismissLoading();
            }
        });
    }

    /**
     * 删除订单
     *
     * @param orderId  订单号
     * @param dataId   订单项 id
     * @param position 当前列表项位置
     */
    private void deleteOrder(String orderId, String dataId, final int position) {
        showLoadingDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("dataId", dataId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.post(ApiUrls.getInstance().deleteOrderUrl(getActivity()), requestParams,
                new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (!isAdded()) {
                            return;
                        }
                        dismissLoading();
                        try {
                            String jsonStr = new String(responseBody);
                            Gson gson = new Gson();
                            BaseBean bean = gson.fromJson(jsonStr, BaseBean.class);
                            if (bean.isSuccess()) {
                                StringUtils.showToast(getActivity(),
                                        getActivity().getString(R.string.delete_order_success));
                                reloadFirstPage();
                            } else {
                                StringUtils.showToast(getActivity(),
                                        getActivity().getString(R.string.delete_order_fault));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            String jsonStr = new String(responseBody);
                            Gson gson = new Gson();
                            BaseBean bean = gson.fromJson(jsonStr, BaseBean.class);
                            if (!bean.isSuccess()) {
                                StringUtils.showToast(getActivity(), bean.getMessage());
                            }
                        } catch (Exception exception) {
                            StringUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * 申请开票
     */
    private void onViewClicked(View view) {
        // Every exit from this handler calls trackViewOnClick, so analytics records each click,
        // including rapid repeats and rejected ones.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // With nothing selected the click is ignored, with no message shown.
        if (selectedCount <= 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // 订单 id
        StringBuilder orderId = new StringBuilder();

        // 是否可以提供发票，true-可开，false-不可开
        List<Boolean> provideList = new ArrayList<>();
        List<Boolean> orgInvoiceList = new ArrayList<>();
        // 退款状态，未退款：0，退款中:2，退款成功：3，退款失败：4,未申请退款1
        List<Integer> refundStateList = new ArrayList<>();

        // 订单项 id
        StringBuilder invoiceDataIds = new StringBuilder();
        // 可开票的订单项 id
        StringBuilder itemInvoiceDataIds = new StringBuilder();

        // The checks below run in a fixed order, and only the first failing one shows its message:
        // all orders from one tenant, organisation invoicing allowed, not every item
        // non-invoiceable, not every refundable item fully refunded, no item mid-refund, and no
        // item blocked by the ready flag.
        if (selectedOrders.size() > 0) {
            // 退款成功的商品数
            int refundSum = 0;
            // 退款中的商品数
            int refundingSum = 0;
            // 是否开具发票标记，正常则可开具发票，默认可开
            int ready = 1;
            String tenantId = "";
            boolean orgInvoiceFlag = true;
            // HashMap iteration order is unspecified, so the ids in the joined strings do not
            // follow the order in which the user selected the orders.
            Iterator<Map.Entry<String, MineOrderListBean.DataBean>> iterator = selectedOrders.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, MineOrderListBean.DataBean> entry = iterator.next();
                String id = entry.getKey();
                MineOrderListBean.DataBean bean = entry.getValue();
                if (orderId.length() == 0) {
                    orderId = new StringBuilder(id);
                } else {
                    // 拼接业务参数
                    orderId.append(",").append(id);
                }
                // The first order's tenant becomes the reference. Any later order with a different
                // tenantId stops the request.
                if (tenantId.isEmpty()) {
                    tenantId = bean.getTenantId();
                } else {
                    if (!tenantId.equals(bean.getTenantId())) {
                        StringUtils.showToast(getActivity(), "请选择同一机构的订单开具发票");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                // Once any order reports false, orgInvoiceFlag stays false for the rest of the
                // loop.
                if (orgInvoiceFlag) {
                    orgInvoiceFlag = bean.isOrgInvoiceFlag();
                }
                List<MineOrderListBean.DataBean.OrderListBean> list = bean.getOrderList();
                // This loop variable shadows the orderBean field inside the loop body.
                for (MineOrderListBean.DataBean.OrderListBean orderBean : list) {
                    String dataId = orderBean.getDataId();
                    int provideFlag = orderBean.getProvideInvoiceFlag();
                    int invoiceFlag = orderBean.getPayInvoiceFlag();
                    int refundState = orderBean.getRefundState();
                    // invoiceDataIds gathers every item id of every selected order, whatever its
                    // flags.
                    if (invoiceDataIds.length() == 0) {
                        invoiceDataIds = new StringBuilder(dataId);
                    } else {
                        // 拼接业务参数
                        invoiceDataIds.append(",").append(dataId);
                    }
                    // 获取是否可提供发票，true-可开，false-不可开
                    if (provideFlag == 0) {
                        provideList.add(true);
                    } else {
                        provideList.add(false);
                    }
                    // One item with provideFlag 0 and payInvoiceFlag 1 is enough to set ready to
                    // 0, which blocks the request after the refund checks.
                    if (provideFlag == 0 && invoiceFlag == 1) {
                        ready = 0;
                    }
                    // 售价大于 0 且未开票的订单项，记录其退款状态
                    String orderPrice = orderBean.getSalePrice();
                    // A refund state is recorded only for items with a positive sale price,
                    // provideFlag 0 and payInvoiceFlag 0. The switch keeps states 1 to 4 as they
                    // are and records any other state as 0.
                    double itemPrice = !StringUtils.isEmpty(orderPrice) ? Double.valueOf(orderPrice) : 0.0;
                    if (itemPrice > 0.0) {
                        if (provideFlag == 0 && invoiceFlag == 0) {
                            switch (refundState) {
                                case 1:
                                    // 未申请退款
                                    refundStateList.add(1);
                                    break;
                                case 2:
                                    // 退款中
                                    refundStateList.add(2);
                                    break;
                                case 3:
                                    // 退款成功
                                    refundStateList.add(3);
                                    break;
                                case 4:
                                    // 退款失败
                                    refundStateList.add(4);
                                    break;
                                default:
                                    refundStateList.add(0);
                                    break;
                            }
                        }
                    }

                    // 订单未开票，并且申请售后不是退款完成，将订单项 id 保存开票
                    if (provideFlag == 0 && invoiceFlag == 0 && refundState != 3) {
                        if (itemInvoiceDataIds.length() == 0) {
                            itemInvoiceDataIds = new StringBuilder(dataId);
                        } else {
                            // 拼接业务参数
                            itemInvoiceDataIds.append(",").append(dataId);
                        }
                    }
                }
            }
            if (!orgInvoiceFlag) {
                StringUtils.showToast(getActivity(), "该机构的订单暂不支持开票");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // count holds the number of non-invoiceable items. With three items all flagged 1,
            // count equals the list size and the request stops; if only two of them are flagged,
            // it goes on.
            int count = 0;
            for (Boolean provide : provideList) {
                if (provide == false) {
                    count++;
                }
            }
            // 所有商品都不提供发票
            if (count != 0 && count == provideList.size()) {
                StringUtils.showToast(getActivity(), "订单商品不提供发票");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Counts fully refunded (3) and mid-refund (2) entries among the recorded states.
            for (int refundState : refundStateList) {
                if (refundState == 3) {
                    // 退款成功
                    refundSum++;
                }
                if (refundState == 2) {
                    // 退款中
                    refundingSum++;
                }
            }
            // 全部商品已退款成功，不可开票
            if (refundSum != 0 && refundSum == refundStateList.size()) {
                StringUtils.showToast(getActivity(), "订单商品已同意退款不可开票");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // 包含退款中商品，不允许开具发票
            if (refundingSum != 0 && refundStateList.size() > 0) {
                StringUtils.showToast(getActivity(), "订单中有商品正在申请退款，请等待组织方处理退款商品后才可开具");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // 是否开具发票标记
            if (ready == 0) {
                StringUtils.showToast(getActivity(), "该订单中有商品暂不可开票，请等待组织方开放商品发票后才可开具");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // 获取发票信息
            orderProjectViewModel.requestInvoiceInfo(ApiUrls.getInstance().orderInvoiceByDataIdsInfoUrl(getContext()), invoiceDataIds.toString(), orderId.toString(), itemInvoiceDataIds.toString());
        } else {
            // Reached only when selectedCount is positive but selectedOrders is empty.
            StringUtils.showToast(getActivity(), "请选择订单");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化底部组件
     */
    private void initFooterView() {
        // The footer is inflated without a parent and is attached later by addFooterView in
        // initRecyclerView, so this must run first.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerText = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        if (getArguments() != null) {
            // The intermediary receives the tag read here, and onActivityCreated later reads the
            // same key again with the same default.
            orderTag = getArguments().getInt("orderTag", 19);
        }
        intermediary = new MineBillNoStartIntermediary(getActivity(), dataList, orderTag);
        if (rvOrder != null) {
            rvOrder.setLayoutManager(layoutManager);
        }
        // 绑定中介者
        intermediary.setOnItemClickListener(new MineBillNoStartIntermediary.OnItemClickListener() {
            @Override
            public void onOrderClick(View view, MineOrderListBean.DataBean bean, final int position) {
                int id = view.getId();
                // Only taps on the order's info area toggle selection. The adapter position is
                // passed on, and toggleSelect removes the header offset from it.
                if (id == R.id.ll_order_info) {
                    toggleSelect(position);
                }
            }

            @Override
            public void onOrderItemClick(View view, MineOrderListBean.DataBean.OrderListBean bean, final int position, final int orderPosition) {
                int id = view.getId();
                // Loads invoice details for one item by its id. The observer for
                // orderItemViewModel then opens the bottom dialog.
                if (id == com.zalvodex.guorentong.bbmg.R.id.llInvoiceInfo) {
                    // 查看发票
                    orderItemViewModel.requestInvoiceInfo(ApiUrls.getInstance().orderItemInvoiceInfoUrl(getContext()), bean.getId());
                } else if (id == com.zalvodex.guorentong.bbmg.R.id.tvApplyRefund) {
                    // 申请退款
                    int refundState = bean.getRefundState();
                    // Refund state 1 opens the apply-refund dialog, with this fragment as its
                    // listener, so its events refresh the list through onFragmentEvent. States 2
                    // to 4 fetch the refund description instead, and any other state does nothing.
                    switch (refundState) {
                        // 未申请退款
                        case 1:
                            // Here position indexes dataList directly, and the order number is
                            // read from that row.
                            AddApplyRefundBottomDialog dialog = AddApplyRefundBottomDialog.newInstance(bean, dataList.get(position).getOrderNo(), position);
                            dialog.setListener(BillNoStartFragment.this);
                            dialog.show(getChildFragmentManager(), "AddApplyRefundBottomDialog");
                            break;
                        // 申请退款中
                        case 2:
                        // 退款成功
                        case 3:
                        // 退款失败
                        case 4:
                            showLoadingDialog();
                            applyRefundViewModel.requestApplyRefundDesc(ApiUrls.getInstance().applyRefundDescUrl(getActivity(), bean.getId()));
                            break;
                    }
                }
            }
        });
        // 绑定适配器
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        // 添加底部加载提示
        if (adapter != null) {
            // The footer sits after all content rows, so content and header counts alone locate it
            // in the scroll check.
            adapter.addFooterView(footerView);
        }
        // 刷新适配器数据
        if (rvOrder != null) {
            rvOrder.setAdapter(adapter);
        }
        if (srlOrder != null) {
            srlOrder.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 设置事件监听
     */
    private void setupListeners() {
        // 设置刷新监听
        srlOrder.setOnRefreshListener(this);
        // 设置列表滑动监听
        rvOrder.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The item count leaves out the footer, so the check passes once the last content
                // row or the footer is on screen. With 10 rows, no header and totalCount 25, an
                // idle scroll that reaches position 9 or later loads page 2. Once the loaded rows
                // equal totalCount, the footer switches to its no-more text instead.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                // 最后一项可见时，加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= itemCount - 1 && !loadingMore && totalCount > dataList.size() && dataList.size() > 0) {
                    // Set before loadNextPage, so further idle events are ignored until
                    // resetLoadState clears the flag.
                    loadingMore = true;
                    // 加载下一页数据
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    // 显示没有更多的视图
                    showNoMoreFooter();
                }
            }
        });
        // 设置开票按钮点击监听
        llInvoicing.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Runs the invoicing checks and the request.
                onViewClicked(view);
            }
        });
    }

    /**
     * 更新底部视图
     */
    private void updateFooter() {
        // The footer is shown only when the rows do not all fit on screen, so a short list shows
        // no loading indicator.
        if (footerLayout != null) {
            if (isNotAllItemsVisible()) {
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
     * 显示没有更多的视图
     */
    private void showNoMoreFooter() {
        // Uses the same visibility rule as updateFooter but shows the no-more text and hides the
        // progress bar.
        if (footerLayout != null) {
            if (isNotAllItemsVisible()) {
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
     * 判断是否所有项都可见
     *
     * @return true-没有显示所有项，false-显示所有项
     */
    private boolean isNotAllItemsVisible() {
        // 最后一个可见项的位置
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // 第一个完全可见项的位置
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // 可见项数与数据总条数加头尾数比较
        return (lastVisibleItemPosition - firstCompletelyVisibleItemPosition + 1) != (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }

    /**
     * 选择/取消订单
     *
     * @param position 点击项
     */
    private void toggleSelect(int position) {
        // Toggling happens first and is undone if any item has productType 3. An order containing
        // such an item therefore never stays selected, and only a message is shown.
        MineOrderListBean.DataBean itemBean = dataList.get(position - adapter.getHeaderCount());
        List<MineOrderListBean.DataBean.OrderListBean> orderList = itemBean.getOrderList();
        itemBean.setSelected(!itemBean.isSelected());
        for (int i = 0; orderList != null && i < orderList.size(); i++) {
            if (orderList.get(i).getProductType() == 3) {
                // 不支持开票的订单恢复原选中状态
                itemBean.setSelected(!itemBean.isSelected());
                StringUtils.showToast(getActivity(), "包含党费的订单不支持开发票");
                return;
            }
        }
        // The count always changes, but an invoicePrice that is missing or not numeric leaves the
        // total unchanged. For example, selecting orders priced 10.00 and 5.50 gives 2 and ￥15.50.
        if (itemBean.isSelected()) {
            selectedCount++;
            try {
                selectedPrice = selectedPrice.add(new BigDecimal(itemBean.getInvoicePrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keyed by order id, so two rows with the same id share one map entry while each still
            // changes the count.
            selectedOrders.put(itemBean.getId(), itemBean);
        } else {
            selectedCount--;
            try {
                selectedPrice = selectedPrice.subtract(new BigDecimal(itemBean.getInvoicePrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedOrders.remove(itemBean.getId());
        }
        if (selectedCount <= 0) {
            llInvoicing.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_3_d3d3d3));
        } else {
            llInvoicing.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_3_3e7efe));
        }
        // The labels are written directly rather than through updateSummary, which would clear
        // selectedOrders when given a null map.
        tvOrderNumValue.setText("" + selectedCount);
        tvOrderPriceValue.setText("￥" + selectedPrice.toString());
        intermediary.updateItem(itemBean, position);
        adapter.notifyItemChanged(position);
    }

    /**
     * 更新合计信息，如果 orders 为 null，表示页面刷新，需要清除已选订单集合
     *
     * @param num
     * @param price
     */
    private void updateSummary(int num, BigDecimal price, Map<String, MineOrderListBean.DataBean> orders) {
        // A null or empty map means a fresh state: the selected flag is cleared on every bean
        // currently in selectedOrders, the map is emptied and all rows are redrawn. Otherwise the
        // given map becomes selectedOrders.
        selectedCount = num;
        selectedPrice = price;
        // 可能是页面刷新，重置已选订单，重置订单集合
        if (orders == null || orders.size() == 0) {
            for (MineOrderListBean.DataBean bean : selectedOrders.values()) {
                bean.setSelected(false);
            }
            selectedOrders.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            selectedOrders = orders;
        }
        // The labels and button show the given values, which callers must keep consistent with the
        // map. Passing 0 with a null map, as the list request does, resets everything to zero.
        tvOrderNumValue.setText("" + num);
        tvOrderPriceValue.setText("￥" + price.toString());
        if (num <= 0) {
            llInvoicing.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_3_d3d3d3));
        } else {
            llInvoicing.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_3_3e7efe));
        }
    }

    /**
     * 展示结果对话框
     */
    private void showResultDialog(String result, final int action, final String openId) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        dialogBuilder.setMessage(result);
        String text;
        if (action == 0) {
            text = getString(R.string.afresh_enroll);
        } else if (action == 1) {
            text = getString(R.string.afresh_enroll);
        } else {
            text = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onRefresh();
                if (action == 1) {
                    // 跳转项目详情
                    Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
                    intent.putExtra("openProjectId", openId);
                    startActivity(intent);
                } else if (action == 0) {
                    // 跳转课程
                    OpenCourseDescActivity.Companion.start(getActivity(), openId);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reloads page 1 on every visibility change, whether the fragment becomes visible or hidden,
     * and a successful reload clears the selection.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        reloadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The order matters: the overlay children need the bound container, initRecyclerView needs
        // the footer view, and setupListeners needs the adapter and layoutManager that
        // initRecyclerView creates.
        initStateViews();
        // fragment 中创建 ViewModel
        orderProjectViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderProjectInvoiceInfoViewModel.class);
        orderItemViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderItemInvoiceInfoViewModel.class);
        applyRefundViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ApplyRefundDescViewModel.class);
        // 初始化 recylcerview 底部加载提示
        initFooterView();
        // 初始化列表
        initRecyclerView();
        // 设置点击监听
        setupListeners();
        // The overlay starts hidden. requestOrders shows it again when no rows are loaded.
        hideNetState();
        return contentView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine_bill_no_start;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // initRecyclerView has already read the same value for the intermediary. The default
            // here applies only when the key is absent.
            orderTag = args.getInt("orderTag", 19);
        }
        // These observers are tied to the view lifecycle and need the models created in
        // onCreateView. The project-invoice result opens the bottom dialog with 1, while the item
        // result below uses 3.
        orderProjectViewModel.getInvoiceInfo().observe(getViewLifecycleOwner(), new Observer<InvoiceDescResponseBean.DataBean.InvoiceBean>() {
            @Override
            public void onChanged(@Nullable InvoiceDescResponseBean.DataBean.InvoiceBean invoiceBean) {
                dismissLoading();
                BaseDialogFragment dialog = BillBottomDialog.newInstanceForInvoice(1, invoiceBean);
                dialog.setListener(BillNoStartFragment.this);
                dialog.show(getChildFragmentManager(), BillBottomDialog.TAG);
            }
        });
        // The error observers only dismiss the loading dialog; no message is shown here.
        orderProjectViewModel.getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMessage) {
                dismissLoading();
            }
        });
        orderItemViewModel.getInvoiceInfo().observe(getViewLifecycleOwner(), new Observer<InvoiceDescResponseBean.DataBean.InvoiceBean>() {
            @Override
            public void onChanged(@Nullable InvoiceDescResponseBean.DataBean.InvoiceBean invoiceBean) {
                dismissLoading();
                BaseDialogFragment dialog = BillBottomDialog.newInstanceForInvoice(3, invoiceBean);
                dialog.setListener(BillNoStartFragment.this);
                dialog.show(getChildFragmentManager(), BillBottomDialog.TAG);
            }
        });
        orderItemViewModel.getErrorMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMessage) {
                dismissLoading();
            }
        });
        applyRefundViewModel.getResult().observe(getViewLifecycleOwner(), new Observer<ApplyRefundDescResponseBean>() {
            @Override
            public void onChanged(@Nullable ApplyRefundDescResponseBean applyRefundDescResponseBean) {
                dismissLoading();
                // The refund-state dialog is built from the nested data of the description
                // response.
                ApplyRefundStateDialog.newInstance(applyRefundDescResponseBean.getData().getData()).show(getChildFragmentManager(), "ApplyRefundStateDialog");
            }
        });
        applyRefundViewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String errorMessage) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 25 is the only value that triggers a refresh here.
        if (resultCode == 25) {
            onRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the map, count and total from the selected flags still set on the loaded rows.
        // For example, two selected rows with invoice prices 10.50 and an empty value give a count
        // of 2 and a total of 10.50.
        if (selectedOrders != null) {
            selectedOrders.clear();
        } else {
            selectedOrders = new HashMap<>();
        }
        selectedPrice = new BigDecimal("0");
        if (dataList != null && dataList.size() > 0) {
            selectedCount = 0;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isSelected()) {
                    selectedCount++;
                    String price = dataList.get(i).getInvoicePrice();
                    if (StringUtils.isEmpty(price)) {
                        price = "0.00";
                    }
                    selectedPrice = selectedPrice.add(new BigDecimal(price));
                    selectedOrders.put(dataList.get(i).getId(), dataList.get(i));
                }
            }
        } else {
            selectedCount = 0;
        }
        // The same map object is passed back, so a non-empty selection is kept, while an empty one
        // goes through updateSummary's reset path.
        updateSummary(selectedCount, selectedPrice, selectedOrders);
    }

    @Override
    public void onRetryClick(View v) {
        // The retry action on the overlay reloads from page 1.
        reloadFirstPage();
    }

    @Override
    public void onRefresh() {
        // 重置为第一页，刷新
        stopRefreshing();
        // Resets to page 1; a successful response then replaces dataList and clears the selection.
        pageNum = 1;
        requestOrders();
    }

    @Override
    public void onFragmentReady(BaseDialogFragment dialog) {
    }

    @Override
    public void onFragmentEvent(BaseDialogFragment dialog, int eventCode) {
        // Any event code from a dialog that has this fragment as its listener refreshes the list
        // from page 1.
        onRefresh();
    }
}
