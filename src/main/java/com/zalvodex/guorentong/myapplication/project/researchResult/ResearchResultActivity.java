/*
 * Shows an item's progress (a percentage label, a requirement line and a progress bar) from the
 * ExaminationContent passed as an intent extra. onCreate first fills the views through initView,
 * which also stores the extra. Only when the extra is present does it send a GET to the homework
 * list URL with the user token and the item id.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;

import http.JsonResponseHandler;

import org.apache.http.Header;

public class ResearchResultActivity extends BaseActivity {

    public Context context;
    @BindView(R.id.mycourse_textView)
    public TextView courseTitleTextView;

    @BindView(R.id.required_elective_backlayout)
    public View backView;

    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;

    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;

    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;

    public ExaminationContent examination;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so the request code can pass it to User and ApiUrls.
        context = this;
        initView();
        // examination is assigned inside initView, so this check has to come after it.
        if (examination != null) {
            fetchProgress();
        }
    }

    private void fetchProgress() {
        // The token header is put on the shared client before each request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        RequestParams params = new RequestParams();
        params.put("itemId", examination.getId());
        httpClient.get(ApiUrls.getInstance().homeworkListUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Replies arriving after the screen is closing are ignored.
                if (!ResearchResultActivity.this.isFinishing() && !ResearchResultActivity.this.isDestroyed()) {
                    try {
                        String data = new String(responseBody);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void initView() {
        // This reads the same key as the other screens, as a Parcelable extra. If it is
        // missing, the labels and progress bar keep their layout defaults.
        examination = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        if (examination != null) {
            // The label puts the current-progress prefix before the percentage. The requirement
            // line joins the assessment count, the chosen count and the hours.
            String titleText = "当前进度" + examination.getUserPercentage() + "%";
            current_progress_textview.setText(titleText);
            assessment_requirementsTextView.setText("考核要求" + examination.getAssessNumTimes() + "个，已完成" + examination.getChooseNumTimes() + "个，获得" + examination.getUserHour() + "学时");
            // setProgress takes an int, so the cast drops any fractional part of the percentage.
            progressBar.setProgress((int) examination.getUserPercentage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.research_result_layout;
    }
}
