package com.zalvodex.guorentong.myapplication.project.examination;

/**
 * The delayed second pass of {@link ScrollRunnable}: posted 200 ms later, after the essay view has
 * settled (keyboard, scroll), it measures the answer again and updates the full-screen button.
 */
public class DelayedRunnable extends ScrollRunnable {

    public DelayedRunnable(LayoutListener listener) {
        super(listener);
    }
}
