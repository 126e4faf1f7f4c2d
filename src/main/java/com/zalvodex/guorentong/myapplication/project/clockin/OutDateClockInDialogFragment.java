/*
 * Shows the expired clock-in message. recordId, read from the arguments, is used as a flag:
 * exactly 1 offers "重新打卡", and any other value offers "继续学习". Clicking dismisses the dialog, then
 * either requests a new clock-in or resumes the host's video or chronometer. Host checks run in
 * order: ProjectCourseStudyActivity first, then VideoProvider, then ICourseActivity. Unlike the
 * complete dialog, no EventBus event is posted.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.custom.AGVideo;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyActivity;

import app.util.ApiConstants;
import app.util.TimeKeeper;
import app.util.TimeLimitDialogs;

import video.VideoProvider;

public class OutDateClockInDialogFragment extends BaseClockInDialogFragment {

    public static final String TAG = "OutDateClockInDialogFragment";

    /**
     * Only recordId is stored, under the shared RECORD_ID_PARAM key.
     */
    public static OutDateClockInDialogFragment newInstance(int recordId) {
        OutDateClockInDialogFragment fragment = new OutDateClockInDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ApiConstants.RECORD_ID_PARAM, recordId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 0, which shows the continue label.
            recordId = bundle.getInt(ApiConstants.RECORD_ID_PARAM, 0);
        }

        //初始化view
        ImageView ivError = contentView.findViewById(R.id.ivError);
        TextView tvError = contentView.findViewById(R.id.tvError);


        //设置按钮样式
        negativeText.setVisibility(View.GONE);
        positiveText.setVisibility(View.VISIBLE);

        // Only the value 1 selects the retry label. For example, 1 gives retry, while 0 or 42 give
        // continue.
        if (recordId == 1) {
            positiveText.setText("重新打卡");
        } else {
            positiveText.setText("继续学习");
        }


    }

    @Override
    public void onPositiveClick(View view) {
        super.onPositiveClick(view);
        dismiss();
        // This more specific host is checked before VideoProvider, so that recordId 1 reaches
        // requestClockIn instead of just resuming playback.
        if (hostActivity instanceof ProjectCourseStudyActivity) {
            if (recordId == 1) {
                ((ProjectCourseStudyActivity) hostActivity).requestClockIn();
            } else {
                // The resume path here matches the VideoProvider branch: state 6 and no time-limit
                // dialog showing.
                AGVideo iPlayer = ((VideoProvider) hostActivity).getVideo2();
                if (iPlayer.state == 6) {
                    Dialog dialog = TimeLimitDialogs.INSTANCE.getDialog();
                    if (dialog == null || !dialog.isShowing()) {
                        iPlayer.playOnRusume();
                    }
                }

            }
        } else if (hostActivity instanceof VideoProvider) {
            // recordId is not consulted in this branch. Playback resumes under the same state and
            // time-limit-dialog conditions whatever the button said.
            AGVideo iPlayer = ((VideoProvider) hostActivity).getVideo2();
            if (iPlayer.state == 6) {
                Dialog dialog = TimeLimitDialogs.INSTANCE.getDialog();
                if (dialog == null || !dialog.isShowing()) {
                    iPlayer.playOnRusume();
                }
            }
        } else if (hostActivity instanceof ICourseActivity) {
            // recordId 1 calls triggerClockIn. Any other value resumes the chronometer and
            // TimeKeeper, as the complete dialog does.
            if (recordId == 1) {
                ((ICourseActivity) hostActivity).triggerClockIn();
            } else {
                ((ICourseActivity) hostActivity).getChronometer().resumeMeter();
                TimeKeeper.getInstance(hostActivity).start();
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_out_date;
    }
}
