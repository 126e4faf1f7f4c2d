/*
 * Shows an exam confirmation screen whose buttons depend on an integer flag from the launching
 * Intent, and sends the answers to the server either as a final submit or as a save. onCreate
 * copies the Intent extras into fields, then initView uses examFlag to decide the label,
 * visibility and enabled state of tvWithdraw and tvTips. onClick sends tvWithdraw taps to
 * submitItem for flags 9 and 10, or to submitExam(16) for flags 12 to 14, while tvGoOn just goes
 * back. Both network methods show a loading dialog and post form params that include a JSON array
 * of answer beans. On success each shows a toast and closes the screen.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamAnswerUpdateBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import http.JsonResponseHandler;

import org.apache.http.Header;

/**
 * @funcitons :考试之确认中间页
 * 保存继续,退出,并且我要提交,
 */
public class TwoConfirmActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Set from the "examFlag" extra, with 9 as the default. Both initView and onClick switch on
     * it, so the two must handle the same flag values.
     */
    public int examFlag;
    /**
     * The default of 48 is one of the two states that submitExam accepts, so a missing extra still
     * allows saving.
     */
    public int questionState;
    public String memExamId;
    public ArrayList<QuestionListV2Bean> examList;
    /**
     * Sent as the "itemId" request param by submitItem. It is set only from the Intent.
     */
    public String itemId;


    /**
     * The generated TwoConfirmActivity_ViewBinding assigns these fields by resource id, so each id
     * must exist in activity_two_confirm with a matching view type.
     */
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_go_on)
    public TextView tvGoOn;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    @BindView(com.zalvodex.guorentong.myapplication.R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.ll_bottom_tips)
    public LinearLayout llBottomTips;

    /**
     * Layout resource for this screen. It must contain every view id bound above, because the
     * binding uses findRequiredViewAsType.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_two_confirm;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        获取特定状态查看试卷
        Intent intent = getIntent();
        if (intent != null) {
            // Every extra falls back to its default or null when the Intent lacks it. If the
            // Intent itself is null, all fields keep their Java defaults, so examFlag is 0 and no
            // initView case matches.
            examFlag = intent.getIntExtra("examFlag", 9);
            questionState = intent.getIntExtra("questionState", 48);
            memExamId = intent.getStringExtra("memExamId");
            // Null when the extra is absent. submitItem and submitExam check for that before
            // reading it.
            examList = intent.getParcelableArrayListExtra("examListFlag");
            itemId = intent.getStringExtra("itemId");
        }
        // Runs after the extras are read, because its switch depends on examFlag.
        initView();

    }

    /**
     * 提交提示
     */
    private void showSubmitTips() {
        // Builds the tip text from exam_no_finish_tips followed by exam_submit_tips, with a click
        // listener on the span. Tapping the span calls submitItem, so flags 11 and 12 can submit
        // from the tip text.
        SpannableString tipText = StringUtils.getInstance().createClickSpan(this, getString(R.string.exam_submit_tips), getString(R.string.exam_no_finish_tips) + getString(R.string.exam_submit_tips), new StringUtils.ClickSpanListener() {
            @Override
            public void onClick(View widget) {
                submitItem();
            }
        });
        // A TextView only passes taps to a clickable span when it uses LinkMovementMethod. Without
        // this line the link in the tip would not respond.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(tipText);
    }

    private void initView() {
        tvGoOn.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        // A flag with no case here leaves the layout's default button states. Flag 11 hides and
        // disables tvWithdraw, so the tip link is the only way to submit. Flag 12 offers both a
        // save button and the submit link.
        switch (examFlag) {
            case 9:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 10:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 11:
                tvWithdraw.setVisibility(View.INVISIBLE);
                tvWithdraw.setEnabled(false);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 12:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 13:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                // tvGoOn is made visible only for flags 13 and 14. For other flags its visibility
                // comes from the layout.
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 14:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Ignores taps that ClickUtils.isFastClick rejects, which keeps a quick double tap from
        // posting twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_go_on:
                // Going back sends nothing, so unsaved answers are not posted from this path.
                onBackPressed();
                break;
            case R.id.tv_withdraw:
                // Flag 11 has no case because its button is disabled. Any other unlisted flag
                // makes the tap do nothing.
                switch (examFlag) {
                    case 9:
//                        提交
                        submitItem();
                        break;
                    case 10:
//                        提交
                        submitItem();
                        break;
                    case 12:
//                        保存
                        submitExam(16);
                        break;
                    case 13:
//                        保存
                        submitExam(16);

                        break;
                    case 14:
//                        保存
                        submitExam(16);

                        break;
                }
                break;
        }
    }


    /**
     * 提交
     */
    public void submitItem() {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        params.put("itemId", itemId);
        List<ExamAnswerUpdateBean> answerList = new ArrayList<>();
        // Only the first question in examList is sent. A null or empty list posts an empty answers
        // array.
        if (examList != null && examList.size() > 0) {
            QuestionListV2Bean bean = examList.get(0);
            String questionId = bean.getQuestionsId();
            String questionItem = bean.getItemId();
            // The question's item id must be a decimal string, or Long.valueOf throws
            // NumberFormatException before the request is sent. This local hides the itemId field,
            // which was already added to the params above.
            long itemId = Long.valueOf(questionItem);
            answerList.add(new ExamAnswerUpdateBean(itemId, questionId, bean.getMyAnswer()));
        }
        params.put("answers", JsonUtil.toJson(answerList));
        httpClient.post(ApiUrls.getInstance().projectCenterExamSubmitUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Skips all UI work when the activity is closing. In that case dismissLoading is
                // also skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    BaseBean baseBean = JsonUtil.fromJson(new String(bytes), BaseBean.class);
                    // On success the server message is preferred for the toast. If the message is
                    // empty, submit_success is used instead, and then the screen closes.
                    if (baseBean.isSuccess()) {
                        if (!StringUtils.isEmpty(baseBean.getMessage())) {
                            StringUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                        } else {
                            StringUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_success));
                        }
                        finish();

                    } else {
                        StringUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the dialog is dismissed even when parsing throws,
                // because the catch only logs.
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    // dismissLoading runs first, so the spinner clears even if the body is null or
                    // not JSON and parsing throws into the catch.
                    BaseBean baseBean = JsonUtil.fromJson(new String(bytes), BaseBean.class);
                    if (!StringUtils.isEmpty(baseBean.getMessage())) {
                        StringUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                    } else {
                        StringUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                    }
                } catch (Exception e) {
                    // A null or non-JSON error body ends up here and shows the generic submit_fail
                    // toast.
                    StringUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                }
            }
        });
    }


    /**
     * @param type 16 提示并关闭页面, 17 关闭页面, 19 只提示
     */
    private void submitExam(final int type) {

        // 只有这两种试题状态才保存答案
        if (questionState == 48 || questionState == 53) {
            // When questionState is neither 48 nor 53, the method does nothing: no dialog, no
            // request, and the screen stays open.
            showLoadingDialog();
            RequestParams params = new RequestParams();
            params.put("memExamId", memExamId);//试卷Id
            List<ExamAnswerUpdateBean> list = new ArrayList<>();
            if (examList != null && examList.size() > 0) {
                // Unlike submitItem, this sends every question. For example, a list of three
                // questions produces three ExamAnswerUpdateBean entries in the answers array.
                for (int i = 0; i < examList.size(); i++) {
                    QuestionListV2Bean questionListV2Bean = examList.get(i);
                    String questionsId = questionListV2Bean.getQuestionsId();
                    String questionsItem = questionListV2Bean.getItemId();
                    long itemId = Long.valueOf(questionsItem);
                    list.add(new ExamAnswerUpdateBean(itemId, questionsId, questionListV2Bean.getMyAnswer()));
                }
            }
            params.put("answers", JsonUtil.toJson(list));
            httpClient.post(ApiUrls.getInstance().projectCenterExamSaveUrl(this), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    try {
                        dismissLoading();
                        BaseBean baseBean = JsonUtil.fromJson(new String(bytes), BaseBean.class);
                        if (baseBean.isSuccess()) {
//                            已经保存过了
                            if (type == 16 || type == 19) {
//                                直接显示服务器传递的message
                                if (!StringUtils.isEmpty(baseBean.getMessage())) {
                                    StringUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                                } else {
                                    StringUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_success));
                                }
                            }
                            if (type == 17 || type == 16) {
                                finish();
                            }
                        } else {
                            StringUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This finally block closes the screen for types 16 and 17 whatever the
                        // outcome, including save_fail or a parse error. Type 19 always keeps the
                        // screen open.
                        if (type == 17 || type == 16) {
                            finish();

                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (isFinishing() || isDestroyed()) {
                        // This return comes before the try, so its finally block does not run and
                        // the screen stays open.
                        return;
                    }

                    try {
                        dismissLoading();
                        // A body that cannot be parsed is caught with no toast at all. The finally
                        // block still closes the screen for types 16 and 17.
                        BaseBean baseBean = JsonUtil.fromJson(new String(bytes), BaseBean.class);
                        if (!StringUtils.isEmpty(baseBean.getMessage())) {
                            StringUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                        } else {
                            StringUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_fail));
                        }

                    } catch (Exception e) {

                    } finally {
                        if (type == 17 || type == 16) {
                            finish();
                        }
                    }
                }
            });
        }
    }


}
