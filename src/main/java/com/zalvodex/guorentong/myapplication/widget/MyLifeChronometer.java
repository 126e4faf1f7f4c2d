package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A Chronometer that keeps the elapsed time across pauses: it runs while its lifecycle owner is
 * resumed (when the resume condition allows it) and stops, keeping the time counted so far, on pause.
 */
public class MyLifeChronometer extends Chronometer implements LifecycleEventObserver {

    public interface ResumeConditionListener {
        boolean canResume();
    }

    private long elapsedTime;
    private boolean running;
    private ResumeConditionListener resumeConditionListener;

    public MyLifeChronometer(Context context) {
        this(context, null);
    }

    public MyLifeChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResumeChronometerConditionListener(ResumeConditionListener listener) {
        this.resumeConditionListener = listener;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        setBase(SystemClock.elapsedRealtime() - elapsedTime);
    }

    public long getElapsedTime() {
        return running ? SystemClock.elapsedRealtime() - getBase() : elapsedTime;
    }

    public void resumeMeter() {
        if (running || (resumeConditionListener != null && !resumeConditionListener.canResume())) {
            return;
        }
        // The second reached before the pause was told already: go on from the next one, which
        // start() tells at once.
        setBase(SystemClock.elapsedRealtime() - (elapsedTime / 1000 + 1) * 1000);
        start();
        running = true;
    }

    public void pauseMeter() {
        if (!running) {
            return;
        }
        elapsedTime = SystemClock.elapsedRealtime() - getBase();
        stop();
        running = false;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumeMeter();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            pauseMeter();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
