/*
 * Shows the result screen after a study card is bound or an order is placed, and lets the user go
 * on to learning. onCreate copies the launch extras into fields. initView then uses fromSource to
 * choose the screen variant and wire the buttons. Tapping the learn button runs
 * checkProjectEntrance, which asks the server for the project's entrance state using the current
 * user token. Depending on the returned type, it either opens the project detail page through
 * startProjectDetail or shows a message and hides the button. Back-key handling also depends on
 * fromSource.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import http.JsonResponseHandler;

import org.apache.http.Header;

/**
 * Description: 绑定成功页面
 */
public class BindStudyResultActivity extends BaseLoadingActivity implements View.OnClickListener {

    @BindView(R.id.iv_result)
    public ImageView ivResult;

    @BindView(R.id.tv_result)
    public TextView tvResult;

    @BindView(R.id.tv_instant_learning)
    public TextView tvInstantLearning;

    @BindView(R.id.tv_review_order)
    public TextView tvReviewOrder;

    @BindView(R.id.title_name)
    public TextView titleName;

    @BindView(R.id.title_back)
    public LinearLayout titleBack;

    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    /**
     * The field defaults here last only if getIntent() returns null. Otherwise onCreate overwrites
     * each one with its extra, or with that getter's own default.
     */
    public boolean payType = true;
    public String projectId;
    public int dataType;
    public int jumpTag;
    public String studioId;
    /**
     * A value of 2 selects the bind-card variant, and any other value selects the order variant.
     * The field starts at 2, but onCreate falls back to 1 when the intent has no "from" extra, so
     * such an intent shows the order variant.
     */
    public int fromSource = 2;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bind_study_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // If the intent has no "dataID" extra, projectId stays null and is passed as-is
                // into the request URL, the query parameters and the detail-page extra.
                projectId = intent.getStringExtra("dataID");
                dataType = intent.getIntExtra("dataType", 0);
                // launch never puts "openClassJumpTag" or "studioId", so an activity started
                // through it has jumpTag -1 and studioId null.
                jumpTag = intent.getIntExtra("openClassJumpTag", -1);
                studioId = intent.getStringExtra("studioId");
                payType = intent.getBooleanExtra("payType", true);
                fromSource = intent.getIntExtra("from", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // initView reads fromSource, so it has to run after the extras are copied.
        initView();
        initListeners();
    }

    private void initListeners() {
        titleBackLayout.setOnClickListener(this);
    }

