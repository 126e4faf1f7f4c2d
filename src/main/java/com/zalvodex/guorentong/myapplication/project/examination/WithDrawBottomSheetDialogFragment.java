/*
 * Shows a bottom sheet that asks the user to confirm withdrawing an exam entry identified by
 * segment, item and exam ids, then posts that withdrawal to the server. newInstance packs the
 * three ids into the fragment arguments. onCreateView inflates and binds the views, and
 * onActivityCreated styles the dialog window, wires the two buttons and reads the ids back, so
 * binding always comes first. Tapping withdraw shows the loading overlay and sends a POST. Either
 * response callback hides the overlay, dismisses the sheet, shows a toast and then notifies the
 * listener.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import app.api.ApiClientManager;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import http.JsonResponseHandler;

import org.apache.http.Header;

public class WithDrawBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

    public View rootView;

    /**
     * Binding created in onCreateView and released in onDestroyView, so the bound view fields stop
     * pointing into a destroyed view hierarchy.
     */
    public Unbinder unbinder;
    @BindView(R.id.pb_empty_loader)
    public CircularProgressBar pbEmptyLoader;
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_give_up)
    public TextView tvGiveUp;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    /**
     * Overlay made visible when the withdraw request starts and hidden again by whichever response
     * callback runs.
     */
    @BindView(R.id.rl_loading)
    public RelativeLayout rlLoading;

    /**
     * Filled from the arguments in onActivityCreated. A missing key gives an empty string, but if
     * there are no arguments at all these stay null.
     */
    public String segmentId;
    public String itemId;
    public String examId;
    /**
     * A new client is created for each withdraw request.
     */
    public AsyncHttpClient httpClient;
    /**
     * Called after each response that arrives while the fragment is attached, whether the
     * withdrawal worked or not.
     */
    public WithDrawBottomSheetDialogFragment.OnRequestFinishedListener listener;
    public int retryCount;
    public int pendingCount;
    public int maxRetries;

    /**
     * Lets the host react once a withdraw request has ended, whatever its outcome.
     */
    public interface OnRequestFinishedListener {
        void onRequestFinished();
    }

    private void closeDialog() {
        dismiss();
    }

    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
    }

    public void setListener(WithDrawBottomSheetDialogFragment.OnRequestFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * The ids go into arguments rather than fields so that they survive the framework re-creating
     * the fragment. The sheet opens expanded, with layout mode 1 passed to the base class.
     */
    public static WithDrawBottomSheetDialogFragment newInstance(String segmentId, String itemId, String examId) {
        Bundle bundle = new Bundle();
        WithDrawBottomSheetDialogFragment mBottomSheetDialog = new WithDrawBottomSheetDialogFragment();
        bundle.putString("segmentId", segmentId);
        bundle.putString("itemId", itemId);
        bundle.putString("examId", examId);
        mBottomSheetDialog.setArguments(bundle);
        mBottomSheetDialog.setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetDialog.setLayoutMode(1);
        return mBottomSheetDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The attributes object is edited in place and then passed back through setAttributes, so
        // the no-exit animation and the 0.3 dim amount take effect. The transparent window
        // background lets the layout's own background show.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetNoExitAnimDialogAnim;//修改动画
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.dimAmount = 0.3f;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setAttributes(attributes);

        Bundle bundle = getArguments();
        // The views are already bound by onCreateView at this point, so the listeners can be
        // attached safely.
        tvGiveUp.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        if (bundle != null) {
            segmentId = bundle.getString("segmentId", "");
            itemId = bundle.getString("itemId", "");
            examId = bundle.getString("examId", "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before the base class builds the dialog, or it would not apply.
        setDialogStyle(R.style.NoExitAnimBottomSheetStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_with_draw, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife references after the base class has torn down the view.
        unbinder.unbind();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A rapid repeat tap is dropped, but it is still reported to the SensorsData auto-tracking
        // helper, so every tap is tracked exactly once on either path.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_give_up:
                dismiss();
                break;
            case R.id.tv_withdraw:
                submitWithdraw();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Posts segmentId, examId and itemId as form parameters to the exam revoke URL. The loading
     * overlay stays up until one of the two callbacks hides it.
     */
    private void submitWithdraw() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("segmentId", segmentId);
        requestParams.put("examId", examId);
        requestParams.put("itemId", itemId);

        httpClient = ApiClientManager.getInstance(getActivity()).createClient();
        httpClient.post(ApiUrls.getInstance().projectCenterExamRevokeUrl(getActivity()), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // If the fragment is detached before the response comes, the callback returns at
                // once: no toast, no dismiss and no listener call.
                if (!isAdded()) {
                    return;
                }
                try {
                    // The sheet is closed before the body is parsed, so it closes even if parsing
                    // throws.
                    hideLoading();
                    dismiss();
                    BaseBean2 baseBean2 = JsonUtil.fromJson(new String(response), BaseBean2.class);
                    // The success toast needs the parsed body's success flag. A well-formed reply
                    // without it still counts as a failure.
                    if(baseBean2.isSuccess()){
                        StringUtils.showToast(getActivity(), "撤回成功");
                    }else {
                        StringUtils.showToast(getActivity(), "撤回失败");
                    }

                } catch (Exception e) {
                    // Any exception while parsing or reading the reply ends in the generic failure
                    // toast instead of escaping the callback.
                    e.printStackTrace();
                    StringUtils.showToast(getActivity(), "撤回失败");
                } finally {
                    // Runs after the toast on every attached success response, including one where
                    // parsing threw.
                    if (listener != null) {
                        listener.onRequestFinished();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (!isAdded()) {
                    return;
                }
                try {
                    hideLoading();
                    dismiss();
                    // A non-empty server message from the error body is preferred. An empty or
                    // absent body, or a blank message, falls back to the generic failure text.
                    if (errorResponse != null && errorResponse.length != 0) {
                        BaseBean fBean = JsonUtil.fromJson(new String(errorResponse), BaseBean.class);
                        if (!StringUtils.isEmpty(fBean.getMessage())) {
                            StringUtils.showToast(getActivity(), fBean.getMessage());
                        } else {
                            StringUtils.showToast(getActivity(), "撤回失败");
                        }
                    } else {
                        StringUtils.showToast(getActivity(), "撤回失败");
                    }
                } catch (Exception ex) {
                    // A body that cannot be parsed gets the same generic failure toast.
                    StringUtils.showToast(getActivity(), "撤回失败");
                } finally {
                    // The listener is notified on failure too, so the host always hears that the
                    // request ended.
                    if (listener != null) {
                        listener.onRequestFinished();
                    }
                }
            }
        });
    }
}
