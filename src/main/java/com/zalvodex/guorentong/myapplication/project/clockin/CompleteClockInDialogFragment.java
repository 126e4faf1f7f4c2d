/*
 * Shows the confirmation dialog that other clock-in dialogs swap in after a clock-in record is
 * posted successfully, with only the continue button visible. Building the view cancels the shared
 * CountdownUtil countdown. Tapping the button dismisses the dialog and resumes whatever the host
 * was doing. A VideoProvider host resumes playback. An ICourseActivity host resumes its
 * chronometer and TimeKeeper. In both cases, resuming also posts an EventMessage with code 45 and
 * value 0 on the default EventBus.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;

import app.util.LogUtils;
import app.util.TimeKeeper;
import app.util.TimeLimitDialogs;

import video.VideoProvider;

import org.greenrobot.eventbus.EventBus;

public class CompleteClockInDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "CompleteClockInDialogFragment";

    /**
     * The Bundle is empty because this dialog reads no arguments.
     */
    public static CompleteClockInDialogFragment newInstance() {
        CompleteClockInDialogFragment fragment = new CompleteClockInDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ImageView ivComplete = contentView.findViewById(R.id.ivComplete);
        TextView tvCompleteKey = contentView.findViewById(R.id.tvCompleteKey);

        negativeText.setVisibility(View.GONE);
        positiveText.setVisibility(View.VISIBLE);
        positiveText.setText("继续学习");

        // The clock-in is done, so its countdown is stopped as soon as the view is built, before
        // the user taps anything.
        CountdownUtil.INSTANCE.cancel();
    }

    @Override
    public void onNegativeClick(View view) {
        super.onNegativeClick(view);
    }

    @Override
    public void onPositiveClick(View view) {
        super.onPositiveClick(view);
        dismiss();
        LogUtils.e(TAG,"clickPositive----------");
        // VideoProvider is checked first, so a host that is also an ICourseActivity takes only the
        // video branch, and its chronometer is not resumed here.
        if (hostActivity instanceof VideoProvider) {
            LogUtils.e(TAG,"clickPositive---IPlayer-------");
            // resume playback unless the time-limit dialog is still showing
            if (((VideoProvider) hostActivity).getVideo2().state == 6) {
                Dialog dialog = TimeLimitDialogs.INSTANCE.getDialog();
                if (dialog == null || !dialog.isShowing()) {
                    ((VideoProvider) hostActivity).getVideo2().playOnRusume();
                    // The event is posted only when playback actually resumed. If the time-limit
                    // dialog is showing, the click just dismisses this dialog.
                    postCompleteEvent(0);
                }
            }
        } else if (hostActivity instanceof ICourseActivity) {
            ((ICourseActivity) hostActivity).getChronometer().resumeMeter();
            // TimeKeeper is obtained through the host activity and restarted alongside the
            // chronometer, so both timers continue together.
            TimeKeeper.getInstance(hostActivity).start();
            postCompleteEvent(0);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_complete;
    }

    /**
     * Wraps actionMode in an EventMessage with code 45. Both callers here pass 0.
     */
    private void postCompleteEvent(int actionMode) {
        EventMessage<Integer> eventMessage = new EventMessage<>(45, actionMode);
        //发送事件
        EventBus.getDefault().post(eventMessage);
    }
}
