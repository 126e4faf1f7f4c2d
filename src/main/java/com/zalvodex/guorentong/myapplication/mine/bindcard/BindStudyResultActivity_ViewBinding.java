/*
 * Finds the result icon and text, the tvInstantLearning and tvReviewOrder labels, and the title
 * name, back, save and right-top views of BindStudyResultActivity under a root the caller passes,
 * then nulls all eight on unbind. There is no window-based constructor, so the root must always be
 * given.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds BindStudyResultActivity's view fields from source; unbind clears them again.
 */
public class BindStudyResultActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and a null value marks the binding as cleared.
   */
  public BindStudyResultActivity target;

  @UiThread
  public BindStudyResultActivity_ViewBinding(BindStudyResultActivity target, View source) {
    this.target = target;

    // Lookups run in order and the first failure throws, leaving earlier fields already set on
    // target.
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvInstantLearning = Utils.findRequiredViewAsType(source, R.id.tv_instant_learning, "field 'tvInstantLearning'", TextView.class);
    target.tvReviewOrder = Utils.findRequiredViewAsType(source, R.id.tv_review_order, "field 'tvReviewOrder'", TextView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    // titleBack must be a LinearLayout and saveLayout a RelativeLayout, and another view type at
    // these ids throws IllegalStateException.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", LinearLayout.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", RelativeLayout.class);
    target.rightTopTextview = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'rightTopTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindStudyResultActivity target = this.target;
    // this.target is cleared first, so only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResult = null;
    target.tvResult = null;
    target.tvInstantLearning = null;
    target.tvReviewOrder = null;
    target.titleName = null;
    target.titleBack = null;
    target.saveLayout = null;
    target.rightTopTextview = null;
  }
}
