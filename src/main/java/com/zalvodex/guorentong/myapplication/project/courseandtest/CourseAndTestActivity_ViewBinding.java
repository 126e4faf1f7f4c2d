/*
 * Connects nine view fields of CourseAndTestActivity to its layout and releases them once in
 * unbind(). The fields are a RecyclerView, a LinearLayout, a CustomProgressBar, an ImageView and
 * five TextViews. The single-argument constructor searches the window's decor view and forwards to
 * the two-argument one, where all the lookups happen in field order.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

/**
 * Binds the views of CourseAndTestActivity that carry @BindView. Each lookup throws if the id is missing
 * or the view has another type.
 */
public class CourseAndTestActivity_ViewBinding implements Unbinder {
  public CourseAndTestActivity target;

  @UiThread
  public CourseAndTestActivity_ViewBinding(CourseAndTestActivity target) {
    // Call this after setContentView, since the ids are looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseAndTestActivity_ViewBinding(CourseAndTestActivity target, View source) {
    this.target = target;

    // This id keeps the field's own camel-case name, rvCourseAndTest, while the others use
    // underscored ids. The layout must match each id exactly, or binding throws.
    target.rvCourseAndTest = Utils.findRequiredViewAsType(source, R.id.rvCourseAndTest, "field 'rvCourseAndTest'", RecyclerView.class);
    target.llFilterMenu = Utils.findRequiredViewAsType(source, R.id.ll_filter_menu, "field 'llFilterMenu'", LinearLayout.class);
    target.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAndTestActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the activity no longer points at its views after unbind().
    target.rvCourseAndTest = null;
    target.llFilterMenu = null;
    target.tvModule = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.pbRate = null;
    target.ivAttention = null;
    target.tvRate = null;
  }
}
