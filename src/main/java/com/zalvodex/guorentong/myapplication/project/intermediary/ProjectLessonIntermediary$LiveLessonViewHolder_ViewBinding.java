/*
 * Looks up ten views of a live-lesson row in the row view passed in and stores each in a public
 * field of LiveLessonViewHolder; unbind nulls them again. The view passed to the constructor must
 * hold every listed id, since each lookup is required. Keeping target lets unbind reach the
 * holder, and clearing it marks the binding as spent.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the views of ProjectLessonIntermediary.LiveLessonViewHolder that carry @BindView. Each lookup throws if the id is missing
 * or the view has another type.
 */
public class ProjectLessonIntermediary$LiveLessonViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null once unbind has run.
   */
  public ProjectLessonIntermediary.LiveLessonViewHolder target;

  @UiThread
  public ProjectLessonIntermediary$LiveLessonViewHolder_ViewBinding(ProjectLessonIntermediary.LiveLessonViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.live_title_textView = Utils.findRequiredViewAsType(source, R.id.live_title_textView, "field 'live_title_textView'", TextView.class);
    // The id ends in textViewid, unlike the field name, and the row layout must keep that exact
    // id.
    target.live_statusTextView = Utils.findRequiredViewAsType(source, R.id.live_status_textViewid, "field 'live_statusTextView'", TextView.class);
    target.shelfUnShelfStatusTextView = Utils.findRequiredViewAsType(source, R.id.shelfUnShelfStatusTextView, "field 'shelfUnShelfStatusTextView'", TextView.class);
    target.hostUnit_TextView = Utils.findRequiredViewAsType(source, R.id.hostUnit, "field 'hostUnit_TextView'", TextView.class);
    target.time_TextView = Utils.findRequiredViewAsType(source, R.id.project_time, "field 'time_TextView'", TextView.class);
    target.tvEnroll = Utils.findRequiredViewAsType(source, R.id.tv_enroll, "field 'tvEnroll'", TextView.class);
    target.tvExaming = Utils.findRequiredViewAsType(source, R.id.tv_examing, "field 'tvExaming'", TextView.class);
    // rlTime and rlExaming are looked up as RelativeLayout, so the layout must use that class or a
    // subclass at these ids, or the type check fails.
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.rlExaming = Utils.findRequiredViewAsType(source, R.id.rl_examing, "field 'rlExaming'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectLessonIntermediary.LiveLessonViewHolder target = this.target;
    // A second unbind on the same binding throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.live_title_textView = null;
    target.live_statusTextView = null;
    target.shelfUnShelfStatusTextView = null;
    target.hostUnit_TextView = null;
    target.time_TextView = null;
    target.tvEnroll = null;
    target.tvExaming = null;
    target.rlTime = null;
    target.rlExaming = null;
  }
}
