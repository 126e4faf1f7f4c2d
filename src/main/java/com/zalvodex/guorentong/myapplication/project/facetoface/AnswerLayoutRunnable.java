/*
 * Runs once after a global layout to set the fragment's answerMaxHeight and then show or hide the
 * full-screen icon. When expand is set, the limit is nsvAnswer's height minus its top and bottom
 * padding. Otherwise it is the saved answerHeight. Only in display modes 48 and 53 is the icon
 * shown and enabled, and only if the answer's text layout is taller than that limit.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.view.View;

class AnswerLayoutRunnable implements Runnable {

    private final AnswerLayoutListener listener;

    AnswerLayoutRunnable(AnswerLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.expand) {
            listener.fragment.setAnswerMaxHeight(
                    listener.fragment.nsvAnswer.getHeight() - listener.fragment.nsvAnswer.getPaddingTop()
                            - listener.fragment.nsvAnswer.getPaddingBottom()
            );
        } else {
            listener.fragment.setAnswerMaxHeight(
                    listener.fragment.getAnswerHeight());
        }

        if (listener.fragment.getDisplayMode() == 48
                || listener.fragment.getDisplayMode() == 53) {
            if (listener.fragment.etAnswer.getLayout().getHeight() > listener.fragment.getAnswerMaxHeight()) {
                listener.fragment.ivFullScreen.setVisibility(View.VISIBLE);
                listener.fragment.ivFullScreen.setEnabled(true);
            } else {
                listener.fragment.ivFullScreen.setVisibility(View.INVISIBLE);
                listener.fragment.ivFullScreen.setEnabled(false);
            }
        }
    }
}
