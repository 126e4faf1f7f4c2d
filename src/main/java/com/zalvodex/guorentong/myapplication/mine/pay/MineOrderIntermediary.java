/*
 * The order rows of OrderFragment, fed to a RecyclerViewHeaderFooterAdapter: the order number and
 * state, one line per bought item (course/project/... with its refund and invoice links), the
 * total and the order's buttons (cancel and pay while unpaid, delete once cancelled or closed).
 * Taps are handed to the OnOrderActionListener with the view tapped.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * Implements the ItemAdapter contract of RecyclerViewHeaderFooterAdapter with one order per item
 * and a single layout.
 */
public class MineOrderIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<MineOrderIntermediary.OrderViewHolder> {

    /**
     * onOrderAction comes from the cancel, pay or delete button. onOrderItemAction comes from an
     * item's description area, refund label or invoice area, with subPosition being the item's
     * index in the order's list.
     */
    public interface OnOrderActionListener {
        void onOrderAction(View actionView, MineOrderListBean.DataBean data, int position);

        void onOrderItemAction(View actionView, MineOrderListBean.DataBean.OrderListBean data, int position, int subPosition);
    }

    private final Context context;
    private List<MineOrderListBean.DataBean> orders;
    private int orderTag;
    private OnOrderActionListener listener;

    public MineOrderIntermediary(Context context, List<MineOrderListBean.DataBean> orders, int orderTag) {
        this.context = context;
        this.orders = orders;
        this.orderTag = orderTag;
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and the tag together. Nothing here notifies the wrapping adapter.
     */
    public void setData(List<MineOrderListBean.DataBean> orders, int orderTag) {
        this.orders = orders;
        this.orderTag = orderTag;
    }

    /**
     * The tag is set even when the position is out of range, but the order is replaced only for a
     * position inside a non-null list.
     */
    public void updateItem(MineOrderListBean.DataBean item, int orderTag, int position) {
        this.orderTag = orderTag;
        if (orders != null && position >= 0 && position < orders.size()) {
            orders.set(position, item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero orders.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_order, parent, false));
    }

    /** 0 unpaid, 1 paid, 2 cancelled, 3 closed (expired). */
    private static String stateText(int tradeStatus) {
        switch (tradeStatus) {
            case 0: return "待支付";
            case 1: return "已支付";
            case 2: return "已取消";
            case 3: return "已关闭";
            default: return "";
        }
    }

    /** 1 may apply, 2 under review, 3 refunded, 4 refused; others show no link. */
    private static String refundText(int refundState) {
        switch (refundState) {
            case 1: return "申请退款";
            case 2: return "退款审核中";
            case 3: return "已退款";
            case 4: return "退款失败";
            default: return "";
        }
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        MineOrderListBean.DataBean order = orders.get(position);
        int status = order.getTradeStatus();
        holder.tvOrderNo.setText("订单号：" + (order.getOrderNo() == null ? "--" : order.getOrderNo()));
        holder.tvOrderState.setText(stateText(status));
        holder.tvOrderPrice.setText("合计：￥" + (order.getSalePrice() == null ? "0.00" : order.getSalePrice()));
        // The trade status picks the buttons. Status 0 shows cancel and pay, status 2 or 3 shows
        // delete, and status 1 shows none of the three.
        holder.tvCancel.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        holder.tvPay.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        holder.tvDelete.setVisibility(status == 2 || status == 3 ? View.VISIBLE : View.GONE);
        // One listener serves all three buttons, so the receiver tells the action apart by the
        // view it gets.
        View.OnClickListener orderAction = v -> {
            if (listener != null) listener.onOrderAction(v, order, holder.getAdapterPosition());
        };
        holder.tvCancel.setOnClickListener(orderAction);
        holder.tvPay.setOnClickListener(orderAction);
        holder.tvDelete.setOnClickListener(orderAction);

        // A recycled holder still carries the item rows of the order it showed before, so they are
        // removed before the new ones are added.
        holder.llCommodities.removeAllViews();
        List<MineOrderListBean.DataBean.OrderListBean> items = order.getOrderList();
        // With no item list the order's header, price and buttons are still bound, but no item
        // rows are added.
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            MineOrderListBean.DataBean.OrderListBean item = items.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_mine_order_commodity, holder.llCommodities, false);
            ImageLoader.getInstance().loadImage(context, item.getLogo(), (ImageView) row.findViewById(R.id.ivOrderCommodity), item.getProductType());
            ((TextView) row.findViewById(R.id.tvOrderCommodityName)).setText(item.getProductName());
            ((TextView) row.findViewById(R.id.tvOrderCommodityPrice)).setText("￥" + (item.getSalePrice() == null ? "0.00" : item.getSalePrice()));
            TextView refund = row.findViewById(R.id.tvApplyRefund);
            // Refund labels appear only on paid orders. For example, an unpaid order (status 0)
            // whose item has refundState 1 gets empty text, and the label is hidden.
            String refundText = status == 1 ? refundText(item.getRefundState()) : "";
            refund.setText(refundText);
            refund.setVisibility(refundText.isEmpty() ? View.GONE : View.VISIBLE);
            // The invoice area needs both a paid order and payInvoiceFlag 1 on the item.
            row.findViewById(R.id.llInvoiceInfo).setVisibility(status == 1 && item.getPayInvoiceFlag() == 1 ? View.VISIBLE : View.GONE);
            final int subPosition = i;
            // The order position is read at tap time, while subPosition is fixed when the row is
            // bound.
            View.OnClickListener itemAction = v -> {
                if (listener != null) listener.onOrderItemAction(v, item, holder.getAdapterPosition(), subPosition);
            };
            // Unlike the invoice-tab adapter, tapping the item's description area also raises the
            // item action.
            row.findViewById(R.id.clDesc).setOnClickListener(itemAction);
            refund.setOnClickListener(itemAction);
            row.findViewById(R.id.llInvoiceInfo).setOnClickListener(itemAction);
            holder.llCommodities.addView(row);
        }
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView tvOrderNo;
        final TextView tvOrderState;
        final TextView tvOrderPrice;
        final TextView tvCancel;
        final TextView tvDelete;
        final TextView tvPay;
        final LinearLayout llCommodities;

        OrderViewHolder(View view) {
            super(view);
            tvOrderNo = view.findViewById(R.id.tvOrderNo);
            tvOrderState = view.findViewById(R.id.tvOrderState);
            tvOrderPrice = view.findViewById(R.id.tvOrderPrice);
            tvCancel = view.findViewById(R.id.tv_cancel_order);
            tvDelete = view.findViewById(R.id.tv_delete_order);
            tvPay = view.findViewById(R.id.tv_pay_order);
            llCommodities = view.findViewById(R.id.llOrderCommodities);
        }
    }
}
