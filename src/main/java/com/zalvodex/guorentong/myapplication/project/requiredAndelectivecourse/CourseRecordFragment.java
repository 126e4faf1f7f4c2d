/*
 * Shows a full-width dialog telling the user that course study records update the next day, with
 * one button that opens the recorded course page. onCreate reads the course address and event type
 * from the arguments before the dialog exists. onActivityCreated sizes the window and fills the
 * bound views. A button click starts Html5CurrencyActivity with those values, or shows a toast
 * when there is no address, and always dismisses the dialog.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import app.util.StringUtils;

public class CourseRecordFragment extends BaseDialogFragment implements View.OnClickListener{
    public static final String TAG = CourseRecordFragment.class.getSimpleName();

    @BindView(R.id.btn_left)
    public Button btnLeft;
    @BindView(R.id.tv_tip)
    public TextView titleTextView;
    @BindView(R.id.tv_title)
    public TextView contentTextView;
    public String courseUrl;
    public int eventType;

    /**
     * Uses the caller's Bundle as given; onCreate expects the keys aiCourseURL and Events in it.
     */
    public static CourseRecordFragment nsInstance(Bundle args) {
        CourseRecordFragment newCircleOutOfDateDialog = new CourseRecordFragment();
        newCircleOutOfDateDialog.setArguments(args);
        return newCircleOutOfDateDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_circle_out_of_date;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Stretches the dialog window to the display's full pixel width.
        params.width = metrics.widthPixels;
        dialog.getWindow().setAttributes(params);

        btnLeft.setOnClickListener(this);
        titleTextView.setVisibility(View.GONE);
        contentTextView.setText("该课程学习记录将在第二天更新!");
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 跳转到H5课程具体讲解
        openRecordPage();
        // Reports the click to analytics after the page has been opened and the dialog dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开具体讲解的 webpage
     */
    private void openRecordPage() {

        // A null address, for example when the Bundle lacked aiCourseURL, leads to the toast
        // instead of a new screen.
        if (courseUrl != null) {
            // 通过 Html5CurrencyActivity 来加载
            Intent intent = new Intent(getActivity(), Html5CurrencyActivity.class);
            intent.putExtra("Events", eventType);
            intent.putExtra("LiveURL", courseUrl);
            getActivity().startActivity(intent);
        } else {
            StringUtils.showToast(getActivity(), "当前没有最近学习");
        }

        // Runs on both paths, so the dialog never stays open after a click.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless CustomDlg style is set here, before the dialog is created, so that it
        // applies.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);

        // Without arguments, courseUrl stays null and eventType stays 0.
        if (getArguments() != null) {
            courseUrl = getArguments().getString("aiCourseURL");
            eventType = getArguments().getInt("Events");
        }
    }

}
