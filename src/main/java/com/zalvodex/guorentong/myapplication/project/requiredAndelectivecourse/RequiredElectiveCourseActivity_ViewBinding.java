/*
 * Connects the views of a RequiredElectiveCourseActivity to its fields and releases them again.
 * The constructor looks up each view by resource id and assigns it to the activity's field.
 * unbind() clears the binder's target first and then nulls every field, so a second call fails.
 * Binding must therefore come before any use of these fields, and unbinding ends that use.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class RequiredElectiveCourseActivity_ViewBinding implements Unbinder {
  public RequiredElectiveCourseActivity target;

  @UiThread
  public RequiredElectiveCourseActivity_ViewBinding(RequiredElectiveCourseActivity target) {
    // The window's decor view is the root of the whole activity hierarchy, so every id below is
    // searched across the full screen content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequiredElectiveCourseActivity_ViewBinding(RequiredElectiveCourseActivity target,
      View source) {
    // The target is kept so that unbind() can later null the same fields; unbind() also uses it to
    // detect a second call.
    this.target = target;

    // ButterKnife's findRequiredView throws IllegalStateException naming the quoted field when the
    // id is missing from source, so a layout without any of these ids fails at bind time rather
    // than with a later null.
    target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
    target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
    target.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    // findRequiredViewAsType also casts the found view to the given class, so a view of another
    // type under this id fails here with the field named in the message.
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
    target.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
    target.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    // This id is resolved through the R class of the com.zalvodex.guorentong.bbmg package, unlike the
    // others, so the view must come from a layout that declares that package's tv_empty id.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.bbmg.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    target.layoutAbnormal = Utils.findRequiredViewAsType(source, R.id.layout_abnormal, "field 'layoutAbnormal'", RelativeLayout.class);
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
    target.centerClickTextView = Utils.findRequiredViewAsType(source, R.id.center_click_textView, "field 'centerClickTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the activity.
    RequiredElectiveCourseActivity target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views are released, so this binder no longer holds the
    // activity.
    this.target = null;

    // Nulling each field drops the activity's references to the views, and the fields read as null
    // if the activity touches them after unbinding.
    target.headerView = null;
    target.courseProgressView = null;
    target.popView = null;
    target.backView = null;
    target.courseTitleTextView = null;
    target.current_progress_textview = null;
    target.assessment_requirementsTextView = null;
    target.progressBar = null;
    target.leftClickTextView = null;
    target.rightClickTextView = null;
    target.back_layout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
    target.layoutAbnormal = null;
    target.tvAbnormal = null;
    target.centerClickTextView = null;
  }
}
