/*
 * Fills each view field of a ProjectLiveViewHolder by finding its id in the row view and checking
 * its type, and later clears them. The constructor keeps the holder as target and assigns all
 * eight fields. unbind nulls every field and the target, so the holder's views read as null
 * afterwards. unbind works only once, and a second call throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.live;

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

public class ProjectLiveCourseIntermediary$ProjectLiveViewHolder_ViewBinding implements Unbinder {
  public ProjectLiveCourseIntermediary.ProjectLiveViewHolder target;

  @UiThread
  public ProjectLiveCourseIntermediary$ProjectLiveViewHolder_ViewBinding(
      ProjectLiveCourseIntermediary.ProjectLiveViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the row or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
    target.rlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'rlBody'", RelativeLayout.class);
    target.llStudyInfo = Utils.findRequiredViewAsType(source, R.id.ll_study_info, "field 'llStudyInfo'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvImageLabel = Utils.findRequiredViewAsType(source, R.id.tv_image_label, "field 'tvImageLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectLiveCourseIntermediary.ProjectLiveViewHolder target = this.target;
    // The target is nulled right after this check, which is what makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvStudyTime = null;
    target.rlBody = null;
    target.llStudyInfo = null;
    target.tvState = null;
    target.tvImageLabel = null;
  }
}
