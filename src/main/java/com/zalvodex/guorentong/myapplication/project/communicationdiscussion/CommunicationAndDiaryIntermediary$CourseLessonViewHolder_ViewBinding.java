/*
 * Binds the two text fields of a CourseLessonViewHolder to views inside the given item view and
 * can release them once. Only the two-argument constructor exists, so the caller always supplies
 * the item's root view as the search root.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CommunicationAndDiaryIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
  public CommunicationAndDiaryIntermediary.CourseLessonViewHolder target;

  @UiThread
  public CommunicationAndDiaryIntermediary$CourseLessonViewHolder_ViewBinding(CommunicationAndDiaryIntermediary.CourseLessonViewHolder target, View source) {
    this.target = target;

    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.com_diary_status_textView = Utils.findRequiredViewAsType(source, R.id.com_diary_status, "field 'com_diary_status_textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationAndDiaryIntermediary.CourseLessonViewHolder target = this.target;
    // A second unbind() finds the reference already cleared and throws. The fields are nulled so
    // the holder stops pointing at its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.com_diary_status_textView = null;
  }
}
