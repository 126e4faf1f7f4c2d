/*
 * Fills the six view fields of a live course row holder from the row view passed in, and nulls
 * them on unbind. Every field is typed, so each id must resolve to a view castable to its field's
 * TextView or ImageView type, or construction throws an IllegalStateException naming the field.
 */
package com.zalvodex.guorentong.myapplication.live.intermediary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the six views of a live course row (organisation, cover, cover label, title, time, state).
 * unbind() sets them to null.
 */
public class LiveCourseIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
  public LiveCourseIntermediary.LiveLessonViewHolder target;

  @UiThread
  public LiveCourseIntermediary$LiveLessonViewHolder_ViewBinding(
      LiveCourseIntermediary.LiveLessonViewHolder target, View source) {
    // Kept only for unbind, which reads it and then sets it to null.
    this.target = target;

    // Lookups run in order, so a missing tv_org stops the constructor before any other field is
    // set.
    target.tvOrg = Utils.findRequiredViewAsType(source, R.id.tv_org, "field 'tvOrg'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.tvImageLabel = Utils.findRequiredViewAsType(source, R.id.tv_image_label, "field 'tvImageLabel'", TextView.class);
    target.live_title_textView = Utils.findRequiredViewAsType(source, R.id.live_title_textView, "field 'live_title_textView'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.tvLivePlanState = Utils.findRequiredViewAsType(source, R.id.tv_live_plan_state, "field 'tvLivePlanState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCourseIntermediary.LiveLessonViewHolder target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrg = null;
    target.mIvImage = null;
    target.tvImageLabel = null;
    target.live_title_textView = null;
    target.tvLiveTime = null;
    target.tvLivePlanState = null;
  }
}
