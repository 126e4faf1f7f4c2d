/*
 * Shows a confirmation screen for revoking an exam submission, identified by segment, item and
 * exam ids passed in the launching Intent. onCreate reads the ids into fields, then initView wires
 * the two buttons to onClick. The give-up button goes back, while the withdraw button calls
 * submitWithdraw, which posts the three ids with the user's token and handles the JSON reply in
 * the callbacks. On success the screen closes through onBackPressed, and any close through finish
 * plays the alpha exit animation.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import http.JsonResponseHandler;

import org.apache.http.Header;

public class WithDrawActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.tv_give_up)
    public TextView tvGiveUp;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    /**
     * Set once in onCreate from Intent extras of the same names and sent unchanged by
     * submitWithdraw, so a missing extra leaves the field null.
     */
    public String segmentId;
    public String itemId;
    public String examId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refreshLayout inherited from BaseLoadingActivity is switched off for this screen.
        refreshLayout.setEnabled(false);
        Intent intent = getIntent();
        // The ids are read before initView sets the click listeners, so submitWithdraw never runs
        // before they are filled.
        segmentId = intent.getStringExtra("segmentId");
        itemId = intent.getStringExtra("itemId");
        examId = intent.getStringExtra("examId");

        initView();
    }

    private void initView() {
        // Hides the top bar inherited from BaseLoadingActivity.
        settingTopLayout.setVisibility(View.GONE);
        tvGiveUp.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);

    }

    @Override
    public void finish() {
        // Any close that goes through finish, including a successful revoke, uses no_anim for the
        // screen underneath and alpha_exit for this one.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that ClickUtils.isFastClick reports as fast is still tracked but does nothing,
        // so a rapid second tap does not start a second revoke request.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_give_up:
                onBackPressed();
                break;
            case R.id.tv_withdraw:
                submitWithdraw();
                break;
        }
        // Tracking runs here on the normal path and before the early return on the fast-click
        // path, so each click is reported exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitWithdraw() {
        // The loading indicator stays up until one of the two callbacks hides it.
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("segmentId", segmentId);
        requestParams.put("examId", examId);
        requestParams.put("itemId", itemId);
        // The token header is added to the shared httpClient just before the post, so this request
        // carries the current user's token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(ApiUrls.getInstance().projectCenterExamRevokeUrl(this), requestParams, new JsonResponseHandler() {

            @Override
            public void onFailure(
                int statusCode,
                Header[] headers,
                byte[] responseString,
                Throwable throwable
            ) {
                // Replies that arrive while the activity is finishing or destroyed are ignored, so
                // no toast or view update reaches a closed screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    WithDrawActivity.this.hideLoading();

                    // A non-empty body is parsed as BaseBean and its message is toasted, falling
                    // back to the fixed failure text when the message is empty. An empty or
                    // missing body, or any exception while parsing, shows the network failure view
                    // instead.
                    if (responseString != null && responseString.length != 0) {
                        String str = new String(responseString);
                        BaseBean baseBean = JsonUtil.fromJson(str, BaseBean.class);
                        if (!StringUtils.isEmpty(baseBean.getMessage())) {
                            StringUtils.showToast(WithDrawActivity.this,  baseBean.getMessage());

                        } else {
                            StringUtils.showToast(WithDrawActivity.this, "撤回失败");
                        }
                    } else {
                        showNetFail();
                    }
                } catch (Exception e) {
                    showNetFail();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();

                    // A null body makes new String throw, and the catch turns that into the same
                    // failure toast as a reply whose isSuccess is false.
                    String str = new String(responseString);
                    BaseBean2 bean = JsonUtil.fromJson(str, BaseBean2.class);
                    if (bean.isSuccess()) {
                        // A successful revoke closes the screen through the back path; nothing
                        // else on this screen is updated.
                        onBackPressed();
                    } else {
                        StringUtils.showToast(WithDrawActivity.this, "撤回失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WithDrawActivity.this, "撤回失败");
                }
            }
        });

    }


}
