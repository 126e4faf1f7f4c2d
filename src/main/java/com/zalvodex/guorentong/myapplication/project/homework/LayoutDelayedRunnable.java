package com.zalvodex.guorentong.myapplication.project.homework;

/**
 * The delayed second pass of {@link LayoutRunnable}: posted 200 ms later, after the essay view has
 * settled (keyboard, scroll), it measures the answer again and updates the full-screen button.
 */
public class LayoutDelayedRunnable extends LayoutRunnable {

    public LayoutDelayedRunnable(LayoutListener listener) {
        super(listener);
    }
}
