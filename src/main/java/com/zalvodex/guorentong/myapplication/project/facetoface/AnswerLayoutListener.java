package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Removes itself first, so each listenLayoutChange call yields one pass. Modes 48 and 53 post the
 * measurement to etAnswer and a second runnable 200 ms later; other modes hide the icon. Any
 * exception is dropped.
 */
class AnswerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FaceExaminationEssayQuestionDescFragment fragment;
    final boolean expand;

    public AnswerLayoutListener(FaceExaminationEssayQuestionDescFragment fragment, boolean expand) {
        this.fragment = fragment;
        this.expand = expand;
    }

    @Override
    public void onGlobalLayout() {
        try {
            fragment.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (fragment.getDisplayMode() == 48
                    || fragment.getDisplayMode() == 53) {
                fragment.etAnswer.post(new AnswerLayoutRunnable(AnswerLayoutListener.this));
                fragment.nsvEssay.postDelayed(new AnswerLayoutDelayRunnable(AnswerLayoutListener.this), 200);
            } else {
                fragment.ivFullScreen.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The delayed second pass of {@link AnswerLayoutRunnable}: posted 200 ms later, once the essay
     * view has settled (keyboard, scroll), it measures the answer again and updates the icon.
     */
    static class AnswerLayoutDelayRunnable extends AnswerLayoutRunnable {

        AnswerLayoutDelayRunnable(AnswerLayoutListener listener) {
            super(listener);
        }
    }
}
