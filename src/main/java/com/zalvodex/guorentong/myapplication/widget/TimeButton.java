package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseLongArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The "get SMS code" button: a tap runs the screen's click listener and starts a count-down during
 * which the button is disabled and shows the seconds left followed by the after-text; at the end
 * it shows the before-text again. A count-down still running when the screen is recreated goes on
 * (restoreState).
 */
public class TimeButton extends AppCompatButton {

    public interface TickListener {
        void onTick(long millisLeft);
    }

    /** End times (elapsed-realtime ms) of running count-downs, by button id. */
    private static final SparseLongArray END_TIMES = new SparseLongArray();

    private String afterText = "";
    private String beforeText = "";
    private long duration = 60 * 1000L;
    private CountDownTimer timer;
    private TickListener tickListener;
    private OnClickListener clickListener;

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            start(duration);
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public TimeButton setAfterText(String afterText) {
        this.afterText = afterText;
        return this;
    }

    public TimeButton setBeforeText(String beforeText) {
        this.beforeText = beforeText;
        if (timer == null) {
            setText(beforeText);
        }
        return this;
    }

    public TimeButton setDuration(long durationMs) {
        this.duration = durationMs;
        return this;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    /** Goes on with a count-down this button started before the screen was recreated. */
    public void restoreState(Bundle savedInstanceState) {
        long left = END_TIMES.get(getId(), 0) - SystemClock.elapsedRealtime();
        if (left > 0) {
            start(left);
        }
    }

    private void start(long millis) {
        cancelTimer();
        END_TIMES.put(getId(), SystemClock.elapsedRealtime() + millis);
        setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + afterText);
                if (tickListener != null) {
                    tickListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                END_TIMES.delete(getId());
                setEnabled(true);
                setText(beforeText);
            }
        }.start();
    }

    /** Stops the count-down (the screen is closing); the button is usable again. */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        setText(beforeText);
    }
}
