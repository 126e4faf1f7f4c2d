/*
 * Runs once after the activity layout finishes: it removes itself, and in the editable states 48
 * and 53 posts a ScrollRunnable to etAnswer and a DelayedRunnable to nsvEssay 200 ms later. In
 * other states it hides the full-screen button. Any exception is swallowed.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExaminationEssayQuestionDescV2Fragment fragment;
    public final boolean removeEdit;

    public LayoutListener(ExaminationEssayQuestionDescV2Fragment fragment, boolean removeEdit) {
        this.fragment = fragment;
        this.removeEdit = removeEdit;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // Removing itself first means each addLayoutListener call causes only one round of
            // measurement.
            fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (fragment.questionState == 48 ||
                    fragment.questionState == 53) {
                // answer input ui update
                fragment.etAnswer.post(new ScrollRunnable(this));
                fragment.nsvEssay.postDelayed(new DelayedRunnable(this), 200);
            } else {
                fragment.ivFullScreen.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }
}
