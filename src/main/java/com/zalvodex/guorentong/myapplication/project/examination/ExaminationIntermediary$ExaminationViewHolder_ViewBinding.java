/*
 * Connects ExaminationViewHolder's view fields to the views inside one row and later disconnects
 * them. The constructor looks up each required view by id in the source view, checks its type and
 * stores it in the matching holder field. unbind then sets every field to null, and it works only
 * once for each binding.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ExaminationIntermediary$ExaminationViewHolder_ViewBinding implements Unbinder {
  public ExaminationIntermediary.ExaminationViewHolder target;

  @UiThread
  public ExaminationIntermediary$ExaminationViewHolder_ViewBinding(
      ExaminationIntermediary.ExaminationViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, and the quoted
    // field name goes into the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBigOperator = Utils.findRequiredViewAsType(source, R.id.tv_big_operator, "field 'tvBigOperator'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvLimitTime = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'tvLimitTime'", TextView.class);
    target.tvExamTime = Utils.findRequiredViewAsType(source, R.id.tv_exam_time, "field 'tvExamTime'", TextView.class);
    target.ivExamTime = Utils.findRequiredViewAsType(source, R.id.iv_exam_time, "field 'ivExamTime'", ImageView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvPassScore = Utils.findRequiredViewAsType(source, R.id.tv_pass_score, "field 'tvPassScore'", TextView.class);
    target.tvFinalScore = Utils.findRequiredViewAsType(source, R.id.tv_final_score, "field 'tvFinalScore'", TextView.class);
    target.llExamTime = Utils.findRequiredViewAsType(source, R.id.ll_exam_time, "field 'llExamTime'", LinearLayout.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationIntermediary.ExaminationViewHolder target = this.target;
    // A second unbind throws because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the holder's references to the row's views.
    target.tvTitle = null;
    target.tvBigOperator = null;
    target.tvTime = null;
    target.tvState = null;
    target.llTime = null;
    target.tvLimitTime = null;
    target.tvExamTime = null;
    target.ivExamTime = null;
    target.tvTotalScore = null;
    target.tvPassScore = null;
    target.tvFinalScore = null;
    target.llExamTime = null;
    target.llScore = null;
  }
}
