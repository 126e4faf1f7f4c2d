/*
 * Handles the first global layout after observeLayout and then unregisters itself from the
 * fragment's activityContentView. In states other than 48 and 53 it hides the full-screen button.
 * Otherwise it posts a LayoutRunnable to etAnswer and, after 200 ms, a LayoutDelayedRunnable to
 * nsvEssay. Exceptions in the callback are swallowed.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExaminationEssayQuestionDescFragment fragment;
    public final boolean isClose;

    public LayoutListener(ExaminationEssayQuestionDescFragment fragment, boolean isClose) {
        this.fragment = fragment;
        this.isClose = isClose;
    }

    @Override
    public void onGlobalLayout() {

        try {
            fragment.activityContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (fragment.questionState != 48 && fragment.questionState != 53) {
                fragment.ivFullScreen.setVisibility(View.GONE);
            } else {
                fragment.etAnswer.post(new LayoutRunnable(this));

                fragment.nsvEssay.postDelayed(new LayoutDelayedRunnable(this), 200);
            }
        } catch (Exception e) {
            // 忽略布局回调中的异常
        }
    }
}
