/*
 * Shows the user's progress for one assessment item and requests its homework list. onCreate first
 * reads the ExaminationContent passed in the intent and fills the progress text, requirement
 * summary and progress bar from it. It then requests the list from the server with the user token
 * header and the item's id. The order matters because the request reads the examinationContent set
 * during initView.
 */
package com.zalvodex.guorentong.myapplication.project.testpaper;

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

public class TestPaperActivity extends BaseActivity {

    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;
    @BindView(R.id.mycourse_textView)
    public TextView courseTitleTextView;
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    @BindView(R.id.required_elective_backlayout)
    public View backView;

    public Context activityContext;

    public ExaminationContent examinationContent;

    @Override
    public int getLayoutId() {
        return R.layout.test_paper_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        initView();
        requestPaperData();
    }

    private void initView() {
        // The intent must carry the content under this key; a missing extra leaves
        // examinationContent null and the calls below throw.
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，已完成" + examinationContent.getChooseNumTimes() + "个，获得" + examinationContent.getUserHour() + "学时");
        // The cast truncates toward zero before the bar receives the value.
        progressBar.setProgress((int) examinationContent.getUserPercentage());
    }

    private void requestPaperData() {
        // The token header is added to the shared client before the request so the server receives
        // it with this call.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activityContext));
        RequestParams requestParams = new RequestParams();
        requestParams.put("itemId", examinationContent.getId());

        httpClient.get(ApiUrls.getInstance().homeworkListUrl(activityContext), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The callback can arrive after the activity has closed; in that case the response
                // is dropped before any work is done.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The bytes are decoded with the platform default charset.
                    String json = new String(response);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {

            }
        });
    }

}
