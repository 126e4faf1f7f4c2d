/*
 * Binds the views of an essay-question page into fields of ExaminationEssayQuestionDescFragment
 * and releases them again. The constructor looks up each view by resource id inside the given root
 * and stores it on the fragment. unbind then drops this binding's hold on the fragment and resets
 * those same fields to null. Binding needs the fragment's layout to be inflated already, and each
 * binding can be unbound only once.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class ExaminationEssayQuestionDescFragment_ViewBinding implements Unbinder {
  /**
   * The fragment this binding filled; unbind reads it, and a null value marks a binding that has
   * already been cleared.
   */
  public ExaminationEssayQuestionDescFragment target;

  @UiThread
  public ExaminationEssayQuestionDescFragment_ViewBinding(ExaminationEssayQuestionDescFragment target, View source) {
    this.target = target;

    target.nsvEssay = Utils.findRequiredViewAsType(source, R.id.nsv_essay, "field 'nsvEssay'", NestedScrollView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.nsvAnswer = Utils.findRequiredViewAsType(source, R.id.nsv_answer, "field 'nsvAnswer'", NestedScrollView.class);
    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    // tvQuestion, tvExplain and tvRightAnswer are requested as HtmlTextView, so those ids must be
    // that widget class or a subclass in the layout; the other text fields only need to be a
    // TextView.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
    target.tvWordNumberTips = Utils.findRequiredViewAsType(source, R.id.tv_word_number_tips, "field 'tvWordNumberTips'", TextView.class);
    target.tvMinWords = Utils.findRequiredViewAsType(source, R.id.tv_min_words, "field 'tvMinWords'", TextView.class);
    target.tvFileTips = Utils.findRequiredViewAsType(source, R.id.tv_file_tips, "field 'tvFileTips'", TextView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    target.rlResultAnalysis = Utils.findRequiredViewAsType(source, R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
    target.rlRightAnswer = Utils.findRequiredViewAsType(source, R.id.rl_right_answer, "field 'rlRightAnswer'", RelativeLayout.class);
    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tvRightAnswer'", HtmlTextView.class);
    target.tvRightAnswerKey = Utils.findRequiredViewAsType(source, R.id.tv_right_answer_key, "field 'tvRightAnswerKey'", TextView.class);
    target.rlQuestionState = Utils.findRequiredViewAsType(source, R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
    target.rlAnaly = Utils.findRequiredViewAsType(source, R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.rvQuestionFile = Utils.findRequiredViewAsType(source, R.id.rv_question_file, "field 'rvQuestionFile'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationEssayQuestionDescFragment target = this.target;
    // A second unbind call reaches this point with target already null, so it throws instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so a later unbind call sees null and fails at
    // the check above.
    this.target = null;

    // Each of the 22 fields set in the constructor is reset here, in the same order, so the
    // fragment keeps no references into the old view tree; fragment code that touches these fields
    // afterwards gets null.
    target.nsvEssay = null;
    target.llAnswer = null;
    target.nsvAnswer = null;
    target.rlQuestionType = null;
    target.tvQuestionNum = null;
    target.tvQuestionType = null;
    target.etAnswer = null;
    target.tvAnswer = null;
    target.tvQuestion = null;
    target.tvWordNumberTips = null;
    target.tvMinWords = null;
    target.tvFileTips = null;
    target.ivFullScreen = null;
    target.rlResultAnalysis = null;
    target.tvExplain = null;
    target.rlRightAnswer = null;
    target.tvRightAnswer = null;
    target.tvRightAnswerKey = null;
    target.rlQuestionState = null;
    target.rlAnaly = null;
    target.tvScore = null;
    target.rvQuestionFile = null;
  }
}
