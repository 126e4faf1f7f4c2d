/*
 * Binds the five views of a LiveLessonViewHolder row by resource id into the holder's fields, and
 * clears them again on unbind. Each lookup fails with an exception naming the field when the view
 * is missing or of another type. A layout without these ids therefore fails at bind time rather
 * than later.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MyStudioIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
  public MyStudioIntermediary.LiveLessonViewHolder target;

  @UiThread
  public MyStudioIntermediary$LiveLessonViewHolder_ViewBinding(
      MyStudioIntermediary.LiveLessonViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlMainItem = Utils.findRequiredViewAsType(source, R.id.rl_main_item, "field 'rlMainItem'", RelativeLayout.class);
    target.tvReviewState = Utils.findRequiredViewAsType(source, R.id.tv_review_state, "field 'tvReviewState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStudioIntermediary.LiveLessonViewHolder target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.rlMainItem = null;
    target.tvReviewState = null;
  }
}
