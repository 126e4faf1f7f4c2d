/*
 * Fills the five text views of a homework row's CourseLessonViewHolder by looking up each resource
 * id in the row view, and clears them again on unbind. The target field is the only state. The
 * constructor sets it. unbind reads it and nulls it before nulling the holder's fields, so a
 * second unbind finds null and throws.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class HomeWorkIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public HomeWorkIntermediary.CourseLessonViewHolder target;

  @UiThread
  public HomeWorkIntermediary$CourseLessonViewHolder_ViewBinding(HomeWorkIntermediary.CourseLessonViewHolder target, View source) {
    this.target = target;

    target.homework_title_textView = Utils.findRequiredViewAsType(source, R.id.homework_title_textView, "field 'homework_title_textView'", TextView.class);
    // Field and id names differ here, so the layout id to keep in step is homework_startend_time.
    target.start_end_timeTextView = Utils.findRequiredViewAsType(source, R.id.homework_startend_time, "field 'start_end_timeTextView'", TextView.class);
    target.homework_backTextView = Utils.findRequiredViewAsType(source, R.id.homework_back, "field 'homework_backTextView'", TextView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.score_sum_textview, "field 'scoreTextView'", TextView.class);
    target.tvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'tvSubmitTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkIntermediary.CourseLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the holder and any repeat call fails the check
    // above.
    this.target = null;

    target.homework_title_textView = null;
    target.start_end_timeTextView = null;
    target.homework_backTextView = null;
    target.scoreTextView = null;
    target.tvSubmitTime = null;
  }
}
