/*
 * Fills the view fields of ExaminationMultiDescFragment from its inflated layout and clears them
 * later. The views cover the question text and number, the option list, the result icon, state,
 * score and the explanation. Construct the binding after inflation and call unbind once when the
 * views go away.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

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

public class ExaminationMultiDescFragment_ViewBinding implements Unbinder {
  public ExaminationMultiDescFragment target;

  @UiThread
  public ExaminationMultiDescFragment_ViewBinding(ExaminationMultiDescFragment target, View source) {
    this.target = target;

    target.ivQuestionResult = Utils.findRequiredViewAsType(source, R.id.iv_question_result, "field 'ivQuestionResult'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvQuestionState = Utils.findRequiredViewAsType(source, R.id.tv_question_state, "field 'tvQuestionState'", TextView.class);
    target.tvRightResult = Utils.findRequiredViewAsType(source, R.id.tv_right_result, "field 'tvRightResult'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
    target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
    target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
    target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationMultiDescFragment target = this.target;
    // Guard against a repeated unbind: target is null after the first call, so the second one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same 13 fields that the constructor set are nulled, which leaves the fragment holding no
    // views once its layout is gone.
    target.ivQuestionResult = null;
    target.tvScore = null;
    target.tvQuestionState = null;
    target.tvRightResult = null;
    target.tvExplain = null;
    target.rlResultAnalysis = null;
    target.tvQuestion = null;
    target.tvQuestionType = null;
    target.tvQuestionNum = null;
    target.rvAnswer = null;
    target.rlQuestionType = null;
    target.rlQuestionState = null;
    target.rlAnaly = null;
  }
}
