/*
 * Shows a fixed placeholder page whose title and body text are chosen from an integer tag in the
 * launching intent. onCreate reads the tag, binds the header and body views, then fills them, and
 * the back button closes the page.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.StringUtils;

public class RequireConditionActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public TextView detailView;
    public LinearLayout backLayout;
    public int emptyTag;

    public void initViews() {

        RelativeLayout topLogin = (RelativeLayout) findViewById(R.id.top_relative_login);
        // The cast requires the top bar to sit in a LinearLayout; its top margin is set to the
        // status bar height so it clears the status bar.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)topLogin.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this),0,0);
        topLogin.setLayoutParams(layoutParams);
        /*page body*/
        detailView = (TextView) findViewById(R.id.tv_detail);
        /*page header*/
        titleView = (TextView) findViewById(R.id.title_name);
        backLayout = (LinearLayout) findViewById(R.id.title_back);
        backLayout.setOnClickListener(this);
    }

    /*bind empty logical*/
    private void bindEmptyContent() {
        // Tags 11, 8, 9 and 10 select the require-condition, homework, exam and communication
        // texts; -1 or any other value leaves the layout's own text in place.
        if (emptyTag != -1) {
            switch (emptyTag) {
                case 11:
                    detailView.setText(getString(R.string.open_class_empty_require_condition));
                    titleView.setText(R.string.class_require_condition);
                    break;
                case 8:
                    detailView.setText(getString(R.string.open_class_empty_homework));
                    titleView.setText(R.string.homework);
                    break;
                case 9:
                    detailView.setText(getString(R.string.open_class_empty_exam));
                    titleView.setText(R.string.exam);
                    break;
                case 10:
                    detailView.setText(getString(R.string.open_class_empty_communication));
                    titleView.setText(R.string.communication);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before bindEmptyContent, which relies on it; a missing openCLassEmptyTag extra
        // gives -1.
        emptyTag = getIntent().getIntExtra("openCLassEmptyTag", -1);
        initViews();
        bindEmptyContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_require_condition;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Back finishes the page; every click is then reported to analytics.
        if (v.getId() == R.id.title_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
