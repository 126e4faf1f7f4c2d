/*
 * Runs a live-class roll call with a countdown taken from the checkInTime argument, a confirm
 * button that acknowledges attendance through the Player, and a notice when time runs out.
 * initData reads the time and starts a one-second interval; each tick lowers remainingTime and
 * redraws the TimeView. submitCheckIn stops the countdown and sends the answer, and its result is
 * moved to the UI thread for a toast. The countdown is driven through static RxTimerUtil calls, so
 * stopping it needs no handle.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.BaseBreathDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.TimeView;

import app.util.LogUtils;
import app.util.RxTimerUtil;

@SuppressLint("ValidFragment")
public class CheckInDialog extends BaseBreathDialogFragment {
    public static final String TAG = "CheckInDialog";
    /**
     * Held directly instead of in the arguments, so only instances built through newInstance have
     * it. One that the system recreates (no-arg constructor) has none and closes in onCreate.
     */
    public final Player player;
    /**
     * Seconds left to answer. It starts at checkInTime and drops by one on each tick.
     */
    public int remainingTime;
    public TimeView timeView;
    public CustomBVideoDialog.Builder dialogBuilder;

    public CheckInDialog() {
        this(null);
    }

    @SuppressLint("ValidFragment")
    public CheckInDialog(Player player) {
        this.player = player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore): its host has released the player
        // this roll call answers through and stopped the countdown.
        if (player == null) {
            dismiss();
        }
    }

    public static CheckInDialog newInstance(int checkInTime, Player player) {
        CheckInDialog dialog = new CheckInDialog(player);
        Bundle bundle = new Bundle();
        bundle.putInt("checkInTime",checkInTime);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void submitCheckIn(Boolean checkIn) {
        RxTimerUtil.cancelTimer();
        // The toast depends on both flags. A failed request shows 操作失败 (operation failed),
        // whatever was sent. A successful one shows 签到成功 (checked in) for true, or 签到失败 (check-in
        // failed) for false. Only a successful true answer dismisses, so after a failed request
        // the dialog stays open with the countdown already stopped.
        player.rollCallAck(checkIn, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int i, String s) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String toastTest = success ? ((checkIn) ? "签到成功" : "签到失败") : "操作失败";
                        StringUtils.showToast(getContext(), toastTest);
                        if (success && checkIn) {
                            dismiss();
                        }
                    }
                });
            }
        });
    }


    private void showTimeUpDialog() {
        // Closes the fragment's own dialog and puts a one-button notice in the same field; the
        // notice says the roll call has ended and asks the user to watch for the next one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getContext());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("点名已经结束了，请关注下次点名");
        dialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        Bundle arguments = getArguments();
        if(arguments!=null){
            // A missing key gives 0. With checkInTime 30, the first tick shows 29 and the
            // thirtieth reaches 0 and ends the roll call; a missing or zero value ends it on the
            // first tick, at -1.
            remainingTime = arguments.getInt("checkInTime",0);
        }
        this.titleTextView.setText("开始点名");
        this.contentLayout.setVisibility(View.VISIBLE);
        this.timeView = (TimeView) this.rootView.findViewById(R.id.tvCheckInTips);
        this.timeView.setTime("请在%s完成点名签到", remainingTime);
        this.confirmButton.setText("签到");
        this.cancelButton.setVisibility(View.GONE);
        RxTimerUtil.startInterval(1000, new RxTimerUtil.TimerListener() {
            @Override
            public void onTick(long number) {
                CheckInDialog.this.remainingTime--;
                CheckInDialog.this.timeView.setTime("请在%s完成点名签到", remainingTime);
                LogUtils.e(TAG, "checkInTime:" + remainingTime + "----number:" + number);
                if (CheckInDialog.this.remainingTime <= 0) {
                    // On timeout the answer sent is false, and the time-up notice replaces the
                    // check-in dialog.
                    RxTimerUtil.cancelTimer();
                    CheckInDialog.this.submitCheckIn(false);
                    CheckInDialog.this.showTimeUpDialog();
                }
            }
        });
    }

    @Override
    public void onBindViews(View view) {
        // Stops any interval already running before the views are bound again, since initData
        // starts a fresh one.
        RxTimerUtil.cancelTimer();
        super.onBindViews(view);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // A tap on the confirm button (签到) sends a positive acknowledgement.
        submitCheckIn(true);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_check_in_general;
    }
}
