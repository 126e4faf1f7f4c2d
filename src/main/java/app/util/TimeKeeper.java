/*
 * Calls a listener once a minute on the UI thread through a shared singleton. start cancels any
 * running timer, then schedules a fresh TickTask at a zero delay. The first immediate tick is
 * skipped, so the first callback comes after one minute. The stored context must be an Activity
 * for runOnUiThread to work.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class TimeKeeper {
    public TimeKeepListener listener;
    public Context context;

    public Timer timer;
    public TickTask task;
    public volatile static TimeKeeper instance;

    public TimeKeeper(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking with the volatile field; later calls ignore their context argument
     * and keep the first one.
     */
    public static TimeKeeper getInstance(Context context) {
        if (instance == null) {
            synchronized (TimeKeeper.class) {
                if (instance == null) {
                    instance = new TimeKeeper(context);
                }
            }
        }
        return instance;
    }

    public void setListener(TimeKeepListener timeKeepListener) {
        listener = timeKeepListener;
    }

    /**
     * Leaves the cancelled objects in place; start replaces them.
     */
    public void cancelTasks() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void start() {
        cancelTasks();
        timer = new Timer();
        task = new TickTask();
        //每隔1分钟执行一次run方法
        timer.schedule(task, 0, 60 * 1000);
    }

    public void stop() {
        cancelTasks();
    }

    public interface TimeKeepListener {
        void onTimeKeep();
    }

    public class TickTask extends TimerTask {
        // 首次执行(立即触发)只做标记，不回调
        public boolean firstRunDone = false;

        @Override
        public void run() {
            try {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && firstRunDone) {
                            listener.onTimeKeep();
                        }
                        firstRunDone = true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
