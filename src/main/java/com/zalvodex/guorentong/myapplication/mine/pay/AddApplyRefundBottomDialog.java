/*
 * The refund form of one bought item (order lists): the item, a reason, submit. The application
 * goes to the backend through AddApplyRefundViewModel; once it is accepted the dialog closes and
 * tells its listener (event 1), which reloads the list.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.AddApplyRefundViewModel;

import app.util.ApiUrls;
import app.util.StringUtils;

public class AddApplyRefundBottomDialog extends BaseDialogFragment {
    /**
     * newInstance sets item and orderNo as plain fields, not arguments, so a dialog rebuilt by the
     * system starts with them null and initData closes it.
     */
    private MineOrderListBean.DataBean.OrderListBean item;
    private String orderNo;
    private AddApplyRefundViewModel viewModel;

    public static AddApplyRefundBottomDialog newInstance(MineOrderListBean.DataBean.OrderListBean item, String orderNo, int position) {
        AddApplyRefundBottomDialog dialog = new AddApplyRefundBottomDialog();
        dialog.item = item;
        dialog.orderNo = orderNo;
        Bundle args = new Bundle();
        args.putInt("position", position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_apply_refund;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without an item there is nothing to refund, so the dialog closes before any view is
        // filled or any observer is added.
        if (item == null) {
            dismissAllowingStateLoss();
            return;
        }
        ((TextView) rootView.findViewById(R.id.tvRefundProduct)).setText(item.getProductName() + "  ￥" + item.getSalePrice());
        EditText reason = rootView.findViewById(R.id.etRefundReason);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AddApplyRefundViewModel.class);
        // Any posted result counts as accepted: a toast, then event 1 to the listener so it can
        // reload, then the dialog closes. The dialog is the lifecycle owner of both observers.
        viewModel.getResult().observe(this, result -> {
            StringUtils.showToast(getActivity(), getString(R.string.submit_success));
            if (listener != null) listener.onFragmentEvent(this, 1);
            dismissAllowingStateLoss();
        });
        // Failure messages are shown as a toast when they arrive; an empty one falls back to the
        // generic submit_fail text.
        viewModel.getMessage().observe(this, message -> StringUtils.showToast(getActivity(),
                StringUtils.isEmpty(message) ? getString(R.string.submit_fail) : message));
        rootView.findViewById(R.id.tvRefundCancel).setOnClickListener(v -> dismissAllowingStateLoss());
        rootView.findViewById(R.id.tvRefundSubmit).setOnClickListener(v -> {
            // The reason is trimmed, so one made only of spaces is refused with a toast and no
            // request is sent.
            String text = reason.getText().toString().trim();
            if (text.isEmpty()) {
                StringUtils.showToast(getActivity(), "请输入退款原因");
                return;
            }
            // Sends the user's id, the order number from newInstance, and the item's id, type,
            // name and price, together with the reason.
            viewModel.requestAddApplyRefund(ApiUrls.getInstance().addApplyRefundUrl(getActivity()),
                    User.getInstance().getId(getActivity()), orderNo, item.getId(), item.getProductType(),
                    item.getProductName(), item.getSalePrice(), text);
        });
    }
}
