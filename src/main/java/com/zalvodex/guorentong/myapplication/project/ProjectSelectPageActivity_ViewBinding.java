/*
 * Connects ProjectSelectPageActivity's view fields to the views of its layout and clears them
 * again. A constructor fills each field by id from the source view, and the one-argument form
 * searches the activity's whole window. unbind() later sets the same fields and its own reference
 * to null, and it may run only once per binding.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.R;

public class ProjectSelectPageActivity_ViewBinding implements Unbinder {
  public ProjectSelectPageActivity target;

  @UiThread
  public ProjectSelectPageActivity_ViewBinding(ProjectSelectPageActivity target) {
    // Uses the window's decor view, so every id is searched in the whole window. Call it only
    // after the activity has set its content view, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectSelectPageActivity_ViewBinding(ProjectSelectPageActivity target, View source) {
    this.target = target;

    target.mSlTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'mSlTab'", SlidingTabLayout.class);
    target.mMainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mMainVp'", ViewPager.class);
    target.back_View = Utils.findRequiredView(source, R.id.title_back, "field 'back_View'");
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.mSplit = Utils.findRequiredView(source, R.id.split, "field 'mSplit'");
    target.project_Selected_View = Utils.findRequiredView(source, R.id.project_select, "field 'project_Selected_View'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectSelectPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlTab = null;
    target.mMainVp = null;
    target.back_View = null;
    target.titleName = null;
    target.mSplit = null;
    target.project_Selected_View = null;
  }
}
