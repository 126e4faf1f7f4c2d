/*
 * Connects MyStudioListFragment's seven view fields to the views in an inflated layout and clears
 * them again. The constructor looks up each id in source and casts it, failing if a view is
 * missing or of the wrong type; unbind nulls every field and may run only once.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MyStudioListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses it to reach the fields and then releases it.
   */
  public MyStudioListFragment target;

  @UiThread
  public MyStudioListFragment_ViewBinding(MyStudioListFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing from
    // source.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLiveCategory = Utils.findRequiredViewAsType(source, R.id.tv_live_category, "field 'tvLiveCategory'", TextView.class);
    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
    target.rvLesson = Utils.findRequiredViewAsType(source, R.id.rv_lesson, "field 'rvLesson'", RecyclerView.class);
    target.srlLesson = Utils.findRequiredViewAsType(source, R.id.srl_lesson, "field 'srlLesson'", SwipeRefreshLayout.class);
    target.recycleViewLayoutid = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'recycleViewLayoutid'", RelativeLayout.class);
    target.flStudio = Utils.findRequiredViewAsType(source, R.id.fl_studio, "field 'flStudio'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStudioListFragment target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvLiveCategory = null;
    target.rlFilter = null;
    target.rvLesson = null;
    target.srlLesson = null;
    target.recycleViewLayoutid = null;
    target.flStudio = null;
  }
}
