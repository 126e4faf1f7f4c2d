/*
 * Binds the judge-question fragment's 13 view fields to views found by id in an inflated layout,
 * and clears them again in unbind(). The constructor resolves every id against source in one pass,
 * so the layout must already be inflated and contain all of the ids. unbind() nulls the same
 * fields and may run only once per binding.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class ExaminationJudgeDescV2Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind(); a null value marks the binding as spent.
   */
  public ExaminationJudgeDescV2Fragment target;

  /**
   * Meant for the main thread. If any id is missing from source or has the wrong class,
   * ButterKnife throws IllegalStateException here and the fields after it stay unset.
   */
  @UiThread
  public ExaminationJudgeDescV2Fragment_ViewBinding(ExaminationJudgeDescV2Fragment target, View source) {
    this.target = target;

    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    // tvQuestion and tvExplain must be the app's HtmlTextView in the layout, and rv_answer must be
    // a RecyclerView, or the typed lookup throws.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
    target.tvQuestionState = Utils.findRequiredViewAsType(source, R.id.tv_question_state, "field 'tvQuestionState'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvRightResult = Utils.findRequiredViewAsType(source, R.id.tv_right_result, "field 'tvRightResult'", TextView.class);
    target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
    target.ivQuestionResult = Utils.findRequiredViewAsType(source, R.id.iv_question_result, "field 'ivQuestionResult'", ImageView.class);
    target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationJudgeDescV2Fragment target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting each field lets the detached views be collected while the fragment instance
    // survives; the fragment must rebind before using them again.
    target.rlQuestionType = null;
    target.tvQuestionNum = null;
    target.tvQuestionType = null;
    target.tvQuestion = null;
    target.rvAnswer = null;
    target.rlQuestionState = null;
    target.tvQuestionState = null;
    target.tvScore = null;
    target.tvRightResult = null;
    target.rlResultAnalysis = null;
    target.tvExplain = null;
    target.ivQuestionResult = null;
    target.rlAnaly = null;
  }
}
