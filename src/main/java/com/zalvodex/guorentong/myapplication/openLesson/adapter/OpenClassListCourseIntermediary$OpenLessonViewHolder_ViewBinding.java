/*
 * Wires each OpenLessonViewHolder field to its view inside the item view by resource id, and
 * clears those fields on unbind. The constructor runs the lookups against the source view. Each
 * lookup fails at once if an id is missing or the view has the wrong class, and the quoted field
 * name identifies the culprit. unbind nulls both its own target and every field, so the holder
 * stops referencing the views.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OpenClassListCourseIntermediary$OpenLessonViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind. A null value marks the binding as already cleared.
   */
  public OpenClassListCourseIntermediary.OpenLessonViewHolder target;

  @UiThread
  public OpenClassListCourseIntermediary$OpenLessonViewHolder_ViewBinding(OpenClassListCourseIntermediary.OpenLessonViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws right away when the id is absent or the view cannot be cast,
    // rather than leaving a null field to fail later during bind.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.rlStudyBottom = Utils.findRequiredViewAsType(source, R.id.rl_study_bottom, "field 'rlStudyBottom'", RelativeLayout.class);
    target.tvStudyPeople = Utils.findRequiredViewAsType(source, R.id.tv_study_people, "field 'tvStudyPeople'", TextView.class);
    target.ivTryLesson = Utils.findRequiredViewAsType(source, R.id.iv_try_lesson, "field 'ivTryLesson'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.tvExaming = Utils.findRequiredViewAsType(source, R.id.tv_examing, "field 'tvExaming'", TextView.class);
    // viewLine is declared as a plain View, so it is looked up without a type cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenClassListCourseIntermediary.OpenLessonViewHolder target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so any later unbind call hits the check above. After
    // that, every bound field is nulled.
    this.target = null;

    target.mIvImage = null;
    target.rlStudyBottom = null;
    target.tvStudyPeople = null;
    target.ivTryLesson = null;
    target.tvTitle = null;
    target.tvOrg = null;
    target.tvExaming = null;
    target.viewLine = null;
    target.tvPrice = null;
  }
}
