/*
 * Connects twenty views of FaceExaminationEssayQuestionDescFragment's layout to the fragment's
 * fields, then detaches them. The constructor looks up each id in the given root view and casts it
 * to the field's declared type: layouts, scroll views, an edit box, an image, plain text views,
 * three HtmlTextView fields and two RecyclerViews. Any missing id or mismatched type fails at once
 * with a message naming the field, so the layout handed in must contain all twenty. unbind nulls
 * exactly the same twenty fields and clears target, so each binding is released once.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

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

import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class FaceExaminationEssayQuestionDescFragment_ViewBinding implements Unbinder {
  public FaceExaminationEssayQuestionDescFragment target;

  /**
   * Runs on the UI thread; the fields are set in the order listed, and a failure stops binding at
   * the first bad id.
   */
  @UiThread
  public FaceExaminationEssayQuestionDescFragment_ViewBinding(FaceExaminationEssayQuestionDescFragment target, View source) {
    this.target = target;

    // Ids are named through the app module's full R path, so they must exist in that module's
    // resources.
    target.rlAnaly = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rl_analy, "field 'rlAnaly'", RelativeLayout.class);
    target.nsvEssay = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.nsv_essay, "field 'nsvEssay'", NestedScrollView.class);
    target.rlResultAnalysis = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rl_result_analysis, "field 'rlResultAnalysis'", RelativeLayout.class);
    target.rlRightAnswer = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rl_right_answer, "field 'rlRightAnswer'", RelativeLayout.class);
    // etAnswer is the only input view bound here; the remaining text fields are display views.
    target.etAnswer = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.rlQuestionState = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rl_question_state, "field 'rlQuestionState'", RelativeLayout.class);
    // These three fields must be declared as HtmlTextView in the layout, otherwise the cast fails
    // with the field named in the message.
    target.tvQuestion = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_question, "field 'tvQuestion'", HtmlTextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_explain, "field 'tvExplain'", HtmlTextView.class);
    target.tvRightAnswer = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_right_answer, "field 'tvRightAnswer'", HtmlTextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_score, "field 'tvScore'", TextView.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.nsvAnswer = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.nsv_answer, "field 'nsvAnswer'", NestedScrollView.class);
    target.tvWordNumberTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_word_number_tips, "field 'tvWordNumberTips'", TextView.class);
    // Two lists are bound, one for the answer's files and one for the question's files, each typed
    // as a plain RecyclerView.
    target.rvAnswerFile = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rv_answer_file, "field 'rvAnswerFile'", RecyclerView.class);
    target.rvQuestionFile = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.rv_question_file, "field 'rvQuestionFile'", RecyclerView.class);
    target.tvMinWords = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_min_words, "field 'tvMinWords'", TextView.class);
    target.tvRightAnswerKey = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_right_answer_key, "field 'tvRightAnswerKey'", TextView.class);
    target.tvFileTips = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_file_tips, "field 'tvFileTips'", TextView.class);
  }

  /**
   * Kept callable by subclasses, which must call through to this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the field can be cleared before the views are released.
    FaceExaminationEssayQuestionDescFragment target = this.target;
    // A second call finds target already null and throws, rather than nulling the fields of a
    // fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the destroyed view tree be collected while the fragment instance
    // itself lives on.
    target.rlAnaly = null;
    target.nsvEssay = null;
    target.rlResultAnalysis = null;
    target.rlRightAnswer = null;
    target.etAnswer = null;
    target.ivFullScreen = null;
    target.tvAnswer = null;
    target.rlQuestionState = null;
    target.tvQuestion = null;
    target.tvExplain = null;
    target.tvRightAnswer = null;
    target.tvScore = null;
    target.llAnswer = null;
    target.nsvAnswer = null;
    target.tvWordNumberTips = null;
    target.rvAnswerFile = null;
    target.rvQuestionFile = null;
    target.tvMinWords = null;
    target.tvRightAnswerKey = null;
    target.tvFileTips = null;
  }
}
