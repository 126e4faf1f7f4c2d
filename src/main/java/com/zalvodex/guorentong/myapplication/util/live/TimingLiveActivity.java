/*
 * A live-class activity that checks the user's login token on a timer and offers a re-login when a
 * check returns an error code. onCreate reads an optional businessState extra and wires the
 * TokenCheckViewModel and the TimeKeeper. onStart starts the timer, onStop cancels its pending
 * tasks, and onDestroy stops it. Each timer tick calls onTimeKeep, which asks the view model for a
 * check, and an error response reaches the observer, which shows the re-login dialog.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.api.BaseResponse;
import model.BusinessState;
import app.util.JsonUtil;
import app.util.LogUtils;
import app.util.ReLoginDialogHelper;
import app.util.TimeKeeper;

import org.jetbrains.annotations.NotNull;

public class TimingLiveActivity extends LiveAcitivity implements TimeKeeper.TimeKeepListener {
    public BusinessState businessState;
    public TokenCheckViewModel tokenCheckViewModel;
    public TimeKeeper timingController;

    /**
     * Kept static so the helper singleton holds no activity; the activity arrives as a parameter.
     * A click releases the live session when the activity is this type, closes the dialog,
     * finishes the activity and starts the re-login.
     */
    private static final ReLoginDialogHelper.OnItemClickListener RE_LOGIN_CLICK_LISTENER = new ReLoginDialogHelper.OnItemClickListener() {
        @Override
        public void onItemClick(@NotNull Activity activity, int requiredViewAsType, @NotNull DialogInterface dialog, int which) {
            if (activity instanceof TimingLiveActivity) ((TimingLiveActivity) activity).releaseLive();
            dialog.dismiss();
            activity.finish();
            User.getInstance().tokenInvalidAndReLogin(activity);
        }
    };

    private void setupTokenCheck() {
        ReLoginDialogHelper.INSTANCE.setOnItemClickListener(RE_LOGIN_CLICK_LISTENER);

        // NewInstanceFactory builds the view model with its no-arg constructor, and the provider
        // keeps one instance per activity across configuration changes.
        tokenCheckViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(TokenCheckViewModel.class);
        tokenCheckViewModel.getErrorResponse().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse baseResponse) {
                // A null response and a null result code are both ignored, so only a response
                // carrying a code shows the dialog.
                if (baseResponse == null) return;
                Integer resultCode = baseResponse.getResultCode();
                if (resultCode == null) return;
                ReLoginDialogHelper.INSTANCE.show(TimingLiveActivity.this, resultCode);
            }
        });
        timingController = TimeKeeper.getInstance(this);
        timingController.setListener(this);
    }

    @Override
    public void onTimeKeep() {
        tokenCheckViewModel.requestTokenCheck();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String businessExtra = getIntent().getStringExtra("businessState");
        if (!TextUtils.isEmpty(businessExtra)) {
            // If the extra is absent or empty, businessState stays null.
            businessState = JsonUtil.fromJson(businessExtra, BusinessState.class);
        }
        setupTokenCheck();
    }

    @Override
    public void onDestroy() {
        LogUtils.e("TimingLiveActivity","onDestroy");
        LogUtils.e("TimingLiveActivity","onDestroy");
        if (timingController != null) timingController.stop();
        LogUtils.e("TimingLiveActivity","onDestroy2");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is no null check here: setupTokenCheck in onCreate must already have set
        // timingController.
        timingController.start();
    }

    @Override
    public void onStop() {
        LogUtils.e("TimingLiveActivity","onStop");
        timingController.cancelTasks();
        LogUtils.e("TimingLiveActivity","onStop2");
        super.onStop();
    }
}
