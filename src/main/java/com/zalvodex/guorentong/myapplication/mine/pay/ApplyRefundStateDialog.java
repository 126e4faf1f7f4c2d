/*
 * Where a refund application stands (order lists): under review, refunded or refused, with the
 * item, the amount, the reason given and, when refused, the reason for it.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

public class ApplyRefundStateDialog extends BaseDialogFragment {

    /**
     * The refund details travel as a Serializable argument, so they are still there if the system
     * rebuilds the dialog.
     */
    public static ApplyRefundStateDialog newInstance(ApplyRefundDescResponseBean.RefundDesc data) {
        ApplyRefundStateDialog dialog = new ApplyRefundStateDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_apply_refund_state;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ApplyRefundDescResponseBean.RefundDesc data = getArguments() == null ? null
                : (ApplyRefundDescResponseBean.RefundDesc) getArguments().getSerializable("data");
        // Close is wired before the null check, so a dialog without data still shows its layout
        // and can be dismissed.
        rootView.findViewById(R.id.tvRefundStateClose).setOnClickListener(v -> dismissAllowingStateLoss());
        if (data == null) return;
        String state;
        // States 2, 3 and 4 each have their own heading; any other value, such as 0 or 1, gets the
        // default heading.
        switch (data.getRefundState()) {
            case 2: state = "退款审核中"; break;
            case 3: state = "已退款"; break;
            case 4: state = "退款失败"; break;
            default: state = "申请退款"; break;
        }
        ((TextView) rootView.findViewById(R.id.tvRefundState)).setText(state);
        // Missing fields show a placeholder rather than null: -- for text and 0.00 for the amount,
        // with one field per line in a single TextView.
        StringBuilder desc = new StringBuilder()
                .append("商品：").append(data.getProductName() == null ? "--" : data.getProductName())
                .append("\n退款金额：￥").append(data.getSalePrice() == null ? "0.00" : data.getSalePrice())
                .append("\n申请时间：").append(data.getApplyTime() == null ? "--" : data.getApplyTime())
                .append("\n退款原因：").append(data.getRefundReason() == null ? "--" : data.getRefundReason());
        // The refusal reason is added only for state 4 and only when one was sent; in other states
        // it is left out even if present.
        if (data.getRefundState() == 4 && data.getRefuseReason() != null) {
            desc.append("\n拒绝原因：").append(data.getRefuseReason());
        }
        ((TextView) rootView.findViewById(R.id.tvRefundDesc)).setText(desc);
    }
}
