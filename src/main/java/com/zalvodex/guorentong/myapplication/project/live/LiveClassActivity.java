/*
 * Shows a live class's study progress. On creation it reads an ExaminationContent parcel from the
 * launching Intent, fills the title, progress texts and progress bar from it, and then asks the
 * server for fresh progress. Pull-to-refresh repeats that request. A successful response is parsed
 * with Gson into studyProgress: its inner data replaces the shown values when present, and the
 * Intent values are restored when it is absent. studyProgress is shared state that the attention
 * icon's click handler reads later, and that icon stays hidden until the first successful
 * response. Both success and failure stop the refresh spinner.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

import app.util.ClickUtils;
import app.util.StringUtils;

import org.apache.http.Header;

import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;
import app.project.HomeworkDialogHelper;

/**
 * 直播课
 */
public class LiveClassActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = LiveClassActivity.class.getSimpleName();

    @BindView(R.id.setting_top)
    public View headerView;

    @BindView(R.id.blue_course_layout)
    public View courseProgressView;

    @BindView(R.id.title_back)
    public View backView;

    @BindView(R.id.title_name)
    public TextView courseTitleTextView;

    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;

    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;

    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;

    @BindView(R.id.do_atpc_change_textview)
    public TextView do_atpc_change_textview;

    @BindView(com.zalvodex.guorentong.bbmg.R.id.tv_empty)
    public TextView mTvEmpty;

    @BindView(R.id.tv_rate)
    public TextView tvRate;

    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;

    @BindView(R.id.tv_require)
    public TextView tvRequire;

    @BindView(R.id.tv_finish)
    public TextView tvFinish;

    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    /**
     * Set to the activity itself in onCreate; initView uses it to read the screen width.
     */
    public Context context;

    @Override
    public int getLayoutId() {
        return R.layout.live_class_layout;
    }

    /**
     * Null when the Intent lacks the extra; then no request is ever made and onRefresh returns at
     * once.
     */
    public ExaminationContent examinationContent;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Null until the first successful response; each later success replaces it.
     */
    public StudyProgressBean studyProgress;

    /**
     * context must be assigned before initView, which reads it. initRefreshListener must run after
     * initView, because initView is where refreshLayout is assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initRefreshColors();
        initRefreshListener();
    }

    private void initView() {
        // Adds a top margin equal to the status bar height so the header starts below the status
        // bar.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        param.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(param);
        // Looked up directly by id rather than through a @BindView field.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.requiredElective_swipeRefreshLayout);

        // Kept hidden until a response arrives, because its click handler needs studyProgress.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);

        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        if (examinationContent != null) {
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Height is a fixed fraction of the screen width using integer arithmetic, e.g. width
            // 1080 gives 1080 * 11 / 81 = 146 pixels.
            param2.height = StringUtils.getScreenWidth(context) * 11 / 81;
            courseProgressView.setLayoutParams(param2);

            courseTitleTextView.setText(examinationContent.getModelTile());
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "分钟，已完成" + examinationContent.getUserScore() + "分钟，" +
                    "获得" + examinationContent.getUserHour() + "学时");

            // Fills the summary views with zero counts and the value 2 before any server data
            // exists; showStudyProgress later fills them with real values.
            HomeworkDialogHelper.getInstance().showStudyProgressCounts(
                    this,
                    examinationContent.getType(),
                    0,
                    0,
                    0,
                    0,
                    2,
                    tvRequire,
                    tvFinish,
                    tvAchieve,
                    pbRate,
                    tvRate);

            // The cast drops any fractional part of the percentage, so 45.8 is shown as 45.
            progressBar.setProgress((int) examinationContent.getUserPercentage());

            backView.setOnClickListener(this);

            // Only type "10" swaps in the do_at_pc text; other types keep the layout's text.
            if ("10".equals(examinationContent.getType())) {
                do_atpc_change_textview.setText(getResources().getString(R.string.do_at_pc));
            }

            // Runs only inside this block because the request needs the content's type and id.
            fetchStudyProgress();
        }

        // Set whether or not the content was supplied.
        if (mTvEmpty != null) {
            mTvEmpty.setText(getString(R.string.no_content_new));
        }
    }

    private void initRefreshColors() {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Called on success, on failure and on the early return in onRefresh, so the spinner never
     * stays on after a request or refresh ends.
     */
    private void hideRefreshIndicator() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // With no content there is nothing to request, so the pull just ends.
        if (examinationContent == null) {
            hideRefreshIndicator();
            return;
        }
        fetchStudyProgress();
    }

    private void fetchStudyProgress() {
        // The type string is parsed to a Long for the request; a non-numeric type would throw here
        // before any request is sent.
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient, Long.valueOf(examinationContent.getType()), examinationContent.getId(), new StudyProgressCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideRefreshIndicator();
                // Decodes the body with the platform default charset.
                String strJson = new String(responseBody);
                Gson gson = new Gson();
                studyProgress = gson.fromJson(strJson, StudyProgressBean.class);
                // An empty inner payload falls back to the Intent values and still shows the icon,
                // but skips the detailed summary.
                if (studyProgress.getData().getData() == null) {
                    updateExaminationViews();
                    ivAttention.setVisibility(View.VISIBLE);
                    return;
                }
                // Server values take over the progress texts, and the helper fills the summary
                // views from the same payload.
                updateStudyProgressViews();
                ivAttention.setVisibility(View.VISIBLE);
                HomeworkDialogHelper.getInstance().showStudyProgress(LiveClassActivity.this,
                        studyProgress.getData().getData(),examinationContent.getType(),tvRequire, tvFinish, tvAchieve,pbRate,tvRate
                );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the displayed values stay as they were.
                hideRefreshIndicator();
            }
        });
    }

    /**
     * The completed-minutes figure comes from getUserFinishNum here, while the Intent path uses
     * getUserScore.
     */
    private void updateStudyProgressViews() {
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + studyProgress.getData().getData().getAssessNumTimes() + "分钟，已完成" + studyProgress.getData().getData().getUserFinishNum() + "分钟，获得" + studyProgress.getData().getData().getUserHour() + "学时");
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    private void updateExaminationViews() {
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "分钟，已完成" + examinationContent.getUserScore() + "分钟，" +
                "获得" + examinationContent.getUserHour() + "学时");
        progressBar.setProgress((int) examinationContent.getUserPercentage());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that comes too soon after the last one is dropped but still reported to
        // tracking.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // The back view closes the screen. The attention icon opens the tip dialog only when the
        // last response carried inner data.
        if (id != R.id.iv_attention) {
            if (id == R.id.title_back) {
                finish();
            }
        } else if (studyProgress.getData().getData() != null) {
            HomeworkDialogHelper.getInstance().showProjectTipDialog(LiveClassActivity.this, studyProgress.getData().getData(), examinationContent.getType());
        }
        // Every click that was not dropped is tracked after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
