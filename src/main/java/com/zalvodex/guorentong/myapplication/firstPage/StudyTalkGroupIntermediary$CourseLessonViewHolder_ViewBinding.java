/*
 * Fills the four view fields of a study-talk row holder from the row view passed in, and nulls
 * them again on unbind. Each lookup throws an IllegalStateException naming the field when the id
 * is absent from the row or the view has another type; fields set before the failing one stay set.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the four views of a study-talk group row (logo, class name, members, last message time).
 * unbind() sets them to null.
 */
public class StudyTalkGroupIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public StudyTalkGroupIntermediary.CourseLessonViewHolder target;

  @UiThread
  public StudyTalkGroupIntermediary$CourseLessonViewHolder_ViewBinding(
      StudyTalkGroupIntermediary.CourseLessonViewHolder target, View source) {
    // Held only so unbind can reach the holder; nulling it there marks the binding as used up.
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.study_talk_imageviewid, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.study_talk_name, "field 'titleTextView'", TextView.class);
    target.personCountTextView = Utils.findRequiredViewAsType(source, R.id.study_talk_personnum, "field 'personCountTextView'", TextView.class);
    target.time_TextView = Utils.findRequiredViewAsType(source, R.id.study_talk_time, "field 'time_TextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTalkGroupIntermediary.CourseLessonViewHolder target = this.target;
    // A second unbind sees a null target and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTextView = null;
    target.personCountTextView = null;
    target.time_TextView = null;
  }
}
