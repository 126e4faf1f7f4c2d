package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * Bound countdown service used by the exam/homework papers and the payment pages. The binding intent carries
 * the total time ({@code totalMillSec}) and the tick step ({@code countDownMillStep}); every tick reports the
 * remaining milliseconds to the listener, and the last one reports {@code finished = true}.
 */
public class CountDownTimerService extends Service {

    public interface TickListener {
        void onTick(long millSec, boolean finished);
    }

    public class CountDownBinder extends Binder {
        public CountDownTimerService getService() {
            return CountDownTimerService.this;
        }
    }

    private final CountDownBinder binder = new CountDownBinder();
    private CountDownTimer timer;
    private TickListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        long total = intent.getLongExtra("totalMillSec", 0);
        long step = intent.getLongExtra("countDownMillStep", 1000);
        startCountDown(total, step);
        return binder;
    }

    public void setOnCountDownListener(TickListener listener) {
        this.listener = listener;
    }

    private void startCountDown(long total, long step) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(total, step) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished, false);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onTick(0, true);
                }
            }
        };
        timer.start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        listener = null;
        return super.onUnbind(intent);
    }
}
