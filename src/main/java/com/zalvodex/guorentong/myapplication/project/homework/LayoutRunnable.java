/*
 * Runs after etAnswer's layout to set fragment.fullScreenThreshold, then shows or hides the
 * full-screen button. In the closed case the threshold is nsvAnswer's inner height, so a height of
 * 600 with padding of 20 and 20 gives 560; otherwise it is the cached answerHeight. In states 48
 * and 53 the button is enabled only when the text layout is taller than the threshold.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;

public class LayoutRunnable implements Runnable {
    public final LayoutListener listener;

    public LayoutRunnable(LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.isClose) {
            listener.fragment.fullScreenThreshold = listener.fragment.nsvAnswer.getHeight() - listener.fragment.nsvAnswer.getPaddingTop() - listener.fragment.nsvAnswer.getPaddingBottom();
        } else {
            listener.fragment.fullScreenThreshold = listener.fragment.answerHeight;
        }
        if (listener.fragment.questionState == 48 || listener.fragment.questionState == 53) {
            if (listener.fragment.etAnswer.getLayout().getHeight() > listener.fragment.fullScreenThreshold) {
                listener.fragment.ivFullScreen.setVisibility(View.VISIBLE);
                listener.fragment.ivFullScreen.setEnabled(true);
            } else {
                listener.fragment.ivFullScreen.setVisibility(View.INVISIBLE);
                listener.fragment.ivFullScreen.setEnabled(false);
            }
        }
    }
}
