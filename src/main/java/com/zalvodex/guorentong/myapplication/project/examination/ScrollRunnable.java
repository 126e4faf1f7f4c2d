/*
 * Sets the fragment's editHeight for the current layout mode, then shows and enables the
 * full-screen button only when the answer text is taller than that height.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;

public class ScrollRunnable implements Runnable {
    public final LayoutListener listener;

    public ScrollRunnable(LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.removeEdit) {
            // In full-screen mode the usable height is the live height minus vertical padding,
            // e.g. 900 - 20 - 20 = 860; otherwise the XML height saved in readArguments is used.
            listener.fragment.editHeight = listener.fragment.nsvAnswer.getHeight() - listener.fragment.nsvAnswer.getPaddingTop() - listener.fragment.nsvAnswer.getPaddingBottom();
        } else {
            listener.fragment.editHeight = listener.fragment.nsvAnswerHeight;
        }
        if (listener.fragment.questionState == 48 ||
                listener.fragment.questionState == 53) {
            // Mirrors the check in afterTextChanged, so the button state is right even before the
            // user types.
            if (listener.fragment.etAnswer.getLayout().getHeight() > listener.fragment.editHeight) {
                listener.fragment.ivFullScreen.setVisibility(View.VISIBLE);
                listener.fragment.ivFullScreen.setEnabled(true);
            } else {
                listener.fragment.ivFullScreen.setVisibility(View.INVISIBLE);
                listener.fragment.ivFullScreen.setEnabled(false);
            }
        }
    }
}
