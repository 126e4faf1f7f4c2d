/*
 * Shows one assessment item's progress. The item arrives as a parcelable extra on the launching
 * Intent, and its own numbers fill the header straight away. A server request then redraws the
 * lower progress widgets with fresh counts. onCreate and swipe-to-refresh both go through
 * loadStudyProgress, whose parsed response is kept in studyProgress and read again when the score
 * icon is tapped to open a tip dialog. Nothing is requested when the extra is absent. initView
 * must run before the refresh setup, because initView is what finds swipeRefreshLayout.
 */
package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.StringUtils;

import org.apache.http.Header;

import app.project.StudyProgressCallback;
import app.project.StudyProgressRequester;
import app.project.HomeworkDialogHelper;

import app.api.ApiClientManager;

/**
 * 线下活动界面和资源共享的界面
 */
public class OfflineAndResourceShareActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "OfflineAndShare";
    /**
     * Holds this activity once onCreate runs; initView uses it to read the screen width.
     */
    public Context context15;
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
    @BindView(R.id.offlineactivity_webview)
    public MyWebView offlineWebView;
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
     * Null when the launching Intent has no "ExaminationContent_Transmit" extra; most setup and
     * every request depend on it being present.
     */
    public ExaminationContent examinationContent;
    /**
     * Found with findViewById in initView rather than bound with the other views, so it stays null
     * until initView runs.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until the first response parses, and replaced by every later response, including ones
     * whose isSuccess is false.
     */
    public StudyProgressBean studyProgress;

    @Override
    public int getLayoutId() {
        return R.layout.offline_share_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context15 = this;
        initView();
        setupRefreshColors();
        // Must follow initView, which assigns swipeRefreshLayout; this call has no null check of
        // its own.
        setupRefreshListener();
    }

    private void initView() {
        // Whatever this sets for ivAttention is overridden a few lines down, where the icon is
        // hidden again. It only reappears after a successful progress response when the user's
        // show-score flag is set.
        HomeworkDialogHelper.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);

        RelativeLayout.LayoutParams topSettingLayoutParams= (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // Pushes the header down by the status bar height by giving it a top margin.
        topSettingLayoutParams.setMargins(0,StringUtils.getStatusBarHeight(this),0,0);
        this.headerView.setLayoutParams(topSettingLayoutParams);
        swipeRefreshLayout = findViewById(R.id.requiredElective_swipeRefreshLayout);
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);

        /**需要考核的项目内容*/
        if (examinationContent != null) {
            RelativeLayout.LayoutParams courseProgressParams= (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Height follows the screen width with integer arithmetic, e.g. a 1080 px wide screen
            // gives 1080*11/81 = 11880/81 = 146 px (the fraction is truncated).
            courseProgressParams.height=StringUtils.getScreenWidth(context15)*11/81;
            this.courseProgressView.setLayoutParams(courseProgressParams);
            courseTitleTextView.setText(examinationContent.getModelTile());
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "个，已完成" + examinationContent.getUserScore() + "个，获得" + examinationContent.getUserHour() + "学时");
            progressBar.setProgress((int) examinationContent.getUserPercentage());
            // Draws the lower progress widgets with zero counts until loadStudyProgress returns
            // real ones.
            HomeworkDialogHelper.getInstance().showStudyProgressCounts(this, examinationContent.getType(), 0, 0, 0, 0, 2,
                    tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
            // The back listener is only attached when content is present, so without the extra a
            // tap on the back view does nothing here.
            backView.setOnClickListener(this);
            offlineWebView.getProgressbar().setVisibility(View.GONE);
            // Both listed types hide the web view and show a string resource instead. Any other
            // type leaves the web view visible, with only its built-in progress bar hidden.
            if ("7".equals(examinationContent.getType())) {
                do_atpc_change_textview.setText(getResources().getString(R.string.offline_activity));
                offlineWebView.setVisibility(View.GONE);
            } else if ("8".equals(examinationContent.getType())) {
                do_atpc_change_textview.setText(getResources().getString(R.string.do_at_pc));
                offlineWebView.setVisibility(View.GONE);
            }
            // Called only inside the null check, because loadStudyProgress dereferences
            // examinationContent without checking it.
            loadStudyProgress();
        }
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setupRefreshColors() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the release made before each request, so the shared singleton helper is also
        // released when this screen goes away.
        HomeworkDialogHelper.getInstance().release();
    }

    /**
     * initialization WebView
     */
    private void setupWebView() {
        offlineWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        offlineWebView.getSettings().setJavaScriptEnabled(true);
        offlineWebView.getSettings().setAllowFileAccess(false);
        offlineWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        offlineWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        if ("7".equals(examinationContent.getType())) {
            String url = ApiUrls.getInstance().offlineActivityItemUrl(this, examinationContent.getId());
            offlineWebView.loadUrl(url);
            JSHookAop.loadUrl(offlineWebView, url);
        }
    }

    @Override
    public void onRefresh() {
        // Without content there is nothing to request, so the spinner the user just started is
        // stopped at once.
        if (examinationContent == null) {
            stopRefreshing();
            return;
        }
        loadStudyProgress();
    }

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 调接口刷新学习进度
     */
    private void loadStudyProgress() {
        // Each load builds a new client and stores it in httpClient, a field inherited from
        // BaseActivity.
        httpClient = ApiClientManager.getInstance(this).createClient();
        HomeworkDialogHelper.getInstance().release();
        StudyProgressRequester.getInstance().requestStudyProgress(this, httpClient,
                Long.valueOf(examinationContent.getType()), examinationContent.getId(), new StudyProgressCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The callback can arrive after the user has left the screen, so it
                        // returns early and touches no views of a finishing or destroyed activity.
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            // Stopped before parsing, so the spinner ends even if the parsing
                            // below throws.
                            stopRefreshing();
                            // Decodes the body with the platform's default charset.
                            String json = new String(responseBody);//解析
                            Gson gson = new Gson();
                            // Assigned before the success check, so an unsuccessful response still
                            // replaces the previous studyProgress.
                            studyProgress = gson.fromJson(json, StudyProgressBean.class);
                            if (studyProgress.isSuccess()) {
                                if (User.getInstance().getShowScoreFlag(OfflineAndResourceShareActivity.this)) {
                                    // Only ever made visible here; a later failed or unsuccessful
                                    // refresh leaves the icon as it was.
                                    ivAttention.setVisibility(View.VISIBLE);
                                }
                                HomeworkDialogHelper.getInstance().showStudyProgress(OfflineAndResourceShareActivity.this, studyProgress.getData().getData(),
                                        examinationContent.getType(), tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            // A failed request only ends the spinner, so the widgets keep the
                            // values from the last successful load.
                            stopRefreshing();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    // 从StudyProgressBean更新UI
    private void updateProgressFromStudy() {
        current_progress_textview.setText("当前进度" + studyProgress.getData().getData().getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" +
                studyProgress.getData().getData().getAssessNumTimes() + "个，已完成" +
                studyProgress.getData().getData().getUserFinishNum() + "个，获得" +
                studyProgress.getData().getData().getUserHour() + "学时");
        progressBar.setProgress(studyProgress.getData().getData().getUserPercentage());
    }

    // 从ExaminationContent更新UI
    private void updateProgressFromExamination() {
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        assessment_requirementsTextView.setText("考核要求" +
                examinationContent.getAssessNumTimes() + "个，已完成" +
                examinationContent.getUserScore() + "个，获得" +
                examinationContent.getUserHour() + "学时");
        progressBar.setProgress((int) examinationContent.getUserPercentage());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the previous one is still reported to analytics but
        // otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention://评分
                // A later refresh may replace studyProgress with a response that has no data.
                if (studyProgress != null && studyProgress.getData() != null
                        && studyProgress.getData().getData() != null) {
                    // The icon is only shown after a successful load, which needs
                    // examinationContent, so getType() here runs on non-null content.
                    HomeworkDialogHelper.getInstance().showProjectTipDialog(this, studyProgress.getData().getData(), examinationContent.getType());

                }
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
        // Reached on every path except the fast-click return, so each accepted tap is tracked
        // exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
