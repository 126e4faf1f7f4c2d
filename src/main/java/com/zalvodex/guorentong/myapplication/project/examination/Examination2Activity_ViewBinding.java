/*
 * Binds Examination2Activity's progress bar, text views, attention icon and list to its fields by
 * resource id, using ButterKnife's Unbinder contract. unbind nulls those fields and drops the
 * activity reference.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class Examination2Activity_ViewBinding implements Unbinder {
  public Examination2Activity target;

  @UiThread
  public Examination2Activity_ViewBinding(Examination2Activity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Examination2Activity_ViewBinding(Examination2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is missing or has a different type.
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    // The list field is bound from the rv_discuss id.
    target.rvExamination = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvExamination'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Examination2Activity target = this.target;
    // A second unbind throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbRate = null;
    target.tvRate = null;
    target.ivAttention = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.rvExamination = null;
  }
}
