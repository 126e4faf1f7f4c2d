/*
 * Binds the exam row holder's view fields to the children of an item layout by resource id, and
 * clears them later. The constructor looks up each required view under source and stores it on the
 * target holder. unbind drops the holder reference and nulls every field the constructor set, and
 * it may succeed only once per binding object.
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

public class Examination2Intermediary$ExaminationViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets this to null, and that null is what marks the
   * binding as already cleared.
   */
  public Examination2Intermediary.ExaminationViewHolder target;

  @UiThread
  public Examination2Intermediary$ExaminationViewHolder_ViewBinding(
      Examination2Intermediary.ExaminationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing under source or
    // the view is not of the given class. A layout that lacks any of these thirteen ids therefore
    // cannot be bound.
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
    Examination2Intermediary.ExaminationViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same thirteen fields the constructor filled, so after this the holder no
    // longer references any of the row's views.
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
