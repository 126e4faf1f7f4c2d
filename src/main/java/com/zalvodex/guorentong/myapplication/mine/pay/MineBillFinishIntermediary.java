/*
 * The invoices applied for (invoiced tab of OrderActivity), fed to a
 * RecyclerViewHeaderFooterAdapter: the invoice picture, title and amount, the date and its state
 * (1 applying, 2 and 3 invoiced, others failed, with the reason and "invoice again"). Taps go to
 * the OnItemClickListener with the view tapped.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MineInvoiceFinishListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * Implements the item part of RecyclerViewHeaderFooterAdapter over the invoices list: count, item
 * lookup, view type, holder creation and binding.
 */
public class MineBillFinishIntermediary implements RecyclerViewHeaderFooterAdapter.ItemAdapter<MineBillFinishIntermediary.InvoiceViewHolder> {

    public interface OnItemClickListener {
        /**
         * position comes from the holder at the moment of the tap, not from the bind, and is -1 if
         * the row is no longer in the adapter.
         */
        void onItemClick(View view, MineInvoiceFinishListBean.DataBean data, int position);
    }

    private final Context context;
    private List<MineInvoiceFinishListBean.DataBean> invoices;
    private OnItemClickListener listener;

    public MineBillFinishIntermediary(Context context, List<MineInvoiceFinishListBean.DataBean> invoices) {
        this.context = context;
        this.invoices = invoices;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference; the outer adapter has to be notified before the rows change.
     */
    public void setData(List<MineInvoiceFinishListBean.DataBean> invoices) {
        this.invoices = invoices;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; getItem and onBindViewHolder index the list directly, so
        // they rely on positions below this count.
        return invoices == null ? 0 : invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // All invoices share one layout, hence the single type 0.
        return 0;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_bill_finish, parent, false));
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        MineInvoiceFinishListBean.DataBean invoice = invoices.get(position);
        int status = invoice.getInvoiceStatus();
        // Any status other than 1, 2 or 3 counts as failed, such as 0 or 4; 1 shows applying, and
        // 2 and 3 both show invoiced.
        boolean failed = status != 1 && status != 2 && status != 3;
        ImageLoader.getInstance().loadImage(context, invoice.getInvoiceUrl(), holder.ivInvoice, 0);
        // A missing title shows -- and a missing amount shows 0.00: title T with amount 5 gives T,
        // two spaces, ￥5.
        holder.tvInfo.setText((invoice.getInvoiceTitle() == null ? "--" : invoice.getInvoiceTitle())
                + "  ￥" + (invoice.getAmount() == null ? "0.00" : invoice.getAmount()));
        holder.tvInfo2.setText(invoice.getCreateTime() == null ? "" : invoice.getCreateTime());
        holder.tvState.setText(status == 1 ? "申请中" : failed ? "开票失败" : "已开票");
        // Text and colour follow the same choice, checked in order: status 1 first, then failed,
        // else invoiced.
        holder.tvState.setTextColor(Color.parseColor(status == 1 ? "#FF8C00" : failed ? "#FF3200" : "#08CC15"));
        // Both visibilities are set on every bind, so a recycled row never keeps the failure views
        // of an earlier invoice.
        holder.tvReason.setVisibility(failed ? View.VISIBLE : View.GONE);
        holder.tvAgain.setVisibility(failed ? View.VISIBLE : View.GONE);
        // One listener serves five views and passes on the tapped one, so the receiver can tell
        // picture, text, reason and invoice-again apart by view; the state label has no listener.
        View.OnClickListener action = v -> {
            if (listener != null) listener.onItemClick(v, invoice, holder.getAdapterPosition());
        };
        holder.ivInvoice.setOnClickListener(action);
        holder.tvInfo.setOnClickListener(action);
        holder.tvInfo2.setOnClickListener(action);
        holder.tvReason.setOnClickListener(action);
        holder.tvAgain.setOnClickListener(action);
    }

    public static class InvoiceViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivInvoice;
        final TextView tvInfo;
        final TextView tvInfo2;
        final TextView tvState;
        final TextView tvReason;
        final TextView tvAgain;

        InvoiceViewHolder(View view) {
            super(view);
            ivInvoice = view.findViewById(R.id.ivInvoice);
            tvInfo = view.findViewById(R.id.tv_bill_info);
            tvInfo2 = view.findViewById(R.id.tv_bill_info2);
            tvState = view.findViewById(R.id.tvBillState);
            tvReason = view.findViewById(R.id.tvReason);
            tvAgain = view.findViewById(R.id.tvInvoicingAgain);
        }
    }
}