    private void initView() {
        refreshLayout.setEnabled(false);
        // The defaults set first describe the order variant: the back arrow is hidden and both
        // buttons are shown with the instant-learning label. The block below then overrides these
        // for the bind-card variant.
        titleBackLayout.setVisibility(View.GONE);
        titleText.setText(R.string.order_result);
        tvReviewOrder.setOnClickListener(this);
        tvInstantLearning.setOnClickListener(this);
        tvReviewOrder.setVisibility(View.VISIBLE);
        tvInstantLearning.setVisibility(View.VISIBLE);
        tvInstantLearning.setText(getResources().getString(R.string.instant_learning));
        // The bind-card variant keeps one button, restores the back arrow, restyles the button
        // with the submit background and white text, and shows the bind-success title and text.
        if(fromSource == 2){
            tvReviewOrder.setVisibility(View.GONE);
            titleBackLayout.setVisibility(View.VISIBLE);
            tvInstantLearning.setText(getResources().getString(R.string.go_learning));
            tvInstantLearning.setBackground(getResources().getDrawable(R.drawable.bg_submit_order_pay));
            tvInstantLearning.setTextColor(getResources().getColor(R.color.white));
            titleText.setText(getString(R.string.bind_card_study));
            tvResult.setText(R.string.bind_success);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In the order variant, returning true consumes the back key, so it never navigates. The
        // title back arrow is also hidden there, so the user can leave only through one of the
        // buttons. In the bind-card variant, back works normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (fromSource == 2) {
                return super.dispatchKeyEvent(event);
            } else {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Repeated fast taps are dropped but still reported to the analytics helper, so every
        // click is tracked, whether handled or not.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_review_order:
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.title_back:
                finish();
                break;

            case R.id.tv_instant_learning:
                //项目入口状态判断
                checkProjectEntrance();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 检查项目入口逻辑
     */
    private void checkProjectEntrance() {
        //项目入口状态判断
        showLoading();
        RequestParams params = new RequestParams();
        // The platform id is a fixed value sent with every check. projectId travels both as a
        // query parameter and inside the formatted URL.
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        // The token header is added to the shared client before each request, so it reflects the
        // currently stored token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId);
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onFailure(int code, Header[] headers, byte[] data, Throwable throwable) {
                // The response can arrive after the screen has started closing. Returning early
                // keeps the callback from touching views or showing toasts then.
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    String resultStr = new String(data);
                    String msg = ResponseParser.parseMessage(resultStr);
                    // A message from the server counts as a definite refusal, so the button is
                    // hidden (INVISIBLE keeps its space) and disabled. Without a message, a
                    // generic network toast is shown and the button stays usable for another try.
                    if (msg != null && !msg.isEmpty()) {
                        StringUtils.showToast(BindStudyResultActivity.this, msg);
                        //隐藏按钮
                        tvInstantLearning.setVisibility(View.INVISIBLE);
                        tvInstantLearning.setEnabled(false);

                    } else {
                        StringUtils.showToast(BindStudyResultActivity.this, "网络异常");
                    }
                } catch (Exception e) {
                    StringUtils.showToast(BindStudyResultActivity.this, "网络异常");
                }

                hideLoading();

            }

            @Override
            public void onSuccess(int code, Header[] headers, byte[] data) {
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    String str = new String(data);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean projectEntranceStateBean = gson.fromJson(str, ProjectEntranceStateBean.class);
                    // When data is null, no branch runs and only the loading indicator is
                    // dismissed.
                    if (projectEntranceStateBean.getData() != null) {

                        // Types 1, 3, 4, 5 and 8 open the project detail page. Types 0, 2, 6, 7, 9
                        // and any unknown value show a matching message and hide and disable the
                        // button. For example, type 7 toasts the project_under_carriage text and
                        // removes the button.
                        switch (projectEntranceStateBean.getData().getType()) {
                            case 0:
                                StringUtils.showToast(BindStudyResultActivity.this, getString(R.string.deal_fault));
                                //隐藏按钮
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 1:
                                startProjectDetail();
                                break;
                            case 2:
                                StringUtils.showToast(BindStudyResultActivity.this, getString(R.string.dont_join_item));
                                //隐藏按钮
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 3:
                                startProjectDetail();

                                break;
                            case 4:
                                startProjectDetail();

                                break;
                            case 5:
                                startProjectDetail();

                                break;
                            case 6:
                                StringUtils.showToast(BindStudyResultActivity.this, getString(R.string.item_delete));
                                //隐藏按钮
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 7:
                                StringUtils.showToast(BindStudyResultActivity.this, getString(R.string.project_under_carriage));
                                //隐藏按钮
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 8:
                                startProjectDetail();
                                break;
                            case 9:
                                StringUtils.showToast(BindStudyResultActivity.this, getString(R.string.no_item_student));
                                //隐藏按钮
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            default:
                                StringUtils.showToast(BindStudyResultActivity.this, getString(R.string.deal_fault));
                                //隐藏按钮
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                        }

                    }
                } catch (Exception e) {
                    // A parse error or a null bean lands here. It is only logged, and control
                    // still reaches hideLoading.
                    e.printStackTrace();
                }

                // Every path through the success callback reaches this call, including the
                // exception path.
                hideLoading();

            }
        });

    }

    /**
     * Description: 启动项目详情页面
     */
    private void startProjectDetail() {
        Intent intent = new Intent(this, ProjectDetailH5Activity.class);
        // The detail page reads the project under the key "openProjectId", not "dataID".
        intent.putExtra("openProjectId", projectId);
        startActivity(intent);
    }

    /**
     * Puts the extras under the same keys onCreate reads. For example, from = 2 opens the
     * bind-card variant with back navigation enabled.
     */
    public static void launch(Context context ,String dataId, int dataType, boolean payType,int from){
        Intent intent = new Intent(context, BindStudyResultActivity.class);
        intent.putExtra("dataID", dataId);
        intent.putExtra("dataType", dataType);
        intent.putExtra("payType", payType);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
