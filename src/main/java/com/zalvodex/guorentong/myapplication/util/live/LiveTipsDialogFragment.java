/*
 * A frameless, full-width notice with one button, telling the user that this course's study record
 * is updated the next day. ButterKnife fills the three @BindView fields through the matching
 * _ViewBinding class, and that must have happened before onActivityCreated uses them.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.app.Dialog;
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
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

public class LiveTipsDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = LiveTipsDialogFragment.class.getSimpleName();
    /**
     * Go by the ids: tv_title carries the message, and tv_tip is the view that gets hidden.
     */
    @BindView(R.id.btn_left)
    public Button btnLeft;
    @BindView(R.id.tv_title)
    public TextView contentTextView;
    @BindView(R.id.tv_tip)
    public TextView titleTextView;

    public static LiveTipsDialogFragment newInstance(Bundle bundle) {
        return new LiveTipsDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The window width is set to the display's full pixel width; the height is left as the
        // layout gives it.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = displayMetrics.widthPixels;
        dialog.getWindow().setAttributes(attributes);
        // Only the left button gets a listener, and onClick dismisses on any click it receives.
        this.btnLeft.setOnClickListener(this);
        this.titleTextView.setVisibility(View.GONE);
        this.contentTextView.setText("该课程学习记录将在第二天更新!");
        this.contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_circle_out_of_date_live;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
        getArguments();
    }
}
