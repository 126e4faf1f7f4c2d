/*
 * The paid orders not yet invoiced (invoice tab of OrderActivity), fed to a
 * RecyclerViewHeaderFooterAdapter: each order can be ticked for one invoice (its header row), and
 * lists its items with their refund and invoice-info links. Taps go to the OnItemClickListener.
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
 * Implements the ItemAdapter contract that RecyclerViewHeaderFooterAdapter calls for the count,
 * the items, the view types and the binding, with one order per item.
 */
public class MineBillNoStartIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<MineBillNoStartIntermediary.BillViewHolder> {

    /**
     * onOrderClick fires from an order's header row with the order and its position at tap time;
     * onOrderItemClick fires from an item's refund label or invoice-info area with the item, the
     * order's position and the item's index in getOrderList().
     */
    public interface OnItemClickListener {
        void onOrderClick(View view, MineOrderListBean.DataBean bean, int position);

        void onOrderItemClick(View view, MineOrderListBean.DataBean.OrderListBean bean, int position, int orderPosition);
    }

    private final Context context;
    /**
     * Held by reference, so updateItem writes straight into the list the caller passed in.
     */
    private List<MineOrderListBean.DataBean> orders;
    private final int orderTag;
    private OnItemClickListener listener;

    public MineBillNoStartIntermediary(Context context, List<MineOrderListBean.DataBean> orders, int orderTag) {
        this.context = context;
        this.orders = orders;
        this.orderTag = orderTag;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list; nothing here notifies the wrapping adapter, so the caller must refresh
     * it for the change to show.
     */
    public void setData(List<MineOrderListBean.DataBean> orders) {
        this.orders = orders;
    }

    /**
     * A null list or a position outside the list is ignored: with 3 orders, position 5 changes
     * nothing. No refresh is triggered here either.
     */
    public void updateItem(MineOrderListBean.DataBean item, int position) {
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
        // Every order uses the same layout, so all items share view type 0.
        return 0;
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_bill_no_start, parent, false));
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        MineOrderListBean.DataBean order = orders.get(position);
        // The tick only mirrors isSelected() on the bean, so ticking an order means changing the
        // bean and rebinding it.
        holder.ivSelect.setImageResource(order.isSelected() ? R.drawable.checked : R.drawable.choose_course);
        holder.tvOrderNo.setText("订单号：" + (order.getOrderNo() == null ? "--" : order.getOrderNo()));
        holder.tvInvoicePrice.setText("可开票金额：￥" + (order.getInvoicePrice() == null ? "0.00" : order.getInvoicePrice()));
        // The position is read when the row is tapped, so it follows moves made after binding.
        holder.llOrderInfo.setOnClickListener(v -> {
            if (listener != null) listener.onOrderClick(v, order, holder.getAdapterPosition());
        });
        // A recycled holder still holds the previous order's item rows, and clearing them first
        // keeps rows from piling up across binds.
        holder.llCommodities.removeAllViews();
        List<MineOrderListBean.DataBean.OrderListBean> items = order.getOrderList();
        // With no item list the header stays bound and no item rows are added.
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            MineOrderListBean.DataBean.OrderListBean item = items.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_mine_order_commodity, holder.llCommodities, false);
            ImageLoader.getInstance().loadImage(context, item.getLogo(), (ImageView) row.findViewById(R.id.ivOrderCommodity), item.getProductType());
            ((TextView) row.findViewById(R.id.tvOrderCommodityName)).setText(item.getProductName());
            ((TextView) row.findViewById(R.id.tvOrderCommodityPrice)).setText("￥" + (item.getSalePrice() == null ? "0.00" : item.getSalePrice()));
            TextView refund = row.findViewById(R.id.tvApplyRefund);
            int refundState = item.getRefundState();
            // Refund states 1 to 4 each get a label, and any other value leaves the text empty.
            // The order's own state is not checked here.
            refund.setText(refundState == 1 ? "申请退款" : refundState == 2 ? "退款审核中" : refundState == 3 ? "已退款" : refundState == 4 ? "退款失败" : "");
            refund.setVisibility(refundState >= 1 && refundState <= 4 ? View.VISIBLE : View.GONE);
            // The invoice-info area shows only when payInvoiceFlag is 1.
            row.findViewById(R.id.llInvoiceInfo).setVisibility(item.getPayInvoiceFlag() == 1 ? View.VISIBLE : View.GONE);
            // Fixed when the row is bound, unlike the header click, which reads the position at
            // tap time.
            final int orderPosition = position;
            final int itemPosition = i;
            // The refund label and the invoice-info area share one listener, so the receiver tells
            // them apart by the view passed in.
            View.OnClickListener itemAction = v -> {
                if (listener != null) listener.onOrderItemClick(v, item, orderPosition, itemPosition);
            };
            refund.setOnClickListener(itemAction);
            row.findViewById(R.id.llInvoiceInfo).setOnClickListener(itemAction);
            holder.llCommodities.addView(row);
        }
    }

    public static class BillViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout llOrderInfo;
        final ImageView ivSelect;
        final TextView tvOrderNo;
        final TextView tvInvoicePrice;
        final LinearLayout llCommodities;

        BillViewHolder(View view) {
            super(view);
            llOrderInfo = view.findViewById(R.id.ll_order_info);
            ivSelect = view.findViewById(R.id.ivBillSelect);
            tvOrderNo = view.findViewById(R.id.tvBillOrderNo);
            tvInvoicePrice = view.findViewById(R.id.tvBillInvoicePrice);
            llCommodities = view.findViewById(R.id.llBillCommodities);
        }
    }
}
