/*
 * Finds the views that CommunicationBBSActivity needs in a view tree and assigns them to the
 * activity's fields: the header and back views, the course title, the progress bar, the left and
 * right click texts, the swipe-refresh list, and the empty-state container with its loader,
 * message and refresh button. The constructor binds every view at once and fails on the first
 * missing or mistyped view. unbind nulls the same fields, and a second call throws.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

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

public class CommunicationBBSActivity_ViewBinding implements Unbinder {
  public CommunicationBBSActivity target;

  @UiThread
  public CommunicationBBSActivity_ViewBinding(CommunicationBBSActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunicationBBSActivity_ViewBinding(CommunicationBBSActivity target, View source) {
    this.target = target;

    // These four are looked up without a type check, because the target fields take a plain View.
    target.headerView = Utils.findRequiredView(source, R.id.setting_top, "field 'headerView'");
    target.courseProgressView = Utils.findRequiredView(source, R.id.blue_course_layout, "field 'courseProgressView'");
    target.popView = Utils.findRequiredView(source, R.id.course_choose, "field 'popView'");
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    // From here on, each lookup also casts to the stated widget class. The message names the field
    // when the id is missing or the view has a different type.
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.current_progress_textview = Utils.findRequiredViewAsType(source, R.id.current_progress_textview, "field 'current_progress_textview'", TextView.class);
    target.assessment_requirementsTextView = Utils.findRequiredViewAsType(source, R.id.assessment_requirements, "field 'assessment_requirementsTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_id, "field 'progressBar'", ProgressBar.class);
    target.leftClickTextView = Utils.findRequiredViewAsType(source, R.id.left_click_textView, "field 'leftClickTextView'", TextView.class);
    target.rightClickTextView = Utils.findRequiredViewAsType(source, R.id.right_click_textView, "field 'rightClickTextView'", TextView.class);
    target.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
    // The swipe-refresh layout and the recycler view make up the list area, looked up by their own
    // ids in the layout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.requiredElective_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.requiredElective_recyclerView, "field 'recyclerView'", RecyclerView.class);
    // These views form the empty and error state: the container, its loading spinner, its message
    // and the refresh button.
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    // Written with the fully qualified R, which is the same resource class as the imported R.
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationBBSActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is reset to null, in the same order it was assigned, so the activity no
    // longer holds its views.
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
  }
}
