/*
 * Finds each view the activity marks with @BindView inside a root view, stores it in the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor uses
 * the window's decor view as the root, so it must run after the activity's content view is set.
 * unbind works only once.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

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

public class StudyTalkGroupActivity_ViewBinding implements Unbinder {
  private StudyTalkGroupActivity activity;

  @UiThread
  public StudyTalkGroupActivity_ViewBinding(StudyTalkGroupActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public StudyTalkGroupActivity_ViewBinding(StudyTalkGroupActivity activity, View source) {
    this.activity = activity;

    // Each lookup searches source by id. The string names the field in the exception thrown when a
    // required view is missing, and the AsType variants also cast the view to the given class.
    activity.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    activity.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    activity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.study_talk_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.study_talk_recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    activity.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    // This id is taken from the com.zalvodex.guorentong.bbmg R class rather than the app's own R
    // class used for the others.
    activity.mTvEmpty = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.bbmg.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    activity.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTalkGroupActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference first makes any repeat call hit the IllegalStateException above.
    this.activity = null;

    // After this the activity's view fields are null, which is what null-checking helpers such as
    // hideLoading test before touching them.
    activity.backView = null;
    activity.courseTitleTextView = null;
    activity.swipeRefreshLayout = null;
    activity.recyclerView = null;
    activity.mRlEmpty = null;
    activity.mPbEmptyLoader = null;
    activity.mTvEmpty = null;
    activity.net_freshButton = null;
  }
}
