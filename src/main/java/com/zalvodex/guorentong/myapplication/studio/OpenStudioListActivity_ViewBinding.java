/*
 * The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches any given root. Both write straight into the activity's fields, so those fields must be
 * reachable from this package. The binding holds its target until unbind(), the only call that
 * releases it.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Binds the 8 annotated views of OpenStudioListActivity by id. unbind() sets them to null.
 */
public class OpenStudioListActivity_ViewBinding implements Unbinder {
  public OpenStudioListActivity target;

  @UiThread
  public OpenStudioListActivity_ViewBinding(OpenStudioListActivity target) {
    // The decor view holds the content only once setContentView has run, so this must not be
    // called earlier.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenStudioListActivity_ViewBinding(OpenStudioListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. The quoted field name
    // goes into that message, so a layout change fails as soon as the screen opens.
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    // rvStudio is typed as the androidx RecyclerView, so the layout must use that class or a
    // subclass of it.
    target.rvStudio = Utils.findRequiredViewAsType(source, R.id.rv_studio, "field 'rvStudio'", RecyclerView.class);
    target.llMainHeader = Utils.findRequiredViewAsType(source, R.id.ll_main_header, "field 'llMainHeader'", LinearLayout.class);
    target.rlStudioCategory = Utils.findRequiredViewAsType(source, R.id.rl_studio_category, "field 'rlStudioCategory'", RelativeLayout.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    target.tvHotStudio = Utils.findRequiredViewAsType(source, R.id.tv_hot_studio, "field 'tvHotStudio'", TextView.class);
    target.tvStudioCategory = Utils.findRequiredViewAsType(source, R.id.tv_studio_category, "field 'tvStudioCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenStudioListActivity target = this.target;
    // A second unbind() throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFilter = null;
    target.tvResult = null;
    target.rvStudio = null;
    target.llMainHeader = null;
    target.rlStudioCategory = null;
    target.tvFilter = null;
    target.tvHotStudio = null;
    target.tvStudioCategory = null;
  }
}
